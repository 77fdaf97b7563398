/*
 * Acts on the result of a server request for one username: success, and error -1015, both go on to
 * loginHx with that username and the fixed PREFS_PWD. Results reach the handle methods on the UI
 * thread through LoginSuccessRunnable and LoginErrorRunnable.
 */
package com.pribelio.usereasyhin.hx.activity;

import android.widget.Toast;

import com.bbmm.share.R;
import com.easemob.EMCallBack;
import com.pribelio.usereasyhin.utils.ToastUtil;

class LoginCallback implements EMCallBack {
    final HXFeedbackActivity activity;
    final String username;

    LoginCallback(HXFeedbackActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }

    final void handleLoginSuccess(String username) {
        activity.loginHx(username, HXFeedbackActivity.PREFS_PWD);
    }

    public void onSuccess() {
        activity.runOnUiThread(LoginSuccessRunnable.create(this, this.username));
    }

    public void onProgress(int progress, String status) {
    }

    public void onError(int code, String error) {
        activity.runOnUiThread(LoginErrorRunnable.create(this, code, this.username));
    }

    /**
     * -1021 and -1025 show a short toast and close the activity, and any unmatched code gets the
     * same network-exception toast as -1001; hideLoading runs after every branch, even after
     * finish or a new loginHx call.
     */
    final void handleLoginError(int code, String username) {
        if (code == -1001) {
            ToastUtil.showShortResource(R.string.network_exception);
        } else if (code == -1015) {
            // account already exists: log in with it
            activity.loginHx(username, HXFeedbackActivity.PREFS_PWD);
        } else if (code == -1021) {
            Toast.makeText(activity.getApplicationContext(), "无开放注册权限", 0).show();
            activity.finish();
        } else if (code == -1025) {
            Toast.makeText(activity.getApplicationContext(), "用户名非法", 0).show();
            activity.finish();
        } else {
            ToastUtil.showShortResource(R.string.network_exception);
        }
        activity.hideLoading();
    }
}
