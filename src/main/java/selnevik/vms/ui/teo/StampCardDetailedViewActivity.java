/*
 * Hosts StampCardDetailViewFragment over the whole content area under the tag STAMP_VIEW_FRAG and
 * hands the launch intent to it. It forwards camera permission results to the fragment and
 * finishes itself on a filter.killYourselfNow local broadcast. When the activity is recreated, the
 * fragment manager already holds the fragment, so only its data is refreshed from the intent
 * instead of adding a second copy.
 */
package selnevik.vms.ui.teo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.List;

public class StampCardDetailedViewActivity extends BaseFragmentActivity {

    private String TAG = StampCardDetailedViewActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerDataReceiver();

        // Fragment lookups inside the fragment's pager adapter depend on this exact tag.
        StampCardDetailViewFragment frag = (StampCardDetailViewFragment) getSupportFragmentManager().findFragmentByTag("STAMP_VIEW_FRAG");
        if (frag != null) {
            frag.getDataFromIntent(getIntent());
            return;
        }
        // getDataFromIntent runs before the commit, so the fragment's fields are set before its
        // view is created.
        frag = new StampCardDetailViewFragment();
        frag.getDataFromIntent(getIntent());
        ( getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag,"STAMP_VIEW_FRAG")).commit();

    }

    private ResultReceiver mReceiver = null;

    /**
     * Listens only for the close action. A repeated call does nothing until onDestroy clears
     * mReceiver.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 11034, the app local language is written again through
        // PreferenceUtility, which the fragment does as well.
        if(requestCode==11034)
        {
            PreferenceUtility.setAppLocalLanguage(this, "", null);
        }
    }


    // Forwards the camera permission result to the stamp card fragment
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if(requestCode == 10001 ){

            List<Fragment> list = getSupportFragmentManager().getFragments();
            if(list != null ){
                // Only the first StampCardDetailViewFragment found receives the result, and null
                // entries in the list are skipped.
                for (Fragment frag : list) {
                    if(frag != null && frag instanceof StampCardDetailViewFragment ){
                        ((StampCardDetailViewFragment)frag).onRequestPermissionsResult(requestCode, permissions, grantResults);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and clears the field, matching registerDataReceiver's null
        // guard.
        UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
        mReceiver = null;
    }


    class ResultReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogUploader.addLog( TAG, "onReceive()  action: "+intent.getAction());
            try{
                // The close action finishes the activity. Exceptions, including one from a null
                // action, are logged and swallowed.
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
