/*
 * Replays the saved user id, device token and session key through AutoLoginRequest. On success it
 * stores the new session key and uin, saves the session, starts NewMsgNotifyReceiverService with
 * LOGIN_SUCCESS and fetches personal info. It then stays alive until an Item event with index 8 or
 * 9 arrives, posts 6 or 7 on EventBus, and stops. A failed login posts 7 and stops at once.
 */
package com.pribelio.usereasyhin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.apkfuns.logutils.LogUtils;
import com.pribelio.common.protocol.AutoLoginRequest;
import com.pribelio.common.protocol.LoginRequest;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.event.Holder;
import com.pribelio.usereasyhin.event.Item;
import com.pribelio.usereasyhin.session.UserSession;

import org.apache.http.util.TextUtils;

import de.greenrobot.event.EventBus;

public class UserAutoLoginService extends Service
        implements Request.FailResponseListener, Request.SuccessResponseListener<LoginRequest.LoginEntity> {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BasePribeLioApp app = (BasePribeLioApp) getApplication();
        com.pribelio.common.ui.UserSession session;
        // A null intent means the system restarted the service, so the session is read from
        // preferences instead of from the app.
        if (intent == null) {
            session = com.pribelio.common.ui.UserSession.loadFromPreferences(this);
        } else {
            session = app.getSession();
        }
        String userId = session.getUserId();
        String deviceToken = app.getDeviceToken();
        byte[] sessionKey = session.getSessionKey();
        // With no user id there is nothing to log in, so the service stops.
        if (!TextUtils.isEmpty(userId)) {
            sendAutoLogin(userId, deviceToken, sessionKey);
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void sendAutoLogin(String userName, String deviceToken, byte[] sessionKey) {
        AutoLoginRequest r = new AutoLoginRequest(this);
        // Action 50; this service receives both success and failure.
        r.registerListener(50, this, this);
        r.setUserId(userName);
        r.setDeviceId(deviceToken);
        r.setSessionKey(sessionKey);
        r.submit();
    }

    //=======================接口回调===============================//
    @Override
    public void onSuccess(int action, LoginRequest.LoginEntity entity) {
        onAutoLoginSuccess(action, entity);
    }

    @Override
    public void onFailure(int action, int what, int errorCode, String chs) {
        LogUtils.i("自动登录失败");
        // Error 1115 shows its text through a Holder event. Otherwise a what of -4 or lower, for
        // example -5, clears the session. Every failure path posts 7 and stops.
        if (errorCode == 1115) {
            EventBus.getDefault().post(new Holder(chs));
        } else if (what <= -4) {
            UserSession.clearSession();
        }
        EventBus.getDefault().post(7);
        stopSelf();
    }

    public void onAutoLoginSuccess(int action, LoginRequest.LoginEntity result) {
        // A null result changes nothing, and the service keeps waiting for Item events.
        if (result != null) {
            LogUtils.i("自动登录成功");
            //更新客户的sessionKey
            byte[] sessionKey = result.getSessionKey();
            int userUin = result.getUin();
            //更新SessionKey
            BasePribeLioApp app = (BasePribeLioApp) getApplication();
            // Set before notifyLoginSuccess, because the heartbeat that follows reads the key and
            // uin from the app.
            app.setSessionKey(sessionKey);
            app.setUserUin(userUin);
            com.pribelio.common.ui.UserSession session = app.getSession();
            session.saveToPreferences(this);
            notifyLoginSuccess();
            UserSession.fetchPersonalInfo(UserPribeLioApp.getInstance().getSessionUserId());

        }
    }

    private void notifyLoginSuccess() {//登录成功，通知前台
        Intent loginSuccessIntent = new Intent(this, NewMsgNotifyReceiverService.class);
        loginSuccessIntent.setAction("com.pribelio.common.service.LOGIN_SUCCESS");
        startService(loginSuccessIntent);
    }

    //======================通知接收=========================================
    public void onEventMainThread(Item event) {
        // Other indexes are ignored and leave the service running.
        if (event.index == 8) {
            LogUtils.d("自动登录完成，并获取完用户信息");
            EventBus.getDefault().post(6);
            stopSelf();
        } else if (event.index == 9) {//这里没有成功
            LogUtils.d("自动登录完成，获取完用户失败");
            EventBus.getDefault().post(7);
            stopSelf();
        }
    }
}
