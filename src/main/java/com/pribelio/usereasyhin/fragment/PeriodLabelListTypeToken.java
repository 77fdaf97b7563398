/*
 * Gson TypeToken subclass that keeps the List of Disease.Label generic type for decoding a label
 * list.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.entity.Disease;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PeriodLabelListTypeToken extends TypeToken<List<Disease.Label>> {
    final PeriodPageFragment fragment;

    PeriodLabelListTypeToken(PeriodPageFragment fragment) {
        this.fragment = fragment;
    }
}
