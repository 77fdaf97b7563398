/*
 * Carries the version entity and cancel listener from fetchUpdatePeriod across the period request,
 * then passes them, together with the returned period, to checkUpdatePeriod.
 */
package com.pribelio.usereasyhin.utils;

import com.pribelio.common.protocol.AppAutoUpdateRequest;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.ui.dialog.AppUpdateDialog.UpdateCancelListener;

final class UpdatePeriodSuccessListener implements Request.SuccessResponseListener<Long> {
    /**
     * 版本更新信息
     */
    final AppAutoUpdateRequest.VersionEntity entity;
    final UpdateCancelListener listener;
    UpdatePeriodSuccessListener(AppAutoUpdateRequest.VersionEntity entity, UpdateCancelListener cancelListener){
        this.entity = entity;
        listener = cancelListener;
    }

    @Override
    public void onSuccess(int id,Long updatePeriod) {
        AppUpdateManager.checkUpdatePeriod(entity, updatePeriod,listener);
    }
}
