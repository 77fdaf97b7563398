package com.pribelio.common.utils;

/**
 * 搜集统一的配置信息
 */
public class ContentUtil {

    /** 二维码图片的URL */
    public final static String IMG_QR_CODE_URL = "https://mp.weixin.qq.com/cgi-bin/showqrcode?ticket=";

    /** 请求获取二维码的api地址 */
    public final static String REQ_QR_CODE_URL = "http://beta.api.qrcode.example/cgi/app/qrcode?app_uin=APP_UIN_PLACEHOLDER&uid=";

    public static String requestQrCodeUrl(int uid) {
        // uid is appended in decimal; a negative uid keeps its minus sign.
        return REQ_QR_CODE_URL + uid;
    }

    public static String getQrCodeImgUrl(String ticketUrl) {
        // ticketUrl is appended as given, so it must already be URL-encoded.
        return IMG_QR_CODE_URL + ticketUrl;
    }
}
