package com.calnera.kidscalculator.singleton;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the app, built on the application context.
 */
public class RequestQueueVolley {
    private static RequestQueueVolley mInstance;
    private final RequestQueue requestQueue;

    private RequestQueueVolley(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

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
