package com.pribelio.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pribelio.common.ui.BasePribeLioApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用工具: manifest meta-data, app version, hex/byte helpers, message times and voice lengths.
 */
public class Tools {

    /**
     * Server time text, e.g. "2016-03-01 12:30:00".
     */
    private static final String SERVER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Integer &lt;meta-data&gt; of the application; 0 when it is missing.
     */
    public static int getMetaValue(Context context, String key) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? 0 : metaData.getInt(key);
    }

    /**
     * Text &lt;meta-data&gt; of the application; null when it is missing.
     */
    public static String getStringMetaValue(Context context, String key) {
        Bundle metaData = getMetaData(context);
        if (metaData == null || metaData.get(key) == null) {
            return null;
        }
        return String.valueOf(metaData.get(key));
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Version name of this app, sent as app_version to the HTTP services.
     */
    public static String getAppVersion() {
        return getVersionName(BasePribeLioApp.getInstance());
    }

    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Device id of the phone. Without permission to read it (or without a phone) the ANDROID_ID
     * stands in, so the result still belongs to this device.
     */
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (imei == null || imei.isEmpty()) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    /**
     * Lower-case hex MD5 of the file's bytes; null when it cannot be read.
     */
    public static String getMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                digest.update(buffer, 0, count);
            }
            return bytes2HexString(digest.digest()).toLowerCase();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Two upper-case hex digits per byte, e.g. {0x0f, -1} gives "0FFF"; null gives "".
     */
    public static String bytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }

    /**
     * True for a non-empty string of the digits 0-9 only.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /**
     * The int as 4 bytes, high byte first (big-endian).
     */
    public static byte[] intToByteArrayHH(int n) {
        return new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n};
    }

    /**
     * Last path segment of a url, e.g. "http://host/a/b.amr" gives "b.amr".
     */
    public static String getUrlLastName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Formats a time in ms with the given pattern, e.g. "yyyy.MM.dd".
     */
    public static String getMsgTime(long ms, String pattern) {
        return DateUtil.parseDate(ms, pattern);
    }

    /**
     * A message time as the server sends it ("yyyy-MM-dd HH:mm:ss") in ms.
     */
    public static long getMsgTime(String time) {
        return timeStrToMs(time);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in ms; like DateUtil.parseLongDate, text that does not parse throws
     * IllegalArgumentException.
     */
    public static long timeStrToMs(String time) {
        return DateUtil.parseLongDate(time, SERVER_TIME_FORMAT);
    }

    /**
     * A voice length in ms as shown in the chat, whole seconds and a double quote: 12000 gives 12".
     */
    public static String voiceTimeConvertStr(long ms) {
        return Math.round(ms / 1000.0) + "\"";
    }

    /**
     * Length of a recorded voice file, formatted like voiceTimeConvertStr; null when the file
     * cannot be read as audio.
     */
    public static String voiceDurationTime(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? null : voiceTimeConvertStr(Long.parseLong(duration));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }
}
