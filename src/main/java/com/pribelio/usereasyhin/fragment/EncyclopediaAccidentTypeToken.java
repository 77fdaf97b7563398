/*
 * Gson TypeToken subclass that captures HttpDataPackage<EncyclopediaAccident> as its generic type,
 * so JsonUtils.fromJson can build the nested result type.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.entity.EncyclopediaAccident;
import com.pribelio.usereasyhin.entity.HttpDataPackage;
import com.google.gson.reflect.TypeToken;

class EncyclopediaAccidentTypeToken extends TypeToken<HttpDataPackage<EncyclopediaAccident>> {

    final EncyclopediaAccidentResponseListener listener;

    EncyclopediaAccidentTypeToken(EncyclopediaAccidentResponseListener listener) {
        this.listener = listener;
    }
}
