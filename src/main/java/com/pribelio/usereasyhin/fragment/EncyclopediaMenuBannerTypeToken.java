/*
 * Gson TypeToken subclass that captures HttpDataPackage<BannerList> as its generic type, so a
 * banner response can be parsed into that nested type.
 */
package com.pribelio.usereasyhin.fragment;

import com.pribelio.usereasyhin.entity.BannerList;
import com.pribelio.usereasyhin.entity.HttpDataPackage;
import com.google.gson.reflect.TypeToken;

class EncyclopediaMenuBannerTypeToken extends TypeToken<HttpDataPackage<BannerList>> {

    final EncyclopediaMenuFragment fragment;

    EncyclopediaMenuBannerTypeToken(EncyclopediaMenuFragment fragment) {
        this.fragment = fragment;
    }
}
