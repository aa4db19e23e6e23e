/*
 * Short-lived entry point for share intents that shows at most one toast and always finishes
 * inside onCreate with no transition animation. For ACTION_SEND, the toast depends on whether
 * sharing from outside is enabled. Any other action, including none, closes without a message.
 */
package selnevik.vms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import selnevik.vms.ui.teo.BaseActivity;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.UIUtil;

import targeteveryone.teo.R;

public class ManageGalleryShareVMSActivity extends  BaseActivity {
	private String TAG=ManageGalleryShareVMSActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String action = getIntent().getAction();

		// Called on the constant, so a null action safely compares as false.
		if (Intent.ACTION_SEND.equalsIgnoreCase(action)) {

			if (AppBasedFunctions.isSharingFromOutSideEnabled()) {
				UIUtil.showToast(ManageGalleryShareVMSActivity.this,
						getString(R.string.loginmadatory6),
						Toast.LENGTH_SHORT
						);
				finish();
				overridePendingTransition(0, 0);
				return;

			} else {
				UIUtil.showToast(ManageGalleryShareVMSActivity.this, getString(R.string.invalid_app), Toast.LENGTH_SHORT);

			}
		}
		// Reached for non-send actions and for the disabled-sharing branch.
		finish();
		overridePendingTransition(0, 0);


	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	protected void onPause() {
		super.onPause();
	}

}
