/*
 * Network helpers: one checks whether the active connection is a usable mobile or Wi-Fi link, the
 * other shows a dialog whose two buttons open the wireless settings or just close it.
 */
package com.pribelio.common.utils.net;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pribelio.common.ResourceIds;

/**
 * 网络相关工具
 */
public class NetUtils {
    /**
     * 判断手机是否连接网络
     * @param context
     * @return
     */
    public static boolean checkNetWork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is null when there is no default network, which the check below
        // treats as offline.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // A connected network of any other type, or one that is not available, falls through
            // to false.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.isAvailable()) {
                return true;// 手机网络
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI && info.isAvailable()) {
                return true;// 无线网络
            }
        }
        return false;
    }

    /**
     * 网络没有打开的提示框
     * @param context 上下文
     */
    public static void openNet(Context context) {
        // The dialog is shown at once; the positive button opens wireless settings through the
        // same context, and the negative one only closes it.
        new AlertDialog.Builder(context)
                .setTitle("请设置网络连接")
                .setMessage("网络没有打开，请进行设置")
                .setIcon(ResourceIds.Drawable2.app_icon)
                        //设置按钮  参数1--名称  参数2--监听
                .setPositiveButton("去设置", new WirelessSettingsListener(context))
                .setNegativeButton("取消", new DismissDialogListener()).create().show();
    }
}
