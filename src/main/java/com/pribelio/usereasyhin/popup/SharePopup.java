/*
 * Bottom sheet that shares a title, text, link and optional image through ShareSDK to WeChat,
 * WeChat Moments, Weibo or QQ. A tap on a platform button first starts the animated close. It then
 * shares at once or, when an image URL is set, downloads the image behind a loading dialog and
 * shares from ShareDownloadCallback. This object is each platform's action listener, and it turns
 * results into toasts and OnShareActionListener calls posted through ThreadUtils.runOnUiHandler.
 * The setters must run before a tap, since each share reads the fields at that moment.
 */
package com.pribelio.usereasyhin.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.utils.ThreadUtils;
import com.pribelio.common.utils.net.RemoteFileDownload;
import com.pribelio.usereasyhin.activity.BaseActivity;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.ToastUtil;

import java.util.HashMap;

import org.apache.http.util.TextUtils;

public class SharePopup extends PopupWindow implements View.OnClickListener,
        PlatformActionListener {

    public interface OnShareActionListener {
        /**
         * 分享成功
         */
        void onShareSuccess();

        /**
         * 分享渠道
         * @param action 1为微信，2为朋友圈，3为微博，4为QQ
         */
        void onShareChannelSelected(int action);
    }

    /**
     * Held as a Context; only a BaseActivity gets the loading dialog.
     */
    private Context activity;
    private View cover, content;
    private Animation showAnim, hideAnim;
    private String title;
    private String text;
    private String imageUrl;
    /**
     * Package-visible so ShareDownloadCallback can store the downloaded file path; it stays set
     * between shares.
     */
    String imagePath;
    private String url;
    private OnShareActionListener shareListener;

    public SharePopup(Activity activity, OnShareActionListener shareListener) {
        super(activity);
        this.activity = activity;
        this.shareListener = shareListener;
        View contentView = View.inflate(activity, R.layout.window_share, null);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_share_qq).setOnClickListener(this);
        contentView.findViewById(R.id.btn_share_we_chat).setOnClickListener(this);
        contentView.findViewById(R.id.btn_share_we_chat_moments).setOnClickListener(this);
        contentView.findViewById(R.id.btn_share_sina).setOnClickListener(this);
        // The cover fades to half alpha on show and back to 0 on dismiss.
        cover = contentView.findViewById(R.id.cover);
        // The cover and cancel button also go through onClick; they only close the sheet.
        cover.setOnClickListener(this);
        // Only this panel slides in and out; the cover just fades.
        content = contentView.findViewById(R.id.content);

        showAnim = AnimationUtils.loadAnimation(activity, R.anim.abc_slide_in_bottom);
        hideAnim = AnimationUtils.loadAnimation(activity, R.anim.abc_slide_out_bottom);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // Every tap, including cancel and the cover, is tracked by view id before anything else.
        EventTracker.getInstance().trackClick(getClass().getSimpleName(),v.getId());
        // Only starts the slide-out; the real dismissal runs later, so sharing overlaps the close
        // animation.
        dismiss();
        if (v == cover || v.getId() == R.id.btn_cancel) {
            return;
        }
        // Without an image URL the share goes out right away, and imagePath is still used if an
        // earlier download set it.
        if (TextUtils.isEmpty(imageUrl)) {
            shareToPlatform(v);
        } else {
            downloadAndShare(v);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        content.startAnimation(showAnim);
        // Fades the cover to half alpha over 200 ms while the panel slides in; showAtLocation does
        // the same.
        cover.animate().alpha(0.5f)
                .setDuration(200).start();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        content.startAnimation(showAnim);
        cover.animate().alpha(0.5f)
                .setDuration(200).start();
    }

    @Override
    public void dismiss() {
        // Does not close immediately. The panel slides out, the cover fades over the same
        // duration, and DismissRunnable closes the window once that duration has passed.
        content.startAnimation(hideAnim);
        cover.animate().alpha(0f)
                .setDuration(hideAnim.getDuration()).start();
        cover.postDelayed(DismissRunnable.create(this), hideAnim.getDuration());
    }

    final void dismissQuietly(){
        try{
            // The real PopupWindow dismissal; any exception it throws is printed instead of
            // propagated.
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void shareToWechat() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        // imagePath is only set after a download has stored it; otherwise the share carries no
        // image.
        if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        }
        sp.setText(text);
        sp.setUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(this);
        wechat.share(sp);
    }

    private void shareToWechatMoments() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        }
        sp.setUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(this);
        wechatMoments.share(sp);
    }

    private void shareToQq() {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        // QQ gets the url both as the title link and as the page url.
        sp.setTitleUrl(url);
        if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        }
        sp.setText(text);
        sp.setUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setHidden(1);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(this);
        qq.share(sp);
    }

    private void shareToWeibo() {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        }
        // Weibo takes a single text: the title in brackets, a fixed attribution and the url, with
        // no separate title or link.
        sp.setText("【" + title + "】" + "(分享自 @示例应用 app)" + url);
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        sina.setPlatformActionListener(this);
        sina.share(sp);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        // The toast and the listener call are both posted through the UI handler rather than run
        // on the calling thread.
        showMessage("分享成功");
        if (shareListener != null) {
            ThreadUtils.runOnUiHandler(ShareCompleteRunnable.create(shareListener));
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Each stack frame of the error is logged separately at debug level.
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            LogUtils.d(stackTraceElement.toString());
        }
        // For both WeChat platforms a missing client gets its own message. Other errors, and all
        // other platforms, get the generic failure message.
        if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments
                .NAME)) {
            if (throwable instanceof WechatClientNotExistException)
                showMessage("您没有安装微信");
            else
                showMessage("分享失败");
        } else {
            showMessage("分享失败");
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancel only shows a toast; the listener is not told.
        showMessage("您取消了分享");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Stores a remote image URL; a non-empty value makes a tap download it into imagePath first.
     */
    public void setImageUrl(String imagePath) {
        this.imageUrl = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private void showMessage(String text) {
        // Toasts go through ToastRunnable on the UI handler, so callers need not be on the UI
        // thread.
        ThreadUtils.runOnUiHandler(ToastRunnable.create(text));
    }

    static void showToast(String text){
        // Static so ToastRunnable can show the toast without holding a reference to the popup.
        ToastUtil.showShort(text);
    }

    private void downloadAndShare(View v) {
        notifyShareStart();
        // The loading dialog shown above is hidden by ShareDownloadCallback whether or not the
        // download succeeds.
        RemoteFileDownload.getInsetance()
                .addTask(imageUrl, 2, new ShareDownloadCallback(this, v));
    }

    void shareToPlatform(View v) {
        // Channel codes follow OnShareActionListener: 1 WeChat, 2 Moments, 3 Weibo, 4 QQ. Any
        // other view id leaves -1, and then nothing is shared or reported.
        int channel = -1;
        switch (v.getId()) {
            case R.id.btn_share_we_chat:
                channel = 1;
                shareToWechat();
                break;
            case R.id.btn_share_we_chat_moments:
                channel = 2;
                shareToWechatMoments();
                break;
            case R.id.btn_share_sina:
                channel = 3;
                shareToWeibo();
                break;
            case R.id.btn_share_qq:
                channel = 4;
                shareToQq();
                break;
        }
        // The channel is reported right after the share call, independent of onComplete or
        // onError.
        if (shareListener != null && channel != -1) {
            shareListener.onShareChannelSelected(channel);
        }
    }

    private void notifyShareStart() {
        // Only a BaseActivity host gets the loading dialog; other contexts share without it.
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).showLoadingDialog();
        }
    }

    final void notifyShareEnd() {
        // Package-visible for ShareDownloadCallback, which calls it on every download result.
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).hideLoading();
        }
    }
}
