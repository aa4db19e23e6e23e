/*
 * Lists the tracks of one speech, or the locally stored offline or playlist tracks, in an audio
 * list and a video list that two toggle buttons switch between. onCreateView reads the mode and
 * ids from the arguments, builds the views through initializeView and calls fetchDatafromServer.
 * In server mode that sends a paged "skip,limit" request; in offline and playlist mode it posts a
 * delayed synthetic success broadcast. loadData takes a parsed response, fills both adapters,
 * hides the shimmer placeholder and picks the visible list, and touch-scrolling to the end of the
 * audio list raises skipNum and fetches the next page. Audio rows live in the static listData,
 * which every instance shares and which is handed to CommonSingleton as the global track list. Row
 * taps, downloads and playback are signalled through local broadcasts, and video download progress
 * arrives through the receiver registered in onCreateView.
 */
package selnevik.vms.ui.teo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.hdodenhof.circleimageview.CircleImageView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.customviews.RoundedImageView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.TrackItem;
import selnevik.vms.structs.TracksListData;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.ui.PlayerActivity;
import selnevik.vms.util.ApiLevelCheckerUtil;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.CommonSingleton;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import targeteveryone.teo.R;

public class MusicTracksFragment extends BaseFragment {
    /**
     * Static, so every instance of the fragment and its ListAdapter read and change the same list.
     * onCreateView clears it, setListData appends each page to it, and filter rebuilds it from
     * totalDataList.
     */
    public static TracksListData listData = new TracksListData();
    /**
     * Unfiltered source for filter. setListData replaces its contents with the latest batch only,
     * while listData keeps accumulating pages.
     */
    public TracksListData totalDataList = new TracksListData();
    /**
     * Loads video thumbnails that are not yet in the on-disk thumbnail cache; created in
     * onCreateView with the host activity as context.
     */
    public ImageLoader imageLoader;
    Button audioButton, videoButton;
    /**
     * Root view inflated in onCreateView; initializeView looks up every child view through it, so
     * it must be set first.
     */
    View screenView = null;
    Dialog dialog = null;
    EditText searchEditBox = null;
    TextView emptyTextBox = null, emptyTextBoxVideo = null;
    PullToRefreshListView listView = null, listViewVideos = null;
    RelativeLayout emptyViewLayout = null, buttonLayout = null, emptyViewLayoutVids = null;
    Context context = null;
    ListAdapter adapter = null;
    ListAdapterVideos adapterVideos = null;
    /**
     * Speech id from the "speechid" argument, "0" when absent; it goes into the server request's
     * reference id chain.
     */
    String speechID = "";
    /**
     * Speaker image from the arguments, copied onto every server-loaded track as its speaker
     * thumbnail.
     */
    String speakerImage = "";
    /**
     * Mode flags from the arguments. Wherever both are checked, offline is tested first, so
     * offline wins if both are set; neither set means server mode.
     */
    public boolean showOfflineTracks = false;
    boolean showPlaylistTracks = false; // For showing playlist tracks
    /**
     * Track passed as "playtrackData". In playlist mode getTracksData makes it the whole list, and
     * loadData broadcasts it for playback and clears it one second later.
     */
    TrackItem mAutoPlayTrackItem = null;
    /**
     * Paging offset sent as the first half of the "skip,limit" string. onScroll adds loadedItems
     * to it, so with 1000-row pages the second request carries "1000,1000".
     */
    public int skipNum = 0;
    /**
     * Page size for server requests; each request asks for at most this many tracks.
     */
    public int limitNum = 1000;
    /**
     * totalCnt is parsed in getView from the totalCount of each bound row, and loadedItems is the
     * size of the last batch given to setListData. onScroll pages only while the list is shorter
     * than a non-zero totalCnt.
     */
    public int totalCnt = 0, loadedItems = 0;
    /**
     * While true, onScroll starts no further page load; onrefreshComplete sets it back to false.
     */
    public boolean refreshStatus = false;
    /**
     * Set by a touch scroll and cleared when onScroll starts a page load, so one scroll gesture
     * triggers at most one request.
     */
    boolean userScrolled = false;
    private String TAG = MusicTracksFragment.class.getSimpleName();
    /**
     * Video rows shown by ListAdapterVideos and their unfiltered copy. They only receive data in
     * offline mode, since loadData loads videos nowhere else.
     */
    TracksListData videosListData = new TracksListData();
    TracksListData videosTotalDataList = new TracksListData();
    /**
     * Track ids of the video list, appended on every ListAdapterVideos.setListData call and
     * written to the log; earlier entries are kept.
     */
    ArrayList<Integer> tracksList = new ArrayList<>();
    /**
     * Footer with the loading indicator, shown by onScroll while the next page is fetched and
     * hidden again by loadData.
     */
    private RelativeLayout bottomLayout;
    private boolean checkButtonClick = false;
    /**
     * Null means not registered. registerDataReceiver checks it to avoid a second registration,
     * and onDestroy unregisters the receiver and resets it to null.
     */
    private ResultReceiver mReceiver = null;
    /**
     * Placeholder shown until loadData stops and hides it; onResume and both empty-view retry
     * handlers start its animation again.
     */
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Resets the shared playback flags and empties the global track list, so the next screen does
     * not inherit this list's position or first, last and single-item state. The progress
     * receiver that onCreateView registered is unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonSingleton.getInstance().setSingleListItem(false);
        CommonSingleton.getInstance().setFirstTrack(false);
        CommonSingleton.getInstance().setLastTrack(false);

