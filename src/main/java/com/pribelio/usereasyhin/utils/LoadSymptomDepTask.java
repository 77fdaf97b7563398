/*
 * Background task that parses symptom_dep.json through ConfigManager.readSymptomDep when loaded
 * from the main thread.
 */
package com.pribelio.usereasyhin.utils;

import android.os.AsyncTask;

class LoadSymptomDepTask extends AsyncTask<Object, Object, Object> {
    final ConfigManager manager;
    LoadSymptomDepTask(ConfigManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected Object doInBackground(Object... params) {
        manager.readSymptomDep();
        return null;
    }
}
