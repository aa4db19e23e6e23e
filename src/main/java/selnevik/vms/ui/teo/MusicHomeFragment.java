/*
 * Builds a music home screen of five horizontal lists (categories, speakers, videos, audio tracks
 * and a playlist), each drawn by its own inner BaseAdapter. Each section's fetch method sends a
 * request tagged with a filter action. The reply comes back as a local broadcast that
 * ResultReceiver routes by action to a loadData method, which passes the data to the adapter's
 * setListData and then switches between the list, empty and progress views. Audio and video are
 * paged: skip and limit counters, plus a total count read from the first bound item, decide when a
 * "load more" row is appended. Tapping that row requests the next page. The receiver must be
 * registered and the adapters created before fetchDataFromServer runs, because that method clears
 * every adapter and fires four requests at once.
 */
package selnevik.vms.ui.teo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.analytics.MixpanelHitsGenericModel;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.customviews.RoundedImageView;
import selnevik.vms.customviews.TwoWayView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.CategoryData;
import selnevik.vms.structs.CategoryDataList;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.SpeakerItem;
import selnevik.vms.structs.SpeakersListData;
import selnevik.vms.structs.TrackItem;
import selnevik.vms.structs.TracksListData;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.ui.HomeScreenActivityTEO;
import selnevik.vms.ui.PlayerActivity;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.CommonSingleton;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import targeteveryone.teo.R;

/**
 * Most state lives in package-private and public fields, not locals. The inner adapters, scroll
 * listeners and receiver read and write the same paging counters and lists, so resetting them in
 * one place (fetchDataFromServer or the language-change branch) affects every one of them.
 */
public class MusicHomeFragment extends BaseFragment {
    View screenView = null;
    Dialog dialog = null;
    /**
     * Empty-state labels, one per section. initializeView fills them with "nothing available"
     * strings. The speakers, categories and playlist labels sit inside tappable layouts that retry
     * their own section.
     */
    TextView emptyTextBoxCategories = null, emptyTextBoxSpeakers = null, emptyTextBoxVideos = null, emptyTextBoxPlaylist = null, emptyTextBoxAudios = null;
    /**
     * Horizontal lists, one per section. Only the audio list is null-checked before use, so the
     * layout must contain the other four.
     */
    TwoWayView listViewCategories = null, listViewSpeakers = null, listViewVideos = null, listViewPlaylist = null, listViewAudios = null;
    RelativeLayout emptyViewLayoutCategories = null, emptyViewLayoutSpeakers = null, emptyViewLayoutVideos = null, emptyViewLayoutPlaylist = null, emptyViewLayoutAudios = null;
    /**
     * These are RelativeLayout loading overlays, not ProgressBar widgets. Each loadData method
     * hides its own overlay once data is bound.
     */
    RelativeLayout progressBarCategories, progressBarSpeakers, progressBarVideos, progressBarPlaylist, progressBarAudios;
    TextView headerTitle = null;
    Context context = null;
    /**
     * Used only by the playlist adapter, and only when no cached thumbnail bitmap is found on
     * disk.
     */
    public ImageLoader imageLoader;

    ListAdapterCategories adapterCategories = null;
    ListAdapterSpeakers adapterSpeakers = null;
    ListAdapterVideos adapterVideos = null;
    ListAdapterPlaylist adapterPlaylist = null;
    ListAdapterAudio adapterAudios = null;
    /**
     * Chooses which localized category title the categories adapter shows. Codes 2 to 6 select
     * Norwegian, Swedish, Dutch, German and Spanish. Code 1 and any other value fall back to the
     * English title.
     */
    int languageCode = 1;
    private String TAG = MusicHomeFragment.class.getSimpleName();
    private ResultReceiver mReceiver = null;
    /**
     * Index positions in the inflated options menu. onPrepareOptionsMenu hides the items at
     * positions 0 and 1.
     */
    private int FILTER_MENU_OPTION = 0;
    private int DETAILS_MENU_OPTION = FILTER_MENU_OPTION + 1;
    MixpanelAPI mixpanelAPI;
    /**
     * Offset sent as the first half of the audio "skip,limit" request string. It is reset to 0 on
     * a full reload and set to loadedAudioItems when the load-more row is tapped.
     */
    public int skipAudioNum = 0;
    /**
     * Audio page size, and also the list size at which setListData starts appending a load-more
     * row. With the value 6, the first request sends "0,6".
     */
    public int limitAudioNum = 6;
    /**
     * Total number of audio tracks on the server. It is read once from an item's total count in
     * getView, and it stays 0 until then, which turns off both the removal of the load-more row
     * and the paging on tap.
     */
    public int totalAudioCnt = 0;
    /**
     * Set in getView to getCount() - 1. When the last row is the load-more row, this equals the
     * number of real tracks, and it becomes the next skip value.
     */
    public int loadedAudioItems = 0;
    public int skipVideoNum = 0;
    public int limitVideoNum = 6;
    public int totalVideoCnt = 0;
    public int loadedVideoItems = 0;
    /**
     * One-shot flags. Once a total count has been parsed for videos or audio, getView stops
     * reading it again until a reload sets these back to false.
     */
    public boolean totalVideoCount = false;
    public boolean totalAudioCount = false;

