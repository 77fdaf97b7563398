/*
 * Gson TypeToken subclass that captures HttpDataPackage<EncyclopediaPeriod> as its generic type,
 * for parsing period responses.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.entity.EncyclopediaPeriod;
import com.pribelio.usereasyhin.entity.HttpDataPackage;
import com.google.gson.reflect.TypeToken;

class EncyclopediaPeriodTypeToken extends TypeToken<HttpDataPackage<EncyclopediaPeriod>> {
    final EncyclopediaPeriodResponseListener listener;

    EncyclopediaPeriodTypeToken(EncyclopediaPeriodResponseListener listener) {
        this.listener = listener;
    }
}
