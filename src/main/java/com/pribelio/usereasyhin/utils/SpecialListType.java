/*
 * Gives Gson the generic type List<Special> so that readSpecialColumn can parse
 * special_column.json into a typed list.
 */
package com.pribelio.usereasyhin.utils;

import com.pribelio.usereasyhin.entity.Special;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SpecialListType extends TypeToken<List<Special>> {
    final ConfigManager manager;
    SpecialListType(ConfigManager manager) {
        super();
        this.manager = manager;
    }
}
