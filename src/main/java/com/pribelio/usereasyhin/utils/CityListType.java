package com.pribelio.usereasyhin.utils;

import com.pribelio.usereasyhin.entity.CityEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures the generic type List<CityEntity> for Gson, so readCities can parse city.json into a
 * typed list.
 */
class CityListType extends TypeToken<List<CityEntity>> {
    final ConfigManager manager;
    CityListType(ConfigManager manager) {
        super();
        this.manager = manager;
    }
}
