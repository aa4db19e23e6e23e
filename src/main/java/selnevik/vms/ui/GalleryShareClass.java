/*
 * Helpers for content shared into the app from other apps. Each helper works from the Bundle of
 * the share intent. getText pulls plain text. The contact, calendar and memo readers open the
 * EXTRA_STREAM Uri through the ContentResolver. pickVideo resolves a video Uri to a local file,
 * checks that the file exists and, unless told otherwise, enforces a duration limit. The
 * constructor's Context must be an Activity for getPath's managedQuery cast to succeed.
 */
package selnevik.vms.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import selnevik.vms.log.LogUploader;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.UIUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import targeteveryone.teo.R;

/**
 * Class having gallery procedure related functionality of this feature
 */
public class GalleryShareClass {
	Context context = null;
	/**
	 * Set only by pickVideo, and only when it accepts a video.
	 */
	Uri sharedUri = null;
	private String TAG = GalleryShareClass.class.getSimpleName();

	public GalleryShareClass(Context context) {
		this.context = context;

	}

	/**
	 * Always returns true.
	 */
	public boolean create(final Intent shareActivityIntent) {

		if (AppBasedFunctions.isSharingFromOutSideEnabled()) {
			shareActivityIntent.getType();
			shareActivityIntent.getExtras();
		}
		return true;
	}

	/**
	 * Queries the "_data" column of the first row; returns null when there is no row, or when
	 * anything throws (including a non-Activity context failing the cast), since every Throwable
	 * is logged and swallowed.
	 */
	public String getPath(Uri uri) {
		String res = null;
		try {
			String[] proj = {"_data"};
			@SuppressWarnings("deprecation") Cursor cursor = ((Activity) context).managedQuery(uri, proj, null, null, null);
			if (cursor.moveToFirst()) {
				int column_index = cursor
				                             .getColumnIndexOrThrow("_data");

				res = cursor.getString(column_index);

			}

		} catch (Throwable th) {
			LogUploader.addLog(TAG, th);
		}
		return res;
	}

	/**
	 * Returns "" rather than null both for a null bundle and for a bundle without EXTRA_TEXT.
	 */
	String getText(Bundle extras) {
		String text = "";
		if (extras != null) {
			text = extras.getString(Intent.EXTRA_TEXT);
			if (text == null) {
				text = "";
			}
		}
		return text;
	}

	/**
	 * Requires an EXTRA_STREAM Uri in extras; a missing one throws at toString before any try
	 * block. A failure to open the stream gives null, and so does a failure while reading.
	 */
	String getContactData(Bundle extras) {
		Uri uri = (Uri) extras.get(Intent.EXTRA_STREAM);
		LogUploader.addLog(TAG, uri.toString());
		ContentResolver cr = context.getContentResolver();
		InputStream inputStream;
		try {
			inputStream = cr.openInputStream(uri);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		StringBuffer stringBuffer = new StringBuffer("");
		try {
			int i = -1;
			// Reads one byte at a time and widens each byte to a char, so each byte of a
			// multi-byte encoding becomes a separate character.
			while ((i = inputStream.read()) != -1) {
				stringBuffer.append((char) i);
			}
		} catch (IOException e) {
			e.printStackTrace();
			closeQuietly(inputStream);
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String fileContent = new String(stringBuffer);
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return "";
	}

	/**
	 * Same stream-reading steps and null-on-failure rules as getContactData, applied to the
	 * EXTRA_STREAM Uri.
	 */
	String getCalendarData(Bundle extras) {
		Uri uri = (Uri) extras.get(Intent.EXTRA_STREAM);
		LogUploader.addLog(TAG, uri.toString());
		ContentResolver cr = context.getContentResolver();
		InputStream inputStream;
		try {
			inputStream = cr.openInputStream(uri);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		StringBuffer stringBuffer = new StringBuffer("");
		try {
			int i = -1;
			while ((i = inputStream.read()) != -1) {
				stringBuffer.append((char) i);
			}
		} catch (IOException e) {
			e.printStackTrace();
			closeQuietly(inputStream);
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String fileContent = new String(stringBuffer);
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return "";
	}

	/**
	 * Same stream-reading steps and null-on-failure rules as getContactData, applied to the
	 * EXTRA_STREAM Uri.
	 */
	String getmemoData(Bundle extras) {
		Uri uri = (Uri) extras.get(Intent.EXTRA_STREAM);
		LogUploader.addLog(TAG, uri.toString());
		ContentResolver cr = context.getContentResolver();
		InputStream inputStream;
		try {
			inputStream = cr.openInputStream(uri);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		StringBuffer stringBuffer = new StringBuffer("");
		try {
			int i = -1;
			while ((i = inputStream.read()) != -1) {
				stringBuffer.append((char) i);
			}
		} catch (IOException e) {
			e.printStackTrace();
			closeQuietly(inputStream);
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String fileContent = new String(stringBuffer);
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return "";
	}

	/**
	 * Accepts the video only if the EXTRA_STREAM Uri maps to an existing file. "file" Uris use
	 * their path directly; any other scheme goes through getPath. Every rejection except the
	 * duration limit falls through to the generic "unable to get file" toast at the end.
	 */
	boolean pickVideo(Bundle extras, boolean isNavAppExist) {
		if (extras.containsKey(Intent.EXTRA_STREAM)) {
			try {
				Uri videoUri = (Uri) extras
				                       .getParcelable(Intent.EXTRA_STREAM);
				if (videoUri != null) {
					String tempPath = null;
					if (videoUri.toString().startsWith(
							"content")) {
						tempPath = getPath(videoUri);
					} else if (videoUri.toString().startsWith("file")) {
						tempPath = videoUri.getPath();
					} else {
						tempPath = getPath(videoUri);
					}

					if (tempPath != null && !tempPath.equalsIgnoreCase("")) {
						File tempFile = new File(tempPath);
						if (tempFile.exists()) {

							// The duration check is skipped entirely when isNavAppExist is true.
							if (!isNavAppExist) {
								// Reject videos longer than the allowed duration (in seconds)
								try {
									Cursor ccurs = MediaStore.Video.query(
											context.getContentResolver(),
											videoUri,
											new String[]{"duration"});
									if (ccurs != null) {
										if (ccurs.getCount() > 0) {
											ccurs.moveToFirst();
											String videoDuration = ccurs
											                                    .getString(ccurs
											                                                    .getColumnIndex("duration"));
											if (videoDuration != null && !videoDuration.equalsIgnoreCase("")) {
												// MediaStore durations are in milliseconds; integer
												// division gives whole seconds. For example, 306400
												// ms gives 306, which exceeds 305 and is rejected,
												// while 305999 ms gives 305 and passes.
												Long vidDur = (Long
														.parseLong(videoDuration)) / 1000;
												LogUploader
												           .addLog(TAG,
												                   "Video duration : "
												                   + vidDur);
												if (vidDur > 305) {
													UIUtil.showToast(
															context,
															context.getString(R.string.max_video_size),
															Toast.LENGTH_SHORT);
													ccurs.close();
													return false;
												}
											}
										}
										ccurs.close();
									}
								} catch (Exception e2) {
									// A failed duration query is only logged, and the video is
									// still accepted.
									LogUploader.addLog(TAG, e2.getMessage());
								}
							}
							sharedUri = videoUri;
							return true;
						}
					}
				}
			} catch (Exception e) {
				LogUploader.addLog(TAG, e.getMessage());
			}
		}
		UIUtil.showToast(context, context.getString(R.string.unableToGetFile));
		return false;
	}

	/**
	 * Used on read failures so the stream is closed before returning null.
	 */
	private void closeQuietly(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
