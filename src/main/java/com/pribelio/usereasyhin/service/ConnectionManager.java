/*
 * Keeps the single push-server connection for the message service. sendHeartbeat writes an
 * encrypted command-308 packet carrying user id, session key and device token, and receivePacket
 * reads one packet and acts on its command. Both first call ensureConnection, which opens the
 * connection on first use and replaces it after repeated IO failures or a network change;
 * failureCount is shared by both paths. Command 102 starts a kickout: the UI work is posted to the
 * constructor's Handler and a remote logout runs on a background thread. Command 103 delivers a
 * message text, and any other command goes to handleCommand.
 */
package com.pribelio.usereasyhin.service;

import android.content.Context;
import android.os.Handler;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.protocol.CMHeader;
import com.pribelio.common.protocol.Connection;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.utils.ActivityManager;
import com.pribelio.common.utils.AppUtils;
import com.pribelio.common.utils.HttpUtils;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.common.utils.ThreadUtils;
import com.pribelio.common.utils.UserOperationRecord;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.activity.LoginActivity;
import com.pribelio.usereasyhin.event.Holder;
import com.pribelio.usereasyhin.session.MessageSender;
import com.pribelio.usereasyhin.session.NotificationHelper;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.database.ConsultMessage;
import com.pribelio.usereasyhin.database.DatabaseHelper;
import com.pribelio.usereasyhin.utils.ConsultMessageHelper;
import com.pribelio.usereasyhin.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

import de.greenrobot.event.EventBus;

public class ConnectionManager {

    private Connection connection;
    /**
     * One-slot out-parameters that readRemotePacket fills; they are cleared after each read so a
     * later call never sees the previous packet.
     */
    private CMHeader[] recvHeaders = new CMHeader[1];
    private byte[][] recvBodies = new byte[1][];
    private ConsultMessageHelper messageStore;
    private Handler handler;
    /**
     * Counts consecutive IO failures of reads and writes. A read or write that succeeds resets it
     * to 0, and a value of 3 or more makes ensureConnection reconnect.
     */
    private int failureCount;
    /** Set when the network came back; the next call opens a new socket. */
    private volatile boolean networkChanged;
    private Context context;
    private UserPribeLioApp app;

    /**
     * The handler receives the kickout UI work; the service creates it on its main thread.
     */
    public ConnectionManager(Context context, ConsultMessageHelper messageStore, Handler handler) {
        app = (UserPribeLioApp) UserPribeLioApp.getInstance();
        this.context = context;
        this.messageStore = messageStore;
        this.handler = handler;
    }

