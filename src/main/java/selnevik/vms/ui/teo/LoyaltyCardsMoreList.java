/*
 * Shows a searchable, pull-to-refresh list of loyalty cards read from the content provider.
 * Standalone, it shows all cards filtered by the selected categories; opened from store details,
 * it shows one store's cards. onCreateView reads the arguments, registers a local broadcast
 * receiver, builds the views, asks Util to fetch from the server and then shows whatever is
 * already stored. Server results, category changes, follow-state changes and sign-up results
 * arrive as broadcasts, and ResultReceiver either reloads the data or patches one card's status.
 * The adapter keeps a full copy of the rows beside the visible list, so the search box can filter
 * by title without reloading.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.customviews.RoundedImageView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.LoyaltyCardItem;
import selnevik.vms.structs.LoyaltyCardsListData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.Iterator;
import java.util.Locale;

import targeteveryone.teo.R;

/**
 * Nearly every method here reads screenView, listView, mAdapter or context, all of which are set
 * up in onCreateView, so that call must run first.
 */
public class LoyaltyCardsMoreList extends BaseFragment {
    /**
     * Created in onCreateView and used by the adapter only for thumbnails that are not already in
     * the thumbnail directory.
     */
    public ImageLoader imageLoader;
    View screenView = null;
    /**
     * Holds the alert from showInformation so that an earlier alert can be dismissed before a new
     * one is shown.
     */
    Dialog dialog = null;
    boolean fromStoreDetail = false;// true if this screen is launched from store details
    int storeId = -1;// default -1, else store id
    /**
     * Passed on to the detail screen, checked in onDestroy and replaced when a follow/unfollow
     * broadcast for this storeId arrives.
     */
    int isStoreFollowing = 0; //0-Follow state 1-Un Follow state. Relevant only in Store details.

    EditText searchEditBox = null;
    TextView emptyTextBox = null;
    ImageView options_menu_icon = null;

    PullToRefreshListView listView = null;

    RelativeLayout emptyViewLayout = null;
    /**
     * Non-null only when the custom divider footer was added; setListviewEmptyView checks for null
     * before toggling it.
     */
    View footerView = null;

    Context context = null;

    ListAdapter mAdapter = null;

    private String TAG = LoyaltyCardsMoreList.class.getSimpleName();
    /**
     * Null until registerDataReceiver runs and reset to null in onDestroy; that method's null
     * check keeps it from registering twice.
     */
    private ResultReceiver mReceiver = null;

