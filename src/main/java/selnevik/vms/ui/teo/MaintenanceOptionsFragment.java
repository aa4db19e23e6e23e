/*
 * Shows three request buttons (maintenance, repair and damage), each of which opens
 * MaintenanceRepairDetailsActivity with a numeric mode, plus info icons that pop up a one-button
 * alert with explanatory text. onCreateView first captures the hosting activity as the context,
 * logs a page view, registers a local broadcast receiver and only then wires the views, because
 * every later step uses that context. The receiver stays registered until onDestroy, which
 * unregisters it and clears the field. The dialog field holds the current info alert, so a new
 * alert replaces the old one.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class MaintenanceOptionsFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout, assigned before initializeView looks up any button or icon
     * inside it.
     */
    View screenview = null;
    Button requestMaintenance, requestRepair, requestDamage;
    Dialog dialog = null;
    /**
     * Hosting activity captured in onCreateView; used to build intents and dialogs and to register
     * and unregister the receiver.
     */
    Context context = null;
    private String TAG = MaintenanceOptionsFragment.class.getSimpleName();
    /**
     * Null means no receiver is registered; registerDataReceiver checks it and onDestroy resets
     * it.
     */
    private ResultReceiver mReceiver = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Inflated with a null parent, so it is not attached here; the returned view is attached
        // by the fragment manager.
        screenview = inflater.inflate(R.layout.maintenance_options, null);
        GAAnalytics.addPageViewToGA(context, "Maintenance Options");
        // Must come after context is set, since registration uses it.
        registerDataReceiver();
        initializeView();
        return screenview;
    }

    void initializeView() {
        requestMaintenance = (Button) screenview.findViewById(R.id.request_maintenance);
        requestRepair = (Button) screenview.findViewById(R.id.request_repair);
        requestDamage = (Button) screenview.findViewById(R.id.request_damage);
        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypefaceBold(null, requestMaintenance);
            TypeFaceSettings.INSTANCE.setTypefaceBold(null, requestRepair);
            TypeFaceSettings.INSTANCE.setTypefaceBold(null, requestDamage);
        }

        // All three buttons share this fragment's onClick, which tells them apart by view id.
        requestMaintenance.setOnClickListener(MaintenanceOptionsFragment.this);
        requestRepair.setOnClickListener(MaintenanceOptionsFragment.this);
        requestDamage.setOnClickListener(MaintenanceOptionsFragment.this);

        ((ImageView) screenview.findViewById(R.id.request_maintenance_info)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showInformation(getString(R.string.info_request_maintenance));
            }
        });
        ((ImageView) screenview.findViewById(R.id.request_repair_info)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showInformation(getString(R.string.info_request_repair));
            }
        });
        ((ImageView) screenview.findViewById(R.id.request_damage_info)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showInformation(getString(R.string.info_request_damage));
            }
        });

    }

    //REPAIR MODE
    //3 - maintenance
    //4 - repair
    //5 - damage
    public void onClick(View v) {
        // The mode extra comes from the clicked id, for example tapping request_repair sends
        // whichrepairmode 4; any other id starts the activity with no mode extra.
        Intent intent = new Intent(context, MaintenanceRepairDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        int id = v.getId();
        if (id == R.id.request_damage) {
            intent.putExtra("whichrepairmode", 5);
        } else if (id == R.id.request_maintenance) {
            intent.putExtra("whichrepairmode", 3);
        } else if (id == R.id.request_repair) {
            intent.putExtra("whichrepairmode", 4);
        }
        startActivity(intent);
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
        // Unregistered here rather than when the view is destroyed, so the receiver lives as long
        // as the fragment instance.
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;
    }

    void showInformation(String msg) {
        // Any previous alert is passed to dismissDialog before a new one is built, so repeated
        // taps on the info icons replace the open alert.
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showTeoAlertWindow(context);
        // The transparent window background lets the alert layout's own background show; below,
        // yes becomes OK and no is hidden to make a single-button notice.
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        ((TextView) dialog.findViewById(R.id.alert_title)).setText(msg);
        ((Button) dialog.findViewById(R.id.btn_yes))
                .setText(R.string.buttonOK);
        ((Button) dialog.findViewById(R.id.btn_no))
                .setVisibility(View.GONE);

        ((Button) dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Back dismisses explicitly; returning false leaves the key event unconsumed, so default
        // handling still runs.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                }
                return false;
            }
        });
        dialog.show();
    }

    public void registerDataReceiver() {
        // Prevents a second registration if onCreateView runs again for the same fragment
        // instance.
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter filter = new IntentFilter();
            // The filter is registered as created, with no actions added to it.
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
        }
    }

    /**
     * Inner class, so it can use the fragment's TAG for logging.
     */
    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
            // A broadcast with a null action makes equalsIgnoreCase throw; the catch logs the
            // stack trace instead of letting it escape onReceive.
            try {
                // The action filter.killYourselfNow, in any letter case, skips reading the extras.
                if (!intent.getAction().equalsIgnoreCase(
                        "filter.killYourselfNow")) {
                    Bundle b = intent.getExtras();
                    if (b != null) {
                        VMSCParsedResponse resultMetaData = b
                                .getParcelable("resultMetaData");
                    }
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, android.util.Log.getStackTraceString(e));
            }
        }
    }
}
