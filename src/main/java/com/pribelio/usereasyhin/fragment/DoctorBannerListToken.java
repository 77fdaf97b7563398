/*
 * Gson type token for HttpDataPackage<DoctorBannerList>, so a parser keeps the generic element
 * type; it also holds a fragment reference.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.entity.DoctorBannerList;
import com.pribelio.usereasyhin.entity.HttpDataPackage;
import com.google.gson.reflect.TypeToken;

class DoctorBannerListToken extends TypeToken<HttpDataPackage<DoctorBannerList>> {
	final DoctorListFragment fragment;

	DoctorBannerListToken(DoctorListFragment fragment) {
		this.fragment = fragment;
	}
}
