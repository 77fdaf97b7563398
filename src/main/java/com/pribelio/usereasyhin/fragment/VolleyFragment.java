/*
 * Gives fragments a shared RequestManager queue and tags every request they add with one string
 * derived from the fragment's hash code. All of those requests are cancelled together in
 * onDestroy. The manager is created in onCreate, so addRequest and cancelRequests work only after
 * that.
 */
package com.pribelio.usereasyhin.fragment;

import android.os.Bundle;

import com.android.volley.Request;
import com.pribelio.usereasyhin.utils.RequestManager;

/**
 * 使用请求管理器做网络管理
 */
public class VolleyFragment extends UserBaseFragment {

    /**
     * 请求队列
     */
    protected RequestManager requestQueueManager;
    /**
     * 请求队列的唯一标示
     */
    protected Object requestTag;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so that the EventBus registration happens before the queue is
        // set up.
        super.onCreate(savedInstanceState);
        //初始化请求队列
        requestQueueManager = RequestManager.getInstance(getActivity().getApplicationContext());
    }


    /**
     * 获取请求管理的tag
     */
    protected Object getRequestTag() {
        // The tag is built lazily and then fixed, so every request from this instance shares it
        // for the fragment's lifetime.
        if (requestTag == null) {
            requestTag = String.valueOf(this.hashCode());
        }
        return requestTag;
    }

    /**
     * 添加一个请求
     */
    protected void addRequest(Request request) {
        requestQueueManager.addRequest(request, getRequestTag());
    }

    /**
     * 取消注册在当前页面的请求
     */
    protected void cancelRequests() {
        requestQueueManager.cancel(getRequestTag());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancellation runs after super.onDestroy, so requests still pending at that point are
        // cancelled by this tag.
        cancelRequests();
    }

}
