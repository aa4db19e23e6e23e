/*
 * Resolves the app's storage folders (internal thumbs and audio folders, an external app folder
 * with a logs subfolder), maps track URLs to local audio file paths and wipes or resets app data.
 * A track URL flows through extractFilename into getAudioTrackPath under getAudioDir, and the
 * existence checks build on that path. The wipe methods share the "account_data"
 * SharedPreferences: cleanEverythingExceptLoginInfo snapshots keys, clears through
 * clearWholeApplicationData, then writes them back. createFolderForImagesInSDCard must run before
 * getFilePathInVmsDir, because it sets the static VMSConstants.vms_dir_path that the latter reads.
 * Failures are mostly logged through LogUploader and turned into null, false or empty results
 * rather than thrown.
 */
package selnevik.vms.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.provider.Provider;
import selnevik.vms.structs.TrackItem;

import java.io.File;

public class FileDirHandlingUtil {
	private static String TAG = "FileDirHandlingUtil";

	/**
	 * Returns the thumbs folder under the internal files directory and creates it on first use; if
	 * mkdir fails, the files directory itself is returned, so callers get that directory rather
	 * than null.
	 */
	public static synchronized File getThumbDir(Context applicationContext) {
		File file = new File(applicationContext.getFilesDir(), "thumbs");
		if (!file.exists()) {
			if (!file.mkdir()) {
				file = applicationContext.getFilesDir();
			}
		}
		return file;
	}


	/**
	 * Returns the text after the last slash: a/b/song.mp3 gives song.mp3, and text ending in a
	 * slash gives an empty string. Text without a slash comes back as is. A null argument throws,
	 * so getAudioTrackPath checks for null before calling.
	 */
	public static String extractFilename(String trackUrl) {
		if (trackUrl.equals(""))
			return "";
		if (trackUrl.contains("/"))
			return trackUrl.substring(trackUrl.lastIndexOf("/") + 1,
					trackUrl.length());
		return trackUrl;
	}

	public static String getAudioTrackPath(Context applicationContext,
			String trackUrl) {
		// Null or empty URLs yield an empty path, not the bare audio folder; otherwise the result
		// is audio folder + separator + file name.
		String trackPath = "";
		if (trackUrl != null && trackUrl.length() > 0) {
			String filename = extractFilename(trackUrl);
			trackPath = getAudioDir(applicationContext) + File.separator
					+ filename;
		}
		return trackPath;
	}

	public static synchronized boolean isAudioFileExists(
			Context applicationContext, String trackUrl) {
		boolean exists = false;
		try {
			// Any exception here is logged and reported as false.
			File file = new File(getAudioTrackPath(applicationContext, trackUrl));
			if (file.exists())
				exists = true;
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		}
		return exists;
	}

	public static synchronized boolean isAudioPathExists(
			Context applicationContext, TrackItem trackItem) {
		// A null item gives false.
		boolean exists = false;
		try {
			if (trackItem != null) {
				String filePath = trackItem.getFilePath();
				// When the item has no stored path, one is derived from its track URL and written
				// back into the item, so later calls reuse it; the File below reads that updated
				// value.
				if (filePath == null || filePath.length() <= 0) {
					filePath = getAudioTrackPath(applicationContext,
							trackItem.getTrackUrl());
					trackItem.setFilePath(filePath);
				}
				File file = new File(trackItem.getFilePath());
				if (file.exists())
					exists = true;
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		}
		return exists;
	}

	/**
	 * Uses the same creation and fallback rule as getThumbDir, for the audio folder that
	 * getAudioTrackPath builds its paths on.
	 */
	public static synchronized File getAudioDir(Context applicationContext) {
		File file = new File(applicationContext.getFilesDir(), "audio");
		if (!file.exists()) {
			if (!file.mkdir()) {
				file = applicationContext.getFilesDir();
			}
		}
		return file;
	}

	public static String getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().toString();
	}

	public static String getExternalStorageState() {
		return Environment.getExternalStorageState();
	}

	public static File getExternalStorageDirectoryFile() {
		return Environment.getExternalStorageDirectory();
	}

	public static boolean isExternalStorageMounted() {
		// True only for the fully mounted read-write state; isSDCardUseable returns the same
		// answer, spelled out per state.
		return getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static boolean isSDCardUseable() {
		String state = getExternalStorageState();
		// We can read and write the card
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
			// A read-only card is not usable
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return false;
		} else {
			// We cant read or write to the card
			return false;
		}
	}

