package com.dradetro.pakguidesapp.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the app, built on the application context so that no
 * screen is kept alive by it.
 */
public class HelperVolleyRequestQueue {

    private static HelperVolleyRequestQueue request_instance;
    private RequestQueue request_queue;

    private HelperVolleyRequestQueue(Context context) {
        // The application context lets the queue outlive every screen without holding one.
        request_queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized so concurrent first calls build one queue; later calls ignore their context.
     */
    public static synchronized HelperVolleyRequestQueue getRequestInstance(Context context) {
        if (request_instance == null) {
            request_instance = new HelperVolleyRequestQueue(context);
        }
        return request_instance;
    }

    public <T> void addRequest(Request<T> request) {
        request_queue.add(request);
    }
}
