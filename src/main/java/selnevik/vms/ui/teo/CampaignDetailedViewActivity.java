/*
 * Hosts one CampaignDetailFragment in the content area and closes itself when the local broadcast
 * "filter.killYourselfNow" arrives. onCreate reuses a fragment the fragment manager restored and
 * passes it the launching intent in both cases. It adds the fragment only when newly created, so
 * recreation does not stack a second copy. Back presses go to the fragment first.
 */
package selnevik.vms.ui.teo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.util.UtilityFuncsKt;

public class CampaignDetailedViewActivity extends BaseFragmentActivity {

	CampaignDetailFragment campFrag = null;
	private String TAG = CampaignDetailedViewActivity.class.getSimpleName();
	private ResultReceiver mReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerDataReceiver();

		// After recreation the fragment manager has already restored the fragment.
		if (getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof CampaignDetailFragment)
			campFrag = (CampaignDetailFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		// True on first launch; false after recreation, when the restored fragment is reused.
		boolean isNewFragment = campFrag == null;
		if (isNewFragment)
			campFrag = new CampaignDetailFragment();
		// Runs for restored fragments too, so they always see the current intent.
		campFrag.getDataFromIntent(getIntent());

		if (isNewFragment)
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, campFrag).commit();

	}

	@Override
	public void onBackPressed() {

		// The fragment returns true when it handled back itself; only false lets the activity
		// close.
		if (!campFrag.onBackPressed())
			super.onBackPressed();
	}

	public void registerDataReceiver() {
		// Registers at most once; onDestroy unregisters it and clears the field.
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("filter.killYourselfNow");
			UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
		mReceiver = null;
	}

	class ResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
			try {
				if (intent.getAction().equalsIgnoreCase(
						"filter.killYourselfNow")) {

					// Finishing here also triggers onDestroy, which unregisters this receiver.
					CampaignDetailedViewActivity.this.finish();
				} else {

					Bundle extra = intent.getExtras();
					if (extra != null) {
						VMSCParsedResponse result = extra
								.getParcelable("resultMetaData");
					}

				}
			} catch (Exception e) {
				LogUploader.addLog(TAG, android.util.Log.getStackTraceString(e));
			}

		}
	}
}