    public void sendHeartbeat() {
        if (!ensureConnection()) {
            return;
        }
        UserOperationRecord.getInstance().timing();
        LogUtils.d("sendHeartBeat");
        // The session key is sent in the body, encrypts the body through setEncryKey, and goes
        // into the header when it is not empty.
        byte[] sessionKey = app.getSessionKey();

        String deviceToken = app.getDeviceToken();
        PacketBuff sendBuf = new PacketBuff();
        sendBuf.putString("user_id", app.getSessionUserId());
        sendBuf.putBytes("session_key", sessionKey);
        sendBuf.putString("device_token", deviceToken);
        sendBuf.setEncryKey(sessionKey);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            sendBuf.writeTo(bos);
            // The body is written first, so the header's length field can use the exact byte count
            // that is sent.
            CMHeader header = buildHeader(308,
                    app.getUserUin(),
                    bos.size(),
                    sessionKey);
            connection.setRetryCount(1);
            connection.writeRemotePacket(header, bos.toByteArray());
            failureCount = 0;
        } catch (SocketTimeoutException e) {
            // A write timeout neither counts as a failure nor resets the count.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            failureCount++;
        } finally {
            // Recycled in finally, so the buffer is released even when the write fails.
            sendBuf.recycle();
        }
    }

    /**
     * Returns -99 when no connection could be opened, 0 when there was no packet or the read timed
     * out, and otherwise the packet's command; the service stops itself on 102 or 103.
     */
    public int receivePacket(int timeout) {
        if (!ensureConnection()) {
            return -99; //连接Socket失败
        }
        connection.setTimeout(timeout);
        short cmd = 0;
        try {
            int count = connection.readRemotePacket(recvHeaders, recvBodies);
            // Reached only when the read did not throw, including a count of 0, so an empty read
            // also clears earlier failures.
            failureCount = 0;
            if (count <= 0) {
                return 0;
            }
            CMHeader header = recvHeaders[0];
            byte[] body = recvBodies[0];
            // A packet that lacks a header or a body is skipped, and 0 is returned.
            if (header != null && body != null) {
                cmd = header.getUsCmd();
                byte[] sessionKey = app.getSessionKey();
                LogUtils.d("readRemotePacket,count:" + count + ";cmd=" + cmd);
                if (cmd == 102) {
                    // The body is decrypted with the session key that is current at read time.
                    PacketBuff buf = new PacketBuff(body, sessionKey);
                    String statusMsg = buf.getString("ret_msg");
                    buf.recycle();
                    onKickedOut(statusMsg);
                } else if (cmd == 103) {
                    PacketBuff buf = new PacketBuff(body, sessionKey);
                    String json = buf.getString("ret_msg");
                    buf.recycle();
                    notifyMessage(json);
                } else {
                    handleCommand(cmd);
                }
            }
        } catch (SocketTimeoutException e) {
        } catch (IOException e) {
            e.printStackTrace();
            failureCount++;
        } finally {
            recvHeaders[0] = null;
            recvBodies[0] = null;
        }
        return cmd;
    }

    /**
     * Does nothing until the user has personal info. It is reached from receivePacket for unknown
     * commands and directly from the service for intents and after login; unmatched commands are
     * only logged.
     */
    public void handleCommand(int cmd) {
       LogUtils.d("cmd:"+cmd);
        if (!UserSession.hasPersonalInfo()) {
            return;
        }
        if (cmd == 404) {
            UserOperationRecord.getInstance().addRecord(90002, 0);
            messageStore.syncMessages((ConsultMessage) null);
        } else if(cmd == 409){
            UserSession.fetchStatus();
        } else if (cmd == 410) {
            MessageSender.notifyPendingMessages();
        } else if(cmd == 415){
            NotificationHelper.requestNotificationSettings(UserPribeLioApp.getInstance());
        } else {
            LogUtils.d("收到一条不能识别的命令");
        }
    }

    /**
     * Total length is HEADER_SIZE plus the body, so a 120-byte body gives HEADER_SIZE + 120. The
     * sequence is always 0 and the soft id 1. The timestamp is the millisecond clock cast to int,
     * which keeps its low 32 bits.
     */
    private CMHeader buildHeader(int cmd, int uin, int packetSize, byte[] sessionKey) {
        CMHeader header = new CMHeader();
        header.setUiLen(CMHeader.HEADER_SIZE + packetSize);
        header.setUsCmd((short) cmd);
        header.setUiSeq(0);
        header.setUsSofId((short) 1);
        header.setUiUin(uin);
        if (sessionKey != null && sessionKey.length != 0) {
            header.setUcSession(sessionKey);
        }
        header.setUiTimeStamp((int) System.currentTimeMillis());
        return header;
    }

    /**
     * In the foreground it posts a Holder with the text, then the integer 1, on EventBus. In the
     * background it only stores the text through saveDisabledMessage.
     */
    public void notifyMessage(String statusMsg) {
        if(AppUtils.isAppOnForeground(app)){
            EventBus.getDefault().post(new Holder(statusMsg));
            EventBus.getDefault().post(1);
        }else{
            app.saveDisabledMessage(statusMsg);
        }
    }

    /**
     * Queues the UI teardown on the handler and the remote logout on the async thread, so the
     * calling thread (socket or failure callback) never blocks on either.
     */
    public void onKickedOut(String statusMsg) {
        final String message = context.getString(R.string.accout_kickout, statusMsg);
        handler.post(KickoutTask.create(this, message));
        logoutAsync();
    }

    /**
     * Runs on the handler's thread because it shows a toast and starts an activity. In the
     * foreground it clears preferences except the user id and pops the other activities. In every
     * case it clears the session, blanks the user id and closes the database.
     */
    final void performKickout(String message) {
        if(AppUtils.isAppOnForeground(context)){
            ToastUtil.showShort(message);
            LoginActivity.start(ActivityManager.getInstance().currentActivity());
            SharePreferenceUtil.clearAllWithOutUserId(context);//清除数据
            ActivityManager.getInstance().popOtherActivity(LoginActivity.class);
        }else{
            app.setLoggedIn(true);
        }
        UserSession.clearSession();
        UserPribeLioApp.getInstance().setUserId("");
        DatabaseHelper.closeDatabase();
    }

    private void logoutAsync() {
        ThreadUtils.runOnAsyncHandler(LogoutTask.getInstance());
    }

    /**
     * Static so LogoutTask can call it without an instance; the response is ignored.
     */
    static void logoutRemote() {
        HttpUtils.doGet("http://api.service.example/p/app_client/client_login/logout", null);
    }


    /**
     * The network came back: the socket of the old network is dropped and the next call opens a
     * new one.
     */
    public void onNetworkChanged() {
        networkChanged = true;
    }

    /**
     * The connection opens on first use, and again after the network came back. From the third
     * consecutive failure on, every call reopens it, until a read or write succeeds and resets the
     * count.
     */
    private boolean ensureConnection() {
        // An IOException from opening makes callers skip their work: sendHeartbeat returns and
        // receivePacket returns -99.
        try {
            if (connection == null) {
                connection = Connection.open("conn.service.example", 8080);
            }
            // 连续失败超过两次后重建连接
            if (failureCount > 2 || networkChanged) {
                connection.release(false);
                connection = Connection.open("conn.service.example", 8080);
                // Cleared only after the new connection opened, so a failed open is retried on the
                // next call.
                networkChanged = false;
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

}
