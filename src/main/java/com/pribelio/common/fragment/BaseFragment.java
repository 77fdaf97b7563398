/*
 * Provides a fragment base that wraps a subclass's content view together with a StateLayout
 * overlay, and switches that overlay between loading, content, empty, no-network and error states.
 * A subclass builds its view once, hands it to initContentLayout or setViews, then returns
 * super.onCreateView, which returns the stored container; detachContentView lets a later
 * onCreateView reuse that container by pulling it out of its old parent. Each show method checks
 * AppUtils.isMainThread: on the main thread it calls the StateLayout directly, otherwise it queues
 * one of the Show*Task runnables. Clicks on the reload button go to onReloadClick and other clicks
 * go to onChildClick.
 */
package com.pribelio.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.pribelio.common.ResourceIds;
import com.pribelio.common.args.ArgumentBinder;
import com.pribelio.common.utils.AppUtils;
import com.pribelio.common.view.StateLayout;

/**
 * Base container to hold content view and loading view.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the view that onCreateView returns, which is the FrameLayout built by
     * initContentLayout or whatever setViews received; it is cleared in onDestroyView and
     * onDestroy, and a null here tells subclasses to inflate again.
     */
    private View contentView;
    /**
     * The Show*Task runnables in this package read this field directly; it is null whenever no
     * view exists, and every show method returns early in that case.
     */
    protected StateLayout stateLayout;
    /**
     * True only when isArgsEnabled returned true and ArgumentBinder.bind reported success in
     * onCreate; it gates copying the arguments into the saved state.
     */
    private boolean argsSaveEnabled;

    /***
     * Detach the  content view from it's parent.
     */
    protected View detachContentView() {
        if (contentView != null) {
            // A view can have only one parent, and the framework throws when it adds a view that
            // is still attached, so the old parent must release the view before it is returned
            // again.
            ViewParent viewParent = contentView.getParent();
            if (viewParent instanceof  ViewGroup) {
                ((ViewGroup) viewParent).removeView(contentView);
            }
        }
        // Null means no view has been built yet, which subclasses use as the signal to inflate
        // their layout.
        return contentView;
    }

    /***
     * Useful to create fragment instance.
     *
     * @return null if create failed
     */
    public static BaseFragment createFragment(Class<? extends BaseFragment> cls, Bundle bundle) {
        BaseFragment fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor; any failure there or in
            // setArguments is caught, printed and reported as a null return.
            fragment = cls.newInstance();
            fragment.setArguments(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }
        return fragment;
    }

    /**
     * Whether fragment supports save arguments automatic or not.
     *
     * @return False by default.
     */
    protected boolean isArgsEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isArgsEnabled()) {
            // The returned flag decides whether onSaveInstanceState later writes the arguments
            // back.
            argsSaveEnabled = ArgumentBinder.bind(this, savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (argsSaveEnabled && outState != null) {
            // Copies every argument entry into the saved bundle, so the bundle that reaches
            // onCreate after recreation carries them for ArgumentBinder.bind.
            outState.putAll(getArguments());
        }
    }

    /***
     * Initial content layout.By default, content view will be child of a {@link
     * android.widget.FrameLayout},with {@link StateLayout} after it.Thus the state change will not
     * affect the content.
     */
    protected void initContentLayout(View contentView) {
        // The content goes in first and the StateLayout second, so the state layer is drawn above
        // the content in the same FrameLayout.
        FrameLayout layout = new FrameLayout(getActivity());
        layout.addView(contentView);
        stateLayout = new StateLayout(getActivity());
        // Sends the state layout's clicks to onClick, which tells the reload button apart by its
        // id.
        stateLayout.setOnTryConnectionListener(this);
        layout.addView(stateLayout);
        this.contentView = layout;
    }

    /**
     * Set the content view and the state layout directly.
     */
    protected void setViews(View view, StateLayout stateLayout) {
        this.contentView = view;
        this.stateLayout = stateLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns the stored container instead of inflating, so it is null unless a subclass
        // called initContentLayout or setViews first.
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // With both references dropped, show calls made after the view is gone return early.
        contentView = null;
        stateLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        contentView = null;
        stateLayout = null;
        super.onDestroy();
    }

    public void showLoading() {
        if (stateLayout == null) {
            return;
        }

        if (AppUtils.isMainThread()) {
            stateLayout.showLoading();
        } else {
            // Off the main thread, the loading state is queued through the activity's
            // runOnUiThread, while the other show methods use the layout's post.
            getActivity().runOnUiThread(new ShowLoadingTask(this));
        }
    }

    public void showContent() {
        // The field is copied into a local so the checks and calls below all use one instance even
        // if stateLayout is cleared meanwhile; the posted task reads the field again when it runs.
        StateLayout layout = stateLayout;
        if (layout == null) {
            return;
        }

        if (AppUtils.isMainThread()) {
            layout.showContent();
        } else {
            layout.post(new ShowContentTask(this));
        }
    }

    public void showEmpty() {
        StateLayout layout = stateLayout;
        if (layout == null) {
            return;
        }

        if (AppUtils.isMainThread()) {
            layout.showEmpty();
        } else {
            layout.post(new ShowEmptyTask(this));
        }
    }

    public void showNoNetwork() {

        StateLayout layout = stateLayout;
        if (layout == null) {
            return;
        }

        if (AppUtils.isMainThread()) {
            layout.showNoNetwork();
        } else {
            layout.post(new ShowNoNetworkTask(this));
        }
    }

    public void showError(int errorCode, String errorMsg, String action) {
        StateLayout layout = stateLayout;
        if (layout == null) {
            return;
        }

        if (AppUtils.isMainThread()) {
            layout.showError(errorCode, errorMsg, action);
        } else {
            layout.post(new ShowErrorTask(this, errorCode, errorMsg, action));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.Id.btn_reload) {
            onReloadClick(v);
        } else {
            onChildClick(v);
        }
    }

    /**
     * Empty hooks for subclasses to override.
     */
    public void onReloadClick(View v){}

    protected void onChildClick(View v) {}
}
