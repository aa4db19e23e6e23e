/*
 * Hosts a MembershipCardFragment that fills the whole screen and hands it the launching intent. It
 * closes itself when the local kill broadcast arrives, with the receiver registered in onCreate
 * and removed in onDestroy.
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

public class MembershipCardDetailActivity extends BaseFragmentActivity{
	
	private String TAG = MembershipCardDetailActivity.class.getSimpleName();
    private ResultReceiver mReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        registerDataReceiver();
        // When the activity is recreated, the fragment restored under this tag is reused rather
        // than added a second time.
        MembershipCardFragment fragment = (MembershipCardFragment) getSupportFragmentManager().findFragmentByTag("MEMBERSHIPCARD_VIEW_FRAG");
        boolean isNewFragment = fragment == null;
        if (isNewFragment)
            fragment = new MembershipCardFragment();
        // Runs before the add transaction is committed, so a new fragment has its data before it
        // is attached; a reused one gets the intent again.
        fragment.getDataFromIntent(getIntent());
        if (isNewFragment)
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "MEMBERSHIPCARD_VIEW_FRAG").commit();
	}

    /**
     * The null check keeps this to one registered receiver per activity instance.
     */
    public void registerDataReceiver() {
        if (mReceiver == null) {

            mReceiver = new ResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("filter.killYourselfNow");
            UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, filter);
        }
    }


    class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
            try {

                // The action is matched without regard to case; plain finish is used here, so the
                // default closing animation plays.
                if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
                    MembershipCardDetailActivity.this.finish();
                } else {

                    //Get the Bundle and process the message
                    Bundle args = intent.getExtras();

                    if (args != null) {
                        //Message type to identify the Message
                        VMSCParsedResponse resultReceived = args.getParcelable("resultMetaData");
                    }
                }

            } catch (Exception e) {
                // Any exception while handling the broadcast is logged with its full stack trace
                // and is not rethrown.
                LogUploader.addLog(TAG, android.util.Log.getStackTraceString(e));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregister the receiver
        UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
        mReceiver = null; 
    }
}
