/*
 * Background task that parses emergency_department.json through
 * ConfigManager.readEmergencyDepartment when loaded from the main thread.
 */
package com.pribelio.usereasyhin.utils;

import android.os.AsyncTask;

class LoadEmergencyDepartmentTask extends AsyncTask<Object, Object, Object> {
    final ConfigManager manager;
    LoadEmergencyDepartmentTask(ConfigManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected Object doInBackground(Object... params) {
        manager.readEmergencyDepartment();
        return null;
    }
}
