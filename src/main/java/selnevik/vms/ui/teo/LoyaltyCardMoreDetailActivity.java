/*
 * Hosts LoyaltyCardMoreDetailViewFragment full-screen under a fixed tag, hands it the launch
 * intent, and finishes when a filter.killYourselfNow local broadcast arrives. The receiver is
 * registered in onCreate and unregistered in onDestroy.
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

public class LoyaltyCardMoreDetailActivity  extends BaseFragmentActivity {
	
	private String TAG = LoyaltyCardMoreDetailActivity.class.getSimpleName();
	private ResultReceiver mReceiver = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerDataReceiver();

		// After recreation the fragment manager has already restored the fragment, without the
		// fields getDataFromIntent sets, so it is given the intent again instead of adding a copy.
		LoyaltyCardMoreDetailViewFragment loyaltycardmorefragment = (LoyaltyCardMoreDetailViewFragment) getSupportFragmentManager().findFragmentByTag("LOYALTYCARD_MORE_VIEW_FRAG");
		boolean isNewFragment = loyaltycardmorefragment == null;
		if (isNewFragment)
			loyaltycardmorefragment = new LoyaltyCardMoreDetailViewFragment();
		loyaltycardmorefragment.getDataFromIntent(getIntent());
		if (isNewFragment)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, loyaltycardmorefragment, "LOYALTYCARD_MORE_VIEW_FRAG").commit();
	}
	
	
	
	/**
	 * Registers the receiver for the kill broadcast.
	 */
	public void registerDataReceiver() {
		// The null check keeps one receiver per activity; onDestroy unregisters it and clears the
		// field.
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("filter.killYourselfNow");
			UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, filter);
		}
	}


	protected void onDestroy() {
		super.onDestroy();
		UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
		mReceiver = null;
	}
	
	/**
	 * Handles broadcasts for this screen; finishes it on the kill broadcast.
	 */
	class ResultReceiver extends BroadcastReceiver
	{		
		public void onReceive(Context context, Intent intent) {
			LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
			// Any exception while handling, such as an intent without an action, is logged with
			// its stack trace instead of being thrown.
			try {
				if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
					
					// The kill broadcast closes the activity, which also destroys its fragment.
					finish();
				}

				else {
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						final VMSCParsedResponse response = bundle.getParcelable("resultMetaData");
					}

				}

			} catch (Exception ex) {
				LogUploader.addLog(TAG, android.util.Log.getStackTraceString(ex));
			}
		}


	}
}
