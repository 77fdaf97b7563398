package com.pribelio.usereasyhin.pay.wechat;

import android.content.Context;

import com.pribelio.common.utils.Tools;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * A WeChat Pay request for a prepay id made by the server (RewardRequest, PayInfoRequest), signed
 * here with the merchant's API key the way WeChat Pay's app payments are signed (MD5 over the
 * sorted parameters and the key). The result comes back through wxapi.WXPayEntryActivity.
 */
public class WXPayRequest {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;
    private final String appId;
    private final String apiKey;
    private final String prepayId;
    private final String partnerId;
    private final String nonceStr;

    public WXPayRequest(Context context, String appId, String apiKey, String prepayId, String partnerId, String nonceStr) {
        this.context = context;
        this.appId = appId;
        this.apiKey = apiKey;
        this.prepayId = prepayId;
        this.partnerId = partnerId;
        this.nonceStr = nonceStr;
    }

    /**
     * 32 random hex characters.
     */
    public static String generateNonce() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return Tools.bytes2HexString(bytes);
    }

    /**
     * False when the request could not be handed over, WeChat not being installed among other
     * reasons; nothing is paid then.
     */
    public boolean sendPayRequest() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.sign = sign("appid=" + req.appId
                + "&noncestr=" + req.nonceStr
                + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId
                + "&prepayid=" + req.prepayId
                + "&timestamp=" + req.timeStamp
                + "&key=" + apiKey);
        return api.sendReq(req);
    }

    private static String sign(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return Tools.bytes2HexString(md5.digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
