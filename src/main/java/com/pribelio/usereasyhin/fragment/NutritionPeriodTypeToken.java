/*
 * Subclasses Gson's TypeToken so the full generic type HttpDataPackage of
 * EncyclopediaNutritionPeriod survives erasure for JSON decoding.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.entity.EncyclopediaNutritionPeriod;
import com.pribelio.usereasyhin.entity.HttpDataPackage;
import com.google.gson.reflect.TypeToken;

class NutritionPeriodTypeToken extends
        TypeToken<HttpDataPackage<EncyclopediaNutritionPeriod>> {
    final NutritionPeriodListener listener;

    NutritionPeriodTypeToken(NutritionPeriodListener listener) {
        this.listener = listener;
    }
}
