/*
 * Builds a settings screen with three buttons for language, app notification and campaign
 * settings, each opening LaunchFromStoreDetailActivity with a different "whichViewforstore"
 * number. onCreateView inflates the layout, hides its header, registers a receiver for the
 * "filter.changelanguage" action and wires the buttons, and onDestroy unregisters that receiver.
 * When the language action arrives, the receiver reloads the three button labels from string
 * resources so they show the current language without rebuilding the view. The receiver reads
 * screenview, so it depends on onCreateView having inflated it first.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class Settings_Other_Fragment extends BaseFragment {

    /**
     * Kept as a field because the receiver looks up the buttons in it long after onCreateView
     * returns.
     */
    View screenview = null;
    Dialog dialog = null;
    /**
     * Taken from getActivity() in onCreateView and reused by the click handlers and by the
     * unregister call in onDestroy.
     */
    Context context = null;
    private String TAG = ManageSpaceFragment.class.getSimpleName();
    /**
     * Null means no receiver is registered; registerDataReceiver checks it to avoid a second
     * registration, and onDestroy clears it after unregistering.
     */
    private ResultReceiver mReceiver = null;

    public Settings_Other_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Inflated without a parent, so no layout params from the container are applied to the
        // root.
        screenview = inflater.inflate(R.layout.settings_other_frag_view, null);

        GAAnalytics.addPageViewToGA(context, "Settings Other Screen");

        RelativeLayout header_layout = (RelativeLayout) screenview.findViewById(R.id.header_layout);
        header_layout.setVisibility(View.GONE);

        registerDataReceiver();

        Button language_button = (Button) screenview.findViewById(R.id.language_button);

        // TextView runs its filters on text passed to setText, so these labels stay upper-case,
        // including when the receiver sets them again later.
        InputFilter[] filterallcaps = new InputFilter[1];
        filterallcaps[0] = new InputFilter.AllCaps();
        language_button.setFilters(filterallcaps);

        Button app_notification = (Button) screenview.findViewById(R.id.app_notification);
        app_notification.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        Button campaignsetBtnView = (Button) screenview.findViewById(R.id.campaign_settings);
        campaignsetBtnView.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        language_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, LaunchFromStoreDetailActivity.class);
                // The extra is the only difference between the three buttons' intents: 12 here, 13
                // for app notification and 11 for campaign settings.
                i.putExtra("whichViewforstore", 12);
                startActivity(i);

            }
        });

        app_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, LaunchFromStoreDetailActivity.class);
                i.putExtra("whichViewforstore", 13);
                startActivity(i);

            }
        });

        campaignsetBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, LaunchFromStoreDetailActivity.class);
                i.putExtra("whichViewforstore", 11);
                startActivity(i);

            }
        });
        return screenview;
    }


    @Override
    public void onResume() {

        super.onResume();

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;

    }


    /**
     * Create a local broadcast receiver which gets triggered if there is a new data available
     */
    public void registerDataReceiver() {
        // onCreateView can run more than once on the same fragment instance, and this check keeps
        // it to one registration.
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter filter = new IntentFilter();
            // This is the only action added to the filter.
            filter.addAction("filter.changelanguage");
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
        }
    }


    class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent serverResponseIntent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + serverResponseIntent.getAction());
            try {
                if (serverResponseIntent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
                    // nothing to do for this action
                } else if (serverResponseIntent.getAction().equalsIgnoreCase("filter.changelanguage")) {

                    // The buttons are looked up again because they were locals in onCreateView,
                    // and setText with a resource id resolves the string for the current
                    // configuration.
                    Button language_button = (Button) screenview.findViewById(R.id.language_button);
                    language_button.setText(R.string.language);

                    Button campaignsetBtnView = (Button) screenview.findViewById(R.id.campaign_settings);
                    campaignsetBtnView.setText(R.string.campaign_settings_frag);

                    Button app_notification = (Button) screenview.findViewById(R.id.app_notification);
                    app_notification.setText(R.string.app_notification);

                } else {

                    Bundle mBundle = serverResponseIntent.getExtras();
                    if (mBundle != null) {
                        VMSCParsedResponse pResp = (VMSCParsedResponse) mBundle.getParcelable("resultMetaData");
                    }
                }
            } catch (Exception e) {
                // A null action makes equalsIgnoreCase throw, and that or any other exception is
                // logged with its stack trace instead of leaving onReceive.
                LogUploader.addLog(TAG, Log.getStackTraceString(e));
            }
        }
    }

    void getDataFromIntent(Intent intent) {
    }


}
