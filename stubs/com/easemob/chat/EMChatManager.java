/*
 * Stand-in for com.easemob.chat.EMChatManager of the EaseMob (环信) chat SDK 2.x, because that SDK is a vendor jar
 * that no package registry serves and its cloud is out of reach. Only the members the app calls are public.
 */
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A working local replacement of the chat service: accounts, login and every user's mailbox live in a SQLite
 * database in the app's data folder (EMLocalStore); sending puts the message (and a copy of its file) in the
 * receiver's mailbox, moving its status CREATE → INPROGRESS → SUCCESS or FAIL with the callbacks; a receiver that
 * is logged in here gets it in its loaded conversation and the listeners are told (EventNewMessage). Slow calls run
 * on one worker thread and call back there, as the SDK does. Messages from outside arrive through EMLocalServer.
 */
public class EMChatManager {
    // error codes as the app's callbacks read them
    static final int GENERAL_ERROR = -1;
    static final int NONETWORK_ERROR = -1001;
    static final int FILE_NOT_FOUND = -1003;
    static final int INVALID_PASSWORD_USERNAME = -1005;
    static final int NOT_LOGGED_IN = -1010;
    static final int USER_ALREADY_EXISTS = -1015;
    static final int ILLEGAL_USER_NAME = -1025;

    static final String KEY_USER = "user";
    static final String KEY_PASSWORD = "password";

    private static EMChatManager instance;

