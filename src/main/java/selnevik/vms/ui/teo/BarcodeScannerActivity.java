/*
 * Opens a QR-only zxing scan as soon as the activity is created and waits for the scanner to reply
 * in onActivityResult. The scanned text is logged, then rebroadcast locally under one of two
 * actions, picked by a boolean extra read at launch. A local receiver, registered before the scan
 * starts and removed in onDestroy, lets another screen end this activity by broadcast. The stored
 * app language is reapplied through PreferenceUtility whenever a result comes back.
 */
package selnevik.vms.ui.teo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

/**
 * Launches the QR scanner as soon as it is created and passes the scanned text on as a local
 * broadcast. It finishes after any activity result, except one that starts a new scan.
 */
public class BarcodeScannerActivity extends BaseActivity {

    private static final float BEEP_VOLUME = 0.10f;
    MediaPlayer mediaPlayer;
    private IntentIntegrator mScanIntegrator;
    /**
     * Read once in onCreate; true sends the scanned text to the home action instead of the default
     * one.
     */
    boolean ifFromHome = false;
    private String TAG = BarcodeScannerActivity.class.getSimpleName();
    /**
     * Null means no receiver is registered; registerDataReceiver checks it so a second call does
     * not register twice.
     */
    private ResultReceiver mReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the full-screen, title-less theme is in place before the
        // base class starts its own setup.
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);

        mScanIntegrator = new IntentIntegrator(this);
        mScanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        GAAnalytics.addPageViewToGA(this, "Barcode Scanner");
        // A missing extra counts as false, which selects the default broadcast action.
        ifFromHome = getIntent().getBooleanExtra("scanstampfromstampslist", false);
        // Registered before the scan is launched, so a kill broadcast can end this activity while
        // the scanner is still showing.
        registerDataReceiver();

//Scan Dialog Box
        mScanIntegrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        // Every branch except the one that starts a new scan, including request codes not matched
        // here, falls through to the finish at the end of this method.
        if (requestCode == 1001 && resultCode == RESULT_OK && intentData != null) {
            PreferenceUtility.setAppLocalLanguage(BarcodeScannerActivity.this, "", null);
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            // The early return skips the finish below, so this activity stays alive to receive the
            // next scan result.
            mScanIntegrator.initiateScan();
            PreferenceUtility.setAppLocalLanguage(BarcodeScannerActivity.this, "", null);
            return;
        } else if (requestCode == IntentIntegrator.REQUEST_CODE) {
            PreferenceUtility.setAppLocalLanguage(BarcodeScannerActivity.this, "", null);
            if (resultCode == RESULT_OK) {
                // A null result, or a result with no contents, counts as a failed scan and shows
                // the failure toast.
                IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intentData);
                if (scanningResult != null && scanningResult.getContents() != null) {
                    LogUploader.addLog(TAG, scanningResult.getContents());
                    // An exception thrown while forwarding the text is only logged; the activity
                    // still finishes below.
                    try {
                        String barcodeResult = scanningResult.getContents();
                        handleDecode(barcodeResult);
                    } catch (Exception e) {
                        LogUploader.addLog(TAG, e.getMessage());
                    }
                } else {
                    UIUtil.showToast(BarcodeScannerActivity.this, R.string.scan_failed, Toast.LENGTH_SHORT);
                }
            } else if (resultCode == RESULT_CANCELED) {
                UIUtil.showToast(BarcodeScannerActivity.this, R.string.scan_cancelled, Toast.LENGTH_SHORT);
            }
        }
        PreferenceUtility.setAppLocalLanguage(BarcodeScannerActivity.this, "", null);
        // The caller always gets RESULT_OK, even after a cancelled or failed scan.
        setResult(RESULT_OK);
        finish();
    }

    public void handleDecode(String rawResult) {
        LogUploader.addLog(TAG, "Scanned Barcode Id : " + rawResult);
        // With scanstampfromstampslist=true the action is "filter.barcodesannedhome"; otherwise it
        // is "filter.barcodesanned". Either way, receivers read the text from
        // "stampcardidmetadata".
        Intent mIntent = new Intent(ifFromHome ? "filter.barcodesannedhome" : "filter.barcodesanned");
        mIntent.putExtra("stampcardidmetadata", rawResult);
        UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), mIntent);
    }

    private void registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("filter.killYourselfNow");
            UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, mIntentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
        mReceiver = null;
    }

    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter lets only this action through, so any delivered broadcast closes the
            // activity.
            if (intent != null && intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
                finish();
            }
        }
    }
}
