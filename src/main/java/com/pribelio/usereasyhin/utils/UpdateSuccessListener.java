/*
 * Posts integer event 3 on EventBus when the version request succeeds, the same event the failure
 * paths post; no dialog follows from here.
 */
package com.pribelio.usereasyhin.utils;

import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;

import de.greenrobot.event.EventBus;

final class UpdateSuccessListener implements Request.SuccessResponseListener<RegisterRequest.CommonResult> {
    @Override
    public void onSuccess(int id, RegisterRequest.CommonResult commonResult) {
        EventBus.getDefault().post(3);
    }
}
