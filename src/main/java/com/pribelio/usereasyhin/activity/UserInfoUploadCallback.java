/*
 * Forwards an upload outcome, meaning path, key, attachment id and success flag, to
 * UserInfoActivity.onUploadResult in the same order it arrives.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.utils.UploadClient;

final class UserInfoUploadCallback implements UploadClient.UploadCallBack {
    private final UserInfoActivity activity;

    private UserInfoUploadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new callback bound to the given activity.
     */
    public static UploadClient.UploadCallBack create(UserInfoActivity activity) {
        return new UserInfoUploadCallback(activity);
    }

    @Override
    public void postUploadResult(String path, String key, String attachmentId, boolean success) {
        activity.onUploadResult(path, key, attachmentId, success);
    }
}
