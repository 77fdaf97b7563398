/*
 * Gson TypeToken subclass that keeps the List of Disease.Tab generic type so tab lists can be
 * decoded.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.entity.Disease;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PeriodTabListTypeToken extends TypeToken<List<Disease.Tab>> {
    final PeriodPageFragment fragment;

    PeriodTabListTypeToken(PeriodPageFragment fragment) {
        this.fragment = fragment;
    }
}
