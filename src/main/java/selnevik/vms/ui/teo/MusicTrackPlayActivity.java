package selnevik.vms.ui.teo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerControlView;

import selnevik.vms.core.ApplicationStartPoint;
import selnevik.vms.log.LogUploader;
import selnevik.vms.mediaplayer.MusicDownloadService;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.TrackItem;
import selnevik.vms.structs.TracksListData;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.CommonSingleton;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.io.File;
import java.util.ArrayList;

import targeteveryone.teo.R;

/**
 * Audio player of the speaker content. It hosts MusicTracksFragment, chosen by the
 * "whichViewforstore" extra: 24 lists the tracks of one speech from the server, 25 the offline
 * downloads and 26 the playlist. The fragment's list replies and track taps reach this activity as
 * local broadcasts; the tapped track plays in the player bar under the list.
 */
public class MusicTrackPlayActivity extends BaseActivity {

	int whichView;
	String speechID = "";
	String speechName = "";
	String speakerName = "";
	String speakerImage = "";
	TrackItem playTrackItem = null;
	TrackItem currentTrackItem = null;
	TextView headerTitle = null, trackTitle = null, trackDesc = null;
	ImageView previousButton = null, nextButton = null;
	RelativeLayout playerLayout = null;
	PlayerControlView playerControlView = null;
	SimpleExoPlayer player = null;
	MusicTracksFragment tracksFragment = null;
	private ResultReceiver mReceiver = null;
	private String TAG = MusicTrackPlayActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_track_play);

		headerTitle = (TextView) findViewById(R.id.header_title);
		trackTitle = (TextView) findViewById(R.id.track_title);
		trackDesc = (TextView) findViewById(R.id.track_desc);
		previousButton = (ImageView) findViewById(R.id.previous_track);
		nextButton = (ImageView) findViewById(R.id.next_track);
		playerLayout = (RelativeLayout) findViewById(R.id.player_layout);
		playerControlView = (PlayerControlView) findViewById(R.id.player_control_view);

		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypefaceBold(headerTitle, null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(trackTitle, null);
			TypeFaceSettings.INSTANCE.setTypeface(trackDesc, null);
		}

		findViewById(R.id.includeBackButtonLyt).setVisibility(View.VISIBLE);
		findViewById(R.id.includeBackButtonLyt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The player bar stays hidden until a track is chosen.
		playerLayout.setVisibility(View.GONE);
		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playPreviousTrack();
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playNextTrack();
			}
		});

		getDataFromIntent();
		initializePlayer();
		// Registered before the fragment is added: the fragment broadcasts its list reply and
		// auto-play track from its own view creation.
		registerDataReceiver();
		setFragment();
	}

	void getDataFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			whichView = intent.getIntExtra("whichViewforstore", 0);
			speechID = intent.getStringExtra("speechid");
			speechName = intent.getStringExtra("speechname");
			speakerName = intent.getStringExtra("speakername");
			speakerImage = intent.getStringExtra("speakerimage");
			playTrackItem = intent.getParcelableExtra("playtrackData");
		}
		if (speechID == null || speechID.length() <= 0)
			speechID = "0";
		if (speakerImage == null)
			speakerImage = "";
		if (speakerName == null)
			speakerName = "";

		switch (whichView) {
			case 25:
				headerTitle.setText(R.string.offline);
				break;
			case 26:
				headerTitle.setText(R.string.playlist);
				break;
			default:
				// A speech's tracks are titled with the speech, or speeches_title without one.
				if (speechName != null && speechName.length() > 0)
					headerTitle.setText(speechName);
				else
					headerTitle.setText(R.string.speeches_title);
				break;
		}
	}

	/**
	 * Adds the track list. 25 lists the offline tracks and videos, 26 the playlist with the track
	 * passed in "playtrackData" (also played at once), any other view the tracks of the speech.
	 */
	void setFragment() {
		Bundle bundle = new Bundle();
		bundle.putString("speechid", speechID);
		bundle.putString("speakerimage", speakerImage);
		bundle.putBoolean("offlinetracks", whichView == 25);
		bundle.putBoolean("playlisttracks", whichView == 26);
		if (whichView == 26 && playTrackItem != null)
			bundle.putParcelable("playtrackData", playTrackItem);

		tracksFragment = new MusicTracksFragment();
		tracksFragment.setArguments(bundle);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.content_frag, tracksFragment);
		transaction.commit();
	}

	/**
	 * One player for the life of the screen. Streams go through the application's data source
	 * factory, so a track already in the download cache is read from there; local files are read
	 * directly by the same factory.
	 */
	void initializePlayer() {
		ApplicationStartPoint application = (ApplicationStartPoint) getApplication();
		player = new SimpleExoPlayer.Builder(this, application.buildRenderersFactory(false))
				.setMediaSourceFactory(new DefaultMediaSourceFactory(application.buildDataSourceFactory()))
				.build();
		player.addListener(new Player.Listener() {
			@Override
			public void onPlaybackStateChanged(int state) {
				// A finished track moves on to the next one of the list.
				if (state == Player.STATE_ENDED)
					playNextTrack();
			}

			@Override
			public void onPlayerError(ExoPlaybackException error) {
				LogUploader.addLog(TAG, "onPlayerError : " + error.getMessage());
				UIUtil.showToast(MusicTrackPlayActivity.this, R.string.unable_to_play_track);
				stopPlayer();
			}
		});
		playerControlView.setPlayer(player);
		// A zero timeout keeps the controls on screen.
		playerControlView.setShowTimeoutMs(0);
	}

	/**
	 * Plays the track from its downloaded file when there is one, otherwise from its URL.
	 */
	void playTrack(TrackItem trackItem) {
		if (trackItem == null || player == null)
			return;
		Uri uri = null;
		// isAudioPathExists fills the file path from the URL when the item has none.
		if (FileDirHandlingUtil.isAudioPathExists(this, trackItem)) {
			uri = Uri.fromFile(new File(trackItem.getFilePath()));
		} else if (trackItem.getTrackUrl() != null && trackItem.getTrackUrl().trim().length() > 0) {
			uri = Uri.parse(trackItem.getTrackUrl().trim());
		}
		if (uri == null) {
			LogUploader.addLog(TAG, "playTrack : no file or url for track " + trackItem.getTrackId());
			UIUtil.showToast(this, R.string.unable_to_play_track);
			return;
		}
		LogUploader.addLog(TAG, "playTrack : " + uri);
		currentTrackItem = trackItem;

		player.setMediaItem(MediaItem.fromUri(uri));
		player.prepare();
		player.setPlayWhenReady(true);

		trackTitle.setText(trackItem.getChapterName());
		String desc = trackItem.getSpeakerName();
		if (desc == null || desc.length() <= 0)
			desc = speakerName;
		if (trackItem.getSpeechName() != null && trackItem.getSpeechName().length() > 0)
			desc = desc.length() > 0 ? desc + " \\ " + trackItem.getSpeechName() : trackItem.getSpeechName();
		trackDesc.setText(desc);
		playerLayout.setVisibility(View.VISIBLE);
		playerControlView.show();
		updateNavigationButtons();

		if (isFragmentReady())
			tracksFragment.updatePlayedAdapter(trackItem, false);
	}

	/**
	 * The list's last tapped position, kept in CommonSingleton, is the current track. Nothing
	 * follows a single track or the last one.
	 */
	void playNextTrack() {
		ArrayList<TrackItem> tracks = CommonSingleton.getInstance().getGlobalTrackList();
		int index = CommonSingleton.getInstance().getLastIndexPlayed() + 1;
		if (CommonSingleton.getInstance().getSingleListItem() || index >= tracks.size()) {
			// End of the list: the rows lose their played mark.
			if (player != null)
				player.setPlayWhenReady(false);
			if (isFragmentReady())
				tracksFragment.updatePlayedAdapter(null, true);
			return;
		}
		moveToTrack(tracks, index);
	}

	void playPreviousTrack() {
		ArrayList<TrackItem> tracks = CommonSingleton.getInstance().getGlobalTrackList();
		int index = CommonSingleton.getInstance().getLastIndexPlayed() - 1;
		if (CommonSingleton.getInstance().getSingleListItem() || index < 0 || index >= tracks.size())
			return;
		moveToTrack(tracks, index);
	}

	private void moveToTrack(ArrayList<TrackItem> tracks, int index) {
		CommonSingleton.getInstance().setLastIndexPlayed(index);
		CommonSingleton.getInstance().setFirstTrack(index == 0);
		CommonSingleton.getInstance().setLastTrack(index == tracks.size() - 1);
		playTrack(tracks.get(index));
	}

	/**
	 * Previous is off on the first track, next on the last, both on a single track. The position
	 * is the one kept in CommonSingleton.
	 */
	void updateNavigationButtons() {
		int size = CommonSingleton.getInstance().getGlobalTrackList().size();
		int index = CommonSingleton.getInstance().getLastIndexPlayed();
		boolean single = CommonSingleton.getInstance().getSingleListItem() || size <= 1;
		boolean hasPrevious = !single && index > 0;
		boolean hasNext = !single && index < size - 1;
		previousButton.setEnabled(hasPrevious);
		previousButton.setAlpha(hasPrevious ? 1.0f : 0.5f);
		nextButton.setEnabled(hasNext);
		nextButton.setAlpha(hasNext ? 1.0f : 0.5f);
	}

	/**
	 * Pauses the track, as when a video of the list is opened. The track stays loaded.
	 */
	public void pauseLogic() {
		if (player != null)
			player.setPlayWhenReady(false);
	}

	/**
	 * Stops and unloads the track and hides the player bar.
	 */
	void stopPlayer() {
		if (player != null) {
			player.stop();
			player.clearMediaItems();
		}
		currentTrackItem = null;
		playerLayout.setVisibility(View.GONE);
		if (isFragmentReady())
			tracksFragment.updatePlayedAdapter(null, true);
	}

	/**
	 * Starts the download service for the track. A downloaded track only says so, a running
	 * download is left alone, and a stopped one is marked downloading again first, since the
	 * service ends a download whose stored status is 3.
	 */
	void startDownload(TrackItem trackItem) {
		if (trackItem == null)
			return;
		int status = ContentProviderManager.getTrackStatus(this, trackItem.getTrackId());
		if (status == 2 && FileDirHandlingUtil.isAudioPathExists(this, trackItem)) {
			UIUtil.showToast(this, R.string.track_downloaded);
			return;
		} else if (status == 1) {
			return;
		}
		if (!CommonFunctions.isInternetConnectionAvaliable(this, false)) {
			UIUtil.showToast(this, R.string.check_internet_settings);
			return;
		}
		if (status == 3 || status == 4)
			ContentProviderManager.updateTrackStatus(this, trackItem.getTrackId(), 1);

		Intent intent = new Intent(this, MusicDownloadService.class);
		intent.putExtra("trackDatafordownload", trackItem);
		startService(intent);
		if (isFragmentReady())
			tracksFragment.notifyAdapter();
	}

	boolean isFragmentReady() {
		return tracksFragment != null && tracksFragment.isAdded() && tracksFragment.getView() != null;
	}

	/**
	 * Only the list reply of this screen's mode is listened to.
	 */
	private void registerDataReceiver() {
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("filter.killYourselfNow");
			intentFilter.addAction("filter.killmusicplayer");
			if (whichView == 25)
				intentFilter.addAction("filter.getofflinetracks");
			else if (whichView == 26)
				intentFilter.addAction("filter.getplaylisttracks");
			else
				intentFilter.addAction("filter.getmusictracks");
			intentFilter.addAction("filter.playaudioselected");
			intentFilter.addAction("filter.stopmusicplayer");
			intentFilter.addAction("filter.startdownload");
			intentFilter.addAction("filter.updatedownloadprogressdirect");
			UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
		mReceiver = null;
		if (playerControlView != null)
			playerControlView.setPlayer(null);
		if (player != null) {
			player.release();
			player = null;
		}
		UIUtil.cancelProgressDialog(this);
		super.onDestroy();
	}

	class ResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
			try {
				String action = intent.getAction();
				if (action.equalsIgnoreCase("filter.killYourselfNow") || action.equalsIgnoreCase("filter.killmusicplayer")) {
					finish();
				} else if (action.equalsIgnoreCase("filter.playaudioselected")) {
					TrackItem trackItem = intent.getParcelableExtra("trackData");
					playTrack(trackItem);
				} else if (action.equalsIgnoreCase("filter.stopmusicplayer")) {
					stopPlayer();
				} else if (action.equalsIgnoreCase("filter.startdownload")) {
					TrackItem trackItem = intent.getParcelableExtra("trackData");
					startDownload(trackItem);
				} else {
					Bundle bundle = intent.getExtras();
					if (bundle == null)
						return;
					VMSCParsedResponse metaData = bundle.getParcelable("resultMetaData");
					if (metaData == null || !isFragmentReady())
						return;
					if (action.equalsIgnoreCase("filter.updatedownloadprogressdirect")) {
						// The provider's copy comes after the row is stored, so the rebound rows
						// read the new status.
						if (Util.isVPRFromProvider(metaData) && metaData.getData() instanceof TracksListData) {
							for (TrackItem item : ((TracksListData) metaData.getData()).getList()) {
								tracksFragment.updateDownloadProgress(item);
							}
						}
					} else {
						// The list reply of the fragment: the server's for a speech, the
						// fragment's own for the offline and playlist lists.
						UIUtil.cancelProgressDialog(MusicTrackPlayActivity.this);
						if ((VMSCResponseStatus.SUCCESS == metaData.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == metaData.getResponseCode())
								&& NetworkStatus.NO_ERROR == metaData.getErrorCode()) {
							tracksFragment.loadData(metaData);
						} else {
							tracksFragment.onrefreshComplete(metaData);
							tracksFragment.setListviewEmptyView(false);
							Util.handleErrorDialogs(MusicTrackPlayActivity.this, metaData);
						}
					}
				}
			} catch (Exception e) {
				LogUploader.addLog(TAG, e.getMessage());
			}
		}
	}
}
