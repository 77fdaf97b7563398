/*
 * Background task that parses special_column.json through ConfigManager.readSpecialColumn when
 * loaded from the main thread.
 */
package com.pribelio.usereasyhin.utils;

import android.os.AsyncTask;

class LoadSpecialColumnTask extends AsyncTask<Object, Object, Object> {
    final ConfigManager manager;
    LoadSpecialColumnTask(ConfigManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected Object doInBackground(Object... params) {
        manager.readSpecialColumn();
        return null;
    }
}
