/*
 * Background service that keeps the message connection alive. A repeating wakeup alarm restarts it
 * every 60 s, and onStartCommand turns intent actions into messages for one HandlerThread, so all
 * socket work in ConnectionManager runs there one step at a time. Login success sends a heartbeat,
 * handles commands 410 and 404, then starts a receive loop that posts itself again 2 s after each
 * read. Network events received from EventBus restart or stop that loop. Session-check failures
 * and commands 102 or 103 stop the service.
 */
package com.pribelio.usereasyhin.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.apkfuns.logutils.LogUtils;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.protocol.ValidSessionRequest;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.common.utils.Constants;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.database.ConsultMessage;
import com.pribelio.usereasyhin.utils.ConsultMessageHelper;

import de.greenrobot.event.EventBus;

public class NewMsgNotifyReceiverService extends Service implements Handler.Callback, Request.FailResponseListener {
    private BasePribeLioApp app;

    /**
     * Message codes for ServiceHandler. SEND_HEARTBET is used for the alarm and for any action
     * that is not matched.
     */
    private final static int RECEIVE_REMOTE_PACKET = 1001;
    private final static int SEND_HEARTBET = 1002;
    private final static int LOGIN_SUCCEES = 1000;
    private final static int RECEIVER_REMOTE_COMMAND = 1005;
    private final static int RELOAD_MSG_VOICE = 1004;

