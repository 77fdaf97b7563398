/*
 * Runs MessageSender.notifyPendingMessages off the UI thread, then updates
 * EmergencyRecordFragment's list on the UI thread. It ends the pull-refresh, loads records again
 * if the adapter is empty, and then chooses between the no-network view and the normal content
 * view. The load-more footer is switched on only when at least 10 items are loaded.
 */
package com.pribelio.usereasyhin.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.pribelio.common.utils.NetWorkUtil;
import com.pribelio.usereasyhin.session.MessageSender;

class EmergencyRecordLoadTask extends AsyncTask<Object, Object, Object> {

    final EmergencyRecordFragment fragment;

    EmergencyRecordLoadTask(EmergencyRecordFragment emergencyRecordFragment) {
        fragment = emergencyRecordFragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The background step returns nothing, so onPostExecute always receives null and reads all
        // of its state from the fragment.
        MessageSender.notifyPendingMessages();
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        fragment.listView.refresh();
        // When the adapter is still empty after reloadRecords, both network branches show the
        // no-network view and return before showEmpty. When the network is up, the load-more
        // footer is also hidden.
        if (fragment.adapter.isEmpty()) {
            fragment.reloadRecords();
            if (fragment.adapter.isEmpty()) {
                if (NetWorkUtil.IsNetWorkEnable(fragment.app)) {
                    fragment.showNoNetwork();
                    fragment.listView.setLoadMoreFooterViewVisibility(View.GONE);
                    return;
                } else {
                    fragment.showNoNetwork();
                    return;
                }
            } else {
                // 如果第一次加载的没有10条，就不需要再加载。
                if (fragment.adapter.getItems().size() >= 10) {
                    fragment.listView.setLoadMoreEnable(true);
                    fragment.listView.setLoadMoreFooterViewVisibility(View.VISIBLE);
                }
            }
        } else {
            // For example, 9 loaded items leave load-more as it was, while 10 or more turn it on
            // and show the footer.
            if (fragment.adapter.getItems().size() >= 10) {
                fragment.listView.setLoadMoreEnable(true);
                fragment.listView.setLoadMoreFooterViewVisibility(View.VISIBLE);
            }
        }
        // Reached only when the adapter holds items, either from the start or after the reload.
        fragment.showEmpty();
    }
}
