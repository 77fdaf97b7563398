/*
 * Switches the fragment's state layout to its loading state when run on the UI thread.
 */
package com.pribelio.common.fragment;

class ShowLoadingTask implements Runnable {

    final BaseFragment fragment;

    ShowLoadingTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.stateLayout.showLoading();
    }
}
