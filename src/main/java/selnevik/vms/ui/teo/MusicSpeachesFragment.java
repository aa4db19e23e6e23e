/*
 * Shows one speaker's content as two switchable lists, audio speeches and videos, each paged from
 * the server ten items at a time. Requests go out through Util.commonFunctionToCreateTEORequest.
 * Their results come back as local broadcasts, which the inner ResultReceiver routes to loadData
 * or loadDataVideos; these append the page to the matching adapter's backing list. Paging state is
 * kept per list in fields shared by the scroll listeners, the fetch methods and the adapters:
 * skip, limit, total and loaded counts, plus an in-flight flag. The totals are read from row items
 * while getView draws them. Video rows also start, pause and show progress for offline downloads
 * whose state is stored through ContentProviderManager.
 */
package selnevik.vms.ui.teo;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.analytics.MixpanelHitsGenericModel;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.customviews.RoundedImageView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.mediaplayer.VideoDownloadService;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.MusicSpeechItem;
import selnevik.vms.structs.MusicSpeechesListData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.TrackItem;
import selnevik.vms.structs.TracksListData;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.ui.PlayerActivity;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.CalendarUtil;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.CommonSingleton;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.PermissionManager;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.text.Normalizer;
import java.util.Locale;
import java.util.Objects;

import targeteveryone.teo.R;

/**
 * getArguments() must be non-null before onCreateView runs, because the speaker, category and
 * count values are read from it directly.
 */
public class MusicSpeachesFragment extends BaseFragment {
    View screenView = null;
    Dialog dialog = null;
    EditText searchEditBox = null;
    TextView emptyTextBox = null;
    PullToRefreshListView listView = null;
    PullToRefreshListView listViewVideos = null;
    RelativeLayout emptyViewLayout = null;
    ListAdapterVideos adapterVideos = null;
    Context context = null;
    ListAdapter adapter = null;
    /**
     * Speaker identity copied from the fragment arguments. speakerID and categoryID default to "0"
     * and are sent with both the speech and the video requests.
     */
    String speakerID = "", speakerName = "", speakerDesc = "", speakerImage = "", categoryID = "";
    RelativeLayout emptyViewLayoutVideos = null;
    RelativeLayout progressBarVideos = null;
    private String TAG = MusicSpeachesFragment.class.getSimpleName();
    /**
     * Non-null while registered. registerDataReceiver checks it to avoid registering twice, and
     * onDestroy clears it after unregistering.
     */
    private ResultReceiver mReceiver = null;
    /**
     * Set to true by videoLogic once the video tab has been shown. loadDataVideos only toggles the
     * video empty view while it is true.
     */
    Boolean videoStatus = false;
    /**
     * Armed only when the user starts a touch scroll on the video list, so onScroll callbacks not
     * caused by a drag do not request a page.
     */
    boolean userScrolled = false;
    TracksListData videosListData = new TracksListData();
    TracksListData videosTotalDataList = new TracksListData();
    /**
     * Video paging state. skipNum is the offset for the next request and limitNum the page size.
     * totalCnt is the server total, read from drawn rows. loadedItems counts the rows already in
     * videosListData. refreshStatus stays true while a page request is outstanding.
     */
    public int skipNum = 0;
    public int limitNum = 10;
    public int totalCnt = 0;
    public int loadedItems = 0;
    public boolean refreshStatus = false;
    /**
     * Audio paging state, with the same roles as the video fields above but used by the speech
     * list, its scroll listener and fetchDatafromServer.
     */
    public int skipAudioNum = 0;
    public int limitAudioNum = 10;
    public int totalAudioCnt = 0;
    public int loadedAudioItems = 0;
    public boolean refreshAudioStatus = false;
    /**
     * disableAudioButton records whether the last audio load left the list empty. The buttons
     * themselves are enabled or greyed out from the count arguments in onCreateView.
     */
    public boolean disableAudioButton = false;
    public boolean disableVideoButton = false;
    boolean userAudioScrolled = false;
    Button audioButton;
    Button videoButton;
    CircleImageView thumbnail;
    TextView title, desc;
    RelativeLayout buttonLayout;
    private RelativeLayout bottomLayout;
    private ShimmerFrameLayout mShimmerViewContainer;
    public ImageLoader imageLoader;
    MixpanelAPI mixpanelAPI;
    /**
     * listData is what the audio adapter shows. totalDataList holds every loaded speech so filter
     * can rebuild listData from it for any search text.
     */
    private MusicSpeechesListData totalDataList = new MusicSpeechesListData();
    private MusicSpeechesListData listData = new MusicSpeechesListData();
    /**
     * Item counts passed in the arguments; a zero count greys out the matching tab button.
     */
    private int audioCount = 0, videoCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The hosting activity serves as the context for views, requests, preferences and row
        // inflation throughout the fragment and its adapters.
        context = getActivity();
        imageLoader = new ImageLoader(context);
        Bundle bundle = getArguments();
        // Missing keys fall back to the defaults given here, so a bundle without "speakerid"
        // requests speaker "0".
        speakerID = bundle.getString("speakerid", "0");
        speakerName = bundle.getString("speakername", getString(R.string.unknown));
        speakerDesc = bundle.getString("speakerdesc", "");
        speakerImage = bundle.getString("speakerimage", "");
        categoryID = bundle.getString("categoryid", "0");
        // getInt yields 0 when a key is absent, which disables the corresponding tab below.
        audioCount = bundle.getInt("SpeechCount");
        videoCount = bundle.getInt("VideoCount");

        screenView = inflater.inflate(R.layout.campaigns_list, null);
        // Registered before any request is sent, so a response broadcast cannot arrive before the
        // receiver exists.
        registerDataReceiver();

        // For GA
        GAAnalytics.addPageViewToGA(context, "Speeches");

        if (AppBasedFunctions.isDigisApp()) {
            screenView.findViewById(R.id.list_layout).setBackgroundColor(Color.WHITE);
        }

        // Must run before the button setup below, because it is what looks up audioButton and
        // videoButton.
        initializeView();

        // With no speeches, the audio tab is greyed out and the video tab is opened at once. That
        // also sends the first video request while the video list is empty.
        if (audioCount == 0) {
            audioButton.setEnabled(false);
            audioButton.setClickable(false);
            audioButton.setAlpha(0.5f);
            videoLogic();
        } else {
            audioButton.setEnabled(true);
            audioButton.setClickable(true);
            audioButton.setAlpha(1.0f);
        }
        if (videoCount == 0) {
            videoButton.setEnabled(false);
            videoButton.setClickable(false);
            videoButton.setAlpha(0.5f);
        } else {
            videoButton.setEnabled(true);
            videoButton.setClickable(true);
            videoButton.setAlpha(1.0f);
        }

