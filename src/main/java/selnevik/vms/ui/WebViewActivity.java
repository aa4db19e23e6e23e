/*
 * Shows either a web address or a supplied HTML string in a WebView screen, with a header,
 * optional top and back bars, back/forward/refresh buttons and a tab footer, all configured from
 * intent extras. onCreate reads the extras, sets up the WebView and starts loading under a
 * cancelable progress dialog. The inner WebViewClient sends media, mail, phone, map and other
 * non-web links to outside activities and loads http/https links in place. Each finished page
 * closes the dialog and refreshes the back/forward buttons. Cancelling the dialog, pressing Back
 * with no history, or a local "filter.killYourselfNow" broadcast closes the screen.
 */
package selnevik.vms.ui;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.ui.teo.BaseFragmentActivity;
import selnevik.vms.util.ApiLevelCheckerUtil;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

/**
 * This activity implements the WebViews.
 */

public class WebViewActivity extends BaseFragmentActivity implements View.OnClickListener, DialogInterface.OnCancelListener {

    /**
     * Receiver for the local close broadcast; registerDataReceiver creates it once and onDestroy
     * unregisters it and clears it.
     */
    private ResultReceiver mReceiver;
    /**
     * Shared by the inner client, the button handlers and onKeyDown; it is assigned in onCreate.
     */
    WebView mWebView;
    /**
     * Taken from the "reference_id" extra and handed to the tab footer in onResume; it stays null
     * when the extra is absent.
     */
    ReferenceId mReferenceId;

    static final String TAG = "WebViewActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The hardware-acceleration window flag is only set on HoneyComb or later.
        if(ApiLevelCheckerUtil.isApiBuildGreaterThanEqualtoHoneyComb()){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        setContentView(R.layout.support);
        // Registered before any loading starts, so a close broadcast can finish this screen at any
        // point while it exists.
        registerDataReceiver();
        ((TextView) findViewById(R.id.header_textview)).setText(getString(R.string.app_name));
        ((ImageView) findViewById(R.id.header_logo_image)).setOnClickListener(this);

        try {
            Intent intent = getIntent();
            if (null != intent) {
                final Parcelable parcelable = intent.getParcelableExtra("reference_id");
                if (parcelable != null) {
                    mReferenceId = ((ReferenceId) parcelable);
                }
            }

            // A non-null url wins over web_page_data; if both are null, nothing is loaded.
            String url = intent.getStringExtra("url");
            String webPageData = intent.getStringExtra("web_page_data");
            boolean hideTabBar=intent.getBooleanExtra("hideTabBar",false);
            boolean hideTopBar=intent.getBooleanExtra("hideTopBar",false);
            boolean hideBackBar=intent.getBooleanExtra("hidebackBar",false);
            // Unlike the other flags, this one defaults to true, giving a wide viewport that is
            // zoomed out to fit the screen.
            boolean useOverviewMode=intent.getBooleanExtra("useOverviewMode", true);

            boolean hideBackForwardBtns= intent.getBooleanExtra("hideBackwardForwardBtns",false);

            // Each hide flag is independent, so a caller can strip the screen down to the WebView
            // alone.
            if(hideBackForwardBtns) {
                (findViewById(R.id.backward)).setVisibility(View.GONE);
                (findViewById(R.id.forward)).setVisibility(View.GONE);
            }
            if(hideTopBar)
                (findViewById(R.id.topBar)).setVisibility(View.GONE);
            if(hideBackBar)
                (findViewById(R.id.backBar)).setVisibility(View.GONE);
            if(hideTabBar)
                ((TabViewFooter) findViewById(R.id.tab_view)).setVisibility(View.GONE);

            mWebView = (WebView) findViewById(R.id.webView);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.getSettings().setSupportMultipleWindows(true);
            mWebView.setWebChromeClient(new WebChromeClient());
            mWebView.setHorizontalScrollBarEnabled(false);

            // Narrow columns reflow text to fit the screen width.
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            mWebView.getSettings().setUseWideViewPort(useOverviewMode);
            mWebView.getSettings().setLoadWithOverviewMode(useOverviewMode);
            // Passing false clears only the in-memory cache, not the files on disk; the
            // LOAD_NO_CACHE mode below then makes every page come from the network.
            mWebView.clearCache(false);

            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            if(useOverviewMode) {
                mWebView.getSettings().setUseWideViewPort(true);
                mWebView.getSettings().setLoadWithOverviewMode(true);
            }
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);

            // Being offline only triggers a warning toast; the load is still attempted.
            if(!CommonFunctions.isInternetConnectionAvaliable(this, false)) {
                UIUtil.showToast(this, getString(R.string.check_internet_settings), Toast.LENGTH_SHORT);
            }

            // This activity is passed as the cancel listener, so cancelling the dialog calls
            // onCancel, which closes the screen.
            UIUtil.showProgressDialog(this, "", "", true, this);
            // The client is installed before the first load so that onPageFinished closes this
            // dialog.
            mWebView.setWebViewClient(new SimpleWebView());
            if(url!=null){
                // images are shown centred in a wrapper page
                if(url.contains(".jpeg") || url.contains(".jpg") || url.contains(".png") || url.contains(".gif")) {
                    // The address is HTML-escaped before it goes into the src attribute, so a
                    // quote in the URL cannot end the attribute early.
                    String htmlData = "<html><head><style type='text/css'>html,body {margin: 0;padding: 0;width: 100%;height: 100%;}" +
                            "html {display: table;}body {display: table-cell;vertical-align: middle;text-align: center;}</style></head>"+
                            "<body><img src='"+TextUtils.htmlEncode(url)+"'/></body></html>";

                    mWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8",null);
                }else {
                    mWebView.loadUrl(url);
                }
            }
            else if(webPageData!=null){
                // The raw HTML is loaded with no base URL, so relative links in it have nothing to
                // resolve against.
                mWebView.loadDataWithBaseURL(null, webPageData, "text/html", "utf-8",null);
            }
        } catch (final Throwable e) {
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Footer state is applied on each resume, because the footer takes its reference id and
        // tab number from this activity.
        super.onResume();
        TabViewFooter tabFooter=(TabViewFooter)findViewById(R.id.tab_view) ;
        tabFooter.setReferenceId(mReferenceId);

        int tabNum= getIntent().getIntExtra("setTabNumber",-1);

        // The value -1 means the "setTabNumber" extra is missing, and then tab 3 is selected; for
        // example, an extra of 1 selects tab 1.
        if(-1!=tabNum){
            tabFooter.setTabNumber(tabNum);
        }else{
            tabFooter.setTabNumber(3);
        }

        if(getIntent().getBooleanExtra("hideTabBar",false)){
            tabFooter.setVisibility(View.GONE);
        }



    }

