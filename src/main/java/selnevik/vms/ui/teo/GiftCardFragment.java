/*
 * Lets the user enter a gift card id, fetches that card's data over an HTTPS call made with a
 * client certificate, and shows either balance and validity details or an error message.
 * onCreateView registers a receiver for "filter.getgiftcards", wires the views, then loads the
 * certificate from assets into an Api object. Pressing the fetch button clears the fields and, for
 * a non-blank id, runs executeQuery on an AsyncTask whose onPostExecute broadcasts a
 * VMSCParsedResponse under that action. The receiver drops responses whose card id no longer
 * matches the text field, stores the parsed model in giftModel and calls setData to switch
 * layouts.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.clientCertificate.Api;
import selnevik.vms.clientCertificate.AuthenticationParameters;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.GiftCardDataModel;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CalendarUtil;
import selnevik.vms.util.NumberUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;

import targeteveryone.teo.R;

public class GiftCardFragment extends BaseFragment {

    View screenview = null;

    Dialog dialog = null;

    Context context = null;
    ReferenceId refId = null;
    /**
     * Starts non-null; the fetch click replaces it with an empty model and a successful response
     * replaces it with the parsed data.
     */
    GiftCardDataModel giftModel = new GiftCardDataModel();
    AuthenticationParameters authParams = null;
    /**
     * Assigned only when loadCertificate succeeds; if it stays null, the call in doInBackground
     * throws, and that ends in a SERVER_BAD_RESPONSE broadcast.
     */
    private Api exampleApi;
    String clientCertificatePassword;
    String clientCertificateName;
    private String TAG = GiftCardFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        screenview = inflater.inflate(R.layout.giftcardfrag, null);
        GAAnalytics.addPageViewToGA(context, "Gift Card Screen");
        registerDataReceiver();
        initializeView();

        // Both values must be set before loadCertificate, which reads the file name to open the
        // asset and passes the password to the parameters.
        clientCertificateName = getString(R.string.client_cert_file_name);
        clientCertificatePassword = getString(R.string.client_cert_password);

        loadCertificate();


        return screenview;
    }

    /**
     * Builds the authentication parameters from the asset stream and the password, then creates
     * the Api from them. Any exception is logged and swallowed, so the screen still opens without
     * a usable Api.
     */
    void loadCertificate() {
        this.authParams = new AuthenticationParameters();


        try {
            InputStream certificatePath = readClientCertStream();
            authParams.setCertStream(certificatePath);
            authParams.setClientCertificatePassword(clientCertificatePassword);

            exampleApi = new Api(authParams);

        } catch (Exception e) {
            LogUploader.addLog( TAG, e.getMessage());
            e.printStackTrace();
        }
    }
    private InputStream readClientCertStream() throws Exception {
        return context.getAssets().open(clientCertificateName);
    }


    /**
     * Each detail row is a small layout holding title and value views: this sets the title text
     * and, when custom fonts are on, applies the typeface to title, value and value1.
     */
    private void setTextImageAndTypeface(View view, int labelId) {
        ((TextView) view.findViewById(com.facebook.R.id.title)).setText(labelId);

        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypeface((TextView) view.findViewById(com.facebook.R.id.title), null);
            TypeFaceSettings.INSTANCE.setTypeface((TextView) view.findViewById(R.id.value), null);
            TypeFaceSettings.INSTANCE.setTypeface((TextView) view.findViewById(R.id.value1), null);
        }

    }

    LinearLayout cardDetails;
    RelativeLayout giftcard_layout;
    TextView red_strip_text, valid_strip_text;
    LinearLayout cardIdlayout;
    EditText cardText;
    Button fetchButton;

    View cardid, error_message, activations_left, lastdate, max_amount, available_amount, amount_exp_date, currency_code, activation_service_available;

    TextView card_label;

    TextView cardid_value, error_value, activations_left_value, lastdate_value, max_amount_value, available_amount_value, amount_exp_date_value, currency_code_value, activation_service_available_value;

    /**
     * Looks up every view once and stores it in the fields used by reset and setData. Rows reuse
     * the R.id.value id, so each value TextView is found inside its own row view rather than from
     * the screen root.
     */
    void initializeView() {

        this.cardIdlayout = (LinearLayout) screenview.findViewById(R.id.card_enter_layout);
        this.cardDetails = (LinearLayout) screenview.findViewById(R.id.carddetails);
        this.giftcard_layout = (RelativeLayout) screenview.findViewById(R.id.giftcard_layout);
        this.cardText = (EditText) screenview.findViewById(R.id.value);

        this.fetchButton = (Button) screenview.findViewById(R.id.fetchbutton);

        this.cardid = screenview.findViewById(R.id.cardid);

        this.error_message = screenview.findViewById(R.id.error_message);

        this.activations_left = screenview.findViewById(R.id.activations_left);

        this.lastdate = screenview.findViewById(R.id.lastdate);

        this.max_amount = screenview.findViewById(R.id.max_amount);

        this.available_amount = screenview.findViewById(R.id.available_amount);

        this.amount_exp_date = screenview.findViewById(R.id.amount_exp_date);

        this.currency_code = screenview.findViewById(R.id.currency_code);

        this.activation_service_available = screenview.findViewById(R.id.activation_service_available);

        this.cardid_value = (TextView) cardid.findViewById(R.id.value);
        this.error_value = (TextView) error_message.findViewById(R.id.value);

        this.activations_left_value = (TextView) activations_left.findViewById(R.id.value);
        this.lastdate_value = (TextView) lastdate.findViewById(R.id.value);
        this.max_amount_value = (TextView) max_amount.findViewById(R.id.value);
        this.available_amount_value = (TextView) available_amount.findViewById(R.id.value);
        this.amount_exp_date_value = (TextView) amount_exp_date.findViewById(R.id.value);
        this.currency_code_value = (TextView) currency_code.findViewById(R.id.value);
        this.activation_service_available_value = (TextView) activation_service_available.findViewById(R.id.value);

        red_strip_text = (TextView) screenview.findViewById(R.id.red_strip);
        valid_strip_text = (TextView) screenview.findViewById(R.id.valid_strip);


        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenview.findViewById(R.id.card_label), null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((EditText) cardText, (Button) fetchButton);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) red_strip_text, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) valid_strip_text, null);
        }

        setTextImageAndTypeface(cardid, R.string.gift_card_label);
        setTextImageAndTypeface(error_message, R.string.error_message);
        setTextImageAndTypeface(activations_left, R.string.activations_left);
        setTextImageAndTypeface(lastdate, R.string.lastdate_for_activation);
        setTextImageAndTypeface(max_amount, R.string.max_activation_amount);
        setTextImageAndTypeface(available_amount, R.string.amount_available);
        setTextImageAndTypeface(amount_exp_date, R.string.amount_exp_date);
        setTextImageAndTypeface(currency_code, R.string.currency_code);
        setTextImageAndTypeface(activation_service_available, R.string.activate_service_available);

        // The click starts a fresh lookup: an empty model, hidden details, cleared fields, then
        // the request. Only ActivityNotFoundException is caught, so any other exception passes
        // through the listener.
        fetchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    giftModel = new GiftCardDataModel();
                    GiftCardFragment.this.cardDetails.setVisibility(View.GONE);
                    reset();
                    getCardData();

                } catch (ActivityNotFoundException e) {
                    LogUploader.addLog(TAG, "Call failed : " + e.getMessage());
                }
            }
        });

        // The entry field starts filled with a fixed card id string.
        cardText.setText("0527698520074001");

        giftcard_layout.setVisibility(View.VISIBLE);
        cardDetails.setVisibility(View.GONE);
    }

    /**
     * Clears every detail value except cardid_value, which setData overwrites, and puts the strip
     * texts back to their bare labels, which setData later extends.
     */
    void reset() {
        error_value.setText("");
        activations_left_value.setText("");
        lastdate_value.setText("");
        max_amount_value.setText("");
        available_amount_value.setText("");
        amount_exp_date_value.setText("");
        currency_code_value.setText("");
        activation_service_available_value.setText("");
        red_strip_text.setText(R.string.balance_amount);
        valid_strip_text.setText(R.string.valid_label);
    }

    void getCardData() {

        // Blank or whitespace-only input sends no request: the user gets a toast, and the field is
        // cleared and focused.
        if (cardText.getText().toString().trim().length() > 0) {

            UIUtil.showProgressDialog(context, "", "", true, null);

            // The trimmed card text is nested next to the "giftcardmetadata" key; the receiver
            // reads it back under that key to match each response to the current field.
            refId = new ReferenceId("id.getgiftcards", new ReferenceId(cardText.getText().toString().trim(), new ReferenceId("giftcardmetadata", null)));
            String url = "https://giftcards.example:4442/cc/servlet/CC_XML?ACTION=40004";
            // The action passed here is the one registerDataReceiver listens for, so the broadcast
            // from onPostExecute reaches this fragment's receiver.
            executeQuery(refId, url, "filter.getgiftcards");

        } else {
            UIUtil.showToast(context, R.string.invalid_id);
            cardText.setText("");
            cardText.requestFocus();
        }
    }

    /**
     * doInBackground makes the blocking GET off the main thread, and onPostExecute runs on the
     * main thread to broadcast the result. The anonymous task captures refId, qUrl and action and
     * is started with no parameters.
     */
    void executeQuery(ReferenceId refId, String qUrl, String action) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {

                try {
                    VMSCParsedResponse vpr = exampleApi.doGet(context, qUrl, refId);

                    // Map the HTTP status of the last request onto the response codes
                    int statusCode = exampleApi.getLastResponseCode();
                    // Only status 200 sets SUCCESS; for example 404 becomes
                    // SERVER_RESPONSE_EQUAL_TO_404 and 500 becomes SERVER_BAD_RESPONSE, and both
                    // later take the receiver's error path.
                    if (200 == statusCode) {
                        vpr.setErrorCode(NetworkStatus.NO_ERROR);
                        vpr.setResponseCode(VMSCResponseStatus.SUCCESS);
                    } else if (404 == exampleApi.getLastResponseCode()) {
                        vpr.setErrorCode(NetworkStatus.SERVER_RESPONSE_EQUAL_TO_404);
                    } else {
                        vpr.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
                    }

                    return vpr;
                } catch (Throwable e) {

                    // Any Throwable lands here, including one from a null exampleApi or a null
                    // response from doGet. The stack trace is rendered into a string, published as
                    // progress, and null is returned.
                    ByteArrayOutputStream errors = new ByteArrayOutputStream();
                    PrintWriter writer = new PrintWriter(errors);
                    e.printStackTrace(writer);
                    writer.flush();
                    writer.close();

                    String message = e.toString() + " : " + errors.toString();

                    publishProgress(message);
                }
                return null;
            }

            protected void onPostExecute(Object result) {
                VMSCParsedResponse vpr = (VMSCParsedResponse) result;
                // A null result is replaced with a response that carries the same refId and
                // SERVER_BAD_RESPONSE, so the receiver's card-id check still matches and the error
                // dialog is shown.
                if(vpr == null){
                    vpr = new VMSCParsedResponse();
                    vpr.setReqId(refId);
                    vpr.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
                }

                Intent intent = new Intent(action);
                Bundle b = new Bundle();
                // Every response broadcast from here, successful or not, carries the same source
                // tag.
                vpr.setBcSource("VMSCRequestManager");
                b.putParcelable("resultMetaData", vpr);
                intent.putExtras(b);
                UtilityFuncsKt.sendLocalBroadcast(GiftCardFragment.this.context, intent);
            }
        }.execute();

    }


    /**
     * Sets the screen to one of three states. Error code 0 shows giftcard_layout and fills every
     * detail row; a nonzero code hides giftcard_layout and shows cardDetails with only the error
     * row. A null model hides both layouts.
     */
    void setData() {
        if (giftModel != null) {
            cardid_value.setText(giftModel.getCardId());
            if (giftModel.getErrorCode() == 0) {
                giftcard_layout.setVisibility(View.VISIBLE);
                cardDetails.setVisibility(View.GONE);
                error_message.setVisibility(View.GONE);

                activations_left.setVisibility(View.VISIBLE);
                lastdate.setVisibility(View.VISIBLE);
                max_amount.setVisibility(View.VISIBLE);
                available_amount.setVisibility(View.VISIBLE);
                amount_exp_date.setVisibility(View.VISIBLE);
                currency_code.setVisibility(View.VISIBLE);
                activation_service_available.setVisibility(View.VISIBLE);

                error_value.setText(giftModel.getMessage());
                activations_left_value.setText(giftModel.getActivationsLeft());
                // Both dates go through CalendarUtil.getDaysDiffrenceTO, and its text is shown as
                // is.
                lastdate_value.setText(CalendarUtil.getDaysDiffrenceTO(giftModel.getLastDateForActivation()));
                // Amounts are passed to NumberUtil.decimalInsertion with 2, then a space and the
                // currency code are appended.
                max_amount_value.setText(NumberUtil.decimalInsertion(giftModel.getMaxActivationAmount(), 2) + " " + giftModel.getCurrenyCode());
                available_amount_value.setText(NumberUtil.decimalInsertion(giftModel.getAmountAvailable(), 2) + " " + giftModel.getCurrenyCode());
                amount_exp_date_value.setText(CalendarUtil.getDaysDiffrenceTO(giftModel.getAmountExpDate()));
                currency_code_value.setText(giftModel.getCurrenyCode());
                activation_service_available_value.setText(giftModel.getServiceActivateYes());
                // The label string is joined directly to the formatted amount, with no separator
                // added between them.
                red_strip_text.setText(getString(R.string.balance_amount) + NumberUtil.decimalInsertion(giftModel.getAmountAvailable(), 2) + " " +  giftModel.getCurrenyCode());
                valid_strip_text.setText(getString(R.string.valid_label) + CalendarUtil.getDaysDiffrenceTO(giftModel.getAmountExpDate()));
            } else {
                giftcard_layout.setVisibility(View.GONE);
                cardDetails.setVisibility(View.VISIBLE);
                error_message.setVisibility(View.VISIBLE);
                error_value.setText(giftModel.getMessage());

                activations_left.setVisibility(View.GONE);
                lastdate.setVisibility(View.GONE);
                max_amount.setVisibility(View.GONE);
                available_amount.setVisibility(View.GONE);
                amount_exp_date.setVisibility(View.GONE);
                currency_code.setVisibility(View.GONE);
                activation_service_available.setVisibility(View.GONE);
            }
        } else {
            // Reached when the receiver's cast of vpr.getData() yields null.
            cardDetails.setVisibility(View.GONE);
            giftcard_layout.setVisibility(View.GONE);
        }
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
        // This pairs with registerDataReceiver in onCreateView; clearing mReceiver allows a later
        // registration.
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;

    }

    void showInformation(String str) {

        // Any dialog already held in the field is dismissed before the new web dialog replaces it.
        dialog = UIUtil.dismissDialog(dialog);

        dialog = UIUtil.showWebDialog(context);

        // The same setAppLocalLanguage call runs on open, on the close button and on back, so each
        // way out of the dialog repeats it.
        PreferenceUtility.setAppLocalLanguage(context, "", null);


        TextView title = (TextView) dialog.findViewById(com.facebook.R.id.title);
        title.setText(R.string.privacy_policy);

        WebView desp = (WebView) dialog.findViewById(R.id.webview);
        // The HTML string is loaded with empty base and history URLs and decoded as UTF-8.
        desp.loadDataWithBaseURL("", str, "text/html", "UTF-8", "");

        Button close = (Button) dialog.findViewById(loyaltycommunication.rwracing.R.id.close_button);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PreferenceUtility.setAppLocalLanguage(context, "", null);
                dialog.dismiss();
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog and returns false, so default handling also runs;
                // every other key returns true and is consumed without effect.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    PreferenceUtility.setAppLocalLanguage(context, "", null);
                    dialog.dismiss();
                    return false;
                } else
                    return true;
            }
        });
        dialog.show();
    }

    private ResultReceiver mReceiver = null;

    public void registerDataReceiver() {
        // Registers at most once until onDestroy clears mReceiver; the filter takes only
        // "filter.getgiftcards".
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("filter.getgiftcards");
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
        }
    }

    /**
     * Receives the gift card results broadcast by executeQuery.
     */
    class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());

            try {

                String action = intent.getAction();

                // An intent with this action returns early, although the registered filter does
                // not include it.
                if (action.equalsIgnoreCase("filter.killYourselfNow")) {
                    return;
                }

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    VMSCParsedResponse vpr = bundle.getParcelable("resultMetaData");
                    if (vpr != null) {
                        action = intent.getAction();
                        if (action.equalsIgnoreCase("filter.getgiftcards")) {

                            try {
                                // Ignore responses for a card other than the one currently entered
                                String id = ReferenceIdUtil.getIdFromRef(vpr.getReqId(), "giftcardmetadata");
                                if (!id.equalsIgnoreCase(cardText.getText().toString().trim())) {
                                    return;
                                }


                                UIUtil.cancelProgressDialog(GiftCardFragment.this.context);

                                // Success needs both codes; anything else shows the error dialog
                                // and hides the details layout.
                                if (VMSCResponseStatus.SUCCESS == vpr.getResponseCode() && NetworkStatus.NO_ERROR == vpr.getErrorCode()) {
                                    // A payload that is not a GiftCardDataModel throws
                                    // ClassCastException, which the inner catch logs.
                                    giftModel = (GiftCardDataModel) vpr.getData();
                                    setData();
                                } else {
                                    Util.handleErrorDialogs(GiftCardFragment.this.context, vpr);
                                    cardDetails.setVisibility(View.GONE);
                                }
                            }catch (Exception e){
                                LogUploader.addLog(TAG, e.getMessage());
                            }


                            return;
                        }
                    }
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, android.util.Log.getStackTraceString(e));
            }
        }
    }

}
