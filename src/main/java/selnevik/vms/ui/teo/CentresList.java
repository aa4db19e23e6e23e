/*
 * Shows a searchable, pull-to-refresh list of centres loaded from a server, where each row can be
 * followed or unfollowed or opened for details. onCreateView registers a local broadcast receiver
 * and then sends the first request, so that ResultReceiver gets the asynchronous replies and
 * passes them to loadData or updateCenterList. The adapter keeps two lists: totalDataList holds
 * every centre from the last successful load, and listData holds the rows shown now, which filter
 * rebuilds from totalDataList. setListviewEmptyView switches between the list and an empty view
 * that retries the fetch when tapped, and onDestroy unregisters the receiver.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.customviews.RoundedImageView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.CenterItem;
import selnevik.vms.structs.CenterListData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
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

import java.util.Locale;

import targeteveryone.teo.R;

public class CentresList extends BaseFragment {


    /**
     * Loads a row thumbnail from its URL when no cached bitmap is found in the thumb directory.
     */
    public ImageLoader imageLoader;
    View screenView = null;
    Dialog dialog = null;
    EditText searchEditBox = null;
    TextView emptyTextBox = null;
    PullToRefreshListView listView = null;
    RelativeLayout emptyViewLayout = null;
    View footerView = null;
    Context context = null;
    ListAdapter adapter = null;
    int UPDATE_STORE_DATA = 1001;
    private String TAG = CentresList.class.getSimpleName();
    /**
     * Created lazily by registerDataReceiver and set back to null in onDestroy, so a later
     * registration builds a fresh receiver.
     */
    private ResultReceiver mReceiver = null;
    private int FILTER_MENU_OPTION = 0;
    private int DETAILS_MENU_OPTION = FILTER_MENU_OPTION + 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set first, because ImageLoader, registerDataReceiver and every later
        // request use it.
        context = getActivity();
        imageLoader = new ImageLoader(context);
        getArguments();
        setHasOptionsMenu(true);
        screenView = inflater.inflate(R.layout.campaigns_list, null);
        // Registered before fetchDatafromServer so that the reply to the first request has a
        // receiver waiting for it.
        registerDataReceiver();
        GAAnalytics.addPageViewToGA(context, "Centres");
        if (AppBasedFunctions.isDigisApp()) {
            RelativeLayout listLayout = (RelativeLayout) screenView.findViewById(R.id.list_layout);
            listLayout.setBackgroundColor(Color.WHITE);
        }
        // initializeView has to run before the fetch, because fetchDatafromServer hides
        // emptyViewLayout, which is only looked up here.
        initializeView();
        fetchDatafromServer(true, false);
        return screenView;
    }

    void initializeView() {

        searchEditBox = (EditText) screenView.findViewById(R.id.search_textview);
        emptyTextBox = (TextView) screenView.findViewById(R.id.empty_textbox);
        listView = (PullToRefreshListView) screenView.findViewById(R.id.list);
        // With a custom divider, a footer is added and kept invisible until setListviewEmptyView
        // reports rows; otherwise the default divider is removed only when the app disables
        // dividers.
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
        }
        // The search bar is shown or hidden once, from the app setting; the TextWatcher below is
        // attached either way.
        screenView.findViewById(R.id.search_layout).setVisibility(AppBasedFunctions.isSearchOnListAllowed() ? View.VISIBLE : View.GONE);
        listView.setScrollingWhileRefreshingEnabled(true);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        searchEditBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Every edit refilters the whole list; filter lowercases the text again, so this
                // call is not what makes matching case-insensitive.
                String text = arg0.toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }


            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }


            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }
        });
        emptyTextBox.setText(R.string.no_centres_available);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // No progress dialog here, because the pull header already shows a spinner;
                // fromPullToRefresh tags the request so that onrefreshComplete can stop that
                // spinner when the reply arrives.
                fetchDatafromServer(false, true);
            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                LogUploader.addLog(TAG, "Reached Last item in listview");
            }
        });
        // Tapping the empty view retries the load with a blocking progress dialog.
        emptyViewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fetchDatafromServer(true, false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Builds a chained ReferenceId that carries the request context, then sends it to the centres
     * endpoint with the action "filter.getallcentres", which ResultReceiver listens for. The reply
     * comes back as a broadcast whose reqId is this chain.
     */
    void fetchDatafromServer(boolean showProgress, boolean fromPullToRefresh) {
        if (showProgress) {
            UIUtil.showProgressDialog(context, "", "", true, null);
        }
        // Hidden while loading; only the reply handling or filter shows it again.
        emptyViewLayout.setVisibility(View.GONE);
        // Missing preferences yield empty strings, so the request is still sent without them.
        SharedPreferences pref = context.getSharedPreferences("account_data", 0);
        String uniq_auth_id = pref.getString("prefuniqueauthid", "");
        String msisdn = pref.getString("prefmsisdn", "");
        String prefIsocountrycode = pref.getString("prefIsocountrycode", "");

        // Each value read from preferences comes just before its label; the last node holds the
        // pull-to-refresh marker, or null for the first load and for retries.
        ReferenceId ref = new ReferenceId("id.getallcentres", new ReferenceId(msisdn, new ReferenceId("msisdn", new ReferenceId(
                prefIsocountrycode, new ReferenceId("isocountrycode", new ReferenceId(uniq_auth_id, new ReferenceId("uniqueRegisteredId",
                new ReferenceId((fromPullToRefresh ? "calledfrompulltorefresh" : null), null))))))));

        Util.commonFunctionToCreateTEORequest(
                context,
                ref,
                "/FetchDigisUserDetailsFromAllPartners",
                "filter.getallcentres", null, null);

    }

    /**
     * Stops the pull spinner first, then replaces the adapter data, which also reapplies any
     * active search. The list is shown only if rows remain; for example, a SUCCESS_WITH_NO_RECORD
     * reply with an empty list leads to the empty view.
     */
    void loadData(VMSCParsedResponse resultData) {

        CenterListData tempData = (CenterListData) resultData.getData();
        onrefreshComplete(resultData);
        adapter.setListData(tempData);
        adapter.notifyDataSetChanged();
        if (resultData != null) {
            setListviewEmptyView(adapter.getCount() > 0 ? true : false);
        } else {
            setListviewEmptyView(true);
        }
    }

    /**
     * Keeps the full result set and the filtered view separately, so that clearing the search
     * brings back every centre without a new request.
     */
    class ListAdapter extends BaseAdapter {
        /**
         * Master copy, refilled on each load; filter only reads it.
         */
        private CenterListData totalDataList = new CenterListData();
        /**
         * Rows currently displayed; getCount, getItem and getView all index into this.
         */
        private CenterListData listData = null;

        /**
         * Lazily creates an empty list, so callers such as updateCenterList never get null.
         */
        public CenterListData getTotalListData() {
            if (totalDataList == null) {
                totalDataList = new CenterListData();
            }
            return totalDataList;
        }

        public CenterListData getListData() {
            if (listData == null) {
                listData = new CenterListData();
            }
            return listData;
        }

        /**
         * Takes the given object as the displayed list and copies its items into totalDataList, so
         * both start out equal. A null argument becomes an empty list.
         */
        public void setListData(CenterListData listData) {
            if (listData == null) {
                listData = new CenterListData();
            }
            this.listData = listData;
            totalDataList.getList().clear();
            totalDataList.getList().addAll(listData.getList());
            // Keeps an active search in force after a reload; for example, with "mall" typed, a
            // refresh still shows only the matching centres.
            if (searchEditBox.getText().toString().length() > 0) {
                filter(searchEditBox.getText().toString());
            }
        }

        /**
         * Zero when no data has been set yet, so the list renders nothing before the first reply.
         */
        public int getCount() {

            if (listData != null && listData.getList() != null) {
                return listData.getList().size();

            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int arg0) {

            if (listData != null && listData.getList() != null) {
                return listData.getList().get(arg0);
            } else {
                return null;
            }

        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids are not stable across filtering.
            return position;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Viewholder holder = null;

            // Fonts and Digis styling are applied only when a row is inflated, because recycled
            // rows keep them.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.center_row_item, null);
                holder = new Viewholder();
                holder.centerName = (TextView) convertView.findViewById(R.id.title);
                holder.expiryDate = (TextView) convertView.findViewById(R.id.desc);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.thumbnail);
                holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.store_layout);
                holder.followButton = (ImageView) convertView.findViewById(R.id.followbutton);
                if (AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.INSTANCE.setTypefaceBold(holder.centerName, null);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.expiryDate, null);
                    TypeFaceSettings.INSTANCE.setTypefaceBold(holder.status, null);
                }
                // Digis rows hide the follow button and the expiry date and drop the row
                // background and thumbnail border.
                if (AppBasedFunctions.isDigisApp()) {
                    holder.centerName.setTextColor(getResources().getColor(R.color.list_title_color));
                    holder.status.setTextColor(getResources().getColor(R.color.green_color));
                    holder.mainLayout.setBackgroundResource(0);
                    holder.thumbnail.setBorderColor(0);
                    holder.followButton.setVisibility(View.GONE);
                    holder.expiryDate.setVisibility(View.INVISIBLE);
                }
                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }

            if (holder != null) {
                // Read from listData, the filtered list, so position matches what the user sees.
                final CenterItem centerItem = listData.getList().get(position);

                if (centerItem != null) {
                    holder.centerName.setText(centerItem.getName());

                    // An empty expiry date clears the text, so a recycled row does not keep an
                    // older centre's date.
                    if (centerItem.getExpiryDate().length() > 0) {
                        holder.expiryDate.setText(getString(R.string.validupto) + centerItem.getExpiryDate());
                    } else {
                        holder.expiryDate.setText("");
                    }
                    // Only the value 1 counts as active; any other value shows inactive.
                    holder.status.setText(centerItem.getIsUserActive() == 1 ? R.string.active : R.string.inactive);

                    if (centerItem.getIsFollowing() == 1) {
                        holder.followButton.setImageResource(R.drawable.follow_icon);
                    } else {
                        holder.followButton.setImageResource(R.drawable.unfollow_icon);
                    }

                    final String image = centerItem.getImage();

                    // The cache file name is the hash code of the image URL plus a fixed suffix.
                    // If no cached bitmap exists, ImageLoader fetches it; any exception or a blank
                    // URL falls back to the default icon.
                    if (image != null && image.trim().length() > 0) {
                        try {
                            Bitmap bmp = BMPUtil.getBitmapFromPath(context, String.valueOf(image.hashCode()) + "$#$id.img.thumb",
                                    2, FileDirHandlingUtil.getThumbDir(context));
                            if (bmp != null) {
                                holder.thumbnail.setImageBitmap(bmp);
                            } else {
                                RoundedImageView roundedImageView = holder.thumbnail;
                                imageLoader.DisplayImage(image, roundedImageView);
                            }

                        } catch (Exception e) {
                            holder.thumbnail.setImageResource(R.drawable.default_icon);
                        }

                    } else {
                        holder.thumbnail.setImageResource(R.drawable.default_icon);
                    }

                    // Updates the icon and the model at once and then sends the request;
                    // updateCenterList reverts the state if the server reports failure. The value
                    // 1 becomes 0, 0 becomes 1, and any other value becomes 0.
                    holder.followButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            int followVal = 0;
                            if (centerItem.getIsFollowing() == 1) {
                                followVal = 0;
                            } else if (centerItem.getIsFollowing() == 0) {
                                followVal = 1;
                            }

                            ((ImageView) v).setImageResource(followVal != 0 ? R.drawable.follow_icon : R.drawable.unfollow_icon);
                            listData.getList().get(position).setIsFollowing(followVal);
                            Util.callToFollowUnfollowCenter(context, listData.getList().get(position).getUserAuth(), followVal != 0,
                                    listData.getList().get(position).getUserID());


                        }
                    });
                    // Saves the centre id, follow state and user id to preferences before
                    // launching the detail activity, which is opened with view type 4.
                    holder.mainLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PreferenceUtility.setPrefsForTOApp(context, "centerid", centerItem.getUserAuth());
                            PreferenceUtility.setPrefsForTOAppInt(context, "centeridFollow", centerItem.getIsFollowing());
                            PreferenceUtility.setPrefsForTOApp(context, "centeridUserid", centerItem.getUserID());
                            Intent intent = new Intent(context, LaunchFromStoreDetailActivity.class);
                            intent.putExtra("whichViewforstore", 4);
                            context.startActivity(intent);
                        }
                    });
                }
            }


            return convertView;
        }

        /**
         * Rebuilds listData in place from totalDataList using a case-insensitive substring match
         * on the name, in the default locale. For example, with names "City Mall" and "Park", the
         * text "mall" keeps only City Mall, and empty text restores every item.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            try {
                listData.getList().clear();
                if (charText.length() == 0) {
                    listData.getList().addAll(totalDataList.getList());
                } else {

                    for (CenterItem wp : totalDataList.getList()) {
                        if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                            listData.getList().add(wp);
                        }
                    }
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
            notifyDataSetChanged();
            setListviewEmptyView(adapter.getCount() > 0 ? true : false);
        }

        /**
         * Caches the row's child views in the row tag, so recycled rows skip findViewById.
         */
        class Viewholder {
            TextView centerName;
            TextView expiryDate;
            TextView status;
            RoundedImageView thumbnail;
            RelativeLayout mainLayout;
            ImageView followButton;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws rows on return, for example after the detail screen.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered with the same context it was registered with; clearing the field lets
        // registerDataReceiver register again.
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;
    }

    /**
     * Stops the pull spinner only for replies whose request carried the pull-to-refresh marker;
     * replies to the first load and to retries leave it alone.
     */
    void onrefreshComplete(VMSCParsedResponse resultData) {

        if (resultData != null && ReferenceIdUtil.isIdPresentInRefrenceId(resultData.getReqId(), "calledfrompulltorefresh")) {
            listView.onRefreshComplete();
        }
    }


    /**
     * Handles replies to the centre list and to follow toggles. Any exception, such as a null
     * action, is logged instead of being thrown.
     */
    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context pcontext, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
            try {
                // "filter.locationselection" broadcasts are ignored.
                if (!intent.getAction().equalsIgnoreCase("filter.locationselection")) {
                    Bundle resultBundle = intent.getExtras();

                    if (resultBundle != null) {
                        VMSCParsedResponse resultData = resultBundle.getParcelable("resultMetaData");
                        if (resultData != null) {
                            if (intent.getAction().equalsIgnoreCase("filter.getallcentres")) {
                                // Every centre-list reply closes the progress dialog, whether it
                                // succeeded or not.
                                UIUtil.cancelProgressDialog(context);
                                // Both SUCCESS and SUCCESS_WITH_NO_RECORD count as a load, but
                                // only without a network error.
                                if ((VMSCResponseStatus.SUCCESS == resultData.getResponseCode()
                                        || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == resultData.getResponseCode())
                                        && NetworkStatus.NO_ERROR == resultData.getErrorCode()) {
                                    loadData(resultData);
                                } else {
                                    onrefreshComplete(resultData);
                                    // On failure the list stays visible if it already had rows;
                                    // otherwise the empty view offers a retry.
                                    setListviewEmptyView(adapter.getCount() > 0);
                                    Util.handleErrorDialogs(context, resultData);
                                }
                            } else if (intent.getAction().equalsIgnoreCase("filter.getfollowunfollowcenter")) {
                                updateCenterList(resultData);
                            }

                        }
                    }
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, android.util.Log.getStackTraceString(e));
            }
        }
    }

    ;

    /**
     * Applies a follow or unfollow reply to both adapter lists. The requested state and the centre
     * id are read back from the request's reqId, and a missing or non-numeric state throws, which
     * ResultReceiver logs.
     */
    void updateCenterList(VMSCParsedResponse resultData) {
        int followStatus = Integer.parseInt(ReferenceIdUtil.getIdFromRef(resultData.getReqId(), "storefollowstatus"));
        String centerId = ReferenceIdUtil.getIdFromRef(resultData.getReqId(), "centeridmetadata");
        // Any result other than SUCCESS with NO_ERROR inverts the requested state back to the
        // value before the tap; for example, a failed follow (1) restores 0.
        if ((VMSCResponseStatus.SUCCESS != resultData.getResponseCode())
                || NetworkStatus.NO_ERROR != resultData.getErrorCode()) {

            if (followStatus == 1) {
                followStatus = 0;
            } else if (followStatus == 0) {
                followStatus = 1;
            }
        }
        if (adapter != null) {
            // A probe item that carries only the centre id is used with indexOf to find the
            // centre.
            CenterItem centerItem = new CenterItem();
            centerItem.setUserAuth(centerId);
            int menuid = adapter.getListData().indexOf(centerItem);
            if (menuid != -1) {
                adapter.getListData().getList().get(menuid).setIsFollowing(followStatus);
                adapter.notifyDataSetChanged();
            }
            // The full list is updated too, because a search may hide the centre from listData,
            // and clearing the search later copies items from totalDataList.
            menuid = adapter.getTotalListData().indexOf(centerItem);
            if (menuid != -1) {
                adapter.getTotalListData().getList().get(menuid).setIsFollowing(followStatus);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Closes any earlier alert before showing a new one, so only one is open; only the OK button
     * stays visible.
     */
    void showInformation(String msg) {
        LogUploader.addLog(TAG, "Campaigns Updated : " + msg);
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView titleView = (TextView) dialog.findViewById(R.id.alert_title);
        titleView.setText(msg);
        Button yesbutton = (Button) dialog.findViewById(R.id.btn_yes);
        yesbutton.setVisibility(View.GONE);
        Button nobutton = (Button) dialog.findViewById(R.id.btn_no);
        nobutton.setText(R.string.buttonOK);
        nobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * The null check stops a second registration while one is active; both actions share the same
     * receiver.
     */
    public void registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();

            IntentFilter rspFilter = new IntentFilter();
            rspFilter.addAction("filter.getallcentres");
            rspFilter.addAction("filter.getfollowunfollowcenter");
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, rspFilter);
        }
    }


    /**
     * status true means there are rows: the list (and footer, if any) is shown and the empty view
     * hidden; false does the reverse.
     */
    void setListviewEmptyView(boolean status) {
        listView.setVisibility(status ? View.VISIBLE : View.GONE);
        emptyViewLayout.setVisibility(status ? View.GONE : View.VISIBLE);
        if (footerView != null) {
            footerView.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
        }
    }

    ;

    /**
     * Returns a fixed action name for thumbnail downloads.
     */
    public String getThumbFilter() {
        return "filter.campaignthumdownload";
    }
}