    @Override
    protected void onStart() {

        // The button states are synced to the WebView history each time the screen starts;
        // onPageFinished keeps them in sync after later navigation.
        super.onStart();
        ((Button) findViewById(R.id.refresh)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.refresh_header)).setOnClickListener(this);

        Button backward = (Button) findViewById(R.id.backward);
        backward.setOnClickListener(this);
        if (!mWebView.canGoBack()) {
            backward.setEnabled(false);
            backward.setBackgroundResource(R.drawable.disable_back);
        } else {
            backward.setEnabled(true);
            backward.setBackgroundResource(R.drawable.backward);
        }

        Button forward = (Button) findViewById(R.id.forward);
        forward.setOnClickListener(this);
        if (!mWebView.canGoForward()) {
            forward.setEnabled(false);
            forward.setBackgroundResource(R.drawable.disable_forward);
        } else {
            forward.setEnabled(true);
            forward.setBackgroundResource(R.drawable.forward);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    public void onClick(final View v) {
        try {
            // Both refresh views share one reload path.
            switch (v.getId()) {
                case R.id.refresh:
                case R.id.refresh_header:
                    showLoadingIndicator();
                    mWebView.reload();
                    break;
                case R.id.backward:

                    // The history check keeps a loading dialog from appearing when there is
                    // nothing to go back to.
                    if (mWebView.canGoBack()) {
                        showLoadingIndicator();
                        mWebView.goBack();
                    }
                    break;
                case R.id.header_logo_image:
                    // The header logo hands navigation to the shared home-screen helper.
                    Util.getReturnHomeScreenIntent(this, null, false, true);
                    break;
                case R.id.forward:
                    if (mWebView.canGoForward()) {
                        showLoadingIndicator();
                        mWebView.goForward();
                    }
                    break;
                default:
                    break;
            }
        } catch (final Throwable t) {
        }
    }

    /**
     * Decides where each link tapped inside the page should go and keeps the loading dialog and
     * navigation buttons up to date.
     */
    class SimpleWebView extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            showLoadingIndicator();
            if (url.endsWith(".mp3")) {
                // Each branch that leaves the page cancels the dialog opened above; for in-page
                // loads, onPageFinished closes it.
                UIUtil.cancelProgressDialog(WebViewActivity.this);
                final Intent mp3Intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(mp3Intent);
            } else if(url.contains(".mp4?")) {
                UIUtil.cancelProgressDialog(WebViewActivity.this);
                final Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                startActivity(intent);
            }else if (url.startsWith("mailto:")) {
                UIUtil.cancelProgressDialog(WebViewActivity.this);
                // Only the To address from the mailto link is carried over; text, subject and CC
                // are sent empty.
                MailTo mt = MailTo.parse(url);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[] {mt.getTo()});
                i.putExtra(Intent.EXTRA_TEXT, "");
                i.putExtra(Intent.EXTRA_SUBJECT, "");
                i.putExtra(Intent.EXTRA_CC, "");
                i.setType("message/rfc822");
                startActivity(i);
                // The mail branch also reloads the current page after starting the mail chooser.
                view.reload();
            } else if (url.startsWith("tel:")) {
                UIUtil.cancelProgressDialog(WebViewActivity.this);
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("geo:")) {
                UIUtil.cancelProgressDialog(WebViewActivity.this);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (!url.startsWith("http:") && !url.startsWith("https:")){
                UIUtil.cancelProgressDialog(WebViewActivity.this);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            } else {
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            // Runs for every page that completes, including reloads and history steps, so the
            // dialog and button states always match the latest page.
            UIUtil.cancelProgressDialog(WebViewActivity.this);
            if (!mWebView.canGoBack()) {
                ((Button) findViewById(R.id.backward)).setEnabled(false);
                ((Button) findViewById(R.id.backward)).setBackgroundResource(R.drawable.disable_back);
            } else {
                ((Button) findViewById(R.id.backward)).setEnabled(true);
                ((Button) findViewById(R.id.backward)).setBackgroundResource(R.drawable.backward);
            }
            if (!mWebView.canGoForward()) {
                ((Button) findViewById(R.id.forward)).setEnabled(false);
                ((Button) findViewById(R.id.forward)).setBackgroundResource(R.drawable.disable_forward);
            } else {
                ((Button) findViewById(R.id.forward)).setEnabled(true);
                ((Button) findViewById(R.id.forward)).setBackgroundResource(R.drawable.forward);
            }
            // The base WebViewClient completes its own handling of the finished page.
            super.onPageFinished(view, url);
        }
    }

