/*
 * Shows an employee's details by placing EmployeeDetailViewFragment in the content area and
 * handing it the launch intent. After the activity is recreated, the fragment the system restored
 * is found by its tag and reused, so a second one is never added. A local broadcast receiver is
 * registered in onCreate and removed in onDestroy, and the "filter.killYourselfNow" action closes
 * the activity.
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

public class EmployeeDetailActivity extends BaseFragmentActivity {
	

	private String TAG = EmployeeDetailActivity.class.getSimpleName();
	private ResultReceiver mReceiver = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerDataReceiver();
        // Looking up by tag finds the fragment restored after a configuration change, so only a
        // missing fragment gets added.
        EmployeeDetailViewFragment newFragment = (EmployeeDetailViewFragment) getSupportFragmentManager().findFragmentByTag("EMPLOYEE_VIEW_FRAG");
        boolean isNewFragment = newFragment == null;
        if (isNewFragment)
            newFragment = new EmployeeDetailViewFragment();
        // Both new and reused fragments get the current intent's data.
        newFragment.getDataFromIntent(getIntent());
        
        if (isNewFragment)
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, newFragment,"EMPLOYEE_VIEW_FRAG").commit();
        
    }
    
    public void registerDataReceiver() {
         // The null check keeps a repeat call from registering a second receiver.
         if (mReceiver == null) {
             mReceiver = new ResultReceiver();
             IntentFilter mFilter = new IntentFilter();
             mFilter.addAction("filter.killYourselfNow");
             UtilityFuncsKt.registerLocalBroadcast(EmployeeDetailActivity.this, mReceiver, mFilter);
         }
 
       }
    
  
    @Override
     protected void onDestroy() {
         super.onDestroy();
         UtilityFuncsKt.unregisterLocalBroadcast(EmployeeDetailActivity.this,mReceiver);
         // Clearing the field lets a later registerDataReceiver call register a fresh receiver.
         mReceiver = null;
     }
  
    class ResultReceiver extends BroadcastReceiver {
  
         @Override
         public void onReceive(Context context, Intent intent) {
              LogUploader.addLog(TAG, "onReceive()  action: "+intent.getAction());
             // Any exception, including one from a null action, is only logged, so a bad broadcast
             // cannot crash the activity.
             try{
                  if(intent.getAction().equalsIgnoreCase("filter.killYourselfNow")){
                	  EmployeeDetailActivity.this.finish();
                  }else {
                       Bundle bundle = intent.getExtras();
                       if (bundle != null) {
                            VMSCParsedResponse response = bundle.getParcelable("resultMetaData");
                      }
                 
                  }
             }catch (Exception e) {
            	 LogUploader.addLog(TAG, android.util.Log.getStackTraceString(e));
             }
         }
    }
}
