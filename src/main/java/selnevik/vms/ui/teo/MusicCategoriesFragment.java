/*
 * Shows a paged, searchable list of music categories from the server. Requests go out through
 * Util.commonFunctionToCreateTEORequest, and replies return as local broadcasts to ResultReceiver.
 * Each reply goes through loadData into ListAdapter.setListData, which appends rows to
 * listCategoryData (what is shown) and copies them into mTotalList (everything loaded outside a
 * search). Reaching the end asks for the next page, while pull-to-refresh, the empty view and
 * language broadcasts reset paging. Typing filters mTotalList locally; with no match a server
 * search is sent, and adapterSearchChk stops paging bookkeeping until the text is cleared.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.analytics.MixpanelHitsGenericModel;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.CategoryData;
import selnevik.vms.structs.CategoryDataList;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.CommonSingleton;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.text.Normalizer;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

import targeteveryone.teo.R;

/**
 * The fields below are shared state: the scroll listener, the text watcher, the adapter and the
 * receiver all read and reset the same paging counters and lists.
 */
public class MusicCategoriesFragment extends BaseFragment {

    /**
     * Root of the inflated layout; every view lookup goes through it, so initializeView only works
     * after onCreateView has inflated it.
     */
    View screenView = null;
    Dialog dialog = null;
    EditText searchEditBox = null;
    TextView emptyTextBox = null;
    PullToRefreshListView listView = null;
    PullToRefreshListView listViewVideos = null;
    RelativeLayout emptyViewLayout = null;
    Context context = null;
    MusicCategoriesFragment.ListAdapter adapter = null;
    /**
     * Selects which title getter getView uses: 1 to 6 map to the six language titles, and any
     * other value falls back to the English title.
     */
    int languageCode = 1;
    private String TAG = MusicCategoriesFragment.class.getSimpleName();
    private MusicCategoriesFragment.ResultReceiver mReceiver = null;
    private CategoryDataList totalCategoryDataList = new CategoryDataList();
    /**
     * Rows the list currently shows; getCount, getItem and getView index into it, and filter
     * replaces its content with matches.
     */
    private CategoryDataList listCategoryData = new CategoryDataList();
    /**
     * Static, so it is shared by every instance of this fragment and survives between instances
     * unless reset; setListData sets it to loadedItems and compares mTotalList against it before
     * copying.
     */
    private static int count = 0;
    /**
     * Every category loaded while no search is active; filter searches it and copies it back into
     * listCategoryData when the search text is cleared.
     */
    private CategoryDataList mTotalList = new CategoryDataList();
    /**
     * skipNum and limitNum form the request body "skip,limit"; for example, after two pages of 10
     * the next request sends "20,10".
     */
    public int skipNum = 0;
    public int limitNum = 10;
    /**
     * Server-reported total number of categories, parsed in getView from each row; 0 means not yet
     * known, and onScroll then never requests another page.
     */
    public int totalCnt = 0;
    /**
     * Size of listCategoryData after the last non-search setListData; onScroll copies it into
     * skipNum as the offset of the next page.
     */
    public int loadedItems = 0;
    /**
     * While true, onScroll does not request another page.
     */
    public boolean refreshStatus = false;
    /**
     * Set when the user starts a touch scroll and cleared when a page is requested or a filter
     * runs, so each touch scroll triggers at most one page request.
     */
    boolean userScrolled = false;
    public ImageLoader imageLoader;
    private RelativeLayout bottomLayout;
    private int adapterCount = 0;
    /**
     * True while a non-empty search is applied; setListData, getView and loadData then leave
     * loadedItems, count, totalCnt, mTotalList and the refresh spinner untouched.
     */
    private boolean adapterSearchChk = false;
    private boolean backspacePressed = false;
    /**
     * Placeholder animation that plays while no data has arrived; loadData stops and hides it once
     * a reply is loaded.
     */
    private ShimmerFrameLayout mShimmerViewContainer;
    MixpanelAPI mixpanelAPI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        imageLoader = new ImageLoader(this.context);
        getArguments();
        // Maps the app's stored language code to the numeric id that getView switches on.
        languageCode = PreferenceUtility.getLangaugeIDBasedOnCode(PreferenceUtility.getAppLocalLanguage(this.context));
        setHasOptionsMenu(true);
        screenView = inflater.inflate(R.layout.campaigns_list, null);

        // Registered before the first request is sent, so the reply broadcast already has a
        // receiver.
        registerDataReceiver();
        GAAnalytics.addPageViewToGA(context, "Categories");

