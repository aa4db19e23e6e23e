/*
 * Activity that hosts the ProfileView fragment under a header with a back button and an update
 * button. Saving is requested by sending the local broadcast "filter.updateprofilefromhome", and
 * the screen closes with RESULT_OK only when "filter.profileupdatedRefresh" comes back to its
 * receiver. The back button and the hardware back key both go through setConfirmationDialog, whose
 * text and actions depend on boolean extras in the launching intent. The receiver is registered in
 * onCreate and unregistered in onDestroy, and the dialog is dismissed there too.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class ProfileViewActivity extends BaseFragmentActivity
{

    ProfileView view = null;


    /**
     * Holds at most one confirmation dialog; setConfirmationDialog and onDestroy both dismiss the
     * old one before replacing or dropping it.
     */
    private Dialog dialog;

    private String TAG = ProfileViewActivity.class.getSimpleName();
    private ResultReceiver mReceiver = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any findViewById call below, which would otherwise find no views.
        setContentView(R.layout.profile_activity_view);


        GAAnalytics.addPageViewToGA(this, "Profile Registration");

        // Registered before the fragment is added, so the refresh and close broadcasts are
        // received for the whole life of the screen.
        registerDataReceiver();

        if (AppBasedFunctions.isToApplyCustomFont()){
            TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) findViewById(R.id.header_title)), null);
            TypeFaceSettings.INSTANCE.setTypeface(((TextView) findViewById(R.id.update_button)), null);
        }


        ((TextView) findViewById(R.id.header_title)).setText(R.string.toprofile);
        findViewById(R.id.includeBackButtonLyt).setVisibility(View.VISIBLE);
        // The back button never finishes directly; it always opens the confirmation dialog.
        findViewById(R.id.includeBackButtonLyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConfirmationDialog();
            }
        });

        if (AppBasedFunctions.isBluekensApp()){
            (((TextView) findViewById(R.id.update_button))).setBackgroundResource(R.drawable.alert_no_btn);
        } else if (AppBasedFunctions.isLingerieApp()){
            (((TextView) findViewById(R.id.update_button))).setBackgroundResource(0);
        }

        if (AppBasedFunctions.isLineSeparaterVisibleUnderTopBar()) {
            findViewById(R.id.line_view).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.update_button)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The activity does not save anything itself; it only broadcasts the request and
                // waits for "filter.profileupdatedRefresh" to close.
                Intent i = new Intent("filter.updateprofilefromhome");
                UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), i);
            }
        });
        setFragment();
    }


    /**
     * Replaces whatever is in content_frag with a new ProfileView with an empty arguments bundle;
     * since onCreate calls this each time, a recreated activity also gets a fresh fragment.
     */
    void setFragment()
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new ProfileView();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        ft.replace(R.id.content_frag, fragment);
        ft.commit();
    }


    public void registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("filter.killYourselfNow");
            filter.addAction("filter.profileupdatedRefresh");
            filter.addAction("filter.changelanguage");
            UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, filter);
        }
    }


    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        dialog = UIUtil.dismissDialog(dialog);
        super.onDestroy();
        UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
        mReceiver = null;
    }


    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());

            try {
                // Actions are compared case-insensitively; a null action throws inside the try and
                // is only logged.
                if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
                    finish();
                } else if (intent.getAction().equalsIgnoreCase("filter.profileupdatedRefresh")) {
                    // A completed profile update returns RESULT_OK to the caller and closes the
                    // screen.
                    setResultOk();
                } else if (intent.getAction().equalsIgnoreCase("filter.changelanguage")) {
                    ((TextView) findViewById(R.id.header_title)).setText(R.string.toprofile);
                    ((TextView) findViewById(R.id.update_button)).setText(R.string.update);

                } else {

                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        VMSCParsedResponse mReqResp = (VMSCParsedResponse) bundle.getParcelable("resultMetaData");
                    }
                }


            } catch (Exception e) {
                LogUploader.addLog(TAG,(android.util.Log.getStackTraceString(e)));
            }

        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // super is not called, so the default back handling never starts and only the dialog
        // decides whether to close. Every other key is passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setConfirmationDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dismisses any open dialog first, so repeated back presses never stack dialogs. With any of
     * the three launch extras set, the dialog has only OK and Cancel, and OK just closes the
     * screen. Without them it asks to save: Update broadcasts the save request and leaves the
     * screen open, No restarts the app, Cancel only dismisses.
     */
    void setConfirmationDialog() {
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showTeoAlertWindow(ProfileViewActivity.this);

        // Transparent window background so only the dialog layout's own shape is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        // Extras are checked in this order; the first one that is true wins, and every other case
        // falls to the save-confirmation branch.
        if (getIntent().getBooleanExtra("profilefromhomesetting", false)) {
            ((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.profilesave_check);
            ((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.buttonOK);
            ((Button) dialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);
        } else if (getIntent().getBooleanExtra("profilefromservicerequest", false)) {
            ((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.profilesave_check);
            ((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.buttonOK);
            ((Button) dialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);
        } else if (getIntent().getBooleanExtra("profilefromsettings", false)) {
            ((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.profilesave_check);
            ((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.buttonOK);
            ((Button) dialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.profilesave_confirmation);
            ((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.update);
            ((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.no);
            ((Button) dialog.findViewById(R.id.btn_no)).setVisibility(View.VISIBLE);
            ((Button) dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    finishScreen();
                }
            });
        }
        ((Button) dialog.findViewById(R.id.btn_cancel)).setText(R.string.buttonCancel);
        ((Button) dialog.findViewById(R.id.btn_cancel)).setVisibility(View.VISIBLE);
        ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        ((Button) dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

                // Same extra order as when the dialog was built, so the button acts on the label
                // it was given.
                if (getIntent().getBooleanExtra("profilefromhomesetting", false)) {
                    finish();
                    overridePendingTransition(0, 0);
                } else if (getIntent().getBooleanExtra("profilefromservicerequest", false)) {
                    finish();
                    overridePendingTransition(0, 0);
                } else if (getIntent().getBooleanExtra("profilefromsettings", false)) {
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    Intent i = new Intent("filter.updateprofilefromhome");
                    UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), i);
                }
            }
        });
        dialog.show();
    }

    /**
     * Reports success to the caller and closes with no transition animation.
     */
    void setResultOk() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Leaves the screen through Util.restartApp with false instead of finish(), so the caller gets
     * no result.
     */
    void finishScreen() {
        Util.restartApp(ProfileViewActivity.this,false);
    }
}
