/*
 * Base activity that queues Volley requests through the shared RequestManager under one
 * per-instance tag and cancels them all in onDestroy.
 */
package com.pribelio.usereasyhin.activity;

import android.os.Bundle;

import com.android.volley.Request;
import com.pribelio.usereasyhin.utils.RequestManager;

public class VolleyActivity extends BaseActivity {

    protected RequestManager requestQueue;
    protected Object requestTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = RequestManager.getInstance(getApplicationContext());
    }

    protected Object getRequestTag(){
        if(requestTag == null){
            // The tag is created lazily from this instance's hashCode and then reused, so every
            // request added by this activity shares one tag.
            requestTag = String.valueOf(hashCode());
        }

        return requestTag;
    }

    protected void addRequest(Request request){
        requestQueue.addRequest(request, getRequestTag());
    }

    /**
     * 取消当前页面的所有请求
     */
    protected void cancelRequests(){
        requestQueue.cancel(getRequestTag());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so any request still queued under this activity's tag is
        // cancelled.
        cancelRequests();
    }
}
