/*
 * Opens the link of a tapped system message: SchemeHandler gets the first try, and a
 * WebViewActivity titled "详情" opens the URL only when the handler declines it.
 */
package com.pribelio.usereasyhin.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pribelio.usereasyhin.entity.SystemMsgEntity;
import com.pribelio.usereasyhin.utils.SchemeHandler;

class SystemMsgItemClickListener implements AdapterView.OnItemClickListener {
    final SystemMsgActivity activity;

    SystemMsgItemClickListener(SystemMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SystemMsgEntity item = (SystemMsgEntity) activity.adapter.getItem(position);
        String scheme = item.getSystem_msg_url();
        // An empty or null URL does nothing; dispatchScheme is called with false, and only when it
        // returns false does the web view open.
        if (!TextUtils.isEmpty(scheme) && !SchemeHandler.dispatchScheme(scheme, false)) {
            WebViewActivity.start(activity, "详情", scheme);
        }
    }
}
