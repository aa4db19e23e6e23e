/*
 * Background task that, when built with operation code 1, hands the stored context and extension
 * to FileDirHandlingUtil.deleteParticlarThumbs away from the UI thread; any other code does no
 * work.
 */
package selnevik.vms.util;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs file maintenance work in the background.
 * Operation 1 deletes the thumbnails matching the given extension.
 */
public class AsyncTasks extends AsyncTask<Boolean, Boolean, Boolean> {
	
	Context context=null;
	String extn="";
	int asyncOperation=-1;
	public AsyncTasks(String extn, Context context, int asyncOperation){
		this.extn=extn;
		this.context=context;
		this.asyncOperation=asyncOperation;
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Boolean... params) {
		
		if(asyncOperation==1){
			FileDirHandlingUtil.deleteParticlarThumbs(context, extn);
		}
		
		// Returns true whatever the operation code, so the result does not show whether anything
		// was deleted.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}
}
