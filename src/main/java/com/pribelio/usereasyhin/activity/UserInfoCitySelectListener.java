/*
 * Passes the CityEntity picked in an AddressDialog to UserInfoActivity.setCity on the activity
 * given to create.
 */
package com.pribelio.usereasyhin.activity;

import com.pribelio.usereasyhin.entity.CityEntity;
import com.pribelio.usereasyhin.ui.dialog.AddressDialog;

final class UserInfoCitySelectListener implements AddressDialog.AddressSelectedListener {
    private final UserInfoActivity activity;

    private UserInfoCitySelectListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static AddressDialog.AddressSelectedListener create(UserInfoActivity activity) {
        // Creates a new listener on each call.
        return new UserInfoCitySelectListener(activity);
    }

    @Override
    public void onSelected(CityEntity city) {
        activity.setCity(city);
    }
}
