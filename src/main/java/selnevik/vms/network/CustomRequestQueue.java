/*
 * Builds and starts a Volley request queue. It uses a 32 MB disk cache in a subfolder of the app's
 * cache directory and a network layer over the given stack, or over a plain HurlStack when none is
 * given. Every call makes a new queue, stores it in the static field (replacing any earlier one)
 * and returns it.
 */
package selnevik.vms.network;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

class CustomRequestQueue extends RequestQueue {

    private static final String DEFAULT_CACHE_DIR = "sdl";
    private static CustomRequestQueue customRequestQueue = null;

    /**
     * The int is passed to Volley as the number of network dispatcher threads.
     */
    private CustomRequestQueue(Cache cache, Network network, int i) {
        super(cache, network, i);
    }

    static CustomRequestQueue newRequest(Context context, HurlStack hurlStack, int i) {
        File file = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        // 32 MB disk cache
        Cache diskBasedCache = new DiskBasedCache(file, 33554432);
        Network basicNetwork;
        if (hurlStack == null) {
            basicNetwork = new BasicNetwork(new HurlStack());
        } else {
            basicNetwork = new BasicNetwork(hurlStack);
        }
        customRequestQueue = new CustomRequestQueue(diskBasedCache, basicNetwork, i);
        // Volley dispatchers only start taking requests after start(), so callers get a queue that
        // is already running.
        customRequestQueue.start();
        return customRequestQueue;
    }
}
