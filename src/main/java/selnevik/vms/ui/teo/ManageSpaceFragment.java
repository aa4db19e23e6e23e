package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.TrackItem;
import selnevik.vms.structs.TracksListData;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.AsyncTasks;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.GenericExtFilter;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;

import java.io.File;

import targeteveryone.teo.R;

/**
 * Shows what the app keeps on the phone (downloaded thumbnails, logs, offline tracks and videos,
 * the cache) with the space each takes, and clears them one by one or all app data at once.
 */
public class ManageSpaceFragment extends BaseFragment {

	View screenview = null;
	Dialog dialog = null;
	Context context = null;
	boolean isFromApplicationSettings = false;

	View thumbsView = null;
	View logsView = null;
	View offlineMediaView = null;
	View cacheView = null;
	Button clearAllButton = null;

	// every cached thumbnail name ends so: "$#$id.img.thumb", "$#$id.contact.img.thumb",
	// "$#$id.popular.img.thumb". The profile picture folder in the same dir is kept.
	private static final String THUMB_EXTN = "img.thumb";

	private static final int CLEAR_THUMBS = 1;
	private static final int CLEAR_LOGS = 2;
	private static final int CLEAR_OFFLINE_MEDIA = 3;
	private static final int CLEAR_CACHE = 4;
	private static final int CLEAR_ALL_DATA = 5;

	private String TAG = ManageSpaceFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();

		Bundle bundle = getArguments();
		if (bundle != null) {
			isFromApplicationSettings = bundle.getBoolean("isFromApplicationSettings", false);
		}

		screenview = inflater.inflate(R.layout.managespace_frag_view, null);
		GAAnalytics.addPageViewToGA(context, "Manage Space Screen");

		// Inside the dashboard the home screen shows the title, so the screen's own header is
		// needed only when it stands alone.
		RelativeLayout headerLayout = (RelativeLayout) screenview.findViewById(R.id.header_layout);
		headerLayout.setVisibility(isFromApplicationSettings ? View.GONE : View.VISIBLE);

