package selnevik.vms.ui.teo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.util.UtilityFuncsKt;

/**
 * Launch Loyalty card screen for parsed response from intent obj
 */
public class LoyaltyCardDetailActivity extends BaseFragmentActivity {
	private String TAG = LoyaltyCardDetailActivity.class.getSimpleName();
	private ResultReceiver mReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered before the fragment is added, so a kill broadcast closes this screen from
		// creation on.
		registerDataReceiver();
		
		// The fragment gets its data straight from the intent, not through setArguments.
		LoyaltyCardDetailViewFragment frag = (LoyaltyCardDetailViewFragment) getSupportFragmentManager().findFragmentByTag("LOYALTYCARD_VIEW_FRAG");
		boolean isNewFragment = frag == null;
		if (isNewFragment)
			frag = new LoyaltyCardDetailViewFragment();
		frag.getDataFromIntent(getIntent());
		/**Inflating the loyalty card detail fragment into the base content "Android.R.id.content" layout */
		if (isNewFragment) getSupportFragmentManager().beginTransaction().
				add(android.R.id.content, frag,"LOYALTYCARD_VIEW_FRAG").commit();
		
	}
	/**
	 * Registering the broadcast filter for killing this activity instance
	 */
	public void registerDataReceiver() {
		if (mReceiver == null){
			mReceiver = new ResultReceiver();
		    IntentFilter intentFilter = new IntentFilter();
		    intentFilter.addAction("filter.killYourselfNow");
		    UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, intentFilter);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		/**un-registering the broadcast filter for killing this activity instance */
		UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
		// Cleared so that registerDataReceiver would register a new receiver.
		mReceiver = null;
	}
	/**
	 * 	 Broadcast receiver that finishes this activity on the kill broadcast.
	 */
	class ResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
			// Any exception in handling, such as a broadcast with no action, is logged and not
			// rethrown.
			try {
				if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
					finish();
				} else {
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						VMSCParsedResponse parsedResponse = bundle.getParcelable("resultMetaData");
					}
				}
			} catch (Exception exp) {
				LogUploader.addLog(TAG, android.util.Log.getStackTraceString(exp));
			}
		}
		
	}
}
