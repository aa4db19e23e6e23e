/*
 * Callbacks a dialog reports through: completion with or without a request code, errors, and
 * cancellation.
 */
package selnevik.vms.dialoghandler;

import android.os.Bundle;

public interface DialogListener {

	public void onComplete(Bundle values);
	
	public void onComplete(Bundle values, int requestCode);

	public void onError(ErrorHandler e);

	public void onCancel();

	public void onDialogError(DialogError e);

}
