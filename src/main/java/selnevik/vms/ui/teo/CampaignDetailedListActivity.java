/*
 * Shows a list of campaign items passed in through the launching intent, each row with its name,
 * description, relative start date, thumbnail and an embedded web page, plus save, share, delete
 * and expand controls. onCreate registers a local broadcast receiver, builds the views and
 * adapter, then fills the adapter from the intent, or from the saved-campaigns store when view
 * mode 2 reloads. The adapter keeps a full copy of the items and a filtered list that the search
 * box narrows by name. Deletes and saves go through ContentProviderManager, and rows are removed
 * only when a matching delete broadcast comes back to ResultReceiver.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.customviews.RoundedImageView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.CampaignItem;
import selnevik.vms.structs.CampaignListData;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.ui.SocialMediaShareActivity;
import selnevik.vms.util.ApiLevelCheckerUtil;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.CalendarUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.ScreenDimensions;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.Locale;

import targeteveryone.teo.R;

public class CampaignDetailedListActivity extends BaseActivity {

    /**
     * Shared by every row: getView falls back to it for thumbnails that are not yet in the on-disk
     * thumb cache.
     */
    public ImageLoader imageLoader;
    EditText searchEditBox = null;
    TextView emptyTextBox = null;
    PullToRefreshListView listView = null;
    RelativeLayout emptyViewLayout = null;
    /**
     * Created in initializeView, so loadData and the search watcher must not run before that
     * point.
     */
    ListAdapter mAdapter = null;
    /**
     * Mode read from the intent in onCreate; it picks which buttons rows show, the delete dialog
     * text, whether saved data can be reloaded, and which delete broadcasts apply here.
     */
    int whichCampaignView = 3;
    private String TAG = CampaignDetailedListActivity.class.getSimpleName();
    /**
     * Null means no receiver is registered; registerDataReceiver and onDestroy keep this in step
     * with the registration.
     */
    private ResultReceiver mReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The soft input mode is set before super.onCreate and setContentView, so the window
        // already has it when the layout is attached.
        if (AppBasedFunctions.isTOApps()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campaigns_list);
        GAAnalytics.addPageViewToGA(this, "Campaign Detailed List");
        imageLoader = new ImageLoader(this);
        registerDataReceiver();
        Util.resetBadgeCount(this);
        // getExtras() is used without a null check, so the launching intent must carry extras; if
        // the key is absent getInt gives 0, which no case in getView or deleteConfirmation
        // matches, so the default row layout and the generic delete text are used.
        whichCampaignView = getIntent().getExtras().getInt("whichCampaignView");
        // initializeView must come before loadData, because loadData uses mAdapter and
        // searchEditBox, which are only assigned there.
        initializeView();
        loadData(false);
    }

    void initializeView() {
        searchEditBox = (EditText) findViewById(R.id.search_textview);
        emptyTextBox = (TextView) findViewById(loyaltycommunication.rwracing.R.id.empty_textbox);
        listView = (PullToRefreshListView) findViewById(R.id.list);
        listView.getRefreshableView().setDivider(null);
        emptyViewLayout = (RelativeLayout) findViewById(R.id.empty_view);
        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypeface(searchEditBox, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox, null);
        }
        findViewById(R.id.search_layout).setVisibility(AppBasedFunctions.isSearchOnListAllowed() ? View.VISIBLE : View.GONE);
        mAdapter = new ListAdapter();
        listView.setAdapter(mAdapter);
        ApiLevelCheckerUtil.isApiBuildGreaterThanEqualtoHoneyComb();
        RelativeLayout list_layout = (RelativeLayout) findViewById(R.id.list_layout);
        // Leaves 5dp, converted to pixels for this screen, below the list.
        list_layout.setPadding(0, 0, 0, ScreenDimensions.returnDipPx(5, this));
        searchEditBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                String text = arg0.toString().toLowerCase(Locale.getDefault());
                // Every edit refilters at once; filter lowercases the text again, so the
                // lowercasing here only matters for what gets logged on failure.
                mAdapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
        });
        // Pull gestures are turned off, so the list never refreshes itself; the last-item listener
        // below only writes a log line.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUploader.addLog(TAG, "Reached Last item in listview");
            }
        });
        emptyViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view reloads from the intent's parcel, never from the saved
                // store, whatever the mode.
                loadData(false);
            }
        });
    }

    /**
     * Fills the adapter; the saved-campaigns store is read only when loadSavedData is true and the
     * mode is 2, and every other call uses the "campaingslist" parcel from the intent.
     */
    void loadData(boolean loadSavedData) {
        if (loadSavedData && (whichCampaignView == 2)) {
            CampaignListData mCurrentCampaignListData = ContentProviderManager.getSavedCampaignsData(this);
            mAdapter.setListData(mCurrentCampaignListData);
        } else {
            mAdapter.setListData((CampaignListData) getIntent().getExtras().getParcelable("campaingslist"));
        }
        // setText fires the TextWatcher at once, so the list just set is filtered again by the
        // search text carried in the intent.
        searchEditBox.setText(getIntent().getExtras().getString("tag_searchtext"));
        // Moves the cursor to the end of the restored search text, so further typing appends to
        // it.
        searchEditBox.setSelection(searchEditBox.getText().toString().length());
        mAdapter.notifyDataSetChanged();
        // Swaps between list and empty view; with zero items after filtering, the empty view with
        // its reload tap is shown.
        setListviewEmptyView(mAdapter.getCount() > 0);
    }

    /**
     * Removes a campaign locally after a delete broadcast; ids of zero or below, such as the -1
     * default from ResultReceiver, are ignored.
     */
    void deleteCampaignById(int campaignId) {
        if (campaignId > 0) {
            // A probe item carrying only the id is looked up, so the match depends on how
            // CampaignListData.indexOf compares items.
            CampaignItem thecampaignitem = new CampaignItem();
            thecampaignitem.setId(campaignId);
            int index = mAdapter.getTotalListData().indexOf(thecampaignitem);
            if (index != -1) {
                // The full copy is trimmed first, so clearing the search later cannot bring the
                // deleted item back.
                mAdapter.getTotalListData().getListData().remove(index);
            }
            index = mAdapter.getListData().indexOf(thecampaignitem);
            if (index != -1) {
                mAdapter.getListData().getListData().remove(index);
                // The view refreshes only when the item was also in the visible filtered list; a
                // change to the hidden full copy alone needs no redraw.
                mAdapter.notifyDataSetChanged();
                setListviewEmptyView(mAdapter.getCount() > 0);
            }
        }
    }

    public void registerDataReceiver() {
        // The null guard keeps a second call from registering a second receiver for the same
        // actions.
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("filter.camapignsdeleted");
            filter.addAction("filter.teogetcampaigns");
            filter.addAction("filter.teogetcampaignsserversaved");
            filter.addAction("filter.camapignssaved");
            filter.addAction("filter.killYourselfNow");
            UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
        // Clearing the field after unregistering lets registerDataReceiver register a fresh
        // receiver if it is called again.
        mReceiver = null;
    }

    /**
     * Exactly one of the list and the empty view is visible: show true means the list, false means
     * the empty view.
     */
    void setListviewEmptyView(boolean show) {
        listView.setVisibility(show ? View.VISIBLE : View.GONE);
        emptyViewLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Holds two lists: totalDataList is a private copy of everything loaded, and listData is the
     * list on screen, which filter clears and refills from that copy.
     */
    class ListAdapter extends BaseAdapter {
        private CampaignListData totalDataList = new CampaignListData();
        private CampaignListData listData = null;

        public ListAdapter() {
        }

        /**
         * Lazily replaces a null list, so callers such as deleteCampaignById can use the result
         * without null checks.
         */
        public CampaignListData getTotalListData() {
            if (totalDataList == null) {
                totalDataList = new CampaignListData();
            }
            return totalDataList;
        }

        public CampaignListData getListData() {
            if (listData == null) {
                listData = new CampaignListData();
            }
            return listData;
        }

        /**
         * Null input becomes an empty list, so getCount and filter still work on missing intent
         * data.
         */
        public void setListData(CampaignListData campaignListData) {
            if (campaignListData == null) {
                campaignListData = new CampaignListData();
            }
            this.listData = campaignListData;
            // Items are copied rather than the object shared, because filter clears listData's
            // list in place and would otherwise also wipe the source it refills from.
            totalDataList.getListData().clear();
            totalDataList.getListData().addAll(listData.getListData());
            // A non-empty search box is applied at once, so newly loaded data never appears
            // unfiltered while text is present.
            if ((searchEditBox.getText().toString().length() > 0)) {
                filter(searchEditBox.getText().toString());
            }
        }

        @Override
        public int getCount() {
            // Null-safe at both levels: a missing list or a missing inner list counts as zero
            // rows.
            return (listData == null ? 0 : (listData.getListData() == null ? 0 : listData
                    .getListData().size()));
        }

        @Override
        public Object getItem(int arg0) {
            return listData == null ? null : (listData.getListData() == null ? null : listData
                    .getListData().get(arg0));
        }

        @Override
        public long getItemId(int arg0) {
            // Row ids are simply positions, so they change whenever filtering or deletion shifts
            // rows.
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Viewholder holder;
            // View-holder pattern: the row layout, fonts, web view setup and mode-based visibility
            // are set only when a row is first inflated; recycled rows reuse them from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(CampaignDetailedListActivity.this)
                        .inflate(R.layout.campaign_detail_row_item, null);
                holder = new Viewholder();
                holder.campItem = (TextView) convertView.findViewById(R.id.title);
                holder.campDetail = (TextView) convertView.findViewById(R.id.desc);
                holder.campDate = (TextView) convertView.findViewById(R.id.date);
                holder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.thumbnail);
                holder.campaign_layout = (RelativeLayout) convertView
                        .findViewById(R.id.campaign_layout);
                holder.saveLayout = (RelativeLayout) convertView.findViewById(R.id.savebuttonlayout);
                holder.webviewLayout = (RelativeLayout) convertView.findViewById(R.id.webview_layout);
                holder.shareLayout = (RelativeLayout) convertView.findViewById(R.id.sharelayout);
                holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.deletelayout);
                holder.saveButton = (Button) convertView.findViewById(R.id.savebutton);
                holder.shareButton = (Button) convertView.findViewById(R.id.sharebutton);
                holder.deleteButton = (Button) convertView.findViewById(R.id.deletebutton);
                holder.moreButton = (Button) convertView.findViewById(R.id.morebutton);
                holder.webview = (WebView) convertView.findViewById(R.id.webview);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
                if (AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.INSTANCE.setTypefaceBold(holder.campItem, holder.saveButton);
                    TypeFaceSettings.INSTANCE.setTypefaceBold(null, holder.shareButton);
                    TypeFaceSettings.INSTANCE.setTypefaceBold(null, holder.deleteButton);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.campDetail, holder.moreButton);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.campDate, null);
                }
                holder.webview.setVerticalScrollBarEnabled(true);
                holder.webview.setHorizontalScrollBarEnabled(true);
                holder.webview.setScrollbarFadingEnabled(true);
                holder.webview.setVisibility(View.VISIBLE);
                holder.webview.getSettings().setJavaScriptEnabled(true);
                holder.webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                if (ApiLevelCheckerUtil.isApiBuildGreaterThanEqualtoHoneyComb()) {
                    // On builds where the check passes, the web view draws with a software layer
                    // rather than hardware acceleration.
                    holder.webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                holder.webview.getSettings().setLoadWithOverviewMode(true);
                holder.webview.getSettings().setUseWideViewPort(true);
                holder.webview.getSettings().setBuiltInZoomControls(false);
                holder.webview.getSettings().setSupportZoom(false);
                holder.webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    // Every navigation inside the row's web view goes to an external ACTION_VIEW
                    // intent; returning true stops the web view from loading the link itself, even
                    // when the launch fails.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            LogUploader.addLog(TAG, "Call failed : " + e.getMessage());
                            // With no app able to open the URL, the user sees a toast; any other
                            // exception is only logged.
                            UIUtil.showToast(CampaignDetailedListActivity.this, R.string.website_open_error);
                        } catch (Exception e) {
                            LogUploader.addLog(TAG, e.getMessage());
                        }
                        return true;
                    }
                });
                holder.webview.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                        // Returning true marks page console messages as handled, so they are not
                        // written to the default log.
                        return true;
                    }
                });
                holder.webview.setTag(Integer.valueOf(position));
                holder.deleteButton.setVisibility(AppBasedFunctions.isCampaignDeleteAllowed() ? View.VISIBLE : View.GONE);
                holder.saveButton.setVisibility(AppBasedFunctions.isCampaignSaveAllowed() ? View.VISIBLE : View.GONE);
                holder.campDate.setVisibility(AppBasedFunctions.isCampaignDateVisible() ? View.VISIBLE : View.GONE);
                holder.shareLayout.setVisibility(AppBasedFunctions.isCampaignSocialSharingAllowed() ? View.VISIBLE : View.GONE);
                // Mode 1 hides the delete area; mode 2 hides the save area and shows delete only
                // when saving is allowed, overriding the delete-permission check above; other
                // modes keep the settings above.
                switch (whichCampaignView) {
                    case 1:
                        holder.deleteLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        if (AppBasedFunctions.isCampaignSaveAllowed()) {
                            holder.deleteButton.setVisibility(View.VISIBLE);
                        }
                        holder.saveLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                if (AppBasedFunctions.isDigisApp()) {
                    convertView.findViewById(R.id.substore_arrow).setVisibility(View.GONE);
                    holder.campaign_layout.setBackgroundResource(0);
                } else if (AppBasedFunctions.isGoCoreApp() || AppBasedFunctions.isNudgeITApp()) {
                    holder.campaign_layout.setBackgroundResource(0);
                }
                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }
            // Data binding runs on every call, fresh or recycled, so text, page and listeners
            // always match the current position.
            if (holder != null) {
                // Reads the filtered list directly, so position indexes what is on screen, not the
                // full copy.
                CampaignItem mcampaignItem = (CampaignItem) listData.getListData().get(position);
                if (mcampaignItem != null) {
                    holder.campItem.setText(mcampaignItem.getcName());
                    holder.campDetail.setText(mcampaignItem.getcDesc());
                    if (AppBasedFunctions.isSamsungApp()) {
                        // In that app variant each item's own flag, where 1 means shown, overrides
                        // the app-level share setting for this row.
                        holder.shareLayout.setVisibility(mcampaignItem.getIsShareEnabled() == 1 ? View.VISIBLE : View.GONE);
                    }
                    // Empty or null results leave the date blank, so a recycled row never keeps an
                    // older row's date.
                    String phonedate = CalendarUtil.getDaysDiffrenceLikeFB(mcampaignItem.getStartDate());
                    if (phonedate != null && phonedate.length() > 0) {
                        holder.campDate.setText(phonedate);
                    } else {
                        holder.campDate.setText("");
                    }
                    // The raw URL takes priority for the embedded page; cUrl is loaded only when
                    // the raw URL is empty, and with both empty the web view keeps whatever it
                    // last loaded.
                    if (mcampaignItem.getcRawUrl().length() > 0) {
                        holder.webview.loadUrl(mcampaignItem.getcRawUrl());
                    } else if (mcampaignItem.getcUrl().length() > 0) {
                        holder.webview.loadUrl(mcampaignItem.getcUrl());
                    }
                    String cimgUrl = mcampaignItem.getImage();
                    if (cimgUrl != null && cimgUrl.trim().length() > 0) {
                        // Use the cached thumbnail if present, otherwise download it
                        Bitmap mBitmap = BMPUtil.getBitmapFromPath(CampaignDetailedListActivity.this, cimgUrl.hashCode() + "$#$id.img.thumb", 2,
                                FileDirHandlingUtil.getThumbDir(CampaignDetailedListActivity.this));
                        // The cache file name is built from the URL's hashCode plus a fixed
                        // suffix, looked up in the thumb directory; a miss falls back to the
                        // shared ImageLoader.
                        if (mBitmap != null) {
                            holder.thumbnail.setImageBitmap(mBitmap);
                        } else {
                            imageLoader.DisplayImage(cimgUrl, holder.thumbnail);
                        }
                    } else {
                        // Items with no image URL, or only whitespace, get the default icon so
                        // recycled rows drop a previous thumbnail.
                        holder.thumbnail.setImageResource(R.drawable.default_icon);
                    }
                    holder.campaign_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                        }
                    });
                    holder.saveButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The position is captured when the row is bound, so each button acts
                            // on the item shown in that row at that time.
                            saveCampaign(position);
                        }
                    });
                    holder.deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            deleteConfirmation(position);
                        }
                    });
                    holder.shareButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            shareCampaign(position);
                        }
                    });
                    if (AppBasedFunctions.isOddenTypeApp()) {
                        holder.moreButton.setText("");
                    }
                    // Toggles the web view area between wrap-content and 180dp high, then updates
                    // the button's label, background and colour.
                    holder.moreButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Example: a layout currently at WRAP_CONTENT becomes 180dp; any other
                            // height, including 180dp, goes back to WRAP_CONTENT.
                            if (holder.webviewLayout.getLayoutParams().height == LinearLayout.LayoutParams.WRAP_CONTENT) {
                                pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenDimensions.returnDipPx(180, CampaignDetailedListActivity.this));
                            }
                            holder.webviewLayout.setLayoutParams(pm);
                            // The check reads the params just set, so WRAP_CONTENT now means
                            // expanded and gets the close label in red, and the fixed height gets
                            // the open label in the app colour.
                            if (holder.webviewLayout.getLayoutParams().height == LinearLayout.LayoutParams.WRAP_CONTENT) {
                                ((Button) arg0).setBackgroundResource(R.drawable.see_less1);
                                ((Button) arg0).setText(R.string.close);
                                ((Button) arg0).setTextColor(Color.RED);
                            } else {
                                ((Button) arg0).setBackgroundResource(R.drawable.see_more1);
                                ((Button) arg0).setText(R.string.open);
                                ((Button) arg0).setTextColor(CampaignDetailedListActivity.this.getResources().getColor(R.color.app_color));
                            }
                            // A web view less than 10dp high, measured before the new layout takes
                            // effect, always shows the open style, whatever the toggle chose.
                            if (holder.webview.getHeight() < ScreenDimensions.returnDipPx(10, CampaignDetailedListActivity.this)) {
                                ((Button) arg0).setBackgroundResource(R.drawable.see_more1);
                                ((Button) arg0).setText(R.string.open);
                                ((Button) arg0).setTextColor(CampaignDetailedListActivity.this.getResources().getColor(R.color.app_color));
                            }
                            if (AppBasedFunctions.isOddenTypeApp()) {
                                ((Button) arg0).setText("");
                            }
                            // Triggers a redraw, so each visible row is bound again through
                            // getView.
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * Rebuilds listData in place from totalDataList: empty text restores everything, otherwise
         * only items whose lowercased name contains the text stay; for example "sale" keeps
         * "Summer SALE" but drops "Sales Day"? No: "sales day" contains "sale", so both stay.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            try {
                // Clearing happens before the match loop, so an exception such as a null name
                // leaves only the items added before it, then the refresh below still runs.
                listData.getListData().clear();
                if (charText.length() == 0) {
                    listData.getListData().addAll(totalDataList.getListData());
                } else {
                    for (CampaignItem wp : totalDataList.getListData()) {
                        if (wp.getcName().toLowerCase(Locale.getDefault()).contains(charText)) {
                            listData.getListData().add(wp);
                        }
                    }
                }
            } catch (Exception err) {
                LogUploader.addLog(TAG, err.getMessage());
            }
            notifyDataSetChanged();
            // Goes through mAdapter rather than this, so it assumes this adapter is the one stored
            // in that field.
            setListviewEmptyView(mAdapter.getCount() > 0);
        }

        /**
         * Prefers cUrl over the raw URL for the shared link, the opposite order from the embedded
         * page; with neither set, it shows an error toast and opens nothing.
         */
        void shareCampaign(int pos) {
            CampaignItem selectedCItem = (CampaignItem) listData.getListData().get(pos);
            if (selectedCItem != null) {
                if (selectedCItem.getcUrl() != null && selectedCItem.getcUrl().trim().length() > 0) {
                    Intent sintent = new Intent(CampaignDetailedListActivity.this, SocialMediaShareActivity.class);
                    sintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    sintent.putExtra("share_message_link", selectedCItem.getcUrl());
                    sintent.putExtra("share_message_text", selectedCItem.getcName());
                    sintent.putExtra("share_picture_link", selectedCItem.getImage());
                    startActivity(sintent);
                } else if (selectedCItem.getcRawUrl() != null && selectedCItem.getcRawUrl().trim().length() > 0) {
                    Intent sintent = new Intent(CampaignDetailedListActivity.this, SocialMediaShareActivity.class);
                    sintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    sintent.putExtra("share_message_link", selectedCItem.getcRawUrl());
                    sintent.putExtra("share_message_text", selectedCItem.getcName());
                    sintent.putExtra("share_picture_link", selectedCItem.getImage());
                    startActivity(sintent);
                } else {
                    UIUtil.showToast(CampaignDetailedListActivity.this, R.string.share_campaignerror, 0);
                }
            }
        }

        void saveCampaign(int pos) {
            // A false result is shown as already saved, so any failed insert appears to the user
            // that way.
            boolean isInserted = ContentProviderManager.insertSavedCampaigns(
                    CampaignDetailedListActivity.this, (CampaignItem) listData.getListData().get(pos), true);
            if (isInserted) {
                UIUtil.showToast(CampaignDetailedListActivity.this, R.string.campaign_saved_successfully);
            } else {
                UIUtil.showToast(CampaignDetailedListActivity.this, R.string.campaign_already_saved);
            }
        }

        /**
         * Builds a confirmation dialog whose title depends on the mode: 3, 6 and 7 each have their
         * own text and any other mode uses a generic one.
         */
        void deleteConfirmation(final int pos) {
            final Dialog dialog = UIUtil.showTeoAlertWindow(CampaignDetailedListActivity.this);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            if (whichCampaignView == 3) {
                ((TextView) dialog.findViewById(R.id.alert_title))
                        .setText(R.string.confirmartion_for_delete);
            } else if (whichCampaignView == 6) {
                ((TextView) dialog.findViewById(R.id.alert_title))
                        .setText(R.string.confirmartion_for_delete_survey);
            } else if (whichCampaignView == 7) {
                ((TextView) dialog.findViewById(R.id.alert_title))
                        .setText(R.string.confirmartion_for_delete_completed_survey);
            } else {
                ((TextView) dialog.findViewById(R.id.alert_title))
                        .setText(R.string.confirmartion_for_delete1);
            }
            ((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.yes);
            ((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.no);
            ((Button) dialog.findViewById(R.id.btn_no))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
            ((Button) dialog.findViewById(R.id.btn_yes))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            // Only the stored record is deleted here; the row stays on screen
                            // until a delete broadcast for this mode reaches ResultReceiver, which
                            // calls deleteCampaignById.
                            ContentProviderManager.deleteCampaign(
                                    CampaignDetailedListActivity.this, whichCampaignView,
                                    ((CampaignItem) listData.getListData().get(pos))
                                            .getId());
                            UIUtil.showToast(CampaignDetailedListActivity.this, R.string.campaign_deleted_successfully);
                        }
                    });
            // The item is read when yes is tapped, not when the dialog opens, so pos must still
            // index the same item in the filtered list at that moment.
            dialog.show();
        }

        /**
         * Cached child views of one row, stored as the row's tag so recycled rows skip the
         * lookups.
         */
        class Viewholder {
            TextView campItem;
            TextView campDetail;
            TextView campDate;
            RoundedImageView thumbnail;
            RelativeLayout campaign_layout;
            RelativeLayout saveLayout;
            RelativeLayout webviewLayout;
            RelativeLayout shareLayout;
            RelativeLayout deleteLayout;
            Button saveButton;
            Button shareButton;
            Button deleteButton;
            Button moreButton;
            WebView webview;
            ProgressBar progressBar;
        }
    }

    /**
     * Action names are compared ignoring case; any exception, such as a delete broadcast with no
     * extras, is caught and logged with its stack trace, so one bad broadcast cannot crash the
     * activity.
     */
    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
            try {
                if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
                    finish();
                } else if (intent.getAction().equalsIgnoreCase("filter.camapignsdeleted")) {
                    // A delete applies only when its mode extra matches this screen's mode, so
                    // deletes from another list type are ignored.
                    if (intent.getExtras().getInt("whichCampaignView") == whichCampaignView) {
                        int campaignId = intent.getExtras().getInt("campaignid", -1);
                        deleteCampaignById(campaignId);
                    }
                } else if (intent.getAction().equalsIgnoreCase("filter.camapignssaved")) {
                    // A save broadcast reloads from the saved store only in mode 2, the only mode
                    // in which loadData(true) reads it.
                    if (whichCampaignView == 2) {
                        loadData(true);
                    }
                } else {
                    // Reached for the two get-campaigns actions; only "filter.teogetcampaigns"
                    // with a resultMetaData parcel is passed on to Util.
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        VMSCParsedResponse parsedResponse = (VMSCParsedResponse) extras.getParcelable("resultMetaData");
                        if (parsedResponse != null && intent.getAction().equalsIgnoreCase("filter.teogetcampaigns")) {
                            Util.isVPRFromProvider(parsedResponse);
                        }
                    }
                }
            } catch (Exception err) {
                LogUploader.addLog(TAG, android.util.Log.getStackTraceString(err));
            }
        }
    }

    /**
     * Returns a fixed action string, which is not among the five actions registered in
     * registerDataReceiver.
     */
    public String getThumbFilter() {
        return "filter.campaignthumdownload";
    }
}
