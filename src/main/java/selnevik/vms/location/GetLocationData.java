/*
 * Decides how to start location listening once the stored preference allows GPS use. With GPS on,
 * it broadcasts registerLocationListener, which LocationProvider.onReceive turns into provider
 * registrations; with GPS off, it first shows a settings prompt. Every method here returns without
 * acting when the preference disallows GPS use.
 */
package selnevik.vms.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

/**
 * Class to request location based on provider availability
 */
public class GetLocationData {

    /**
     * Method to request location data based on provides
     */
    public static void registerLocationListener(final Context context) {
        if (PreferenceUtility.isGPSLocationUseAllowed(context)) {

            // Only the GPS provider is tested, so a device with network location on but GPS off
            // still gets the prompt.
            if (!LocationProvider.isGPSEnabled(context)) {
                GetLocationData.checkGPSAvailabilityAndOpenSettings(context);
            } else {
                callRegisterLocation(context);
            }
        }
    }

    public static void callUnregisterLocation(Context context) {
        if (PreferenceUtility.isGPSLocationUseAllowed(context)) {
            // Handled by LocationProvider, which removes both stored listeners.
            UtilityFuncsKt.sendLocalBroadcast(context, new Intent("unRegisterLocationListener"));
        }
    }

    static void callRegisterLocation(Context context) {
        if (PreferenceUtility.isGPSLocationUseAllowed(context)) {
            UtilityFuncsKt.sendLocalBroadcast(context, new Intent("registerLocationListener"));
        }
    }

    /**
     * Method to check if GPS enabled, if not prompt for GPS settings
     */
    static void checkGPSAvailabilityAndOpenSettings(final Context context) {
        if (PreferenceUtility.isGPSLocationUseAllowed(context)) {

            UIUtil.cancelAllVisibleDialogs(context);

            final Dialog dialog = UIUtil.showInformationDialogBox(context, true);
            TextView title = (TextView) dialog.findViewById(R.id.alert_title);
            title.setText(context.getString(R.string.checkGpsSettings));

            Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_delete);
            cancelBtn.setText(context.getString(R.string.skip));

            Button okBtn = (Button) dialog.findViewById(R.id.ok_delete);
            okBtn.setText(context.getString(R.string.buttonOK));

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Started without a result callback, so returning from settings does not
                    // trigger registration by itself; registerLocationListener has to be called
                    // again.
                    context.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // if location provider not enabled, try network provider
                    callRegisterLocation(context);
                }
            });

            dialog.show();

        }
    }
}
