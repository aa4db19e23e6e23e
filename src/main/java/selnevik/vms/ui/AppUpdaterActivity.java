/*
 * Handles an app-update prompt: cancels the update notification, then reads a parcelable
 * "resultMetaData" extra from the launching intent. If the metadata is present, it shows a
 * two-button information dialog and stores "1" under "setAppUpdateValue" in the key-value table
 * right after showing it. If the metadata is missing, the activity finishes at once. Both buttons
 * dismiss the dialog and finish the activity; only "update now" also opens the market URL.
 */
package selnevik.vms.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.ui.teo.BaseActivity;
import selnevik.vms.util.UIUtil;

import targeteveryone.teo.R;

/**
 * Class having app upgrade popup related functionality
 */
public class AppUpdaterActivity extends BaseActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The notification is cancelled before the extras are checked, so it is cleared even when
		// the activity finishes without showing the dialog.
		NotificationManager notificationManager = (NotificationManager) getSystemService(
				Context.NOTIFICATION_SERVICE);
		// Cancel app update notification bar
		notificationManager.cancel(VMSConstants.APP_UPDATE_AVAILABLE_NOTIFICATION_BAR_ID);
		final Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, since getExtras() is dereferenced directly; a
		// missing "resultMetaData" key only leads to the else branch.
		final VMSCParsedResponse metaData = (VMSCParsedResponse) extras.getParcelable("resultMetaData");
		if (metaData != null) {
			final Dialog dialog = UIUtil.showInformationDialogBox(this, false);
			((TextView) dialog.findViewById(R.id.alert_title)).setText(getString(R.string.appNewVersion));
			((TextView) dialog.findViewById(R.id.new_version)).setText(getString(R.string.appNewVersionMessage));
			((Button) dialog.findViewById(R.id.cancel_delete)).setText(getString(R.string.appNewVersionUpdateLater));
			((Button) dialog.findViewById(R.id.cancel_delete)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			((Button) dialog.findViewById(R.id.ok_delete)).setText(getString(R.string.appNewVersionUpdateNow));
			((Button) dialog.findViewById(R.id.ok_delete)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The market page is started before finish(), so this activity's stack entry
					// is gone once the user returns.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(VMSConstants.ANDROID_MARKET_URL)));
					dialog.dismiss();
					finish();
				}
			});
			dialog.show();
			// Set app update flag to true
			ContentProviderManager.setValueIntoKeyValueTable(this, "setAppUpdateValue", "1");
		} else {
			// Without metadata there is nothing to show, so the activity ends without any UI.
			finish();
		}

	}

}