    /**
     * Shared by refresh, back, forward and link taps; the visibility check keeps a second dialog
     * from stacking on one that is already shown.
     */
    private void showLoadingIndicator() {
        if(!CommonFunctions.isInternetConnectionAvaliable(this, false)) {
            UIUtil.showToast(this, getString(R.string.check_internet_settings), Toast.LENGTH_SHORT);
        }

        if(!UIUtil.isProgressDialogVisible()) {
            UIUtil.showProgressDialog(this, "", "", true, this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with registerDataReceiver in onCreate.
        UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
        mReceiver = null;
        // Any dialog still open is cancelled, so it does not outlive the activity.
        if(UIUtil.isProgressDialogVisible()) {
            UIUtil.cancelProgressDialog(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the user dismisses the loading dialog, so cancelling a slow load leaves the
        // screen; passing 0, 0 removes the closing animation.
        super.finish();
        overridePendingTransition(0, 0);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when none is left does it close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                showLoadingIndicator();
                mWebView.goBack();
                return true;
            } else {
                // When this screen was opened for the Twitter login call, backing out sends the
                // callback URL with "?denied=cancelled", so the caller receives a denied login
                // instead of waiting.
                if (AppBasedFunctions.isTOApps() && getIntent().getBooleanExtra("twloginwebcall", false)) {
                    // if twitter authentication was needed, send twitter auth failed result back to caller activity
                    final String postParams = VMSConstants.TWITTER_OAUTH_CALLBACK_URL + "?denied=cancelled";
                    final Intent cnIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(postParams));
                    // NO_HISTORY keeps the callback activity off the back stack, and SINGLE_TOP
                    // reuses it if it is already on top.
                    cnIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_FROM_BACKGROUND);
                    startActivity(cnIntent);
                }

                super.finish();
                overridePendingTransition(0,0);
            }
        }

        // Other keys reach the default handling, and so does Back after the screen has called
        // finish.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Closes this screen when the matching local broadcast arrives; the action is compared without
     * regard to case.
     */
    public class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            final String action = intent.getAction();
            if (action.equalsIgnoreCase("filter.killYourselfNow")) {
                finish();
            }
        }
    }

    private void registerDataReceiver() {
        // The null check keeps the receiver from being registered twice.
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction("filter.killYourselfNow");
            UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, filter);

        }
    }
}
