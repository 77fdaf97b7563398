/*
 * Shows the fragment's no-network state when run, and does nothing if the state layout was cleared
 * first.
 */
package com.pribelio.common.fragment;

class ShowNoNetworkTask implements Runnable {

    final BaseFragment fragment;

    ShowNoNetworkTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.stateLayout != null) {
            fragment.stateLayout.showNoNetwork();
        }
    }
}