        // The first audio fetch either runs now or waits for the permission result, depending on
        // whether a permission window is shown.
        permissionVerificationDialog();

        mixpanelAPI = new GAAnalytics().mixpanelApiInstance(getActivity());

        return screenView;
    }

    /**
     * A non-null dialog means the phone-state permission still has to be asked for, with 10003 as
     * the request code. A null result lets the first audio page be fetched immediately, unless
     * audioCount is zero.
     */
    private void permissionVerificationDialog() {
        Dialog dialogPermission = PermissionManager.showTeoPermissionWindow(context, Manifest.permission.READ_PHONE_STATE, screenView, 10003);
        if (dialogPermission != null) {
            dialogPermission.show();
        } else if (audioCount != 0) {
            fetchDatafromServer(false, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both outcomes of the permission request lead to the same audio fetch, so a denied
        // permission still loads the list when audioCount is nonzero.
        switch (requestCode) {
            case 10003:
                if (PermissionManager.setPermissionResult(context, screenView, Manifest.permission.READ_PHONE_STATE, 10003)) {
                    if (audioCount != 0) {
                        fetchDatafromServer(false, false);
                    }
                } else {
                    if (audioCount != 0) {
                        fetchDatafromServer(false, false);
                    }
                }
                break;
        }
    }

    /**
     * Binds every view and wires both lists' scroll, refresh and empty-view handlers as well as
     * the tab buttons. It ends by filling the speaker header through setData.
     */
    void initializeView() {
        searchEditBox = (EditText) screenView.findViewById(R.id.search_textview);
        emptyTextBox = (TextView) screenView.findViewById(R.id.empty_textbox);
        listView = (PullToRefreshListView) screenView.findViewById(R.id.list);
        listViewVideos = (PullToRefreshListView) screenView.findViewById(R.id.list_video_trak);
        emptyViewLayoutVideos = (RelativeLayout) screenView.findViewById(R.id.empty_view_video);
        progressBarVideos = (RelativeLayout) screenView.findViewById(R.id.loading_progressview_video);
        emptyViewLayout = (RelativeLayout) screenView.findViewById(R.id.empty_view);
        thumbnail = (CircleImageView) screenView.findViewById(R.id.thumbnail);

        title = (TextView) screenView.findViewById(R.id.title);
        desc = (TextView) screenView.findViewById(R.id.desc);
        audioButton = (Button) screenView.findViewById(R.id.audio_button);
        videoButton = (Button) screenView.findViewById(R.id.video_button);
        buttonLayout = (RelativeLayout) screenView.findViewById(R.id.button_layout);
        bottomLayout = (RelativeLayout) screenView.findViewById(R.id.loadItemsLayout_listView);

        // The custom typeface is applied to the header, the search box, the empty text and the
        // pull-to-refresh labels of the audio list only.
        if (AppBasedFunctions.isToApplyCustomFont()) {
            listView.getLoadingLayoutProxy().setTextTypeface(TypeFaceSettings.INSTANCE.getTypeFace());
            TypeFaceSettings.INSTANCE.setTypeface(searchEditBox, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(title, null);
            TypeFaceSettings.INSTANCE.setTypeface(desc, null);
        }
        listViewVideos.setVisibility(View.VISIBLE);
        View searchLayout = screenView.findViewById(R.id.search_layout);
        AppBasedFunctions.isSearchOnListAllowed();
        // the search bar is always hidden on this screen
        searchLayout.setVisibility(View.GONE);

        mShimmerViewContainer = (ShimmerFrameLayout) screenView.findViewById(R.id.shimmer_view_container);

        screenView.findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
        screenView.findViewById(R.id.thumb_layout).setVisibility(View.VISIBLE);
        screenView.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);

        //this is to make listview scrolable after refreshing
        listView.setScrollingWhileRefreshingEnabled(true);
        listViewVideos.setScrollingWhileRefreshingEnabled(false);

        adapter = new ListAdapter();

        listView.setAdapter(adapter);

        buttonLayout.setVisibility(View.VISIBLE);

        adapterVideos = new ListAdapterVideos();
        listViewVideos.setAdapter(adapterVideos);

        // Infinite scroll for videos. Scroll state 1 is
        // AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, so only a finger drag arms
        // userScrolled.
        listViewVideos.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(final AbsListView view,
                                             int scrollState) {
                if (scrollState == 1) {
                    userScrolled = true;
                }
            }

            public void onScroll(final AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // A page load fires when no request is pending, the user has dragged, the last row
                // is visible, the total is known and fewer rows are loaded than the total. For
                // example, with totalCnt 25 and 10 rows loaded, skipNum becomes 10 and the next
                // request starts at item 10. Once 25 rows are loaded, the size check stops further
                // requests.
                if (!refreshStatus && userScrolled
                        && firstVisibleItem + visibleItemCount == totalItemCount  && totalCnt != 0
                        && adapterVideos.getListData().getList().size() != totalCnt
                        && adapterVideos.getListData().getList().size() < totalCnt) {
                    skipNum = loadedItems;
                    // userScrolled is cleared and refreshStatus set before the request, so
                    // repeated onScroll calls during the same gesture send no duplicate. The
                    // receiver clears refreshStatus when the response arrives.
                    userScrolled = false;
                    refreshStatus = true;
                    bottomLayout.setVisibility(View.VISIBLE);
                    updateListviewData();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(final AbsListView view,
                                             int scrollState) {
                if (scrollState == 1) {
                    userAudioScrolled = true;
                }
            }

            public void onScroll(final AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Same paging rule for speeches, driven by totalAudioCnt and loadedAudioItems.
                // Example: 20 loaded of 34 gives skipAudioNum 20 and a request for "20,10".
                if (!refreshAudioStatus && userAudioScrolled
                        && firstVisibleItem + visibleItemCount == totalItemCount  && totalAudioCnt != 0
                        && adapter.getListData().getList().size() != totalAudioCnt
                        && adapter.getListData().getList().size() < totalAudioCnt) {
                    skipAudioNum = loadedAudioItems;
                    userAudioScrolled = false;
                    refreshAudioStatus = true;
                    bottomLayout.setVisibility(View.VISIBLE);
                    updateAudioListviewData();
                }
            }
        });

        listViewVideos.setVisibility(View.GONE);

        // Search text is lowercased and passed to the audio adapter's filter. The video list is
        // never filtered.
        searchEditBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }
        });

        emptyTextBox.setText(R.string.no_speaches_available);
        emptyViewLayoutVideos.setVisibility(View.GONE);

        // Pull-to-refresh restarts audio paging from offset 0 and empties the shown list before
        // refetching, because setListData appends. The true flag tags the request so that
        // onrefreshComplete stops the spinner when the response comes back.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                skipAudioNum = 0;
                listData.getList().clear();
                loadedAudioItems = 0;
                refreshAudioStatus = false;
                userAudioScrolled = false;
                String label = DateUtils.formatDateTime(context,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                fetchDatafromServer(false, true);

            }
        });

        // Same reset for the video list. Clearing refreshStatus here lets a scroll load follow the
        // refresh once the new first page has arrived.
        listViewVideos.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                skipNum = 0;
                videosListData.getList().clear();
                loadedItems = 0;
                refreshStatus = false;
                userScrolled = false;
                String label = DateUtils.formatDateTime(context,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                fetchDatafromServerVideos(false, true);

            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

                LogUploader.addLog(TAG, "Reached Last item in listview");
            }
        });

        // Tapping the audio empty view retries the first page from offset 0 with the shimmer
        // placeholder shown. The request is not tagged as a refresh, so no spinner is stopped on
        // its return.
        emptyViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipAudioNum = 0;
                listData.getList().clear();
                loadedAudioItems = 0;
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();
                fetchDatafromServer(false, false);

            }
        });

        // The video retry passes true for fromPullToRefresh, so its response also runs
        // listViewVideos.onRefreshComplete and clears refreshStatus.
        emptyViewLayoutVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipNum = 0;
                videosListData.getList().clear();
                loadedItems = 0;
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();
                fetchDatafromServerVideos(false, true);

            }
        });
        setData();
        // The video button starts with white text, matching the unselected look that the audio
        // click handler gives it.
        videoButton.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.white_color));

        //audio button click is for getting audio data in listview
        audioButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {


                // Shows the audio list and gives the audio button the ic_audio_toggle drawable
                // with dark text, and the video button ic_video_toggle with white text. videoLogic
                // applies the mirror image of this.
                listViewVideos.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                audioButton.setBackground(getResources().getDrawable(R.drawable.ic_audio_toggle, null));
                audioButton.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.background_light_black));
                videoButton.setBackground(getResources().getDrawable(R.drawable.ic_video_toggle, null));
                videoButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));


                // On this tab only the audio empty view can be visible; the video one is always
                // hidden.
                if (adapter.getCount() <= 0) {
                    emptyViewLayout.setVisibility(View.VISIBLE);
                    emptyViewLayoutVideos.setVisibility(View.GONE);
                } else {
                    emptyViewLayout.setVisibility(View.GONE);
                    emptyViewLayoutVideos.setVisibility(View.GONE);
                }
            }
        });
        //video button click is for getting video data in listview
        videoButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                videoLogic();
            }
        });
    }

    /**
     * Scroll-triggered video page request at the current skipNum, not tagged as a refresh.
     */
    private void updateListviewData() {
        fetchDatafromServerVideos(false, false);
    }

    /**
     * Scroll-triggered speech page request at the current skipAudioNum, not tagged as a refresh.
     */
    private void updateAudioListviewData() {
        fetchDatafromServer(false, false);
    }

    /**
     * Fills the speaker header. The thumbnail is looked up in the thumbnail cache under the URL's
     * hashCode plus a fixed suffix, and ImageLoader fetches it only on a cache miss. An empty URL
     * or any exception shows default_icon instead.
     */
    void setData() {
        title.setText(speakerName);
        desc.setText(speakerDesc);
        if (speakerImage != null && speakerImage.trim().length() > 0) {
            try {
                Bitmap bitmap = BMPUtil.getBitmapFromPath(context, speakerImage.hashCode() + "$#$id.img.thumb",
                        2,
                        FileDirHandlingUtil.getThumbDir(context));
                if (bitmap != null) {
                    thumbnail.setImageBitmap(bitmap);
                } else {
                    CircleImageView image = thumbnail;
                    imageLoader.DisplayImage(speakerImage, image);
                }
            } catch (Exception error) {
                thumbnail.setImageResource(R.drawable.default_icon);
            }
        } else {
            thumbnail.setImageResource(R.drawable.default_icon);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests one page of speeches for speakerID and categoryID. The page is sent as
     * "skip,limit", for example "10,10" for the second page, and the response arrives as a
     * filter.getmusicspeaches broadcast.
     */
    void fetchDatafromServer(boolean showProgress, boolean fromPullToRefresh) {
        if (showProgress) {
            UIUtil.showProgressDialog(context, "", "", true, null);
        }
        // The audio empty view is hidden while a request is outstanding; loadData decides again
        // once the response arrives.
        emptyViewLayout.setVisibility(View.GONE);

        String uuid = PreferenceUtility.getUniqueContactID(context,
                "prefuniqueauthid");
        // The reference id is a chain: a leading tag, then each value followed by its name, ending
        // with the pull-to-refresh marker, or null when not refreshing. onrefreshComplete looks
        // for that marker in the response's request id.
        ReferenceId obj = new ReferenceId("id.getmusicspeaches",
                new ReferenceId(speakerID,
                new ReferenceId("speakerid",
                new ReferenceId(categoryID,
                new ReferenceId("categoryid",
                new ReferenceId(uuid,
                new ReferenceId("uniqueRegisteredId",
                new ReferenceId(fromPullToRefresh ? "calledfrompulltorefresh" : null, null))))))));

        Util.commonFunctionToCreateTEORequest(context, obj,
                "/GetSpeechListBySpeakerId", "filter.getmusicspeaches", null, skipAudioNum + "," + limitAudioNum);

    }

    /**
     * Handles a successful speech response. It stops any refresh spinner first, then appends the
     * page through setListData, hides the footer loader and the shimmer, and finally shows either
     * the list or the empty view according to the new row count.
     */
    void loadData(VMSCParsedResponse metaData) {
        MusicSpeechesListData list = (MusicSpeechesListData) metaData.getData();
        onrefreshComplete(metaData);

        adapter.setListData(list);
        adapter.notifyDataSetChanged();
        bottomLayout.setVisibility(View.GONE);

        mShimmerViewContainer.stopShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.GONE);

        if (metaData != null) {
            setListviewEmptyView(adapter.getCount() > 0);
        } else {
            setListviewEmptyView(true);
        }
        // An empty adapter after loading, including after a SUCCESS_WITH_NO_RECORD response, sets
        // disableAudioButton.
        if (adapter.getCount() == 0)
            disableAudioButton = true;
        else
            disableAudioButton = false;
    }

    /**
     * The shimmer restarts only when neither list has any rows. Both adapters are then redrawn, so
     * video rows re-read their stored download status in getView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && adapter.getListData().getList().size() == 0)
            if (adapterVideos != null && adapterVideos.getListData().getList().size() == 0) {
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();

            }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (adapterVideos != null) {
            adapterVideos.notifyDataSetChanged();
        }
    }

    /**
     * Unregisters the local receiver. Nulling the field lets a later registerDataReceiver call
     * create a fresh one.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;


    }

    /**
     * Stops the audio pull-to-refresh spinner only for responses whose request id carries the
     * marker added by a refresh fetch. Paging and first-load responses leave the list untouched
     * here.
     */
    void onrefreshComplete(VMSCParsedResponse metaData) {
        if (metaData != null
                && ReferenceIdUtil
                .isIdPresentInRefrenceId(
                        metaData.getReqId(),
                        "calledfrompulltorefresh")) {

            listView.onRefreshComplete();
            refreshAudioStatus = false;

        }
    }

    /**
     * Video counterpart of onrefreshComplete: it ends the video spinner and clears refreshStatus
     * only for tagged responses.
     */
    void onrefreshCompleteVideos(VMSCParsedResponse metaData) {
        if (metaData != null
                && ReferenceIdUtil
                .isIdPresentInRefrenceId(
                        metaData.getReqId(),
                        "calledfrompulltorefresh")) {

            listViewVideos.onRefreshComplete();
            refreshStatus = false;

        }
    }

    /**
     * Replaces any open alert with a one-button alert that shows info and logs it. The yes button
     * is hidden, and the remaining button, relabelled OK, dismisses the alert.
     */
    void showInformation(String info) {
        LogUploader
                .addLog(TAG, "Campaigns Updated : " + info);
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        ((TextView) dialog.findViewById(R.id.alert_title)).setText(info);
        dialog.findViewById(R.id.btn_yes).setVisibility(View.GONE);
        ((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.buttonOK);
        dialog.findViewById(R.id.btn_no).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();

    }

    /**
     * Does nothing while mReceiver is already set. Otherwise it registers a local broadcast
     * receiver for the speech, video and download-progress actions that onReceive handles.
     */
    public void registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("filter.getmusicspeaches");
            intentFilter.addAction("filter.getmusicvideos");
            intentFilter.addAction("filter.getmusicvideosspeakers");
            intentFilter.addAction("filter.updatedownloadprogressdirectvids");
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, intentFilter);
        }
    }

    public String getThumbFilter() {
        return "filter.campaignthumdownload";
    }

    /**
     * Routes each response broadcast by its action. Any exception, including a null action or a
     * failed cast of the payload, is caught and logged, so one bad broadcast does not crash the
     * fragment.
     */
    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
            try {
                if (intent.getAction().equalsIgnoreCase("filter.locationselection")) {
                } else {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {


                        // resultMetaData carries the parsed response; broadcasts without it are
                        // ignored.
                        VMSCParsedResponse metaData = bundle.getParcelable("resultMetaData");
                        if (metaData != null) {
                            if (intent.getAction().equalsIgnoreCase("filter.getmusicspeaches")) {


                                // The in-flight flag is cleared on any speech response, so a
                                // failed page load lets the next drag retry.
                                UIUtil.cancelProgressDialog(MusicSpeachesFragment.this.context);
                                refreshAudioStatus = false;
                                // SUCCESS_WITH_NO_RECORD counts as success, so an empty result
                                // shows the empty view rather than an error dialog.
                                if ((VMSCResponseStatus.SUCCESS == metaData.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == metaData.getResponseCode())
                                        && NetworkStatus.NO_ERROR == metaData.getErrorCode()) {
                                    loadData(metaData);
                                } else {

                                    // On failure the refresh spinner is still stopped before
                                    // Util.handleErrorDialogs shows the error.
                                    onrefreshComplete(metaData);
                                    Util.handleErrorDialogs(MusicSpeachesFragment.this.context, metaData);
                                }
                            } else if (intent.getAction().equalsIgnoreCase("filter.getmusicvideos")) {
                                // plain video list responses are not handled on this screen
                            } else if (intent.getAction().equalsIgnoreCase("filter.getmusicvideosspeakers")) {
                                // Speaker video responses hide the video progress view and clear
                                // refreshStatus before the success check, so a failure also
                                // re-enables scroll paging.
                                progressBarVideos.setVisibility(View.GONE);
                                UIUtil.cancelProgressDialog(MusicSpeachesFragment.this.context);
                                refreshStatus = false;
                                if ((VMSCResponseStatus.SUCCESS == metaData.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == metaData.getResponseCode())
                                        && NetworkStatus.NO_ERROR == metaData.getErrorCode()) {
                                    loadDataVideos(metaData);
                                } else {

                                    onrefreshCompleteVideos(metaData);
                                    Util.handleErrorDialogs(MusicSpeachesFragment.this.context, metaData);
                                }
                            } else if (intent.getAction().equalsIgnoreCase("filter.updatedownloadprogressdirectvids")) {
                                // Progress broadcasts are applied only when Util.isVPRFromProvider
                                // accepts them. Each track's progress is copied into the video
                                // lists, and the list is redrawn once per track.
                                if (Util.isVPRFromProvider(metaData)) {
                                    LogUploader.addLog(TAG, "insertUpdateOfflineTracks : Updating in Activity");
                                    TracksListData list = (TracksListData) metaData.getData();
                                    for (TrackItem trackData :
                                            list.getList()) {
                                        ContentProviderManager.getVideoOffStatus(getActivity(), trackData.getTrackId());
                                        ContentProviderManager.getVideoProgress(getActivity(), trackData.getTrackId());
                                        updateDownloadProgress(trackData);
                                    }


                                }
                            }
                        }
                    }
                }
            } catch (Exception error) {
                LogUploader.addLog(TAG, Log.getStackTraceString(error));
            }
        }
    }

    /**
     * Shows the audio list when it has rows, and the audio empty view otherwise; exactly one of
     * them is visible.
     */
    void setListviewEmptyView(boolean nonEmptyList) {
        if (nonEmptyList) {
            listView.setVisibility(View.VISIBLE);
            emptyViewLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the speech request, speakerID and categoryID travel in the page string rather than in
     * the reference id, as "speakerID,skip,limit,categoryID". For example, "7,0,10,3" asks for the
     * first ten videos of speaker 7 in category 3.
     */
    void fetchDatafromServerVideos(boolean showProgress, boolean fromPullToRefresh) {
        if (showProgress) {
            UIUtil.showProgressDialog(context, "", "", true, null);
        }
        emptyViewLayoutVideos.setVisibility(View.GONE);

        String uuid = PreferenceUtility.getUniqueContactID(context,
                "prefuniqueauthid");
        String partnerIdData = PreferenceUtility.getPrefsForTOApp(context, "prefuniquepartnerid");

        // The reference chain carries the registered id and the partner id from preferences, plus
        // the refresh marker that onrefreshCompleteVideos checks.
        ReferenceId obj = new ReferenceId("id.getmusicvideosspeaker",
                new ReferenceId(uuid,
                new ReferenceId("uniqueRegisteredId",
                new ReferenceId(partnerIdData,
                new ReferenceId("partnerIdData",
                new ReferenceId(fromPullToRefresh ? "calledfrompulltorefresh" : null, null))))));

        Util.commonFunctionToCreateTEORequest(context, obj,
                "/GetVideoListBySpeakerId", "filter.getmusicvideosspeakers", null, speakerID + "," + skipNum + "," + limitNum + "," + categoryID);

    }

    /**
     * Appends the video page in the same way loadData does for speeches. The video empty view is
     * toggled only when videoStatus is true, so a response that arrives before the video tab was
     * ever opened leaves its visibility alone.
     */
    void loadDataVideos(VMSCParsedResponse metaData) {
        TracksListData list = (TracksListData) metaData.getData();
        onrefreshCompleteVideos(metaData);

        adapterVideos.setListData(list);
        adapterVideos.notifyDataSetChanged();
        bottomLayout.setVisibility(View.GONE);
        progressBarVideos.setVisibility(View.GONE);

        mShimmerViewContainer.stopShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.GONE);
        if (videoStatus) {
            if (metaData != null) {
                setListviewEmptyViewVideos(adapterVideos.getCount() > 0);
            } else {
                setListviewEmptyViewVideos(true);
            }
            videoStatus = true;
        }

    }

    /**
     * Chooses what to do from the track's stored status. Status 2 with the file on disk only shows
     * a toast. Status 1 is changed to 3, the value the pause button writes, and nothing is
     * started. Status 3 is set back to 1 and the service is started again. Any other status, or
     * status 2 whose file is missing, stores the track as an offline video, sets status 1 and
     * starts the download.
     */
    private void startDownloading(TrackItem trackItem) {
        int status = ContentProviderManager.getTrackStatus(getActivity(), trackItem.getTrackId());
        if (status == 2) {
            // An empty file path is filled from the track URL so that isAudioPathExists has a path
            // to check.
            if ((trackItem.getFilePath() == null || trackItem.getFilePath().length() <= 0)) {
                trackItem.setFilePath(FileDirHandlingUtil.getAudioTrackPath(getActivity(), trackItem.getTrackUrl()));
            }
            if (FileDirHandlingUtil.isAudioPathExists(getActivity(), trackItem)) {
                UIUtil.showToast(Objects.requireNonNull(getActivity()).getApplicationContext(), R.string.track_downloaded);
                return;
            }
        } else if (status == 1) {
            ContentProviderManager.updateVideoStatus(getActivity(), trackItem.getTrackId(), 3);
            return;

        } else if (status == 3) {
            ContentProviderManager.updateVideoStatus(getActivity(), trackItem.getTrackId(), 1);
            startDownload(trackItem);
            return;
        }
        // The single track is wrapped in a successful response because insertUpdateOfflineVideos
        // takes a VMSCParsedResponse.
        VMSCParsedResponse vPR = new VMSCParsedResponse();
        TracksListData listData = new TracksListData();
        listData.addItem(trackItem);
        vPR.setData(listData);
        vPR.setResponseCode(VMSCResponseStatus.SUCCESS);
        vPR.setErrorCode(NetworkStatus.NO_ERROR);
        ContentProviderManager.insertUpdateOfflineVideos(getActivity(), vPR, "", false);
        ContentProviderManager.updateVideoStatus(getActivity(), trackItem.getTrackId(), 1);
        startDownload(trackItem);

    }

    /**
     * Passes the track to VideoDownloadService as an extra. From API 26, background-start limits
     * require startForegroundService, and the started service must then call startForeground
     * promptly.
     */
    private void startDownload(TrackItem track) {
        Intent videoDownloadService = new Intent(getActivity(), VideoDownloadService.class);
        videoDownloadService.putExtra("trackDatafordownload", track);
        if (Build.VERSION.SDK_INT >= 26) {
            Objects.requireNonNull(getActivity()).startForegroundService(videoDownloadService);
        } else {
            Objects.requireNonNull(getActivity()).startService(videoDownloadService);
        }
    }

    /**
     * Video counterpart of setListviewEmptyView: it shows either the video list or the video empty
     * view.
     */
    void setListviewEmptyViewVideos(boolean nonEmptyList) {
        if (nonEmptyList) {
            listViewVideos.setVisibility(View.VISIBLE);
            emptyViewLayoutVideos.setVisibility(View.GONE);
        } else {
            listViewVideos.setVisibility(View.GONE);
            emptyViewLayoutVideos.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to the video tab and sets videoStatus so that loadDataVideos may toggle the video
     * empty view. While the video adapter is empty, it sends the first page request and shows the
     * shimmer until loadDataVideos hides it; otherwise it only hides both empty views.
     */
    public void videoLogic() {

        {
            videoStatus = true;
            videoButton.setBackground(getResources().getDrawable(R.drawable.ic_audio_toggle, null));
            audioButton.setBackground(getResources().getDrawable(R.drawable.ic_video_toggle, null));
            videoButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.background_light_black));
            audioButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));

            listViewVideos.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);


            progressBarVideos.setVisibility(View.VISIBLE);
            if (adapterVideos.getCount() <= 0) {

                fetchDatafromServerVideos(false, false);
                progressBarVideos.setVisibility(View.GONE);
                emptyViewLayout.setVisibility(View.GONE);
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();
            } else {
                progressBarVideos.setVisibility(View.GONE);
                emptyViewLayoutVideos.setVisibility(View.GONE);
                emptyViewLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The shimmer is stopped on pause only when AppBasedFunctions.isGoCoreApp() returns true.
     */
    @Override
    public void onPause() {

        if (AppBasedFunctions.isGoCoreApp())
            mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    /**
     * Applies a broadcast track's progress to the video adapter's lists and redraws the rows.
     */
    void updateDownloadProgress(TrackItem trackData) {
        adapterVideos.updateDownloadProgress(trackData);
        adapterVideos.notifyDataSetChanged();
    }

    /**
     * Sets progress 0 and status 3 on the matching item in both video lists, so its row drops the
     * progress bar on the next redraw. Each list is updated independently, and errors are only
     * logged.
     */
    void resetDownloadProgress(TrackItem trackData) {
        try {
            int index = videosListData.indexOf(trackData);
            if (index != -1) {
                videosListData.getList().get(index).setProgress(0);
                videosListData.getList().get(index).setStatus(3);
            }
        } catch (Exception error) {
            LogUploader.addLog(TAG,
                    error.getMessage());
        }
        try {
            int index = videosTotalDataList.indexOf(trackData);
            if (index != -1) {
                videosTotalDataList.getList().get(index).setProgress(0);
                videosTotalDataList.getList().get(index).setStatus(3);
            }
        } catch (Exception error) {
            LogUploader.addLog(TAG,
                    error.getMessage());
        }
    }

    /**
     * Audio adapter over the fragment's listData. setListData appends and mirrors the result into
     * totalDataList, and filter rebuilds listData from that copy.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            if (listData != null && listData.getList() != null)
                return listData.getList().size();
            else
                return 0;
        }

        /**
         * Creates the backing list lazily, so callers never receive null.
         */
        public MusicSpeechesListData getTotalListData() {

            if (totalDataList == null)
                totalDataList = new MusicSpeechesListData();
            return totalDataList;
        }

        public MusicSpeechesListData getListData() {

            if (listData == null)
                listData = new MusicSpeechesListData();
            return listData;
        }

        /**
         * Appends rather than replaces, so the refresh and retry handlers clear listData before
         * fetching page 0. loadedAudioItems becomes the next skip offset, for example 10 after the
         * first page. totalDataList is rebuilt from listData, and any active search text is
         * reapplied.
         */
        public void setListData(MusicSpeechesListData list) {
            if (list == null)
                list = new MusicSpeechesListData();
            listData.getList().addAll(list.getList());
            loadedAudioItems = listData.getList().size();

            totalDataList.getList().clear();
            totalDataList.getList().addAll(listData.getList());

            if (searchEditBox.getText().toString().length() > 0)
                filter(searchEditBox.getText().toString());
        }

        @Override
        public Object getItem(int arg0) {
            if (listData != null && listData.getList() != null)
                return listData.getList().get(arg0);
            else
                return null;
        }

        /**
         * Rows have no stable ids, so the position is used as the id.
         */
        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        class Viewholder {
            TextView title;
            TextView desc, desc1, desc2, count;
            CircleImageView thumbnail;
            RelativeLayout mainLayout;

        }

        /**
         * Builds speech rows. A row view is inflated once, with its holder cached in the view tag,
         * and per-row data is rebound on every call.
         */
        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            Viewholder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.music_row_item, null);

                holder = new Viewholder();
                holder.title = view.findViewById(R.id.title);
                holder.desc = view.findViewById(R.id.desc);
                holder.desc1 = view.findViewById(R.id.desc1);
                holder.desc2 = view.findViewById(R.id.desc2);
                holder.count = view.findViewById(R.id.count);
                holder.thumbnail = view.findViewById(R.id.thumbnail);
                holder.mainLayout = view.findViewById(R.id.item_layout);
                if (AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.INSTANCE.setTypefaceBold(holder.title, null);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.desc, null);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.desc1, null);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.desc2, null);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.count, null);
                }

                // These visibility settings are the same for every row, so they are applied only
                // when a row is first inflated.
                holder.count.setVisibility(View.VISIBLE);
                holder.desc.setVisibility(View.GONE);
                holder.desc1.setVisibility(View.VISIBLE);
                holder.desc2.setVisibility(View.VISIBLE);

                view.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
                view.findViewById(R.id.desc_layout).setVisibility(
                        View.VISIBLE);
                holder.thumbnail.setVisibility(View.GONE);

                view.setTag(holder);

            } else {
                holder = (Viewholder) view.getTag();
            }
            if (holder != null) {
                final MusicSpeechItem cItem = listData.getList().get(
                        position);
                if (cItem != null) {
                    // Each drawn row carries the server total, which is how totalAudioCnt becomes
                    // known to the scroll listener. Until a row with a total has been drawn, the
                    // total stays 0 and no further page is requested.
                    if (!listData.getList().get(position).toString().isEmpty())
                        if (listData.getList().get(position).getTotalCount() != null) {
                            totalAudioCnt = Integer.parseInt(listData.getList().get(position).getTotalCount());
                        }
                    holder.title.setText(cItem.getSpeechTitle());
                    holder.desc1.setText(getString(R.string.published_in));
                    // The publish month goes through CalendarUtil.returnMonth before being joined
                    // with the year.
                    holder.desc2.setText(CalendarUtil.returnMonth(context, cItem.getPublishMonth()) + " " + cItem.getPublishYear());
                    holder.count.setText(cItem.getTrackCount() + "");
                    // Opens MusicTrackPlayActivity for this speech, passing the speech and speaker
                    // details. It sets the "speaker" entry point and sends a Mixpanel hit before
                    // starting the activity.
                    holder.mainLayout
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,
                                            MusicTrackPlayActivity.class);
                                    intent.putExtra("whichViewforstore", 24);
                                    intent.putExtra("speechid", cItem.getSpeechId() + "");
                                    intent.putExtra("speechname", cItem.getSpeechTitle());
                                    intent.putExtra("speakername", cItem.getSpeakerName());
                                    intent.putExtra("speakerimage", speakerImage);
                                    Log.d("UNIQUE USER AUTH ID:", PreferenceUtility.getUniqueContactID(getActivity(),
                                            "prefuniqueauthid"));
                                    CommonSingleton.getInstance().setScreenEntryPoint("speaker");
                                    MixpanelHitsGenericModel model = new MixpanelHitsGenericModel();
                                    model.setSourceType("Speeches");
                                    model.setCategoryID(categoryID);
                                    model.setSpeakerID("" + cItem.getSpeakerId());
                                    model.setSourceTypeID("" + cItem.getSpeechId());
                                    model.setSpeechID("" + cItem.getSpeechId());
                                    model.currentScreen("Speeches");
                                    Util.sendMixpanelEventData(mixpanelAPI, model, VMSConstants.MIXPANEL_KEY_EVENT_HITS);
                                    context.startActivity(intent);
                                }
                            });
                }
            }


            return view;
        }

        /**
         * Rebuilds listData from totalDataList. Empty text restores every item. Otherwise each
         * title is matched after NFD normalisation, removal of combining marks and lowercasing, so
         * "cafe" matches a title "Café". An item whose title throws, such as a null title, is
         * skipped and logged.
         */
        public void filter(String charText) {
            // setListData passes the raw search text, so it is lowercased here as well.
            charText = charText.toLowerCase(Locale.getDefault());
            try {
                listData.getList().clear();
                if (charText.length() == 0) {
                    listData.getList().addAll(totalDataList.getList());
                } else {
                    String text = Normalizer
                            .normalize(charText, Normalizer.Form.NFD);
                    text = text.replaceAll("\\p{InCombiningDiacriticalMarks}+",
                            "");
                    for (MusicSpeechItem track : totalDataList.getList()) {
                        try {
                            String value = Normalizer
                                    .normalize(track.getSpeechTitle(),
                                            Normalizer.Form.NFD);
                            value = value
                                    .replaceAll(
                                            "\\p{InCombiningDiacriticalMarks}+",
                                            "");
                            if (value.toLowerCase(Locale.getDefault())
                                    .contains(text)) {
                                listData.getList().add(track);
                            }

                        } catch (Exception error) {
                            LogUploader.addLog(TAG, error.getMessage());
                        }
                    }
                }
            } catch (Exception error) {
                LogUploader.addLog(TAG, error.getMessage());
            }
            // The audio empty view always follows the filtered count, so a search with no match
            // shows it.
            notifyDataSetChanged();
            setListviewEmptyView(adapter.getCount() > 0);
        }
    }

    /**
     * Video adapter over videosListData, with the same append-on-load behaviour, plus per-row
     * download controls and progress.
     */
    class ListAdapterVideos extends BaseAdapter {

        @Override
        public int getCount() {

            if (videosListData != null && videosListData.getList() != null)
                return videosListData.getList().size();
            else
                return 0;
        }

        public TracksListData getTotalListData() {

            // Creates the list lazily so callers never receive null.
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
         * Appends the page and sets loadedItems, which the scroll listener copies into skipNum for
         * the next request.
         */
        public void setListData(TracksListData list) {
            if (list == null)
                list = new TracksListData();
            videosListData.getList().addAll(list.getList());
            loadedItems = videosListData.getList().size();

            videosTotalDataList.getList().clear();
            videosTotalDataList.getList().addAll(list.getList());

        }

        @Override
        public Object getItem(int arg0) {
            if (videosListData != null && videosListData.getList() != null)
                return videosListData.getList().get(arg0);
            else
                return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        class Viewholder {
            TextView title;
            TextView desc;
            RoundedImageView thumbnail;
            ImageView mDownloadTrack;
            ImageView mDeleteTrack;
            ProgressBar mProgressBar;
            ImageView mDownloadedTrackIndicator;
            RelativeLayout mainLayout;
            TextView pause_download, failed_download;
            ImageView playImage;
        }

        /**
         * Removes the track from each video list where it is found, then redraws and switches to
         * the empty view if no rows remain.
         */
        void deleteTrack(TrackItem trackItem) {
            int index = videosListData.indexOf(trackItem);
            if (index != -1) {
                try {
                    videosListData.getList().remove(index);
                } catch (Exception error) {
                    LogUploader.addLog(TAG, error.getMessage());
                }
            }
            index = videosTotalDataList.indexOf(trackItem);
            if (index != -1) {
                try {
                    videosTotalDataList.getList().remove(index);
                } catch (Exception error) {
                    LogUploader.addLog(TAG, error.getMessage());
                }
            }
            adapterVideos.notifyDataSetChanged();
            setListviewEmptyViewVideos(adapterVideos.getCount() > 0);
        }

        /**
         * Copies the broadcast track's progress into the matching entry of each list. The caller
         * redraws the rows.
         */
        void updateDownloadProgress(TrackItem track) {
            try {
                if (videosListData != null) {
                    int index = videosListData.indexOf(track);
                    if (index != -1) {
                        videosListData.getList().get(index).setProgress(track.getProgress());
                    }
                }
            } catch (Exception error) {
                LogUploader.addLog(TAG,
                        error.getMessage());
            }
            try {
                int index = videosTotalDataList.indexOf(track);
                if (index != -1) {
                    videosTotalDataList.getList().get(index).setProgress(track.getProgress());
                }
            } catch (Exception error) {
                LogUploader.addLog(TAG,
                        error.getMessage());
            }
        }

        /**
         * Builds video rows: title, category, thumbnail and download controls. The download state
         * comes from the item's progress and from the stored status, which is read again on every
         * bind.
         */
        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            Viewholder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.videos_speaches_row_item, null);

                holder = new Viewholder();
                holder.title = view.findViewById(R.id.title);
                holder.desc = view.findViewById(R.id.desc);
                holder.thumbnail = view.findViewById(R.id.thumbnail);
                holder.mainLayout = view.findViewById(R.id.item_layout);
                holder.mDeleteTrack = view.findViewById(R.id.delete_track_playlist);
                holder.mProgressBar = view.findViewById(R.id.progress_view);
                holder.mDownloadedTrackIndicator = view
                        .findViewById(R.id.download_track_indicator);
                holder.pause_download = view.findViewById(R.id.pause_download);
                holder.failed_download = view.findViewById(R.id.download_failed);
                holder.playImage = view.findViewById(R.id.play_image);
                holder.mDownloadTrack = view
                        .findViewById(R.id.download_video);


                if (AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.INSTANCE.setTypeface(holder.desc, null);
                }

                // The delete control is hidden when a row is first created.
                holder.mDeleteTrack.setVisibility(View.GONE);


                view.setTag(holder);

            } else {
                holder = (Viewholder) view.getTag();
            }
            if (holder != null) {
                final TrackItem cItem = videosListData.getList().get(position);
                if (cItem != null) {

                    // As with speeches, the total used for paging is read from each drawn row.
                    if (!videosListData.getList().get(position).toString().isEmpty())
                        if (videosListData.getList().get(position).getTotalCount() != null) {
                            totalCnt = Integer.parseInt(videosListData.getList().get(position).getTotalCount());
                        }
                    // With a category name the title is limited to two lines. Without one it may
                    // take three, and the category text is cleared so a recycled row shows no
                    // stale value.
                    if (cItem.getCategoryName() != null && !cItem.getCategoryName().equalsIgnoreCase("")) {
                        holder.desc.setText(cItem.getCategoryName());
                        holder.title.setMaxLines(2);
                    } else {
                        holder.title.setMaxLines(3);
                        holder.desc.setText("");
                    }
                    holder.title.setText(cItem.getChapterName());
                    String url = cItem.getThumbnail();
                    if (url != null && url.trim().length() > 0) {
                        holder.playImage.setVisibility(View.VISIBLE);

                        try {
                            // Thumbnails are looked up in the cache under the URL's hashCode
                            // first, and ImageLoader fetches them on a miss. Any exception shows
                            // default_icon.
                            Bitmap bitmap = BMPUtil.getBitmapFromPath(context, (url.hashCode() + "$#$id.img.thumb"),
                                    2,
                                    FileDirHandlingUtil.getThumbDir(context));
                            if (bitmap != null) {
                                holder.thumbnail.setImageBitmap(bitmap);
                            } else {
                                RoundedImageView image = holder.thumbnail;
                                imageLoader.DisplayImage(url, image);
                            }
                        } catch (Exception error) {
                            holder.thumbnail.setImageResource(R.drawable.default_icon);
                        }
                    } else {
                        holder.thumbnail.setImageResource(R.drawable.default_icon);
                    }
                    LogUploader.addLog(TAG, "Progress Update : " + cItem.getChapterName() + "   " + cItem.getProgress());


                    int status = ContentProviderManager.getVideoOffStatus(context, cItem.getTrackId());

                    // First pass by progress: a value strictly between 0 and 100 shows the bar and
                    // the pause control, while 0 or 100 hides them. The stored status then
                    // overrides: 3 shows the download button, 1 shows pause and the bar, and 4
                    // shows the failure text with the download button.
                    if (cItem.getProgress() > 0 && cItem.getProgress() < 100) {
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                        holder.mProgressBar.setProgress(cItem.getProgress());
                        holder.mDeleteTrack.setVisibility(View.GONE);
                        holder.pause_download.setVisibility(View.VISIBLE);
                        holder.mDownloadTrack.setVisibility(View.GONE);
                        holder.failed_download.setVisibility(View.GONE);
                    } else {
                        holder.mProgressBar.setProgress(0);
                        holder.mProgressBar.setVisibility(View.GONE);
                        holder.pause_download.setVisibility(View.GONE);
                        holder.failed_download.setVisibility(View.GONE);
                    }

                    if (status == 3) {
                        holder.mProgressBar.setProgress(0);
                        holder.mProgressBar.setVisibility(View.GONE);
                        holder.pause_download.setVisibility(View.GONE);
                        holder.mDownloadTrack.setVisibility(View.VISIBLE);
                    } else if (status == 1) {
                        holder.pause_download.setVisibility(View.VISIBLE);
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                        holder.mDownloadTrack.setVisibility(View.GONE);
                        holder.failed_download.setVisibility(View.GONE);
                    } else if (status == 4) {
                        holder.mProgressBar.setProgress(0);
                        holder.mProgressBar.setVisibility(View.INVISIBLE);
                        holder.pause_download.setVisibility(View.GONE);
                        holder.failed_download.setVisibility(View.VISIBLE);
                        holder.mDownloadTrack.setVisibility(View.VISIBLE);
                    }

                    // Status 2 shows the downloaded indicator only if the file exists at the
                    // track's path. Otherwise, and for every other status except 1, the download
                    // button is shown instead.
                    try {
                        if (status == 2) {
                            if ((cItem.getFilePath() == null || cItem.getFilePath().length() <= 0)) {
                                cItem.setFilePath(FileDirHandlingUtil
                                        .getAudioTrackPath(context,
                                                cItem.getTrackUrl()));
                            }
                            if (FileDirHandlingUtil.isAudioPathExists(context,
                                    cItem)) {
                                holder.mDownloadedTrackIndicator
                                        .setVisibility(View.VISIBLE);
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
                    } catch (Exception error) {
                        LogUploader.addLog(TAG, error.getMessage());
                        holder.mDownloadedTrackIndicator.setVisibility(View.GONE);
                        holder.mDownloadTrack.setVisibility(View.VISIBLE);
                    }
                    holder.mDeleteTrack
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                    // A download starts through startDownloading only with a connection; otherwise
                    // a short toast asks the user to check the internet settings.
                    holder.mDownloadTrack
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (CommonFunctions
                                            .isInternetConnectionAvaliable(
                                                    getActivity(), false)) {
                                        startDownloading(cItem);
                                    } else {
                                        Toast.makeText(getActivity(),
                                                R.string.check_internet_settings,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    // Plays the video URL in PlayerActivity without a transition animation, then
                    // sets the "speaker" entry point and sends a Mixpanel hit.
                    holder.mainLayout
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,
                                            PlayerActivity.class);
                                    intent.putExtra("video_url", cItem.getTrackUrl());
                                    intent.addFlags(
                                            Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    context.startActivity(intent);
                                    CommonSingleton.getInstance().setScreenEntryPoint("speaker");
                                    MixpanelHitsGenericModel model = new MixpanelHitsGenericModel();
                                    model.setSourceType("Video");
                                    model.setCategoryID(categoryID);
                                    model.setSpeakerID(cItem.getSpeakerId() + "");
                                    model.setSourceTypeID(cItem.getTrackId() + "");
                                    model.currentScreen("Speeches");
                                    Util.sendMixpanelEventData(mixpanelAPI, model, VMSConstants.MIXPANEL_KEY_EVENT_HITS);

                                }
                            });

                    // Pausing writes status 3, zeroes the progress in both lists and redraws. The
                    // status-3 branch above then renders the row with a download button again.
                    holder.pause_download
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ContentProviderManager.updateVideoStatus(context, cItem.getTrackId(), 3);
                                    resetDownloadProgress(cItem);
                                    adapterVideos.notifyDataSetChanged();
                                }
                            });

                }
            }


            return view;
        }

    }
}
