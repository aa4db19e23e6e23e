/*
 * Gives the app one shared Volley queue, created lazily with the application context, an
 * OkHttp-backed stack and ten network threads. Callers get the instance from getInstance and add
 * requests, optionally with a tag. The tag lets cancelPendingRequests drop those requests later.
 * isExpired asks the queue's disk cache whether a key's stored response is missing or stale.
 */
package selnevik.vms.network;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.squareup.okhttp.OkHttpClient;

import selnevik.vms.core.ApplicationStartPoint;

public class SingletonRequestQueue {

    private static final int NETWORK_CUSTOM_THREAD_POOL_SIZE = 10;
    private static SingletonRequestQueue mInstance;
    private CustomRequestQueue mRequestQueue;

    private SingletonRequestQueue() {
        // Builds the queue at once; this runs inside the synchronized getInstance, so the first
        // queue is created only once.
        mRequestQueue = getRequestQueue();
    }

    public static synchronized SingletonRequestQueue getInstance() {
        if (mInstance == null) {
            mInstance = new SingletonRequestQueue();
        }
        return mInstance;
    }



    /**
     * Converts a millisecond gap to whole minutes, truncating; for example 150000 ms gives 2.
     */
    private static long getTimeDiff(long pLast, long pCurrent) {
        long lTimeDiff = pCurrent - pLast;
        return (lTimeDiff / (1000 * 60));
    }

    static OkHttpClient getUnsafeOkHttpClient() {
        try {

            OkHttpClient okHttpClient = new OkHttpClient();
            return okHttpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public boolean isExpired(String cacheKey) {

        if (mRequestQueue != null) {
            Cache.Entry entry = mRequestQueue.getCache().get(cacheKey);
            // A key with no cache entry counts as expired, the same as a stale one.
            return entry == null || entry.isExpired();
        }
        return true;
    }

    CustomRequestQueue getRequestQueue() {
        // Built only on first use; later calls return the same queue and never call newRequest
        // again.
        if (mRequestQueue == null) {
            mRequestQueue = CustomRequestQueue.newRequest(ApplicationStartPoint.getAppContext(), new OkHttpStack(getUnsafeOkHttpClient()), NETWORK_CUSTOM_THREAD_POOL_SIZE);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // Requests added with a tag can later be cancelled as a group through
        // cancelPendingRequests with the same tag.
        req.setTag(tag);
        getRequestQueue().add(req);
    }

}
