package com.pribelio.usereasyhin.utils;

import com.pribelio.common.ui.BasePribeLioApp;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage events of the screens: the page (usually a class name) and what was used on it, a view id
 * or a named choice. Each one goes to the analytics agent as an event named after the page, with
 * what was used as its "value". The screens call it under several names; they all record alike.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void trackClick(String page, int viewId) {
        record(page, String.valueOf(viewId));
    }

    public void trackId(String page, int viewId) {
        record(page, String.valueOf(viewId));
    }

    public void onClickEvent(String page, int viewId) {
        record(page, String.valueOf(viewId));
    }

    public void trackEvent(String page, int value) {
        record(page, String.valueOf(value));
    }

    public void onEvent(String page, int value) {
        record(page, String.valueOf(value));
    }

    public void trackEvent(String page, String value) {
        record(page, value);
    }

    public void onEvent(String page, String value) {
        record(page, value);
    }

    public void track(String page, String value) {
        record(page, value);
    }

    public void trackPage(String page, String state) {
        record(page, state);
    }

    private void record(String page, String value) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("value", value);
        MobclickAgent.onEvent(BasePribeLioApp.getInstance(), page, attributes);
    }
}
