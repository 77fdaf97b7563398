/*
 * Turns an in-app scheme string into a home-page navigation event. The "pageindex" query parameter
 * picks a home tab and an inner page, activities other than HomePageActivity are closed, and an
 * IntPair with both values is posted on EventBus.
 */
package com.pribelio.usereasyhin.utils;

import android.text.TextUtils;

import com.pribelio.common.utils.ActivityManager;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.event.IntPair;

import de.greenrobot.event.EventBus;

public class SchemeHandler {
    public static int getPageIndex(String scheme) {
        // A missing or non-numeric pageindex counts as 0.
        return StringUtil.parseIntOrDefault(StringUtil.getQueryParam(scheme, "pageindex"), 0);
    }

    public static boolean handleScheme(String scheme) {
        return dispatchScheme(scheme,true);
    }

    /**
     * 处理 easyhinresume1797 开头的 scheme；disMiss 为 false 且目标值为 4 时不关闭其他页面
     * */
    public static boolean dispatchScheme(String scheme,boolean disMiss){
        int switchToHomeTab = 2;
        boolean ret = false;
        if (!TextUtils.isEmpty(scheme)
                && !scheme.startsWith("http")
                && !scheme.startsWith("https")
                && scheme.startsWith("easyhinresume1797")) {
            int pageIndex = getPageIndex(scheme);
            int indexPage;
            // Example: "easyhinresume1797?pageindex=2" gives tab 4 and page 2, and with disMiss
            // false the other activities stay open while IntPair(4, 2) is posted. Index 1 keeps
            // the default tab 2 with page 1, and index 0 gives tab 0 with page -1.
            switch (pageIndex) {
                case 0:
                    switchToHomeTab = 0;
                    indexPage = -1;
                    break;
                case 1:
                    indexPage = 1;
                    break;
                case 2:
                    indexPage = 2;
                    switchToHomeTab = 4;
                    break;
                case 3:
                    indexPage = 3;
                    switchToHomeTab = 4;
                    break;
                default:
                    // An index outside 0 to 3 still reports the scheme as handled, but it posts
                    // nothing and closes no activity.
                    return true;
            }
            if (switchToHomeTab != 4 || disMiss)
                ActivityManager.getInstance().popOtherActivity(HomePageActivity.class);
            EventBus.getDefault().post(new IntPair(switchToHomeTab, indexPage));
            ret = true;
        }
        // false only when the scheme is empty or lacks the prefix.
        return ret;
    }
}
