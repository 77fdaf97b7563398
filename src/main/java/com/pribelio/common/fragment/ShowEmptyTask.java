/*
 * Shows the fragment's empty state when run, and does nothing if the state layout was cleared
 * first.
 */
package com.pribelio.common.fragment;

class ShowEmptyTask implements Runnable {

    final BaseFragment fragment;

    ShowEmptyTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.stateLayout != null) {
            fragment.stateLayout.showEmpty();
        }
    }
}
