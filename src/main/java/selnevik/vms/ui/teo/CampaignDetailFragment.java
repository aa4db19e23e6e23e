/*
 * Shows the detail screen for one campaign. It loads the campaign's link into one of two web
 * views, picked by an app-flavour flag, and fills in the title, description and date. It also
 * wires up the like, save, delete and share actions. getDataFromIntent must fill the launch fields
 * before onCreateView, because onCreateView reads them once to register the like-result receiver,
 * reset the badge count, build the views and then load the data. A like is sent as a server
 * request, and its answer comes back as a local broadcast that ResultReceiver handles. When the
 * screen is opened from a store the user does not follow, save, delete and share first pass
 * through confirmationDialog, which follows the store and then runs the pending action.
 */
package selnevik.vms.ui.teo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.customviews.HTML5WebView;
import selnevik.vms.customviews.VideoEnabledWebChromeClient;
import selnevik.vms.customviews.VideoEnabledWebView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.CampaignItem;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.ui.SocialMediaShareActivity;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CalendarUtil;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

/**
 * Most fields are package-visible state shared between the launch step, the click handlers and the
 * receiver; whichCampaignView picks the screen variant (3 is the campaigns list) and decides both
 * button visibility and which delete prompt is shown.
 */
public class CampaignDetailFragment extends BaseFragment {
    View screenview = null;
    Context context = null;
    HTML5WebView webviewHTML = null;
    ProgressBar progressBar = null;
    ImageView shareButton, deleteButton, divider;
    Button likeButton, saveButton;
    ImageView saveImageview;
    /**
     * title is not fixed: in one flavour initializeView points it at the header title view
     * instead, so loadData writes the campaign name wherever title points at that moment.
     */
    TextView title = null, desc = null, date = null;
    // 3: campaigns view
    int whichCampaignView = 3;
    /**
     * When this stays null, loadData fills nothing and marks nothing read, and the screen keeps
     * its layout defaults.
     */
    CampaignItem campaignItem = null;
    int storeId;
    /**
     * Together with isStoreFollowing this decides checkIfFromStore; isStoreFollowing is set to 1
     * once the user confirms following, so later actions on the same screen skip the follow
     * prompt.
     */
    boolean fromStoreDetail = false;
    int isStoreFollowing = 0;
    String urlRouting = "";
    private String TAG = CampaignDetailFragment.class.getSimpleName();
    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient webChromeClient;
    /**
     * Null means no receiver is registered; registerDataReceiver only creates one while this is
     * null, and onDestroy resets it so a new fragment instance registers again.
     */
    private ResultReceiver mReceiver = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        screenview = inflater.inflate(R.layout.campaign_detail_view, null);
        GAAnalytics.addPageViewToGA(context, "Campaign Details Page");
        registerDataReceiver();
        if (!fromStoreDetail) {
            if (whichCampaignView != 3) {
                if (AppBasedFunctions.isNudgeITApp()) {
                    // 6: surveys view, 7: completed surveys view
                    if (whichCampaignView == 7 || whichCampaignView == 6)
                        Util.resetBadgeCount(context);
                }
            } else {
                Util.resetBadgeCount(context);
            }
        }
        initializeView();
        loadData();
        return screenview;
    }

    /**
     * Bundle getters give 0, false or null for absent keys, so once a bundle exists a missing
     * "whichCampaignView" becomes 0 rather than the field's default of 3, and a missing item
     * leaves campaignItem null.
     */
    void getDataFromIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                whichCampaignView = bundle.getInt("whichCampaignView");
                campaignItem = (CampaignItem) bundle.getParcelable("campaingslistItem");
                storeId = bundle.getInt("storeid");
                fromStoreDetail = bundle.getBoolean("fromstoredetails");
                isStoreFollowing = bundle.getInt("isStoreFollowing");
            }
        }
    }

    /**
     * Returns true when the back press was consumed. In the HTML5WebView path there is no chrome
     * client, so it returns false and the host handles back. Otherwise leaving fullscreen video
     * comes first, then web history, and only then does back fall through.
     */
    public boolean onBackPressed() {
        if (webChromeClient == null) return false;
        // Notify the VideoEnabledWebChromeClient, and handle it ourselves if it doesn't handle it
        if (!webChromeClient.onBackPressed()) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Looks up every view and picks the web view path. Visibility is then set in layers: app flags
     * first, then whichCampaignView overrides. Click listeners are attached last.
     */
    void initializeView() {
        View nonVideoLayout = screenview.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) screenview.findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        saveButton = (Button) screenview.findViewById(R.id.savebutton);
        likeButton = (Button) screenview.findViewById(R.id.likebutton);
        shareButton = (ImageView) screenview.findViewById(R.id.sharebutton);
        deleteButton = (ImageView) screenview.findViewById(R.id.deletebutton);
        saveImageview = (ImageView) screenview.findViewById(R.id.saveimage);
        progressBar = (ProgressBar) screenview.findViewById(R.id.progressbar);
        webView = (VideoEnabledWebView) screenview.findViewById(R.id.webview_detail_normal);
        // Created on every call, even though it is only attached to the layout in the HTML5
        // branch; onDestroy detaches it only in that same branch.
        webviewHTML = new HTML5WebView(context);
        title = (TextView) screenview.findViewById(R.id.title);
        desc = (TextView) screenview.findViewById(R.id.desc);
        date = (TextView) screenview.findViewById(R.id.date);
        divider = (ImageView) screenview.findViewById(R.id.divider);

        View backButtonLyt = screenview.findViewById(R.id.includeBackButtonLyt);
        backButtonLyt.setVisibility(View.VISIBLE);
        // The two rendering paths exclude each other. loadData and onDestroy read the same flag
        // again, so it must give the same answer for the whole life of the screen.
        if (AppBasedFunctions.showNormalWebviewInCampaign()) {
            webView.setVisibility(View.VISIBLE);
            // Initialize the VideoEnabledWebChromeClient and set event handlers
            webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                }
            };
            // The flags are changed with OR and AND-NOT on the current attributes, so other window
            // flags survive both entering and leaving fullscreen.
            webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
                @Override
                public void toggledFullscreen(boolean fullscreen) {
                    // Switch the window in and out of fullscreen with the video
                    if (fullscreen) {
                        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getActivity().getWindow().setAttributes(attrs);
                        // Leaving fullscreen sets LOW_PROFILE rather than restoring whatever
                        // system UI flags were in place before entering.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
                        }
                    } else {
                        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getActivity().getWindow().setAttributes(attrs);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }
                    }
                }
            });
            webView.setWebChromeClient(webChromeClient);
            webView.setWebViewClient(new InsideWebViewClient());
        } else {
            // No client in this path ever hides the progress bar, so it is hidden straight away.
            progressBar.setVisibility(View.GONE);
            RelativeLayout webLayout = (RelativeLayout) screenview.findViewById(R.id.nonVideoLayout);
            webLayout.addView(webviewHTML.getLayout());
        }

        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypefaceBold(title, saveButton);
            TypeFaceSettings.INSTANCE.setTypefaceBold(desc, null);
        }
        if (AppBasedFunctions.isLineSeparaterVisibleUnderTopBar()) {
            View view = screenview.findViewById(R.id.line_view);
            view.setVisibility(View.VISIBLE);
        }
        // Later steps can still override this. For example, view 4 hides save, delete and share
        // whatever the flags set here.
        deleteButton.setVisibility(AppBasedFunctions.isCampaignDeleteAllowed() ? View.VISIBLE : View.GONE);

        if (AppBasedFunctions.isGoCoreApp()) {
            saveImageview.setVisibility(AppBasedFunctions.isCampaignSaveAllowed() ? View.GONE : View.GONE);
        }
        if (AppBasedFunctions.isSWEmpApp() || AppBasedFunctions.isRWRacing())
            saveImageview.setVisibility(View.VISIBLE);
        shareButton.setVisibility(AppBasedFunctions.isCampaignSocialSharingAllowed() ? View.VISIBLE : View.GONE);

        // For these flavours the back-button layout is the inverse of sharing: when sharing is
        // allowed the back layout is hidden, otherwise it is shown.
        if (AppBasedFunctions.isGoCoreApp() || AppBasedFunctions.isRWRacing() || AppBasedFunctions.isSWEmpApp() ||
                AppBasedFunctions.isSWBrandedApp()|| AppBasedFunctions.isBluekensApp()) {
            View includeBackButtonLyt = screenview.findViewById(R.id.includeBackButtonLyt);
            includeBackButtonLyt.setVisibility(AppBasedFunctions.isCampaignSocialSharingAllowed() ? View.GONE : View.VISIBLE);
        }

        // The save layout is always hidden here, so saving is reached through saveImageview or
        // saveButton only.
        View r1 = (RelativeLayout) screenview.findViewById(R.id.savelayout);
        r1.setVisibility(View.GONE);
        // In view 2, delete becomes visible only when saving is allowed, which overrides the
        // earlier delete flag; in view 1 delete is always hidden.
        if (whichCampaignView == 2) {
            if (AppBasedFunctions.isCampaignSaveAllowed()) {
                deleteButton.setVisibility(View.VISIBLE);
            }
            saveImageview.setVisibility(View.GONE);
        } else if (whichCampaignView == 1) {
            deleteButton.setVisibility(View.GONE);
        } else if (whichCampaignView == 4) {
            saveImageview.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);

        }
        // The original title view is made invisible and the title field is pointed at the header
        // title view. That header uppercases any text that is set on it later, including the name
        // written by loadData.
        if (AppBasedFunctions.isDigisApp()) {
            ImageView option2 = (ImageView) screenview.findViewById(R.id.i_qey_button);
            option2.setVisibility(View.VISIBLE);
            RelativeLayout headerOption2 = (RelativeLayout) screenview.findViewById(R.id.headeroption2);
            headerOption2.setVisibility(View.VISIBLE);
            TextView header_title = (TextView) screenview.findViewById(R.id.title);
            header_title.setVisibility(View.INVISIBLE);
            header_title = (TextView) screenview.findViewById(R.id.header_title_1);
            title = header_title;
            header_title.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        }


        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeCampaign();
            }
        });
        // The secAction codes passed to confirmationDialog are 0 for delete, 2 for save and 3 for
        // share. Two flavours skip the store check and always act directly.
        saveImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppBasedFunctions.isSWEmpApp() || AppBasedFunctions.isRWRacing())
                    saveCampaign();
                else {
                    if (checkIfFromStore())
                        confirmationDialog(1, 2, Util.getStoreOperationConfirmationString(1));
                    else {
                        saveCampaign();
                    }
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIfFromStore())
                    confirmationDialog(1, 2, Util.getStoreOperationConfirmationString(1));
                else {
                    saveCampaign();
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppBasedFunctions.isSWEmpApp() || AppBasedFunctions.isRWRacing())
                    deleteConfirmation();
                else {
                    if (checkIfFromStore())
                        confirmationDialog(1, 0, Util.getStoreOperationConfirmationString(1));
                    else {
                        deleteConfirmation();
                    }
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIfFromStore())
                    confirmationDialog(1, 3, Util.getStoreOperationConfirmationString(1));
                else {
                    shareCampaign();
                }
            }
        });
        // This treats context as an Activity and closes it with no transition animation.
        backButtonLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(0, 0);
            }
        });
    }


    /**
     * A non-empty raw URL wins over cUrl. For example, with a raw URL of "" and a set cUrl, cUrl
     * is loaded. With no connection only a toast appears, but the text is still filled and the
     * campaign is still marked read.
     */
    void loadData() {
        if (campaignItem != null) {
            if (campaignItem.getcRawUrl() != null && campaignItem.getcRawUrl().length() > 0) {
                if (!CommonFunctions.isInternetConnectionAvaliable(context, false)) {
                    UIUtil.showToast(context, R.string.check_internet_settings, Toast.LENGTH_SHORT);
                } else {
                    if (AppBasedFunctions.showNormalWebviewInCampaign())
                        webView.loadUrl(campaignItem.getcRawUrl());
                    else
                        webviewHTML.loadUrl(campaignItem.getcRawUrl());
                }
            } else if (campaignItem.getcUrl() != null && campaignItem.getcUrl().length() > 0) {
                if (!CommonFunctions.isInternetConnectionAvaliable(context, false)) {
                    UIUtil.showToast(context, R.string.check_internet_settings, Toast.LENGTH_SHORT);
                } else {
                    if (AppBasedFunctions.showNormalWebviewInCampaign())
                        webView.loadUrl(campaignItem.getcUrl());
                    else
                        webviewHTML.loadUrl(campaignItem.getcUrl());
                }
            }
            // A name that is null or only whitespace falls back to the generic campaign string;
            // otherwise the trimmed name is shown.
            if (campaignItem.getcName() != null && campaignItem.getcName().trim().length() > 0)
                title.setText(campaignItem.getcName().trim());
            else
                title.setText(R.string.campaign_string);
            if (campaignItem.getcDesc() != null && campaignItem.getcDesc().trim().length() > 0) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(campaignItem.getcDesc().trim());
                divider.setVisibility(View.VISIBLE);
            } else {
                desc.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                desc.setText("");
            }
            // These flavour branches run after the description step and override it. In the first
            // branch, desc receives the sender name but stays hidden, and date shows the day
            // difference from the start date.
            if (AppBasedFunctions.isBluekensApp()) {
                desc.setText(campaignItem.getSenderName());
                desc.setVisibility(View.GONE);
                date.setVisibility(View.VISIBLE);
                String dateString = CalendarUtil.getDaysDiffrenceTO(campaignItem.getStartDate());
                if (dateString != null && dateString.length() > 0) {
                    date.setText(dateString);
                } else {
                    date.setText("");
                }
                desc.setAllCaps(true);
                date.setAllCaps(true);

            } else if (AppBasedFunctions.isGoCoreApp()) {
                divider.setVisibility(View.GONE);

            } else if (AppBasedFunctions.isNudgeITApp()) {
                divider.setVisibility(View.GONE);

            }else if(AppBasedFunctions.isLingerieApp()){
                divider.setVisibility(View.GONE);
                date.setVisibility(View.GONE);
                desc.setVisibility(View.GONE);
            }
            int whichCampaignView = this.whichCampaignView;
            if(AppBasedFunctions.isSamsungApp()) {
                shareButton.setVisibility(campaignItem.getIsShareEnabled() == 1 ? View.VISIBLE : View.GONE);
            }
            // Mark the campaign as read and notify the counters
            boolean isCampaignRead=ContentProviderManager.getCampaignStatus(context,""+ campaignItem.getId(),3);
            if (!isCampaignRead) {
                ContentProviderManager.campaignIdStatusUpdate(context, "" + campaignItem.getId(), 3,1);
                Intent intent=new Intent("filter.camapignsread");
                intent.putExtra("campaignid",campaignItem.getId());
                UtilityFuncsKt.sendLocalBroadcast(context,intent);
            }
        }
    }

    /**
     * A false result from the insert is shown as the already-saved message, and no other failure
     * message exists.
     */
    void saveCampaign() {
        if (ContentProviderManager.insertSavedCampaigns(context, campaignItem, true)) {
            UIUtil.showToast(context, R.string.campaign_saved_successfully);
        } else {
            UIUtil.showToast(context, R.string.campaign_already_saved);
        }
    }

    /**
     * The priority here is the reverse of loadData: cUrl comes before the raw URL, and both are
     * trimmed. A whitespace-only cUrl is loaded by loadData but skipped here in favour of the raw
     * URL.
     */
    void shareCampaign() {
        if (campaignItem.getcUrl() != null && campaignItem.getcUrl().trim().length() > 0) {
            Intent intent = new Intent(context, SocialMediaShareActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("share_message_link", campaignItem.getcUrl());
            intent.putExtra("share_message_text", campaignItem.getcName());
            intent.putExtra("share_picture_link", campaignItem.getImage());
            startActivity(intent);
        } else if (campaignItem.getcRawUrl() != null && campaignItem.getcRawUrl().trim().length() > 0) {
            Intent intent = new Intent(context, SocialMediaShareActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("share_message_link", campaignItem.getcRawUrl());
            intent.putExtra("share_message_text", campaignItem.getcName());
            intent.putExtra("share_picture_link", campaignItem.getImage());
            startActivity(intent);
        } else {
            UIUtil.showToast(context, R.string.share_campaignerror, Toast.LENGTH_SHORT);
        }
    }

    /**
     * action 1 means follow the store first; title is a string resource id. Cancel only dismisses.
     * Yes runs the follow and then the action picked by secAction, and any other action value just
     * closes the dialog.
     */
    void confirmationDialog(final int action, final int secAction, int title) {
        final Dialog dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv2 = (TextView) dialog.findViewById(R.id.alert_title);
        tv2.setText(title);
        Button dialogYesButton = (Button) dialog.findViewById(R.id.btn_yes);
        dialogYesButton.setText(R.string.yes);
        ((Button) dialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);
        ((Button) dialog.findViewById(R.id.btn_cancel)).setVisibility(View.VISIBLE);
        ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (action == 1) {
                    // Set before the follow call returns, so checkIfFromStore is false for every
                    // later click on this screen, whatever the server answers.
                    isStoreFollowing = 1;
                    callFollowStoreApi(true);
                    if (secAction == 0) {
                        deleteConfirmation();
                    } else if (secAction == 2) {
                        saveCampaign();
                    } else if (secAction == 3) {
                        shareCampaign();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * True only when the screen came from store detail and the store is not followed
     * (isStoreFollowing is 0).
     */
    boolean checkIfFromStore() {
        return fromStoreDetail && isStoreFollowing == 0;
    }

    /**
     * Shows a progress dialog that stays until ResultReceiver gets the like result. The request is
     * a chain of ReferenceId nodes, each wrapping the next and ending in null, carrying the
     * campaign id and the stored contact ID. "filter.likecampaign" is the broadcast action the
     * result comes back on, and it matches the receiver's filter.
     */
    void likeCampaign() {
        UIUtil.showProgressDialog(context, "", "", true, null);
        String contactID = PreferenceUtility.getUniqueContactID(context,"prefuniqueauthid");
        ReferenceId request = new ReferenceId("id.likecampaign",
                new ReferenceId(campaignItem.getId()+"",
                        new ReferenceId("campaignid",
                                new ReferenceId(contactID, new ReferenceId("uniqueRegisteredId", null)))));
        Util.commonFunctionToCreateTEORequest(context, request, "/InsertPopularCampaigns", "filter.likecampaign", null, null);
    }

    /**
     * In one flavour, when the "campaigninfoshow" preference is true, a local broadcast asks the
     * header to hide its campaign info.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppBasedFunctions.isNudgeITApp()) {
            boolean isShownCampInfo = PreferenceUtility.getPrefsForTOAppBoolean(context, "campaigninfoshow");
            if (isShownCampInfo) {
                Intent intent = new Intent("filter.showheaderinfo");
                intent.putExtra("showcampaigninfo", false);
                UtilityFuncsKt.sendLocalBroadcast(context,intent);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only the HTML5 path is detached here. Its failures are caught and logged, so unregistering
     * the receiver below still runs. The receiver lives until the fragment itself is destroyed,
     * not just its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (!AppBasedFunctions.showNormalWebviewInCampaign()) {
                RelativeLayout webLayout = (RelativeLayout) screenview.findViewById(R.id.nonVideoLayout);
                webLayout.removeAllViews();
                webviewHTML.cancelPendingInputEvents();

            }
        } catch (Exception e) {
            LogUploader.addLog(TAG, e.getMessage());
        }
        UtilityFuncsKt.unregisterLocalBroadcast(context,mReceiver);
        mReceiver = null;
    }


    /**
     * The prompt text depends on whichCampaignView: 3, 6 and 7 each have their own message, and
     * any other value gets the generic one.
     */
    void deleteConfirmation() {
        final Dialog dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        if (whichCampaignView == 3) {
            ((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.confirmartion_for_delete);
        } else if (whichCampaignView == 6) {
            ((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.confirmartion_for_delete_survey);
        } else if (whichCampaignView == 7) {
            ((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.confirmartion_for_delete_completed_survey);
        } else {
            ((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.confirmartion_for_delete1);

        }
        ((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.yes);
        ((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.no);
        ((Button) dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Deletion is keyed by both the view type and the campaign id. The host Activity
                // is then closed, since there is nothing left to show.
                ContentProviderManager.deleteCampaign(context, whichCampaignView, campaignItem.getId());
                UIUtil.showToast(context, R.string.campaign_deleted_successfully);
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(0, 0);
            }
        });
        dialog.show();
    }

    void callFollowStoreApi(boolean isFollowIt) {
        Util.callToFollowUnfollowStore(context, storeId, isFollowIt);
    }

    /**
     * The guard stops a second registration if this is called again while a receiver is active.
     * Only the like-result action is in the filter.
     */
    public void registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("filter.likecampaign");
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, iFilter);
        }
    }

    //////////////////////////////////////////////////////////////
    // This is the result receiver for data from the server
    //////////////////////////////////////////////////////////////
    class ResultReceiver extends BroadcastReceiver {
        /**
         * The kill action is skipped. Otherwise the broadcast is handled only when it carries a
         * parsed response under "resultMetaData" and its action is the like action. Only on that
         * path is the progress dialog from likeCampaign cancelled.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
            try {
                if (!intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
                    Bundle resultData = intent.getExtras();
                    if (resultData != null) {
                        VMSCParsedResponse parsedResponseObject = resultData.getParcelable("resultMetaData");
                        if (parsedResponseObject != null && intent.getAction().equalsIgnoreCase("filter.likecampaign")) {
                            // The fragment's own context is named explicitly because the onReceive
                            // parameter hides the field.
                            UIUtil.cancelProgressDialog(CampaignDetailFragment.this.context);
                            // A like counts as successful only when the response code is SUCCESS
                            // and the error code is NO_ERROR; any other mix goes to the shared
                            // error-dialog handler.
                            if (VMSCResponseStatus.SUCCESS == parsedResponseObject.getResponseCode() &&
                                    NetworkStatus.NO_ERROR == parsedResponseObject.getErrorCode()) {
                                UIUtil.showToast(CampaignDetailFragment.this.context, R.string.campaign_liked_successfully);
                            } else {
                                Util.handleErrorDialogs(CampaignDetailFragment.this.context, parsedResponseObject);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, android.util.Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Attached only in the normal web view path. It keeps some links inside the web view, sends
     * the rest to other apps, and hides the progress bar when loading finishes.
     */
    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUploader.addLog(TAG, "Campaign Detail Page Url : " + url);
            // Always returns true, so the web view never navigates on its own. Matching URLs are
            // loaded explicitly through view.loadUrl, and all others go to ACTION_VIEW. The
            // thank-you path check is case-sensitive while the host checks are lowercased. For
            // example, ".../MOBISITE.ASPX" stays in the web view, but a plain page opens in
            // another app.
            try {
                // Known campaign hosts stay in the web view, everything else opens externally
                if (url != null && (url.contains("/web-template/leadform/thank-you.php") ||
                        url.toLowerCase().contains(".campaignhost.example") || url.toLowerCase().contains("bit.ly")
                        || url.toLowerCase().contains("mobisite.aspx") || url.toLowerCase().contains("shortlink.example"))) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            } catch (ActivityNotFoundException anfe) {
                // No app can handle the link, so the user gets a toast instead of a silent
                // failure.
                LogUploader.addLog(TAG, "Call failed : " + anfe.getMessage());
                UIUtil.showToast(CampaignDetailFragment.this.context, R.string.website_open_error);
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, so the bar stays hidden after the first page load.
            progressBar.setVisibility(View.GONE);
        }
    }
}
