/*
 * Holds one process-wide Volley request queue behind a synchronized singleton, with helpers that
 * add requests under a tag and cancel them by tag.
 */
package com.pribelio.usereasyhin.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Network requests manager,build volley requestQueue
 */
public class RequestManager {
    private static RequestManager instance;
    private Context context;
    private RequestQueue requestQueue;

    private RequestManager(Context context) {
        this.context = context;
        requestQueue = getRequestQueue();
    }

    public synchronized static RequestManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept; contexts passed later are ignored.
            instance = new RequestManager(context);
        }

        return instance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public <T> void addRequest(Request<T> request) {
        // Requests added without a tag share the default tag "RequestManager", which is the tag
        // cancel() clears.
        request.setTag("RequestManager");
        getRequestQueue().add(request);
    }

    public <T> void addRequest(Request<T> request, Object tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public synchronized void cancel() {
        requestQueue.cancelAll("RequestManager");
    }

    public synchronized void cancel(Object tag) {
        // A null tag is skipped rather than passed to cancelAll.
        if (tag != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