        if (AppBasedFunctions.isDigisApp()) {

            RelativeLayout listLayout = screenView.findViewById(R.id.list_layout);
            listLayout.setBackgroundColor(Color.WHITE);

        }

        // Must come before fetchDatafromServer, which hides emptyViewLayout, a view that
        // initializeView looks up.
        initializeView();

        // Without a connection no request goes out, so the shimmer keeps playing and the list
        // stays invisible.
        if (CommonFunctions.isInternetConnectionAvaliable(MusicCategoriesFragment.this.context, false)) {

            fetchDatafromServer(false, false);
        }

        // Kept for the row click listener in getView, which sends its analytics event through it.
        mixpanelAPI = new GAAnalytics().mixpanelApiInstance(getActivity());
        return screenView;
    }


    void initializeView() {
        searchEditBox = (EditText) screenView.findViewById(R.id.search_textview);
        emptyTextBox = (TextView) screenView.findViewById(R.id.empty_textbox);
        listView = (PullToRefreshListView) screenView.findViewById(R.id.list);
        listViewVideos = (PullToRefreshListView) screenView.findViewById(R.id.list_video_trak);
        emptyViewLayout = (RelativeLayout) screenView.findViewById(R.id.empty_view);
        // The second list in the shared layout is never used on this screen.
        listViewVideos.setVisibility(View.GONE);
        bottomLayout = (RelativeLayout) screenView.findViewById(R.id.loadItemsLayout_listView);
        if (AppBasedFunctions.isToApplyCustomFont()) {
            listView.getLoadingLayoutProxy().setTextTypeface(TypeFaceSettings.INSTANCE.getTypeFace());
            TypeFaceSettings.INSTANCE.setTypeface(searchEditBox, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox, null);
        }
        // The search bar is shown only when the app's configuration allows searching lists.
        screenView.findViewById(R.id.search_layout).setVisibility(AppBasedFunctions.isSearchOnListAllowed() ? View.VISIBLE : View.GONE);

        mShimmerViewContainer = screenView.findViewById(R.id.shimmer_view_container);

        mShimmerViewContainer.setVisibility(View.VISIBLE);

        mShimmerViewContainer.startShimmerAnimation();

        // Kept invisible until loadData makes it visible on the first reply.
        listView.setVisibility(View.INVISIBLE);

        listView.setScrollingWhileRefreshingEnabled(true);
        // Search stays disabled until loadData enables it, so filtering cannot run before any
        // categories have been loaded into mTotalList.
        searchEditBox.setEnabled(false);
        adapter = new MusicCategoriesFragment.ListAdapter();
        listView.setAdapter(adapter);

        searchEditBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable (the array order is
                // left, top, right, bottom).
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    backspacePressed = false;
                    // A tap on the right-hand drawable clears the search text
                    if (event.getRawX() >= (searchEditBox.getRight() - searchEditBox.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // Emptying the text fires afterTextChanged with "", which makes filter
                        // restore the full list from mTotalList.
                        searchEditBox.setText("");
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        // Returning true consumes this touch, so the tap on the clear icon is not
                        // handled further by the text box.
                        return true;
                    }
                }

                return false;
            }
        });

        searchEditBox.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // On backspace, pull-to-refresh is re-enabled, since deleting characters may leave
                // the box empty.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {

                    backspacePressed = true;

                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    backspacePressed = false;
                }

                // Returning false lets the key event reach the text box, so the key still edits
                // the text.
                return false;
            }
        });

        searchEditBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backspacePressed = false;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {


            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

                    userScrolled = true;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Fires when the last visible row is the last row; for example first 5 plus 6
                // visible equals a total of 11, and only after the user has touch-scrolled and no
                // refresh is flagged.
                if (!refreshStatus && userScrolled && (firstVisibleItem + visibleItemCount == totalItemCount)) {

                    // With totalCnt still 0 the total is unknown, so no next page is requested.
                    if (totalCnt != 0) {
                        if (adapter.getListData().getListData().size() != totalCnt) {

                            // For example, with 10 rows loaded and totalCnt 25, skipNum becomes 10
                            // and the next request body is "10,10".
                            if (adapter.getListData().getListData().size() < totalCnt) {
                                skipNum = loadedItems;
                                // Cleared right away so the repeated onScroll calls at the bottom
                                // do not send the same page request again until the user scrolls
                                // once more.
                                userScrolled = false;
                                // Footer loading row; loadData hides it again when the page
                                // arrives.
                                bottomLayout.setVisibility(View.VISIBLE);
                                updateListviewData();
                                listView.requestFocus();

                            }
                        }

                    }

                }
            }

        });

        searchEditBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty text always gets pull-to-refresh back, even before afterTextChanged
                // runs.
                if (s.toString().length() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String text = s.toString().toLowerCase(Locale.getDefault());

                // Filtering runs on every change, so each keystroke rebuilds listCategoryData from
                // mTotalList.
                adapter.filter(text);

                if (s.toString().length() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // While search text is present the list cannot be pulled to refresh.
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }

            }
        });

        emptyTextBox.setText(R.string.no_categories_available);

        //callbacks
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-to-refresh resets paging to the first page and empties the shown rows;
                // mTotalList is cleared later by ResultReceiver when the reply arrives outside a
                // search.
                skipNum = 0;
                listCategoryData.getListData().clear();
                adapter.notifyDataSetChanged();
                loadedItems = 0;
                refreshStatus = false;
                userScrolled = false;
                count = 0;
                String updatedTime = DateUtils.formatDateTime(MusicCategoriesFragment.this.context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(updatedTime);
                if (CommonFunctions.isInternetConnectionAvaliable(MusicCategoriesFragment.this.context, false)) {
                    // Passing true adds the pull-to-refresh marker to the request id, which
                    // onrefreshComplete looks for in the reply to stop the spinner.
                    fetchDatafromServer(false, true);
                } else {
                    // With no connection no reply will come, so the spinner is stopped here
                    // instead.
                    listView.onRefreshComplete();
                }
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUploader.addLog(TAG, "Reached Last item in listview");
            }
        });


        emptyViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries from the first page with the shimmer shown again;
                // unlike pull-to-refresh it sends no marker and does not check the connection
                // first.
                skipNum = 0;
                listCategoryData.getListData().clear();
                adapter.notifyDataSetChanged();
                loadedItems = 0;
                count = 0;
                mShimmerViewContainer.setVisibility(View.VISIBLE);

                mShimmerViewContainer.startShimmerAnimation();

                fetchDatafromServer(false, false);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateListviewData() {

        fetchDatafromServer(false, false);
    }

    void fetchDatafromServer(boolean showDialog, boolean isCalledFromPullToRefresh) {

        // The progress dialog is shown only on request; ResultReceiver cancels it when a reply
        // arrives.
        if (showDialog) {

            UIUtil.showProgressDialog(this.context, "", "", true, null);
        }
        // Hidden while the request is pending; loadData decides again whether to show it.
        emptyViewLayout.setVisibility(View.GONE);

        String uniqueRegisteredIdValue = null;
        String msisdnValue = null;
        String isocountrycodeValue = null;
        // The marker string exists only for pull-to-refresh requests; otherwise the last node of
        // the id chain holds null.
        String calledFromPullToRefresh = isCalledFromPullToRefresh ? "calledfrompulltorefresh" : null;

        // Missing account values default to empty strings rather than null.
        SharedPreferences accountDataPreference = this.context.getSharedPreferences("account_data", 0);
        uniqueRegisteredIdValue = accountDataPreference.getString("prefuniqueauthid", "");
        msisdnValue = accountDataPreference.getString("prefmsisdn", "");
        isocountrycodeValue = accountDataPreference.getString("prefIsocountrycode", "");


        // The request id is a chain of nested ReferenceId objects ending in null: the request
        // name, then each account value followed by its label, then the optional marker that
        // onrefreshComplete searches for in the reply.
        ReferenceId referenceIdObj = new ReferenceId("id.getmusiccategories",
                new ReferenceId(msisdnValue,
                        new ReferenceId("msisdn",
                                new ReferenceId(isocountrycodeValue,
                                        new ReferenceId("isocountrycode",
                                                new ReferenceId(uniqueRegisteredIdValue,
                                                        new ReferenceId("uniqueRegisteredId",
                                                                new ReferenceId(calledFromPullToRefresh,
                                                                        null))))))));


        String action = "/GetCategoryForGoCore";
        // The same action string is registered in registerDataReceiver, which is how the reply to
        // this request reaches ResultReceiver.
        String filterAction = "filter.getmusiccategories";

        // For example, skipNum 20 and limitNum 10 give the body "20,10".
        String messageBody = skipNum + "," + limitNum;

        Util.commonFunctionToCreateTEORequest(this.context, referenceIdObj, action, filterAction, null, messageBody);

    }

    // Shows the categories received from the server
    void loadData(VMSCParsedResponse dataResult) {


        // The parsed reply payload is expected to be a CategoryDataList.
        CategoryDataList mListData = (CategoryDataList) dataResult.getData();
        listView.setVisibility(View.VISIBLE);
        // During a search the pull-to-refresh spinner is left alone.
        if (!adapterSearchChk)
            onrefreshComplete(dataResult);


        // A non-empty page is appended through setListData, which also updates paging and
        // mTotalList.
        if (mListData != null && mListData.getListData().size() > 0) {

            adapter.setListData(mListData);
            mShimmerViewContainer.stopShimmerAnimation();

            mShimmerViewContainer.setVisibility(View.GONE);
        }
        // An empty page also ends the shimmer but adds no rows, so the list keeps whatever it
        // already shows.
        if (mListData != null && mListData.getListData().size() == 0) {

            mShimmerViewContainer.stopShimmerAnimation();

            mShimmerViewContainer.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

        // Hides the footer row shown by onScroll when the page was requested.
        bottomLayout.setVisibility(View.GONE);
        // Search becomes usable from the first reply on.
        searchEditBox.setEnabled(true);

        // The list is shown when the adapter has rows and the empty view when it has none; a null
        // reply shows the list.
        if (dataResult != null) {
            if (adapter.getCount() > 0) {
                setListviewEmptyView(true);
            } else {
                setListviewEmptyView(false);
            }
        } else {
            setListviewEmptyView(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer is restarted on every resume, whether or not it is currently visible.
        mShimmerViewContainer.startShimmerAnimation();


        // Redraws rows, for example after returning from the category detail screen.
        if (adapter != null)
            adapter.notifyDataSetChanged();

        // The preference returns a Boolean that may be null, so it is checked for null before
        // being unboxed.
        if (PreferenceUtility.getPrefsForTOAppBoolean(getActivity(), "pref_key_language_isSetSpeaker") != null &&
                PreferenceUtility.getPrefsForTOAppBoolean(getActivity(), "pref_key_language_isSetSpeaker")) {

            // The flag is cleared before reloading, so one setting change triggers one reload.
            PreferenceUtility.setPrefsForTOAppBoolean(getActivity(), "pref_key_language_isSetSpeaker", false);


            onResumeChngContent();

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // count is static, so it is reset here or the next instance of this fragment would start
        // with this one's value.
        count = 0;
        mTotalList.getListData().clear();
        listCategoryData.getListData().clear();
        // mReceiver is set to null after unregistering, so a later registerDataReceiver call would
        // create and register a new one.
        UtilityFuncsKt.unregisterLocalBroadcast(MusicCategoriesFragment.this.context, mReceiver);
        mReceiver = null;
    }


    void onrefreshComplete(VMSCParsedResponse dataResult) {
        // Only replies to requests sent with the pull-to-refresh marker (pull-to-refresh and
        // onResumeChngContent) stop the spinner and clear refreshStatus.
        if (dataResult != null && ReferenceIdUtil.isIdPresentInRefrenceId(dataResult.getReqId(), "calledfrompulltorefresh")) {
            listView.onRefreshComplete();
            refreshStatus = false;
        }
    }

    void showInformation(String message) {
        LogUploader.addLog(TAG, "Campaigns Updated : " + message);

        // Any alert already open is dismissed first, so at most one of these alerts is tracked in
        // dialog.
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showTeoAlertWindow(MusicCategoriesFragment.this.context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView title = (TextView) dialog.findViewById(R.id.alert_title);
        title.setText(message);
        Button buttonYes = (Button) dialog.findViewById(R.id.btn_yes);
        // The alert has a single button: "yes" is hidden and "no" is relabelled OK and only closes
        // the alert.
        buttonYes.setVisibility(View.GONE);
        Button buttonNo = (Button) dialog.findViewById(R.id.btn_no);
        buttonNo.setText(R.string.buttonOK);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    public void registerDataReceiver() {
        // The null check keeps a second call from registering the receiver twice.
        if (mReceiver == null) {
            mReceiver = new MusicCategoriesFragment.ResultReceiver();
            IntentFilter iff = new IntentFilter();
            // Two actions carry fetch and search replies; the other two announce content language
            // changes and trigger a full reload.
            iff.addAction("filter.getmusiccategories");
            iff.addAction("filter.searchmusiccategories");
            iff.addAction("filter.contentlangselection");
            iff.addAction("filter.contentlangselectioncategory");
            UtilityFuncsKt.registerLocalBroadcast(MusicCategoriesFragment.this.context, mReceiver, iff);
        }
    }

    /**
     * true shows the list and hides the empty view; false does the reverse.
     */
    void setListviewEmptyView(boolean status) {
        listView.setVisibility(status == true ? View.VISIBLE : View.GONE);
        emptyViewLayout.setVisibility(status == true ? View.GONE : View.VISIBLE);
    }

    /**
     * Adapter that reads and writes the fragment's fields directly; listCategoryData backs every
     * row it returns.
     */
    class ListAdapter extends BaseAdapter {
        /**
         * Creates the list on first use if it was ever set to null.
         */
        public CategoryDataList getTotalListData() {

            if (totalCategoryDataList == null) {
                totalCategoryDataList = new CategoryDataList();
            }
            return totalCategoryDataList;
        }

        /**
         * Returns the shown rows, creating the list if it is null, so callers can clear or read it
         * without a null check.
         */
        public CategoryDataList getListData() {
            if (listCategoryData == null) {
                listCategoryData = new CategoryDataList();
            }


            return listCategoryData;
        }

        /**
         * Appends an incoming page, updates the paging counters outside a search, rebuilds
         * mTotalList, then re-applies any search text.
         */
        public void setListData(CategoryDataList dataResult) {
            if (dataResult == null) {
                dataResult = new CategoryDataList();
            }
            // The page is appended only if none of its items (by equals) is already in mTotalList
            // or shown; for example a page holding A and B where B is already loaded adds neither.
            if (Collections.disjoint(mTotalList.getListData(), dataResult.getListData()) && Collections.disjoint(listCategoryData.getListData(), dataResult.getListData())) {
                listCategoryData.getListData().addAll(dataResult.getListData());
            }
            // Outside a search the counters follow the shown rows; for example after two pages of
            // 10 both become 20.
            if (!adapterSearchChk) {
                loadedItems = listCategoryData.getListData().size();
                count = loadedItems;
            }
            // ResultReceiver clears mTotalList before loadData outside a search, so here its size
            // is 0, below count, and the whole shown list is copied back; for example 0 < 20
            // copies all 20 rows.
            if (totalCnt != 0) {
                if (mTotalList.getListData().size() != totalCnt) {
                    if (mTotalList.getListData().size() < count && !adapterSearchChk) {
                        mTotalList.getListData().addAll(listCategoryData.getListData());
                    }
                }

            } else {
                // With the total still unknown, the shown rows are copied into mTotalList
                // unconditionally outside a search.
                if (!adapterSearchChk)
                    mTotalList.getListData().addAll(listCategoryData.getListData());
            }

            Log.e("listdata size", String.valueOf(listCategoryData.getListData().size()));
            Log.e("count", String.valueOf(count));
            Log.e("mTotal list size", String.valueOf(mTotalList.getListData().size()));

            // If text was typed while the page loaded, the new rows are filtered right away;
            // filter sets adapterSearchChk and it is cleared again here so later pages keep
            // updating the counters.
            if (searchEditBox.getText().toString().length() > 0 && !adapterSearchChk) {
                filter(searchEditBox.getText().toString());
                adapterSearchChk = false;
                adapterCount = 1;
            }
        }

        public int getCount() {
            // Returns 0 when the backing list is missing, so the list view treats it as empty.
            if (listCategoryData != null && listCategoryData.getListData() != null) {
                return listCategoryData.getListData().size();
            }
            return 0;

        }

        public Object getItem(int position) {
            if (listCategoryData != null && listCategoryData.getListData() != null) {
                return listCategoryData.getListData().get(position);
            }
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            MusicCategoriesFragment.ListAdapter.Viewholder viewholder = null;
            // Row views are inflated once and their child views cached in a Viewholder stored as
            // the tag, so recycled rows skip the lookups.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.music_row_item, null);
                viewholder = new MusicCategoriesFragment.ListAdapter.Viewholder();
                viewholder.title = (TextView) convertView.findViewById(R.id.title);
                viewholder.desc = (TextView) convertView.findViewById(R.id.desc);
                viewholder.count = (TextView) convertView.findViewById(R.id.count);
                viewholder.thumbnail = (CircleImageView) convertView.findViewById(R.id.thumbnail);
                viewholder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                if (AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.INSTANCE.setTypefaceBold(viewholder.title, null);
                    TypeFaceSettings.INSTANCE.setTypeface(viewholder.desc, null);
                    TypeFaceSettings.INSTANCE.setTypeface(viewholder.count, null);
                }

                // The arrow icon in the row layout is always shown on this screen.
                convertView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }

            if (viewholder != null) {

                // Get selected item's data

                final CategoryData cItem = (CategoryData) listCategoryData.getListData().get(position);

                if (cItem != null) {

                    // Outside a search each drawn row refreshes totalCnt from its total count; for
                    // example a row with "42" sets totalCnt to 42, which lets onScroll request
                    // further pages.
                    if (!listCategoryData.getListData().get(position).toString().isEmpty() && listCategoryData.getListData().get(position).getTotalCount() != null && !adapterSearchChk) {
                        totalCnt = Integer.parseInt(listCategoryData.getListData().get(position).getTotalCount());
                    }
                    String title;
                    switch (languageCode) {

                        case 1:
                            title = cItem.getTitle_english();
                            break;

                        case 2:
                            title = cItem.getTitle_norwegian();
                            break;

                        case 3:
                            title = cItem.getTitle_swedish();
                            break;

                        case 4:
                            title = cItem.getTitle_dutch();
                            break;

                        case 5:
                            title = cItem.getTitle_german();
                            break;

                        case 6:
                            title = cItem.getTitle_spanish();
                            break;

                        default:

                            title = cItem.getTitle_english();
                            break;

                    }
                    // A missing or blank localized title falls back to the English title.
                    if (title == null || title.trim().length() <= 0) {
                        title = cItem.getTitle_english();
                    }
                    viewholder.title.setText(title);

                    viewholder.desc.setText("");

                    // An image is requested only for a non-blank thumbnail address, with the
                    // default icon as placeholder while it loads.
                    if (cItem.getThumbnail() != null && cItem.getThumbnail().trim().length() > 0) {
                        try {

                            // requireNonNull throws when the fragment has no activity; the catch
                            // then sets the default icon instead.
                            Glide.with(Objects.requireNonNull(getActivity())).load(cItem.getThumbnail()).centerCrop().placeholder(R.drawable.default_icon).into(viewholder.thumbnail);

                        } catch (Exception exp) {
                            viewholder.thumbnail.setImageResource(R.drawable.default_icon);
                        }
                    }

                    // A row tap sends an analytics hit for the category, records the entry point
                    // in CommonSingleton, then opens the detail screen with the category id and
                    // its English title.
                    viewholder.mainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MixpanelHitsGenericModel mixpanelHitsGenericModel = new MixpanelHitsGenericModel();
                            mixpanelHitsGenericModel.setSourceType("Category");
                            mixpanelHitsGenericModel.setCategoryID(String.valueOf(cItem.getCatId()));
                            mixpanelHitsGenericModel.setSourceTypeID(String.valueOf(cItem.getCatId()));
                            mixpanelHitsGenericModel.currentScreen("Categories");
                            CommonSingleton.getInstance().setEntryPointSpeaker(1);

                            Log.d("entry point category", String.valueOf(CommonSingleton.getInstance().getEntryPointSpeaker()));

                            Util.sendMixpanelEventData(mixpanelAPI, mixpanelHitsGenericModel, VMSConstants.MIXPANEL_KEY_EVENT_HITS);
                            Intent intent = new Intent(MusicCategoriesFragment.this.context, LaunchFromStoreDetailActivity.class);
                            intent.putExtra("whichViewforstore", 22);
                            intent.putExtra("categoryid", cItem.getCatId() + "");
                            intent.putExtra("categoryname", cItem.getTitle_english() + "");
                            MusicCategoriesFragment.this.context.startActivity(intent);

                        }
                    });
                }
            }

            return convertView;
        }

        /**
         * Rebuilds listCategoryData from mTotalList: an empty text restores every row, other text
         * keeps rows whose English title contains it, and no match starts a server search.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // Cleared so reaching the end of a filtered list does not request another page.
            userScrolled = false;

            try {
                listCategoryData.getListData().clear();

                // An empty text ends the search: flags are reset, all loaded rows return and the
                // empty view is shown only if there are none.
                if (charText.length() == 0) {

                    listCategoryData.getListData().clear();

                    adapterCount = 0;
                    adapterSearchChk = false;
                    backspacePressed = false;

                    listCategoryData.getListData().addAll(mTotalList.getListData());
                    notifyDataSetChanged();


                    setListviewEmptyView(adapter.getCount() > 0);

                    Log.e("list Zero char**", "0000 length");

                } else {
                    listCategoryData.getListData().clear();

                    // NFD splits accented letters into a base letter plus combining marks, which
                    // are then removed; for example "café" becomes "cafe", so "cafe" also matches
                    // "Café".
                    String normalized = Normalizer.normalize(charText, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                    for (CategoryData cItem : mTotalList.getListData()) {

                        try {

                            // Only the English title is searched, whatever languageCode is; a
                            // title that makes this throw, such as null, is logged and skipped
                            // without stopping the loop.
                            if (Normalizer.normalize(cItem.getTitle_english(), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.getDefault()).contains(normalized)) {
                                // The contains check keeps a category from being added twice.
                                if (!listCategoryData.getListData().contains(cItem)) {
                                    listCategoryData.getListData().add(cItem);
                                }
                            }
                        } catch (Exception exp) {
                            LogUploader.addLog(TAG, exp.getMessage());
                        }

                    }

                    adapterCount = mTotalList.getListData().size();
                    // With no local match the term is sent to the server; the flag is set first so
                    // the reply's rows are shown without touching paging counters or mTotalList.
                    if (listCategoryData.getListData().size() == 0) {
                        adapterSearchChk = true;
                        Log.e("global search list", "called**");
                        fetchSearchDatafromServer(false, false, charText);
                    }
                    // Any non-empty search leaves the flag set until the text is cleared.
                    adapterSearchChk = true;
                    notifyDataSetChanged();
                }

            } catch (Exception exp) {
                LogUploader.addLog(TAG, exp.getMessage());
            }

            // Redraws even when an exception cut the filtering short.
            notifyDataSetChanged();

        }


        /**
         * Caches a row's child views so getView looks them up only when inflating.
         */
        class Viewholder {
            TextView title;
            TextView desc;
            TextView count;
            CircleImageView thumbnail;
            RelativeLayout mainLayout;
        }
    }


    /**
     * Full reset for a content language change, including totalCnt, then reloads from the first
     * page and updates the language button image.
     */
    public void onResumeChngContent() {

        skipNum = 0;
        listCategoryData.getListData().clear();
        adapter.getListData().getListData().clear();
        adapter.notifyDataSetChanged();
        totalCnt = 0;
        loadedItems = 0;
        refreshStatus = false;
        userScrolled = false;
        count = 0;


        // The pull-to-refresh marker is passed so the reply also ends any pending refresh spinner.
        fetchDatafromServer(false, true);
        String img_flag = PreferenceUtility.getPrefsForTOApp(MusicCategoriesFragment.this.getActivity(), "pref_key_language_flag");
        // The flag image is loaded only when a value is stored under the language flag preference.
        if (!img_flag.equalsIgnoreCase("")) {
            Glide.with(getActivity()).load(img_flag).centerCrop()
                    .placeholder(R.drawable.logo)
                    .into(button_language_filter);
        }

    }

    /**
     * Same request shape as fetchDatafromServer, but with a search request id and action, and the
     * raw search term as the body instead of "skip,limit".
     */
    void fetchSearchDatafromServer(boolean showDialog, boolean isCalledFromPullToRefresh, String searchTerm) {

        if (showDialog) {
            UIUtil.showProgressDialog(MusicCategoriesFragment.this.context, "", "", false, null);
        }

        emptyViewLayout.setVisibility(View.GONE);

        String uniqueRegisteredIdValue = null;
        String msisdnValue = null;
        String isocountrycodeValue = null;
        String calledFromPullToRefresh = isCalledFromPullToRefresh ? "calledfrompulltorefresh" : null;

        SharedPreferences accountDataPreference = this.context.getSharedPreferences("account_data", 0);
        uniqueRegisteredIdValue = accountDataPreference.getString("prefuniqueauthid", "");
        msisdnValue = accountDataPreference.getString("prefmsisdn", "");
        isocountrycodeValue = accountDataPreference.getString("prefIsocountrycode", "");

        // Only the head of the id chain differs from the category request; the reply comes back
        // under the search action.
        ReferenceId referenceIdObj = new ReferenceId("id.searchmusiccategories",
                new ReferenceId(msisdnValue,
                        new ReferenceId("msisdn",
                                new ReferenceId(isocountrycodeValue,
                                        new ReferenceId("isocountrycode",
                                                new ReferenceId(uniqueRegisteredIdValue,
                                                        new ReferenceId("uniqueRegisteredId",
                                                                new ReferenceId(calledFromPullToRefresh,
                                                                        null))))))));

        String action = "/CategorySearch";
        // Matches the search action registered in registerDataReceiver, where its reply is
        // handled.
        String filterAction = "filter.searchmusiccategories";

        String messageBody = searchTerm;

        Util.commonFunctionToCreateTEORequest(MusicCategoriesFragment.this.context, referenceIdObj, action, filterAction, null, messageBody);


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // The shimmer is stopped while the fragment is not visible; onResume starts it again.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }


    public String getThumbFilter() {
        return "filter.campaignthumdownload";
    }


    /**
     * Handles reloads after a content language change and the replies to category and search
     * requests, all on the main thread as local broadcasts.
     */
    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Every received action is logged before being handled.
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
            try {

                // A content language change wipes shown rows and paging state, shows the shimmer
                // and fetches the first page again in the new language.
                if (intent.getAction().equalsIgnoreCase("filter.contentlangselection")) {
                    skipNum = 0;
                    listCategoryData.getListData().clear();
                    adapter.getListData().getListData().clear();
                    adapter.notifyDataSetChanged();
                    totalCnt = 0;
                    loadedItems = 0;
                    refreshStatus = false;
                    userScrolled = false;
                    count = 0;

                    mShimmerViewContainer.setVisibility(View.VISIBLE);

                    mShimmerViewContainer.startShimmerAnimation();

                    fetchDatafromServer(false, false);

                    String img_flag = PreferenceUtility.getPrefsForTOApp(MusicCategoriesFragment.this.getActivity(), "pref_key_language_flag");
                    if (!img_flag.equalsIgnoreCase("")) {

                        Glide.with(getActivity()).load(img_flag).centerCrop()
                                .placeholder(R.drawable.logo)
                                .into(button_language_filter);
                    }

                    // Records that a content language has been set.
                    PreferenceUtility.setPrefsForTOAppBoolean(getActivity(), "pref_key_language_isSet", true);
                }

                // Same reset and reload as the content language action above, for the
                // category-screen variant of the broadcast.
                if (intent.getAction().equalsIgnoreCase("filter.contentlangselectioncategory")) {
                    skipNum = 0;
                    listCategoryData.getListData().clear();
                    adapter.getListData().getListData().clear();
                    adapter.notifyDataSetChanged();
                    totalCnt = 0;
                    loadedItems = 0;
                    refreshStatus = false;
                    userScrolled = false;
                    count = 0;

                    mShimmerViewContainer.setVisibility(View.VISIBLE);

                    mShimmerViewContainer.startShimmerAnimation();

                    fetchDatafromServer(false, false);

                    String img_flag = PreferenceUtility.getPrefsForTOApp(MusicCategoriesFragment.this.getActivity(), "pref_key_language_flag");
                    if (!img_flag.equalsIgnoreCase("")) {

                        Glide.with(getActivity()).load(img_flag).centerCrop()
                                .placeholder(R.drawable.logo)
                                .into(button_language_filter);
                    }

                    PreferenceUtility.setPrefsForTOAppBoolean(getActivity(), "pref_key_language_isSet", true);
                }
                // Every action other than this one looks for a parsed result under
                // "resultMetaData"; broadcasts without one fall through the null checks.
                if (!intent.getAction().equalsIgnoreCase("filter.locationselection")) {
                    Bundle resultData = intent.getExtras();
                    if (resultData != null) {

                        VMSCParsedResponse resultObject = resultData.getParcelable("resultMetaData");

                        if (resultObject != null) {

                            if (intent.getAction().equalsIgnoreCase("filter.getmusiccategories")) {
                                UIUtil.cancelProgressDialog(MusicCategoriesFragment.this.context);

                                // Outside a search it is emptied before loadData so setListData
                                // refills it from the full accumulated list instead of appending
                                // the same items again.
                                if (!adapterSearchChk)
                                    mTotalList.getListData().clear();
                                // Both success codes count as success only when the network error
                                // code is also NO_ERROR; anything else stops a pending refresh and
                                // shows the error dialog.
                                if ((VMSCResponseStatus.SUCCESS == resultObject.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == resultObject.getResponseCode()) && NetworkStatus.NO_ERROR == resultObject.getErrorCode()) {

                                    loadData(resultObject);


                                } else {
                                    onrefreshComplete(resultObject);

                                    Util.handleErrorDialogs(MusicCategoriesFragment.this.context, resultObject);
                                }

                            } else if (intent.getAction().equalsIgnoreCase("filter.searchmusiccategories")) {

                                UIUtil.cancelProgressDialog(MusicCategoriesFragment.this.context);

                                if ((VMSCResponseStatus.SUCCESS == resultObject.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == resultObject.getResponseCode()) && NetworkStatus.NO_ERROR == resultObject.getErrorCode()) {

                                    loadData(resultObject);


                                } else {

                                    onrefreshComplete(resultObject);

                                    Util.handleErrorDialogs(MusicCategoriesFragment.this.context, resultObject);
                                }
                            }


                        }
                    }
                }
            } catch (Exception exp) {
                // Any exception while handling a broadcast is logged with its stack trace rather
                // than propagating.
                LogUploader.addLog(TAG, Log.getStackTraceString(exp));

            }
        }
    }

}
