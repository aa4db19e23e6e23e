package selnevik.vms.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;

import targeteveryone.teo.R;

/**
 * Dialog and code for asking the user to rate the app. The dialog is shown once the next reminder
 * time stored in the shared preferences has passed.
 */
public class AppRate implements android.content.DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {

	/**
	 * Shared preferences.
	 */
	private SharedPreferences preferences;

	/**
	 * The host activity.
	 */
	private Activity hostActivity;

	/**
	 * Dialog currently on screen; kept so a repeat call to showDefaultDialog dismisses it before
	 * building a new one.
	 */
	private AlertDialog alt = null;

	/**
	 * Class TAG.
	 */
	private static final String TAG = "AppRater";

	/**
	 * Stored minimum number of application launches before prompting.
	 */
	private long minLaunchesUntilPrompt = 10;

	/**
	 * Stored minimum number of days after first launch before prompting.
	 */
	private long minDaysUntilPrompt = 7;

	public AppRate(Activity hostActivity) {
		this.hostActivity = hostActivity;
		// Rating state lives in the shared "account_data" file, the same file reset() clears.
		preferences = hostActivity.getSharedPreferences("account_data", Context.MODE_PRIVATE);
	}

	/**
	 * Reset method to clear all the shared preferences
	 * 
	 * @param context
	 */
	public static void reset(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("account_data", Context.MODE_PRIVATE);
		// clear() removes every key in "account_data", not only the rating keys written by this
		// class.
		prefs.edit().clear().commit();
		LogUploader.addLog(TAG, "Cleared AppRate shared preferences.");
	}

	/**
	 * Stores the minimum number of times the user must have launched the app before being asked to
	 * rate the app.
	 * 
	 * @param minLaunchesUntilPrompt (minimum number of times user must have launched the app); must
	 *            be 0 or greater
	 * @return this AppRate object.
	 */
	public AppRate setMinLaunchesUntilPrompt(final long minLaunchesUntilPrompt) {
		this.minLaunchesUntilPrompt = minLaunchesUntilPrompt;
		return this;
	}

	/**
	 * Stores the minimum number of days which must pass before the user is asked to rate the app;
	 * minimum is calculated from the first date the app is launched by this user.
	 * 
	 * @param minDaysUntilPrompt (minimum days which must pass before the user is asked to rate the
	 *            app); must be 0 or greater
	 * @return this AppRate object.
	 */
	public AppRate setMinDaysUntilPrompt(final long minDaysUntilPrompt) {
		this.minDaysUntilPrompt = minDaysUntilPrompt;
		return this;
	}

