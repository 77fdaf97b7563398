/*
 * App-specific chat helper settings: roster use and debug mode are on, the process name is the
 * package name, and logout releases the local database.
 */
package com.pribelio.usereasyhin.hx;

import android.content.Context;

import com.pribelio.usereasyhin.hx.base.helper.HxBaseHelper;
import com.pribelio.usereasyhin.hx.database.DatabaseHelper;

public class HxAppHelper extends HxBaseHelper {

    public HxAppHelper(Context context) {
        super(context);
    }

    @Override
    public boolean useRoster() {
        return true;
    }

    @Override
    public boolean isDebugMode() {
        return true;
    }


    /**
     * Only releases the DatabaseHelper singleton; HxLogoutCallback calls it after a successful
     * logout.
     */
    public void logout() {
        DatabaseHelper.getInstance(context).releaseInstance();
    }

    @Override
    public String getAppProcessName() {
        return context.getPackageName();
    }

}
