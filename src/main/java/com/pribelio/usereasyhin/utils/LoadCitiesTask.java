/*
 * Background task that parses city.json through ConfigManager.readCities when cities are loaded
 * from the main thread.
 */
package com.pribelio.usereasyhin.utils;

import android.os.AsyncTask;

class LoadCitiesTask extends AsyncTask<Object, Object, Object> {
    final ConfigManager manager;
    LoadCitiesTask(ConfigManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected Object doInBackground(Object... params) {
        manager.readCities();
        return null;
    }
}
