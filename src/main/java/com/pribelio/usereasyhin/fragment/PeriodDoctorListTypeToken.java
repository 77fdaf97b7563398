/*
 * Gson TypeToken subclass that keeps the List of Doctor generic type for decoding a doctor list.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.common.entity.Doctor;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PeriodDoctorListTypeToken extends TypeToken<List<Doctor>> {
    final PeriodPageFragment fragment;

    PeriodDoctorListTypeToken(PeriodPageFragment fragment) {
        this.fragment = fragment;
    }
}
