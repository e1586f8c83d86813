/*
 * Builds and starts one shared Volley request queue the first time getInstance is called, and
 * hands every later caller that same queue for adding requests. Responses are cached on disk under
 * the "volley" subfolder of the app's cache folder.
 */
package com.calnera.kidscalculator.singleton;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The one Volley queue of the app: a disk cache in the app's cache folder and HttpURLConnection.
 */
public class RequestQueueVolley {
    private static RequestQueueVolley mInstance;
    private final RequestQueue requestQueue;

    private RequestQueueVolley(Context context) {
        // Only the application context's cache folder is used and no context is kept, so the
        // passed screen is not held by the singleton.
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        // Requests are only processed once the queue is started, so it is started before any
        // caller can add one.
        requestQueue.start();
    }

    /**
     * Synchronized so two threads cannot each build a queue, and the context of later calls is
     * ignored once the instance exists.
     */
    public static synchronized RequestQueueVolley getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RequestQueueVolley(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
