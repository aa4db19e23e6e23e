/*
 * Shows the details of one loyalty card, taken from a parcelable item, in labelled field views, a
 * thumbnail and a WebView that loads the barcode URL. getDataFromIntent must set the item before
 * the view is created, because onCreateView builds the views in initialiseView and then fills them
 * in setData, and both read the item. A local broadcast receiver is registered in onCreateView and
 * unregistered in onDestroy. It reloads the card from the content provider when the card is
 * modified, and it handles the reply to the delete request. Deleting runs from the confirmation
 * dialog to deleteLoyaltyCard, which queues the card ID in preferences and sends the request; the
 * screen closes once the card is gone from the provider.
 */
package selnevik.vms.ui.teo;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.LoyaltyCardItem;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.ApiLevelCheckerUtil;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ScreenDimensions;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.Calendar;

import targeteveryone.teo.R;

public class LoyaltyCardDetailViewFragment extends BaseFragment {

    View screenview = null;
    Context context = null;
    LoyaltyCardItem sItem = null;
    /**
     * Each field view holds two TextViews, R.id.label and R.id.text, which setTextAndTypeface,
     * setLabelData and setData fill.
     */
    View cardName;
    View firstname;
    View storename;
    View lastname;
    View membershipid;
    View cardtype;
    View startdate;
    View expirydate;

    public ImageLoader imageLoader;

    ImageView thumbnail; // Thumbnail place holder image
    WebView barcode1;

    ImageView barcode;


