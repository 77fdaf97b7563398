/*
 * Static builders for the consultation prompts, each creating a BaseDialog with an icon or a
 * doctor avatar, a message and one or two buttons, then showing it only while the activity is not
 * finishing. Button actions are small ButtonAction classes in this package. These call back into
 * the package-private helpers here, which leave the chat screen, post an IntPair on EventBus and
 * open the home page, start the chat, or open the evaluation screen. Several builders read the
 * current conversation from CurrentChatState and need it to be non-null, since they call its
 * getters directly.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.activity.DoctorEvaluateActivity;
import com.pribelio.usereasyhin.activity.EmergencyChatActivity;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.database.Conversation;
import com.pribelio.usereasyhin.event.IntPair;
import com.pribelio.usereasyhin.session.CurrentChatState;

import de.greenrobot.event.EventBus;

/**
 * 快速问诊对话框集合
 *
 */
public class ConsultDialogs {

    /**
     * 结束问诊
     */
    public static void showEndConsultDialog(Activity activity, final BaseDialog.ButtonAction listener) {
        // The caller's action sits on the negative button, labelled to end the consultation; the
        // positive button continues and carries no action.
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setIconResource(R.mipmap.ic_dialog_warning);
        dialog.setContent("您确定要结束本次快速问诊服务吗？");

        dialog.setNegativeButton("结束问诊", listener);
        dialog.setPositiveButton("继续问诊", null);

        // Showing a dialog on a finishing activity can fail with a window token error, so every
        // builder here guards show this way.
        if (!activity.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * 医生网络不佳提示弹窗
     */
    public static void showNoWifiDialog(Activity activity) {
        Conversation conversation = CurrentChatState.getCurrentConversation();
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setIconResource(R.mipmap.ic_dialog_nowifi);

        // The message is the doctor name plus a fixed sentence, a line break and a parenthesised
        // refund note.
        String message = conversation.getDoctorName() + "医生现在网络不好，亲爱的妈咪换个医生吧。\n(若已付款，我们将把款项退还给您。)";
        // Index of the first '(', where the note begins; with a two-character doctor name it is
        // 23, because the fixed text before it is 21 characters including the line break.
        int firstEnterIdx = message.indexOf("(");
        SpannableString spannableString = new SpannableString(message);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.eh_dark_gray));
        // Both spans run from the '(' to the end, so only the refund note turns dark gray and 12
        // in size; the true flag makes that size density-independent.
        spannableString.setSpan(span, firstEnterIdx, message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizespan = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(sizespan, firstEnterIdx, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setContent(spannableString);

        // The positive button goes through ReturnHomeListener to exitToHome, and the negative
        // through BackPressListener to dismissAndBack.
        dialog.setPositiveButton("继续问诊", ReturnHomeListener.create(activity));
        dialog.setNegativeButton("取消", BackPressListener.create(activity));
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    static void exitToHome(Activity activity) {
        // Inside the chat screen the back press runs first, followed by the same event post and
        // home launch as returnHome.
        if (activity instanceof EmergencyChatActivity) {
            activity.onBackPressed();
        }
        IntPair event = new IntPair(2, 1);
        EventBus.getDefault().post(event);
        HomePageActivity.start(activity);
    }

    /**
     * Does nothing outside EmergencyChatActivity. Its pay popup, if showing, is dismissed before
     * going back.
     */
    static void dismissAndBack(Activity activity) {
        if (activity instanceof EmergencyChatActivity) {
            EmergencyChatActivity chatActivity = (EmergencyChatActivity) activity;
            // The popup is read straight from the activity's field, so it is checked for null and
            // visibility before dismissing.
            if (chatActivity.orderPopup != null && chatActivity.orderPopup.isShowing()) {
                chatActivity.orderPopup.dismiss();
            }
            chatActivity.onBackPressed();
        }
    }

    /**
     * 问诊时间结束
     *
     */
    public static void showTimeUpDialog(final Activity activity) {
        BaseDialog baseDialog = new BaseDialog(activity);
        baseDialog.setIconResource(R.mipmap.ic_dialog_warning);
        baseDialog.setContent("时间到，本次快速问诊服务已结束。");
        // Only the positive button has an action: it opens the evaluation screen through
        // EvaluateClickListener.
        baseDialog.setNegativeButton("确定", null);
        baseDialog.setPositiveButton("评价医生", EvaluateClickListener.create(activity));
        if (!activity.isFinishing()) {
            baseDialog.show();
        }
    }

    static void openEvaluate(Activity activity) {
        // Reads the current conversation at click time, not when the dialog was built.
        DoctorEvaluateActivity.start(activity, CurrentChatState.getCurrentConversation(), 2);
    }

    /**
     * 医生已接诊提示弹窗
     */
    public static void showStartConsultDialog(Activity activity) {
        Conversation conversation = CurrentChatState.getCurrentConversation();

        BaseDialog baseDialog = new BaseDialog(activity);
        // The icon is the doctor's avatar loaded from the conversation rather than a fixed
        // resource.
        baseDialog.loadIcon(conversation.getDoctorAvatar());
        baseDialog.setContent("亲爱的妈咪，我已经接诊啦，快来向我提问吧。");
        // StartChatListener captures this conversation now, so the chat opens for it even if the
        // current one changes before the click.
        baseDialog.setPositiveButton("开始提问", StartChatListener.create(activity, conversation));
        if (!activity.isFinishing()) {
            baseDialog.show();
        }
    }

    static void startChat(Activity activity, Conversation conversation) {
        EmergencyChatActivity.start(activity, conversation);
    }

    /**
     * 支付超过规定时间失败,提示重选弹窗
     */
    public static void showPaymentFailedDialog(Activity activity) {
        Conversation conversation = CurrentChatState.getCurrentConversation();

        BaseDialog baseDialog = new BaseDialog(activity);
        baseDialog.loadIcon(conversation.getDoctorAvatar());
        baseDialog.setContent("您付款已超过规定时间，本次付款失败，请重新选择医生急诊。(若已付款，我们将把款项退还给您。)");
        // Inside the chat screen two buttons are offered, and the positive one returns home
        // through GoHomeListener; elsewhere there is a single button with no action.
        if (activity instanceof EmergencyChatActivity) {
            baseDialog.setPositiveButton("重选医生", GoHomeListener.create(activity));
            baseDialog.setNegativeButton("确定", null);
        } else {
            baseDialog.setPositiveButton("确定", null);
        }
        if (!activity.isFinishing()) {
            baseDialog.show();
        }
    }

    static void returnHome(Activity activity) {
        // Same event and home launch as exitToHome, without the back press.
        IntPair event = new IntPair(2, 1);
        EventBus.getDefault().post(event);
        HomePageActivity.start(activity);
    }

    /**
     * 医生有急事，提示换医生弹窗
     */
    public static void showDoctorBusyDialog(Activity activity) {
        Conversation conversation = CurrentChatState.getCurrentConversation();

        BaseDialog baseDialog = new BaseDialog(activity);
        baseDialog.loadIcon(conversation.getDoctorAvatar());
        // Doctor name, a fixed sentence, a line break and a parenthesised note that names two
        // places in quotes.
        String message = conversation.getDoctorName() + "医生现在有急事，换个医生吧。\n( 款项已退还到\"我 - 我的余额\"，\n急诊券已退还到\"我 - 我的现金券\")";
        SpannableString spannableString = new SpannableString(message);
        // The '(' comes 15 characters after the name, so it sits at index 17 for a two-character
        // name.
        int firstEnterIdx = message.indexOf("(");
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.eh_dark_gray));
        spannableString.setSpan(span, firstEnterIdx, message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Each quoted keyword, quotes included, gets a red span of exactly its length, placed
        // inside the gray range.
        String keyword = "\"我 - 我的余额\"";
        firstEnterIdx = message.indexOf(keyword);
        span = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.eh_red));
        spannableString.setSpan(span, firstEnterIdx, firstEnterIdx + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        keyword = "\"我 - 我的现金券\"";
        firstEnterIdx = message.indexOf(keyword);
        span = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.eh_red));
        spannableString.setSpan(span, firstEnterIdx, firstEnterIdx + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizespan = new AbsoluteSizeSpan(12, true);
        // Recomputed because the variable was reused for the keywords; the size span again covers
        // the note up to the end.
        firstEnterIdx = message.indexOf("(");
        spannableString.setSpan(sizespan, firstEnterIdx, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        baseDialog.setContent(spannableString);

        // Decides both the positive action and whether a cancel button appears.
        final boolean isEmergency = activity instanceof EmergencyChatActivity;
        baseDialog.setPositiveButton("确定", ActivityAction.create(isEmergency, activity));
        // The cancel button is added only outside the chat screen.
        if (!isEmergency) {
            baseDialog.setNegativeButton("取消", null);
        }
        if (!activity.isFinishing()) {
            baseDialog.show();
        }
    }

    static void backOrReturnHome(boolean isEmergency, Activity activity) {
        // Inside the chat screen this only goes back; elsewhere it posts the event and opens home
        // as returnHome does.
        if (isEmergency) {
            activity.onBackPressed();
        } else {
            IntPair event = new IntPair(2, 1);
            EventBus.getDefault().post(event);
            HomePageActivity.start(activity);
        }
    }

    /**
     * 提示确定弹窗
     *
     * @param message     提示消息
     * @param buttonClick 确定按钮的点击事件
     */
    public static void showConfirmDialog(Activity activity, String message, final BaseDialog.ButtonAction buttonClick) {
        BaseDialog baseDialog = new BaseDialog(activity);
        baseDialog.setIconResource(R.mipmap.ic_dialog_warning);
        baseDialog.setContent(message);
        // The caller's action goes on the only button, shown under the warning icon.
        baseDialog.setPositiveButton("确定", buttonClick);
        if (!activity.isFinishing()) {
            baseDialog.show();
        }
    }

    /**
     * 微信未安装提示
     */
    public static void showWechatDialog(Activity activity, BaseDialog.ButtonAction buttonClick) {
        BaseDialog baseDialog = new BaseDialog(activity);
        baseDialog.setIconResource(R.mipmap.ic_wechat);
        baseDialog.setContent("您尚未安装微信，暂时不能使用快速问诊啊能，请下载安装。");
        // A single button carries the caller's action.
        baseDialog.setPositiveButton("确定", buttonClick);
        if (!activity.isFinishing()) {
            baseDialog.show();
        }
    }

    /**
     * 没有宝宝提示弹窗
     */
    public static void showAddBabyDialog(Activity activity, BaseDialog.ButtonAction click) {
        BaseDialog baseDialog = new BaseDialog(activity);
        baseDialog.setIconResource(R.mipmap.ic_add_baby_dialog);
        baseDialog.setContent("要帮宝宝提问？\n您需要添加一个宝宝。");
        // The positive button runs the caller's action; cancel has none.
        baseDialog.setPositiveButton("添加宝宝", click);
        baseDialog.setNegativeButton("取消", null);
        if (!activity.isFinishing()) {
            baseDialog.show();
        }
    }
}
