package com.pribelio.usereasyhin.utils;

import com.pribelio.common.entity.ConfigFile;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures the generic type List<ConfigFile> for Gson, used to parse the file list saved in
 * preferences.
 */
class ConfigListType extends TypeToken<List<ConfigFile>> {
    final  ConfigManager manager;
    ConfigListType(ConfigManager manager) {
        super();
        this.manager = manager;
    }
}
