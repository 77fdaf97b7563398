/*
 * Delivers a successful reply to MyBalanceActivity.onBalanceLoaded, casting the content to
 * BalanceInfoEntity; the cast is the only conversion, so content of any other type throws
 * ClassCastException before the activity is called.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.entity.BalanceInfoEntity;

final class MyBalanceSuccessListener implements Request.SuccessResponseListener {

    private final MyBalanceActivity activity;

    private MyBalanceSuccessListener(MyBalanceActivity activity) {
        this.activity = activity;
    }

    public static Request.SuccessResponseListener create(MyBalanceActivity activity) {
        return new MyBalanceSuccessListener(activity);
    }

    @Override
    public void onSuccess(int reqCode, Object content) {
        activity.onBalanceLoaded(reqCode, (BalanceInfoEntity) content);
    }
}