    private volatile ServiceHandler handler;
    private ConsultMessageHelper messageStore;
    private ConnectionManager connectionManager;
    /**
     * Written only on the handler thread; the receive loop uses it to send a heartbeat at least
     * every 60 s.
     */
    private long lastHeartbeatTime;
    private PendingIntent alarmIntent;
    @Override
    public void onCreate() {
        super.onCreate();
        app = (BasePribeLioApp) getApplication();
        // Reads block up to the 3000 ms timeout, so socket work runs on this thread instead of the
        // main thread.
        HandlerThread th = new HandlerThread("NewMsgNotifyReceiver");
        th.start();
        handler = new ServiceHandler(th.getLooper());
        messageStore = ConsultMessageHelper.getInstance();
        // Built in onCreate, so it is bound to the main thread, where the kickout's toast and
        // activity start must run.
        connectionManager = new ConnectionManager(this, messageStore, new Handler(this));
        Intent i = new Intent(this, NewMsgNotifyReceiverService.class);
        i.setAction("com.pribelio.common.service.ALARM");
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and FLAG_UPDATE_CURRENT give the same PendingIntent each time, which lets
        // onDestroy cancel the alarm.
        alarmIntent = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first alarm fires immediately, then every 60 000 ms, and wakes the device.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                60 * 1000, alarmIntent);
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int what = SEND_HEARTBET;
        if (intent != null) {
            if ("handle_service_cmd".equals(intent.getAction())) {
                what = RECEIVER_REMOTE_COMMAND;
            } else if ("com.pribelio.common.service.LOGIN_SUCCESS".equals(intent.getAction())) {
                what = LOGIN_SUCCEES;
            } else if ("com.pribelio.common.service.ALARM".equals(intent.getAction())) {
                LogUtils.d("recieve alarm");
            } else if("com.pribelio.common.service.RELOAD_MSG".equals(intent.getAction())){
                what = RELOAD_MSG_VOICE;
            }
            // The intent rides along in msg.obj because the reload and command cases read their
            // extras from it.
            Message msg = handler.obtainMessage(what);
            msg.arg1 = startId;
            msg.obj = intent;
            handler.sendMessage(msg);
        } else {
            // A null intent means the system restarted this sticky service, so polling resumes
            // through the login-success path.
            startPolling();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The queue is emptied before the looper quits. Setting handler to null makes
        // handleSendResult stop rescheduling.
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quit();
        handler = null;
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        am.cancel(alarmIntent);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    private final class ServiceHandler extends Handler {


        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RELOAD_MSG_VOICE:{
                    Intent intent = (Intent) msg.obj;
                    // A missing reload_msg extra is ignored.
                    ConsultMessage loadedMsg = intent.getParcelableExtra("reload_msg");
                    if(loadedMsg!=null){
                        messageStore.updateVoiceStatus(loadedMsg.getContent(), loadedMsg.getMsgType(),
                                loadedMsg.getTime());
                    }
                    break;
                }
                case LOGIN_SUCCEES: {
                    lastHeartbeatTime = System.currentTimeMillis();
                    connectionManager.sendHeartbeat();
                    // Pending commands are handled before the first read.
                    sendRemoteCommands();
                    int rst = connectionManager.receivePacket(3000);
                    handleSendResult(rst);
                    break;
                }
                case RECEIVE_REMOTE_PACKET: {
                    int rst = connectionManager.receivePacket(3000);
                    handleSendResult(rst);
                    // For example, with the last heartbeat at 0 and reads every 2 to 5 s, the
                    // first read past 60 000 ms sends a heartbeat. It also drops any queued alarm
                    // heartbeat so none is sent twice.
                    if (System.currentTimeMillis() - lastHeartbeatTime >= 60 * 1000) {
                        removeMessages(SEND_HEARTBET);
                        lastHeartbeatTime = System.currentTimeMillis();
                        connectionManager.sendHeartbeat();
                    }
                    break;
                }
                case RECEIVER_REMOTE_COMMAND: {
                    Intent intent = (Intent) msg.obj;
                    // A missing extra gives 0, which handleCommand only logs.
                    int cmd = intent.getIntExtra("cmd", 0);
                    connectionManager.handleCommand(cmd);
                    break;
                }
                default: {
                    lastHeartbeatTime = System.currentTimeMillis();
                    connectionManager.sendHeartbeat();
                    break;
                }
            }
        }
    }

    @Override
    public void onFailure(int index, int errorCode, int statusCode, String statusMessage) {
        // Reached for the ValidSessionRequest registered with index 123. Status 1115 shows the
        // message and stops. For index 123 with error -4, status 110110 stops quietly and any
        // other status kicks the user out.
        if (statusCode == 1115) {
            connectionManager.notifyMessage(statusMessage);
            stopSelf();
            return;
        }
        if (index == 123 && errorCode == -4) {
            if(statusCode == 110110) {
                stopSelf();
            } else {
                connectionManager.onKickedOut(statusMessage);
                stopSelf();
            }
        }
    }

    private void startPolling() {
        // Any queued receive is removed before posting, so two receive loops never run at once.
        handler.removeMessages(RECEIVE_REMOTE_PACKET);
        Message msg = handler.obtainMessage(LOGIN_SUCCEES);
        handler.sendMessage(msg);
    }

    /**
     * Removes only queued reads; a read that is already running still completes.
     */
    private void stopPolling() {
        handler.removeMessages(RECEIVE_REMOTE_PACKET);
    }

    /**
     * rst is what receivePacket returned. On -99 the loop ends until startPolling runs again. On
     * 102 or 103 the service clears its queue and stops. Any other value schedules the next read
     * 2000 ms later.
     */
    private void handleSendResult(int rst) {
        // Local copy of the volatile field, because onDestroy may set it to null at any time.
        ServiceHandler h = handler;
        if (h == null) {
            return;
        }
        if (rst == -99) { //网络连接失败不再发送请求
            return;
        }
        if (rst == 102 || rst == 103) {
            h.removeCallbacksAndMessages(null);
            stopSelf();
        } else {
            h.removeMessages(RECEIVE_REMOTE_PACKET);
            h.sendEmptyMessageDelayed(RECEIVE_REMOTE_PACKET, 2000);
        }
    }

    /**
     * 410 is handled before 404.
     */
    private void sendRemoteCommands() {
        connectionManager.handleCommand(410);
        connectionManager.handleCommand(404);
    }

    private void validateSession() {
        String userId = app.getSessionUserId();
        String deviceToken = app.getDeviceToken();
        byte[] sessionKey = app.getSessionKey();
        ValidSessionRequest validRequest = new ValidSessionRequest(this);
        validRequest.setUserName(userId);
        validRequest.setDeviceToken(deviceToken);
        validRequest.setmSessionKey(sessionKey);
        // Index 123 is the value onFailure checks to tell this request's failures apart.
        validRequest.registerListener(123, null, this);
        validRequest.submit();
    }

    /**
     * RECONNECT revalidates the session and restarts polling on a new connection, so the first
     * heartbeat binds it to the session. DISCONNECT stops only the receive
     * loop; alarm heartbeats keep firing.
     */
    public void onEventMainThread(Constants.NetworkType event) {
        if (event == Constants.NetworkType.RECONNECT) {
            validateSession();
            connectionManager.onNetworkChanged();
            startPolling();
            if (UserSession.hasPersonalInfo()) {
                UserSession.fetchStatus();
            }
        } else if (event == Constants.NetworkType.DISCONNECT) {
            stopPolling();
        }
    }

    /**
     * The main-thread Handler is used only with post, and its runnables bypass this callback.
     * Returning false leaves plain messages to the default handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
