/*
 * Shows the fragment's content state when run, and does nothing if the state layout was cleared
 * first.
 */
package com.pribelio.common.fragment;

class ShowContentTask implements Runnable {

    final BaseFragment fragment;

    ShowContentTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.stateLayout != null) {
            fragment.stateLayout.showContent();
        }
    }
}
