/*
 * Handles the version request's fail response. When the response carries a version entity, the
 * response's what value becomes the entity's code and the update period check starts; without an
 * entity it posts event 3.
 */
package com.pribelio.usereasyhin.utils;

import com.pribelio.common.protocol.AppAutoUpdateRequest;
import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.protocol.Request;
import com.pribelio.usereasyhin.ui.dialog.AppUpdateDialog.UpdateCancelListener;

import de.greenrobot.event.EventBus;

final class UpdateFailBack implements Request.FailResponseBack<RegisterRequest.CommonResult> {
    final UpdateCancelListener dialogListener;

    UpdateFailBack(UpdateCancelListener cancelListener){
        dialogListener = cancelListener;
    }

    @Override
    public void post(int id, int what, String message, RegisterRequest.CommonResult o) {
        AppAutoUpdateRequest.VersionEntity versionEntity = (AppAutoUpdateRequest.VersionEntity) o;
        if (versionEntity!= null) {
            // This code is the one checkUpdatePeriod compares with 110110 and the one the dialog
            // receives.
            versionEntity.setCode(what);
            AppUpdateManager.fetchUpdatePeriod(versionEntity,dialogListener);
        } else {
            EventBus.getDefault().post(3);
        }
    }
}
