/*
 * Binds a baby id to one head-image upload. When the upload reports back, the callback passes that
 * id, followed by the two result strings, the error message and the success flag, unchanged to
 * BabyInfoActivity.onHeadImageUploaded.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.utils.UploadClient;

final class BabyInfoUploadCallback implements UploadClient.UploadCallBack {
    private final BabyInfoActivity activity;
    private final int babyId;

    private BabyInfoUploadCallback(BabyInfoActivity babyInfoActivity, int babyId1) {
        activity = babyInfoActivity;
        babyId = babyId1;
    }

    public static UploadClient.UploadCallBack createUploadCallback(BabyInfoActivity babyInfoActivity, int babyId1) {
        return new BabyInfoUploadCallback(babyInfoActivity, babyId1);
    }

    @Override
    public void postUploadResult(String str, String str2, String errMsg, boolean success) {
        activity.onHeadImageUploaded(babyId, str, str2, errMsg, success);
    }
}
