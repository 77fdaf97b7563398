/*
 * Stand-in for com.tencent.android.tpush.XGPushBaseReceiver of the Tencent XG push SDK (信鸽), because that SDK is a
 * vendor jar that no package registry serves and its push servers are out of reach.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's push receiver. As with the SDK it is declared in the manifest with the actions ACTION_PUSH_MESSAGE and
 * ACTION_FEEDBACK; the stand-in's broadcasts (to the app's own package) reach it there and are handed to the
 * callbacks below.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    /** Pushed messages. */
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    /** Results of registration, tags and notifications. */
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    static final String EXTRA_TYPE = "xg.standin.type";
    static final String EXTRA_CODE = "xg.standin.code";
    static final String EXTRA_TAG = "xg.standin.tag";
    static final String EXTRA_TITLE = "xg.standin.title";
    static final String EXTRA_CONTENT = "xg.standin.content";
    static final String EXTRA_CUSTOM = "xg.standin.custom";

    static final int TYPE_TEXT = 1;
    static final int TYPE_REGISTER = 2;
    static final int TYPE_SET_TAG = 3;
    static final int TYPE_DELETE_TAG = 4;
    static final int TYPE_SHOWED = 5;
    static final int TYPE_CLICKED = 6;

    static void broadcast(Context context, String action, Intent extras) {
        Intent intent = new Intent(action).setPackage(context.getPackageName()).putExtras(extras);
        context.sendBroadcast(intent);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int code = intent.getIntExtra(EXTRA_CODE, 0);
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case TYPE_TEXT:
                onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_TITLE),
                        intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM)));
                break;
            case TYPE_REGISTER:
                onRegisterResult(context, code, new XGPushRegisterResult());
                break;
            case TYPE_SET_TAG:
                onSetTagResult(context, code, intent.getStringExtra(EXTRA_TAG));
                break;
            case TYPE_DELETE_TAG:
                onDeleteTagResult(context, code, intent.getStringExtra(EXTRA_TAG));
                break;
            case TYPE_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult());
                break;
            case TYPE_CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult(intent.getStringExtra(EXTRA_CUSTOM)));
                break;
            default:
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
