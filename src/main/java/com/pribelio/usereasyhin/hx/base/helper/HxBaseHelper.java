package com.pribelio.usereasyhin.hx.base.helper;

import android.content.Context;

/**
 * Default chat settings: no roster, no debug log, the app's main process.
 */
public abstract class HxBaseHelper implements HxHelper {
    protected Context context;

    public HxBaseHelper(Context context) {
        this.context = context;
    }

    @Override
    public boolean useRoster() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public String getAppProcessName() {
        return context.getPackageName();
    }
}