	/**
	 * Returns null when getVMSAppExternalDir finds no usable folder. Otherwise it returns the logs
	 * subfolder after trying mkdir, which returns false when the folder already exists; the File
	 * is returned either way.
	 */
	public static synchronized File getExtLogsDir() {

		File orderFolderImagefile = null;
		try {
			File appExternalDir = getVMSAppExternalDir();
			if (appExternalDir != null) {
				orderFolderImagefile = new File(appExternalDir,
						VMSConstants.externalLogsDir);
				orderFolderImagefile.mkdir();
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		}
		return orderFolderImagefile;
	}

	/**
	 * Returns the app folder at the root of external storage, or null when storage is not mounted,
	 * the folder cannot be created, or the name is taken by a plain file. Exceptions are logged
	 * and also give null.
	 */
	public static synchronized File getVMSAppExternalDir() {
		File mychatDirImagefile = null;
		try {
			if (FileDirHandlingUtil.isExternalStorageMounted()) {
				File basedir = FileDirHandlingUtil
						.getExternalStorageDirectoryFile();
				File mychatDir = new File(basedir,
						VMSConstants.LOGS_FOLDER_NAME);
				if (!mychatDir.exists()) {
					if (mychatDir.mkdir()) {
						if (!mychatDir.exists()) {
							return mychatDirImagefile;
						}
					} else {
						return mychatDirImagefile;
					}
				} else if (!mychatDir.isDirectory()) {
					return mychatDirImagefile;
				}
				mychatDirImagefile = mychatDir;
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		}
		return mychatDirImagefile;
	}

	/**
	 * The method first snapshots selected keys from account_data, then clears data, then writes
	 * the snapshot back in one commit. The reads must come first: with isEULAAvailable true, every
	 * preference is deleted and the values would be lost.
	 */
	public static synchronized void cleanEverythingExceptLoginInfo(
			Context context, boolean isEULAAvailable) {

		int whichserver = VMSConstants.teoWhichServer;
		// This value is written to appstartstatus after the wipe: 3 when the start tutorial is
		// enabled, else 4 when isNudgeITApp is true, else 2. clearloginInfo uses 1 instead.
		int appStartStatus = 2;
		if (AppBasedFunctions.isShowStartHelpTutorial()) {
			appStartStatus = 3;
		} else if (AppBasedFunctions.isNudgeITApp()) {
			appStartStatus = 4;
		}
		// Called while preferences and database are still intact, before clearWholeApplicationData
		// runs.
		ContentProviderManager.storeCampaignStatusToPref(context);

		String prefuniqueauthid = "";
		String prefcountrycode = "";
		String prefIsocountrycode = "";
		String prefcountryname = "";
		String prefStorecountryname = "";
		String gcm_registration_id = "";
		String prefmsisdn = "";
		String prefemail = "";

		String uniqueactivationkey = "";

		String campaignidexpreadpref = "";
		String campaignidexpiresavepref = "";
		String campaignidexpdeletepref = "";

		String appPush = "true";
		String UserAuthTokenKey="";
		String PlotProjectAccessToken="";

		{
			SharedPreferences settings = context.getSharedPreferences(
					"account_data", 0);
			prefuniqueauthid = settings.getString(
					"prefuniqueauthid", "");
			prefcountrycode = settings.getString("prefcountrycode",
					"");
			prefIsocountrycode = settings.getString(
					"prefIsocountrycode", "");
			prefcountryname = settings
					.getString("prefcountryname", "");
			prefStorecountryname = settings.getString(
					"prefStorecountryname", "");

			gcm_registration_id = settings.getString(
					"gcm_registration_id", "");
			prefmsisdn = settings.getString("prefmsisdn", "");
			prefemail = settings.getString("prefemail", "");

			uniqueactivationkey = settings.getString(
					"uniqueactivationkey", "");

			// Each campaign value is written back below under the same key it is read from here.
			campaignidexpreadpref = settings.getString("campaigniddeletepref",
					"");
			campaignidexpiresavepref = settings.getString("campaignidsavepref",
					"");
			campaignidexpdeletepref = settings.getString("campaignidreadpref",
					"");
			// An unset push setting is restored as the string true.
			appPush = settings.getString("PushNotificationsSetting", "true");
			// UserAuthTokenKey is kept only when the token is fetched from the server; otherwise
			// userauthtoken is kept below, and only when server selection is enabled.
			if(AppBasedFunctions.isFetchUserAuthFromServer())
				UserAuthTokenKey = settings.getString("UserAuthTokenKey", "");
			if(AppBasedFunctions.isPlotProjectAvailable())
				PlotProjectAccessToken = settings.getString("PlotProjectAccessToken", "");


		}

		String serverLink = "";
		String userauthtoken = "";
		String gcmsender = "";
		// Server-selection values are preserved only while that feature is on; whichserver keeps
		// VMSConstants.teoWhichServer when no value was stored.
		if (VMSConstants.serverSelectionEnabled) {
			{
				SharedPreferences settings = context.getSharedPreferences(
						"account_data", 0);
				if (settings.contains("serverlink")) {
					serverLink = settings.getString("serverlink", "");
				}
				if(!AppBasedFunctions.isFetchUserAuthFromServer())
				if (settings.contains("userauthtoken")) {
					userauthtoken = settings.getString("userauthtoken", "");
				}
				if (settings.contains("gcmsender")) {
					gcmsender = settings.getString("gcmsender", "");
				}
			}
			{
				SharedPreferences settings = context.getSharedPreferences(
						"account_data", 0);
				if (settings.contains("whichserver")) {
					whichserver = settings.getInt("whichserver",
							VMSConstants.teoWhichServer);
				}
			}
		}
		// When isEULAAvailable is false, only database data is cleared, so the writes below
		// overwrite existing keys.
		clearWholeApplicationData(context, isEULAAvailable);
		SharedPreferences settings = context.getSharedPreferences(
				"account_data", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("prefuniqueauthid", prefuniqueauthid);
		editor.putString("prefcountrycode", prefcountrycode);
		editor.putString("prefIsocountrycode", prefIsocountrycode);
		editor.putString("prefcountryname", prefcountryname);
		editor.putString("prefStorecountryname", prefStorecountryname);
		// The registration id read earlier is not written back; the value from Util.getFCMToken is
		// stored instead.
		editor.putString("gcm_registration_id", Util.getFCMToken(context));
		editor.putString("prefmsisdn", prefmsisdn);
		editor.putString("prefemail", prefemail);
		editor.putInt("appstartstatus", appStartStatus);
		editor.putString("uniqueactivationkey", uniqueactivationkey);
		editor.putString("campaigniddeletepref", campaignidexpreadpref);
		editor.putString("campaignidsavepref", campaignidexpiresavepref);
		editor.putString("campaignidreadpref", campaignidexpdeletepref);
		editor.putString("PushNotificationsSetting", appPush);
		if(AppBasedFunctions.isFetchUserAuthFromServer())
		editor.putString("UserAuthTokenKey", UserAuthTokenKey);
		if(AppBasedFunctions.isPlotProjectAvailable())
			editor.putString("PlotProjectAccessToken", PlotProjectAccessToken);
		editor.putBoolean("restorepreftodb", true);

		if (VMSConstants.serverSelectionEnabled) {
			editor.putString("serverlink", serverLink);
			if(!AppBasedFunctions.isFetchUserAuthFromServer())
				editor.putString("userauthtoken", userauthtoken);
			editor.putString("gcmsender", gcmsender);
			editor.putInt("whichserver", whichserver);
		}
		// commit writes synchronously, so the restored values are saved before the method returns.
		editor.commit();
	}

	/**
	 * Blanks the login keys rather than removing them, and sets appstartstatus to 1 and
	 * restorepreftodb to true. PushNotificationsSetting and whichserver are left as they are.
	 */
	public static synchronized void clearloginInfo(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"account_data", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("prefuniqueauthid", "");
		editor.putString("prefcountrycode", "");
		editor.putString("prefIsocountrycode", "");
		editor.putString("prefcountryname", "");
		editor.putString("prefStorecountryname", "");
		editor.putString("gcm_registration_id", "");
		editor.putString("prefmsisdn", "");
		editor.putString("prefemail", "");
		editor.putInt("appstartstatus", 1);
		editor.putString("uniqueactivationkey", "");
		editor.putString("campaigniddeletepref", "");
		editor.putString("campaignidsavepref", "");
		editor.putString("campaignidreadpref", "");
		if(AppBasedFunctions.isFetchUserAuthFromServer())
			editor.putString("UserAuthTokenKey", "");
		if(AppBasedFunctions.isPlotProjectAvailable())
			editor.putString("PlotProjectAccessToken", "");
		editor.putBoolean("restorepreftodb", true);

		if (VMSConstants.serverSelectionEnabled) {
			editor.putString("serverlink", "");
			if(!AppBasedFunctions.isFetchUserAuthFromServer())
			editor.putString("userauthtoken", "");
			editor.putString("gcmsender", "");
		}
		editor.commit();
	}

	public static synchronized void clearWholeApplicationData(Context context,
			boolean isEULAAvailable) {
		// Preferences are deleted only when isEULAAvailable is true; Provider.deleteDBData runs in
		// every case.
		if (isEULAAvailable) {
			PreferenceUtility.deleteAllPrefs(context);
		}
		Provider.deleteDBData();
	}

	/**
	 * Deletes the external app folder in-process through DeleteDirRecursive;
	 * deleteExternalStorageFolder removes the same folder through a shell command instead.
	 */
	public static void deleteExternalStorage() {
		try {
			File appExternalDir = getVMSAppExternalDir();
			if (appExternalDir != null) {
				DeleteDirRecursive(appExternalDir);
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		}
	}

	public static void deleteExternalStorageFolder() {
		try {
			File appExternalDir = getVMSAppExternalDir();
			if (appExternalDir != null) {
				deleteWholeDir(appExternalDir.getPath());
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		}
	}

	/**
	 * Deletes depth-first, because File.delete fails on a non-empty folder. A folder named files,
	 * in any letter case, is emptied but never deleted itself. An installationFile.txt directly
	 * inside it is kept: files/a.txt is removed, files/installationFile.txt stays. An exception,
	 * such as a null listing, is logged and ends work on that branch.
	 */
	public static void DeleteDirRecursive(File appExternalDir) {
		try {
			if (appExternalDir.isDirectory()) {
				for (File child : appExternalDir.listFiles()) {
					if (!(appExternalDir.getName().equalsIgnoreCase("files") && child
							.getName().equalsIgnoreCase("installationFile.txt"))) {
						DeleteDirRecursive(child);
					}
				}
			}
			if (!appExternalDir.getName().equalsIgnoreCase("files")) {
				appExternalDir.delete();
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		}
	}

	/**
	 * Starts rm -r -f in a separate process. Runtime.exec returns without waiting for it to
	 * finish, so the folder may still exist when this method returns; exceptions from starting it
	 * are caught without logging.
	 */
	public static synchronized void deleteWholeDir(String path) {
		File f = new File(path);
		if (f.exists()) {
			String cmd = "rm -r -f " + path;
			Runtime runtime = Runtime.getRuntime();
			try {
				runtime.exec(cmd);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Deletes each file in the thumbs folder whose name is accepted by a GenericExtFilter built
	 * from fileName, and logs start and end times and each delete result.
	 */
	public static void deleteParticlarThumbs(Context applicationContext,
			String fileName) {
		LogUploader.addLog(TAG, "Thumb Deletion TimeStart : " + System.currentTimeMillis());
		try {
			File dir = getThumbDir(applicationContext);
			// dir.list returns null when the folder cannot be listed; the length check then
			// throws, and the outer catch logs it.
			String[] children = dir.list(new GenericExtFilter(fileName));
			if (children.length == 0) {
				return;
			} else {
				for (int i = 0; i < children.length; i++) {
					// Each delete has its own try, so one failure does not stop the remaining
					// files.
					try {
						File outFile1 = new File(dir, children[i]);
						boolean success = outFile1.delete();
						LogUploader
								.addLog(TAG,
										"Thumb Deletion : Delete file : " + outFile1.getName() + " is deleted : "
												+ success);
					} catch (Exception e) {
						LogUploader.addLog(TAG, e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, "Thumb Deletion :" + e.getMessage() );
		}
		LogUploader.addLog(TAG, "Thumb Deletion TimeEnd : " + System.currentTimeMillis());
	}

	/**
	 * Works in the internal thumbs folder from getThumbDir and publishes its path in
	 * VMSConstants.vms_dir_path before building any profile path from it.
	 */
	public static void createFolderForImagesInSDCard(Context context,
			int requestCode) {
		File f1 = getThumbDir(context);
		if (f1 != null) {
			VMSConstants.vms_dir_path = f1.getAbsolutePath();
			// 1501: profile image request, 8002: profile image file type
			if (requestCode == 1501) {
				// Only request code 1501 creates the profile image subfolder and sets the profile
				// picture path and a Temp path inside it; other codes only set vms_dir_path.
				File f2 = new File(f1, VMSConstants.profileImagePath);
				if (!f2.exists()) {
					f2.mkdir();
				}
				VMSConstants.profile_pic_full_path = FileDirHandlingUtil
						.getFilePathInVmsDir(VMSConstants.profile_pic_name,
								8002);
				VMSConstants.profile_pic_Temp_name = FileDirHandlingUtil
						.getFilePathInVmsDir("Temp",
								8002);
			}

		}
	}

	/**
	 * This method called to get the full path of file name on vms directory.
	 * 
	 * @param fileName
	 *            String of the file name that need to saved
	 * @param fileType
	 *            type of the file; only 8002 (profile image) is supported
	 * @return String full file path, or empty for other types.
	 */
	public static String getFilePathInVmsDir(String fileName, int fileType) {
		String fileName_full_path = "";
		// Example: with vms_dir_path /d/thumbs and fileName Temp, the result is /d/thumbs/ +
		// profileImagePath + /Temp + picExtension. The result is only as current as vms_dir_path.
		if (fileType == 8002) {
			fileName_full_path = VMSConstants.vms_dir_path + "/"
					+ VMSConstants.profileImagePath + "/" + fileName
					+ VMSConstants.picExtension;
		}
		return fileName_full_path;
	}

}
