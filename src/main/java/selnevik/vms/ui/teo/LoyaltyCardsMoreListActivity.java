/*
 * Hosts the LoyaltyCardsMoreList fragment full screen, copying the store-related extras from the
 * launching intent into the fragment's arguments. A local receiver, registered in onCreate and
 * unregistered in onDestroy, closes the activity when a "filter.killYourselfNow" broadcast
 * arrives.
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

public class LoyaltyCardsMoreListActivity extends BaseFragmentActivity {
	
		private String TAG = LoyaltyCardsMoreListActivity.class.getSimpleName();
		private ResultReceiver mReceiver = null;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			registerDataReceiver();
			LoyaltyCardsMoreList fragment=new LoyaltyCardsMoreList();
			Bundle fragBundle=new Bundle();
			Bundle bundle =getIntent().getExtras();
			// Without extras, the fragment still receives a non-null but empty argument bundle.
			if (bundle!=null){
				fragBundle.putBoolean("fromstoredetails", bundle.getBoolean("fromstoredetails",false));
				fragBundle.putInt("storeid", bundle.getInt("storeid",-1));
				fragBundle.putInt("isStoreFollowing", bundle.getInt("isStoreFollowing",0));
			}
			fragment.setArguments(fragBundle);
			// On recreation the fragment manager restores the existing fragment, so it is added
			// only on first creation to avoid a duplicate.
			if (savedInstanceState == null)
				getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment,"LOYALTYCARD_MORE_LIST_FRAG").commit();
		}
		
		public void registerDataReceiver(){
			// Guarded so that only one receiver is registered until onDestroy clears it.
			if (mReceiver == null) {
				mReceiver = new ResultReceiver();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("filter.killYourselfNow");
				UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, intentFilter);
			}
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
			mReceiver=null;
		}
		
		class ResultReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
				try {
					// Any other sender can close this screen by broadcasting this action.
					if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
						finish();
					}else{
						Bundle bundle =intent.getExtras();
						if (bundle != null ){
							VMSCParsedResponse vmscParsedResponse=(VMSCParsedResponse)bundle.getParcelable("resultMetaData");
						}
					}
				} catch (Exception e) {
					LogUploader.addLog(TAG, android.util.Log.getStackTraceString(e));
				}
			}
		}

}
