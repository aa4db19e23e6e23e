/*
 * Shows one stamp card as a custom view: its title, description, thumbnail, a grid of stamp icons
 * in up to three rows of five, and a list of the gifts tied to stamps. The layout is inflated on
 * construction, and setStampData fills it from the card set with setsItem. Reset and scan taps may
 * first have to follow the store, either through a confirmation dialog or silently. Scanning
 * stores the first unscanned stamp's id in whichStampIDToScan and opens the barcode scanner.
 * updateAfterScan then checks the scanned card and sends the pending card ids to the server.
 * Resetting sends card ids the same way, and updateResetStamps reloads the stamps from the content
 * provider and broadcasts the result.
 */
package selnevik.vms.ui.teo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import selnevik.vms.customviews.RoundedImageView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.StampCardItem;
import selnevik.vms.structs.StampItem;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.text.DecimalFormat;
import java.util.Objects;

import targeteveryone.teo.R;

/**
 * The view is its own click listener, so a single onClick handles the description, right arrow,
 * reset button and scan button by view id.
 */
public class StampCardDetailView extends RelativeLayout implements View.OnClickListener {

    /**
     * Passed to the fragment's setPage when the right arrow is tapped; it stays empty unless a
     * caller assigns it.
     */
    public String viewTag = "";
    RoundedImageView thumbnail;
    LinearLayout row1;
    LinearLayout row2;
    LinearLayout row3;
    TextView descitpion;
    TextView title;
    LinearLayout gift_details_list;
    TextView empty_view;
    LinearLayout button_layout;

    ScrollView scrollview;
    Button resetstamps_button;
    Button pageArrowRight;
    ImageView scan_button = null;
    RelativeLayout desc_view;
    /**
     * Unique id of the stamp chosen in scanStamp before the scanner opens; updateAfterScan and
     * updateScannedStamps read it later. Empty means no scan is pending, and it is cleared on a
     * card mismatch or after the local update.
     */
    String whichStampIDToScan = "";
    LinearLayout gift_list;
    /**
     * Side length in pixels of each square stamp icon; addGiftView recomputes it when it is zero
     * or negative.
     */
    int widthSet = 0;
    /**
     * Only the Fragment constructor assigns this. The click, store-follow, reset and scan paths
     * all call methods on it.
     */
    StampCardDetailViewFragment sFrag = null;
    private String TAG = StampCardDetailView.class.getSimpleName();
    /**
     * Card being shown. It must be set through setsItem before setStampData or any click, because
     * those read it directly.
     */
    private StampCardItem sItem = null;
    Context context;