		initializeView();
		// The sizes are read in onResume.
		return screenview;
	}

	void initializeView() {
		thumbsView = screenview.findViewById(R.id.thumbs_view);
		logsView = screenview.findViewById(R.id.logs_view);
		offlineMediaView = screenview.findViewById(R.id.offline_media_view);
		cacheView = screenview.findViewById(R.id.cache_view);
		clearAllButton = (Button) screenview.findViewById(R.id.clear_all_button);
		clearAllButton.setText(R.string.clear_all_data);

		setRowView(thumbsView, R.string.thumbnails_space, CLEAR_THUMBS);
		setRowView(logsView, R.string.logs_space, CLEAR_LOGS);
		setRowView(offlineMediaView, R.string.offline_media_space, CLEAR_OFFLINE_MEDIA);
		setRowView(cacheView, R.string.cache_space, CLEAR_CACHE);

		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, clearAllButton);
		}

		clearAllButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showConfirmation(CLEAR_ALL_DATA);
			}
		});
	}

	/**
	 * Each row holds a title, the space taken (R.id.value) and its clear button.
	 */
	private void setRowView(View rowView, int titleResId, final int whichSpace) {
		((TextView) rowView.findViewById(R.id.title)).setText(titleResId);
		Button clearButton = (Button) rowView.findViewById(R.id.btn_clear);
		clearButton.setText(R.string.clear_space);
		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface((TextView) rowView.findViewById(R.id.title), null);
			TypeFaceSettings.INSTANCE.setTypeface((TextView) rowView.findViewById(R.id.value), null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, clearButton);
		}
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showConfirmation(whichSpace);
			}
		});
	}

	/**
	 * Reads the space again and shows it. A row with nothing stored cannot be cleared; the
	 * offline media row is shown only when tracks or videos were downloaded.
	 */
	void updateSpaceInfo() {
		long thumbsSize = getThumbsSize();
		long logsSize = getFolderSize(FileDirHandlingUtil.getExtLogsDir());
		long cacheSize = getFolderSize(context.getCacheDir());

		setRowSize(thumbsView, thumbsSize);
		setRowSize(logsView, logsSize);
		setRowSize(cacheView, cacheSize);

		TracksListData tracks = ContentProviderManager.getOfflineTracks(context, -1);
		TracksListData videos = ContentProviderManager.getOfflineVideos(context, -1);
		int mediaCount = tracks.getList().size() + videos.getList().size();
		if (mediaCount > 0) {
			offlineMediaView.setVisibility(View.VISIBLE);
			setRowSize(offlineMediaView, getOfflineMediaSize(tracks) + getOfflineMediaSize(videos));
		} else {
			offlineMediaView.setVisibility(View.GONE);
		}
	}

	private void setRowSize(View rowView, long size) {
		((TextView) rowView.findViewById(R.id.value)).setText(Formatter.formatFileSize(context, size));
		rowView.findViewById(R.id.btn_clear).setEnabled(size > 0);
	}

	private long getThumbsSize() {
		long size = 0;
		try {
			File[] thumbs = FileDirHandlingUtil.getThumbDir(context).listFiles(new GenericExtFilter(THUMB_EXTN));
			if (thumbs != null) {
				for (File thumb : thumbs) {
					size += thumb.length();
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		}
		return size;
	}

	private long getOfflineMediaSize(TracksListData listData) {
		long size = 0;
		for (TrackItem item : listData.getList()) {
			if (item != null && item.getFilePath() != null && item.getFilePath().trim().length() > 0) {
				size += new File(item.getFilePath()).length();
			}
		}
		return size;
	}

	/**
	 * Null (no external storage) counts as empty.
	 */
	private long getFolderSize(File dir) {
		long size = 0;
		if (dir == null || !dir.exists()) {
			return 0;
		}
		if (dir.isFile()) {
			return dir.length();
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/**
	 * The folder itself stays; only what it holds is removed.
	 */
	private void deleteFolderContent(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				FileDirHandlingUtil.DeleteDirRecursive(child);
			}
		}
	}

	private void clearOfflineMedia() {
		// The provider deletes each downloaded file together with its row.
		for (TrackItem item : ContentProviderManager.getOfflineTracks(context, -1).getList()) {
			if (item != null) {
				ContentProviderManager.deleteOfflineTrack(context, item.getTrackId());
			}
		}
		for (TrackItem item : ContentProviderManager.getOfflineVideos(context, -1).getList()) {
			if (item != null) {
				ContentProviderManager.deleteOfflineVideo(context, item.getTrackId());
			}
		}
	}

	void clearSpace(int whichSpace) {
		try {
			switch (whichSpace) {
				case CLEAR_THUMBS:
					// The thumbnails are deleted in the background; the sizes are read again
					// when that is done.
					new AsyncTasks(THUMB_EXTN, context.getApplicationContext(), 1) {
						@Override
						protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);
							if (isAdded()) {
								updateSpaceInfo();
								UIUtil.showToast(context, R.string.space_cleared);
							}
						}
					}.execute();
					return;
				case CLEAR_LOGS:
					deleteFolderContent(FileDirHandlingUtil.getExtLogsDir());
					break;
				case CLEAR_OFFLINE_MEDIA:
					clearOfflineMedia();
					break;
				case CLEAR_CACHE:
					deleteFolderContent(context.getCacheDir());
					break;
				case CLEAR_ALL_DATA:
					// Files known only through the database go first, then the data is wiped
					// and the app starts again from registration, as on re-registering.
					clearOfflineMedia();
					FileDirHandlingUtil.deleteParticlarThumbs(context.getApplicationContext(), THUMB_EXTN);
					deleteFolderContent(context.getCacheDir());
					FileDirHandlingUtil.clearWholeApplicationData(context, true);
					FileDirHandlingUtil.deleteExternalStorage();
					Util.restartApp(context.getApplicationContext(), true);
					return;
				default:
					return;
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		}
		updateSpaceInfo();
		UIUtil.showToast(context, R.string.space_cleared);
	}

	void showConfirmation(final int whichSpace) {
		dialog = UIUtil.dismissDialog(dialog);
		dialog = UIUtil.showTeoAlertWindow(context);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		((TextView) dialog.findViewById(R.id.alert_title))
				.setText((whichSpace == CLEAR_ALL_DATA) ? R.string.clear_all_data_confirm : R.string.clear_space_confirm);
		((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.yes);
		((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.no);
		((Button) dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				clearSpace(whichSpace);
			}
		});
		((Button) dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every return, as downloads and logs grow while the screen is away.
		if (screenview != null) {
			updateSpaceInfo();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dialog = UIUtil.dismissDialog(dialog);
	}
}