    private final EMChatOptions options = new EMChatOptions();
    private final List<Registration> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private String conversationsOwner;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "easemob-standin");
        t.setDaemon(true);
        return t;
    });
    private Context appContext;
    private EMLocalStore store;
    private SharedPreferences prefs;

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    void open(Context context) {
        listeners.clear();
        synchronized (conversations) {
            conversations.clear();
            conversationsOwner = null;
        }
        appContext = context;
        store = new EMLocalStore(context);
        prefs = context.getSharedPreferences("easemob_standin", Context.MODE_PRIVATE);
    }

    SharedPreferences prefs() {
        if (prefs == null) {
            throw new IllegalStateException("EMChat.getInstance().init(Context) has not been called");
        }
        return prefs;
    }

    private EMLocalStore store() {
        prefs();
        return store;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    /** The user of the stored session, or null when there is none. */
    public String getCurrentUser() {
        if (prefs == null) {
            return null;
        }
        String user = prefs.getString(KEY_USER, null);
        String password = prefs.getString(KEY_PASSWORD, null);
        return user == null || user.isEmpty() || password == null || password.isEmpty() ? null : user;
    }

    /** Registers an account; blocks (call it off the UI thread, as the app does). */
    public void createAccountOnServer(String username, String password) throws EaseMobException {
        if (username == null || username.trim().isEmpty()) {
            throw new EaseMobException(ILLEGAL_USER_NAME, "illegal user name");
        }
        if (password == null || password.isEmpty()) {
            throw new EaseMobException(INVALID_PASSWORD_USERNAME, "illegal password");
        }
        if (!store().addAccount(username, password)) {
            throw new EaseMobException(USER_ALREADY_EXISTS, "user already exists");
        }
    }

    /** Checks the account and starts the session; calls back on the worker thread. */
    public void login(final String username, final String password, final EMCallBack callback) {
        worker.execute(() -> {
            String stored = store().password(username);
            if (stored == null || !stored.equals(password)) {
                error(callback, INVALID_PASSWORD_USERNAME, "invalid user name or password");
                return;
            }
            prefs().edit().putString(KEY_USER, username).putString(KEY_PASSWORD, password).commit();
            success(callback);
        });
    }

    /** Ends the session: the stored password is dropped (the user name is kept) and conversations unloaded. */
    public void logout() {
        prefs().edit().remove(KEY_PASSWORD).commit();
        synchronized (conversations) {
            conversations.clear();
            conversationsOwner = null;
        }
    }

    /** As logout(); the callback (may be null) is called on the worker thread. */
    public void logout(final EMCallBack callback) {
        logout();
        worker.execute(() -> success(callback));
    }

    /** Loads every conversation the current user has, with its newest messages. */
    public void loadAllConversations() {
        String user = owner();
        for (String peer : store().peers(user)) {
            conversation(user, peer, true);
        }
    }

    /** The current user's conversation with a user, loaded (with its newest messages) on first use. */
    public EMConversation getConversation(String username) {
        return conversation(owner(), username, true);
    }

    private String owner() {
        String user = getCurrentUser();
        return user == null ? "" : user;
    }

    private EMConversation conversation(String owner, String peer, boolean create) {
        synchronized (conversations) {
            if (!owner.equals(conversationsOwner)) {
                conversations.clear();
                conversationsOwner = owner;
            }
            EMConversation conversation = conversations.get(peer);
            if (conversation == null && create) {
                conversation = new EMConversation(store(), owner, peer, 20);
                conversations.put(peer, conversation);
            }
            return conversation;
        }
    }

    /** Tells the listener of every event. */
    public void registerEventListener(EMEventListener listener) {
        register(listener, EnumSet.allOf(EMNotifierEvent.Event.class));
    }

    /** Tells the listener of the given events only. */
    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        register(listener, EnumSet.copyOf(Arrays.asList(events)));
    }

    private void register(EMEventListener listener, Set<EMNotifierEvent.Event> events) {
        unregisterEventListener(listener);
        listeners.add(new Registration(listener, events));
    }

    public void unregisterEventListener(EMEventListener listener) {
        for (Registration r : listeners) {
            if (r.listener == listener) {
                listeners.remove(r);
            }
        }
    }

    private void fire(EMNotifierEvent.Event event, EMMessage message) {
        EMNotifierEvent notifierEvent = new EMNotifierEvent(event, message);
        for (Registration r : listeners) {
            if (r.events.contains(event)) {
                r.listener.onEvent(notifierEvent);
            }
        }
    }

    /** A message the sender marked as not to be notified (attribute em_ignore_notification). */
    public boolean isSlientMessage(EMMessage message) {
        return message.getBooleanAttribute("em_ignore_notification", false);
    }

    /** Tells the sender that the current user has read a message. */
    public void ackMessageRead(String from, String msgId) throws EaseMobException {
        if (getCurrentUser() == null) {
            throw new EaseMobException(NOT_LOGGED_IN, "not logged in");
        }
        store().markAcked(msgId);
    }

    public void setMessageListened(EMMessage message) {
        message.listened = true;
        store().save(owner(), message);
    }

    /**
     * Sends a message: on the worker thread its file (if any) is uploaded to the local server storage with progress
     * callbacks, a copy lands in the receiver's mailbox, the status becomes SUCCESS (or FAIL with onError), and the
     * listeners hear EventDeliveryAck.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        final String user = getCurrentUser();
        message.status = EMMessage.Status.INPROGRESS;
        message.progress = 0;
        worker.execute(() -> {
            try {
                if (user == null) {
                    throw new EaseMobException(NOT_LOGGED_IN, "not logged in");
                }
                if (message.to == null || message.to.isEmpty()) {
                    throw new EaseMobException(ILLEGAL_USER_NAME, "no receiver");
                }
                message.from = user;
                store().save(user, message);
                if (message.body instanceof FileMessageBody) {
                    upload(message, callback);
                }
                deliver(message);
                message.isDelivered = true;
                message.progress = 100;
                message.status = EMMessage.Status.SUCCESS;
                store().save(user, message);
                success(callback);
                fire(EMNotifierEvent.Event.EventDeliveryAck, message);
            } catch (EaseMobException e) {
                message.status = EMMessage.Status.FAIL;
                if (user != null) {
                    store().save(user, message);
                }
                error(callback, e.getErrorCode(), e.getMessage());
            }
        });
    }

    void upload(EMMessage message, EMCallBack callback) throws EaseMobException {
        FileMessageBody body = (FileMessageBody) message.body;
        File source = body.localUrl == null ? null : new File(body.localUrl);
        if (source == null || !source.isFile()) {
            throw new EaseMobException(FILE_NOT_FOUND, "file not found: " + body.localUrl);
        }
        File serverDir = new File(appContext.getFilesDir(), "easemob_server");
        serverDir.mkdirs();
        File target = new File(serverDir, message.msgId + "_" + source.getName());
        try (InputStream in = new FileInputStream(source)) {
            copy(in, source.length(), target, progress -> {
                message.progress = progress;
                if (callback != null) {
                    callback.onProgress(progress, null);
                }
            });
        } catch (IOException e) {
            throw new EaseMobException(GENERAL_ERROR, "upload failed: " + e.getMessage());
        }
        body.remoteUrl = target.getAbsolutePath();
        body.secret = UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The server side of a send: the receiver's copy goes into its mailbox (a file body is copied to the receiver's
     * own folder, as the SDK downloads it); a receiver logged in here gets it in its loaded conversation and the
     * listeners hear EventNewMessage.
     */
    void deliver(EMMessage sent) throws EaseMobException {
        EMMessage copy = new EMMessage(sent.type);
        copy.msgId = sent.msgId;
        copy.from = sent.from;
        copy.to = sent.to;
        copy.chatType = sent.chatType;
        copy.msgTime = sent.msgTime;
        copy.direct = EMMessage.Direct.RECEIVE;
        copy.status = EMMessage.Status.SUCCESS;
        copy.progress = 100;
        copy.unread = true;
        try {
            copy.attributes = new JSONObject(sent.attributes.toString());
            copy.body = sent.body == null ? null : MessageBody.fromJson(sent.type, sent.body.toJson());
        } catch (JSONException e) {
            throw new EaseMobException(GENERAL_ERROR, e.getMessage());
        }
        if (copy.body instanceof FileMessageBody) {
            FileMessageBody body = (FileMessageBody) copy.body;
            File remote = new File(body.remoteUrl);
            File dir = new File(appContext.getFilesDir(), "easemob/" + copy.to
                    + (copy.type == EMMessage.Type.VOICE ? "/voice" : "/image"));
            dir.mkdirs();
            File local = new File(dir, remote.getName());
            try (InputStream in = new FileInputStream(remote)) {
                copy(in, remote.length(), local, null);
            } catch (IOException e) {
                throw new EaseMobException(GENERAL_ERROR, "delivery failed: " + e.getMessage());
            }
            body.localUrl = local.getAbsolutePath();
        }
        store().save(copy.to, copy);
        if (copy.to.equals(getCurrentUser())) {
            EMConversation conversation = conversation(copy.to, copy.from, false);
            if (conversation != null) {
                conversation.received(copy);
            }
            fire(EMNotifierEvent.Event.EventNewMessage, copy);
        }
    }

    /**
     * Downloads a file to {@code localPath} on the worker thread with progress callbacks: an http(s) address is
     * fetched with the given headers, anything else is a file of the local server storage.
     */
    public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
            final EMCallBack callback) {
        worker.execute(() -> {
            File target = new File(localPath);
            Progress progress = p -> {
                if (callback != null) {
                    callback.onProgress(p, null);
                }
            };
            try {
                if (remoteUrl.startsWith("http://") || remoteUrl.startsWith("https://")) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    try {
                        int code = connection.getResponseCode();
                        if (code != HttpURLConnection.HTTP_OK) {
                            error(callback, code, "download failed: HTTP " + code);
                            return;
                        }
                        try (InputStream in = connection.getInputStream()) {
                            copy(in, connection.getContentLengthLong(), target, progress);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } else {
                    File source = new File(remoteUrl.startsWith("file://") ? remoteUrl.substring(7) : remoteUrl);
                    if (!source.isFile()) {
                        error(callback, FILE_NOT_FOUND, "file not found: " + remoteUrl);
                        return;
                    }
                    try (InputStream in = new FileInputStream(source)) {
                        copy(in, source.length(), target, progress);
                    }
                }
            } catch (IOException e) {
                error(callback, GENERAL_ERROR, "download failed: " + e.getMessage());
                return;
            }
            success(callback);
        });
    }

    private interface Progress {
        void onProgress(int percent);
    }

    private static void copy(InputStream in, long total, File target, Progress progress) throws IOException {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int last = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != null && percent != last) {
                    last = percent;
                    progress.onProgress(percent);
                }
            }
        }
    }

    private static void success(EMCallBack callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private static void error(EMCallBack callback, int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    private static final class Registration {
        final EMEventListener listener;
        final Set<EMNotifierEvent.Event> events;

        Registration(EMEventListener listener, Set<EMNotifierEvent.Event> events) {
            this.listener = listener;
            this.events = events;
        }
    }
}