    public StampCardDetailView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        create();
    }

    /**
     * The fragment is cast to StampCardDetailViewFragment, so any other Fragment subclass throws
     * ClassCastException here. create() runs before sFrag is set, which works only because
     * inflation does not touch the fragment.
     */
    public StampCardDetailView(final Context context, Fragment fragment) {
        super(context);
        this.context = context;
        create();
        sFrag = (StampCardDetailViewFragment) fragment;

    }


    public StampCardItem getsItem() {
        return sItem;
    }

    public void setsItem(StampCardItem sItem) {
        this.sItem = sItem;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Inflating with this view as root and attachToRoot true makes the layout's views children of
     * this view, so initialiseView searches this view itself.
     */
    private void create() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        initialiseView(inflater.inflate(R.layout.stamp_card_detail_view,this, true));
        widthSet = Util.giftItemWidth(context,6);
    }


    /**
     * INVISIBLE, rather than GONE, keeps the arrow's space in the layout, so the surrounding views
     * do not shift between the two modes.
     */
    public void fromStamps(boolean isFromstamps)
    {
        if(isFromstamps)
        {
            pageArrowRight.setVisibility(INVISIBLE);

        }
        else
        {
            pageArrowRight.setVisibility(VISIBLE);

        }
    }

    /**
     * Any exception while finding views or wiring listeners is only logged. Fields not reached
     * before the failure stay null.
     */
    private void initialiseView(final View baseView) {
        try {
            pageArrowRight = (Button) baseView.findViewById(R.id.page_arrow_right);
            resetstamps_button = (Button) baseView.findViewById(R.id.resetstamps_button);
            scan_button = (ImageView) baseView.findViewById(R.id.scan_button);
            descitpion = (TextView) baseView.findViewById(R.id.desc);
            title = (TextView) baseView.findViewById(com.facebook.R.id.title);
            empty_view = (TextView) baseView.findViewById(R.id.empty_view);
            desc_view= (RelativeLayout) baseView.findViewById(R.id.desc_view);
            button_layout  = (LinearLayout) baseView.findViewById(R.id.button_layout);
            gift_list = (LinearLayout) baseView.findViewById(R.id.gift_list);

            row1= (LinearLayout) baseView.findViewById(R.id.row1);
            row2= (LinearLayout) baseView.findViewById(R.id.row2);
             row3= (LinearLayout) baseView.findViewById(R.id.row3);
            gift_details_list= (LinearLayout) baseView.findViewById(R.id.gift_details_list);
            scrollview= (ScrollView) baseView.findViewById(R.id.scrollview);
            thumbnail= (RoundedImageView) baseView.findViewById(R.id.thumbnail);


            if (AppBasedFunctions.isToApplyCustomFont()) {
                TextView tvProfileHeader = (TextView) baseView.findViewById(loyaltycommunication.rwracing.R.id.header_title);
                TypeFaceSettings.INSTANCE.setTypefaceBold(tvProfileHeader, null);
                // This overload styles the title and the reset button in one call.
                TypeFaceSettings.INSTANCE.setTypefaceBold(title, resetstamps_button);

                TypeFaceSettings.INSTANCE.setTypefaceBold(empty_view, null);
                TypeFaceSettings.INSTANCE.setTypefaceBold(descitpion, null);

            }

            if (AppBasedFunctions.isLineSeparaterVisibleUnderTopBar()) {
                baseView.findViewById(loyaltycommunication.rwracing.R.id.line_view).setVisibility(View.VISIBLE);
            }

            // The back button area is always shown. Its click below finishes the host activity
            // with no transition animation.
            baseView.findViewById(loyaltycommunication.rwracing.R.id.includeBackButtonLyt).setVisibility(View.VISIBLE);

            AppBasedFunctions.isRWRacing();

            resetstamps_button.setOnClickListener(this);
            scan_button.setOnClickListener(this);
            pageArrowRight.setOnClickListener(this);
            descitpion.setOnClickListener(this);
            // Casting context to Activity requires that this view was built with an Activity
            // context, not an application context.
            baseView.findViewById(loyaltycommunication.rwracing.R.id.includeBackButtonLyt).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();

                    ((Activity) context).overridePendingTransition(0, 0);
                }
            });


        } catch (Exception ex) {
            LogUploader.addLog(TAG, ex.getMessage());
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.desc:{
                // Uses the same trimmed, non-empty description test as setStampData, so the dialog
                // opens only when the description text is visible.
                if(sItem.getCardDesc()!=null && sItem.getCardDesc().trim().length()>0)
                {
                showInformation();
                }
                break;
            }

            case R.id.page_arrow_right:
            {

                // The fragment decides which page to move to based on viewTag.
                sFrag.setPage(viewTag);
                break;
            }
            case R.id.resetstamps_button:

                // Prompts only when opened from a store's detail page while that store is not
                // followed; Yes then follows the store and resets (action 1, secondary 5). In
                // every other case ifStoreNotFollowed runs first. It still follows an unfollowed
                // store without asking when the card was not opened from store detail.
                if (checkIfFromStore()) {
                    // user is not following store.
                    confirmationDialog(1, 5,
                            Util.getStoreOperationConfirmationString(1));
                } else {
                    //store is following already.
                    ifStoreNotFollowed();
                    resetStamps();
                }

                break;


            case R.id.scan_button:
                // The scan button does not start scanning directly; it calls the fragment's
                // permission check. openBarcodeScan is the entry point for the scan flow itself.
                sFrag.permissionVerificationDialog();

                break;


            default:
                break;
        }
    }


public void openBarcodeScan()
{
    // Same follow gate as the reset button, but secondary action 6 leads to scanStamp instead of
    // resetStamps.
    if (checkIfFromStore()) {
        // user is not following store.
        confirmationDialog(1, 6,
                Util.getStoreOperationConfirmationString(1));
    } else {
        //store is following already.
        ifStoreNotFollowed();
        scanStamp();
    }
}
/*
 * This method used to show the card description on the model view pop
 */
