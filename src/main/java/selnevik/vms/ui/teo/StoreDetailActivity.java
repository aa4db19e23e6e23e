/*
 * Hosts StoreDetailViewFragment over the whole content area under the tag STORE_VIEW_FRAG and
 * closes itself on a filter.killYourselfNow local broadcast. On every create, the launch intent is
 * passed to the fragment, whether it is new or already held by the fragment manager. The fragment
 * is added only when none exists.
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

public class StoreDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerDataReceiver();

        // Reuses a fragment the manager kept after recreation, so a second copy is not added.
        StoreDetailViewFragment existing = (StoreDetailViewFragment) getSupportFragmentManager().findFragmentByTag("STORE_VIEW_FRAG");
        StoreDetailViewFragment frag = existing != null ? existing : new StoreDetailViewFragment();
        frag.getDataFromIntent(getIntent());
        if (existing == null) {
            ( getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag,"STORE_VIEW_FRAG")).commit();
        }
    }

    private ResultReceiver mReceiver = null;

    /**
     * The close action is the only one registered. The null guard makes repeated calls no-ops
     * until onDestroy clears mReceiver.
     */
    public void registerDataReceiver(){
        if( mReceiver == null){
            mReceiver = new ResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction( "filter.killYourselfNow");
            UtilityFuncsKt.registerLocalBroadcast(this, mReceiver,  intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
        mReceiver = null;
    }

    private String TAG = StoreDetailActivity.class.getSimpleName();
    class ResultReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogUploader.addLog( TAG, "onReceive()  action: "+intent.getAction());
            try{
                // The close action finishes the activity. Any exception, including one from a null
                // action, is logged with its stack trace.
                if( intent.getAction().equalsIgnoreCase("filter.killYourselfNow")){
                    finish();
                }
                else{
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        VMSCParsedResponse vmscpr = (VMSCParsedResponse) bundle.getParcelable("resultMetaData");
                    }
                }
            }
            catch(Exception e){
                LogUploader.addLog( TAG, android.util.Log.getStackTraceString(e));
            }
        }
    }

}
