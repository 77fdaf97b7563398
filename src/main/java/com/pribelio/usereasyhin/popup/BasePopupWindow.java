/*
 * Base for full-screen, focusable popups whose closing is split in two. Subclasses build their
 * view in createContentView, which runs from this constructor. dismiss() only reports to the
 * optional OnPopupStateListener, and dismissWindow() is what actually closes the window. Showing
 * as a drop-down reports onShow first. Showing at a location is guarded against a missing window
 * or a finishing activity but reports nothing.
 */
package com.pribelio.usereasyhin.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
    /**
     * Passed to both listener callbacks so one listener can tell popups apart; it is the runtime
     * subclass's simple name.
     */
    private final String simpleName = getClass().getSimpleName();
    private Context context;
    private OnPopupStateListener popupStateListener;

    public BasePopupWindow(Context context) {
        // Assigned before initView so that createContentView can call getContext(). At that point
        // subclass constructors and field initializers have not run yet, so a subclass field with
        // an initializer would overwrite whatever createContentView stored in it.
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = createContentView();
        // When the view is null, neither the content nor the window settings below are applied.
        if (contentView != null) {
            setContentView(contentView);
            initWindow();
        }
    }

    protected abstract View createContentView();

    protected void initWindow() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置动画的样式
        setAnimationStyle(0);
        // 设置获得焦点
        setFocusable(true);
        // 颜色过渡层隐藏
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 不可点击外部取消
        setOutsideTouchable(false);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (popupStateListener != null) {
            popupStateListener.onShow(simpleName);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Skips the show when the parent is null, has no window token yet, or the activity is
        // finishing; the context is cast to Activity here.
        if (parent != null && parent.getWindowToken() != null
                && !((Activity) context).isFinishing()) {
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    public void dismissWindow() {
        // Calls PopupWindow.dismiss directly. It is the only path in this class that removes the
        // window, and it does not tell the listener.
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Does not call super, so the window stays open. A subclass that must close here calls
        // dismissWindow itself, as HomeActivityPopup does.
        if (popupStateListener != null) {
            popupStateListener.onDismiss(simpleName);
        }
    }

    /**
     * 设置弹窗状态监听器
     */
    public void setPopupStateListener(OnPopupStateListener listener) {
        this.popupStateListener = listener;
    }

    /**
     * 弹窗状态监听接口
     */
    public interface OnPopupStateListener {
        /**
         * 当弹窗显示时调用
         *
         * @param className 弹窗名称
         */
        void onShow(String className);

        /**
         * 当弹窗销毁时调用
         *
         * @param className 弹窗名称
         */
        void onDismiss(String className);
    }

    public Context getContext() {
        return context;
    }
}