    private int FILTER_MENU_OPTION = 0;
    private int DETAILS_MENU_OPTION = FILTER_MENU_OPTION + 1;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because every later step, including the receiver and adapter callbacks,
        // uses this context.
        context = getActivity();
        imageLoader = new ImageLoader(context);
        Bundle arguments = getArguments();
        // The arguments bundle is read without a null check. The same three keys are written into
        // the detail intent when a row is tapped.
        fromStoreDetail = arguments.getBoolean("fromstoredetails", false);
        isStoreFollowing = arguments.getInt("isStoreFollowing", 0);
        storeId = arguments.getInt("storeid", -1);
        // The fragment adds options-menu items only when it stands on its own, not when it is
        // embedded in store details.
        setHasOptionsMenu(!fromStoreDetail);
        screenView = inflater.inflate(R.layout.campaigns_list, null);
        // Registered before the fetch below so that the result broadcast for that request can
        // reach this screen.
        registerDataReceiver();
        GAAnalytics.addPageViewToGA(context, "All Cards List");
        // The header bar and its title are shown only when the screen is not opened from store
        // details.
        if (!fromStoreDetail) {
            ((RelativeLayout) screenView.findViewById(R.id.activity_header_view)).setVisibility(View.VISIBLE);
            TextView header_title = (TextView) screenView.findViewById(R.id.list_header_title);
            header_title.setText(R.string.more_cards);
            if (AppBasedFunctions.isLineSeparaterVisibleUnderTopBar()) {
                screenView.findViewById(R.id.line_view).setVisibility(View.VISIBLE);
            }
        }
        // Order matters: fetchDatafromServer touches emptyViewLayout and loadData uses mAdapter
        // and listView, and both are created in initializeView.
        initializeView();
        fetchDatafromServer(true, false);
        // A null response makes loadData show the list even if it is empty, so the empty message
        // waits for a real server answer.
        loadData(null);
        return screenView;
    }

    void initializeView() {
        searchEditBox = (EditText) screenView.findViewById(R.id.search_textview);
        emptyTextBox = (TextView) screenView.findViewById(R.id.empty_textbox);
        options_menu_icon = (ImageView) screenView.findViewById(R.id.options_menu);
        listView = (PullToRefreshListView) screenView.findViewById(R.id.list);
        // With the custom divider a footer view is added and kept invisible until rows are shown;
        // without it, and when listings have no divider, the default divider is removed.
        if (AppBasedFunctions.isCustomDividerInListing()) {
            footerView = Util.addFooterView(context, listView.getRefreshableView());
            footerView.setVisibility(View.INVISIBLE);
        } else if (!AppBasedFunctions.isDividerAvailableInListing()) {
            listView.getRefreshableView().setDivider(null);
        }
        emptyViewLayout = (RelativeLayout) screenView.findViewById(R.id.empty_view);
        if (AppBasedFunctions.isToApplyCustomFont()) {
            listView.getLoadingLayoutProxy().setTextTypeface(TypeFaceSettings.INSTANCE.getTypeFace());
            TypeFaceSettings.INSTANCE.setTypeface(searchEditBox, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenView.findViewById(R.id.list_header_title), null);
        }
        // The search bar is hidden entirely (GONE) when searching lists is not allowed, so filter
        // then only runs from setListData with an empty box.
        screenView.findViewById(R.id.search_layout).setVisibility(AppBasedFunctions.isSearchOnListAllowed() ? View.VISIBLE : View.GONE);
        // Lets the user keep scrolling the list while a pull-to-refresh request is in progress.
        listView.setScrollingWhileRefreshingEnabled(true);

        mAdapter = new ListAdapter();
        listView.setAdapter(mAdapter);
        // The options icon appears only standalone and when the "showcategorylistting" preference
        // is false; the options_menu_temp placeholder is then made invisible.
        if (!fromStoreDetail && !PreferenceUtility.getPrefsForTOAppBoolean(context, "showcategorylistting")) {
            options_menu_icon.setVisibility(View.VISIBLE);
            screenView.findViewById(R.id.options_menu_temp).setVisibility(View.INVISIBLE);
        }
        searchEditBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().toLowerCase(Locale.getDefault());
                // Each edit refilters the adapter against its full copy, so deleting characters
                // brings rows back.
                mAdapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        emptyTextBox.setText(R.string.lc_not_available);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull-to-refresh header shows the current date and time as its last-updated
                // label.
                String label = DateUtils.formatDateTime(context,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Not forced, but flagged as a pull-to-refresh; onrefreshComplete stops the
                // spinner only for responses whose request id carries the calledfrompulltorefresh
                // marker.
                fetchDatafromServer(false, true);
            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Only logs; this screen loads no further pages.
                LogUploader.addLog(TAG, "Reached Last item in listview");
            }
        });
        // Tapping the empty message forces a new fetch, which hides that message again until a
        // reply arrives.
        emptyViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchDatafromServer(true, false);
            }
        });
        options_menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, options_menu_icon);
                // Any earlier listener is cleared before the menu is inflated and a new listener
                // is set.
                popupMenu.setOnMenuItemClickListener(null);
                popupMenu.getMenuInflater().inflate(R.menu.campaign_list_menu, popupMenu.getMenu());
                // The filter item is visible only when the "showcategorylistting" preference is
                // true.
                popupMenu.getMenu().findItem(R.id.action_filter).setVisible(
                        PreferenceUtility.getPrefsForTOAppBoolean(context, "showcategorylistting"));
                popupMenu.getMenu().findItem(R.id.action_detail_mode).setVisible(false);
                // The listener does not check which item was tapped; every tap opens the category
                // selection screen.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent = new Intent(context, CategorySelectionActivity.class);
                        // Tells CategorySelectionActivity that it was opened from inside the app.
                        intent.putExtra("catselectionfromwithiapp", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Returns nothing. The screen updates only when ResultReceiver later gets the response
     * broadcast. The empty view is hidden while the request runs.
     */
    void fetchDatafromServer(boolean forcefetch, boolean fromPullToRefresh) {
        emptyViewLayout.setVisibility(View.GONE);
        Util.fetchTODataFromServer(context, forcefetch, fromPullToRefresh, -1, fromStoreDetail, storeId, 5);
    }

    /**
     * Rebuilds the rows from the content provider. A null parsedResponse means a local reload,
     * such as the first display or a category change, and the response itself is used only for the
     * spinner and the empty state.
     */
    void loadData(VMSCParsedResponse parsedResponse) {
        LoyaltyCardsListData data;
        if (fromStoreDetail) {
            // From store details, only that store's cards are loaded and no category filter is
            // applied.
            data = ContentProviderManager.getLoyaltyMoreCards(context, null, storeId);
        } else {
            // The selected categories come back as a comma-separated id string; an empty or null
            // string leaves every card in place.
            String lcCatSelection = ContentProviderManager.getSelectedCategoriesData(context, true);
            data = ContentProviderManager.getLoyaltyMoreCards(context, null, -1);
            if (lcCatSelection != null && lcCatSelection.length() > 0) {
                String catIds[] = lcCatSelection.split(",");
                // A first id of 0 disables filtering. For "0,5" every card stays; for "4,7" each
                // card for which containsSelectedCatInthis returns false is removed.
                if (catIds != null && catIds.length > 0 && Integer.parseInt(catIds[0]) != 0) {
                    if (data != null) {
                        for (int i = 0; i < data.getListData().size(); i++) {
                            LoyaltyCardItem item = data.getListData().get(i);
                            try {
                                if (item != null && !item.containsSelectedCatInthis(catIds)) {
                                    // Removing shifts later items left, so i is stepped back.
                                    // Example: after removing index 2 of 5, the old index 3 sits
                                    // at 2, and --i followed by i++ checks index 2 again.
                                    data.getListData().remove(i);
                                    --i;
                                    continue;
                                }
                            } catch (Exception e) {
                                LogUploader.addLog(TAG, e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        // The refresh spinner is stopped before the data is swapped in.
        onrefreshComplete(parsedResponse);
        // setListData also reapplies any text already typed in the search box, so a reload keeps
        // the search.
        mAdapter.setListData(data);
        mAdapter.notifyDataSetChanged();
        // After a server reply the empty view appears only when no rows remain; a local reload
        // always shows the list.
        if (parsedResponse != null) {
            setListviewEmptyView(mAdapter.getCount() > 0);
        } else {
            setListviewEmptyView(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are redrawn on return so that item fields changed elsewhere, such as a status, show
        // up; the null check covers a resume before the view was built.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is cleared after unregistering so that a later registerDataReceiver call
        // would create and register a new one.
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;
        // When opened from store details and isStoreFollowing is 0, that store's stored cards are
        // deleted from the provider on the way out.
        if (fromStoreDetail && isStoreFollowing == 0) {
            ContentProviderManager.deleteLCCMoreCards(context, null, true, "" + storeId);
        }
    }

    /**
     * Does nothing for null, meaning a local reload. Otherwise it stops the pull-to-refresh
     * spinner only when the request id shows the request came from a pull.
     */
    void onrefreshComplete(VMSCParsedResponse parsedResponse) {
        if (parsedResponse == null) {
            return;
        }
        if (ReferenceIdUtil.isIdPresentInRefrenceId(parsedResponse.getReqId(), "calledfrompulltorefresh")) {
            listView.onRefreshComplete();
        }
    }

    /**
     * Marks one card as Pending after a sign-up. The card is found by indexOf with a probe item
     * that has only the card id set.
     */
    void updateCardInfo(String cardIdStr) {
        try {
            int cardId = Integer.parseInt(cardIdStr);
            LoyaltyCardItem loItem1 = new LoyaltyCardItem();
            loItem1.setCardId(cardId);
            int indexOf = mAdapter.getTotalListData().indexOf(loItem1);
            // The full copy is updated as well, so that a later search or filter still shows
            // Pending.
            if (indexOf != -1) {
                LoyaltyCardItem loItem2 = (LoyaltyCardItem) mAdapter.getTotalListData().getListData().get(indexOf);
                loItem2.setStatus("Pending");
            }
            indexOf = mAdapter.getListData().indexOf(loItem1);
            // The visible list is redrawn only when the card is currently shown.
            if (indexOf != -1) {
                LoyaltyCardItem loItem2 = (LoyaltyCardItem) mAdapter.getListData().getListData().get(indexOf);
                loItem2.setStatus("Pending");
                mAdapter.notifyDataSetChanged();
                setListviewEmptyView(mAdapter.getCount() > 0);
            }
            // The status is also written to the provider so the next loadData keeps it. A card id
            // that is not a number throws inside the try, is logged, and nothing changes.
            ContentProviderManager.updateAppliedLCCard(context, cardId, "Pending");
        } catch (Exception e) {
            LogUploader.addLog(TAG, e.getMessage());
        }
    }


    /**
     * Handles the four actions registered in registerDataReceiver. Every exception is caught and
     * its stack trace logged, so a bad broadcast cannot crash the screen.
     */
    class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
            try {
                // A category selection change only re-reads the stored data with the new filter;
                // it does not fetch from the server.
                if (intent.getAction().equalsIgnoreCase("filter.campaigncategoriesselectionupdated")) {
                    loadData(null);
                } else {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        VMSCParsedResponse parsedResponse = bundle.getParcelable("resultMetaData");
                        // Broadcasts without resultMetaData are ignored for the three server
                        // actions.
                        if (parsedResponse == null) {
                            return;
                        }
                        if (intent.getAction().equalsIgnoreCase("filter.teogetloyaltymorecards")) {
                            // Only responses that Util.isVPRFromProvider accepts are handled; any
                            // progress dialog is dismissed first.
                            if (Util.isVPRFromProvider(parsedResponse)) {
                                UIUtil.cancelProgressDialog(LoyaltyCardsMoreList.this.context);
                                // SUCCESS and SUCCESS_WITH_NO_RECORD, both with NO_ERROR, reload
                                // the rows. Anything else stops the spinner, restores the list or
                                // empty state from the current rows and shows an error dialog.
                                if ((VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == parsedResponse.getResponseCode())
                                        && NetworkStatus.NO_ERROR == parsedResponse.getErrorCode()) {
                                    loadData(parsedResponse);
                                } else {
                                    onrefreshComplete(parsedResponse);
                                    setListviewEmptyView(mAdapter.getCount() > 0);
                                    Util.handleErrorDialogs(LoyaltyCardsMoreList.this.context, parsedResponse);
                                }
                            }
                        } else if (intent.getAction().equalsIgnoreCase("filter.getfollowunfollowstore")) {
                            if (fromStoreDetail) {
                                // Both values are parsed from the request id. A missing or
                                // non-numeric part throws NumberFormatException, which the outer
                                // catch logs.
                                int isFollowingStoredResponse = Integer.parseInt(ReferenceIdUtil.getIdFromRef(parsedResponse.getReqId(), "storefollowstatus"));
                                int storeIdFromResponse = Integer.parseInt(ReferenceIdUtil.getIdFromRef(parsedResponse.getReqId(), "storeidmetadata"));
                                // Replies for another store are ignored, so only this screen's
                                // store changes the follow state used in onDestroy.
                                if (storeId == storeIdFromResponse) {
                                    isStoreFollowing = isFollowingStoredResponse;
                                }
                            }
                        } else if(intent.getAction().equalsIgnoreCase("filter.loyaltycardssignup")){
                            // Unlike the card list, a sign-up counts only on plain SUCCESS with
                            // NO_ERROR.
                            if(VMSCResponseStatus.SUCCESS ==parsedResponse.getResponseCode() && NetworkStatus.NO_ERROR == parsedResponse.getErrorCode()) {
                                String cardIdStr = ReferenceIdUtil.getIdFromRef(parsedResponse.getReqId(), "lccardidmetadata");
                                updateCardInfo(cardIdStr);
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
     * Holds two lists. totalDataList is the full set last loaded, and listData is the subset
     * shown, which filter rebuilds from the full set.
     */
    class ListAdapter extends BaseAdapter {

        /**
         * Caches one row's child views and is stored in the row's tag so that recycled rows skip
         * findViewById.
         */
        class Viewholder {
            TextView title;
            TextView desc;
            TextView storename;
            TextView status;
            RoundedImageView thumbnail;
            ImageView addCard;
            LinearLayout mainLayout;
            TextView card_type;
        }

        /**
         * Starts empty and is refilled by copying items in setListData, never replaced, so the
         * visible list cannot change it.
         */
        private LoyaltyCardsListData totalDataList = new LoyaltyCardsListData();
        /**
         * Null until setListData runs; getCount and getItem return 0 and null until then.
         */
        private LoyaltyCardsListData listData = null;

        /**
         * Creates an empty list on demand so that callers such as updateCardInfo never get null.
         */
        public LoyaltyCardsListData getTotalListData() {
            if (totalDataList == null) {
                totalDataList = new LoyaltyCardsListData();
            }
            return totalDataList;
        }

        public LoyaltyCardsListData getListData() {
            if (listData == null) {
                listData = new LoyaltyCardsListData();
            }
            return listData;
        }

        /**
         * The given object becomes the visible list and its items are copied into the full list. A
         * null argument becomes an empty list, so the screen clears.
         */
        public void setListData(LoyaltyCardsListData data) {
            if (data == null) {
                data = new LoyaltyCardsListData();
            }
            listData = data;
            totalDataList.getListData().clear();
            totalDataList.getListData().addAll(data.getListData());
            // Reapplies the current search. Example: with "gold" typed, a reload of 10 cards
            // leaves only those whose title contains "gold".
            if (searchEditBox.getText().toString().length() > 0) {
                filter(searchEditBox.getText().toString());
            }
        }

        @Override
        public int getCount() {
            if (listData != null) {
                if (listData.getListData() != null) {
                    return listData.getListData().size();
                }
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (listData != null) {
                if (listData.getListData() != null) {
                    return listData.getListData().get(position);
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when filtering reorders the visible list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Viewholder holder;
            // The row layout is inflated only when no recycled view is given; custom fonts are
            // applied once at that point.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.loyalty_cards_list_row_item, null);
                holder = new Viewholder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.desc = (TextView) convertView.findViewById(R.id.desc);
                holder.storename = (TextView) convertView.findViewById(R.id.storename);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.thumbnail);
                holder.addCard = (ImageView) convertView.findViewById(R.id.add);
                holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.loyalty_card_layout);
                holder.card_type = (TextView) convertView.findViewById(R.id.card_type);
                if (AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.INSTANCE.setTypefaceBold(holder.title, null);
                    TypeFaceSettings.INSTANCE.setTypefaceBold(holder.desc, null);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.storename, null);
                    TypeFaceSettings.INSTANCE.setTypefaceBoldItalic(holder.status, null);
                    TypeFaceSettings.INSTANCE.setTypefaceBold(holder.card_type, null);
                }
                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }
            if (holder != null) {
                // Reads listData directly, which getCount has already sized, so position is in
                // range for the current list.
                LoyaltyCardItem cItem = listData.getListData().get(position);
                if (cItem != null) {
                    holder.title.setText(cItem.getTitle());
                    holder.desc.setText(cItem.getLoyaltyCardType());
                    holder.storename.setText(cItem.getStoreName());

                    // 0 = custom card, 1 = server card
                    if(cItem.getType_custom_or_server() == 0) {
                        holder.card_type.setText(R.string.custom);
                        holder.status.setVisibility(View.GONE);
                        holder.addCard.setVisibility(View.GONE);
                        holder.card_type.setTextColor(getResources().getColor(R.color.green_dark));
                    } else if(cItem.getType_custom_or_server() == 1){
                        holder.card_type.setText(AppBasedFunctions.isOddenTypeApp() ? R.string.auto : R.string.server);
                        holder.card_type.setTextColor(getResources().getColor(R.color.green_dark));
                        holder.status.setVisibility(View.VISIBLE);

                        // The status decides the label, its colour and whether the add icon
                        // appears: Pending and Approved hide it; Rejected, Ready and Unavailable
                        // show it.
                        if(cItem.getStatus().equalsIgnoreCase("Pending")) {
                            holder.status.setText(R.string.waiting_for_approval);
                            holder.status.setTextColor(Color.RED);
                            holder.addCard.setVisibility(View.GONE);
                        } else if(cItem.getStatus().equalsIgnoreCase("Rejected")) {
                            holder.status.setText(R.string.rejected);
                            holder.status.setTextColor(Color.RED);
                            holder.addCard.setVisibility(View.VISIBLE);
                        } else if(cItem.getStatus().equalsIgnoreCase("Approved")) {
                            holder.status.setText(R.string.approved);
                            holder.status.setTextColor(getResources().getColor(R.color.green_dark));
                            holder.addCard.setVisibility(View.GONE);
                        }else if(cItem.getStatus().equalsIgnoreCase("Ready")) {
                            holder.status.setText(R.string.available);
                            holder.status.setTextColor(Color.BLUE);
                            holder.addCard.setVisibility(View.VISIBLE);
                        }else if(cItem.getStatus().equalsIgnoreCase("Unavailable")) {
                            holder.status.setText(R.string.unavailable);
                            holder.status.setTextColor(Color.RED);
                            holder.addCard.setVisibility(View.VISIBLE);
                        }
                    }
                    // The thumbnail is first looked up on disk under a name built from the URL's
                    // hashCode in the thumbnail directory. If it is not there, ImageLoader loads
                    // it. A blank URL or any error shows the default icon.
                    String imageUrl = cItem.getImageUrl();
                    if (imageUrl != null && imageUrl.trim().length() > 0) {
                        try {
                            Bitmap bmp = BMPUtil.getBitmapFromPath(context, String.valueOf(imageUrl.hashCode()) + "$#$id.img.thumb", 2, FileDirHandlingUtil.getThumbDir(context));
                            if (bmp != null) {
                                holder.thumbnail.setImageBitmap(bmp);
                            } else {
                                RoundedImageView thumbBack = holder.thumbnail;
                                imageLoader.DisplayImage(imageUrl, thumbBack);
                            }
                        } catch (Exception e) {
                            holder.thumbnail.setImageResource(R.drawable.lc_default_icon);
                        }

                    } else {
                        holder.thumbnail.setImageResource(R.drawable.lc_default_icon);
                    }
                    // A tap opens the detail screen with this item and the same store context this
                    // screen was given.
                    holder.mainLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View paramView) {
                            Intent intent = new Intent(context, LoyaltyCardMoreDetailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.putExtra("fromstoredetails", fromStoreDetail);
                            intent.putExtra("storeid", storeId);
                            intent.putExtra("isStoreFollowing", isStoreFollowing);
                            intent.putExtra("loyaltycardlistItem", cItem);
                            startActivity(intent);
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * Keeps titles that contain the text, ignoring case in the default locale. For example
         * "card" matches "Gold Card". Empty text restores every item. Exceptions are logged and
         * the list is left as far as it got.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            try {
                listData.getListData().clear();
                if (charText.length() == 0) {
                    listData.getListData().addAll(totalDataList.getListData());
                } else {
                    Iterator<LoyaltyCardItem> it = totalDataList.getListData().iterator();
                    while (it.hasNext()) {
                        LoyaltyCardItem listItem = it.next();
                        if (listItem.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                            listData.getListData().add(listItem);
                        }
                    }
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
            // Always redraws and updates the empty view, so a search with no matches shows the
            // empty message.
            notifyDataSetChanged();
            setListviewEmptyView(mAdapter.getCount() > 0);
        }
    }

    /**
     * Builds one line per non-zero count, choosing the singular string for 1 and the plural for
     * more. Example: new 2, updated 0, deleted 1 gives two lines. If every count is 0 or less,
     * nothing is shown.
     */
    void notifyUser(int newCount, int updatedCount, int deletedCount) {
        String str = "";
        if (newCount == 1) {
            str += newCount + " " + getString(R.string.new_campaign_inserted) + "\n";
        } else if (newCount > 1) {
            str += newCount + " " + getString(R.string.new_campaigns_inserted) + "\n";
        }
        if (updatedCount == 1) {
            str += updatedCount + " " + getString(R.string.campaign_updated) + "\n";
        } else if (updatedCount > 1) {
            str += updatedCount + " " + getString(R.string.campaigns_updated) + "\n";
        }
        if (deletedCount == 1) {
            str += deletedCount + " " + getString(R.string.campaign_deleted) + "\n";
        } else if (deletedCount > 1) {
            str += deletedCount + " " + getString(R.string.campaigns_deleted) + "\n";
        }
        if (str.length() > 0) {
            showInformation(str);
        }
    }

    /**
     * Replaces any open alert with a one-button alert. The yes button is hidden and the no button
     * is relabelled OK and dismisses the alert.
     */
    void showInformation(String data) {
        LogUploader.addLog(TAG, "Campaigns Updated : " + data);
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView text = (TextView) dialog.findViewById(R.id.alert_title);
        text.setText(data);
        Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
        btnYes.setVisibility(View.GONE);
        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        btnNo.setText(R.string.buttonOK);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Registers once for category changes, the card list result, follow/unfollow results and card
     * sign-up results as local broadcasts.
     */
    public void registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("filter.campaigncategoriesselectionupdated");
            filter.addAction("filter.teogetloyaltymorecards");
            filter.addAction("filter.getfollowunfollowstore");
            filter.addAction("filter.loyaltycardssignup");
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
        }

    }

    /**
     * Shows either the list or the empty view, never both. The footer becomes INVISIBLE rather
     * than GONE when there is no data.
     */
    void setListviewEmptyView(boolean isDataAvailable) {
        listView.setVisibility(isDataAvailable ? View.VISIBLE : View.GONE);
        emptyViewLayout.setVisibility(!isDataAvailable ? View.VISIBLE : View.GONE);
        if (footerView != null) {
            footerView.setVisibility(!isDataAvailable ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Returns a fixed action name.
     */
    public String getThumbFilter() {
        return "filter.campaignthumdownload";
    }
}
