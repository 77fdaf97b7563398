/*
 * Relays each upload outcome from UploadClient to QuestionActivity.onUploadResult, prepending the
 * list captured at creation so the activity receives it alongside the uuid, type, key and result
 * flag.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.utils.UploadClient;

import java.util.ArrayList;

final class QuestionUploadCallback implements UploadClient.UploadCallBack {

    private final QuestionActivity activity;
    /**
     * Held by reference, not copied; changes made to this list elsewhere are seen on later
     * callbacks.
     */
    private final ArrayList list;

    private QuestionUploadCallback(QuestionActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    public static UploadClient.UploadCallBack create(QuestionActivity activity, ArrayList list) {
        return new QuestionUploadCallback(activity, list);
    }

    @Override
    public void postUploadResult(String uuid, String type, String key, boolean result) {
        activity.onUploadResult(list, uuid, type, key, result);
    }
}
