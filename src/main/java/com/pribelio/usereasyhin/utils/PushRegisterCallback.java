/*
 * Handles the result of push registration with the XG push service. On success it records the
 * device token and reports an activation to the server; on failure it does nothing.
 */
package com.pribelio.usereasyhin.utils;

import android.content.Context;

import com.pribelio.common.protocol.CountActivationRequest;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.tencent.android.tpush.XGIOperateCallback;

final class PushRegisterCallback implements XGIOperateCallback {
    /**
     * The caller's own context, used for preferences and the activation request; its application
     * context is used only for the type check.
     */
    final Context context;

    PushRegisterCallback(Context context) {
        this.context = context;
    }


    @Override
    public void onSuccess(Object o, final int i) {
        // After every successful registration, the token is stored under "device_token" and set on
        // the app if it is a BasePribeLioApp.
        final String deviceToken = o.toString();
        SharePreferenceUtil.putString(context, "device_token", deviceToken);
        Context c = context.getApplicationContext();
        if (c instanceof BasePribeLioApp)
            ((BasePribeLioApp) c).setDeviceToken(deviceToken);
        // The activation request goes out after each successful registration, once the token is
        // already stored.
        CountActivationRequest request = new CountActivationRequest(context);
        request.submit();
    }

    @Override
    public void onFail(Object deviceToken, final int errCode, final String msg) {
    }
}
