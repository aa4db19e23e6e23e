/*
 * Shows a paged, searchable list of speakers for one category and opens a detail screen when a row
 * is tapped. onCreateView reads the category and counts from the arguments, registers
 * ResultReceiver and asks the server for the first page; replies come back as local broadcasts
 * that ResultReceiver passes to loadData, which merges them into the adapter through
 * ListAdapter.setListData. Scrolling to the bottom asks for the next page, with skipNum set to
 * loadedItems, and pull-to-refresh, a tap on the empty view or a language change resets the paging
 * state and starts again from offset 0. Typed text filters the locally kept mTotalList and falls
 * back to a server search when nothing matches. The fragment and the adapter share listData (the
 * shown rows), mTotalList (the unfiltered rows) and the adapterSearchChk flag, which marks search
 * mode.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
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
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.SpeakerItem;
import selnevik.vms.structs.SpeakersListData;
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

public class MusicSpeakersFragment extends BaseFragment {
    View screenView = null;
    Dialog dialog = null;
    EditText searchEditBox = null;
    TextView emptyTextBox = null;
    PullToRefreshListView listView = null;
    PullToRefreshListView listViewVideos = null;
    RelativeLayout emptyViewLayout = null;
    Context context = null;
    ListAdapter adapter = null;
    public ImageLoader imageLoader;
    String categoryID = "";
    private String TAG = MusicSpeakersFragment.class.getSimpleName();
    /**
     * Created only by registerDataReceiver; null means no receiver is registered, and onDestroy
     * sets it back to null after unregistering it.
     */
    private ResultReceiver mReceiver = null;
    /**
     * Offset sent as the first half of the "skip,limit" paging string; it is set back to 0 on
     * refresh, on a retry and on a language change, and set to loadedItems before each next page.
     */
    public int skipNum = 0;
    /**
     * Page size; with skipNum 20 the request asks for "20,10".
     */
    public int limitNum = 10;
    /**
     * Total reported by the server, copied from getTotalCount of each row drawn outside search
     * mode; while it is 0 the scroll listener never asks for another page.
     */
    public int totalCnt = 0;
    /**
     * Size of listData after the last page was merged outside search mode.
     */
    public int loadedItems = 0;
    /**
     * Blocks scroll paging while true; the shown code only ever sets it to false.
     */
    public boolean refreshStatus = false;
    /**
     * Static, so one value is shared by every instance; onCreateView resets it, and setListData
     * uses it as the cap for appending rows to mTotalList.
     */
    private static int count = 0;
    /**
     * Set on a touch scroll and cleared when a page is requested, so each user drag triggers at
     * most one page load.
     */
    boolean userScrolled = false;
    private RelativeLayout bottomLayout;
    MixpanelAPI mixpanelAPI;
    private SpeakersListData totalDataList = new SpeakersListData();
    /**
     * Unfiltered copy of the loaded rows that filter searches and restores from; it is cleared
     * before each page reply that arrives while the search box is empty.
     */
    private SpeakersListData mTotalList = new SpeakersListData();
    /**
     * audioCount and videoCount come from the arguments; adapterCount is set by filter and
     * setListData.
     */
    private int audioCount = 0, videoCount = 0, adapterCount = 0;
    /**
     * adapterSearchChk is true while a filter result or a pending server search is shown; in that
     * mode setListData leaves loadedItems, count and mTotalList alone, and getView does not update
     * totalCnt.
     */
    private boolean adapterSearchChk = false, backspacePressed = false;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Rows the adapter shows, holding either the merged pages or the current filter result.
     */
    private SpeakersListData listData = new SpeakersListData();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        imageLoader = new ImageLoader(context);
        // count is static, so a value left by an earlier instance is cleared here.
        count = 0;
        Bundle extras = getArguments();
        // The fragment must be created with an arguments bundle; the category falls back to "0"
        // when the key is missing from it.
        categoryID = extras.getString("categoryid", "0");
        audioCount = extras.getInt("SpeechCount");
        videoCount = extras.getInt("VideoCount");

        setHasOptionsMenu(true);
        screenView = inflater.inflate(R.layout.campaigns_list, null);


        mShimmerViewContainer = screenView.findViewById(R.id.shimmer_view_container);
        // The shimmer placeholder stays visible until loadData receives a non-null result.
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        if (AppBasedFunctions.isGoCoreApp()) {
            mShimmerViewContainer.startShimmerAnimation();
        }
        // The receiver is registered before the first request is sent, so the reply broadcast has
        // a handler.
        registerDataReceiver();

        GAAnalytics.addPageViewToGA(context,"Speakers");
        if (AppBasedFunctions.isDigisApp()) {
            RelativeLayout relativeLayout = screenView.findViewById(R.id.list_layout);
            relativeLayout.setBackgroundColor(Color.WHITE);
        }
        // Must run before fetchDatafromServer, which touches emptyViewLayout.
        initializeView();

        // With no connection no request is sent, and the list stays invisible behind the shimmer
        // until a retry, a refresh or a language change.
        if (CommonFunctions.isInternetConnectionAvaliable(context, false)) {
            fetchDatafromServer(false, false, true);
        }

        // Used by speakerDetailScr for the tap event, so rows must not be tapped before this runs.
        mixpanelAPI = new GAAnalytics().mixpanelApiInstance(getActivity());

        return screenView;
    }

    void initializeView() {

        searchEditBox = (EditText) screenView.findViewById(R.id.search_textview);
        emptyTextBox = (TextView) screenView.findViewById(R.id.empty_textbox);
        listView = (PullToRefreshListView) screenView.findViewById(R.id.list);
        listViewVideos = (PullToRefreshListView) screenView.findViewById(R.id.list_video_trak);
        emptyViewLayout = (RelativeLayout) screenView.findViewById(R.id.empty_view);
        listViewVideos.setVisibility(View.GONE);
        bottomLayout = (RelativeLayout) screenView.findViewById(R.id.loadItemsLayout_listView);

        if (AppBasedFunctions.isToApplyCustomFont()) {
            listView.getLoadingLayoutProxy().setTextTypeface(TypeFaceSettings.INSTANCE.getTypeFace());
            TypeFaceSettings.INSTANCE.setTypeface(searchEditBox, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox, null);
        }


        screenView.findViewById(R.id.search_layout).setVisibility(AppBasedFunctions.isSearchOnListAllowed() ? View.VISIBLE : View.GONE);
        // Stays invisible until loadData calls setListviewEmptyView.
        listView.setVisibility(View.INVISIBLE);
        listView.setScrollingWhileRefreshingEnabled(true);
        // Enabled again by loadData once the first reply has been handled, so search always starts
        // with some rows in mTotalList.
        searchEditBox.setEnabled(false);
        // The adapter reads the fragment's listData directly, so clearing that list empties the
        // adapter too.
        adapter = new ListAdapter();
        listView.setAdapter(adapter);

        // The touch handler checks only ACTION_UP events, where a tap may land on the end
        // drawable.
        searchEditBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    backspacePressed = false;
                    // A tap on the right-hand drawable clears the search text
                    if (searchEditBox.getCompoundDrawables()[2] != null) {
                        // Index 2 is the right-hand drawable; with a right edge at 1000 and a
                        // drawable 48 wide, taps at x 952 or more clear the text. The TextWatcher
                        // then calls filter("") to restore the full list, and returning true
                        // consumes the tap.
                        if (event.getRawX() >= (searchEditBox.getRight() - searchEditBox.getCompoundDrawables()[2].getBounds().width())) {
                            searchEditBox.setText("");
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Only records whether the last key down was backspace; returning false lets the key edit
        // the text as usual.
        searchEditBox.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (keyCode == KeyEvent.KEYCODE_DEL)) {
                //this is for backspace
                backspacePressed = true;
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backspacePressed = false;
            }
            return false;
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }


            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

                // Loads the next page only when no refresh is running, the user dragged the list,
                // the last row is visible, the total is known and fewer rows are shown than the
                // total. With totalCnt 25 and 10 rows shown, first 3 plus 7 visible equals 10, so
                // the page at offset 10 is requested.
                if (!(refreshStatus) && userScrolled && (firstVisibleItem + visibleItemCount == totalItemCount) && (totalCnt != 0) &&
                        (adapter.getListData().getList().size() != totalCnt) && adapter.getListData().getList().size() < totalCnt) {
                    // Uses loadedItems rather than the shown row count, since listData may hold a
                    // filter result.
                    skipNum = loadedItems;
                    userScrolled = false;
                    // Loading footer, which loadData hides again.
                    bottomLayout.setVisibility(View.VISIBLE);
                    updateListviewData();
                }
            }
        });
        searchEditBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence,
                                      int arg1, int arg2, int arg3) {
                if (sequence.toString().length() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence,
                                          int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {

                // Runs on every edit; pull-to-refresh is turned off while text is present, so a
                // reload cannot replace a filtered list.
                String mSearchText = editable.toString().toLowerCase(Locale.getDefault());
                adapter.filter(mSearchText);

                if (editable.toString().length() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });
        emptyTextBox.setText(R.string.no_speakers_available);
        // Resets paging and empties the list; listData and adapter.getListData() are the same
        // list, so it is cleared twice. mTotalList is cleared later, when the reply arrives with
        // an empty search box.
        listView.setOnRefreshListener(refreshView -> {
            // Do work to refresh the list here.

            skipNum = 0;
            listData.getList().clear();
            loadedItems = 0;
            refreshStatus = false;
            userScrolled = false;
            count = 0;
            adapter.getListData().getList().clear();
            adapter.notifyDataSetChanged();
            String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if (CommonFunctions.isInternetConnectionAvaliable(context, false)) {
                // The "calledfrompulltorefresh" tag in this request lets onrefreshComplete stop
                // the refresh spinner when the reply comes in.
                fetchDatafromServer(false, true, true);
            } else {
                // Without a connection the spinner is stopped at once, since no reply will come to
                // stop it.
                listView.onRefreshComplete();
            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                LogUploader.addLog(TAG, "Reached Last item in listview");
            }
        });

        // Retry from the empty view: resets the offset and reloads, but keeps totalCnt and
        // mTotalList, and sends the request without checking the connection.
        emptyViewLayout.setOnClickListener(view -> {
            skipNum = 0;
            listData.getList().clear();
            adapter.notifyDataSetChanged();
            loadedItems = 0;
            count = 0;
            if (AppBasedFunctions.isGoCoreApp()) {
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();
            }
            fetchDatafromServer(false, false, true);
        });
    }

    /**
     * Asks for the page at the current skipNum, which the scroll listener sets just before calling
     * this.
     */
    private void updateListviewData() {
        fetchDatafromServer(false, false, true);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Sends the list request; the reply comes back on the "filter.getmusicspeakers" broadcast,
     * which ResultReceiver handles. isToShowProgress is false at every call in this class.
     */
    void fetchDatafromServer(boolean isToShowProgress, boolean isCalledByPullToRefresh, boolean isToUsePagination) {
        if (isToShowProgress) {
            UIUtil.showProgressDialog(context, "", "", true, null);
        }

        // The empty view is hidden while a request is in flight; loadData decides again when the
        // reply arrives.
        emptyViewLayout.setVisibility(View.GONE);

        String uniqueAuthId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");

        // The request id is a chain of values that is echoed back with the reply; its innermost
        // link holds "calledfrompulltorefresh" only for pull-to-refresh, and onrefreshComplete
        // looks for it.
        ReferenceId reqId = new ReferenceId("id.getmusicspeakers",
                new ReferenceId(categoryID,
                        new ReferenceId("categoryid",
                                new ReferenceId(uniqueAuthId,
                                        new ReferenceId("uniqueRegisteredId",
                                                new ReferenceId(isCalledByPullToRefresh ? "calledfrompulltorefresh" : null, null))))));

        if (isToUsePagination) {
            // The last argument carries the page as "skip,limit"; with skipNum 10 and limitNum 10
            // it is "10,10".
            Util.commonFunctionToCreateTEORequest(context, reqId, "/GetSpeakersByCategoryId", "filter.getmusicspeakers", null, skipNum + "," + limitNum);
        }else {
            Util.commonFunctionToCreateTEORequest(context, reqId, "/GetSpeakersByCategoryId", "filter.getmusicspeakers", null, skipNum + "," + limitNum);
        }
    }

    /**
     * Handles successful replies to both page requests and search requests. Outside search mode it
     * first ends a pull-to-refresh, then merges non-empty results, stops the shimmer on any
     * non-null result, and finally shows either the list or the empty view.
     */
    void loadData(VMSCParsedResponse parsedResponse) {
        SpeakersListData speakersListData = (SpeakersListData) parsedResponse.getData();
        if (!adapterSearchChk) {
            onrefreshComplete(parsedResponse);
            Log.e("refreshing list", "list is refreshing");
        }
        if (speakersListData != null && speakersListData.getList().size() > 0) {
            adapter.setListData(speakersListData);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
        }
        if (speakersListData != null && speakersListData.getList().size() == 0) {
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        bottomLayout.setVisibility(View.GONE);
        searchEditBox.setEnabled(true);

        if (parsedResponse != null) {
            // The list is shown only when the adapter has at least one row after merging.
            setListviewEmptyView(adapter.getCount() > 0);

            // When the entry point is flagged as 1 and exactly one speaker is loaded, its detail
            // screen opens right away, without a tap.
            if (CommonSingleton.getInstance().getEntryPointSpeaker() == 1) {
                if (listData.getList().size() == 1) {
                    speakerDetailScr(listData.getList().get(0));
                }
            }
        } else {
            setListviewEmptyView(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarted on every resume, even when the shimmer is already hidden.
        mShimmerViewContainer.startShimmerAnimation();

        if (adapter != null) {
            // Redraws the rows, which also refreshes totalCnt from the drawn items.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared lists and the static count, then unregisters the receiver, so no reply
        // reaches a destroyed fragment.
        mTotalList.getList().clear();
        count = 0;
        listData.getList().clear();
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;
    }


    /**
     * Acts only on replies whose request id carries "calledfrompulltorefresh", so page and search
     * replies leave the refresh spinner alone.
     */
    void onrefreshComplete(VMSCParsedResponse parsedResponse) {
        if (parsedResponse != null && ReferenceIdUtil.isIdPresentInRefrenceId(parsedResponse.getReqId(), "calledfrompulltorefresh")) {
            listView.onRefreshComplete();
            refreshStatus = false;
        }
    }

    /**
     * Row adapter backed by the fragment's listData; it reads and writes the fragment's paging and
     * search fields directly.
     */
    class ListAdapter extends BaseAdapter {
        /**
         * Creates totalDataList on first use if it is null.
         */
        public SpeakersListData getTotalListData() {
            if (totalDataList == null)
                totalDataList = new SpeakersListData();
            return totalDataList;
        }

        public SpeakersListData getListData() {
            if (listData == null)
                listData = new SpeakersListData();
            return listData;
        }

        /**
         * Merges one reply into listData and keeps mTotalList as the unfiltered copy.
         */
        public void setListData(SpeakersListData data) {
            if (data == null)
                data = new SpeakersListData();
            // The whole reply is appended only if none of its items equals one already in
            // mTotalList or listData; a single overlapping item drops the whole page.
            if (Collections.disjoint(mTotalList.getList(), data.getList()) && Collections.disjoint(listData.getList(), data.getList())) {
                listData.getList().addAll(data.getList());
            }

            if (!adapterSearchChk) {
                // loadedItems and count follow the merged size outside search mode, so the next
                // page starts at that offset.
                loadedItems = listData.getList().size();
                count = loadedItems;
            }
            if (totalCnt != 0) {
                // mTotalList is rebuilt from listData. After the receiver clears it before a page
                // reply, page two turns 10 shown rows into 20, and 0 < 20, so all 20 are copied.
                // Once mTotalList reaches totalCnt, nothing more is appended.
                if (mTotalList.getList().size() != totalCnt && mTotalList.getList().size() < count && ! adapterSearchChk) {
                    mTotalList.getList().addAll(listData.getList());
                }
            } else if (!adapterSearchChk) {
                mTotalList.getList().addAll(listData.getList());
            }

            // New rows that arrive while search text is present are filtered at once; clearing
            // adapterSearchChk afterwards makes the next reply count as a page again.
            if ((searchEditBox.getText().toString().length() > 0) && ! adapterSearchChk){
                filter(searchEditBox.getText().toString());
                adapterSearchChk = false;
                adapterCount = 1;
            }
        }

        @Override
        public int getCount() {
            // Returns 0 when there is no backing list.
            if (listData != null && listData.getList() != null)
                return listData.getList().size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // position must be within listData; an index out of range throws from get.
            if (listData != null && listData.getList() != null)
                return listData.getList().get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * ViewHolder pattern: fonts, the hidden count and the visible arrow are set once per new
         * row view, and recycled views get their holder back from the tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Viewholder viewholder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.music_row_item, null);
                viewholder = new Viewholder();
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

                viewholder.count.setVisibility(View.GONE);
                convertView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);

                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }
            if (viewholder != null) {
                final SpeakerItem cItem = (SpeakerItem) listData.getList().get(position);

                if (cItem != null) {

                    // A non-numeric total makes parseInt throw out of getView. Because totalCnt is
                    // updated only here, scroll paging waits until at least one row has been
                    // drawn.
                    if (cItem.getTotalCount() != null && ! adapterSearchChk) {
                        totalCnt = Integer.parseInt(listData.getList().get(position).getTotalCount());
                    }

                    viewholder.title.setText(cItem.getSpeakerName());
                    viewholder.desc.setText(cItem.getSpeakerDesc());
                    // Set even though the view is hidden when the row is created.
                    viewholder.count.setText(cItem.getSpeechCount() + "");

                    String thumbnailUrl = cItem.getSpeakerThumbnail();

                    // Only non-blank URLs are loaded; if requireNonNull finds the fragment
                    // detached, or Glide throws, the default icon is shown instead.
                    if(thumbnailUrl != null && thumbnailUrl.trim().length() > 0) {
                        try {
                            Glide.with(Objects.requireNonNull(getActivity()))
                                    .load(thumbnailUrl)
                                    .centerCrop()
                                    .placeholder(R.drawable.default_icon)
                                    .into(viewholder.thumbnail);
                        } catch (Exception imageError) {
                            viewholder.thumbnail.setImageResource(R.drawable.default_icon);
                        }
                    }

                    // The listener is bound again on each call, so a recycled view always opens
                    // the item it currently shows.
                    viewholder.mainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            speakerDetailScr(cItem);
                        }
                    });
                }
            }

            return convertView;
        }

        class Viewholder {
            TextView title, desc, count;
            CircleImageView thumbnail;
            RelativeLayout mainLayout;
        }

        /**
         * Filters mTotalList into listData and puts the adapter into search mode; empty text
         * restores every row and leaves search mode.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // Stops a pending drag from asking for a page while the result is filtered.
            userScrolled = false;
            adapterSearchChk = true;
            try {
                if (charText.length() == 0) {
                    listData.getList().clear();
                    adapterCount = 0;
                    adapterSearchChk = false;
                    backspacePressed = false;
                    // Restores the unfiltered rows, so mTotalList must hold every loaded page at
                    // this point.
                    listData.getList().addAll(mTotalList.getList());
                    notifyDataSetChanged();
                    setListviewEmptyView(adapter.getCount() > 0);
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                } else {
                    listData.getList().clear();
                    // Match names ignoring accents
                    String normalizedText = Normalizer.normalize(charText, Normalizer.Form.NFD)
                            .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                    for (SpeakerItem cItem : mTotalList.getList()) {
                        try {
                            // NFD splits accented letters, and removing the combining marks then
                            // leaves plain letters, so "José" becomes "jose" and matches the query
                            // "jose". A speaker with a null name throws here; it is logged and
                            // that speaker is skipped.
                            String name = Normalizer.normalize(cItem.getSpeakerName(), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                            name = name.toLowerCase(Locale.getDefault());
                            // Substring match; the contains check keeps duplicate items out of the
                            // result.
                            if (name.contains(normalizedText) && !listData.getList().contains(cItem)) {
                                listData.getList().add(cItem);
                            }
                        } catch (Exception textException) {
                            LogUploader.addLog(TAG, textException.getMessage());
                        }
                    }

                    adapterCount = mTotalList.getList().size();

                    // Nothing found locally, ask the server
                    if (listData.getList().size() == 0) {
                        adapterSearchChk = true;
                        // The server search is sent the lowercased text without accent stripping,
                        // and adapterSearchChk stays true so the reply is merged as a search
                        // result.
                        fetchSearchDatafromServer(false, false, charText);
                    }
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
        }
    }


    /**
     * Handles every broadcast registered in registerDataReceiver. The two language actions reset
     * paging and reload; the reply actions are checked for success and passed to loadData. Any
     * exception is logged, not rethrown.
     */
    class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
            try {
                // A broadcast with no action throws here and is caught at the bottom.
                if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase("filter.contentlangselection")) {
                    skipNum = 0;
                    listData.getList().clear();
                    adapter.getListData().getList().clear();
                    adapter.notifyDataSetChanged();
                    // Unlike pull-to-refresh, this also resets totalCnt, so scroll paging waits
                    // until rows from the new language have been drawn.
                    totalCnt = 0;
                    loadedItems = 0;
                    refreshStatus = false;
                    userScrolled = false;
                    count = 0;

                    mShimmerViewContainer.setVisibility(View.VISIBLE);
                    mShimmerViewContainer.startShimmerAnimation();

                    fetchDatafromServer(false, false, true);

                    String langFlagUrl = PreferenceUtility.getPrefsForTOApp(getActivity(), "pref_key_language_flag");
                    // The flag image is loaded only when a flag URL is stored.
                    if (!langFlagUrl.equalsIgnoreCase("")) {
                        Glide.with(getActivity())
                                .load(langFlagUrl)
                                .centerCrop()
                                .placeholder(R.drawable.logo)
                                .into(button_language_filter);
                    }
                    PreferenceUtility.setPrefsForTOAppBoolean(getActivity(), "pref_key_language_isSet", true);
                }


                if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase("filter.contentlangselectionspeaker")) {
                    skipNum = 0;
                    listData.getList().clear();
                    adapter.getListData().getList().clear();
                    adapter.notifyDataSetChanged();
                    totalCnt = 0;
                    loadedItems = 0;
                    refreshStatus = false;
                    userScrolled = false;
                    count = 0;

                    mShimmerViewContainer.setVisibility(View.VISIBLE);
                    mShimmerViewContainer.startShimmerAnimation();

                    fetchDatafromServer(false, false, true);

                    String langFlagUrl = PreferenceUtility.getPrefsForTOApp(getActivity(), "pref_key_language_flag");
                    if (!langFlagUrl.equalsIgnoreCase("")) {
                        Glide.with(getActivity())
                                .load(langFlagUrl)
                                .centerCrop()
                                .placeholder(R.drawable.logo)
                                .into(button_language_filter);
                    }
                    PreferenceUtility.setPrefsForTOAppBoolean(getActivity(), "pref_key_language_isSet", true);
                    Log.d("entry point speaker", String.valueOf(CommonSingleton.getInstance().getEntryPointSpeaker()));
                    // When the speaker screen was opened as an entry point, the flag is cleared
                    // and the screen is closed, but only on Android 8.0 and later.
                    if (CommonSingleton.getInstance().getEntryPointSpeaker() == 1) {
                        CommonSingleton.getInstance().setEntryPointSpeaker(0);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            getActivity().onBackPressed();
                        }

                    }
                }

                // Every action except "filter.locationselection" reaches reply parsing, but only
                // the two reply actions that carry "resultMetaData" do anything here.
                if (!intent.getAction().equalsIgnoreCase("filter.locationselection")) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        VMSCParsedResponse parsedResponse = extras.getParcelable("resultMetaData");
                        if (parsedResponse != null) {

                            if (intent.getAction().equalsIgnoreCase("filter.getmusicspeakers")) {
                                UIUtil.cancelProgressDialog(context);
                                // Cleared before loadData so setListData can rebuild it from
                                // listData; search replies, and pages arriving while search text
                                // is shown, skip this, so the unfiltered set survives a search.
                                if (searchEditBox.getText().length() == 0) {
                                    mTotalList.getList().clear();
                                }
                                // SUCCESS and SUCCESS_WITH_NO_RECORD both count as success only
                                // with NO_ERROR; anything else ends a pull-to-refresh and shows
                                // the error dialog.
                                if (((VMSCResponseStatus.SUCCESS == parsedResponse
                                        .getResponseCode()) || (VMSCResponseStatus.SUCCESS_WITH_NO_RECORD
                                        == parsedResponse.getResponseCode()))
                                        && (NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())) {

                                    loadData(parsedResponse);
                                } else {
                                    onrefreshComplete(parsedResponse);
                                    Util.handleErrorDialogs(context, parsedResponse);
                                }
                            } else if (intent.getAction().equalsIgnoreCase("filter.searchmusicspeakers")) {
                                UIUtil.cancelProgressDialog(context);
                                if (((VMSCResponseStatus.SUCCESS == parsedResponse
                                        .getResponseCode()) || (VMSCResponseStatus.SUCCESS_WITH_NO_RECORD
                                        == parsedResponse.getResponseCode()))
                                        && (NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())) {
                                    loadData(parsedResponse);
                                } else {
                                    onrefreshComplete(parsedResponse);
                                    Util.handleErrorDialogs(context, parsedResponse);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Replaces any open dialog with a one-button alert showing the message.
     */
    void showInformation(String message) {
        LogUploader.addLog(TAG, "Campaigns Updated : " + message);
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        ((TextView) dialog.findViewById(R.id.alert_title)).setText(message);
        ((Button) dialog.findViewById(R.id.btn_yes)).setVisibility(View.GONE);
        ((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.buttonOK);
        ((Button) dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Registers at most once while mReceiver is non-null, for two reply actions and two language
     * actions, through a local broadcast.
     */
    public void registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter offersListIntentFilter = new IntentFilter();
            offersListIntentFilter.addAction("filter.getmusicspeakers");
            offersListIntentFilter.addAction("filter.contentlangselection");
            offersListIntentFilter.addAction("filter.searchmusicspeakers");
            offersListIntentFilter.addAction("filter.contentlangselectionspeaker");
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, offersListIntentFilter);
        }
    }

    /**
     * Shows exactly one of the list and the empty view.
     */
    void setListviewEmptyView(boolean isToShowListView) {
        listView.setVisibility(isToShowListView ? View.VISIBLE : View.GONE);
        emptyViewLayout.setVisibility(isToShowListView ? View.GONE : View.VISIBLE);
    }


    /**
     * Builds the same id chain as fetchDatafromServer under "id.searchmusicspeakers", but sends
     * the search text where the paging string would go; the reply arrives on
     * "filter.searchmusicspeakers".
     */
    void fetchSearchDatafromServer(boolean isToShowProgress, boolean isCalledByPullToRefresh, String searchtxt) {

        if (isToShowProgress) {
            UIUtil.showProgressDialog(context, "", "", true, null, true);
        }
        emptyViewLayout.setVisibility(View.GONE);

        String uniqueAuthId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");

        ReferenceId reqId = new ReferenceId("id.searchmusicspeakers",
                new ReferenceId(categoryID,
                        new ReferenceId("categoryid",
                                new ReferenceId(uniqueAuthId,
                                        new ReferenceId("uniqueRegisteredId",
                                                new ReferenceId(isCalledByPullToRefresh ? "calledfrompulltorefresh" : null, null))))));

        Util.commonFunctionToCreateTEORequest(context, reqId, "/SpeakerSearch", "filter.searchmusicspeakers", null, searchtxt);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // The shimmer animation stops before the fragment pauses; onResume starts it again.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    /**
     * Opens the detail screen with the speaker's fields as extras; id and category are sent as
     * strings and the counts as they are. The Mixpanel hit is sent before the activity starts,
     * using mixpanelAPI from onCreateView.
     */
    public void speakerDetailScr(SpeakerItem cItem){

        Intent intent = new Intent(context, LaunchFromStoreDetailActivity.class);
        intent.putExtra("whichViewforstore", 23);
        intent.putExtra("speakerid", "" + cItem.getSpeakerId());
        intent.putExtra("speakername", cItem.getSpeakerName());
        intent.putExtra("speakerdesc", cItem.getSpeakerDesc());
        intent.putExtra("speakerimage", cItem.getSpeakerThumbnail());
        intent.putExtra("categoryid", "" + cItem.getCategoryId());
        intent.putExtra("SpeechCount", cItem.getSpeechCount());
        intent.putExtra("VideoCount", cItem.getVideoCount());


        //Mixpanel
        String speakerId = String.valueOf(cItem.getSpeakerId());
        MixpanelHitsGenericModel generic_hit_data_model = new MixpanelHitsGenericModel();
        generic_hit_data_model.setSourceType("Speaker");
        generic_hit_data_model.setCategoryID(String.valueOf(cItem.getCategoryId()));
        generic_hit_data_model.setSpeakerID(speakerId);
        generic_hit_data_model.setSourceTypeID(speakerId);
        generic_hit_data_model.currentScreen("Speakers");
        Util.sendMixpanelEventData(mixpanelAPI,generic_hit_data_model, VMSConstants.MIXPANEL_KEY_EVENT_HITS);

        context.startActivity(intent);

    }

    /**
     * Returns a fixed broadcast action name.
     */
    public String getThumbFilter() {
        return "filter.campaignthumdownload";
    }


}
