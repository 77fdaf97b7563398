/*
 * Reacts when the province wheel in AddressDialog stops scrolling. It reloads the city wheel with
 * the new province's cities and resets it to the first city, and it skips the reload when the
 * province has not changed.
 */
package com.pribelio.usereasyhin.ui.dialog;

import com.pribelio.usereasyhin.entity.CityEntity;
import com.pribelio.usereasyhin.ui.wheel.OnWheelScrollListener;
import com.pribelio.usereasyhin.ui.wheel.WheelView;

import java.util.List;

class ProvinceWheelListener implements OnWheelScrollListener {

    final AddressDialog dialog;

    ProvinceWheelListener(AddressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        //nothing to do
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Scrolling that ends on the same province leaves the city wheel and its current selection
        // untouched.
        if (dialog.lastProvinceIndex == dialog.provinceWheel.getCurrentItem()) {
            return;
        }
        // The new index is recorded before loading, so the next scroll is compared against this
        // province.
        dialog.lastProvinceIndex = dialog.provinceWheel.getCurrentItem();
        List<CityEntity> data = dialog.loadCities(dialog.provinceWheel.getCurrentItem());
        dialog.cityAdapter.setCities(data);
        dialog.cityWheel.setViewAdapter(dialog.cityAdapter);
        // The city wheel goes back to the first entry because the old city position may not exist
        // in the new list.
        dialog.cityWheel.setCurrentItem(0);
    }
}
