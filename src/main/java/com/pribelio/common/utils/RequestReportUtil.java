/*
 * Sends one analytics event per finished request, keyed by request type, but only when a network
 * connection is present. The event value joins the command, without its query string, to the
 * result. The request time is passed as the event's numeric value.
 */
package com.pribelio.common.utils;

import android.text.TextUtils;

import com.pribelio.common.entity.RequestReportEntity;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.common.utils.net.NetUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求上报
 */
public class RequestReportUtil {

    private static final String REQUEST_REPORT_KEY_C = "request_connect_server_c";
    private static final String REQUEST_REPORT_KEY_PHP = "request_connect_server_php";

    public static void report(RequestReportEntity requestReportEntity) {
        if (requestReportEntity == null) return;
        if (!NetUtils.checkNetWork(BasePribeLioApp.getInstance())) return;

        Map<String, String> paramsMap = new HashMap<String, String>();
        String currKey;

        //CMD作为参数
        String cmd = requestReportEntity.getCmd();
        if (!TextUtils.isEmpty(cmd) && cmd.contains("?")) {
            //去掉第一个？后的内容
            requestReportEntity.setCmd(cmd.substring(0, cmd.indexOf("?")));
        }
        //根据类型上报
        if (requestReportEntity.getRequestType() == 0) {
            currKey = REQUEST_REPORT_KEY_C;
        } else {
            currKey = REQUEST_REPORT_KEY_PHP;
        }
        // A null cmd or result shows up as the text "null" in the joined value.
        paramsMap.put(currKey, requestReportEntity.getCmd() + "_" + requestReportEntity.getResult());
        com.umeng.analytics.MobclickAgent.onEventValue(BasePribeLioApp.getInstance(), currKey, paramsMap, requestReportEntity.getTime());
    }
}
