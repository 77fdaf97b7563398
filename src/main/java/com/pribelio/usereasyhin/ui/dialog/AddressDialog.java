/*
 * Shows a bottom sheet with two linked wheels, one for provinces and one for the cities of the
 * chosen province. Both lists come from CityDataManager. ProvinceWheelListener reloads the city
 * wheel when the province changes, and it reaches the package-private wheel, adapter and index
 * fields directly. Pressing save passes the chosen CityEntity to the listener and stores both
 * wheel indexes in shared preferences. The next dialog reads them back and restores the selection
 * during construction.
 */
package com.pribelio.usereasyhin.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.bbmm.share.R;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.common.view.dialog.BottomDialog;
import com.pribelio.usereasyhin.adapter.CityWheelAdapter;
import com.pribelio.usereasyhin.adapter.StringWheelAdapter;
import com.pribelio.usereasyhin.entity.CityEntity;
import com.pribelio.usereasyhin.ui.wheel.WheelView;
import com.pribelio.usereasyhin.utils.CityDataManager;

import java.util.List;

public class AddressDialog extends BottomDialog {
	/**
	 * These wheels and the city adapter are package-private because ProvinceWheelListener reads
	 * them and refills them.
	 */
	WheelView provinceWheel;
	WheelView cityWheel;
	private StringWheelAdapter provinceAdapter;
	CityWheelAdapter cityAdapter;
	// 记录上一次选择的省份
	int lastProvinceIndex;

	private String[] provinces;
	private AddressSelectedListener listener;

	public AddressDialog(Activity mActivity) {
		super(mActivity);
		setContentView(R.layout.dialog_address);
		setupViews();
	}

	private void setupViews() {
		provinces = CityDataManager.getProvinces();
		// The provinces are loaded first, so loadCities does not fetch them again. The city wheel
		// starts with the cities of province 0 so that it has data before any selection is
		// restored.
		cityAdapter = new CityWheelAdapter(context, loadCities(0));
		cityAdapter.setTextSize(18);
		cityWheel = (WheelView) findViewById(R.id.dialogAdd_city_wheelView);
		cityWheel.setWheelBackground(android.R.color.transparent);
		cityWheel.setDrawShadows(false);
		cityWheel.setVisibleItems(5);
		cityWheel.setViewAdapter(cityAdapter);

		provinceAdapter = new StringWheelAdapter(context, provinces);
		provinceAdapter.setTextSize(18);
		provinceWheel = (WheelView) findViewById(R.id.dialogAdd_province_wheelView);
		provinceWheel.setWheelBackground(android.R.color.transparent);
		provinceWheel.setDrawShadows(false);
		provinceWheel.setVisibleItems(5);
		provinceWheel.setViewAdapter(provinceAdapter);
		// This sets the baseline that ProvinceWheelListener compares against. It is read before
		// restoreSelection moves the province wheel.
		lastProvinceIndex = provinceWheel.getCurrentItem();
		provinceWheel.addScrollingListener(new ProvinceWheelListener(this));
		// Only the save view is routed to this dialog's onClick. Wheel changes go through the
		// scroll listener.
		findViewById(R.id.dialogAdd_save_tv).setOnClickListener(this);
        //设置记录的选中项
        restoreSelection();
	}

    private void restoreSelection(){
        // These keys match the ones written in onClick, so the last saved province and city come
        // back here.
        int provinceIndex = SharePreferenceUtil.getInt(getContext(),"keyProvinceIndex");
        int cityIndex = SharePreferenceUtil.getInt(getContext(),"keyCityIndex");
        // The stored province index is used only if it is below the current province count. The
        // city index is checked against the city list reloaded for that province.
        if(provinceIndex < provinceAdapter.getItemsCount()){
            provinceWheel.setCurrentItem(provinceIndex);
            List<CityEntity> data = loadCities(provinceWheel.getCurrentItem());
            cityAdapter.setCities(data);
            // The adapter is set again so that the wheel redraws with the replaced city data.
            cityWheel.setViewAdapter(cityAdapter);
            if(cityIndex < cityAdapter.getItemsCount()){
                cityWheel.setCurrentItem(cityIndex);
            }
        }
    }

	/**
	 * This returns the cities of the province at the given index, reloading the province array if
	 * it is null. The index must lie within the array. For example, index 0 gives the cities of
	 * provinces[0].
	 */
	final List<CityEntity> loadCities(int provinceIndex) {
		if (provinces == null) {
			provinces = CityDataManager.getProvinces();
		}
		return CityDataManager.getCities(provinces[provinceIndex]);
	}

	public void setOnAddressSelectedListener(AddressSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.dialogAdd_save_tv:
			if (listener != null) {
				// The city is read at the city wheel's current position before both indexes are
				// saved.
				listener.onSelected(cityAdapter
						.getCity(cityWheel.getCurrentItem()));
			}
            //保存最近选择的城市
            SharePreferenceUtil.putInt(getContext(),"keyProvinceIndex",provinceWheel.getCurrentItem());
            // Both indexes are saved after the listener runs. A later AddressDialog restores them
            // in restoreSelection.
            SharePreferenceUtil.putInt(getContext(),"keyCityIndex",cityWheel.getCurrentItem());
			dismiss();
			break;

		default:
			break;
		}
	}

	public interface AddressSelectedListener {
		void onSelected(CityEntity city);
	}
}