	/**
	 * Opens the market page directly or counts the launch and shows the rate dialog when due.
	 * 
	 * @param fromPushNotification true to open the market page directly and mark the app as rated
	 */
	public void init(final boolean fromPushNotification) {
		LogUploader.addLog(TAG, "Init AppRate");
		final SharedPreferences.Editor editor = preferences.edit();

		// This path opens the market and marks the app rated without counting a launch or showing
		// the dialog.
		if (fromPushNotification) {
			// Mark that the person has rated.
			hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(VMSConstants.ANDROID_MARKET_URL)));
			editor.putBoolean("app_rated", true);
			// App_rated for this version is set to true
			editor.putBoolean("app_rated_for_this_version", true);
		} else {
			// Return if the user doesn't want to be reminded again. or if the user has already
			// rated for this version
			if (preferences.getBoolean("dont_show_again", false)
					|| preferences.getBoolean("app_rated_for_this_version", false)) {
				// Returning here skips the commit below, so nothing is written.
				return;
			}

			// Increment launch counter and record the first launch time.
			editor.putLong("launch_count", preferences.getLong("launch_count", 0) + 1);
			// A stored 0 means no first launch has been recorded yet. The next reminder time
			// starts at that same moment.
			if (Long.valueOf(preferences.getLong("date_firstlaunch", 0)) == 0) {
				final Long launchTime = System.currentTimeMillis();
				editor.putLong("date_firstlaunch", launchTime);
				editor.putLong("date_nextlaunch", launchTime);
			}

			// Check to see if the current time has passed the next reminder time.
			if (System.currentTimeMillis() >= preferences.getLong("date_nextlaunch", 0)) {
				showDefaultDialog();
			}
		}
		// Commit changes.
		editor.commit();
	}

	/**
	 * Shows the rate app dialog, dismissing a previously shown one.
	 */
	private void showDefaultDialog() {
		LogUploader.addLog(TAG, "Create default dialog.");
		if (alt != null && alt.isShowing()) {
			alt.dismiss();
		}
		final String title;
		// A user who rated in an earlier version gets a different title from one who never rated.
		if (preferences.getBoolean("app_rated", false)) {
			title = hostActivity.getResources().getString(R.string.updaterateapptext);
		} else {
			title = hostActivity.getResources().getString(R.string.rateapptext) + "  \""
					+ hostActivity.getResources().getString(R.string.rate_dialog_app_name) + "\"";
		}
		final String message = hostActivity.getResources().getString(R.string.rateapptext1)
				+ hostActivity.getResources().getString(R.string.rate_dialog_app_name)
				+ hostActivity.getResources().getString(R.string.rateapptext2);
		final String rate = hostActivity.getResources().getString(R.string.rateapptext3);
		final String remindMe = hostActivity.getResources().getString(R.string.rateapptext4);
		final String noThanks = hostActivity.getResources().getString(R.string.rateapptext5);

		final AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
		alt = builder.setTitle(title)
				.setMessage(message)
				.setPositiveButton(rate, this)
				.setNegativeButton(noThanks, this)
				.setNeutralButton(remindMe, this)
				.setOnCancelListener(this)
				.create();

		// Back key postpones the next prompt like "remind me later"
		alt.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					final SharedPreferences.Editor editor = preferences.edit();
					// Adds seven days per counted launch, computed in long because the first
					// factor is a long. For example, launch_count 3 adds 3 × 604,800,000 =
					// 1,814,400,000 ms (21 days).
					editor.putLong("date_nextlaunch", preferences.getLong("date_nextlaunch", 0)
							+ preferences.getLong("launch_count", 0) * 7 * 24 * 60 * 60 * 1000);
					editor.commit();
					alt.dismiss();
				}

				// The key event is not consumed, so the dialog's own back handling still runs
				// afterwards.
				return false;
			}
		});

		alt.show();
	}

	/**
	 * When user cancels, set counter to zero.
	 */
	@Override
	public void onCancel(final DialogInterface dialog) {
		// Cancelling restarts the first-launch time and the launch count but leaves
		// date_nextlaunch as it is. A later "remind me" then adds nothing until launches are
		// counted again.
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("date_firstlaunch", System.currentTimeMillis());
		editor.putLong("launch_count", 0);
		editor.commit();
	}

	/**
	 * Cleans the preferences.
	 */
	public void onClean() {
		// Clears every flag that stops prompting, so the dialog can appear again. date_nextlaunch
		// is kept.
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("date_firstlaunch", System.currentTimeMillis());
		editor.putLong("launch_count", 0);
		editor.putBoolean("dont_show_again", false);
		editor.putBoolean("app_rated", false);
		editor.putBoolean("app_rated_for_this_version", false);
		editor.commit();
	}

	/**
	 * Handles the dialog buttons: positive - rate now, negative - no thanks, neutral - remind me
	 * later.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		final SharedPreferences.Editor editor = preferences.edit();
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(VMSConstants.ANDROID_MARKET_URL)));
			// Mark that the person has rated.
			editor.putBoolean("app_rated", true);
			// App_rated for this version is set to true
			editor.putBoolean("app_rated_for_this_version", true);
			break;
		case DialogInterface.BUTTON_NEUTRAL: // skip rating
			// Postpone the next prompt by seven days per counted launch
			editor.putLong("date_nextlaunch", preferences.getLong("date_nextlaunch", 0)
					+ preferences.getLong("launch_count", 0) * 7 * 24 * 60 * 60 * 1000);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			editor.putBoolean("dont_show_again", true);
			break;
		}
		editor.commit();
		// Dismissed only after the choice is committed.
		dialog.dismiss();
	}

	/**
	 * Has no effect.
	 * 
	 * @param showIfAppHasCrashed
	 * @return this AppRate object.
	 */
	public AppRate setShowIfAppHasCrashed(final boolean showIfAppHasCrashed) {
		return this;
	}
}
