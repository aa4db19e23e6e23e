/*
 * Lets the app replace the Plot SDK's public token before the SDK starts, using a token stored in
 * app preferences under PlotProjectAccessToken when one exists. When the availability check
 * passes, the callback receives the same config object, so the SDK goes ahead with either the
 * stored token or its default one.
 */
package selnevik.vms.calravik;

import android.widget.Toast;

import com.calravik.retail.android.ConfigHookBroadcastReceiver;
import com.calravik.retail.android.PlotConfiguration;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;

/**
 * Allows you to dynamically load the config before the PlotManager is started.
 * Receives a callback object which you must call back when done.
 * Add <receiver android:name="<Your Class Name>" /> to your AndroidManifest if you use this.
 */
public class CustomConfigHook extends ConfigHookBroadcastReceiver {
	private String TAG = CustomConfigHook.class.getSimpleName();

	@Override
	public void loadConfig(PlotConfiguration config, ConfigHookBroadcastReceiver.LoadConfigCallback callback) {
		// Returns without calling the callback when Plot is unavailable, so loadWithConfig is not
		// reached from here in that case.
		if(AppBasedFunctions.isPlotProjectAvailable()  == false) {
			return;
		}

		LogUploader.addLog(TAG, "Plot Project loadConfig");

		String defaultPlotToken = config.getPublicToken();
		// A non-empty stored token takes precedence over the config's own token; null or empty
		// falls through to the default branch.
		String updatedTokenFromApi = PreferenceUtility.getPrefsForTOApp(getContext(), "PlotProjectAccessToken");
		if (updatedTokenFromApi != null && updatedTokenFromApi.length() > 0) {
			// The toast appears only when teoWhichServer is 0, 1 or 2; the log entry below is
			// written regardless.
			if(VMSConstants.teoWhichServer == 0 || VMSConstants.teoWhichServer == 1 || VMSConstants.teoWhichServer == 2) {
				UIUtil.showToast(getContext(), "Plot New Token Loaded : " + updatedTokenFromApi, Toast.LENGTH_LONG);
			}
			LogUploader.addLog(TAG, "Updated Plot Token : " + updatedTokenFromApi);
			config.setPublicToken(updatedTokenFromApi);
			callback.loadWithConfig(config);
		} else {
			// The default-token toast also requires a logged-in user, which the stored-token toast
			// above does not.
			if(Util.isLoggedIn(getContext())) {
				if(VMSConstants.teoWhichServer == 0 || VMSConstants.teoWhichServer == 1 || VMSConstants.teoWhichServer == 2){
					UIUtil.showToast(getContext(), "Plot Default Token Just Refreshed : " + defaultPlotToken, Toast.LENGTH_LONG);
				}
			}
			LogUploader.addLog(TAG, "Plot Default Token Just Refreshed : " + defaultPlotToken);
			callback.loadWithConfig(config);
		}
	}
}