    /**
     * The audio adapter reads and writes these two fragment fields directly. The video adapter
     * uses the two Videos fields below. Clearing them here therefore empties those adapters.
     */
    TracksListData totalDataList = new TracksListData();
    TracksListData listData = new TracksListData();
    TracksListData totalDataListVideos = new TracksListData();
    TracksListData listDataVideos = new TracksListData();
    SwipeRefreshLayout swipeRefreshLayout = null;
    /**
     * Set just before a next-page request. The next getView call that meets a load-more row
     * removes that old row and clears the flag, so the previous page's row does not stay in the
     * middle of the list.
     */
    public boolean removeLoadMoreProgress = false;
    public boolean removeLoadMoreProgressVids = false;
    /**
     * End index last seen by each scroll listener. A refresh is posted only when the end index
     * changes, so staying scrolled at the end does not post a refresh on every scroll callback.
     */
    int preLastAudio = 0;
    int preLastVideo = 0;
    int preLastCat = 0;
    int preLastSpeaker = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored here so the adapters, dialogs and requests can use it. It is null whenever the
        // fragment is not attached.
        context = getActivity();
        imageLoader = new ImageLoader(context);
        getArguments();
        String language = PreferenceUtility.getAppLocalLanguage(context);
        languageCode = PreferenceUtility.getLangaugeIDBasedOnCode(language);
        setHasOptionsMenu(true);
        // Inflated with no parent. The fragment framework attaches the returned view itself.
        screenView = inflater.inflate(R.layout.music_home_layout, null);
        // Registered before any request is sent, so replies to the requests sent below are not
        // missed.
        registerDataReceiver();
        GAAnalytics.addPageViewToGA(context, "MusicHome");
        // initializeView creates the adapters. fetchDataFromServer clears them, so it must run
        // after this call.
        initializeView();
        // With no content language chosen yet, the language screen is opened and no data is
        // fetched. requireNonNull throws if the fragment is detached.
        if (PreferenceUtility.getPrefsForTOApp(Objects.requireNonNull(getActivity()), "pref_key_language_name").isEmpty()) {
            Intent intent = new Intent(getContext(), LanguageSelectionActivity.class);
            intent.putExtra("start", "home");
            startActivity(intent);
        } else {
            // When offline, no request is sent and every section keeps its empty, freshly cleared
            // adapter.
            if (CommonFunctions.isInternetConnectionAvaliable(context, false)) {

                fetchDataFromServer();
            }
        }
        // Assigned after the fetch starts. The click handlers that send analytics read this field
        // at tap time.
        mixpanelAPI = new GAAnalytics().mixpanelApiInstance(getActivity());
        // A static flag consumed on first creation. It is cleared before pending audio downloads
        // start, so later fragment instances do not start them again.
        if (Util.firstTimeLaunchPendingDownload) {
            Util.firstTimeLaunchPendingDownload = false;
            LogUploader.addLog(TAG, "Pending Downloads : Starting pending downloads");
            ContentProviderManager.startPendingDownloads(context.getApplicationContext(), "audio");
        }
        return screenView;
    }

    /**
     * Looks up every section's views, sets fonts and empty texts, attaches the adapters, and wires
     * the retry taps, the touch handling and the scroll listeners. It must run after screenView
     * has been inflated.
     */
    void initializeView() {
        emptyTextBoxCategories = (TextView) screenView.findViewById(R.id.empty_textbox_categories);
        emptyTextBoxSpeakers = (TextView) screenView.findViewById(R.id.empty_textbox_speaker);
        emptyTextBoxVideos = (TextView) screenView.findViewById(R.id.empty_textbox_video);
        emptyTextBoxPlaylist = (TextView) screenView.findViewById(R.id.empty_textbox_playlist);
        emptyTextBoxAudios = (TextView) screenView.findViewById(R.id.empty_textbox_audio);

        listViewCategories = (TwoWayView) screenView.findViewById(R.id.list_categories);
        listViewSpeakers = (TwoWayView) screenView.findViewById(R.id.list_speakers);
        listViewVideos = (TwoWayView) screenView.findViewById(R.id.list_video);
        listViewPlaylist = (TwoWayView) screenView.findViewById(R.id.list_playlist);
        listViewAudios = (TwoWayView) screenView.findViewById(R.id.list_audios);
        // Turns off the overscroll glow or bounce for the audio list only.
        if (listViewAudios != null)
            listViewAudios.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The header title belongs to the host activity's layout, not this fragment's view, so it
        // may be absent. It is null-checked for that reason.
        headerTitle = (TextView) getActivity().findViewById(R.id.header_title);
        if (headerTitle != null) {
            headerTitle.setVisibility(View.VISIBLE);
            headerTitle.setText(getString(R.string.music_home));
        }

        emptyViewLayoutCategories = (RelativeLayout) screenView.findViewById(R.id.empty_view_categories);
        emptyViewLayoutSpeakers = (RelativeLayout) screenView.findViewById(R.id.empty_view_speaker);
        emptyViewLayoutVideos = (RelativeLayout) screenView.findViewById(R.id.empty_view_video);
        emptyViewLayoutPlaylist = (RelativeLayout) screenView.findViewById(R.id.empty_view_playlist);
        emptyViewLayoutAudios = (RelativeLayout) screenView.findViewById(R.id.empty_view_audio);

        progressBarCategories = (RelativeLayout) screenView.findViewById(R.id.loading_progressview_categories);
        progressBarSpeakers = (RelativeLayout) screenView.findViewById(R.id.loading_progressview_speaker);
        progressBarVideos = (RelativeLayout) screenView.findViewById(R.id.loading_progressview_video);
        progressBarPlaylist = (RelativeLayout) screenView.findViewById(R.id.loading_progressview_playlist);
        swipeRefreshLayout = (SwipeRefreshLayout) screenView.findViewById(R.id.swipe_refresh_layout);
        // Pull to refresh reloads the four server-backed sections through fetchDataFromServer, but
        // only when a connection is available.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (CommonFunctions.isInternetConnectionAvaliable(context, false))
                        fetchDataFromServer();
                }
            });
        progressBarAudios = (RelativeLayout) screenView.findViewById(R.id.loading_progressview_audio);

        // Section headings get a bold face and sub-headings a regular face, but only when the app
        // enables custom fonts.
        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBoxCategories, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBoxSpeakers, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBoxVideos, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBoxPlaylist, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBoxAudios, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenView.findViewById(R.id.title_categories), null);
            TypeFaceSettings.INSTANCE.setTypeface((TextView) screenView.findViewById(R.id.title_categories1), null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenView.findViewById(R.id.title_speaker), null);
            TypeFaceSettings.INSTANCE.setTypeface((TextView) screenView.findViewById(R.id.title_speaker1), null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenView.findViewById(R.id.title_video), null);
            TypeFaceSettings.INSTANCE.setTypeface((TextView) screenView.findViewById(R.id.title_video1), null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenView.findViewById(R.id.title_playlist), null);
            TypeFaceSettings.INSTANCE.setTypeface((TextView) screenView.findViewById(R.id.title_playlist1), null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenView.findViewById(R.id.title_audio), null);
            TypeFaceSettings.INSTANCE.setTypeface((TextView) screenView.findViewById(R.id.title_audio1), null);
        }
        adapterCategories = new ListAdapterCategories();
        listViewCategories.setAdapter(adapterCategories);

        adapterSpeakers = new ListAdapterSpeakers();
        listViewSpeakers.setAdapter(adapterSpeakers);

        adapterVideos = new ListAdapterVideos();
        listViewVideos.setAdapter(adapterVideos);

        adapterPlaylist = new ListAdapterPlaylist();
        listViewPlaylist.setAdapter(adapterPlaylist);

        adapterAudios = new ListAdapterAudio();
        if (listViewAudios != null)
            listViewAudios.setAdapter(adapterAudios);
        // The playlist list and its empty label start hidden. loadDataPlaylist reveals one or the
        // other after the first playlist read.
        listViewPlaylist.setVisibility(View.GONE);
        emptyTextBoxSpeakers.setText(R.string.no_speakers_available);
        emptyTextBoxCategories.setText(R.string.no_categories_available);
        emptyTextBoxVideos.setText(R.string.no_videos_available);
        emptyTextBoxPlaylist.setText(R.string.no_playlist_available);
        if (emptyTextBoxAudios != null)
            emptyTextBoxAudios.setText(R.string.no_tracks_available);
        emptyTextBoxPlaylist.setVisibility(View.GONE);

        // Tapping an empty section retries just that section, with the progress dialog shown.
        emptyViewLayoutSpeakers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchDatafromServerSpeakers(true, false);
            }
        });
        emptyViewLayoutCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchDatafromServerCategories(true, false);
            }
        });
        emptyViewLayoutVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchDatafromServerVideos(true, false);
            }
        });
        // The playlist retry uses the get action without a dialog. It reads local playlist data
        // through the broadcast path, not the network.
        emptyViewLayoutPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchDatafromServerPlaylist(false, false, false);
            }
        });
        // The audio retry clears the accumulated list and resets the offset first. setListData
        // appends, so otherwise the new first page would land after stale rows.
        if (emptyViewLayoutAudios != null) {
            emptyViewLayoutAudios.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipAudioNum = 0;
                    listData.getList().clear();
                    loadedAudioItems = 0;
                    fetchDatafromServerAudios(true, false);
                }
            });
        }

        // Returning false lets the list still scroll. Refresh stays off from the first event until
        // ACTION_UP; if an ACTION_CANCEL ends the gesture instead, refresh stays off until a later
        // ACTION_UP on one of these lists or onResume.
        listViewCategories.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Keep pull to refresh disabled while the list is being touched.
                swipeRefreshLayout.setEnabled(false);
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    swipeRefreshLayout.setEnabled(true);
                }
                return false;
            }
        });


        listViewSpeakers.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Keep pull to refresh disabled while the list is being touched.
                swipeRefreshLayout.setEnabled(false);
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    swipeRefreshLayout.setEnabled(true);
                }
                return false;
            }
        });

        if (listViewAudios != null) {
            listViewAudios.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    // Keep pull to refresh disabled while the list is being touched.
                    swipeRefreshLayout.setEnabled(false);
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        swipeRefreshLayout.setEnabled(true);
                    }
                    return false;
                }
            });
        }
        if (listViewVideos != null) {
            listViewVideos.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    // Keep pull to refresh disabled while the list is being touched.
                    swipeRefreshLayout.setEnabled(false);
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        swipeRefreshLayout.setEnabled(true);
                    }
                    return false;
                }
            });
        }
        // Adds the first visible index to the visible count to find the end. For example, first 3
        // and visible 4 give 7, which equals a total of 7 when the last row is on screen. The
        // notify is posted so it runs after the current scroll pass instead of inside it.
        if (listViewAudios != null) {
            listViewAudios.setOnScrollListener(new TwoWayView.OnScrollListener() {

                @Override
                public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int last = visibleItemCount + firstVisibleItem;
                    if (last == totalItemCount) {
                        if (preLastAudio != last) {
                            //to avoid multiple calls for last item
                            Log.e("Audio last item", "last Reached");
                            preLastAudio = last;
                            listViewAudios.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapterAudios.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(TwoWayView view, int scrollState) {

                }
            });
        }
        // Same end-of-list check as the audio list, using preLastVideo so each new end position
        // posts only one refresh.
        if (listViewVideos != null) {
            listViewVideos.setOnScrollListener(new TwoWayView.OnScrollListener() {

                @Override
                public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int last = visibleItemCount + firstVisibleItem;
                    if (last == totalItemCount) {
                        if (preLastVideo != last) {
                            //to avoid multiple calls for last item
                            Log.e("Audio last item", "last Reached");
                            preLastVideo = last;
                            listViewVideos.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapterVideos.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(TwoWayView view, int scrollState) {

                }
            });
        }
        // Same end-of-list check for categories, but it also invalidates the list before the
        // posted notify.
        if (listViewCategories != null) {
            listViewCategories.setOnScrollListener(new TwoWayView.OnScrollListener() {

                @Override
                public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int last = visibleItemCount + firstVisibleItem;
                    if (last == totalItemCount) {
                        if (preLastCat != last) {
                            //to avoid multiple calls for last item
                            Log.e("Audio last item", "last Reached");
                            preLastCat = last;
                            listViewCategories.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listViewCategories != null) {
                                        listViewCategories.invalidate();
                                    }

                                    adapterCategories.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(TwoWayView view, int scrollState) {

                }
            });
        }
        // Same end-of-list check for speakers, tracked by preLastSpeaker.
        if (listViewSpeakers != null) {
            listViewSpeakers.setOnScrollListener(new TwoWayView.OnScrollListener() {

                @Override
                public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int last = visibleItemCount + firstVisibleItem;
                    if (last == totalItemCount) {
                        if (preLastSpeaker != last) {
                            //to avoid multiple calls for last item
                            Log.e("Audio last item", "last Reached");
                            preLastSpeaker = last;
                            listViewSpeakers.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapterSpeakers.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(TwoWayView view, int scrollState) {

                }
            });
        }

    }   // initializeView();


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clearing first drops any items already added by the host or other fragments, so only
        // campaign_list_menu remains.
        menu.clear();
        inflater.inflate(R.menu.campaign_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Assumes the inflated menu has at least two items. getItem throws if index 0 or 1 is
        // missing.
        menu.getItem(FILTER_MENU_OPTION).setVisible(false);
        menu.getItem(DETAILS_MENU_OPTION).setVisible(false);
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The playlist is re-read from the local content provider (argument -1) rather than taken from
     * the response. The response only decides the empty check, and a null response shows the list
     * even when it is empty.
     */
    void loadDataPlaylist(VMSCParsedResponse responseData) {
        TracksListData listDataSpeakers = ContentProviderManager.getPlaylistTracks(context, -1);
        onrefreshComplete(responseData);
        adapterPlaylist.setListData(listDataSpeakers);
        adapterPlaylist.notifyDataSetChanged();
        progressBarPlaylist.setVisibility(View.GONE);
        if (responseData != null)
            setListviewEmptyViewPlaylist(adapterPlaylist.getCount() > 0);
        else
            setListviewEmptyViewPlaylist(true);

    }

    /**
     * @param update           Broadcast the playlist update action instead of the get action
     * @param showProgress     Show the progress dialog
     * @param isFromLaunchPage Not used
     */
    void fetchDatafromServerPlaylist(boolean update, boolean showProgress, boolean isFromLaunchPage) {
        // No network call happens here. A ready-made SUCCESS / NO_ERROR response is broadcast
        // locally, so ResultReceiver handles the playlist exactly like a server reply and ends in
        // loadDataPlaylist.
        if (showProgress)
            UIUtil.showProgressDialog(context, "", "", true, null); //Show progress
        emptyViewLayoutPlaylist.setVisibility(View.GONE);
        progressBarPlaylist.setVisibility(View.VISIBLE);

        // Every synthetic playlist response carries the pull-to-refresh marker, whatever the
        // caller.
        ReferenceId refReqIdCampaigns = new ReferenceId("id.getplaylistmusictracks", new ReferenceId("calledfrompulltorefresh", null));
        VMSCParsedResponse parsedResponse = new VMSCParsedResponse();
        parsedResponse.setReqId(refReqIdCampaigns);
        parsedResponse.setResponseCode(VMSCResponseStatus.SUCCESS);
        parsedResponse.setErrorCode(NetworkStatus.NO_ERROR);
        // Both actions lead to loadDataPlaylist in the receiver. The update action is used after a
        // playlist track is deleted or when a home playlist update is broadcast.
        Intent broadCastIntent = new Intent(update ? "filter.updateplaylisttracks" : "filter.getplaylisttracks");
        Bundle args = new Bundle();
        parsedResponse.setBcSource("VMSCRequestManager");
        args.putParcelable("resultMetaData", parsedResponse);
        broadCastIntent.putExtras(args);
        UtilityFuncsKt.sendLocalBroadcast(context, broadCastIntent);


    }

    /**
     * @param fetch             Show the progress dialog
     * @param fromPullToRefresh Mark the request as coming from pull to refresh
     */
    void fetchDatafromServerSpeakers(boolean fetch, boolean fromPullToRefresh) {
        // Only fetch controls the blocking dialog. The section overlay is always shown and its
        // empty view hidden until the reply arrives.
        if (fetch)
            UIUtil.showProgressDialog(context, "", "", true, null); //Show progress
        emptyViewLayoutSpeakers.setVisibility(View.GONE);
        progressBarSpeakers.setVisibility(View.VISIBLE);
        String prefUniqueId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
        String pullToRefresh = null;
        if (fromPullToRefresh)
            pullToRefresh = "calledfrompulltorefresh";
        // The chain pairs each value with a key name that follows it: "0" then "categoryid", and
        // the unique id then "uniqueRegisteredId". The pull-to-refresh marker is null unless
        // requested. The delete request uses the same value-then-key pattern, and the receiver
        // reads its videoIdData value back with getIdFromRef.
        ReferenceId refReqIdStoreHome = new ReferenceId("id.getmusicspeakers", new ReferenceId("0",
                new ReferenceId("categoryid", new ReferenceId(prefUniqueId, new ReferenceId("uniqueRegisteredId",
                        new ReferenceId(pullToRefresh, null))))));
        // Speakers always request the fixed "0,10" window, in the same skip,limit form as the
        // paged sections. setListData keeps at most 10 rows anyway.
        Util.commonFunctionToCreateTEORequest(context, refReqIdStoreHome, "/GetSpeakersByCategoryId", "filter.getmusicspeakershome", null, "0,10");

    }

    /**
     * Casts the payload to SpeakersListData and replaces the adapter's rows. The empty layout
     * becomes visible when the adapter ends up with no rows.
     */
    void loadDataSpeakers(VMSCParsedResponse responseData) {
        SpeakersListData listDataSpeakers = (SpeakersListData) responseData.getData();
        onrefreshComplete(responseData);
        adapterSpeakers.setListData(listDataSpeakers);
        adapterSpeakers.notifyDataSetChanged();
        progressBarSpeakers.setVisibility(View.GONE);
        if (responseData != null)
            setListviewEmptyViewSpeakers(adapterSpeakers.getCount() > 0);
        else
            setListviewEmptyViewSpeakers(true);

    }

    /**
     * @param fetch             Show the progress dialog and loading view
     * @param fromPullToRefresh Mark the request as coming from pull to refresh
     */
    void fetchDatafromServerVideos(boolean fetch, boolean fromPullToRefresh) {
        if (fetch)
            UIUtil.showProgressDialog(context, "", "", true, null); //Show progress
        // Video and audio fetches null-check their views. When fetch is false (the load-more
        // path), the section overlay stays hidden and the tapped load-more row shows its own
        // spinner instead.
        if (emptyViewLayoutVideos != null)
            emptyViewLayoutVideos.setVisibility(View.GONE);
        if (fetch && progressBarVideos != null)
            progressBarVideos.setVisibility(View.VISIBLE);
        String prefUniqueId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
        String partnerId = PreferenceUtility.getPrefsForTOApp(context, "prefuniquepartnerid");
        String pullToRefresh = null;
        if (fromPullToRefresh)
            pullToRefresh = "calledfrompulltorefresh";
        ReferenceId refReqIdStoreHome = new ReferenceId("id.getmusicvideos", new ReferenceId(prefUniqueId, new ReferenceId("uniqueRegisteredId", new ReferenceId(partnerId, new ReferenceId("partnerIdData", new ReferenceId(pullToRefresh, null))))));
        // Sends the current window as skip,limit. For example, after a first page of 6 and a tap
        // on load more, this becomes "6,6".
        String data = skipVideoNum + "," + limitVideoNum;
        Util.commonFunctionToCreateTEORequest(context, refReqIdStoreHome, "/GetVideoList", "filter.getmusicvideos", null, data);
    }

    /**
     * @param fetch             Show the progress dialog and loading view
     * @param fromPullToRefresh Mark the request as coming from pull to refresh
     */
    void fetchDatafromServerAudios(boolean fetch, boolean fromPullToRefresh) {
        if (fetch)
            UIUtil.showProgressDialog(context, "", "", true, null); //Show progress
        if (emptyViewLayoutAudios != null)
            emptyViewLayoutAudios.setVisibility(View.GONE);
        if (fetch && progressBarAudios != null)
            progressBarAudios.setVisibility(View.VISIBLE);
        String prefUniqueId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
        String partnerId = PreferenceUtility.getPrefsForTOApp(context, "prefuniquepartnerid");
        String pullToRefresh = null;
        if (fromPullToRefresh)
            pullToRefresh = "calledfrompulltorefresh";
        ReferenceId refReqIdStoreHome = new ReferenceId("id.getmusicaudios", new ReferenceId(prefUniqueId, new ReferenceId("uniqueRegisteredId", new ReferenceId(partnerId, new ReferenceId("partnerIdData", new ReferenceId(pullToRefresh, null))))));
        // Sends the audio window in the same skip,limit form as videos, starting at "0,6" after a
        // reset.
        String data = skipAudioNum + "," + limitAudioNum;
        Util.commonFunctionToCreateTEORequest(context, refReqIdStoreHome, "/GetTrackList", "filter.getmusicaudios", null, data);

    }

    /**
     * Unlike speakers and categories, the video adapter appends each page to what is already
     * loaded. The section title's visibility follows the size of this response page alone.
     */
    void loadDataVideos(VMSCParsedResponse responseData) {
        TracksListData listdataSpeakers = (TracksListData) responseData.getData();
        onrefreshComplete(responseData);
        adapterVideos.setListData(listdataSpeakers);
        adapterVideos.notifyDataSetChanged();
        progressBarVideos.setVisibility(View.GONE);
        if (listdataSpeakers.getList().isEmpty()) {
            screenView.findViewById(R.id.title_video).setVisibility(View.GONE);
        } else {
            screenView.findViewById(R.id.title_video).setVisibility(View.VISIBLE);
        }
        if (responseData != null)
            setListviewEmptyViewVideos(adapterVideos.getCount() > 0);
        else
            setListviewEmptyViewVideos(true);
    }

    /**
     * Appends the audio page. The title is hidden whenever this page is empty, and the overlay is
     * hidden after binding.
     */
    void loadDataAudios(VMSCParsedResponse responseData) {
        TracksListData listdataSpeakers = (TracksListData) responseData.getData();
        onrefreshComplete(responseData);
        adapterAudios.setListData(listdataSpeakers);
        adapterAudios.notifyDataSetChanged();

        if (listdataSpeakers.getList().isEmpty()) {
            screenView.findViewById(R.id.title_audio).setVisibility(View.GONE);
        } else {
            screenView.findViewById(R.id.title_audio).setVisibility(View.VISIBLE);
        }
        progressBarAudios.setVisibility(View.GONE);
        if (responseData != null)
            setListviewEmptyViewAudios(adapterAudios.getCount() > 0);
        else
            setListviewEmptyViewAudios(true);
    }

    /**
     * @param fetch             Show the progress dialog
     * @param fromPullToRefresh Mark the request as coming from pull to refresh
     */
    void fetchDatafromServerCategories(boolean fetch, boolean fromPullToRefresh) {
        // Shows the categories overlay and hides its empty view while the fixed "0,10" category
        // request is outstanding.
        if (fetch)
            UIUtil.showProgressDialog(context, "", "", true, null); //Show progress
        emptyViewLayoutCategories.setVisibility(View.GONE);
        progressBarCategories.setVisibility(View.VISIBLE);
        String prefUniqueId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
        String pullToRefresh = null;
        if (fromPullToRefresh)
            pullToRefresh = "calledfrompulltorefresh";
        ReferenceId refReqIdStoreHome = new ReferenceId("id.getmusiccategories", new ReferenceId(prefUniqueId, new ReferenceId("uniqueRegisteredId", new ReferenceId(pullToRefresh, null))));
        Util.commonFunctionToCreateTEORequest(context, refReqIdStoreHome, "/GetCategoryForGoCore", "filter.getmusiccategorieshome", null, "0,10");

    }

    /**
     * Replaces the category rows with up to 10 items plus a load-more row, then shows the empty
     * layout if nothing arrived.
     */
    void loadDataCategories(VMSCParsedResponse responseData) {
        CategoryDataList listdataSpeakers = (CategoryDataList) responseData.getData();
        onrefreshComplete(responseData);
        adapterCategories.setListData(listdataSpeakers);
        adapterCategories.notifyDataSetChanged();

        progressBarCategories.setVisibility(View.GONE);
        if (responseData != null)
            setListviewEmptyViewCategories(adapterCategories.getCount() > 0);
        else
            setListviewEmptyViewCategories(true);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is a nullable Boolean, hence the null check before unboxing. Both language
        // flags are cleared before the reload, so returning to this screen again does not reload a
        // second time.
        if (PreferenceUtility.getPrefsForTOAppBoolean(getActivity(), "pref_key_language_isSet") != null) {
            if (PreferenceUtility.getPrefsForTOAppBoolean(getActivity(), "pref_key_language_isSet")) {
                PreferenceUtility.setPrefsForTOAppBoolean(getActivity(), "pref_key_language_isSet", false);
                PreferenceUtility.setPrefsForTOAppBoolean(getActivity(), "pref_key_language_isSetSpeaker", false);
                fetchDataFromServer();
            }
        }


        // Every adapter is notified so its rows rebind after the screen returns, for example to
        // pick up downloads or state changed elsewhere.
        if (adapterCategories != null)
            adapterCategories.notifyDataSetChanged();
        if (adapterSpeakers != null)
            adapterSpeakers.notifyDataSetChanged();
        if (adapterVideos != null)
            adapterVideos.notifyDataSetChanged();
        if (adapterAudios != null)
            Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                adapterAudios.notifyDataSetChanged();
            });
        // Turns pull to refresh back on, which undoes a touch listener that disabled it without
        // seeing ACTION_UP.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver created in registerDataReceiver. Nulling the field lets a later
        // registerDataReceiver call create and register a fresh one.
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;
    }

    /**
     * Each load path and error path hands its response here. A null response does nothing.
     */
    void onrefreshComplete(VMSCParsedResponse response) {
        if (response != null) {
            ReferenceIdUtil.isIdPresentInRefrenceId(response.getReqId(), "calledfrompulltorefresh");
        }
    }

    /**
     * The previous dialog stored in the field is dismissed before a new one is shown, so at most
     * one information dialog from this method is open. The two-button alert is reused with "yes"
     * hidden and "no" relabelled OK.
     */
    void showInformation(String msg) {
        LogUploader.addLog(TAG, "Campaigns Updated : " + msg);
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.alert_title);
        txtTitle.setText(msg);
        dialog.findViewById(R.id.btn_yes).setVisibility(View.GONE);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_no);
        btnOk.setText(R.string.buttonOK);
        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vclick) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public String getThumbFilter() {
        return "filter.campaignthumdownload";
    }

    /**
     * Runs on the main thread for each registered local broadcast. A content-language change is
     * handled first; then either a home playlist update triggers a playlist re-read, or a response
     * payload is routed by action to its loader.
     */
    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
            try {
                // A content-language change resets all paging state and clears the four lists, then
                // requests all four sections again here. The action then falls
                // through to the code below, where no response branch matches it.
                if (getActivity() instanceof HomeScreenActivityTEO && Objects.requireNonNull(intent.getAction()).equalsIgnoreCase("filter.contentlangselection")) {
                    skipAudioNum = 0;
                    listData.getList().clear();
                    loadedAudioItems = 0;
                    skipVideoNum = 0;
                    listDataVideos.getList().clear();
                    loadedVideoItems = 0;
                    totalVideoCount = false;
                    totalAudioCount = false;
                    totalAudioCnt = 0;
                    totalVideoCnt = 0;
                    preLastAudio = 0;
                    preLastVideo = 0;
                    preLastSpeaker = 0;
                    preLastCat = 0;
                    adapterSpeakers.getListData().getList().clear();
                    adapterCategories.getListData().getListData().clear();
                    adapterVideos.getListData().getList().clear();
                    adapterVideos.notifyDataSetChanged();
                    adapterAudios.getListData().getList().clear();
                    adapterAudios.notifyDataSetChanged();
                    fetchDatafromServerSpeakers(true, false);
                    fetchDatafromServerCategories(true, false);
                    fetchDatafromServerVideos(true, false);
                    fetchDatafromServerAudios(true, false);
                    // An empty flag URL skips the Glide load. A non-empty one is loaded
                    // centre-cropped, with the logo as the placeholder.
                    String flagURL = PreferenceUtility.getPrefsForTOApp(getActivity(), "pref_key_language_flag");
                    if (!flagURL.equalsIgnoreCase("")) {
                        Glide.with(getActivity()).load(flagURL).centerCrop().placeholder(R.drawable.logo).into(button_language_filter);
                    }
                }
                // Location-selection broadcasts are ignored. Every other action, including the
                // language change that has just been handled, continues below.
                if (!intent.getAction().equalsIgnoreCase("filter.locationselection")) {
                    if (intent.getAction().equalsIgnoreCase("filter.updatehomeplaylisttracks")) {
                        fetchDatafromServerPlaylist(true, false, false);
                    } else {
                        // A reply is processed only when it carries a resultMetaData parcelable.
                        // Without one, nothing happens and any progress dialog that is open stays
                        // up.
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            VMSCParsedResponse parsedResponse = extras.getParcelable("resultMetaData");
                            if (parsedResponse != null) {
                                if (intent.getAction().equalsIgnoreCase("filter.getmusicspeakershome")) {
                                    //Speaker List Response Received
                                    UIUtil.cancelProgressDialog(context);
                                    // SUCCESS_WITH_NO_RECORD counts as success, so an empty result
                                    // still reaches the loader and can show the empty state. Any
                                    // error code other than NO_ERROR shows the shared error dialog
                                    // instead.
                                    if (((VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode()) || (VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == parsedResponse.getResponseCode())) && (NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())) {
                                        loadDataSpeakers(parsedResponse);
                                    } else {
                                        onrefreshComplete(parsedResponse);
                                        Util.handleErrorDialogs(context, parsedResponse);
                                    }
                                } else if (intent.getAction().equalsIgnoreCase("filter.getmusiccategorieshome")) {
                                    //Categories List Response Received
                                    UIUtil.cancelProgressDialog(context);
                                    if (((VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode()) || (VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == parsedResponse.getResponseCode())) && (NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())) {
                                        loadDataCategories(parsedResponse);
                                    } else {
                                        onrefreshComplete(parsedResponse);
                                        Util.handleErrorDialogs(context, parsedResponse);
                                    }
                                } else if (intent.getAction().equalsIgnoreCase("filter.getmusicvideos")) {
                                    // The dialog is cancelled before the status check, so it
                                    // closes on both success and error.
                                    UIUtil.cancelProgressDialog(context);
                                    //Videos List Response Received
                                    if (((VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode()) || (VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == parsedResponse.getResponseCode())) && (NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())) {
                                        loadDataVideos(parsedResponse);
                                    } else {
                                        onrefreshComplete(parsedResponse);
                                        Util.handleErrorDialogs(context, parsedResponse);
                                    }
                                } else if (intent.getAction().equalsIgnoreCase("filter.getmusicaudios")) {
                                    UIUtil.cancelProgressDialog(context);
                                    //Tracks List Response Received
                                    if (((VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode()) || (VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == parsedResponse.getResponseCode())) && (NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())) {
                                        loadDataAudios(parsedResponse);
                                    } else {
                                        onrefreshComplete(parsedResponse);
                                        Util.handleErrorDialogs(context, parsedResponse);
                                    }
                                } else if (intent.getAction().equalsIgnoreCase("filter.getplaylisttracks")) {
                                    UIUtil.cancelProgressDialog(context);
                                    //Playlist Response Received
                                    if (((VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode()) || (VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == parsedResponse.getResponseCode())) && (NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())) {
                                        loadDataPlaylist(parsedResponse);
                                    } else {
                                        onrefreshComplete(parsedResponse);
                                        Util.handleErrorDialogs(context, parsedResponse);
                                    }
                                } else if (intent.getAction().equalsIgnoreCase("filter.updateplaylisttracks")) {
                                    UIUtil.cancelProgressDialog(context);
                                    //Playlist Update Received
                                    if (((VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode()) || (VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == parsedResponse.getResponseCode())) && (NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())) {
                                        loadDataPlaylist(parsedResponse);
                                    } else {
                                        onrefreshComplete(parsedResponse);
                                        Util.handleErrorDialogs(context, parsedResponse);
                                    }
                                } else if (intent.getAction().equalsIgnoreCase("filter.deletemusicvideos")) {
                                    UIUtil.cancelProgressDialog(context);
                                    //Video Delete Response Received
                                    if (((VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode()) || (VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == parsedResponse.getResponseCode())) && (NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())) {
                                        // The deleted video's id is read back from the request's
                                        // reference chain under the videoIdData key. A non-numeric
                                        // value throws in parseInt, and the outer catch logs it.
                                        String videoId = ReferenceIdUtil.getIdFromRef(parsedResponse.getReqId(), "videoIdData");
                                        int id = Integer.parseInt(videoId);
                                        // The track is matched by indexOf using a TrackItem built
                                        // from the id alone, and removed from both video lists.
                                        adapterVideos.deleteTrack(new TrackItem(id));
                                    } else {
                                        onrefreshComplete(parsedResponse);
                                        Util.handleErrorDialogs(context, parsedResponse);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed. The rest of that broadcast's handling is
                // skipped, but the receiver stays registered.
                LogUploader.addLog(MusicHomeFragment.this.TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * adapter for audios tab in music home
     */
    class ListAdapterAudio extends BaseAdapter {

        /**
         * Returns the fragment's own totalDataList field, recreating it if it was null. This list
         * receives every full page, including items beyond the first ten.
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
         * Appends at most the first 10 items of a page, then manages the trailing load-more row.
         * With a limit of 6 and no total known yet, a page of 6 becomes 6 items plus the row, 7 in
         * all.
         */
        public void setListData(TracksListData listDataValue) {
            ArrayList<TrackItem> addItems = new ArrayList<TrackItem>(10);
            if (listDataValue == null)
                listDataValue = new TracksListData();
            if (listDataValue.getList().size() >= 10) {
                for (int i = 0; i < 10; i++) {
                    addItems.add(listDataValue.getList().get(i));
                }
            } else {
                addItems.addAll(listDataValue.getList());
            }
            if (!addItems.isEmpty()) {
                listData.getList().addAll(addItems);
                Log.e("listData length", String.valueOf(listData.getList().size()));
                Log.e("listData total cnt", String.valueOf(totalAudioCnt));
                if (listData.getList().size() > limitAudioNum || listData.getList().size() == limitAudioNum)        //to add loadmore item
                {
                    TrackItem cItem = new TrackItem();
                    cItem.setThumbnail("load more");
                    // The row is skipped when size - 1 equals the total. With the old row still in
                    // place, size - 1 counts real items. For example, 6 real items, the old row
                    // and 2 new items give 9, and 9 - 1 = 8 equals a total of 8, so no new row is
                    // added.
                    if (listData.getList().size() - 1 != totalAudioCnt) {
                        listData.getList().add(cItem); //to display load more

                    }
                    if (totalAudioCnt != 0) {
                        // Takes the new sentinel out again when, with it in place, size - 1 is
                        // not below the known total.
                        if (listData.getList().size() - 1 >= totalAudioCnt) {
                            listData.getList().remove(cItem);        //to remove load more
                        }
                    }
                }
            }

            Log.e("loadedAudioItems:  ", String.valueOf(loadedAudioItems));
            // Appends the whole page, not just the first 10 items, so this list can hold more than
            // the visible one.
            totalDataList.getList().addAll(listDataValue.getList());
        }


        /**
         * Returns one view type per row, paired with getItemViewType returning the position. A
         * recycled view therefore only returns to the same position, and a row keeps its own
         * spinner or thumbnail state.
         */
        @Override
        public int getViewTypeCount() {
            if (listData.getList().size() > 0) {
                return listData.getList().size();
            } else {
                return 1;
            }
        }

        @Override
        public int getCount() {
            if (listData != null && listData.getList() != null)
                return listData.getList().size();
            else
                return 0;
        }

        @Override
        public Object getItem(int index) {

            if (listData != null && listData.getList() != null) {
                return listData.getList().get(index);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Binds one audio row. It reads the total count once, shows the load-more row as a
         * load-more icon when it is last, records the loaded count on other rows, and removes the
         * previous page's load-more row after a next-page request.
         */
        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.music_home_row_item, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
                viewHolder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.thumbnail);
                viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                viewHolder.mDeleteTrack = (ImageView) convertView.findViewById(R.id.delete_track_playlist);
                viewHolder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.progress);

                if (AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.INSTANCE.setTypefaceBold(viewHolder.title, null);
                    TypeFaceSettings.INSTANCE.setTypeface(viewHolder.desc, null);
                }
                viewHolder.mDeleteTrack.setVisibility(View.GONE);
                viewHolder.title.setVisibility(View.VISIBLE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A recycled view without a holder tag is returned as is, without binding.
            if (null == viewHolder)
                return convertView;

            final TrackItem cItem = (TrackItem) listData.getList().get(position);
            if (cItem != null) {
                //Set Thumbnails For Music Tracks Item in this Code

                String thumbUrl = cItem.getThumbnail();
                viewHolder.title.setText(cItem.getSpeakerName());
                viewHolder.desc.setText(cItem.getSpeechName());
                // Parses the server total from the first bound item that has a total count. The
                // flag prevents parsing again until a reload resets it.
                if(!totalAudioCount)
                {
                    if(!listData.getList().get(position).toString().isEmpty() && listData.getList().get(position).getTotalCount()!= null)
                    {
                        totalAudioCnt = Integer.parseInt(listData.getList().get(position).getTotalCount());
                        totalAudioCount=true;
                    }
                }

                Log.e("skip pos value", String.valueOf(listData.getList().size()));

                // A load-more row counts as one only in the last position. An earlier row left
                // over from the previous page falls to the else branch and gets the default icon.
                if ((position == listData.getList().size() - 1) && thumbUrl != null && thumbUrl.equalsIgnoreCase("load more")) {
                    viewHolder.thumbnail.setImageResource(R.drawable.load_more);
                } else {
                    viewHolder.thumbnail.setVisibility(View.VISIBLE);
                    viewHolder.mProgressBar.setVisibility(View.GONE);
                    // For 6 tracks plus a load-more row, getCount() is 7, so this stores 6, which
                    // the next tap uses as the skip value.
                    loadedAudioItems = getCount() - 1;
                    Log.e("loadedAudioItems: ", String.valueOf(loadedAudioItems));

                    if (!(thumbUrl == null) && thumbUrl.trim().length() > 0 && !thumbUrl.equalsIgnoreCase("load more")) {
                        Glide.with(Objects.requireNonNull(getActivity())).load(thumbUrl).thumbnail(0.25f).centerCrop().placeholder(R.drawable.default_icon).dontTransform().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).into(viewHolder.thumbnail);

                    } else {
                        viewHolder.thumbnail.setImageResource(R.drawable.default_icon);

                    }
                }
                //Loading more tracks. After getting response, remove the progress bar.
                if (removeLoadMoreProgress && thumbUrl != null && thumbUrl.equalsIgnoreCase("load more")) {
                    // Removes the load-more row at this position from the shared list, so the
                    // previous page's row disappears. The notify is posted because changing data
                    // while a row is being bound would disturb the current layout pass.
                    adapterAudios.getListData().getList().remove(position);
                    listViewAudios.post(() -> adapterAudios.notifyDataSetChanged());
                    viewHolder.thumbnail.setImageResource(R.drawable.load_more);
                    viewHolder.mProgressBar.setVisibility(View.GONE);
                    removeLoadMoreProgress = false;

                }
                ViewHolder finalViewHolder = viewHolder;
                viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vclick) {
                        // The analytics hit is sent before the branch, so load-more taps are also
                        // recorded, with that row's own track id.
                        MixpanelHitsGenericModel mixpanelModel = new MixpanelHitsGenericModel();
                        mixpanelModel.setSourceType("Tracks");
                        mixpanelModel.setSourceTypeID(String.valueOf(cItem.getTrackId()));
                        mixpanelModel.currentScreen("Home");
                        Util.sendMixpanelEventData(mixpanelAPI, mixpanelModel, VMSConstants.MIXPANEL_KEY_EVENT_HITS);
                        CommonSingleton.getInstance().setEntryPointSpeaker(0);

                        if (thumbUrl != null && thumbUrl.equalsIgnoreCase("load more")) {
                            if (totalAudioCnt != 0) {
                                // Requests the next page only while the real item count (size - 1)
                                // is below the server total. For example, 6 items plus the row
                                // with a total of 20 gives a skip of 6.
                                if (adapterAudios.getListData().getList().size() - 1 != totalAudioCnt && adapterAudios.getListData().getList().size() - 1 < totalAudioCnt) {
                                    skipAudioNum = loadedAudioItems;
                                    Log.e("skipAudioNum", String.valueOf(skipAudioNum));
                                    Log.e("Total count", String.valueOf(totalAudioCnt));
                                    updateAudioListviewData();
                                }
                                if (thumbUrl.equalsIgnoreCase("load more")) {
                                    // Swaps the row's thumbnail for its spinner. This only happens
                                    // once a total is known, because it sits inside the non-zero
                                    // total check.
                                    finalViewHolder.thumbnail.setVisibility(View.GONE);
                                    finalViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                                }
                            }


                        } else {
                            // A normal track tap opens the track player with view code 24 and the
                            // speech fields as extras, after setting the screen entry point to
                            // home.
                            Intent intent = new Intent(context, MusicTrackPlayActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.putExtra("whichViewforstore", 24);
                            CommonSingleton.getInstance().setScreenEntryPoint("home");
                            intent.putExtra("speechid", "" + cItem.getSpeechId());
                            intent.putExtra("speechname", cItem.getSpeechName());
                            intent.putExtra("speakername", cItem.getSpeakerName());
                            intent.putExtra("speakerimage", cItem.getSpeakerThumbnail());
                            context.startActivity(intent);
                        }
                    }
                });

                // This delete icon is hidden in audio rows at inflation. If shown, it would remove
                // the id from the local playlist through deleteConfirmation's non-video path.
                viewHolder.mDeleteTrack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteConfirmation(false, cItem.getTrackId());
                    }
                });

            }

            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView desc;
            ImageView mDeleteTrack;
            RoundedImageView thumbnail;
            RelativeLayout mainLayout;
            ProgressBar mProgressBar;
        }
    }


    /**
     * adapter for playlist
     */
    class ListAdapterPlaylist extends BaseAdapter {

        /**
         * These fields shadow the fragment's audio lists of the same names, so the playlist keeps
         * its own separate storage.
         */
        TracksListData totalDataList = new TracksListData();
        TracksListData listData = new TracksListData();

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
         * Replaces both lists with the new rows. Unlike the paged adapters, there is no 10-item
         * cap and no load-more row.
         */
        public void setListData(TracksListData listDataValue) {
            if (listDataValue == null)
                listDataValue = new TracksListData();
            listData.getList().clear();
            listData.getList().addAll(listDataValue.getList());
            totalDataList.getList().clear();
            totalDataList.getList().addAll(listDataValue.getList());
        }

        @Override
        public int getCount() {
            if (listData != null && listData.getList() != null)
                return listData.getList().size();
            else
                return 0;
        }

        @Override
        public Object getItem(int index) {

            if (listData != null && listData.getList() != null) {
                return listData.getList().get(index);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.music_home_row_item, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
                viewHolder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.thumbnail);
                viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                viewHolder.mDeleteTrack = (ImageView) convertView.findViewById(R.id.delete_track_playlist);

                if (AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.INSTANCE.setTypefaceBold(viewHolder.title, null);
                    TypeFaceSettings.INSTANCE.setTypeface(viewHolder.desc, null);
                }
                viewHolder.mDeleteTrack.setVisibility(View.VISIBLE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (null == viewHolder)
                return convertView;

            // Playlist rows show the speech name as the title and the speaker name as the
            // description, the reverse of audio rows.
            final TrackItem cItem = (TrackItem) listData.getList().get(position);
            if (cItem != null) {
                //Set Thumbnails For Music Tracks Item in this Code
                viewHolder.title.setText(cItem.getSpeechName());
                viewHolder.desc.setText(cItem.getSpeakerName());
                String thumbUrl = cItem.getSpeakerThumbnail();

                if (!(thumbUrl == null) && thumbUrl.trim().length() > 0) {
                    try {
                        // Tries a cached bitmap first, named from the URL's hashCode in the app's
                        // thumbnail directory. When it is missing, the image loader fetches the
                        // URL. Any exception falls back to the default icon.
                        Bitmap bitmap = BMPUtil.getBitmapFromPath(context, thumbUrl.hashCode() + "$#$id.img.thumb", 2, FileDirHandlingUtil.getThumbDir(context));
                        if (bitmap != null) {
                            viewHolder.thumbnail.setImageBitmap(bitmap);
                        } else {
                            RoundedImageView roundedImageView = viewHolder.thumbnail;
                            imageLoader.DisplayImage(thumbUrl, roundedImageView);
                        }

                    } catch (Exception ne) {
                        viewHolder.thumbnail.setImageResource(R.drawable.default_icon);
                    }

                } else {
                    viewHolder.thumbnail.setImageResource(R.drawable.default_icon);

                }

                viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vclick) {
                        // Passes the whole track item as a parcelable extra with view code 26,
                        // rather than the separate speech fields the audio tap sends.
                        Intent intent = new Intent(context, MusicTrackPlayActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("playtrackData", cItem);
                        intent.putExtra("whichViewforstore", 26);
                        context.startActivity(intent);
                    }
                });

                // Playlist rows show their delete icon. Confirming removes the track locally, then
                // re-reads the playlist through the update broadcast.
                viewHolder.mDeleteTrack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteConfirmation(false, cItem.getTrackId());

                    }
                });


            }

            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView desc;
            ImageView mDeleteTrack;
            RoundedImageView thumbnail;
            RelativeLayout mainLayout;
        }
    }


    /**
     * adapter for video tab in music home
     */
    class ListAdapterVideos extends BaseAdapter {

        /**
         * Returns the fragment's totalDataListVideos field, recreating it if null. It accumulates
         * every full video page.
         */
        public TracksListData getTotalListData() {
            if (totalDataListVideos == null)
                totalDataListVideos = new TracksListData();
            return totalDataListVideos;
        }

        public TracksListData getListData() {
            if (listDataVideos == null)
                listDataVideos = new TracksListData();
            return listDataVideos;
        }

        /**
         * Same append-and-load-more logic as the audio adapter, but driven by limitVideoNum,
         * totalVideoCnt and listDataVideos.
         */
        public void setListData(TracksListData listDataValue) {
            ArrayList<TrackItem> addItems = new ArrayList<TrackItem>(10);
            if (listDataValue == null)
                listDataValue = new TracksListData();
            if (listDataValue.getList().size() >= 10) {
                for (int i = 0; i < 10; i++) {
                    addItems.add(listDataValue.getList().get(i));
                }
            } else {
                addItems.addAll(listDataValue.getList());
            }
            if (!addItems.isEmpty()) {
                listDataVideos.getList().addAll(addItems);
                if (listDataVideos.getList().size() > limitVideoNum || listDataVideos.getList().size() == limitVideoNum)        //to add loadmore item
                {
                    TrackItem cItem = new TrackItem();
                    cItem.setThumbnail("load more");
                    if (listDataVideos.getList().size() - 1 != totalVideoCnt) {
                        listDataVideos.getList().add(cItem); //to dispaly load more
                    }
                    if (totalVideoCnt != 0) {
                        if (listDataVideos.getList().size() - 1 >= totalVideoCnt) {
                            listDataVideos.getList().remove(cItem);        //to remove load more
                        }
                    }
                }
            }

            totalDataListVideos.getList().addAll(listDataValue.getList());
        }


        /**
         * Removes the matching video from the visible and accumulated lists separately. A failure
         * in one removal is logged and does not stop the other. Afterwards, a now-empty list is
         * hidden without showing an empty layout.
         */
        void deleteTrack(TrackItem cItem) {
            int index = listDataVideos.indexOf(cItem);
            if (index != -1) {
                try {
                    listDataVideos.getList().remove(index);
                } catch (Exception e) {
                    LogUploader.addLog(TAG, e.getMessage());
                }
            }

            index = totalDataListVideos.indexOf(cItem);
            if (index != -1) {
                try {
                    totalDataListVideos.getList().remove(index);
                } catch (Exception e) {
                    LogUploader.addLog(TAG, e.getMessage());
                }
            }
            adapterVideos.notifyDataSetChanged();
            setListviewEmptyViewVideos(adapterVideos.getCount() > 0);
        }

        @Override
        public int getCount() {
            if (listDataVideos != null && listDataVideos.getList() != null)
                return listDataVideos.getList().size();
            else
                return 0;
        }

        @Override
        public Object getItem(int index) {

            if (listDataVideos != null && listDataVideos.getList() != null) {
                return listDataVideos.getList().get(index);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Binds one video row. Unlike the audio adapter, it removes the old load-more row before
         * binding the title, then shows the play overlay only for rows with a real thumbnail.
         */
        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.music_home_row_item, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
                viewHolder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.thumbnail);
                viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                viewHolder.mDeleteTrack = (ImageView) convertView.findViewById(R.id.delete_track_playlist);
                viewHolder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.progress);
                viewHolder.playImage = (ImageView) convertView.findViewById(R.id.play_image);

                if (AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.INSTANCE.setTypefaceBold(viewHolder.title, null);
                    TypeFaceSettings.INSTANCE.setTypeface(viewHolder.desc, null);
                }

                viewHolder.mDeleteTrack.setVisibility(View.GONE);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (null == viewHolder)
                return convertView;

            final TrackItem cItem = (TrackItem) listDataVideos.getList().get(position);
            if (cItem != null) {

                //Set Thumbnails For Music Videos Item in this Code

                String thumbUrl = cItem.getThumbnail();

                //Loading more videos. After getting response, remove the progress bar.
                if (removeLoadMoreProgressVids && thumbUrl != null && thumbUrl.equalsIgnoreCase("load more")) {
                    Log.e("I am here", "loading more");
                    adapterVideos.getListData().getList().remove(position);
                    listViewVideos.post(() -> adapterVideos.notifyDataSetChanged());
                    viewHolder.thumbnail.setImageResource(R.drawable.load_more);
                    viewHolder.mProgressBar.setVisibility(View.GONE);
                    removeLoadMoreProgressVids = false;
                    Log.e("index", String.valueOf(loadedVideoItems));
                    Log.e("position", String.valueOf(position));
                }
                viewHolder.title.setText(cItem.getSpeakerName());
                viewHolder.desc.setText(cItem.getChapterName());

                if(!totalVideoCount)
                {
                    // Reads the video total once, the same way the audio adapter reads its total.
                    if(!listDataVideos.getList().get(position).toString().isEmpty() && listDataVideos.getList().get(position).getTotalCount()!= null)
                    {
                        totalVideoCnt = Integer.parseInt(listDataVideos.getList().get(position).getTotalCount());
                        Log.e("totalVideoCnt",String.valueOf(totalVideoCnt));
                        totalVideoCount=true;
                    }
                }

                // The last-position load-more row gets the load-more icon and no play overlay.
                if ((position == listDataVideos.getList().size() - 1) && thumbUrl != null && thumbUrl.equalsIgnoreCase("load more")) {
                    viewHolder.thumbnail.setImageResource(R.drawable.load_more);
                    viewHolder.playImage.setVisibility(View.GONE);
                } else {
                    viewHolder.thumbnail.setVisibility(View.VISIBLE);
                    viewHolder.mProgressBar.setVisibility(View.GONE);
                    // For 6 videos plus the load-more row this stores 6, the skip value used by
                    // the next tap.
                    loadedVideoItems = getCount() - 1; //to set the load more index
                    Log.e("loadedVideoItems: ", String.valueOf(loadedVideoItems));

                    if (!(thumbUrl == null) && thumbUrl.trim().length() > 0 && !thumbUrl.equalsIgnoreCase("load more")) {
                        Glide.with(Objects.requireNonNull(getActivity())).load(thumbUrl).thumbnail(0.25f).centerCrop().placeholder(R.drawable.default_icon).dontTransform().into(viewHolder.thumbnail);
                        viewHolder.playImage.setVisibility(View.VISIBLE);

                    } else {
                        viewHolder.thumbnail.setImageResource(R.drawable.default_icon);
                        viewHolder.playImage.setVisibility(View.GONE);

                    }

                }


                viewHolder.mDeleteTrack.setOnClickListener(view -> {
                    deleteConfirmation(true, cItem.getTrackId());
                });
                viewHolder.mainLayout.setOnClickListener(view -> {
                    MixpanelHitsGenericModel mixpanelModel = new MixpanelHitsGenericModel();
                    mixpanelModel.setSourceType("Video");
                    mixpanelModel.setSourceTypeID(String.valueOf(cItem.getTrackId()));
                    mixpanelModel.currentScreen("Home");
                    Util.sendMixpanelEventData(mixpanelAPI, mixpanelModel, VMSConstants.MIXPANEL_KEY_EVENT_HITS);
                    CommonSingleton.getInstance().setEntryPointSpeaker(0);
                    // Unlike audio, the spinner replaces the thumbnail on any load-more tap, even
                    // while the total is still 0 and no request is sent.
                    if (thumbUrl != null && thumbUrl.equalsIgnoreCase("load more")) {
                        if (totalVideoCnt != 0) {
                            if (adapterVideos.getListData().getList().size() - 1 != totalVideoCnt && adapterVideos.getListData().getList().size() - 1 < totalVideoCnt) {
                                skipVideoNum = loadedVideoItems;
                                Log.e("skipAudioNum", String.valueOf(skipAudioNum));
                                updateVideoListviewData();
                            }
                        }
                        Log.e("total count", String.valueOf(totalAudioCnt));
                        if (thumbUrl.equalsIgnoreCase("load more")) {
                            Log.e("I am here", "on click");
                            viewHolder.thumbnail.setVisibility(View.GONE);
                            viewHolder.mProgressBar.setVisibility(View.VISIBLE);

                        }
                    } else {
                        // A normal video tap opens the player with only the track URL as an extra.
                        Intent intent = new Intent(context, PlayerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtra("video_url", cItem.getTrackUrl());
                        context.startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView desc;
            RoundedImageView thumbnail;
            ImageView mDeleteTrack;
            RelativeLayout mainLayout;
            ProgressBar mProgressBar;
            ImageView playImage;
        }
    }






     /* Method  to fetch and display  record item as a load more progress bar */

    private void updateVideoListviewData() {
        // The flag must be set before the request so the next bind of a load-more row removes it.
        // fetch=false keeps the blocking dialog and section overlay away during paging.
        removeLoadMoreProgressVids = true;
        fetchDatafromServerVideos(false, false);
    }

    /* Method  to fetch and display  record item as a load more progress bar */

    private void updateAudioListviewData() {
        // Same two-step paging for audio: set the removal flag, then request the window starting
        // at skipAudioNum.
        removeLoadMoreProgress = true;
        fetchDatafromServerAudios(false, false);
    }


    /**
     * adapter for Speakers tab in music home
     */
    class ListAdapterSpeakers extends BaseAdapter {

        private SpeakersListData totalDataList = new SpeakersListData();
        private SpeakersListData listData = new SpeakersListData();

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
         * Replaces the rows with up to 10 speakers and always adds a load-more row after a
         * non-empty page. The full page goes into totalDataList.
         */
        public void setListData(SpeakersListData listDataValue) {
            ArrayList<SpeakerItem> addItems = new ArrayList<SpeakerItem>(10);
            if (listDataValue == null)
                listDataValue = new SpeakersListData();
            listData.getList().clear();
            if (listDataValue.getList().size() >= 10) {
                for (int i = 0; i < 10; i++) {
                    addItems.add(listDataValue.getList().get(i));
                }
            } else {
                addItems.addAll(listDataValue.getList());
            }
            if (!addItems.isEmpty()) {
                listData.getList().addAll(addItems);
                Log.e("speakers size is: ", String.valueOf(listDataValue.getList().size()));
                SpeakerItem cItem = new SpeakerItem();
                cItem.setSpeakerThumbnail("load more");
                listData.getList().add(cItem);

            }
            totalDataList.getList().clear();
            totalDataList.getList().addAll(listDataValue.getList());
        }

        @Override
        public int getCount() {
            if (listData != null && listData.getList() != null)
                return listData.getList().size();
            else
                return 0;
        }

        @Override
        public Object getItem(int index) {

            if (listData != null && listData.getList() != null) {
                return listData.getList().get(index);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.music_home_row_item, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
                viewHolder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.thumbnail);
                viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);

                if (AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.INSTANCE.setTypefaceBold(viewHolder.title, null);
                    TypeFaceSettings.INSTANCE.setTypeface(viewHolder.desc, null);
                }
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (null == viewHolder)
                return convertView;

            final SpeakerItem cItem = (SpeakerItem) listData.getList().get(position);
            if (cItem != null) {
                //Set Thumbnails For Speaker Item in this Code
                viewHolder.title.setText(cItem.getSpeakerName());
                viewHolder.desc.setText(cItem.getSpeakerDesc());
                String thumbUrl = cItem.getSpeakerThumbnail();

                if ((position == listData.getList().size() - 1) && thumbUrl != null && thumbUrl.equalsIgnoreCase("load more")) {
                    viewHolder.thumbnail.setImageResource(R.drawable.load_more);
                } else {
                    if (!(thumbUrl == null) && thumbUrl.trim().length() > 0 && !thumbUrl.equalsIgnoreCase("load more")) {
                        Glide.with(Objects.requireNonNull(getActivity())).load(thumbUrl).thumbnail(0.25f).centerCrop().placeholder(R.drawable.default_icon).dontTransform().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.thumbnail);
                    } else {
                        viewHolder.thumbnail.setImageResource(R.drawable.default_icon);
                    }
                }

                viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vclick) {
                        CommonSingleton.getInstance().setEntryPointSpeaker(0);
                        // The load-more row opens the full speaker list. Its counts come from the
                        // placeholder item itself, not from a real speaker.
                        if (thumbUrl != null && thumbUrl.equalsIgnoreCase("load more")) {

                            Intent intent = new Intent(context, SpeakerMaskActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.putExtra("SpeechCount", cItem.getSpeechCount());
                            intent.putExtra("VideoCount", cItem.getVideoCount());
                            context.startActivity(intent);
                        } else {
                            MixpanelHitsGenericModel mixpanelModel = new MixpanelHitsGenericModel();
                            mixpanelModel.setSourceType("Speaker");
                            mixpanelModel.setCategoryID(String.valueOf(cItem.getCategoryId()));
                            mixpanelModel.setSpeakerID(String.valueOf(cItem.getSpeakerId()));
                            mixpanelModel.setSourceTypeID(String.valueOf(cItem.getSpeakerId()));
                            mixpanelModel.currentScreen("Home");
                            Util.sendMixpanelEventData(mixpanelAPI, mixpanelModel, VMSConstants.MIXPANEL_KEY_EVENT_HITS);
                            // A real speaker opens the store detail screen with view code 23 and
                            // the speaker's fields, after an analytics hit with its category and
                            // speaker ids.
                            Intent intent = new Intent(context, LaunchFromStoreDetailActivity.class);
                            intent.putExtra("whichViewforstore", 23);
                            intent.putExtra("speakerid", "" + cItem.getSpeakerId());
                            intent.putExtra("speakername", cItem.getSpeakerName());
                            intent.putExtra("speakerdesc", cItem.getSpeakerDesc());
                            intent.putExtra("speakerimage", cItem.getSpeakerThumbnail());
                            intent.putExtra("SpeechCount", cItem.getSpeechCount());
                            intent.putExtra("VideoCount", cItem.getVideoCount());
                            context.startActivity(intent);
                        }

                    }
                });

            }


            return convertView;
        }

        /**
         * Rebuilds the visible rows from totalDataList, keeping speakers whose name contains the
         * lower-cased term. An empty term restores every speaker, without the load-more row. If an
         * exception occurs partway, the matches found so far are kept and the error is logged.
         */
        public void filter(String searchterm) {
            String textSearch = searchterm.toLowerCase(Locale.getDefault());
            try {

                listData.getList().clear();
                if (textSearch.length() == 0) {
                    listData.getList().addAll(totalDataList.getList());
                } else {
                    for (SpeakerItem camp : totalDataList.getList()) {
                        if (camp.getSpeakerName().toLowerCase(Locale.getDefault()).contains(textSearch)) {
                            listData.getList().add(camp);
                        }
                    }
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
            notifyDataSetChanged();
            setListviewEmptyViewSpeakers(adapterSpeakers.getCount() > 0);
        }

        class ViewHolder {
            TextView title;
            TextView desc;
            RoundedImageView thumbnail;
            RelativeLayout mainLayout;
        }
    }


    /**
     * adapter for category tab in music home
     */
    class ListAdapterCategories extends BaseAdapter {

        private CategoryDataList totalDataList = new CategoryDataList();
        private CategoryDataList listData = new CategoryDataList();

        public CategoryDataList getTotalListData() {
            if (totalDataList == null)
                totalDataList = new CategoryDataList();
            return totalDataList;
        }

        public CategoryDataList getListData() {
            if (listData == null)
                listData = new CategoryDataList();
            return listData;
        }

        /**
         * Replaces the rows with up to 10 categories plus a trailing load-more row. Note that
         * getListData(), not getList(), holds the items for this type.
         */
        public void setListData(CategoryDataList listDataValue) {
            ArrayList<CategoryData> addItems = new ArrayList<CategoryData>(10);
            if (listDataValue == null)
                listDataValue = new CategoryDataList();
            listData.getListData().clear();
            if (listDataValue.getListData().size() >= 10) {
                for (int i = 0; i < 10; i++) {
                    addItems.add(listDataValue.getListData().get(i));
                }
            } else {
                addItems.addAll(listDataValue.getListData());
            }
            if (!addItems.isEmpty()) {
                listData.getListData().addAll(addItems);
                Log.e("categories size is: ", String.valueOf(listDataValue.getListData().size()));
                CategoryData cItem = new CategoryData();
                cItem.setThumbnail("load more");
                listData.getListData().add(cItem);
            }
            totalDataList.getListData().clear();
            totalDataList.getListData().addAll(listDataValue.getListData());
        }

        @Override
        public int getCount() {
            if (listData != null && listData.getListData() != null)
                return listData.getListData().size();
            else
                return 0;
        }

        @Override
        public Object getItem(int index) {

            if (listData != null && listData.getListData() != null) {
                return listData.getListData().get(index);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.music_home_row_item, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
                viewHolder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.thumbnail);
                viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                // Category rows have no description line, so it is hidden once when the row is
                // inflated.
                viewHolder.desc.setVisibility(View.GONE);

                if (AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.INSTANCE.setTypefaceBold(viewHolder.title, null);
                    TypeFaceSettings.INSTANCE.setTypeface(viewHolder.desc, null);
                }
                viewHolder.thumbnail.setImageResource(R.drawable.default_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (null == viewHolder)
                return convertView;

            final CategoryData cItem = (CategoryData) listData.getListData().get(position);
            if (cItem != null) {
                //Set Thumbnails For Category Item in this Code
                String thumbUrl = cItem.getThumbnail();
                Log.e("thumbnails", String.valueOf(thumbUrl));

                if ((position == listData.getListData().size() - 1) && thumbUrl != null && thumbUrl.equalsIgnoreCase("load more")) {
                    viewHolder.thumbnail.setImageResource(R.drawable.load_more);
                } else {
                    if (!(thumbUrl == null) && thumbUrl.trim().length() > 0 && !thumbUrl.equalsIgnoreCase("load more")) {
                        Glide.with(Objects.requireNonNull(getActivity())).load(thumbUrl).thumbnail(0.25f).centerCrop().placeholder(R.drawable.default_icon).dontTransform().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.thumbnail);
                    } else {
                        viewHolder.thumbnail.setImageResource(R.drawable.default_icon);
                    }
                }

                // Picks the title for languageCode. An empty or blank localized title falls back
                // to English. For example, code 3 with an empty Swedish title shows the English
                // one.
                String dataToShow = "";
                switch (languageCode) {
                    case 1:
                        dataToShow = cItem.getTitle_english();
                        break;

                    case 2:
                        dataToShow = cItem.getTitle_norwegian();
                        break;

                    case 3:
                        dataToShow = cItem.getTitle_swedish();
                        break;

                    case 4:
                        dataToShow = cItem.getTitle_dutch();
                        break;

                    case 5:
                        dataToShow = cItem.getTitle_german();
                        break;

                    case 6:
                        dataToShow = cItem.getTitle_spanish();
                        break;
                    default:
                        dataToShow = cItem.getTitle_english();
                        break;
                }
                if (dataToShow == null || dataToShow.trim().length() <= 0)
                    dataToShow = cItem.getTitle_english();
                viewHolder.title.setText(dataToShow);


                viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vclick) {
                        // Both branches set the speaker entry point to 1 before leaving. The
                        // load-more row opens the full category screen with no extras.
                        if (thumbUrl != null && thumbUrl.equalsIgnoreCase("load more")) {
                            CommonSingleton.getInstance().setEntryPointSpeaker(1);
                            Log.d("entry point category", String.valueOf(CommonSingleton.getInstance().getEntryPointSpeaker()));
                            Intent intent = new Intent(context, CategoryMaskActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            context.startActivity(intent);
                        } else {
                            MixpanelHitsGenericModel mixpanelModel = new MixpanelHitsGenericModel();
                            mixpanelModel.setSourceType("Category");
                            mixpanelModel.setCategoryID(String.valueOf(cItem.getCatId()));
                            mixpanelModel.setSourceTypeID(String.valueOf(cItem.getCatId()));
                            mixpanelModel.currentScreen("Home");
                            Util.sendMixpanelEventData(mixpanelAPI, mixpanelModel, VMSConstants.MIXPANEL_KEY_EVENT_HITS);
                            CommonSingleton.getInstance().setEntryPointSpeaker(1);
                            Log.d("entry point category", String.valueOf(CommonSingleton.getInstance().getEntryPointSpeaker()));
                            // Always passes the English title as the category name, whatever
                            // language is shown on the row.
                            Intent intent = new Intent(context, LaunchFromStoreDetailActivity.class);
                            intent.putExtra("whichViewforstore", 22);
                            intent.putExtra("categoryid", "" + cItem.getCatId());
                            intent.putExtra("categoryname", "" + cItem.getTitle_english());
                            context.startActivity(intent);
                        }

                    }
                });

            }

            return convertView;
        }

        /**
         * Filters on the English title only, so a search typed in the displayed language may not
         * match a translated title.
         */
        public void filter(String searchterm) {
            String textSearch = searchterm.toLowerCase(Locale.getDefault());
            try {

                listData.getListData().clear();
                if (textSearch.length() == 0) {
                    listData.getListData().addAll(totalDataList.getListData());
                } else {
                    for (CategoryData camp : totalDataList.getListData()) {
                        if (camp.getTitle_english().toLowerCase(Locale.getDefault()).contains(textSearch)) {
                            listData.getListData().add(camp);
                        }
                    }
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
            notifyDataSetChanged();
            setListviewEmptyViewCategories(adapterCategories.getCount() > 0);
        }

        class ViewHolder {
            TextView title;
            TextView desc;
            RoundedImageView thumbnail;
            RelativeLayout mainLayout;

        }
    }

    /**
     * Video and audio never show an empty layout. With no rows, the whole list is hidden and the
     * heading is handled by the loader.
     */
    void setListviewEmptyViewVideos(boolean hasItems) {
        listViewVideos.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        emptyViewLayoutVideos.setVisibility(View.GONE);
    }

    void setListviewEmptyViewAudios(boolean hasItems) {
        listViewAudios.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        emptyViewLayoutAudios.setVisibility(View.GONE);
    }

    /**
     * Speakers, categories and playlist show their tappable empty layout when there are no rows,
     * which gives a way to retry.
     */
    void setListviewEmptyViewSpeakers(boolean hasItems) {
        listViewSpeakers.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        emptyViewLayoutSpeakers.setVisibility(hasItems ? View.GONE : View.VISIBLE);
    }

    void setListviewEmptyViewCategories(boolean hasItems) {
        listViewCategories.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        emptyViewLayoutCategories.setVisibility(hasItems ? View.GONE : View.VISIBLE);
    }

    void setListviewEmptyViewPlaylist(boolean hasItems) {
        listViewPlaylist.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        emptyViewLayoutPlaylist.setVisibility(hasItems ? View.GONE : View.VISIBLE);
    }

    /**
     * This local dialog shadows the fragment's dialog field, so it is not dismissed by
     * showInformation. Videos are deleted on the server and the reply arrives as a
     * deletemusicvideos broadcast. Other ids are removed from the local playlist and re-read.
     */
    void deleteConfirmation(boolean isVideo, int id) {
        Dialog dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (isVideo)
            ((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.confirmartion_for_delete_video);
        else
            ((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.confirmartion_for_delete_audio);
        ((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.yes);
        ((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.no);

        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vclick) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vclick) {
                dialog.dismiss();
                if (isVideo) {
                    UIUtil.showProgressDialog(context, "", "", true, null); //Show progress
                    String prefUniqueId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
                    String partnerId = PreferenceUtility.getPrefsForTOApp(context, "prefuniquepartnerid");
                    // The id is stored under the videoIdData key, the value the receiver reads
                    // back to remove the row after a successful delete.
                    ReferenceId refReqIdStoreHome = new ReferenceId("id.deletemusicvideos", new ReferenceId(prefUniqueId, new ReferenceId("uniqueRegisteredId", new ReferenceId(partnerId, new ReferenceId("partnerIdData", new ReferenceId("" + id, new ReferenceId("videoIdData", null)))))));
                    Util.commonFunctionToCreateTEORequest(context, refReqIdStoreHome, "/DeleteVimeoVideoByPartnerId", "filter.deletemusicvideos", null, null);
                } else {
                    UIUtil.showProgressDialog(context, "", "", true, null); //Show progress
                    ContentProviderManager.deletePlayListTrack(context, id);
                    // The progress dialog shown above is cancelled when the receiver handles the
                    // resulting updateplaylisttracks broadcast.
                    fetchDatafromServerPlaylist(true, false, false);
                }
            }
        });
        dialog.show();
    }

    /*
     * Common method written to do api calls
     * */
    public void fetchDataFromServer() {
        // Resets every paging counter, flag and end index, then clears all four server-backed
        // adapters. This has to happen before the requests below, because the audio and video
        // adapters append pages.
        skipAudioNum = 0;
        listData.getList().clear();
        loadedAudioItems = 0;
        skipVideoNum = 0;
        listDataVideos.getList().clear();
        loadedVideoItems = 0;
        totalVideoCount = false;
        totalAudioCount = false;
        totalAudioCnt = 0;
        totalVideoCnt = 0;
        preLastAudio = 0;
        preLastVideo = 0;
        preLastSpeaker = 0;
        preLastCat = 0;
        adapterSpeakers.getListData().getList().clear();
        adapterSpeakers.notifyDataSetChanged();
        adapterCategories.getListData().getListData().clear();
        adapterCategories.notifyDataSetChanged();
        adapterVideos.getListData().getList().clear();
        adapterVideos.notifyDataSetChanged();
        adapterAudios.getListData().getList().clear();
        adapterAudios.notifyDataSetChanged();
        // Four requests are sent at once, each with the blocking dialog. The first reply's handler
        // cancels the dialog. The playlist is not reloaded here.
        fetchDatafromServerSpeakers(true, false);
        fetchDatafromServerCategories(true, false);
        fetchDatafromServerVideos(true, false);
        fetchDatafromServerAudios(true, false);
        // The refresh spinner stops as soon as the requests are sent, not when their replies
        // arrive.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void registerDataReceiver() {
        // Registers only once per receiver instance. It listens for nine actions: the five section
        // replies, playlist get and update, home playlist update, and content-language change.
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("filter.getmusicspeakershome");
            filter.addAction("filter.getmusiccategorieshome");
            filter.addAction("filter.getmusicvideos");
            filter.addAction("filter.getplaylisttracks");
            filter.addAction("filter.updateplaylisttracks");
            filter.addAction("filter.updatehomeplaylisttracks");
            filter.addAction("filter.deletemusicvideos");
            filter.addAction("filter.contentlangselection");
            filter.addAction("filter.getmusicaudios");
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
        }
    }

}
