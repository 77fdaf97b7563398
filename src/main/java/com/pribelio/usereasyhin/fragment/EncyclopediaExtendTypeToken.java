/*
 * Gson TypeToken subclass that captures HttpDataPackage<EncyclopediaExtend> as its generic type,
 * for use by JsonUtils.fromJson.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.entity.EncyclopediaExtend;
import com.pribelio.usereasyhin.entity.HttpDataPackage;
import com.google.gson.reflect.TypeToken;

class EncyclopediaExtendTypeToken extends TypeToken<HttpDataPackage<EncyclopediaExtend>> {

    final EncyclopediaExtendResponseListener listener;

    EncyclopediaExtendTypeToken(EncyclopediaExtendResponseListener listener) {
        this.listener = listener;
    }
}