public void showInformation(){
    // Shows the card's title and description in an information dialog. Only the OK button stays
    // visible, and it dismisses the dialog.
    final Dialog mGlobalDialog = UIUtil.showInformationDialogBox2(context, false);
    TextView tvOptionTitle = (TextView) mGlobalDialog.findViewById(R.id.alert_title);
    tvOptionTitle.setText(sItem.getCardTitle().trim());
    TextView info = (TextView) mGlobalDialog.findViewById(R.id.new_version);
    info.setText(sItem.getCardDesc().trim());


    Button btnCanceldialog = (Button) mGlobalDialog.findViewById(R.id.cancel_delete);
    btnCanceldialog.setVisibility(GONE);

    Button btnDeletedialog = (Button) mGlobalDialog.findViewById(R.id.ok_delete);
    btnDeletedialog.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {

            mGlobalDialog.dismiss();
        }
    });
    // The back key dismisses the dialog, but returning false leaves the event unconsumed, so the
    // dialog's default back handling still runs.
    mGlobalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mGlobalDialog.dismiss();

            }
            return false;
        }
    });

    mGlobalDialog.show();
}
    /**
     * Example: fromStoreDetail true and isFollowing 0 gives true, so the caller asks before
     * following; fromStoreDetail false gives false whatever the follow state.
     */
    boolean checkIfFromStore()
    {
        if(sFrag.fromStoreDetail && sFrag.getStoreItem().getIsFollowing()==0) {

            return true;
        }
        return false;
    }

    /*
     * Been called whenever we reset /scan. So, even if store is not in following list,
     * we will set that store now in following.
     */
    void ifStoreNotFollowed()
    {
        // Does nothing when the store is already followed (1). Otherwise it marks the store as
        // followed locally, refreshes the store view, and then calls the follow API.
        if(sFrag.getStoreItem().getIsFollowing()==0)
        {
            sFrag.getStoreItem().setIsFollowing(1);

            // now update store view.
            sFrag.updateStoreView();
            callFollowStoreApi(true);
        }
    }


    /**
     * Opens the URL in an external browser.
     *
     * @param url address to open; "https://" is prefixed when no scheme is given
     */
    private void openWebUrl(String url) {
        try {
            if (!url.startsWith("http") && !url.startsWith("https"))
                url = "https://" + url;

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUploader.addLog(TAG, "Call failed : " + e.getMessage());
            UIUtil.showToast(context, R.string.website_open_error);
        }
    }

    /**
     * Fills the label and text views found in convertView from string resource ids, and applies
     * the regular custom font when it is enabled.
     */
    private void setTextAndTypeface(View convertView, int labelID, int textID) {
        TextView label = (TextView) convertView.findViewById(R.id.label);
        label.setText(labelID);

        TextView text = (TextView) convertView.findViewById(com.facebook.R.id.text);
        text.setText(textID);
        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypeface(label, null);
            TypeFaceSettings.INSTANCE.setTypeface(text, null);
        }
    }

    private void setTextImageAndTypeface(View convertView, int textID, int btnID, int imgID) {
        // An imgID of -1 skips the icon, so it keeps whatever image the row layout already has.
        if (imgID != -1) {
            ImageView icon = (ImageView) convertView.findViewById(com.facebook.R.id.icon);
            icon.setImageResource(imgID);
        }

        Button btn = (Button) convertView.findViewById(R.id.btn);
        btn.setText(btnID);

        TextView text = (TextView) convertView.findViewById(com.facebook.R.id.title);
        text.setText(textID);

        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypeface((TextView) convertView.findViewById(com.facebook.R.id.title), (Button) convertView.findViewById(R.id.btn));
        }

    }
    public void setStampData()
    {

        // Does nothing when no card is set. Otherwise it fills the title, shows or hides the
        // description, then loads the thumbnail and builds the stamp grid.
        if(sItem!=null)
        {
            title.setText(sItem.getCardTitle().trim());
            if(sItem.getCardDesc()!=null && sItem.getCardDesc().trim().length()>0)
            {
                descitpion.setVisibility(VISIBLE);
             descitpion.setText(sItem.getCardDesc().trim());
            }
            else
            {
                descitpion.setVisibility(GONE);
            }
            setThumbnail();
            addGiftView();
        }
    }

    void addGiftView()
    {
        // The scan button starts enabled on every rebuild. It is disabled below only when the card
        // has no stamps or every stamp is scanned.
        scan_button.setImageResource(R.drawable.scan_button_enable);
        if(sItem.getStampGiftItems()!=null && sItem.getStampGiftItems().size()>0)
        {
            try{
                scrollview.setVisibility(VISIBLE);
                empty_view.setVisibility(GONE);
                resetstamps_button.setVisibility(VISIBLE);
                // All rows and the gift list are cleared first, so calling this again after a
                // reload does not add duplicate icons.
                row1.removeAllViews();
                row2.removeAllViews();
                row3.removeAllViews();
                gift_details_list.removeAllViews();


                if (widthSet<= 0) {


                    widthSet = Util.giftItemWidth(context,6);
                }
                LogUploader.addLog(TAG, "width of screen : from details : " + widthSet);
                // All icons share this one square LayoutParams of widthSet by widthSet pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthSet, widthSet);
                boolean isAllScanned = true;
               boolean entryDone = false;
                // Pads stamp numbers to at least two digits: index 0 shows "01" and index 11 shows
                // "12".
                DecimalFormat format= new DecimalFormat("#00.###");
                for(int i=0;i<sItem.getStampGiftItems().size();i++)
                {
                    StampItem item = (StampItem) sItem.getStampGiftItems().get(i);
                    if(item!=null)
                    {

                        final ImageView imageView = new ImageView(context);

                        imageView.setLayoutParams(layoutParams);
                        imageView.setPadding(0,0,0,0);
                        boolean isGiftAvailabe = false;
                        boolean isScanned = false;
                        // A stamp counts as a gift when its gift text is non-empty. Gift and
                        // scanned together choose one of four icons: scanned gift, gift box,
                        // scanned plain, or blank.
                        if(item.getGift().length()>0)
                        {
                            isGiftAvailabe = true;
                        }
                        if(item.getIsScanned()==1)
                            isScanned =true;

                        if(isGiftAvailabe)
                        {
                            if(isScanned)
                                imageView.setImageResource(R.drawable.scanned_gift);
                            else
                                imageView.setImageResource(R.drawable.gift_box);

                        }
                        else
                        {

                            if (isScanned)
                            imageView.setImageResource(R.drawable.gift_after_scanned);
                            else
                            imageView.setImageResource(R.drawable.blank_gift);

                        }
                       // Stays true only if every non-null item has isScanned 1. Null items are
                       // skipped, so they never clear it.
                       if(isAllScanned && !isScanned)
                       {
                           isAllScanned =false;
                       }


                        // five stamps per row, at most three rows
                        if (i<5)
                        {
                            // Rows are chosen by list position i, and null items use up a
                            // position. For example, a null at index 2 leaves row1 with four
                            // icons. Items at index 15 or more get no grid icon but still get a
                            // gift row below.
                            row1.addView(imageView);
                        }
                        else if (i<10)
                        {
                            row2.addView(imageView);
                        }
                        else if (i<15)
                        {
                            row3.addView(imageView);
                        }

                        if(isGiftAvailabe ) {

                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // With a null parent, the row's own root layout_ attributes are
                            // dropped, and gift_details_list gives it default layout params when
                            // it is added.
                            View gift_item_view = inflater.inflate(R.layout.stamps_list_row, null, false);

                            TextView stamp_indication = (TextView) gift_item_view.findViewById(R.id.stamp_id);
                            TextView desc = (TextView) gift_item_view.findViewById(R.id.desc);
                            ImageView icon = (ImageView) gift_item_view.findViewById(com.facebook.R.id.icon);
                            desc.setText(item.getGift());
                            // The number shown is the stamp's 1-based position in the card, not
                            // its place in the gift list.
                            stamp_indication.setText(format.format(i+1));
                            if(isScanned)
                                icon.setImageResource(R.drawable.scanned_gift_bg);
                            else
                                icon.setImageResource(R.drawable.gift_box_bg);

                            if (AppBasedFunctions.isToApplyCustomFont()) {
                                TypeFaceSettings.INSTANCE.setTypefaceBold(stamp_indication,null);
                                TypeFaceSettings.INSTANCE.setTypefaceBold(desc,null);
                            }
                            // Only the first gift row hides its divider, so the list does not
                            // begin with a separator line.
                            if(!entryDone)
                            {
                                entryDone=true;
                                ImageView divider = (ImageView) gift_item_view.findViewById(R.id.divider);
                                divider.setVisibility(GONE);
                            }

                            gift_details_list.addView(gift_item_view);
                        }
                    }
                }


                // The gift section is hidden when no stamp in the card has a gift.
                if(gift_details_list.getChildCount()==0)
                {
                    gift_details_list.setVisibility(GONE);
                }
                else
                {
                    gift_details_list.setVisibility(VISIBLE);
                }
               if(isAllScanned)
               {
                   scan_button.setImageResource(R.drawable.scan_button_disable);
               }
            }
            catch(Exception ex)
            {
                // An exception is only logged. Icons and rows added before it stay on screen.
                LogUploader.addLog(TAG,ex.getMessage());
            }
        }
        else
        {
            // A card with a null or empty stamp list shows the empty view and hides reset.
            // Scanning is disabled here as well.
            scrollview.setVisibility(GONE);
            empty_view.setVisibility(VISIBLE);
            scan_button.setImageResource(R.drawable.scan_button_disable);
            resetstamps_button.setVisibility(GONE);

        }
    }

    private void setThumbnail() {

        try {


            // Image file names are the URL's hashCode plus a fixed suffix; a hashCode of 12345
            // gives "12345$#$id.img.thumb". The same URL therefore always maps to the same file in
            // the thumb directory.
            String thumPath = sItem.getCardImage();
            if (thumPath != null && thumPath.trim().length() > 0) {
                boolean isDownloadRquired = false;
                String thumbName = String.valueOf(thumPath.hashCode()) + "$#$id.img.thumb";
                Bitmap bitmap = BMPUtil.getBitmapFromPath(context, thumbName, 2, FileDirHandlingUtil.getThumbDir(context));
                if (bitmap != null) {
                    thumbnail.setImageBitmap(bitmap);
                } else {
                    // On a cache miss, Picasso shows the image straight away. A separate download
                    // request is also sent so that a later call can read the file locally.
                    isDownloadRquired = true;
                    Picasso.get().load(thumPath).placeholder(R.drawable.loading).error(R.drawable.default_icon).into(thumbnail);
                }
                if (isDownloadRquired) {
                    ReferenceId id = new ReferenceId(String.valueOf(thumPath.hashCode()), new ReferenceId("id.VmsId", null));
                    Util.sendVMSImgThumbDownloadRequest(context, id, thumPath, "filter.campaignthumdownload");
                }
            } else {
                //if no iconthumburl can be picked from the server then show the default icon from the drawable.
                thumbnail.setImageResource(R.drawable.default_icon);
            }
        } catch (Exception ex) {
            LogUploader.addLog(TAG, ex.getMessage());
        }
    }



    /**
     * Action 1 follows the store and then runs the secondary action: 5 resets stamps, 6 scans.
     * Action 5 appends this card's id to the comma-separated "stampsresetoffline" preference and
     * sends the whole list to the server. For example, "3,7" plus card 9 gives "3,7,9"; ids are
     * not de-duplicated.
     */
    void confirmationDialog(final int whichAction, final int whichSecAction, int promptMsg) {

        final Dialog dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView alertTitle = (TextView) dialog.findViewById(R.id.alert_title);
        alertTitle.setText(promptMsg);
        Button btnContinue = (Button) dialog.findViewById(R.id.btn_yes);
        btnContinue.setText(R.string.yes);
        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        // The No button is hidden and Cancel is shown; Cancel only dismisses, so nothing is
        // followed or reset.
        btnNo.setVisibility(View.GONE);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setVisibility(View.VISIBLE);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


        btnContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the action runs, so the progress dialog shown for
                // a reset is not hidden behind it.
                dialog.dismiss();
                // 1: follow store, 5: reset stamps, 6: open barcode scan
                if (whichAction == 1) {
                    // set to follow.
                    sFrag.getStoreItem().setIsFollowing(1);

                    // now update store view.
                    sFrag.updateStoreView();
                    callFollowStoreApi(true);
                    if (whichSecAction == 5)
                        resetStamps();
                    else if (whichSecAction == 6) {
                        scanStamp();
                    }
                } else if (whichAction == 5) {

                    // save in prefs string of reset items.
                    String items_in_pref = PreferenceUtility.getPrefsForTOApp(context,"stampsresetoffline");
                    if(items_in_pref!=null && items_in_pref.length()>0)
                    {
                        items_in_pref = items_in_pref+","+sItem.getCardId();
                    }
                    else
                    {
                        items_in_pref = ""+sItem.getCardId();
                    }
                    //save prefs.
                    PreferenceUtility.setPrefsForTOApp(context,"stampsresetoffline",items_in_pref);
                    if(items_in_pref!=null && items_in_pref.trim().length()>0) {
                        UIUtil.showProgressDialog(context, "", "", true, null);
                        String uniqueAuthId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
                        ReferenceId id = null;
                        // The request id is a nested ReferenceId chain. The
                        // "stampscardsresetofflinemetadata" link holds the id list, which
                        // updateResetStamps reads back from the response's request id for its
                        // broadcast.
                        id = new ReferenceId("id.resetstamps", new ReferenceId(items_in_pref, new ReferenceId("stampscardsresetofflinemetadata", new ReferenceId(uniqueAuthId, new ReferenceId("uniqueRegisteredId", null)))));
                        Util.commonFunctionToCreateTEORequest(context, id, "/ResetScannedStamps", "filter.resetstamps", null, null);
                    }
                }
            }
        });
        dialog.show();
    }
    /**
     * Single-button message dialog. Only OK is visible, it only dismisses, and it is used for the
     * results of a scan.
     */
    void confirmationDialog(String prompt) {

        final Dialog dialog = UIUtil.showTeoAlertWindow(context);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        TextView alertTitle = (TextView) dialog.findViewById(R.id.alert_title);
        alertTitle.setText(prompt);
        Button btnContinue = (Button) dialog.findViewById(R.id.btn_yes);
        btnContinue.setText(R.string.buttonOK);
        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        btnNo.setVisibility(View.GONE);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setVisibility(View.GONE);


        btnContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }


    public void updateResetStamps(VMSCParsedResponse response)
    {

        // Calls updateStamps with flag 0 and the card id (the scan path uses 1 and a stamp id). It
        // then reloads the card's stamps into the fragment's item and redraws before broadcasting.
        UIUtil.showToast(context,R.string.stamp_reset_done);
        ContentProviderManager.updateStamps(context, 0, sItem.getCardId()+"",null);

        // reload and show data.
          sFrag.getStampCardItem().setStampGiftItems(ContentProviderManager.getStampsData(context,sItem.getCardId(), -1));
        sFrag.updateStampView();

        Intent intent = new Intent("filter.updateresettolist");
        // The broadcast carries the id list that was embedded in the reset request, so receivers
        // learn which cards the reset covered.
        intent.putExtra("stampscardsresetofflinemetadata", ReferenceIdUtil.getIdFromRef(response.getReqId(), "stampscardsresetofflinemetadata"));
        UtilityFuncsKt.sendLocalBroadcast(context, intent);
    }
    void resetStamps()
    {

        // With no stamps it shows a toast. If the provider reports every stamp already reset, it
        // shows a toast and re-enables scanning. Otherwise it asks for confirmation with action 5.
        if (sItem.getStampGiftItems() != null && sItem.getStampGiftItems().size() > 0) {

            if (ContentProviderManager.ifAllStampsinReset(context,sItem.getCardId()))
            {
                UIUtil.showToast(context,R.string.stamp_already_reset);
                scan_button.setImageResource(R.drawable.scan_button_enable);
            }
            else{
                confirmationDialog(5,-1,R.string.reset_confirmation);
            }
        }
        else
        {
            UIUtil.showToast(context,R.string.stamps_not_available );
        }
    }

    void updateScannedStamps(VMSCParsedResponse response,ReferenceId id)
    {
        // Only a null response is handled. updateAfterScan passes null right after sending the
        // request, so the stamp is marked scanned locally without waiting for the server.
        if(response==null)
        {
            // Flag 1 with the pending stamp id marks that one stamp, and whichStampIDToScan is
            // then cleared so a second call cannot mark it again.
            ContentProviderManager.updateStamps(context, 1, null,whichStampIDToScan);
            whichStampIDToScan="";
            // reload and show data.
            sFrag.getStampCardItem().setStampGiftItems(ContentProviderManager.getStampsData(context,sItem.getCardId(), -1));
            sFrag.updateStampView();
            Intent intent = new Intent("filter.updatescantolist");
            intent.putExtra("stampcardsscanmetadata", ReferenceIdUtil.getIdFromRef(id, "stampcardsscanmetadata"));
            UtilityFuncsKt.sendLocalBroadcast(context, intent);
        }
    }
    void scanStamp()
    {

        if (sItem.getStampGiftItems() != null && sItem.getStampGiftItems().size() > 0) {

            // The provider's all-scanned check runs first. Even when it says some remain, the
            // in-memory loop below can still find none and show the same toast.
            if (ContentProviderManager.ifAllStampsScanned(context,sItem.getCardId()))
            {
                scan_button.setImageResource(R.drawable.scan_button_disable);
                UIUtil.showToast(context,R.string.all_scanned);
            }
            else{
                scan_button.setImageResource(R.drawable.scan_button_enable);
                whichStampIDToScan = "";

                // get next item which is not scanned.
                for(StampItem item:sItem.getStampGiftItems())
                {
                    if(item.getIsScanned() == 0)
                    {
                        whichStampIDToScan = item.getUniqueId();
                        break;
                    }
                }

                if(whichStampIDToScan!=null && whichStampIDToScan.length()>0)
                {
                    Intent intent = new Intent(context.getApplicationContext(), BarcodeScannerActivity.class);
                    ( (Activity) context).startActivityForResult(intent, 11034);

                }
                else
                {
                    UIUtil.showToast(context,R.string.all_scanned );

                }
            }
        }
        else
        {
            UIUtil.showToast(context,R.string.stamps_not_available );
            scan_button.setImageResource(R.drawable.scan_button_disable);
        }

    }
    public void updateAfterScan(int cardId)
    {

        // A code for another card clears the pending stamp and shows a toast, and nothing is sent.
        if(cardId!=sItem.getCardId())
        {
            whichStampIDToScan = "";
            UIUtil.showToast(context, R.string.wrong_code, 1);
            return;
        }
        // When the provider says every stamp is scanned, the button is disabled and no request is
        // sent. When no stamp id is pending, nothing happens at all.
        if (ContentProviderManager.ifAllStampsScanned(context,sItem.getCardId()))
        {
            scan_button.setImageResource(R.drawable.scan_button_disable);
        }
        else {

            if(whichStampIDToScan.length()>0)
            {
                boolean check = ContentProviderManager.ifGiftAvailableInStamp(context,whichStampIDToScan);
                if(check)
                {
                    // The message depends on whether the pending stamp has a gift; otherwise it
                    // says the stamp was done at the card's store.
                    confirmationDialog(context.getString(R.string.claim_gift));
                }
                else
                {
                    confirmationDialog(context.getString(R.string.stamped_at_done)+sItem.getStoreName());
                }

                // save in prefs string of scanned items.
                String items_in_pref = PreferenceUtility.getPrefsForTOApp(context,"stampsscandata");
                // Same comma-list pattern as the reset preference: this card's id is appended to
                // "stampsscandata", and the whole list is sent to /ScanStamps.
                if(items_in_pref!=null && items_in_pref.length()>0)
                {
                    items_in_pref = items_in_pref+","+sItem.getCardId();
                }
                else
                {
                    items_in_pref = ""+sItem.getCardId();
                }
                //save prefs.
                PreferenceUtility.setPrefsForTOApp(context,"stampsscandata",items_in_pref);
                if(items_in_pref!=null && items_in_pref.trim().length()>0) {
                    String uniqueAuthId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
                    ReferenceId id = null;
                    id = new ReferenceId("id.sendscanstamps", new ReferenceId(items_in_pref, new ReferenceId("stampcardsscanmetadata", new ReferenceId(uniqueAuthId, new ReferenceId("uniqueRegisteredId", null)))));
                    Util.commonFunctionToCreateTEORequest(context, id, "/ScanStamps", "filter.sendscanstamps", null, null);
                    // The local update runs right after the request is sent, with the same id
                    // chain, so the broadcast in updateScannedStamps carries the scanned card ids.
                    updateScannedStamps(null,id);

                }
            }




        }
    }

    void callFollowStoreApi(boolean isFollow) {
        // Every caller in this view passes true, so only follow requests are sent from here.
        int store_id = sFrag.getStoreItem().getStoreId();
        Util.callToFollowUnfollowStore(context, store_id, isFollow);
    }
}
