/*
 * Stand-in for cn.sharesdk.framework.Platform of the ShareSDK share and sign-in SDK (MobTech), because that SDK is a
 * vendor jar that no package registry serves and its platforms' apps and servers are out of reach here. Sharing and
 * sign-in never complete: showUser and share report onError through the listener.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** One share/sign-in platform (WeChat, QQ, Weibo...). */
public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    static final int ACTION_USER_INFOR = 8;
    static final int ACTION_SHARE = 9;

    protected final Context context;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    /** Why this platform can't act here (given to onError). */
    protected abstract Throwable unavailable();

    public PlatformDb getDb() {
        return db;
    }

    /** Whether an account is signed in; never, with the stand-in. */
    public boolean isValid() {
        return db.userId != null;
    }

    public void removeAccount() {
        db.userId = null;
        db.userName = null;
        db.userIcon = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /** Signs in and fetches the user's profile: reports onError (later, on the main thread). */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    /** Shares: reports onError (later, on the main thread). */
    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    private void fail(final int action) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onError(this, action, unavailable()));
        }
    }

    /** What to share. */
    public static class ShareParams {
        String title;
        String titleUrl;
        String text;
        String imagePath;
        String url;
        int shareType;
        int hidden;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setHidden(int hidden) {
            this.hidden = hidden;
        }
    }
}
