/*
 * Background task that parses emergency_config.json through ConfigManager.readEmergencyConfig when
 * loaded from the main thread.
 */
package com.pribelio.usereasyhin.utils;

import android.os.AsyncTask;

class LoadEmergencyConfigTask extends AsyncTask<Object, Object, Object> {
    final ConfigManager manager;
    LoadEmergencyConfigTask(ConfigManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected Object doInBackground(Object... params) {
        manager.readEmergencyConfig();
        return null;
    }
}
