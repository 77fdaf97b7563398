package com.pribelio.usereasyhin.hx.base.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.pribelio.usereasyhin.hx.util.ChatUtils;

import java.util.HashSet;

/**
 * Tells the user of new chat messages: one status-bar notification that counts the messages and senders since the
 * last reset, plus vibration and the notification tone when the app is in the background. The texts, icon and
 * tap target come from the NotificationProvider; where it gives null the defaults below are used.
 */
public class MessageNotifier {

    public interface NotificationProvider {
        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        /** The ticker text of one message. */
        String getDisplayedText(EMMessage message);

        /** The notification text; null means the default "N个联系人发来M条消息". */
        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        Intent getLaunchIntent(EMMessage message);
    }

    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "chat_message";

    protected Context appContext;
    protected NotificationManager notificationManager;
    protected NotificationProvider notificationProvider;
    protected int notificationNum;
    protected final HashSet<String> fromUsers = new HashSet<String>();
    private long lastNotifyTime;

    public MessageNotifier init(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return this;
    }

    public void setNotificationProvider(NotificationProvider provider) {
        notificationProvider = provider;
    }

    /** Silent messages are skipped; in the foreground only the notification, else also vibration and tone. */
    public synchronized void onNewMessage(EMMessage message) {
        if (EMChatManager.getInstance().isSlientMessage(message)) {
            return;
        }
        boolean foreground = EasyUtils.isAppRunningForeground(appContext);
        sendNotification(message, foreground);
        if (!foreground) {
            vibrateAndPlayTone(message);
        }
    }

    /** Posts (or updates) the notification; the ticker is shown only when the app is in the background. */
    protected void sendNotification(EMMessage message, boolean isForeground) {
        notificationNum++;
        fromUsers.add(message.getFrom());
        PackageManager packageManager = appContext.getPackageManager();
        String title = notificationProvider == null ? null : notificationProvider.getTitle(message);
        if (title == null) {
            title = packageManager.getApplicationLabel(appContext.getApplicationInfo()).toString();
        }
        String ticker = notificationProvider == null ? null : notificationProvider.getDisplayedText(message);
        if (ticker == null) {
            ticker = ChatUtils.getMessageDigest(message, appContext);
        }
        String text = notificationProvider == null ? null
                : notificationProvider.getLatestText(message, fromUsers.size(), notificationNum);
        if (text == null) {
            text = fromUsers.size() + "个联系人发来" + notificationNum + "条消息";
        }
        int icon = notificationProvider == null ? 0 : notificationProvider.getSmallIcon(message);
        if (icon == 0) {
            icon = appContext.getApplicationInfo().icon;
        }
        Intent intent = notificationProvider == null ? null : notificationProvider.getLaunchIntent(message);
        if (intent == null) {
            intent = packageManager.getLaunchIntentForPackage(appContext.getPackageName());
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent, flags);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent);
        if (!isForeground) {
            builder.setTicker(ticker);
        }
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /** Vibrates and plays the notification tone, at most once a second and not in silent mode. */
    public void vibrateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        if (now - lastNotifyTime < 1000) {
            return;
        }
        lastNotifyTime = now;
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(new long[] {0, 180, 80, 120}, -1);
        }
        Ringtone ringtone = RingtoneManager.getRingtone(appContext,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /** Clears the counts and removes the notification. */
    public synchronized void reset() {
        notificationNum = 0;
        fromUsers.clear();
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }
}
