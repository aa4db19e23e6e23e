/*
 * Forwards screen views and user events to Firebase Analytics and prepares Mixpanel properties,
 * all gated by ApplicationStartPoint.isGAEnabled(). startGATracking fills a shared static
 * GAAnalytics with the Firebase and Mixpanel clients. addPageViewToGA and addEventToGA then hand
 * their strings to AsyncTasks whose doInBackground reads that shared object off the UI thread. The
 * Firebase branch runs only where AppBasedFunctions.isTOApps() holds, and the Mixpanel branch only
 * where isMixpanelAvailable() holds. In TO apps startGATracking must run before either helper,
 * because the tasks use gaAnalyticsObject.mFirebaseAnalytics without a null check.
 */
package selnevik.vms.analytics;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import selnevik.vms.core.ApplicationStartPoint;
import selnevik.vms.log.LogUploader;
import selnevik.vms.util.AppBasedFunctions;

import org.json.JSONObject;

/**
 * Handle MixPanel and FireBase Analytics
 */

public class GAAnalytics {

    /**
     * Shared instance that holds the analytics clients; the static tasks reach the clients only
     * through this field.
     */
    private static GAAnalytics gaAnalyticsObject;

    private static final String TAG = "GAAnalytics";
    private FirebaseAnalytics mFirebaseAnalytics;
    private MixpanelAPI mixpanelAPI = null;

    public static void dispachGAData(Context mContext) {
        if (!ApplicationStartPoint.isGAEnabled())
            return;
        if (AppBasedFunctions.isTOApps()) {
        }
    }

    /**
     * Add Tracker To GA
     *
     * @param mContext       context
     * @param screenViewedID screen viewd id
     */
    public static void addPageViewToGA(Context mContext, String screenViewedID) {
        if (!ApplicationStartPoint.isGAEnabled())
            return;
        // The page view is logged on the AsyncTask's background thread, so this returns without
        // waiting; screenViewedID arrives there as params[0].
        GATrackPageViewAsyncTask gaTrackPageViewAsyncTask = new GATrackPageViewAsyncTask();
        gaTrackPageViewAsyncTask.execute(screenViewedID);
    }

    public static void addEventToGA(Context mContext, String category, String eventAction, String label) {
        if (!ApplicationStartPoint.isGAEnabled())
            return;
        // Arguments arrive in doInBackground as params[0], params[1] and params[2], in this order:
        // category, eventAction, label.
        GATrackEventAsyncTask gaTrackEventAsyncTask = new GATrackEventAsyncTask();
        gaTrackEventAsyncTask.execute(category, eventAction, label);
    }

    /**
     * Creates the shared instance on the first call and returns the same one afterwards; it goes
     * through the static field, so every GAAnalytics object gets that one instance back.
     */
    public GAAnalytics getInstance() {
        if (gaAnalyticsObject == null) {
            gaAnalyticsObject = new GAAnalytics();
        }
        return gaAnalyticsObject;
    }

    /**
     * Returns null when analytics is disabled; otherwise returns the shared Mixpanel client, which
     * stays null if Mixpanel is unavailable and no earlier call set it.
     */
    public MixpanelAPI startGATracking(Context context) {
        if (!ApplicationStartPoint.isGAEnabled())
            return null;
        gaAnalyticsObject = getInstance();
        if (AppBasedFunctions.isTOApps()) {
            gaAnalyticsObject.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        if (AppBasedFunctions.isMixpanelAvailable()) {
            gaAnalyticsObject.mixpanelAPI = MixpanelAPI.getInstance(context, "");
        }
        return gaAnalyticsObject.mixpanelAPI;
    }

    /**
     * Unlike startGATracking, this skips the isGAEnabled check and leaves Firebase untouched, so
     * it only fills in the Mixpanel client.
     */
    public MixpanelAPI mixpanelApiInstance(Context context) {
        gaAnalyticsObject = getInstance();
        if (AppBasedFunctions.isMixpanelAvailable()) {
            gaAnalyticsObject.mixpanelAPI = MixpanelAPI.getInstance(context, "");
        }
        return gaAnalyticsObject.mixpanelAPI;
    }

    /**
     * Google analytics async task
     */

    public static class GATrackPageViewAsyncTask extends AsyncTask<String, Void, Void> {

        /**
         * Private, so only GAAnalytics's own static helpers can create the task; an AsyncTask can
         * run only once, hence a new instance per call.
         */
        private GATrackPageViewAsyncTask() {
        }

        @Override
        protected Void doInBackground(String... params) {
            if (AppBasedFunctions.isTOApps()) {
                Bundle args = new Bundle();
                // The screen id goes out as ITEM_ID of a VIEW_ITEM event.
                args.putString(FirebaseAnalytics.Param.ITEM_ID, params[0]);
                gaAnalyticsObject.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, args);
            }

            if (AppBasedFunctions.isMixpanelAvailable()) {
                try {
                    JSONObject props = new JSONObject();
                    props.put(FirebaseAnalytics.Param.ITEM_ID, params[0]);
                } catch (Exception ignore) {
                    // JSONObject.put can throw JSONException, which is logged here instead of
                    // escaping the background thread.
                    LogUploader.addLog(TAG, ignore);
                }
            }
            return null;
        }
    }

    public static class GATrackEventAsyncTask extends AsyncTask<String, Void, Void> {

        private GATrackEventAsyncTask() {
        }

        @Override
        protected Void doInBackground(String... params) {
            if (AppBasedFunctions.isTOApps()) {
                Bundle args = new Bundle();
                // Mapping example: addEventToGA(ctx, "Audio", "Play", "Intro") logs SELECT_CONTENT
                // with ITEM_ID "Play", ITEM_NAME "Intro" and CONTENT_TYPE "Audio".
                args.putString(FirebaseAnalytics.Param.ITEM_ID, params[1]);
                args.putString(FirebaseAnalytics.Param.ITEM_NAME, params[2]);
                args.putString(FirebaseAnalytics.Param.CONTENT_TYPE, params[0]);
                gaAnalyticsObject.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, args);
            }

            if (AppBasedFunctions.isMixpanelAvailable()) {
                try {
                    JSONObject props = new JSONObject();
                    // Uses the same three values under the same keys as the Firebase bundle.
                    props.put(FirebaseAnalytics.Param.CONTENT_TYPE, params[0]);
                    props.put(FirebaseAnalytics.Param.ITEM_ID, params[1]);
                    props.put(FirebaseAnalytics.Param.ITEM_NAME, params[2]);
                } catch (Exception ignore) {
                    LogUploader.addLog(TAG, ignore);
                }
            }
            return null;
        }
    }

}
