/*
 * Fragment that shows a push-notification on/off toggle and, when the opt-out form is enabled for
 * the build, an opt-out web page in an embedded WebView. onCreateView stores the activity as
 * context, inflates the layout, registers a local broadcast receiver, logs a page view and then
 * calls initializeView, which wires every view. The toggle keeps no state of its own: each click
 * writes the inverted setting through PreferenceUtility, and updateToggle redraws the image from
 * the stored value. The receiver registered here is unregistered in onDestroy with the same
 * context.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.util.ApiLevelCheckerUtil;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class OtherSettings extends BaseFragment {

    ImageView toggleButton;

    View screenview = null;

    Dialog dialog = null;

    /**
     * Set from getActivity() in onCreateView and used by the click listener, the WebView callbacks
     * and onDestroy, so it must be assigned before initializeView runs.
     */
    Context context = null;
    WebView webView = null;
    ProgressBar progressBar = null;

    private String TAG = OtherSettings.class.getSimpleName();

    /**
     * Null means no receiver is registered; onDestroy resets it so a later registerDataReceiver
     * call registers a fresh one.
     */
    private ResultReceiver mReceiver = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view for this fragment
        context = getActivity();

        // Inflated without attaching to the container; the fragment framework attaches the
        // returned view itself.
        screenview = inflater.inflate(R.layout.other_setting, null);

        // The null guard in registerDataReceiver keeps a repeated onCreateView on the same
        // instance from registering a second receiver.
        registerDataReceiver();


        GAAnalytics.addPageViewToGA(context, "Other Settings");

        initializeView();

        return screenview;
    }


    /**
     * Looks up the views, applies variant-specific fonts and backgrounds, binds the toggle, and
     * only when isOptOutFormAvailable() holds, configures and loads the WebView; otherwise the
     * WebView keeps its layout visibility and nothing is loaded.
     */
    void initializeView()
    {
        toggleButton = (ImageView) screenview.findViewById(R.id.toggle_status);

        webView = (WebView) screenview.findViewById(R.id.descwebview);
        progressBar = (ProgressBar) screenview.findViewById(R.id.progressbar);


        if (AppBasedFunctions.isToApplyCustomFont()){
            TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) screenview.findViewById(R.id.title)), null);
            TypeFaceSettings.INSTANCE.setTypeface(((TextView) screenview.findViewById(R.id.description)), null);
        }

        if (AppBasedFunctions.isOddenTypeApp()){
            LinearLayout layoutHomeBanner = ((LinearLayout) screenview.findViewById(R.id.linear_layout));
            layoutHomeBanner.setBackgroundResource(R.drawable.style_round_button);
        } else if (AppBasedFunctions.isLyseEnergiApp() || AppBasedFunctions.isNudgeITApp()){
            ((TextView) screenview.findViewById(R.id.description)).setVisibility(View.VISIBLE);
        }

        // Called before the listener is attached so the image matches the stored setting as soon
        // as the screen opens.
        updateToggle();

        toggleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                boolean isvisible = PreferenceUtility.isPushEnabled(context);

                // The new value is the inverse of the current one, stored as a string: if push is
                // enabled now, "false" is written and updateToggle then shows the off image.
                String value = (isvisible ? "false" : "true");

                PreferenceUtility.setValuesIntoKeyTableAndPreferences(context, "Pushnotifications", value);

                updateToggle();

            }
        });

        // Default page address, kept unless a non-empty opt-out link is stored in the app
        // preferences.
        String url = VMSConstants.getServerIPForHTML();

        if (AppBasedFunctions.isOptOutFormAvailable()){
            // Shown before loading starts; onPageFinished hides it again.
            progressBar.setVisibility(View.VISIBLE);
            SharedPreferences sp = context.getSharedPreferences("account_data", Context.MODE_PRIVATE);
            String code = sp.getString("prefmsisdn", "");
            String isdcode = sp.getString("prefcountrycode", "");

            // Country code and number are appended with no separator: with a stored link L,
            // country code "+47" and number "12345678", the URL becomes L4712345678. Missing
            // preferences give empty strings, so only L is loaded.
            isdcode = isdcode.replace("+", "");

            if(PreferenceUtility.IsPrefsForTOAppExists(context, "optoutlinkpref"))
            {
                String optoutlink = PreferenceUtility.getPrefsForTOApp(context, "optoutlinkpref");
                // An empty stored link is ignored and the default server address is used instead.
                if(optoutlink.length() > 0)
                {
                    LogUploader.addLog(TAG, "AboutUs Loading Url : : picked from prefs");
                    url = optoutlink + isdcode + code;
                }
            }

            LogUploader.addLog(TAG, "AboutUs Loading Url : "+url);
            webView.setVisibility(View.VISIBLE);

            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(true);
            webView.setScrollbarFadingEnabled(true);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            if (ApiLevelCheckerUtil.isApiBuildGreaterThanEqualtoHoneyComb()) {
                // Only on Honeycomb and later, where setLayerType exists, the WebView is forced to
                // render in software.
                webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            }
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUploader.addLog(TAG, "Campaign Detail Page Url : " + url);

                    try {
                        // Lead form pages and own domain stay inside the WebView, everything else opens externally
                        if (url != null && (
                                url.contains("/web-template/leadform/thank-you.php") ||
                                url.contains("/opt-template/leadform/index.php") ||
                                url.contains(".targeteveryone.com"))) {

                            view.loadUrl(url);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // URLs outside the allowed set are handed to whatever external
                            // activity handles ACTION_VIEW for them.
                            startActivity(intent);
                        }

                    } catch (ActivityNotFoundException e) {
                        LogUploader.addLog(TAG, "Call failed : " + e.getMessage());
                        // No app can open the link, so the user gets a toast instead of a crash.
                        UIUtil.showToast(context, R.string.website_open_error);
                    } catch (Exception e) {
                        LogUploader.addLog(TAG, e.getMessage());
                    }
                    // Always true, so the WebView never navigates on its own; allowed pages are
                    // loaded only through the explicit loadUrl above.
                    return true;

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Runs for each finished page, so the bar is hidden after the first load and
                    // stays hidden for later navigations.
                    progressBar.setVisibility(View.GONE);
                }

            });
            webView.setWebChromeClient(new WebChromeClient() {

                public boolean onConsoleMessage(ConsoleMessage cm) {
                    LogUploader.addLog(TAG, "Campaign Detail Page Url : onConsoleMessage" + cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
                    // Page console output only goes to the log; returning true marks the message
                    // as handled.
                    return true;
                }
            });


            webView.loadUrl(url);
        }
    }

    /**
     * Picks the on or off drawable from the current push setting; it reads no field other than
     * context and toggleButton.
     */
    void updateToggle()
    {
        toggleButton
                .setImageResource((PreferenceUtility.isPushEnabled(context) ? R.drawable.toggle_notification_on
                        : R.drawable.toggle_notification_off));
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
        // Uses the context saved in onCreateView, the same one used for registration.
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;
    }




    /**
     * Listens only for the "filter.getprivacypolicy" action.
     */
    public void registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("filter.getprivacypolicy");
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
        }
    }


    /**
     * Logs every action and reads the "resultMetaData" parcelable from the extras when present;
     * any exception, such as one from a null action, is caught and logged with its stack trace.
     */
    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());

            try {
                if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {


                } else {

                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {

                        final VMSCParsedResponse mReqResp = (VMSCParsedResponse) bundle.getParcelable("resultMetaData");
                    }
                }

            } catch (Exception e) {
                LogUploader.addLog(TAG,(android.util.Log.getStackTraceString(e)));
            }

        }

    }
}