    /**
     * Date parts parsed by getDateValuesfromString; they stay 0 until a parse succeeds, and
     * setData treats any part at 0 as no date.
     */
    private int yearStart, monthStart, dayStart;
    private int yearEnd, monthEnd, dayEnd;
    /**
     * The delete confirmation dialog; setConfirmationDialog dismisses the previous one before
     * replacing it.
     */
    private Dialog dialog;
    /**
     * Index 0 is padding so a 1-based month number indexes its name directly, e.g. month 3 gives
     * months[3] = "Mar"; setData accepts only 1 to 12.
     */
    String months[] = {"temp", "Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private String TAG = LoyaltyCardDetailViewFragment.class.getSimpleName();
    /**
     * Created once by registerDataReceiver and set back to null in onDestroy after it is
     * unregistered.
     */
    private ResultReceiver mReceiver = null;

    Button editButton;
    Button deleteButton;


    public LoyaltyCardDetailViewFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is kept as context; finishScreen and the helper popup cast it to
        // Activity.
        context = getActivity();
        screenview = inflater.inflate(R.layout.loyaltycard_detailview, null);
        imageLoader = new ImageLoader(context);
        // Called on every view creation, but the null check in registerDataReceiver keeps it to
        // one receiver until onDestroy.
        registerDataReceiver();
        GAAnalytics.addPageViewToGA(context, "My Cards Details Page");
        initialiseView();
        setData();
        // For type 0 cards, the same type for which setData shows the edit and delete buttons, a
        // helper popup keyed drawerhelpcustomcarddetail is shown, anchored to the store name view.
        if (sItem.getType_custom_or_server() == 0) {
            UIUtil.getHelperPopup(context, "drawerhelpcustomcarddetail", ((Activity) context).getLayoutInflater(), storename);
        }
        return screenview;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
      set the label and text of a field view .
     */
    private void setTextAndTypeface(View target, int label, String text) {
        ((TextView) target.findViewById(R.id.label)).setText(label);
        ((TextView) target.findViewById(R.id.text)).setText(text);
        ((TextView) target.findViewById(R.id.text)).setSingleLine(false);
        ((TextView) target.findViewById(R.id.text)).setLines(2);
        // Label and value are made bold only when the app-wide custom font setting is on.
        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) target.findViewById(R.id.label), null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) target.findViewById(R.id.text), null);
        }
    }

    /*This function help to intialise all the views */
    void initialiseView() {

        storename = screenview.findViewById(R.id.storename);
        cardName = screenview.findViewById(R.id.cardname);
        cardtype = screenview.findViewById(R.id.carttype);
        firstname = screenview.findViewById(R.id.firstname);
        lastname = screenview.findViewById(R.id.lastname);
        membershipid = screenview.findViewById(R.id.membershipid);
        startdate = screenview.findViewById(R.id.startdate);
        expirydate = screenview.findViewById(R.id.expirydate);
        editButton = (Button) screenview.findViewById(R.id.editbutton);
        deleteButton = (Button) screenview.findViewById(R.id.deletebutton);
        thumbnail = (ImageView) screenview
                .findViewById(R.id.thumbnail);
        barcode = (ImageView) screenview.findViewById(R.id.barcode);
        barcode1 = (WebView) screenview.findViewById(R.id.barcode1);

        barcode1.setVerticalScrollBarEnabled(false);
        barcode1.setHorizontalScrollBarEnabled(false);
        barcode1.setScrollbarFadingEnabled(false);
        // JavaScript is enabled so the barcode page loaded into this WebView can run its scripts.
        barcode1.getSettings().setJavaScriptEnabled(true);
        barcode1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // setLayerType exists only from API level 11, so software rendering of the WebView is
        // requested only on those builds.
        if (ApiLevelCheckerUtil.isApiBuildGreaterThanEqualtoHoneyComb()) {
            barcode1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Overview mode with a wide viewport fits the whole barcode page into the view's width,
        // and zoom is disabled so it stays at that scale.
        barcode1.getSettings().setLoadWithOverviewMode(true);
        barcode1.getSettings().setUseWideViewPort(true);
        barcode1.getSettings().setBuiltInZoomControls(false);
        barcode1.getSettings().setSupportZoom(false);
        barcode1.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                return false;
            }
        });
        barcode1.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true marks console messages as handled, so the page's console output
                // is not logged by the WebView.
                return true;
            }
        });

        // The thumbnail is a square whose side is the value from ScreenDimensions.getWidthOrHeight
        // less 80 pixels, e.g. 720 gives 640 by 640.
        int size = ScreenDimensions.getWidthOrHeight(context, true) - 80;
        thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));

        // Sets each field's default label and a blank two-line value; setData fills the values,
        // and setLabelData may later replace the label or hide the field.
        setTextAndTypeface(storename, R.string.store_name, "");
        setTextAndTypeface(cardName, R.string.card_name, "");
        setTextAndTypeface(cardtype, R.string.cardtype1, "");
        setTextAndTypeface(firstname, R.string.firstname, "");
        setTextAndTypeface(lastname, R.string.lastname, "");
        setTextAndTypeface(membershipid, R.string.membershipid_1, "");
        setTextAndTypeface(startdate, R.string.startdate, "");
        setTextAndTypeface(expirydate, R.string.expirydate, "");


        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenview.findViewById(R.id.header_title), editButton);
            TypeFaceSettings.INSTANCE.setTypefaceBold(null, deleteButton);
        }

        if (AppBasedFunctions.isLineSeparaterVisibleUnderTopBar()) {
            screenview.findViewById(R.id.line_view).setVisibility(View.VISIBLE);
        }

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AddCustomLoyaltyCard in edit mode with the current item; this screen
                // refreshes itself only when a filter.customcardmodified broadcast arrives.
                Intent intent = new Intent(context, AddCustomLoyaltyCard.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("loyaltycardlistItem", sItem);
                intent.putExtra("lc_card_editmode", true);
                startActivity(intent);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes through the confirmation dialog first; the request is sent only
                // from its yes button.
                setConfirmationDialog();
            }
        });

    }

    /*
     set the UI label and data
      */
    void setLabelData(View target, int isActive, String labelText, int placeHoldertext) {

        // An isActive of 0 hides the whole field, label and value; any other value shows it. A
        // rename that is null or blank after trimming falls back to the placeholder string
        // resource, e.g. a rename of spaces keeps R.string.firstname.
        if (isActive == 0) {
            target.setVisibility(View.GONE);
        } else {
            target.setVisibility(View.VISIBLE);
            if (labelText != null && labelText.trim().length() > 0) {
                ((TextView) target.findViewById(R.id.label)).setText(labelText.trim());
            } else
                ((TextView) target.findViewById(R.id.label)).setText(placeHoldertext);
        }

    }

    /*
    parse the Date string got from the server such that it can be renders to UI
     */
    void getDateValuesfromString(String date, boolean isStartDate) {
        // Expects day, month and year separated by slashes: part 0 is the day, part 1 the month
        // and part 2 the year, each trimmed, e.g. parts "07" and " 3 " give day 7 and month 3.
        String[] splitValue;
        try {
            if (isStartDate) {
                // An empty string falls back to today's date, with + 1 because Calendar months are
                // 0-based; setData passes only non-empty strings, so it never takes this branch.
                if (date.equalsIgnoreCase("")) {
                    final Calendar c = Calendar.getInstance();
                    yearStart = c.get(Calendar.YEAR);
                    monthStart = c.get(Calendar.MONTH) + 1;
                    dayStart = c.get(Calendar.DAY_OF_MONTH);

                } else {
                    splitValue = date.split("/");
                    yearStart = Integer.parseInt(splitValue[2].trim());
                    monthStart = Integer.parseInt(splitValue[1].trim());

                    dayStart = Integer.parseInt(splitValue[0].trim());
                }
            } else {
                if (date.equalsIgnoreCase("")) {
                    final Calendar c = Calendar.getInstance();
                    yearEnd = c.get(Calendar.YEAR);
                    monthEnd = c.get(Calendar.MONTH) + 1;
                    dayEnd = c.get(Calendar.DAY_OF_MONTH);
                } else {
                    splitValue = date.split("/");
                    yearEnd = Integer.parseInt(splitValue[2].trim());
                    monthEnd = Integer.parseInt(splitValue[1].trim());

                    dayEnd = Integer.parseInt(splitValue[0].trim());
                }
            }
        } catch (Exception e) {
            // A missing part or non-numeric text throws and is only logged; the fields for that
            // date keep their previous values.
            LogUploader.addLog(TAG, e.getMessage());
        }
    }

    /*if loyalty item available set it to UI fields*/
    void setData() {

        // With no item, nothing is filled and the fields keep the blank values set in
        // initialiseView.
        if (sItem != null) {
            ((TextView) storename.findViewById(R.id.text)).setText(sItem.getStoreName());
            ((TextView) cardName.findViewById(R.id.text)).setText(sItem.getTitle());
            ((TextView) firstname.findViewById(R.id.text)).setText(sItem.getFirstName().getValue());
            ((TextView) lastname.findViewById(R.id.text)).setText(sItem.getLastName().getValue());
            ((TextView) membershipid.findViewById(R.id.text)).setText(sItem.getMembershipID().getValue());
            ((TextView) cardtype.findViewById(R.id.text)).setText(sItem.getType().getValue());

            /* converting date to dd/Mon/yyyy format*/
            if (sItem.getStartDate().getValue().trim().length() > 0) {
                getDateValuesfromString(sItem.getStartDate().getValue().trim(), true);

                // Shown as day/Mon/year only if all parts are positive and the month is 1 to 12,
                // e.g. day 7 and month 3 display as 7/Mar/ followed by the year and a space; a
                // failed first parse leaves zeros and shows an empty value.
                if (dayStart > 0 && yearStart > 0 && monthStart > 0 && monthStart < months.length)
                    ((TextView) startdate.findViewById(R.id.text)).setText(dayStart + "/" + months[monthStart] + "/" + yearStart + " ");
                else
                    ((TextView) startdate.findViewById(R.id.text)).setText("");
            } else {
                ((TextView) startdate.findViewById(R.id.text)).setText("");
            }

            // Same conversion for the expiry date, using the end date fields.
            if (sItem.getEndDate().getValue().trim().length() > 0) {
                getDateValuesfromString(sItem.getEndDate().getValue().trim(), false);

                if (dayEnd > 0 && yearEnd > 0 && monthEnd > 0 && monthEnd < months.length)
                    ((TextView) expirydate.findViewById(R.id.text)).setText(dayEnd + "/" + months[monthEnd] + "/" + yearEnd + " ");
                else
                    ((TextView) expirydate.findViewById(R.id.text)).setText("");
            } else {
                ((TextView) expirydate.findViewById(R.id.text)).setText("");

            }
            // Type 0 cards can be edited and deleted; other cards cannot be edited and offer
            // delete only when their status equals "Unavailable", ignoring case.
            if (sItem.getType_custom_or_server() == 0) {
                editButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                if (sItem.getStatus().equalsIgnoreCase("Unavailable")) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
                editButton.setVisibility(View.GONE);
            }

            // Loads the card image from the thumbnail cache or the network before the field labels
            // are applied.
            setThumbnail();

            // Each field's visibility and label come from its own isActive flag and rename text,
            // after its value was set above.
            setLabelData(firstname,                    /* view to set  */
                    sItem.getFirstName().getIsActive(),  /* isactive or not*/
                    sItem.getFirstName().getRenameField(),  /* rename as */
                    R.string.firstname);

            setLabelData(lastname, sItem.getLastName().getIsActive(), sItem.getLastName().getRenameField(), R.string.lastname);

            setLabelData(membershipid, sItem.getMembershipID().getIsActive(), sItem.getMembershipID().getRenameField(), R.string.membershipid_1);

            setLabelData(cardtype, sItem.getType().getIsActive(), sItem.getType().getRenameField(), R.string.cardtype1);

            setLabelData(startdate, sItem.getStartDate().getIsActive(), sItem.getStartDate().getRenameField(), R.string.startdate);

            setLabelData(expirydate, sItem.getEndDate().getIsActive(), sItem.getEndDate().getRenameField(), R.string.expirydate);

            // The barcode ImageView stays hidden in every branch; the barcode shows only in the
            // WebView, and only when the field is active and holds a non-blank URL.
            if (sItem.getBarcode().getIsActive() == 0) { //Do not display currently
                barcode.setVisibility(View.GONE);
                barcode1.setVisibility(View.GONE);
            } else {

                if (sItem.getBarcode().getValue() != null && sItem.getBarcode().getValue().trim().length() > 0) {
                    barcode.setVisibility(View.GONE);
                    barcode1.setVisibility(View.VISIBLE);
                    try {
                        String barCodeUrl = sItem.getBarcode().getValue();
                        // drop the width parameters from the barcode url
                        if(barCodeUrl.contains("width")){
                            // The URL is split on "&" and rebuilt from the parts whose text does
                            // not contain "width", joined with "&" unless the result is empty or
                            // ends with "?". E.g. base?width=200&height=50&code=X: part 0 keeps
                            // only "base?", part 1 is appended directly to give base?height=50,
                            // then &code=X is added.
                            String[] urlParts = barCodeUrl.split("&");
                            barCodeUrl = "";
                            for(int i=0;i<urlParts.length;i++){
                                if(!urlParts[i].contains("width")){
                                    if(barCodeUrl.length() == 0 || barCodeUrl.endsWith("?"))
                                        barCodeUrl = barCodeUrl + urlParts[i];
                                    else
                                        barCodeUrl = barCodeUrl + "&"+urlParts[i];
                                } else if (i == 0 && urlParts[i].contains("?")) {
                                    // keep the base url when the first query parameter is a width parameter
                                    barCodeUrl = urlParts[i].substring(0, urlParts[i].indexOf("?") + 1);
                                }
                            }
                        }

                        LogUploader.addLog(TAG, "Barcode value : " + barCodeUrl);
                        barcode1.loadUrl(barCodeUrl);
                    } catch (Exception e) {
                        // If rebuilding throws, the error is logged and the unmodified barcode
                        // value is loaded instead.
                        LogUploader.addLog(TAG, e.getMessage());
                        barcode1.loadUrl(sItem.getBarcode().getValue());
                    }
                } else {
                    // An active barcode field with no value hides both barcode views.
                    barcode.setVisibility(View.GONE);
                    barcode1.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Shows the barcode value as an image in the barcode ImageView: a cached file named from the
     * value's hash code is used when it exists in the thumbnail directory, otherwise ImageLoader
     * displays it from the URL; a null or blank value leaves the view unchanged.
     */
    void setBarcodeThumbnail() {
        String imgurl = sItem.getBarcode().getValue();
        if (imgurl != null && imgurl.trim().length() > 0) {
            Bitmap icon = BMPUtil.getBitmapFromPath(context,
                    String.valueOf(imgurl.hashCode()) + "$#$id.img.thumb",
                    2, FileDirHandlingUtil
                            .getThumbDir(context));
            if (icon != null) {
                barcode.setImageBitmap(icon);
            } else {
                imageLoader.DisplayImage(imgurl, barcode);
            }
        }
    }

	/*
     Loading thumbnail image
	 */

    void setThumbnail() {
        // The cache file name is the URL's hash code followed by a fixed suffix, looked up in the
        // thumbnail directory; a null or blank URL shows the default icon instead.
        String imgurl = sItem.getImageUrl();
        if (imgurl != null && imgurl.trim().length() > 0) {
            boolean dounload = false;

            Bitmap icon = BMPUtil.getBitmapFromPath(context,
                    String.valueOf(imgurl.hashCode()) + "$#$id.img.thumb",
                    2, FileDirHandlingUtil
                            .getThumbDir(context));
            if (icon != null) {
                thumbnail.setImageBitmap(icon);
            } else {
                dounload = true;
                // On a cache miss Picasso shows a loading image, loads the URL into the view and
                // falls back to the default icon if loading fails.
                Picasso.get().load(imgurl).placeholder(R.drawable.loading120).error(R.drawable.lc_default_icon).into(thumbnail);


            }
            if (dounload) {
                // A download request is also sent, identified by the same hash code used for the
                // cache file name and tagged with the filter from getThumbFilter.
                ReferenceId referenceId = new ReferenceId(String.valueOf
                        (imgurl.hashCode()), new ReferenceId("id.VmsId",
                        null));

                Util.sendVMSImgThumbDownloadRequest(context, referenceId, imgurl, getThumbFilter());
            }

        } else {
            thumbnail.setImageResource(R.drawable.lc_default_icon);
        }
    }

    /**
     * Filter string passed with the thumbnail download requests from setThumbnail.
     */
    public String getThumbFilter() {
        return "filter.campaignthumdownload";
    }

    /**
     * Finishes the host activity with no transition animation; called once the provider no longer
     * holds the deleted card.
     */
    void finishScreen() {
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(0, 0);
    }

    private void showLoadingProgressBox() {

        // Shows the loading dialog only when no progress dialog is already visible, so calls do
        // not stack.
        if (!UIUtil.isProgressDialogVisible())
            UIUtil.showProgressDialog(context, "", getString(R.string.list_loading), true, null);
    }

    /*getting the Item data from the parcelable object passed through the intent*/
    void getDataFromIntent(Intent startmsgIntent) {
        // The item is read only when the intent has extras; it becomes whatever the
        // loyaltycardlistItem extra holds, or null if that extra is absent.
        if (startmsgIntent != null && startmsgIntent.getExtras() != null) {
            if (sItem == null)
                sItem = new LoyaltyCardItem();
            sItem = startmsgIntent.getParcelableExtra("loyaltycardlistItem");
        }
    }

    /**
     * Listens for three local actions: the receiver acts on filter.customcardmodified and
     * filter.loyaltycardsdelete, while filter.killYourselfNow passes through without effect here.
     */
    private void registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("filter.killYourselfNow");
            filter.addAction("filter.customcardmodified");
            filter.addAction("filter.loyaltycardsdelete");
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
        }
    }

    /**
     * Handles card modification broadcasts and the result of the card delete request.
     */
    class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context notificationContext, Intent intent) {

            if (intent != null) {
                // A modification reloads the card by its ID from the content provider and refills
                // every view through setData.
                if (intent.getAction().equalsIgnoreCase("filter.customcardmodified")) {
                    sItem = ContentProviderManager.getLoyaltyCard(context, sItem.getCardId());
                    setData();
                } else {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // Other actions are handled only when they carry a parsed response under
                        // resultMetaData.
                        final VMSCParsedResponse response = bundle.getParcelable("resultMetaData");

                        if (response != null) {
                            if (intent.getAction().equalsIgnoreCase("filter.loyaltycardsdelete")) {
                                // The progress dialog shown by deleteLoyaltyCard is closed for any
                                // delete reply.
                                UIUtil.cancelProgressDialog(context);
                                // Only responses that Util.isVPRFromProvider accepts are processed
                                // further.
                                if (Util.isVPRFromProvider(response)) {
                                    // A non-success code or a network error shows the error
                                    // dialogs, but whether the screen closes depends only on what
                                    // the provider holds.
                                    if (VMSCResponseStatus.SUCCESS != response.getResponseCode() || NetworkStatus.NO_ERROR != response.getErrorCode()) {
                                        Util.handleErrorDialogs(context, response);
                                    }
                                    // If the card no longer exists in the provider, a toast
                                    // confirms the delete and the screen finishes, whatever the
                                    // response code said.
                                    boolean bal = ContentProviderManager.isLoyaltyCardExists(context, sItem.getCardId());
                                    if (!bal) {
                                        UIUtil.showToast(context, R.string.card_deleted_successfully);
                                        finishScreen();
                                    }
                                }

                            }

                        }
                    }
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes registerDataReceiver; clearing the field lets a later registration create a new
        // receiver, and any dialogs still shown for this context are cancelled.
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;
        UIUtil.cancelAllVisibleDialogs(context);
    }

    void setConfirmationDialog() {
        // Any earlier confirmation dialog is dismissed first, so repeated taps on delete do not
        // stack dialogs.
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showTeoAlertWindow(context);

        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        ((TextView) dialog.findViewById(R.id.alert_title))
                .setText(R.string.custom_card_delete);
        ((Button) dialog.findViewById(R.id.btn_yes))
                .setText(R.string.yes);
        ((Button) dialog.findViewById(R.id.btn_no))
                .setText(R.string.no);

        ((Button) dialog.findViewById(R.id.btn_no))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining the delete only closes the dialog; the card stays on screen.
                        dialog.dismiss();
                    }
                });

        ((Button) dialog.findViewById(R.id.btn_yes))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request starts; deleteLoyaltyCard then
                        // shows its own progress dialog.
                        dialog.dismiss();

                        deleteLoyaltyCard();
                    }
                });

        dialog.show();
    }

    void deleteLoyaltyCard() {

        UIUtil.showProgressDialog(context, "", "", true, null);
        // Pending card IDs are kept as a comma-separated list in preferences. The ID is appended,
        // e.g. a stored "12" and card 34 give "12,34"; an empty or missing list starts with the ID
        // alone, and an ID already in the list is appended again.
        String metaInf = PreferenceUtility.getPrefsForTOApp(context, "loyaltydeleteofflinemetadata");
        if (metaInf == null || metaInf.length() <= 0) { //Add the Loyalty Card Id
            metaInf = "" + sItem.getCardId();
        } else { //Update the metainf string
            metaInf = metaInf + "," + sItem.getCardId();
        }
        PreferenceUtility.setPrefsForTOApp(context, "loyaltydeleteofflinemetadata", metaInf); //storing the pending card ids to delete

        if (metaInf != null && metaInf.trim().length() > 0) {
            UIUtil.showProgressDialog(context, "", "", true, null);
            String authId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");

            // The request carries a chain of reference IDs: the action ID, the full pending list,
            // the preference key holding it and the stored auth ID. It passes
            // filter.loyaltycardsdelete, the action under which ResultReceiver handles the delete
            // reply.
            final ReferenceId referenceId = new ReferenceId("id.loyaltycardsdelete", new ReferenceId(metaInf,
                    new ReferenceId("loyaltydeleteofflinemetadata",
                            new ReferenceId(authId, new ReferenceId("uniqueRegisteredId", null)))));
            Util.commonFunctionToCreateTEORequest(context, referenceId, "/DeleteCustomCard", "filter.loyaltycardsdelete", null, null);
        }
    }

}
