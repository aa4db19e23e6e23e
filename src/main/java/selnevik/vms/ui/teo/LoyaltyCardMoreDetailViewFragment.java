/*
 * Shows one loyalty card passed in through an Intent (store, card name, type, image and approval
 * status) and lets the user apply for it. getDataFromIntent has to fill cItem before onCreateView
 * runs, because onCreateView reads cItem directly. The apply path runs from the button, through an
 * optional follow-the-store confirmation, to applyStore and then signUpLoyaltyCard, which sends a
 * request whose result comes back as a local broadcast. ResultReceiver handles that broadcast: on
 * success it marks the card Pending, redraws with setData and asks for fresh data. It also
 * finishes the host activity on a kill broadcast. The receiver is registered in onCreateView and
 * unregistered in onDestroy.
 */
package selnevik.vms.ui.teo;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.structs.LoyaltyCardItem;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ScreenDimensions;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class LoyaltyCardMoreDetailViewFragment extends BaseFragment {

    View screenview = null;
    Context context = null;
    View storename;
    View cardName;
    View cardtype;
    View membershipid;
    Button applyButton;
    ImageView thumbnail;
    TextView status;
    boolean fromStoreDetail = false;
    /**
     * Stays -1 when the intent has no "storeid" extra; it is passed to the follow call and the
     * data refresh.
     */
    int storeId = -1;
    /**
     * 0 means the store is not followed, which makes checkIfFromStore ask before applying;
     * confirming the follow sets it to 1.
     */
    int isStoreFollowing = 0;
    CheckBox isMemberCheck = null;
    RelativeLayout applylayout = null;
    EditText membershipIdValue = null;

    /**
     * Card being shown; it is replaced only by getDataFromIntent, and its status is changed
     * locally after a successful signup.
     */
    LoyaltyCardItem cItem = null;
    private String TAG = LoyaltyCardMoreDetailViewFragment.class.getSimpleName();
    /**
     * A null value means no receiver is registered; registerDataReceiver and onDestroy use it as
     * the registration flag.
     */
    private ResultReceiver mReceiver = null;
    private Dialog dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity; it is later cast to Activity for finish and for the layout
        // inflater, so the fragment must be attached to an Activity.
        context = getActivity();
        screenview = inflater.inflate(R.layout.loyaltycard_moredetailview, null);
        // Registered before any signup request can be sent, so the result broadcast has a listener
        // when it arrives.
        registerDataReceiver();
        GAAnalytics.addPageViewToGA(context, "All Cards Details Page");
        initialiseView();
        // Must follow initialiseView, because it writes into the row views that initialiseView
        // looks up.
        setData();
        // Type 0 (custom) cards get a helper popup anchored on the store name row; only type 1
        // cards get status handling in setData.
        if(cItem.getType_custom_or_server() == 0)
            UIUtil.getHelperPopup(context, "drawerhelpcustomcarddetail", ((Activity) context).getLayoutInflater(), storename);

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

    /**
     * Each row view is a label/text pair sharing the ids R.id.label and R.id.text; the text is
     * made multi-line with room for two lines so long values wrap.
     */
    private void setTextAndTypeface(View v, int labelResId, String text) {
        ((TextView) v.findViewById(R.id.label)).setText(labelResId);
        ((TextView) v.findViewById(R.id.text)).setText(text);
        ((TextView) v.findViewById(R.id.text)).setSingleLine(false);
        ((TextView) v.findViewById(R.id.text)).setLines(2);
        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) v.findViewById(R.id.label), null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) v.findViewById(R.id.text), null);
        }
    }

    void initialiseView() {
        storename = screenview.findViewById(R.id.storename);
        cardName = screenview.findViewById(R.id.cardname);
        cardtype = screenview.findViewById(R.id.carttype);
        membershipid = screenview.findViewById(R.id.membershipid);
        applyButton = (Button) screenview.findViewById(R.id.buttonapply);
        thumbnail = (ImageView) screenview.findViewById(R.id.thumbnail);
        status = (TextView) screenview.findViewById(R.id.status);
        isMemberCheck = (CheckBox) screenview.findViewById(R.id.member_check);
        // The membership row's text view is the editable field that signUpLoyaltyCard reads the id
        // from.
        membershipIdValue = (EditText) membershipid.findViewById(R.id.text);
        applylayout = (RelativeLayout) screenview.findViewById(R.id.apply_layout);
        // Square thumbnail whose side is getWidthOrHeight(context, true) minus 80; for example,
        // 1080 gives a 1000x1000 image. The LinearLayout params assume a LinearLayout parent.
        int width = ScreenDimensions.getWidthOrHeight(context, true) - 80;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        thumbnail.setLayoutParams(layoutParams);
        // Labels are set with empty text here; setData fills in the values afterwards.
        setTextAndTypeface(storename, R.string.store_name, "");
        setTextAndTypeface(cardName, R.string.card_name, "");
        setTextAndTypeface(cardtype, R.string.cardtype1, "");
        setTextAndTypeface(membershipid, R.string.membershipid_1, "");
        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenview.findViewById(R.id.header_title), applyButton);
            TypeFaceSettings.INSTANCE.setTypefaceBold(status, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(isMemberCheck, null);
        }

        if (AppBasedFunctions.isLineSeparaterVisibleUnderTopBar()) {
            screenview.findViewById(R.id.line_view).setVisibility(View.VISIBLE);
        }
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // not yet following the store: ask to follow (1) and then apply (4)
                if (checkIfFromStore()) {
                    confirmationDialog(1, 4, Util.getStoreOperationConfirmationString(1));
                } else
                    applyStore();

            }

        });
        isMemberCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the membership id row only while the box is checked; applyStore requires a
                // non-blank id only in that case.
                membershipid.setVisibility(isMemberCheck.isChecked() ? View.VISIBLE : View.GONE);
            }
        });


    }


    /**
     * Only action 1 (follow) is handled on Yes; a secAction of 4 then starts the apply right after
     * the follow request is issued, without waiting for a follow response.
     */
    void confirmationDialog(final int action, final int secAction, int confirMsgId) {
        final Dialog dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView title = (TextView) dialog.findViewById(R.id.alert_title);
        title.setText(confirMsgId);
        Button yes = (Button) dialog.findViewById(R.id.btn_yes);
        yes.setText(R.string.yes);
        Button no = (Button) dialog.findViewById(R.id.btn_no);
        // The dialog shows Yes and Cancel only; Cancel just closes it.
        no.setVisibility(View.GONE);
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (action == 1) {
                    // Set before the request so later taps on apply skip the confirmation.
                    isStoreFollowing = 1;
                    callFollowStoreApi(true);
                    if (secAction == 4) {
                        applyStore();
                    }
                }

            }
        });
        dialog.show();
    }

    /**
     * True only when opened from store details and the store is not yet followed.
     */
    boolean checkIfFromStore() {
        if (fromStoreDetail && isStoreFollowing == 0) {
            return true;
        }
        return false;
    }

    void applyStore() {
        if (isMemberCheck.isChecked()) {
            // Trimmed, so a membership id made only of spaces counts as empty and gets the toast.
            if (membershipIdValue.getText().toString().trim().length() > 0)
                signUpLoyaltyCard();
            else {
                UIUtil.showToast(context, R.string.memberhsipid_enter);
            }
        } else {
            // With the box unchecked, signup still reads the membership field and sends whatever
            // it holds, possibly an empty string.
            signUpLoyaltyCard();
        }

    }

    void setData() {
        if (cItem != null) {
            ((TextView) storename.findViewById(R.id.text)).setText(cItem.getStoreName());
            ((TextView) cardName.findViewById(R.id.text)).setText(cItem.getTitle());
            ((TextView) cardtype.findViewById(R.id.text)).setText(cItem.getLoyaltyCardType());
            // Hidden on every redraw; only the checkbox shows the row again.
            membershipid.setVisibility(View.GONE);
            // Status text is compared case-insensitively; any other status, such as an empty one,
            // hides the status line and shows the apply layout.
            if (cItem.getType_custom_or_server() == 1) {
                if (cItem.getStatus().equalsIgnoreCase("Pending")) {
                    status.setVisibility(View.VISIBLE);
                    status.setText(R.string.waiting_for_approval);
                    applylayout.setVisibility(View.GONE);

                } else if (cItem.getStatus().equalsIgnoreCase("Approved")) {
                    status.setVisibility(View.VISIBLE);
                    status.setText(R.string.approved);
                    status.setTextColor(getResources().getColor(R.color.green_dark));
                    applylayout.setVisibility(View.GONE);

                } else if (cItem.getStatus().equalsIgnoreCase("Unavailable")) {
                    status.setVisibility(View.VISIBLE);
                    status.setText(R.string.unavailable);
                    status.setTextColor(Color.RED);
                    applylayout.setVisibility(View.GONE);
                } else {
                    status.setVisibility(View.GONE);
                    applylayout.setVisibility(View.VISIBLE);
                }

            }
            setThumbnail();

        }
    }

    void setThumbnail() {
        String url = cItem.getImageUrl();

        if (url != null && url.trim().length() > 0) {
            boolean requiretoDownload = true;
            // Cache lookup in the thumbnail directory, under a file name built from the URL's
            // hashCode plus a fixed suffix.
            Bitmap bmp = BMPUtil.getBitmapFromPath(context, String.valueOf(url.hashCode()) + "$#$id.img.thumb", 2, FileDirHandlingUtil.getThumbDir(context));
            if (bmp != null) {
                requiretoDownload = false;
                thumbnail.setImageBitmap(bmp);
            } else {
                // Picasso shows the loading drawable while fetching and lc_default_icon if the
                // load fails.
                Picasso.get()
                        .load(url)
                        .placeholder(R.drawable.loading120)
                        .error(R.drawable.lc_default_icon)
                        .into(thumbnail);
            }
            // Only on a cache miss is a thumbnail download request sent, keyed by the URL's
            // hashCode and using getThumbFilter as its result filter.
            if (requiretoDownload) {
                ReferenceId imgThumnailReqId = new ReferenceId(String.valueOf(url.hashCode()), new ReferenceId("id.VmsId", null));
                Util.sendVMSImgThumbDownloadRequest(context, imgThumnailReqId, url, getThumbFilter());
            }
        } else {
            // A null or blank URL shows the default icon and sends no request.
            thumbnail.setImageResource(R.drawable.lc_default_icon);
        }

    }

    void finishScreen() {
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(0, 0);

    }


    private void showLoadingProgressBox() {
        if (!UIUtil.isProgressDialogVisible())
            UIUtil.showProgressDialog(context, "", getString(R.string.list_loading), true, null);
    }

    void getDataFromIntent(Intent intent) {
        // Extras are read only when present; the defaults are false, -1 and 0, and cItem stays
        // null if the "loyaltycardlistItem" extra is missing.
        if (intent != null && intent.getExtras() != null) {
            fromStoreDetail = intent.getBooleanExtra("fromstoredetails", false);
            storeId = intent.getIntExtra("storeid", -1);
            isStoreFollowing = intent.getIntExtra("isStoreFollowing", 0);
            cItem = intent.getParcelableExtra("loyaltycardlistItem");

        }
    }

    private void registerDataReceiver() {
        // The null check prevents a second registration; local broadcasts stay inside the app
        // process.
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("filter.killYourselfNow");
            filter.addAction("filter.loyaltycardssignup");

            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters and then clears the field so the null check in registerDataReceiver stays
        // accurate; remaining dialogs, including the signup progress dialog, are cancelled.
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;
        UIUtil.cancelAllVisibleDialogs(context);
    }

    void signUpLoyaltyCard() {
        // This progress dialog is dismissed in ResultReceiver when the "filter.loyaltycardssignup"
        // result arrives with metadata.
        UIUtil.showProgressDialog(context, "", "", true, null);
        String userContactId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
        // The chain alternates each value with the metadata name after it: the membership id,
        // store id, card id and user contact id, headed by the request id.
        ReferenceId id = new ReferenceId("id.loyaltycardssignup",
                new ReferenceId(membershipIdValue.getText().toString().trim(),
                        new ReferenceId("lccardmembershipid",
                                new ReferenceId(cItem.getStoreId() + "", new ReferenceId("storeidmetadata",
                                        new ReferenceId(cItem.getCardId() + "", new ReferenceId("lccardidmetadata",
                                                new ReferenceId(userContactId, new ReferenceId("uniqueRegisteredId", null)))))))));
        // The result is broadcast under "filter.loyaltycardssignup", which is one of the two
        // actions ResultReceiver is registered for.
        Util.commonFunctionToCreateTEORequest(context, id, "/SignUpLoyaltyCard", "filter.loyaltycardssignup", null, null);

    }

    void callFollowStoreApi(boolean isfollow) {
        // Sends the follow or unfollow request for storeId, which is -1 if the intent had no store
        // id.
        Util.callToFollowUnfollowStore(context, storeId, isfollow);
    }


    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                // The kill action finishes the screen without looking at extras.
                if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
                    finishScreen();
                } else {
                    Bundle metaDataBundle = intent.getExtras();
                    if (metaDataBundle != null) {
                        // Other broadcasts are acted on only if they carry a "resultMetaData"
                        // parcelable.
                        VMSCParsedResponse metaData = (VMSCParsedResponse) metaDataBundle.getParcelable("resultMetaData");
                        if (metaData != null) {
                            if (intent.getAction().equalsIgnoreCase("filter.loyaltycardssignup")) {
                                // The outer field is named explicitly because the onReceive
                                // parameter shadows context.
                                UIUtil.cancelProgressDialog(LoyaltyCardMoreDetailViewFragment.this.context);
                                // Success needs both a SUCCESS response code and a NO_ERROR
                                // network code; anything else goes to the shared error dialog
                                // handling.
                                if (VMSCResponseStatus.SUCCESS == metaData.getResponseCode() && NetworkStatus.NO_ERROR == metaData.getErrorCode()) {
                                    // Marking the card Pending locally makes setData show the
                                    // waiting text and hide the apply layout right away, before
                                    // the server refresh below returns.
                                    cItem.setStatus("Pending");
                                    setData();
                                    Util.fetchTODataFromServer(LoyaltyCardMoreDetailViewFragment.this.context, false, false, -1, fromStoreDetail, storeId, 3);
                                    UIUtil.showToast(LoyaltyCardMoreDetailViewFragment.this.context, R.string.card_apply_success);

                                } else {
                                    Util.handleErrorDialogs(LoyaltyCardMoreDetailViewFragment.this.context, metaData);
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    public String getThumbFilter() {
        return "filter.campaignthumdownload";
    }
}
