/*
 * Keeps notice flags for balance and cash coupon, a feedback count and the last seen system
 * message id in shared preferences, and announces changes as integer EventBus events. Server
 * settings set flags in onNotificationSettingsLoaded; a successful requestFeedbackCount clears one
 * in onNotificationCleared, and events 24 and 25 are posted both ways. System message ids are
 * compared in onSystemMessageLoaded and stored by saveLastSystemMessage.
 */
package com.pribelio.usereasyhin.session;

import android.content.Context;
import android.text.TextUtils;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.usereasyhin.request.SetStatusRequest;
import com.pribelio.usereasyhin.request.StatusRequest;
import com.pribelio.usereasyhin.utils.JsonRequest;
import com.pribelio.usereasyhin.utils.RequestManager;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class NotificationHelper {
    public static void requestNotificationSettings(final Context context) {
        StatusRequest request = new StatusRequest(context);
        request.registerListener(0, NotificationCountResponseListener.create(context), NotificationFailListener.getInstance());
        request.submit();
    }

    /**
     * Flags are only set to true in this method; a zero or negative code changes nothing, and
     * clearing happens in onNotificationCleared.
     */
    static void onNotificationSettingsLoaded(Context context, int reqType, Integer code) {
        if (code > 0) {
            // lowest bit flags the balance notification, the next bit the cash coupon notification
            String binaryString = Integer.toBinaryString(code);
            // Digits are read from the end, so index length-1 is bit 0: code 2 gives "10", setting
            // only the cash coupon flag; code 3 gives "11", setting both; code 1 gives "1", and
            // the length check skips bit 1.
            int[] binaryArray = new int[binaryString.length()];
            for (int i = 0; i < binaryArray.length; i++) {
                binaryArray[i] = Integer.parseInt("" + binaryString.charAt(i));
            }
            if (binaryArray[binaryArray.length - 1] == 1) {
                SharePreferenceUtil.putBoolean(context, "myBalanceNotification", true);
                EventBus.getDefault().post(24);
            }
            if (binaryArray.length > 1) {
                if (binaryArray[binaryArray.length - 2] == 1) {
                    SharePreferenceUtil.putBoolean(context, "cashCouponNotification", true);
                    EventBus.getDefault().post(25);
                }
            }
        }
    }

    static void onNotificationFailed(int reqType, int code, int msgId, String result) {
    }

    public static boolean isBalanceNotificationEnabled(Context context) {
        return SharePreferenceUtil.getBoolean(context, "myBalanceNotification");
    }

    public static boolean isCashCouponNotificationEnabled(Context context) {
        return SharePreferenceUtil.getBoolean(context, "cashCouponNotification");
    }

    public static boolean hasFeedbackMessage(Context context) {
        return 0 != SharePreferenceUtil.getInt(context, "feedback.meesage.count");
    }

    /**
     * Sends the index with a SetStatusRequest; on success BalanceResetResponseListener passes that
     * same index to onNotificationCleared, so index 1 clears the balance flag and 2 the cash
     * coupon flag.
     */
    public static void requestFeedbackCount(Context context, int index) {
        SetStatusRequest feedbackRequest = new SetStatusRequest(context);
        feedbackRequest.setStatusIndex(index);
        feedbackRequest.registerListener(0, BalanceResetResponseListener.create(index, context), BalanceResetFailListener.getInstance());
        feedbackRequest.submit();
    }

    /**
     * The result is not inspected; any success clears the flag chosen by type and reposts the
     * event that set it, so listeners refresh either way.
     */
    static void onNotificationCleared(int type, Context context, int reqType, RegisterRequest.CommonResult result) {
        if (type == 1) {
            SharePreferenceUtil.putBoolean(context, "myBalanceNotification", false);
            EventBus.getDefault().post(24);
        } else if (type == 2) {
            SharePreferenceUtil.putBoolean(context, "cashCouponNotification", false);
            EventBus.getDefault().post(25);
        }
    }

    static void onSystemMsgFailed(int reqType, int code, int msgId, String result) {

    }

    public static void requestSystemMessage(Context context) {
        JsonRequest request = new JsonRequest(0, "http://api.app.example/p/app_client/client_index/systemMsg?page=0",
                SystemMessageResponseListener.create(context), UnitCallback.getInstance());
        RequestManager.getInstance(context).addRequest(request);
    }

    /**
     * Only the first entry of result.system_msg is checked; a missing object, an empty array or
     * bad JSON ends in the catch with no event. An id differing from the stored one, even when
     * none is stored, posts 26.
     */
    static void onSystemMessageLoaded(Context context, String responseStr) {
        try {
            JSONObject object = new JSONObject(responseStr);
            JSONArray array = object.optJSONObject("result").optJSONArray("system_msg");
            String systemMsgId = array.getJSONObject(0).optString("system_msg_id");
            if (!TextUtils.isEmpty(systemMsgId)) {
                String localId = SharePreferenceUtil.getString(context, "key_last_system_msg");
                if (!systemMsgId.equals(localId)) {
                    EventBus.getDefault().post(26);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void onSystemMessageError(int code) {
    }

    /**
     * Stores the id and posts 27 only when it differs from the stored one, so saving the same id
     * twice posts once.
     */
    public static void saveLastSystemMessage(Context context, String systemMessageId) {
        String systemMsgId = SharePreferenceUtil.getString(context, "key_last_system_msg");
        if (!systemMsgId.equals(systemMessageId)) {
            SharePreferenceUtil.putString(context, "key_last_system_msg", systemMessageId);
            EventBus.getDefault().post(27);
        }
    }
}
