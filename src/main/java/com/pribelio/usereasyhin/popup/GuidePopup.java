package com.pribelio.usereasyhin.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bbmm.share.R;
import com.pribelio.common.utils.SharePreferenceUtil;

public class GuidePopup extends BasePopupWindow {
    private int[] imageResources;
    private int index;
    private ImageView imageView;
    private Context context;
    private String spKey;

    /**
     * Shows the guide at most once per spKey. Returns null when the activity is gone or the flag
     * is already false. False is stored (by showAtLocation) only once the guide is really shown.
     */
    public static GuidePopup show(Activity activity, String spKey, int... imageResources) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (!SharePreferenceUtil.getBoolean(activity, spKey, true)) {
            return null;
        }
        GuidePopup popup = new GuidePopup(activity, spKey);
        popup.setImageResources(imageResources);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        return popup;
    }

    public GuidePopup(Context context, String spKey) {
        super(context);
        this.spKey = spKey;
        this.context = context;
        // Lets the window extend past the screen edges so it covers the whole display.
        setClippingEnabled(false);
    }

    @Override
    protected View createContentView() {
        // Runs during the super constructor, before spKey and context are assigned, so it uses the
        // base class's getContext.
        View contentView = View.inflate(getContext(), R.layout.window_mlayout, null);
        imageView = (ImageView) contentView.findViewById(R.id.mlayout_img);
        imageView.setOnClickListener(GuideClickListener.create(this));
        return contentView;
    }

    /**
     * Each tap advances one image, and a tap on the last closes. With 3 images, taps 1 and 2 show
     * images 2 and 3, and tap 3 closes.
     */
    void nextImage(View v) {
        if (index < imageResources.length - 1) {
            index++;
            imageView.setImageResource(imageResources[index]);
        } else {
            dismissWindow();
        }
    }

    /**
     * Needs at least one resource, since it resets to index 0 and shows it immediately.
     */
    public void setImageResources(int... imageResources) {
        this.imageResources = imageResources;
        index = 0;
        imageView.setImageResource(imageResources[index]);
    }

    /**
     * True until the guide for spKey has been shown, because the stored flag defaults to true.
     */
    public boolean initView() {
        return SharePreferenceUtil.getBoolean(context, spKey, true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The base class skips the show without a window (e.g. before the screen is attached);
        // the guide then stays due.
        if (isShowing() && initView()) {
            SharePreferenceUtil.putBoolean(context, spKey, false);
        }
    }
}
