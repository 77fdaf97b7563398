/*
 * Maps request error codes to messages shown to the user.
 */
package com.pribelio.usereasyhin.utils;

import com.bbmm.share.R;
import com.pribelio.usereasyhin.UserPribeLioApp;

public class ErrorMessages {
    public static String getErrorMessage(int errorCode) {
        String message = null;
        // 1000 and 1001 share the localized network error string, and 1002 to 1004 get fixed
        // texts; any other code returns null, which callers must handle.
        switch (errorCode) {
            case 1000:
            case 1001:
                message = UserPribeLioApp.getInstance().getString(R.string.network_exception);
                break;
            case 1002:
                message = "获取数据超时";
                break;
            case 1003:
                message = "SERVER_ERROR";
                break;
            case 1004:
                message = "OTHER_ERROR";
                break;
        }
        return message;
    }
}
