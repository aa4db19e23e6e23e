/*
 * Checks Android runtime permissions and explains to the user why a permission is needed. Both
 * public entry points first call requestPermissions. With its last flag false, that call only
 * reports whether the permission is held; with the flag true, it also asks the system.
 * showTeoPermissionWindow builds an explanation dialog whose OK button and back key start the
 * system request. setPermissionResult re-checks and, on refusal, shows an indefinite snackbar
 * whose action asks again. getPermissionSnackBarString supplies the text for both.
 */
package selnevik.vms.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;

import selnevik.vms.log.LogUploader;

import targeteveryone.teo.R;

public class PermissionManager {
	/**
	 * Tag for the LogUploader entries written by setPermissionResult.
	 */
	private static final String TAG = PermissionManager.class.getSimpleName();

	/**
	 * Returns null when the permission is already held or the device is below Android M. Otherwise
	 * it returns a configured dialog that the caller still has to show, because show() is never
	 * called here. Touch outside and cancel are both disabled, so the dialog closes only through
	 * OK or the back key.
	 */
	public static Dialog showTeoPermissionWindow(final Context context,
			final String permission, final View view,
			final int permissionRequestCode) {
		if (!requestPermissions(context, view, permissionRequestCode,
				permission, false)) {
			final Dialog dialog;
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.information_dialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			((TextView) dialog.findViewById(R.id.alert_title))
					.setVisibility(View.VISIBLE);
			((TextView) dialog.findViewById(R.id.alert_title))
					.setText(R.string.app_permission);
			if (AppBasedFunctions.isToApplyCustomFont()) {
				TypeFaceSettings.INSTANCE.setTypeface(
						(TextView) dialog.findViewById(R.id.alert_title), null);
				TypeFaceSettings.INSTANCE.setTypeface(
						(TextView) dialog.findViewById(R.id.new_version), null);
				TypeFaceSettings.INSTANCE.setTypeface(null,
						(Button) dialog.findViewById(R.id.ok_delete));
				TypeFaceSettings.INSTANCE.setTypeface(null,
						(Button) dialog.findViewById(R.id.cancel_delete));
				TypeFaceSettings.INSTANCE.setTypeface(null,
						(Button) dialog.findViewById(R.id.disable_dialog));
			}
			((Button) dialog.findViewById(R.id.ok_delete))
					.setText(R.string.buttonOK);
			((Button) dialog.findViewById(R.id.cancel_delete))
					.setText(R.string.buttonCancel);
			((Button) dialog.findViewById(R.id.cancel_delete))
					.setVisibility(View.GONE);
			((TextView) dialog.findViewById(R.id.new_version))
					.setText(getPermissionSnackBarString(permission, true));
			((Button) dialog.findViewById(R.id.cancel_delete))
					.setOnClickListener(new View.OnClickListener() {
						// Cancel is set to GONE above, so this path runs only if its visibility
						// changes. It skips the request and shows the snackbar, whose own action
						// can still ask.
						public void onClick(View v) {
							showSnackBar(view, context,
									getPermissionSnackBarString(permission,
											false), permission);
							dialog.dismiss();
						}
					});
			((Button) dialog.findViewById(R.id.ok_delete))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Passing true starts the system prompt with the caller's request
							// code. The user's answer arrives later in the Activity's permission
							// callback, not here.
							requestPermissions(context, view,
									permissionRequestCode, permission, true);
							dialog.dismiss();
						}
					});
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent arg2) {
					// Back acts like OK. setCancelable(false) keeps the dialog from closing by
					// itself, so it is dismissed by hand here. Returning false leaves the key
					// event unconsumed.
					if ((keyCode == KeyEvent.KEYCODE_BACK)) {
						requestPermissions(context, view,
								permissionRequestCode, permission, true);
						arg0.dismiss();
					}
					return false;
				}
			});
			return dialog;
		}
		return null;
	}

	/**
	 * Returns true if the permission is held, without prompting; otherwise it logs and shows the
	 * retry snackbar.
	 */
	public static boolean setPermissionResult(Context context, View view,
			String permission, int permissionRequestCode) {
		if (requestPermissions(context, view, permissionRequestCode,
				permission, false)) {
			LogUploader.addLog(TAG, "Permission granted");
			return true;
		} else {
			LogUploader.addLog(TAG, "Permission not granted");
			showSnackBar(view, context, getPermissionSnackBarString(permission,
					false), permission);
			return false;
		}
	}

	/**
	 * ret true picks the dialog instruction and false picks the snackbar text, but every branch
	 * sets both to the same resource. Both location permissions share one message. Any permission
	 * not listed yields 0.
	 */
	static int getPermissionSnackBarString(String permission, boolean ret) {
		int snackBarTitle = 0;
		int instructionTitle = 0;
		if (permission.equalsIgnoreCase(Manifest.permission.READ_SMS)) {
			snackBarTitle = R.string.sms_permission;
			instructionTitle = R.string.sms_permission;
		} else if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
			snackBarTitle = R.string.camera_permission;
			instructionTitle = R.string.camera_permission;
		} else if (permission
				.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
			snackBarTitle = R.string.sdcard_permission;
			instructionTitle = R.string.sdcard_permission;
		} else if (permission
				.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)
				|| permission
						.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
			snackBarTitle = R.string.location_permission;
			instructionTitle = R.string.location_permission;
		} else if (permission
				.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
			snackBarTitle = R.string.phone_permission;
			instructionTitle = R.string.phone_permission;

		}
		if (ret) {
			return instructionTitle;
		} else {
			return snackBarTitle;
		}
	}

	/**
	 * Returns true below Android M, where permissions are granted at install, or when
	 * checkSelfPermission reports the permission granted. Otherwise it returns false. When
	 * showdialog is true it also requests the permission with id as the request code, and con must
	 * then be an Activity. The result stays false even after asking, because the answer comes back
	 * asynchronously.
	 */
	static boolean requestPermissions(final Context con, View view,
			final int id, final String permission, boolean showdialog) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		if (con.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			if (showdialog) {
				ActivityCompat
						.requestPermissions((Activity) con,
								new String[] { permission }, id);
			}
			return false;
		}
		return true;
	}

	/**
	 * The snackbar stays until it is dismissed or its action is tapped. The action always requests
	 * with request code 1, not the caller's code, so its result reaches the Activity under 1.
	 */
	static void showSnackBar(final View view, final Context con,
			final int snackBarTitle, final String permission) {
		Snackbar.make(view, snackBarTitle, Snackbar.LENGTH_INDEFINITE)
				.setAction(android.R.string.ok, new View.OnClickListener() {
					@TargetApi(Build.VERSION_CODES.M)
					@Override
					public void onClick(View v) {
						// Request the permission
						ActivityCompat.requestPermissions((Activity) con,
								new String[] { permission },
								1);

					}

				}).show();
	}
}
