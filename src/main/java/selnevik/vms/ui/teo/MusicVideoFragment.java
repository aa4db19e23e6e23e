/*
 * Shows a list of music videos fetched from the server, with pull-to-refresh, optional search
 * filtering and a delete action on each row. onCreateView registers a local broadcast receiver for
 * the get and delete result actions, builds the views and starts the first fetch. Requests go out
 * through Util.commonFunctionToCreateTEORequest, and their results come back to ResultReceiver,
 * which calls loadData or ListAdapter.deleteTrack. The adapter keeps two lists: totalDataList
 * holds everything from the last load, and listData holds the filtered subset that the ListView
 * draws. Each request id is a chain of ReferenceId nodes carrying markers such as
 * "calledfrompulltorefresh" or the video id before "videoIdData", and the receiver reads these
 * back from the response.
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
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.hdodenhof.circleimageview.CircleImageView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.TrackItem;
import selnevik.vms.structs.TracksListData;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.ui.PlayerActivity;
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

public class MusicVideoFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView. initializeView finds every child view through it, so it
     * must be set before initializeView runs.
     */
    View screenView = null;
    /**
     * Information dialog from showInformation, kept in a field so the previous one can be
     * dismissed before a new one is shown.
     */
    Dialog dialog = null;
    EditText searchEditBox = null;
    TextView emptyTextBox = null;
    PullToRefreshListView listView = null;


    RelativeLayout emptyViewLayout = null;
    /**
     * The hosting activity, set in onCreateView. Receiver registration, requests, dialogs and the
     * image loader all use it, so they only work once onCreateView has run.
     */
    Context context = null;
    /**
     * Created in initializeView. The receiver, updatePlayedAdapter and notifyAdapter dereference
     * it without a null check.
     */
    ListAdapter adapter = null;
    private String TAG = MusicVideoFragment.class.getSimpleName();

    /**
     * A null value means no receiver is registered. registerDataReceiver uses this as its guard,
     * and onDestroy sets it back to null after unregistering.
     */
    private ResultReceiver mReceiver = null;

    /**
     * Registers at most once while mReceiver is non-null. The two actions are the result broadcast
     * names passed to the request helper in fetchDatafromServer and deleteConfirmation.
     */
    public void registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("filter.getmusicvideos");
            intentFilter.addAction("filter.deletemusicvideos");
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, intentFilter);
        }
    }

    /**
     * Receives request results as local broadcasts. The parsed response is read from the
     * "resultMetaData" extra, and an intent without extras or without that parcelable is ignored.
     */
    class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());

            try {
                // Only the two registered actions below lead to any work; other actions pass this
                // check but match neither branch.
                if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow") == false) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {

                        VMSCParsedResponse result = bundle.getParcelable("resultMetaData");
                        if (result != null) {
                            if (intent.getAction().equalsIgnoreCase("filter.getmusicvideos") == true) {
                                // The progress dialog is cancelled before the success check, so it
                                // closes on both success and failure.
                                UIUtil.cancelProgressDialog(MusicVideoFragment.this.context);
                                // Success needs a response code of SUCCESS or
                                // SUCCESS_WITH_NO_RECORD together with NO_ERROR. For example,
                                // SUCCESS with a network error takes the else branch and shows an
                                // error dialog.
                                if ((VMSCResponseStatus.SUCCESS == result.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == result.getResponseCode()) && NetworkStatus.NO_ERROR == result.getErrorCode()) {
                                    loadData(result);


                                } else {
                                    // On failure the pull-to-refresh animation is still ended when
                                    // the request came from a pull, and then the shared handler
                                    // shows the error.
                                    onrefreshComplete(result);
                                    Util.handleErrorDialogs(MusicVideoFragment.this.context, result);
                                }
                            } else if (intent.getAction().equalsIgnoreCase("filter.deletemusicvideos") == true) {
                                UIUtil.cancelProgressDialog(MusicVideoFragment.this.context);
                                if ((VMSCResponseStatus.SUCCESS == result.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == result.getResponseCode()) && NetworkStatus.NO_ERROR == result.getErrorCode()) {
                                    // The video id is read back from the request id under the
                                    // "videoIdData" key that deleteConfirmation put there. A
                                    // non-numeric value makes parseInt throw, and the catch below
                                    // handles it.
                                    int videoId = Integer.parseInt(ReferenceIdUtil.getIdFromRef(result.getReqId(), "videoIdData"));
                                    // A TrackItem built from the id alone serves as the lookup
                                    // key. The row is removed only after the server has confirmed
                                    // the delete.
                                    adapter.deleteTrack(new TrackItem(videoId));
                                } else {
                                    onrefreshComplete(result);
                                    Util.handleErrorDialogs(MusicVideoFragment.this.context, result);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception here, such as a null action or a parse failure, is logged, and the
                // refresh animation is stopped so the list does not stay in its refreshing state.
                LogUploader.addLog(TAG, Log.getStackTraceString(e));
                if (listView != null)
                    listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerDataReceiver. Setting the field back to null lets a later
        // registerDataReceiver call register again.
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;
    }

    public ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be set before the ImageLoader and the receiver registration below, because both use
        // it.
        context = getActivity();
        imageLoader = new ImageLoader(context);
        getArguments();
        // Registered before the first fetch below, so the result broadcast of that fetch has a
        // receiver.
        registerDataReceiver();

        setHasOptionsMenu(true);
        screenView = inflater.inflate(R.layout.campaigns_list, null);
        GAAnalytics.addPageViewToGA(context, "Videos");
        // For this app variant the list area gets a white background.
        if (AppBasedFunctions.isDigisApp())
            ((RelativeLayout) screenView.findViewById(R.id.list_layout)).setBackgroundColor(Color.WHITE);

        // Must run before fetchDatafromServer, which hides emptyViewLayout and would fail if that
        // view had not been looked up yet.
        initializeView();

        // The first load shows the progress dialog and carries no pull-to-refresh marker, so
        // onrefreshComplete leaves the pull animation alone for it.
        fetchDatafromServer(true, false);

        return screenView;
    }

    /**
     * Finds the views, applies custom fonts and search bar visibility, creates the adapter, and
     * wires the search, pull-to-refresh, last-item and retry listeners.
     */
    void initializeView() {
        searchEditBox = (EditText) screenView.findViewById(R.id.search_textview);
        emptyTextBox = (TextView) screenView.findViewById(R.id.empty_textbox);
        listView = (PullToRefreshListView) screenView.findViewById(R.id.list);
        emptyViewLayout = (RelativeLayout) screenView.findViewById(R.id.empty_view);

        if (AppBasedFunctions.isToApplyCustomFont()) {
            listView.getLoadingLayoutProxy().setTextTypeface(TypeFaceSettings.INSTANCE.getTypeFace());
            TypeFaceSettings.INSTANCE.setTypeface(searchEditBox, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox, null);
        }

        // The search bar is shown only when the app allows list search. The text watcher below is
        // attached either way.
        if (AppBasedFunctions.isSearchOnListAllowed())
            screenView.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
        else
            screenView.findViewById(R.id.search_layout).setVisibility(View.GONE);

        listView.setScrollingWhileRefreshingEnabled(true);


        // The adapter has to exist before the text watcher can call adapter.filter.
        adapter = new ListAdapter();
        listView.setAdapter(adapter);


        searchEditBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Lowercased here and again in filter. For example, typing "Live" filters with
                // "live".
                String text = arg0.toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);

            }
        });

        emptyTextBox.setText(R.string.no_videos_available);

        // A pull stamps the current date and time on the refresh header and refetches without the
        // dialog. The fetch is flagged as a pull so that its response ends the animation.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(context,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                fetchDatafromServer(false, true);

            }

        });

        // Only logs. No paging is done when the end of the list is reached.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                LogUploader.addLog(TAG, "Reached Last item in listview");
            }
        });

        // Tapping the empty view retries a full load with the progress dialog.
        emptyViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchDatafromServer(true, false);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Optionally shows progress, hides the empty view and broadcasts the refresh-in-progress and
     * stop-video-player actions. It then builds the request id chain and sends the "/GetVideoList"
     * request, whose result arrives as "filter.getmusicvideos".
     */
    void fetchDatafromServer(boolean isShowProgress, boolean isFromPullToRefresh) {

        if (isShowProgress)
            UIUtil.showProgressDialog(context, "", "", true, null);
        // The empty view stays hidden while loading. loadData or setListviewEmptyView decides its
        // visibility again when the result comes in.
        emptyViewLayout.setVisibility(View.GONE);
        UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.refreshinprogress"));
        UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.stopvideoplayer"));

        String id = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
        String partnerId = PreferenceUtility.getPrefsForTOApp(context, "prefuniquepartnerid");

        // Request id followed by the user and partner ids, each with its key
        ReferenceId ref_id = new ReferenceId("id.getmusicvideos",
                new ReferenceId(id,
                new ReferenceId("uniqueRegisteredId",
                new ReferenceId(partnerId,
                new ReferenceId("partnerIdData",
                new ReferenceId(isFromPullToRefresh ? "calledfrompulltorefresh" : null, null))))));

        // The last node of the chain holds the pull-to-refresh marker, or null for normal loads.
        // onrefreshComplete searches the response's request id for that marker.
        Util.commonFunctionToCreateTEORequest(context, ref_id, "/GetVideoList", "filter.getmusicvideos", null, null);
    }

    /**
     * Casts the response data to TracksListData. A different data type would throw, and the
     * receiver's catch would handle it.
     */
    void loadData(VMSCParsedResponse parsedResponse) {
        TracksListData musicVideosData = (TracksListData) parsedResponse.getData();

        // The refresh animation is ended before the rows are replaced.
        onrefreshComplete(parsedResponse);
        // setListData copies the items into both lists and reapplies any search text, so a refresh
        // keeps the current filter.
        adapter.setListData(musicVideosData);
        adapter.notifyDataSetChanged();

        // The list is shown when the filtered adapter has at least one row, and the empty view
        // otherwise. For example, null response data gives zero rows and shows the empty view.
        if (parsedResponse != null) {
            setListviewEmptyView(adapter.getCount() > 0 ? true : false);
        } else {
            setListviewEmptyView(true);
        }
    }

    /**
     * Redraws the rows when the fragment resumes. The guard is needed because the adapter exists
     * only after initializeView.
     */
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Returns the broadcast action name used for thumbnail downloads.
     */
    public String getThumbFilter() {
        return "filter.campaignthumdownload";
    }

    /**
     * Handles the pull to refresh state
     **/
    void onrefreshComplete(VMSCParsedResponse parsedResponse) {
        // Only responses whose request id contains the pull-to-refresh marker end the animation.
        // Initial loads and empty-view retries don't carry it.
        if (parsedResponse != null) {
            if (ReferenceIdUtil.isIdPresentInRefrenceId(parsedResponse.getReqId(), "calledfrompulltorefresh")) {
                // Call onRefreshComplete when the list has been refreshed.
                listView.onRefreshComplete();
            }
        }
    }

    /**
     * Dismisses any previous information dialog before showing a new one with the message as its
     * title. Only an OK button is shown, and it just dismisses.
     */
    void showInformation(String message) {
        LogUploader.addLog(TAG, "Campaigns Updated : " + message);
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        ((TextView) dialog.findViewById(R.id.alert_title)).setText(message);

        ((Button) dialog.findViewById(R.id.btn_yes)).setVisibility(View.GONE);
        (((Button) dialog.findViewById(R.id.btn_no))).setText(R.string.buttonOK);
        ((Button) dialog.findViewById(R.id.btn_no))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

        dialog.show();

    }

    /**
     * true shows the list and hides the empty view, and false does the reverse, so exactly one of
     * them is visible.
     */
    void setListviewEmptyView(boolean visibility) {
        listView.setVisibility((visibility == true) ? View.VISIBLE : View.GONE);
        emptyViewLayout.setVisibility((visibility == true) ? View.GONE : View.VISIBLE);
    }

    /**
     * Backs the list with two TracksListData objects. totalDataList is the full set from the last
     * load, and listData is the filtered subset that getCount, getItem and getView read.
     */
    class ListAdapter extends BaseAdapter {
        /**
         * Lets BookmarkClickListener reach the fragment's context through the adapter.
         */
        final MusicVideoFragment fragment = MusicVideoFragment.this;
        /**
         * Set to false when any row is marked played, and set to true when playback is reported
         * finished.
         */
        boolean noTrackIsPlaying = true;
        TracksListData totalDataList = new TracksListData();
        TracksListData listData = new TracksListData();

        ListAdapter() {

        }

        /**
         * Marks the track whose id matches item as played in both lists and clears every other
         * row. For example, with item id 7 and isFinished false, the row with id 7 becomes played
         * and all others unplayed. With isFinished true or item null, every row becomes unplayed.
         */
        void setIsPlayed(TrackItem item, boolean isFinished) {

            try {
                // Both lists are walked because filter rebuilds listData from totalDataList, so
                // the flags must be right in the full list too.
                for (int i = 0; i < listData.getList().size(); i++) {
                    if ((isFinished == false) && (item != null) && (listData.getList().get(i).getTrackId() == (item.getTrackId()))) {
                        listData.getList().get(i).setPlayed(true);
                        noTrackIsPlaying = false;
                    } else {
                        listData.getList().get(i).setPlayed(false);
                    }
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }

            try {
                for (int i = 0; i < totalDataList.getList().size(); i++) {
                    if ((isFinished == false) && (item != null) && (totalDataList.getList().get(i).getTrackId() == (item.getTrackId()))) {
                        totalDataList.getList().get(i).setPlayed(true);
                        noTrackIsPlaying = false;
                    } else {
                        totalDataList.getList().get(i).setPlayed(false);
                    }
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());

            }


            // A finished track resets the flag even if a row matched above.
            if (isFinished)
                noTrackIsPlaying = true;

        }

        /**
         * Removes the item from the filtered list and the full list separately, because its index
         * can differ between them. For example, index 3 in the full list may be index 0 after
         * filtering.
         */
        void deleteTrack(TrackItem item) {
            int index = listData.indexOf(item);
            if (index != -1) {
                try {
                    listData.getList().remove(index);
                } catch (Exception e) {
                    LogUploader.addLog(TAG, e.getMessage());
                }
            }
            index = totalDataList.indexOf(item);
            if (index != -1) {
                try {
                    totalDataList.getList().remove(index);
                } catch (Exception e) {
                    LogUploader.addLog(TAG, e.getMessage());
                }
            }
            // Redraws the rows and switches to the empty view when the last visible row is
            // removed.
            adapter.notifyDataSetChanged();
            setListviewEmptyView(adapter.getCount() > 0 ? true : false);
        }

        /**
         * Lazily creates the list, so callers always receive a non-null TracksListData.
         */
        public TracksListData getTotalListData() {
            if (totalDataList == null)
                totalDataList = new TracksListData();
            return totalDataList;
        }

        public TracksListData getListData() {
            if (listData == null)
                listData = new TracksListData();
            return listData;
        }

        /**
         * A null argument is replaced by an empty list, which clears both lists. The items are
         * copied into the adapter's own list objects rather than replacing them.
         */
        public void setListData(TracksListData listData) {
            if (listData == null)
                listData = new TracksListData();

            this.listData.getList().clear();
            this.listData.getList().addAll(listData.getList());

            this.totalDataList.getList().clear();
            this.totalDataList.getList().addAll(listData.getList());

            // Non-empty search text is reapplied, so newly loaded data respects the active filter.
            if (searchEditBox.getText().toString().length() > 0)
                filter(searchEditBox.getText().toString());

        }

        @Override
        public int getCount() {
            // Returns 0 when either listData or its inner list is null.
            return (listData != null) ? (listData.getList() != null) ? listData.getList().size() : 0 : 0;
        }

        @Override
        public Object getItem(int position) {
            return (listData != null) ? (listData.getList() != null) ? listData.getList().get(position) : null : null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids change whenever filtering or deleting shifts the
            // rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view and caches its child views in a
            // Viewholder tag. Visibility settings that are the same for every row are applied only
            // at inflation.
            Viewholder currentViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.musictrack_row_item, null);
                currentViewHolder = new Viewholder();
                currentViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                currentViewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
                currentViewHolder.desc1 = (TextView) convertView.findViewById(R.id.desc1);
                currentViewHolder.desc2 = (TextView) convertView.findViewById(R.id.desc2);
                currentViewHolder.track_number = (TextView) convertView.findViewById(R.id.track_number);
                currentViewHolder.thumbnail = convertView.findViewById(R.id.thumbnail);
                currentViewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                currentViewHolder.mMusicIndicator = (ImageView) convertView.findViewById(R.id.music_indicator);
                currentViewHolder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.progress_view);
                currentViewHolder.mDeleteTrack = (ImageView) convertView.findViewById(R.id.delete_track_playlist);
                currentViewHolder.mDownloadedTrackIndicator = (ImageView) convertView.findViewById(R.id.download_track_indicator);
                currentViewHolder.pause_download = (TextView) convertView.findViewById(R.id.pause_download);
                currentViewHolder.mDownloadTrack = (ImageView) convertView.findViewById(R.id.download_track);
                currentViewHolder.fullLayout = (LinearLayout) convertView.findViewById(R.id.item_layout_full);
                currentViewHolder.mBookmarkView = (ImageView) convertView.findViewById(R.id.bookmark_view);
                if (AppBasedFunctions.isToApplyCustomFont()) {

                    TypeFaceSettings.INSTANCE.setTypefaceBold(currentViewHolder.title, null);
                    TypeFaceSettings.INSTANCE.setTypeface(currentViewHolder.desc, null);
                    TypeFaceSettings.INSTANCE.setTypeface(currentViewHolder.desc1, null);
                    TypeFaceSettings.INSTANCE.setTypeface(currentViewHolder.desc2, null);
                    TypeFaceSettings.INSTANCE.setTypeface(currentViewHolder.track_number, null);
                    TypeFaceSettings.INSTANCE.setTypeface(currentViewHolder.pause_download, null);

                }
                currentViewHolder.pause_download.setAllCaps(false);
                currentViewHolder.desc1.setVisibility(View.VISIBLE);
                currentViewHolder.desc2.setVisibility(View.VISIBLE);
                currentViewHolder.track_number.setVisibility(View.GONE);
                convertView.findViewById(R.id.desc_layout).setVisibility(View.VISIBLE);
                currentViewHolder.mDeleteTrack.setVisibility(View.VISIBLE);
                currentViewHolder.mDownloadedTrackIndicator.setVisibility(View.GONE);
                currentViewHolder.pause_download.setVisibility(View.GONE);
                currentViewHolder.mDownloadTrack.setVisibility(View.GONE);
                currentViewHolder.mProgressBar.setVisibility(View.GONE);
                convertView.setTag(currentViewHolder);
            } else {
                currentViewHolder = (Viewholder) convertView.getTag();
            }
            if (currentViewHolder != null) {
                // Reads from listData, the filtered list, so the position matches what getCount
                // reports.
                final TrackItem cItem = listData.getList().get(position);

                if (cItem != null)

                {
                    currentViewHolder.title.setText(cItem.getChapterName());
                    currentViewHolder.desc.setText(cItem.getCategoryName());


                    // A played row gets a highlighted background and the selected text colour. An
                    // unplayed row resets its background to 0, because recycled views may carry
                    // the highlight.
                    if (cItem.isPlayed()) {
                        currentViewHolder.mMusicIndicator.setVisibility(View.GONE);
                        currentViewHolder.fullLayout.setBackgroundResource(R.drawable.style_round_button5);
                        currentViewHolder.track_number.setTextColor(getResources().getColor(R.color.music_list_selected_color));

                    } else {
                        currentViewHolder.mMusicIndicator.setVisibility(View.GONE);
                        currentViewHolder.fullLayout.setBackgroundResource(0);
                        currentViewHolder.track_number.setTextColor(getResources().getColor(R.color.music_list_unselected_color));
                    }

                    // The bookmark is hidden and its listener cleared on every bind, so a recycled
                    // row never keeps a stale listener.
                    currentViewHolder.mBookmarkView.setVisibility(View.GONE);
                    currentViewHolder.mBookmarkView.setImageResource(R.drawable.unstar);
                    currentViewHolder.mBookmarkView.setOnClickListener(null);


                    String url = cItem.getThumbnail();
                    if (url != null && url.trim().length() > 0) {
                        try {
                            // The cache file name comes from the URL's hash plus a fixed suffix,
                            // so the same URL always maps to the same file. A saved bitmap is used
                            // first, and if there is none the ImageLoader fetches the image.
                            String imageFile = String.valueOf(url.hashCode()) + "$#$id.img.thumb";
                            Bitmap bitmap = BMPUtil.getBitmapFromPath(context, imageFile, 2, FileDirHandlingUtil.getThumbDir(context));
                            if (bitmap != null) {
                                currentViewHolder.thumbnail.setImageBitmap(bitmap);
                            } else {
                                CircleImageView image = currentViewHolder.thumbnail;
                                imageLoader.DisplayImage(url, image);
                            }
                        } catch (Exception e) {
                            // A failure while loading the thumbnail falls back to the default icon
                            // instead of leaving the previous row's image.
                            currentViewHolder.thumbnail.setImageResource(R.drawable.default_icon);
                        }
                    } else {
                        currentViewHolder.thumbnail.setImageResource(R.drawable.default_icon);
                    }

                    // Listeners are recreated on every bind so that they capture this row's cItem.
                    currentViewHolder.mDeleteTrack.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Delete goes through a confirmation dialog. Nothing is removed
                            // locally until the server confirms.
                            MusicVideoFragment.this.deleteConfirmation(true, cItem.getTrackId());


                        }
                    });

                    currentViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the player with the track URL in the "video_url" extra.
                            Intent intent = new Intent(context, PlayerActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.putExtra("video_url", cItem.getTrackUrl());
                            startActivity(intent);
                        }
                    });


                }
            }

            return convertView;
        }

        private void openWebUrl(String url) {
            try {
                if ((url.startsWith("http") || url.startsWith("https")) == false)
                    url = "https://" + url;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                MusicVideoFragment.this.context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                LogUploader.addLog(TAG, "Call failed : " + anfe.getMessage());
                UIUtil.showToast(MusicVideoFragment.this.context,
                        R.string.website_open_error);
            }

        }

        /**
         * Rebuilds listData from totalDataList. Empty text restores every item, and otherwise it
         * keeps items whose chapter name contains the text, ignoring case. For example, "rock"
         * keeps "Rock Anthem".
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            try {
                listData.getList().clear();
                if (charText.length() == 0) {
                    listData.getList().addAll(totalDataList.getList());
                } else {
                    for (TrackItem item : totalDataList.getList()) {
                        if (item.getChapterName().toLowerCase(Locale.getDefault()).contains(charText)) {
                            listData.getList().add(item);
                        }
                    }
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
            notifyDataSetChanged();
            // Switches to the empty view when no item matches.
            setListviewEmptyView(adapter.getCount() > 0 ? true : false);
        }

        /**
         * Holds a row's child views so that rebinding avoids repeated findViewById calls.
         */
        class Viewholder {
            CircleImageView thumbnail;
            TextView title;
            TextView desc;
            TextView desc1;
            TextView desc2;
            ImageView mMusicIndicator;
            ProgressBar mProgressBar;
            ImageView mDeleteTrack;
            RelativeLayout mainLayout;
            ImageView mDownloadedTrackIndicator;
            TextView pause_download;
            ImageView mDownloadTrack;
            TextView track_number;
            LinearLayout fullLayout;
            ImageView mBookmarkView;
            public Viewholder() {

            }
        }
    }

    /**
     * Updates the played flags in both adapter lists and redraws the rows.
     */
    void updatePlayedAdapter(TrackItem currentItem, boolean isFinished) {
        adapter.setIsPlayed(currentItem, isFinished);
        adapter.notifyDataSetChanged();
    }

    void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a confirmation dialog in a local variable, separate from the dialog field. The delete
     * title is set only when isDeleteVideo is true. Yes sends "/DeleteVimeoVideoByPartnerId", and
     * its result arrives as "filter.deletemusicvideos".
     */
    void deleteConfirmation(final boolean isDeleteVideo, final int trackId) {
        final Dialog dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        if (isDeleteVideo) {
            ((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.confirmartion_for_delete_video);
        }


        ((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.yes);
        (((Button) dialog.findViewById(R.id.btn_no))).setText(R.string.no);
        ((Button) dialog.findViewById(R.id.btn_no))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

        ((Button) dialog.findViewById(R.id.btn_yes))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request is sent, and the progress dialog
                        // below takes its place until the receiver cancels it.
                        dialog.dismiss();
                        if (isDeleteVideo) {
                            UIUtil.showProgressDialog(context, "", "", true, null);
                            String id = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
                            String partnerId = PreferenceUtility.getPrefsForTOApp(context, "prefuniquepartnerid");

                            // Request id followed by the user, partner and video ids, each with its key
                            ReferenceId ref_id = new ReferenceId("id.deletemusicvideos",
                                    new ReferenceId(id,
                                    new ReferenceId("uniqueRegisteredId",
                                    new ReferenceId(partnerId,
                                    new ReferenceId("partnerIdData",
                                    new ReferenceId("" + trackId, new ReferenceId("videoIdData", null)))))));

                            // The track id is stored as text just before the "videoIdData" key.
                            // ResultReceiver parses it back to find the row to remove.
                            Util.commonFunctionToCreateTEORequest(context, ref_id, "/DeleteVimeoVideoByPartnerId", "filter.deletemusicvideos", null, null);
                        }

                    }
                });

        dialog.show();
    }
}
