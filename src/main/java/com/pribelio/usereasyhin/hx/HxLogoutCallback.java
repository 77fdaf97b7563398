/*
 * Decorates a logout callback: on success it clears the manager's users and releases the local
 * database, then notifies the wrapped callback; errors and progress pass straight through.
 */
package com.pribelio.usereasyhin.hx;

import com.easemob.EMCallBack;

class HxLogoutCallback implements EMCallBack {
    final HxChatManager manager;
    final EMCallBack callback;

    HxLogoutCallback(HxChatManager hxChatManager, EMCallBack emCallBack) {
        manager = hxChatManager;
        callback = emCallBack;
    }

    @Override
    public void onError(int code, String message) {
        // The wrapped callback is optional; a null one is skipped in each method.
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    @Override
    public void onProgress(int progress, String status) {
        if (callback != null) {
            callback.onProgress(progress, status);
        }
    }

    @Override
    public void onSuccess() {
        this.manager.setUsers(null);
        this.manager.getAppHelper().logout();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
