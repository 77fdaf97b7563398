/*
 * Part of the stand-in for the Tencent XG push SDK (信鸽), because that SDK is a vendor jar that no package registry
 * serves and its push servers are out of reach. Not an SDK class: this is the way in for pushes, as the real push
 * channel would bring them (from the server stand-in, a test, a developer).
 */
package com.tencent.android.tpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public final class XGPushLocalChannel {
    static final String EXTRA_CLICKED = "xg.standin.clicked";
    private static final String CHANNEL_ID = "xg_push";
    private static int notificationId = 7000;

    private XGPushLocalChannel() {
    }

    /**
     * Delivers a text message to the app's push receivers (XGPushBaseReceiver subclasses declared with
     * ACTION_PUSH_MESSAGE): their onTextMessage gets title, content and the JSON custom content.
     */
    public static void deliverTextMessage(Context context, String title, String content, String customContent) {
        XGPushBaseReceiver.broadcast(context.getApplicationContext(), XGPushBaseReceiver.ACTION_PUSH_MESSAGE,
                new Intent().putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_TEXT)
                        .putExtra(XGPushBaseReceiver.EXTRA_TITLE, title)
                        .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content)
                        .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM, customContent));
    }

    /**
     * Shows a push notification; tapping it opens {@code activityClassName} of the app (null: its launcher), where
     * XGPushManager.onActivityStarted gives the custom content. The receivers hear onNotifactionShowedResult.
     */
    public static void deliverNotification(Context context, String title, String content, String customContent,
            String activityClassName) {
        Context app = context.getApplicationContext();
        Intent open = activityClassName == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setComponent(new ComponentName(app.getPackageName(), activityClassName));
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_CLICKED, true)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM, customContent);
        int id = ++notificationId;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(app.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(app, id, open, flags))
                .build());
        XGPushBaseReceiver.broadcast(app, XGPushBaseReceiver.ACTION_FEEDBACK,
                new Intent().putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_SHOWED));
    }
}
