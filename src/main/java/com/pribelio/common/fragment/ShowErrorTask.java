/*
 * Carries an error code, message and detail to the UI thread and shows them in the fragment's
 * state layout, and does nothing if the layout was cleared in the meantime.
 */
package com.pribelio.common.fragment;

class ShowErrorTask implements Runnable {

    final BaseFragment fragment;
    final int errorCode;
    final String errorMsg;
    /**
     * Filled from the action argument of BaseFragment.showError.
     */
    final String errorDetail;

    ShowErrorTask(BaseFragment fragment, int errorCode, String errorMsg, String errorDetail) {
        this.fragment = fragment;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.errorDetail = errorDetail;
    }

    @Override
    public void run() {
        if (fragment.stateLayout != null) {
            fragment.stateLayout.showError(errorCode, errorMsg, errorDetail);
        }
    }
}