        CommonSingleton.getInstance().setLastIndexPlayed(0);
        CommonSingleton.getInstance().getGlobalTrackList().clear();
        // Unregisters with the same receiver instance and the context captured in onCreateView, so
        // they must not be replaced between registration and here.
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;
    }

    /**
     * Sets context first, because ImageLoader, registerDataReceiver and every view lookup need it.
     * The arguments are read before initializeView, whose empty text and toggle row depend on the
     * mode flags.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        this.imageLoader = new ImageLoader(context);

        // listData is static and may still hold a previous screen's tracks; since setListData
        // appends, it must be emptied before the first fetch.
        listData.getList().clear();

        Bundle bundle = this.getArguments();
        // The fragment must be created with arguments; each missing key falls back to the default
        // given here.
        speechID = bundle.getString("speechid", "0");
        speakerImage = bundle.getString("speakerimage", "");
        showOfflineTracks = bundle.getBoolean("offlinetracks", false);
        showPlaylistTracks = bundle.getBoolean("playlisttracks", false);
        // Null when no track was passed. Autoplay is then skipped, and playlist reloads wait 1000
        // ms instead of 100.
        mAutoPlayTrackItem = bundle.getParcelable("playtrackData");

        screenView = inflater.inflate(R.layout.campaigns_list, null);

        GAAnalytics.addPageViewToGA(context, "Tracks");

        // Only one app flavour switches the list background to white.
        if (AppBasedFunctions.isDigisApp())
            ((RelativeLayout) screenView.findViewById(R.id.list_layout)).setBackgroundColor(Color.WHITE);

        // Must follow the context assignment, since registration goes through that context.
        registerDataReceiver();

        initializeView();

        // Both toggles start disabled; loadData enables each one whose batch is not empty.
        audioButton.setEnabled(false);
        audioButton.setClickable(false);
        videoButton.setEnabled(false);
        videoButton.setClickable(false);

        // moreOptionButton, inherited from BaseFragment, is hidden in every mode here; its click
        // still opens the host activity's options menu.
        if (moreOptionButton != null) {
            if (showOfflineTracks)
                moreOptionButton.setVisibility(View.GONE);
            else
                moreOptionButton.setVisibility(View.GONE);
            moreOptionButton.setOnClickListener(v -> getActivity().openOptionsMenu());
        }

        // First load with no progress dialog and no pull-to-refresh marker, so for server requests
        // onrefreshComplete leaves the list's refresh state alone.
        fetchDatafromServer(false, false);

        return screenView;
    }

    /**
     * Looks up the views, configures both lists and wires the scroll paging, search, empty-view
     * retry and toggle listeners. Needs screenView inflated and showOfflineTracks already read.
     */
    void initializeView() {
        searchEditBox = (EditText) screenView.findViewById(R.id.search_textview);
        emptyTextBox = (TextView) screenView.findViewById(R.id.empty_textbox);
        emptyTextBoxVideo = (TextView) screenView.findViewById(R.id.empty_textbox_video);
        listView = (PullToRefreshListView) screenView.findViewById(R.id.list);
        listViewVideos = (PullToRefreshListView) screenView.findViewById(R.id.list_video_trak);
        emptyViewLayout = (RelativeLayout) screenView.findViewById(R.id.empty_view);
        emptyViewLayoutVids = screenView.findViewById(R.id.empty_view_video);
        // The audio list is the one shown first; videoLogic later makes the video list visible.
        listViewVideos.setVisibility(View.GONE);

        bottomLayout = (RelativeLayout) screenView.findViewById(R.id.loadItemsLayout_listView);
        buttonLayout = (RelativeLayout) screenView.findViewById(R.id.button_layout);

        audioButton = (Button) screenView.findViewById(R.id.audio_button);
        videoButton = (Button) screenView.findViewById(R.id.video_button);
        // The toggle row appears only in offline mode, the one mode in which loadData loads
        // videos.
        if (showOfflineTracks) {
            buttonLayout.setVisibility(View.VISIBLE);
        }

        if (AppBasedFunctions.isToApplyCustomFont()) {
            listView.getLoadingLayoutProxy().setTextTypeface(TypeFaceSettings.INSTANCE.getTypeFace());
            TypeFaceSettings.INSTANCE.setTypeface(searchEditBox, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBoxVideo, null);
        }

        // Search layout stays hidden regardless of the search setting
        AppBasedFunctions.isSearchOnListAllowed();
        screenView.findViewById(R.id.search_layout).setVisibility(View.GONE);

        // Pull-to-refresh is disabled on both lists, so the refresh gesture does not start; the
        // audio list may still scroll while refreshing.
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setRefreshing(false);
        listViewVideos.setRefreshing(false);
        listView.setRefreshingLabel("");
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listViewVideos.setMode(PullToRefreshBase.Mode.DISABLED);
        // Each list gets its own adapter, and the adapters read the fragment's list fields
        // directly, not copies.
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        adapterVideos = new ListAdapterVideos();
        listViewVideos.setAdapter(adapterVideos);

        mShimmerViewContainer = screenView.findViewById(R.id.shimmer_view_container);
        // The placeholder animation starts at once and runs until loadData stops it.
        mShimmerViewContainer.startShimmerAnimation();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the touch-scroll state arms paging; other scroll states leave userScrolled
                // unchanged.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pages when the last row is visible after a touch scroll and no refresh is
                // running. Example: totalCnt 2500 and 1000 rows loaded with loadedItems 1000 make
                // skipNum 1000, so the next request asks for "1000,1000". With 2500 rows loaded,
                // or totalCnt still 0, nothing happens.
                if (!refreshStatus && userScrolled && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    if (totalCnt != 0 && adapter.getListData().getList().size() != totalCnt && adapter.getListData().getList().size() < totalCnt) {
                        skipNum += loadedItems;
                    } else
                        return;
                } else
                    return;

                // Cleared before the request so further onScroll calls from the same gesture do
                // not request the page again.
                userScrolled = false;
                bottomLayout.setVisibility(View.VISIBLE);

                // The new page arrives later through loadData, which appends it and hides the
                // footer.
                updateAudioListviewData();
            }
        });

        // Each change of the search text is lowercased and handed to the audio adapter's filter;
        // an empty string restores the full list.
        searchEditBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        // Empty-list message: offline first, then playlist, then the general message.
        emptyTextBox.setText(showOfflineTracks ? R.string.no_offline_tracks_available : showPlaylistTracks ? R.string.no_playlist_available : R.string.no_tracks_available);

        listView.setOnLastItemVisibleListener(() -> LogUploader.addLog(TAG, "Reached Last item in listview"));

        // Retry from the empty view. It resets paging and the static list to a first-page state,
        // shows the placeholder again and refetches.
        emptyViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipNum = 0;
                listData.getList().clear();
                loadedItems = 0;
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();
                emptyViewLayoutVids.setVisibility(View.GONE);
                emptyViewLayout.setVisibility(View.GONE);
                fetchDatafromServer(false, false);
            }
        });

        // Same retry as the audio empty view, so either empty view reloads both lists.
        emptyViewLayoutVids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipNum = 0;
                listData.getList().clear();
                loadedItems = 0;
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();
                emptyViewLayoutVids.setVisibility(View.GONE);
                emptyViewLayout.setVisibility(View.GONE);
                fetchDatafromServer(false, false);
            }
        });

        // The video button starts in the unselected text colour; videoLogic and audioLogic swap
        // the drawables and text colours afterwards.
        videoButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the audio list; checkButtonClick records which toggle was pressed last.
                audioLogic();
                checkButtonClick = false;
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkButtonClick = true;
                videoLogic();
            }
        });
    }

    /**
     * Requests the next page with the skipNum that onScroll just advanced, without a progress
     * dialog.
     */
    private void updateAudioListviewData() {
        fetchDatafromServer(false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts a load for the current mode. Offline and playlist data are local, so those branches
     * post a synthetic success response on a delayed Handler and return. Server mode stops the
     * music player and sends a paged request. In every mode the result comes back through a local
     * broadcast rather than a return value.
     */
    void fetchDatafromServer(boolean showProgressDailog, boolean calledfrompulltorefresh) {
        // A blocking progress dialog is shown only on request; the delete confirmations ask for
        // it.
        if (showProgressDailog)
            UIUtil.showProgressDialog(context, "", "", true, null);

        // Hidden while loading so the retry view does not sit next to the placeholder.
        emptyViewLayout.setVisibility(View.GONE);

        // Announces the load to other listeners before any branch runs, in every mode.
        UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.refreshinprogress"));

        if (showOfflineTracks) {
            // new Handler() binds to the calling thread's looper, here the main thread, so the
            // broadcast is sent there one second later.
            new Handler().postDelayed(() -> {
                // The reference id always carries the "calledfrompulltorefresh" marker, so
                // onrefreshComplete completes the list refresh and clears refreshStatus for every
                // synthetic response.
                ReferenceId refId = new ReferenceId("id.getofflinemusictracks", new ReferenceId("calledfrompulltorefresh", null));
                VMSCParsedResponse vpr = new VMSCParsedResponse();
                vpr.setReqId(refId);
                // Marked as a success with no network error even though no request was made; the
                // data itself is read later from the content provider.
                vpr.setResponseCode(VMSCResponseStatus.SUCCESS);
                vpr.setErrorCode(NetworkStatus.NO_ERROR);

                Intent intent = new Intent("filter.getofflinetracks");
                Bundle bundle = new Bundle();
                vpr.setBcSource("VMSCRequestManager");
                bundle.putParcelable("resultMetaData", vpr);
                intent.putExtras(bundle);
                UtilityFuncsKt.sendLocalBroadcast(context, intent);
            }, 1000);
            // Offline mode ends here without any server request.
            return;
        } else if (showPlaylistTracks) {
            // Same synthetic response for playlist mode, on its own action; the delay below is 100
            // ms when an autoplay track was passed and 1000 ms otherwise.
            new Handler().postDelayed(() -> {
                ReferenceId refId = new ReferenceId("id.getplaylistmusictracks", new ReferenceId("calledfrompulltorefresh", null));
                VMSCParsedResponse vpr = new VMSCParsedResponse();
                vpr.setReqId(refId);
                vpr.setResponseCode(VMSCResponseStatus.SUCCESS);
                vpr.setErrorCode(NetworkStatus.NO_ERROR);

                Intent intent = new Intent("filter.getplaylisttracks");
                Bundle bundle = new Bundle();
                vpr.setBcSource("VMSCRequestManager");
                bundle.putParcelable("resultMetaData", vpr);
                intent.putExtras(bundle);
                UtilityFuncsKt.sendLocalBroadcast(context, intent);
            }, mAutoPlayTrackItem != null ? 100 : 1000);
            return;
        } else
            UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.stopmusicplayer"));

        // The stored unique user id goes into the request's reference id chain.
        String uniqueRegisteredId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
        // Chain of nested ids: the action id, the speech id and its label, the user id and its
        // label, and last the pull-to-refresh marker, which is null unless calledfrompulltorefresh
        // is true.
        ReferenceId refId = new ReferenceId("id.getmusictracks", new ReferenceId(speechID,
                new ReferenceId("speechid",
                        new ReferenceId(uniqueRegisteredId,
                                new ReferenceId("uniqueRegisteredId",
                                        new ReferenceId(calledfrompulltorefresh ? "calledfrompulltorefresh" : null, null))))));

        // Paging window as "skip,limit": "0,1000" for the first page, "1000,1000" after one full
        // page.
        String totaldata = skipNum + "," + limitNum;
        // Sends the request to the track-list endpoint; the response comes back on the
        // "filter.getmusictracks" action.
        Util.commonFunctionToCreateTEORequest(context, refId, "/GetTrackListBySpeechId", "filter.getmusictracks", null, totaldata);
    }

    /**
     * Turns a response into list contents: offline mode reloads both lists from the content
     * provider, playlist mode shows only the autoplay track, and server mode takes the parsed
     * tracks from the response. The adapters append what they are given, so the offline and
     * playlist branches clear first while server pages accumulate. Afterwards it may start
     * playback and picks the visible list from which batches are empty.
     */
    void loadData(VMSCParsedResponse vpr) {
        TracksListData tracksListData = null;
        TracksListData videostrackListData = null;
        if (showOfflineTracks) {
            adapter.getListData().getList().clear();
            adapterVideos.getListData().getList().clear();
            tracksListData = ContentProviderManager.getOfflineTracks(context, -1);
            videostrackListData = ContentProviderManager.getOfflineVideos(context, -1);
        } else if (showPlaylistTracks) {
            adapter.getListData().getList().clear();
            tracksListData = getTracksData();
            // Drops a null entry, if the list holds one from a missing autoplay track, so the
            // adapter gets no null row.
            tracksListData.getList().remove(null);
        } else {
            // May be null; setListData treats a null batch as empty.
            tracksListData = (TracksListData) vpr.getData();
            if (tracksListData != null && tracksListData.getList() != null) {
                // Stamps the argument's speaker image on every server track, skipping null
                // entries.
                for (TrackItem item : tracksListData.getList()) {
                    if (item != null)
                        item.setSpeakerThumbnail(speakerImage);
                }
            }
        }

        // Completes a pull-to-refresh before the data is applied; for server responses without the
        // marker it does nothing.
        onrefreshComplete(vpr);

        adapter.setListData(tracksListData);
        adapter.notifyDataSetChanged();

        // Outside offline mode this is null, which setListData treats as an empty batch, so the
        // video list gains nothing.
        adapterVideos.setListData(videostrackListData);

        //update data in video list
        adapterVideos.notifyDataSetChanged();
        // Footer hidden and placeholder stopped and removed, so the filled list is visible.
        bottomLayout.setVisibility(View.GONE);
        mShimmerViewContainer.stopShimmerAnimation(); // hiding animation layout
        mShimmerViewContainer.setVisibility(View.GONE);

        // Plays the passed track once. Clearing it one second later keeps later loadData calls
        // from starting it again, and a playlist reload after that has no rows.
        if (mAutoPlayTrackItem != null) {
            Intent intent1 = new Intent("filter.playaudioselected");
            intent1.putExtra("trackData", mAutoPlayTrackItem);
            UtilityFuncsKt.sendLocalBroadcast(context, intent1);
            new Handler().postDelayed(() -> mAutoPlayTrackItem = null, 1000);
        }

        // When entered from the home screen with tracks loaded, the first track plays
        // automatically: the last played index becomes 0, first-track is set, and single-item is
        // set when exactly one track is listed.
        if (CommonSingleton.getInstance().getScreenEntryPoint().equalsIgnoreCase("home")
                && !listData.getList().isEmpty()) {
            CommonSingleton.getInstance().setLastIndexPlayed(0);

            if (listData.getList().size() == 1) {
                CommonSingleton.getInstance().setSingleListItem(true);
            }
            CommonSingleton.getInstance().setFirstTrack(true);

            Intent intent1 = new Intent("filter.playaudioselected");
            intent1.putExtra("trackData", listData.getList().get(0));
            UtilityFuncsKt.sendLocalBroadcast(context, intent1);
        }

        // Example in offline mode with 3 audio and 0 video tracks: the audio toggle is enabled and
        // the video toggle disabled and dimmed, and audioLogic shows the audio list. With both
        // empty, videoLogic runs and then audioLogic, so the audio list and its empty view end up
        // visible.
        if (tracksListData != null && tracksListData.getList().isEmpty()) {
            audioButton.setEnabled(false);
            audioButton.setClickable(false);
            audioButton.setAlpha(0.5f);
            videoLogic();
        } else {
            audioButton.setEnabled(true);
            audioButton.setClickable(true);
        }
        // In server mode the video batch is null, so this reaches the else branch and only enables
        // the video toggle, whose row is hidden there.
        if (videostrackListData != null && videostrackListData.getList().isEmpty()) {
            videoButton.setEnabled(false);
            videoButton.setClickable(false);
            videoButton.setAlpha(0.5f);
            audioLogic();
        } else {
            videoButton.setEnabled(true);
            videoButton.setClickable(true);
        }
    }

    /**
     * Redraws the audio rows on return, so played and download state changed while paused shows
     * up; the placeholder animation restarts as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        mShimmerViewContainer.startShimmerAnimation();

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Ends the list's refresh state only for responses whose reference id carries the
     * pull-to-refresh marker. The synthetic offline and playlist responses always carry it, server
     * responses only when requested that way, and a null response is ignored.
     */
    void onrefreshComplete(VMSCParsedResponse vpr) {
        if (vpr != null && ReferenceIdUtil.isIdPresentInRefrenceId(vpr.getReqId(),
                "calledfrompulltorefresh")) {
            listView.onRefreshComplete();
            refreshStatus = false;
        }
    }

    /**
     * Logs the message and shows it in a one-button alert after dismissing any alert this method
     * showed before; the no button is relabelled OK and only closes the dialog.
     */
    void showInformation(String message) {
        LogUploader.addLog(TAG, "Campaigns Updated : " + message);
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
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
     * Shows or hides both lists together, each with its empty view in the opposite state. filter
     * calls it with whether the audio list has rows, so the video list follows the audio result.
     */
    void setListviewEmptyView(boolean showlist) {
        listView.setVisibility(showlist ? View.VISIBLE : View.GONE);
        emptyViewLayout.setVisibility(showlist ? View.GONE : View.VISIBLE);

        listViewVideos.setVisibility(showlist ? View.VISIBLE : View.GONE);
        emptyViewLayoutVids.setVisibility(showlist ? View.GONE : View.VISIBLE);
    }

    /**
     * Marks the given track as the playing one, or clears every mark when isResetAll is true, then
     * redraws the rows.
     */
    void updatePlayedAdapter(TrackItem trackItem, boolean isResetAll) {
        adapter.setIsPlayed(trackItem, isResetAll);
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the track's download progress onto the matching audio row and redraws the list.
     */
    void updateDownloadProgress(TrackItem trackItem) {
        adapter.updateDownloadProgress(trackItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * Video counterpart of updateDownloadProgress; ResultReceiver calls it for each track in a
     * progress broadcast.
     */
    void updateDownloadProgressVideos(TrackItem trackItem) {
        adapterVideos.updateDownloadProgress(trackItem);
        adapterVideos.notifyDataSetChanged();
    }

    void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks before deleting a track, where isOffline picks the offline store and false picks the
     * playlist. Yes deletes by trackId and reloads with a progress dialog; loadData clears the
     * audio list in both of these modes, so the reload replaces the rows rather than appending
     * them. No only closes the dialog.
     */
    void deleteConfirmation(boolean isOffline, int trackId) {
        // A local dialog, separate from the dialog field, so an alert from showInformation is left
        // as it is.
        Dialog dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (isOffline)
            ((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.confirmartion_for_delete_offline);
        else
            ((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.confirmartion_for_delete_offline);

        ((Button) dialog.findViewById(R.id.btn_yes)).setAllCaps(false);
        ((Button) dialog.findViewById(R.id.btn_no)).setAllCaps(false);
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
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                if (isOffline) {
                    ContentProviderManager.deleteOfflineTrack(context, trackId);
                    fetchDatafromServer(true, false);

                } else {
                    ContentProviderManager.deletePlayListTrack(context, trackId);
                    fetchDatafromServer(true, false);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        dialog.show();
    }

    /**
     * Video counterpart of deleteConfirmation. Only isOffline true deletes anything and reloads;
     * with false, yes just closes the dialog. The video adapter always passes true.
     */
    void deleteConfirmationVideos(boolean isOffline, int trackId) {
        Dialog dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (isOffline)
            ((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.confirmartion_for_delete_video_offline);
        else
            ((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.confirmartion_for_delete_video_offline);

        ((Button) dialog.findViewById(R.id.btn_yes)).setAllCaps(false);
        ((Button) dialog.findViewById(R.id.btn_no)).setAllCaps(false);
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
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                if (isOffline) {
                    ContentProviderManager.deleteOfflineVideo(context, trackId);
                    fetchDatafromServer(true, false);

                }
            }
        });

        dialog.show();
    }

    /**
     * Builds the one-item playlist list from the autoplay track; loadData then removes a null
     * entry.
     */
    public TracksListData getTracksData() {
        TracksListData tracksListData = new TracksListData();
        tracksListData.addItem(mAutoPlayTrackItem);
        return tracksListData;
    }

    /**
     * Stops the placeholder animation while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    /**
     * Selects the video list: swaps the toggle drawables and text colours, shows the video list
     * and hides the audio list. The video empty view appears only when the video adapter has no
     * rows, and requireNonNull throws if the fragment has no activity.
     */
    public void videoLogic() {
        videoButton.setBackground(getResources().getDrawable(R.drawable.ic_audio_toggle, null));
        audioButton.setBackground(getResources().getDrawable(R.drawable.ic_video_toggle, null));
        videoButton.setTextColor(ContextCompat.getColor(Objects.requireNonNull(MusicTracksFragment.this.getActivity()), R.color.background_light_black));
        audioButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));

        listViewVideos.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        if (adapterVideos.getCount() <= 0) {
            emptyViewLayoutVids.setVisibility(View.VISIBLE);
            emptyViewLayout.setVisibility(View.GONE);
        } else {
            emptyViewLayoutVids.setVisibility(View.GONE);
            emptyViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of videoLogic for the audio list; the audio empty view shows only when the audio
     * adapter has no rows.
     */
    public void audioLogic() {
        listViewVideos.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        audioButton.setBackground(getResources().getDrawable(R.drawable.ic_audio_toggle, null));
        audioButton.setTextColor(getResources().getColor(R.color.background_light_black, null));
        videoButton.setBackground(getResources().getDrawable(R.drawable.ic_video_toggle, null));
        videoButton.setTextColor(getResources().getColor(R.color.white_color, null));
        if (adapter.getCount() <= 0) {
            emptyViewLayout.setVisibility(View.VISIBLE);
            emptyViewLayoutVids.setVisibility(View.GONE);
        } else {
            emptyViewLayout.setVisibility(View.GONE);
            emptyViewLayoutVids.setVisibility(View.GONE);
        }

    }

    /**
     * Registers mReceiver for the video download progress action alone; the null check keeps
     * repeated calls from registering twice. Must run after context is set.
     */
    public void registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter brIntentFilter = new IntentFilter();
            brIntentFilter.addAction("filter.updatedownloadprogressdirectvidsfrmtracks");

            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, brIntentFilter);
        }
    }

    /**
     * Returns the fixed action name for thumbnail download broadcasts.
     */
    public String getThumbFilter() {
        return "filter.campaignthumdownload";
    }

    private void deleteBookmark() {
    }

    /**
     * Adapter for audio rows, backed by the fragment's static listData, with totalDataList as the
     * unfiltered source for filter. It also updates played and download state on both lists in
     * place.
     */
    class ListAdapter extends BaseAdapter {
        /**
         * Zero-padded format for the track number; getCount widens it to fit the row count.
         */
        String countFormat = "%02d";
        /**
         * True until setIsPlayed marks a track as playing, and only a reset makes it true again.
         * While false, getView hides the delete buttons of offline and playlist rows.
         */
        boolean noTrackIsPlaying = true;

        class Viewholder {
            CircleImageView thumbnail;
            TextView title, track_number, desc, desc1, desc2;
            ImageView mDeleteTrack, mDownloadTrack, mOpenMenu, mMusicIndicator, mAddtoPlaylist, mDeleteTrackPlaylist, mBookmarkView;
            ImageView mDownloadedTrackIndicator;
            ProgressBar mProgressBar;
            RelativeLayout mainLayout;
            TextView pause_download;
            LinearLayout fullLayout;
        }

        /**
         * Walks both lists, marking each row whose trackId equals the given track as played and
         * every other row as not played; isResetAll or a null track clears every row. Example:
         * rows with ids 5 and 7 and a track with id 7 leave 7 played and 5 not. Rows of one batch
         * are the same objects in both lists, so the second pass repeats the same flags. An
         * exception, such as a null row, ends that pass early and is only logged.
         */
        void setIsPlayed(TrackItem trackItem, boolean isResetAll) {
            try {
                for (int i = 0; i < listData.getList().size(); i++) {
                    if (!isResetAll && trackItem != null && listData.getList().get(i).getTrackId() == trackItem.getTrackId()) {
                        listData.getList().get(i).setPlayed(true);
                        noTrackIsPlaying = false;
                    } else
                        listData.getList().get(i).setPlayed(false);
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
            try {
                for (int i = 0; i < totalDataList.getList().size(); i++) {
                    if (!isResetAll && trackItem != null && totalDataList.getList().get(i).getTrackId() == trackItem.getTrackId()) {
                        totalDataList.getList().get(i).setPlayed(true);
                        noTrackIsPlaying = false;
                    } else
                        totalDataList.getList().get(i).setPlayed(false);
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }

            if (isResetAll)
                noTrackIsPlaying = true;
        }

        /**
         * Undoes a download on the matching row of both lists. In offline mode, whose rows come
         * from the offline store, the row is removed; otherwise its progress goes to 0 and its
         * status to 3. A track not found in a list is skipped, with matching done by
         * TracksListData.indexOf.
         */
        void resetDownloadProgress(TrackItem trackItem) {
            try {
                int index = listData.indexOf(trackItem);
                if (index != -1) {
                    if (showOfflineTracks)
                        listData.getList().remove(index);
                    else {
                        listData.getList().get(index).setProgress(0);
                        listData.getList().get(index).setStatus(3); // Status = Not Downloaded
                    }
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
            try {
                int index = totalDataList.indexOf(trackItem);
                if (index != -1) {
                    if (showOfflineTracks)
                        totalDataList.getList().remove(index);
                    else {
                        totalDataList.getList().get(index).setProgress(0);
                        totalDataList.getList().get(index).setStatus(3); // Status = Not Downloaded
                    }
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
        }

        /**
         * Copies the incoming progress onto the matching row in both lists, and an index of -1
         * leaves that list unchanged. The row is only redrawn when the caller notifies the
         * adapter, as the fragment's updateDownloadProgress does.
         */
        void updateDownloadProgress(TrackItem trackItem) {
            try {
                if (listData != null) {
                    int index = listData.indexOf(trackItem);
                    if (index != -1)
                        listData.getList().get(index).setProgress(trackItem.getProgress());
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
            try {
                int index = totalDataList.indexOf(trackItem);
                if (index != -1)
                    totalDataList.getList().get(index).setProgress(trackItem.getProgress());
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
        }

        /**
         * Recreates the list when the field is null, so callers always get a list.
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
         * Appends the batch to listData and records its size in loadedItems for the next paging
         * offset, while totalDataList gets this batch alone. Example: pages of 1000 and then 500
         * rows leave listData with 1500 rows, loadedItems at 500 and totalDataList with the 500
         * rows of the second page. A null batch counts as empty.
         */
        public void setListData(TracksListData tracksListData) {
            if (tracksListData == null)
                tracksListData = new TracksListData();
            listData.getList().addAll(tracksListData.getList());
            loadedItems = tracksListData.getList().size();

            totalDataList.getList().clear();
            totalDataList.getList().addAll(tracksListData.getList());

            // GLOBAL Track List Always In Reference
            CommonSingleton.getInstance().setGlobalTrackList(listData.getList());

            // With search text present, filter rebuilds listData from totalDataList, which now
            // holds only this batch.
            if (searchEditBox.getText().toString().length() > 0)
                filter(searchEditBox.getText().toString());
            // The counter takes the row count after any filtering.
            CommonSingleton.getInstance().setCounterTracksPlayed(listData.getList().size());

        }

        /**
         * Returns the row count and picks the number width: 7 rows give "%02d", 150 give "%03d",
         * up to 9999 give "%04d", and above that the previous format stays. getView formats with
         * countFormat, so it depends on this running first.
         */
        @Override
        public int getCount() {
            if (listData != null && listData.getList() != null) {
                int cnt = listData.getList().size();
                if (cnt <= 99)
                    countFormat = "%02d";
                else if (cnt <= 999)
                    countFormat = "%03d";
                else if (cnt <= 9999)
                    countFormat = "%04d";

                return cnt;
            } else
                return 0;
        }

        @Override
        public Object getItem(int nPosition) {
            // An out-of-range position throws from the underlying list.
            if (listData != null && listData.getList() != null) {
                return listData.getList().get(nPosition);
            } else
                return null;
        }

        /**
         * Binds one audio row. A new row gets its view holder, fonts and the mode's default button
         * visibility once; every bind then sets text, progress, download, played and bookmark
         * state. It also sets fresh click listeners, replacing those left on a recycled row.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Viewholder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.musictrack_row_item, null);

                holder = new Viewholder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.desc = (TextView) convertView.findViewById(R.id.desc);
                holder.desc1 = (TextView) convertView.findViewById(R.id.desc1);
                holder.desc2 = (TextView) convertView.findViewById(R.id.desc2);
                holder.track_number = (TextView) convertView.findViewById(R.id.track_number);
                holder.thumbnail = (CircleImageView) convertView.findViewById(R.id.thumbnail);
                holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                holder.mMusicIndicator = (ImageView) convertView.findViewById(R.id.music_indicator);
                holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.progress_view);
                holder.mDeleteTrack = (ImageView) convertView.findViewById(R.id.delete_track);
                holder.mDownloadedTrackIndicator = (ImageView) convertView.findViewById(R.id.download_track_indicator);
                holder.pause_download = (TextView) convertView.findViewById(R.id.pause_download);
                holder.mDownloadTrack = (ImageView) convertView.findViewById(R.id.download_track);
                holder.fullLayout = (LinearLayout) convertView.findViewById(R.id.item_layout_full);
                holder.mBookmarkView = (ImageView) convertView.findViewById(R.id.bookmark_view);
                holder.mAddtoPlaylist = (ImageView) convertView.findViewById(R.id.add_to_playlist);
                holder.mDeleteTrackPlaylist = (ImageView) convertView.findViewById(R.id.delete_track_playlist);
                holder.mOpenMenu = (ImageView) convertView.findViewById(R.id.open_menu);

                if (AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.INSTANCE.setTypefaceBold(holder.title, null);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.desc, null);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.desc1, null);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.desc2, null);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.track_number, null);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.pause_download, null);
                }
                holder.pause_download.setAllCaps(false);

                // Fixed row layout: the thumbnail and the title view are hidden, so the chapter
                // name set below is not on screen, while description, length and track number
                // show.
                holder.thumbnail.setVisibility(View.GONE);
                holder.desc1.setVisibility(View.VISIBLE);
                holder.desc2.setVisibility(View.VISIBLE);
                holder.track_number.setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.desc_layout).setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.GONE);

                // Default buttons per mode. Offline shows delete, playlist shows the playlist
                // delete, and server mode hides them all; the per-bind code below may change them.
                if (showOfflineTracks) {
                    holder.mDeleteTrack.setVisibility(View.VISIBLE);
                    holder.mDeleteTrackPlaylist.setVisibility(View.GONE);
                    holder.mAddtoPlaylist.setVisibility(View.GONE);
                    holder.mDownloadedTrackIndicator.setVisibility(View.GONE);
                    holder.pause_download.setVisibility(View.GONE);
                    holder.mDownloadTrack.setVisibility(View.GONE);
                } else if (showPlaylistTracks) {
                    holder.mDeleteTrack.setVisibility(View.GONE);
                    holder.mDeleteTrackPlaylist.setVisibility(View.VISIBLE);
                    holder.mAddtoPlaylist.setVisibility(View.GONE);
                    holder.mDownloadedTrackIndicator.setVisibility(View.GONE);
                    holder.pause_download.setVisibility(View.GONE);
                    holder.mDownloadTrack.setVisibility(View.GONE);
                } else {
                    holder.mDeleteTrack.setVisibility(View.GONE);
                    holder.mDeleteTrackPlaylist.setVisibility(View.GONE);
                    holder.mAddtoPlaylist.setVisibility(View.GONE);
                    holder.mDownloadedTrackIndicator.setVisibility(View.GONE);
                    holder.pause_download.setVisibility(View.GONE);
                    holder.mDownloadTrack.setVisibility(View.GONE);
                }

                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }
            if (holder != null) {
                final TrackItem cItem = (TrackItem) listData.getList().get(position);
                if (cItem != null) {
                    // Each bound row overwrites totalCnt with its item's total count string, which
                    // onScroll compares with the loaded size.
                    if (!listData.getList().get(position).toString().isEmpty() && listData.getList().get(position).getTotalCount() != null) {
                        totalCnt = Integer.parseInt(listData.getList().get(position).getTotalCount());
                    }

                    // Title Value
                    if (showOfflineTracks || showPlaylistTracks) {
                        // Offline and playlist rows show the speaker and speech names joined by a
                        // single backslash, which the literal escapes; server rows show only the
                        // speech name.
                        holder.title.setText(cItem.getChapterName());
                        holder.desc.setText(cItem.getSpeakerName() + " \\ " + cItem.getSpeechName());
                    } else {
                        holder.title.setText(cItem.getChapterName());
                        holder.desc.setText(cItem.getSpeechName());
                    }

                    holder.desc1.setText(getString(R.string.length_in));
                    holder.desc2.setText(cItem.getTrackLength());
                    // One-based track number in the width chosen by getCount, e.g. position 11 of
                    // 150 rows gives "012".
                    holder.track_number.setText(String.format(countFormat, position + 1));
                    LogUploader.addLog(TAG, "Progress Update : " + cItem.getChapterName() + "   " + cItem.getProgress());
                    // Stored download status, read from the content provider on every bind. Status
                    // 3 shows the download button, 1 shows the bar and, outside offline mode, the
                    // pause control, and 2 leads to the file check below.
                    int status = ContentProviderManager.getTrackStatus(context, cItem.getTrackId());
                    // To manage listItem view depending on track download status
                    if (cItem.getProgress() > 0 && cItem.getProgress() < 100) {
                        // Progress strictly between 0 and 100 means a running download: the bar
                        // shows it and delete is hidden. At 0 or 100 the bar is cleared, and the
                        // offline or playlist delete button shows only while noTrackIsPlaying.
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                        holder.mProgressBar.setProgress(cItem.getProgress());
                        holder.mDeleteTrack.setVisibility(View.GONE);
                        if (!showOfflineTracks)
                            holder.pause_download.setVisibility(View.VISIBLE);
                        holder.mDownloadTrack.setVisibility(View.GONE);
                    } else {
                        holder.mProgressBar.setProgress(0);
                        holder.mProgressBar.setVisibility(View.GONE);
                        holder.pause_download.setVisibility(View.GONE);
                        if (showOfflineTracks) {
                            if (noTrackIsPlaying)
                                holder.mDeleteTrack.setVisibility(View.VISIBLE);
                            else
                                holder.mDeleteTrack.setVisibility(View.GONE);
                        }
                        if (showPlaylistTracks) {
                            if (noTrackIsPlaying)
                                holder.mDeleteTrackPlaylist.setVisibility(View.VISIBLE);
                            else
                                holder.mDeleteTrackPlaylist.setVisibility(View.GONE);
                        }
                    }

                    // Checked after the progress, so the stored status wins: status 3 hides the
                    // bar even when the row's progress is 50.
                    if (status == 3) {
                        holder.mProgressBar.setProgress(0);
                        holder.mProgressBar.setVisibility(View.GONE);
                        holder.pause_download.setVisibility(View.GONE);
                        holder.mDownloadTrack.setVisibility(View.VISIBLE);
                    } else if (status == 1) {
                        if (!showOfflineTracks)
                            holder.pause_download.setVisibility(View.VISIBLE);
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                        holder.mDownloadTrack.setVisibility(View.GONE);
                    }

                    // The played row gets the highlight background and selected colours, and other
                    // rows are reset because the view may be recycled from a played row. The music
                    // indicator is hidden in both cases.
                    if (cItem.isPlayed()) {
                        holder.mMusicIndicator.setVisibility(View.GONE);
                        holder.fullLayout.setBackgroundResource(R.drawable.style_round_button5);
                        holder.track_number.setTextColor(getResources().getColor(R.color.music_list_selected_color));
                        holder.desc.setTextColor(getResources().getColor(R.color.music_list_selected_color));
                    } else {
                        listView.animate().alpha(1.0f);
                        holder.mMusicIndicator.setVisibility(View.GONE);
                        holder.fullLayout.setBackgroundResource(0);
                        holder.track_number.setTextColor(getResources().getColor(R.color.music_list_unselected_color));
                        holder.desc.setTextColor(getResources().getColor(R.color.list_desc_color));
                    }

                    // The bookmark icon stays hidden either way; its image and click handler still
                    // follow whether the track has a bookmark.
                    if (ContentProviderManager.getBookMarkLength(context, cItem.getTrackId()) > 0) {
                        holder.mBookmarkView.setVisibility(View.GONE);
                        holder.mBookmarkView.setImageResource(R.drawable.star_yellow);
                        holder.mBookmarkView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ContentProviderManager.deleteBookMark(context, cItem.getTrackId());
                                v.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        holder.mBookmarkView.setVisibility(View.GONE);
                        holder.mBookmarkView.setImageResource(R.drawable.unstar);
                        holder.mBookmarkView.setOnClickListener(null);
                    }
                    // Outside offline mode, status 2 triggers a file check: an empty file path is
                    // first filled from the track URL, then an existing file shows the checkmark
                    // and a missing one the download button. Any other status hides the checkmark
                    // and shows download unless the status is 1. An exception from these checks
                    // falls back to showing download.
                    if (!showOfflineTracks) {
                        try {
                            if (status == 2) {
                                if (cItem.getFilePath() == null || (cItem.getFilePath() != null && cItem.getFilePath().length() <= 0)) {
                                    String str = FileDirHandlingUtil.getAudioTrackPath(context, cItem.getTrackUrl());
                                    // The resolved path is stored on the item, so later binds of
                                    // the same item skip the lookup.
                                    cItem.setFilePath(str);
                                }

                                if (FileDirHandlingUtil.isAudioPathExists(context, cItem)) {
                                    holder.mDownloadedTrackIndicator.setImageResource(R.drawable.checkmark);
                                    holder.mDownloadedTrackIndicator.setVisibility(View.VISIBLE);
                                    holder.mDownloadTrack.setVisibility(View.GONE);
                                } else {
                                    holder.mDownloadedTrackIndicator.setVisibility(View.GONE);
                                    holder.mDownloadTrack.setVisibility(View.VISIBLE);
                                }
                            } else {
                                holder.mDownloadedTrackIndicator.setVisibility(View.GONE);
                                if (status != 1)
                                    holder.mDownloadTrack.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            LogUploader.addLog(TAG, e.getMessage());
                            holder.mDownloadedTrackIndicator.setVisibility(View.GONE);
                            holder.mDownloadTrack.setVisibility(View.VISIBLE);
                        }
                    }

                    // to handle listitem selection
                    holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A row tap records the position and the first, last and single-item
                            // flags in CommonSingleton, then asks for playback by broadcast.
                            // Example: with 3 rows, tapping position 2 sets first false and last
                            // true; the single-item flag is only ever set true here.
                            CommonSingleton.getInstance().setLastIndexPlayed(position);
                            if (listData.getList().size() == 1) {
                                CommonSingleton.getInstance().setSingleListItem(true);
                            }
                            if (position == 0) {
                                CommonSingleton.getInstance().setFirstTrack(true);
                            } else {
                                CommonSingleton.getInstance().setFirstTrack(false);
                            }
                            if (position == listData.getList().size() - 1) {
                                CommonSingleton.getInstance().setLastTrack(true);
                            } else {
                                CommonSingleton.getInstance().setLastTrack(false);
                            }
                            Intent intent = new Intent("filter.playaudioselected");
                            intent.putExtra("trackData", cItem);
                            UtilityFuncsKt.sendLocalBroadcast(context, intent);
                        }
                    });

                    // to handle listitem download track
                    if (showOfflineTracks) {
                        // Handlers depend on the mode and capture this row's cItem. Each handler a
                        // mode uses is set again on every bind, so a recycled row acts on its
                        // current track.
                        holder.mAddtoPlaylist.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ContentProviderManager.insertPlaylistTrack(context, cItem))
                                    UIUtil.showToast(context, R.string.track_added_succesfully);
                                else
                                    UIUtil.showToast(context, R.string.track_already_exists);
                            }
                        });

                        holder.mDeleteTrack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteConfirmation(true, cItem.getTrackId());
                            }
                        });
                    } else if (showPlaylistTracks) {
                        holder.mDownloadTrack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent("filter.startdownload");
                                intent.putExtra("trackData", cItem);
                                UtilityFuncsKt.sendLocalBroadcast(context, intent);
                            }
                        });
                        holder.mDeleteTrackPlaylist.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteConfirmation(false, cItem.getTrackId());
                            }
                        });
                    } else {
                        holder.mDownloadTrack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent("filter.startdownload");
                                intent.putExtra("trackData", cItem);
                                UtilityFuncsKt.sendLocalBroadcast(context, intent);
                            }
                        });
                        holder.mAddtoPlaylist.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ContentProviderManager.insertPlaylistTrack(context, cItem))
                                    UIUtil.showToast(context, R.string.track_added_succesfully);
                                else
                                    UIUtil.showToast(context, R.string.track_already_exists);
                            }
                        });
                    }
                    // to handle listitem pause download button
                    holder.pause_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Pausing stores status 3 for the track, resets its progress, which
                            // removes the row in offline mode, and redraws the list.
                            ContentProviderManager.updateTrackStatus(context, cItem.getTrackId(), 3);
                            resetDownloadProgress(cItem);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * Rebuilds listData from totalDataList: an empty query restores every row, otherwise rows
         * whose speaker name contains the query are kept. Both sides are lowercased and
         * NFD-decomposed with combining marks stripped, so "José" becomes "jose" and matches the
         * speaker "José Ramírez" as "jose ramirez". A null speaker name makes Normalizer throw,
         * and that row is skipped and logged.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            try {
                listData.getList().clear();
                if (charText.length() == 0) {
                    listData.getList().addAll(totalDataList.getList());
                } else {
                    charText = Normalizer.normalize(charText, Normalizer.Form.NFD);
                    charText = charText.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                    for (TrackItem temp : totalDataList.getList()) {
                        try {
                            String name = Normalizer.normalize(temp.getSpeakerName(), Normalizer.Form.NFD);
                            name = name.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                            if (name.toLowerCase(Locale.getDefault()).contains(charText)) {
                                // Add all items when list is filtered based on search Key
                                listData.getList().add(temp);
                            }
                        } catch (Exception e) {
                            LogUploader.addLog(TAG, e.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
            // Redraws, then shows both lists or both empty views depending on whether any audio
            // row remains.
            notifyDataSetChanged();
            setListviewEmptyView((adapter.getCount() > 0));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Adapter for video rows, backed by videosListData with videosTotalDataList as an unfiltered
     * copy. A row tap opens the player activity instead of broadcasting playback.
     */
    class ListAdapterVideos extends BaseAdapter {

        class Viewholder {
            RoundedImageView thumbnail;
            TextView title, desc;
            ImageView mDeleteTrack, mDownloadTrack, playImage;
            ProgressBar mProgressBar;
            RelativeLayout mainLayout;
            ImageView mDownloadedTrackIndicator;
            TextView pause_download;
        }

        /**
         * Same progress copy as the audio adapter, on the two video lists.
         */
        void updateDownloadProgress(TrackItem trackItem) {
            try {
                if (videosListData != null) {
                    int index = videosListData.indexOf(trackItem);
                    if (index != -1)
                        videosListData.getList().get(index).setProgress(trackItem.getProgress());
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
            try {
                int index = videosTotalDataList.indexOf(trackItem);
                if (index != -1)
                    videosTotalDataList.getList().get(index).setProgress(trackItem.getProgress());
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
        }

        public TracksListData getTotalListData() {
            if (videosTotalDataList == null)
                videosTotalDataList = new TracksListData();
            return videosTotalDataList;
        }

        public TracksListData getListData() {
            if (videosListData == null)
                videosListData = new TracksListData();
            return videosListData;
        }

        /**
         * Appends the batch to videosListData and replaces videosTotalDataList with it. Unlike the
         * audio adapter, it changes loadedItems only for a non-empty batch. Since loadData calls
         * the audio adapter first, offline mode with 4 audio and 2 video tracks ends with
         * loadedItems 2, while 4 audio and 0 video leave it at 4.
         */
        public void setListData(TracksListData tracksListData) {
            if (tracksListData == null)
                tracksListData = new TracksListData();
            videosListData.getList().addAll(tracksListData.getList());
            if (!tracksListData.getList().isEmpty())
                loadedItems = tracksListData.getList().size();

            videosTotalDataList.getList().clear();
            videosTotalDataList.getList().addAll(tracksListData.getList());
            // forEach on newer platforms and an index loop otherwise. Both append the id of every
            // row now in videosListData, so rows kept from earlier calls are added again.
            if (ApiLevelCheckerUtil.isApiBuildGreaterThanNougat()) {
                videosListData.getList().forEach(item -> {
                    tracksList.add(item.getTrackId());
                });
            } else {
                for (int i = 0; i < videosListData.getList().size(); i++) {
                    tracksList.add(videosListData.getList().get(i).getTrackId());
                }
            }

            Log.e("tracks array", Arrays.toString(new ArrayList[]{tracksList}));
        }

        @Override
        public int getCount() {
            if (videosListData != null && videosListData.getList() != null)
                return videosListData.getList().size();
            else
                return 0;
        }

        @Override
        public Object getItem(int nPosition) {
            if (videosListData != null && videosListData.getList() != null) {
                return videosListData.getList().get(nPosition);
            } else
                return null;
        }

        /**
         * Binds one video row: title and category text, thumbnail, download state, and the delete
         * and play handlers. The delete button is made visible when the row is created, and the
         * per-bind state below may hide it.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Viewholder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.videos_speaches_row_item, null);

                holder = new Viewholder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.desc = (TextView) convertView.findViewById(R.id.desc);
                holder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.thumbnail);
                holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                holder.mDeleteTrack = (ImageView) convertView.findViewById(R.id.delete_track_playlist);
                holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.progress_view);
                holder.mDownloadedTrackIndicator = (ImageView) convertView.findViewById(R.id.download_track_indicator);
                holder.pause_download = (TextView) convertView.findViewById(R.id.pause_download);
                holder.playImage = convertView.findViewById(R.id.play_image);
                holder.mDownloadTrack = (ImageView) convertView.findViewById(R.id.download_video);

                if (AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.INSTANCE.setTypefaceBold(holder.title, null);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.desc, null);
                }
                holder.mDeleteTrack.setVisibility(View.VISIBLE);
                holder.mDownloadedTrackIndicator.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }
            if (holder != null) {
                final TrackItem cItem = (TrackItem) videosListData.getList().get(position);
                if (cItem != null) {
                    // Like the audio rows, each bound video row overwrites totalCnt with its
                    // item's total count.
                    if (!videosListData.getList().get(position).toString().isEmpty() && videosListData.getList().get(position).getTotalCount() != null) {
                        totalCnt = Integer.parseInt(videosListData.getList().get(position).getTotalCount());
                    }
                    // With a category, the description shows it and the title gets two lines;
                    // without one, the description is blank and the title may use three.
                    if (cItem.getCategoryName() != null && !cItem.getCategoryName().equalsIgnoreCase("")) {
                        holder.desc.setText(cItem.getCategoryName());
                        holder.title.setMaxLines(2);
                    } else {
                        holder.title.setMaxLines(3);
                        holder.desc.setText("");
                    }
                    holder.title.setText(cItem.getChapterName());

                    // A thumbnail URL shows the play overlay and first tries a cached bitmap in
                    // the thumbnail folder, named from the URL's hash plus a fixed suffix. On a
                    // miss, imageLoader fetches the URL into the view, and a blank URL or any
                    // exception gives the default icon.
                    String url = cItem.getThumbnail();
                    if (url != null && url.trim().length() > 0) {
                        holder.playImage.setVisibility(View.VISIBLE);
                        try {
                            java.io.File path = FileDirHandlingUtil.getThumbDir(context);
                            Bitmap bitmap = BMPUtil.getBitmapFromPath(context, (url.hashCode() + "$#$id.img.thumb"), 2, path);
                            if (bitmap != null) {
                                holder.thumbnail.setImageBitmap(bitmap);
                            } else {
                                RoundedImageView roundedImageView = holder.thumbnail;
                                imageLoader.DisplayImage(url, roundedImageView);
                            }
                        } catch (Exception e) {
                            holder.thumbnail.setImageResource(R.drawable.default_icon);
                        }
                    } else {
                        holder.thumbnail.setImageResource(R.drawable.default_icon);
                    }

                    LogUploader.addLog(TAG, "Progress Update : " + cItem.getChapterName() + "   " + cItem.getProgress());

                    // Status comes from the video store, not the track status used by audio rows.
                    // Values 3 and 1 act as in the audio adapter, except that the pause control
                    // stays hidden for videos in every case.
                    int status = ContentProviderManager.getVideoOffStatus(context, cItem.getTrackId());

                    // To manage listItem view depending on track download status
                    if (cItem.getProgress() > 0 && cItem.getProgress() < 100) {
                        // A running download, with progress strictly between 0 and 100, shows the
                        // bar and hides delete and download.
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                        holder.mProgressBar.setProgress(cItem.getProgress());
                        holder.mDeleteTrack.setVisibility(View.GONE);
                        holder.pause_download.setVisibility(View.GONE);
                        holder.mDownloadTrack.setVisibility(View.GONE);

                    } else {
                        holder.mProgressBar.setProgress(0);
                        holder.mProgressBar.setVisibility(View.GONE);
                        holder.pause_download.setVisibility(View.GONE);

                    }

                    if (status == 3) {
                        holder.mProgressBar.setProgress(0);
                        holder.mProgressBar.setVisibility(View.GONE);
                        holder.pause_download.setVisibility(View.GONE);
                        holder.mDownloadTrack.setVisibility(View.VISIBLE);
                    } else if (status == 1) {
                        holder.pause_download.setVisibility(View.GONE);
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                        holder.mDownloadTrack.setVisibility(View.GONE);

                    }

                    // Status 2 fills an empty file path with the same path helper the audio rows
                    // use, then hides download if that file exists and shows it if not. Other
                    // statuses show download unless the status is 1, and any exception also falls
                    // back to showing download.
                    try {
                        if (status == 2) {
                            if (cItem.getFilePath() == null || (cItem.getFilePath() != null && cItem.getFilePath().length() <= 0)) {
                                String str = FileDirHandlingUtil.getAudioTrackPath(context, cItem.getTrackUrl());
                                cItem.setFilePath(str);
                            }

                            if (FileDirHandlingUtil.isAudioPathExists(context, cItem)) {
                                holder.mDownloadTrack.setVisibility(View.GONE);
                            } else {
                                holder.mDownloadedTrackIndicator.setVisibility(View.GONE);
                                holder.mDownloadTrack.setVisibility(View.VISIBLE);
                            }

                        } else {
                            holder.mDownloadedTrackIndicator.setVisibility(View.GONE);
                            if (status != 1)
                                holder.mDownloadTrack.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        LogUploader.addLog(TAG, e.getMessage());
                        holder.mDownloadedTrackIndicator.setVisibility(View.GONE);
                        holder.mDownloadTrack.setVisibility(View.VISIBLE);
                    }

                    // to handle listitem delete video
                    holder.mDeleteTrack.setOnClickListener(new View.OnClickListener() {
                        // Video rows always confirm with isOffline true, so a confirmed delete
                        // removes the stored video and reloads.
                        @Override
                        public void onClick(View v) {
                            deleteConfirmationVideos(true, cItem.getTrackId());
                        }
                    });

                    // Opens PlayerActivity with the stored file path, then calls pauseLogic on the
                    // host activity, which must therefore be a MusicTrackPlayActivity or the cast
                    // throws.
                    holder.mainLayout.setOnClickListener(v -> {
                        Intent intent = new Intent(context, PlayerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("video_url", cItem.getFilePath());
                        Log.d("file path", cItem.getFilePath());
                        context.startActivity(intent);
                        ((MusicTrackPlayActivity) getActivity()).pauseLogic();

                    });
                }
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Handles video download progress broadcasts. It needs extras carrying a "resultMetaData"
     * response and acts only when Util.isVPRFromProvider accepts it; each track in the response is
     * then passed to updateDownloadProgressVideos. Any exception, including a null action or data,
     * is logged with its stack trace and otherwise ignored.
     */
    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
            try {
                Bundle bundle = intent.getExtras();
                // An intent without extras carries no response and is ignored.
                if (bundle == null) return;
                VMSCParsedResponse vpr = bundle.getParcelable("resultMetaData");
                if (vpr != null) {
                    if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase("filter.updatedownloadprogressdirectvidsfrmtracks")) {
                        if (Util.isVPRFromProvider(vpr)) {
                            LogUploader.addLog(TAG, "insertUpdateOfflineTracks : Updating in Activity");
                            TracksListData trackListData = (TracksListData) vpr.getData();
                            for (TrackItem item : trackListData.getList()) {
                                ContentProviderManager.getVideoOffStatus(getActivity(), item.getTrackId());
                                ContentProviderManager.getVideoProgress(getActivity(), item.getTrackId());
                                // Copies each track's progress onto the matching video row and
                                // redraws the video list once per track.
                                updateDownloadProgressVideos(item);
                            }
                        }
                    }
                }
            } catch (Exception e) {

                LogUploader.addLog(TAG, Log.getStackTraceString(e));
            }
        }
    }
}
