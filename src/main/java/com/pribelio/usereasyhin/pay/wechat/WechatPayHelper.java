package com.pribelio.usereasyhin.pay.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a payment the server prepared (PayInfoRequest) to the WeChat app. The result comes back
 * later through wxapi.WXPayEntryActivity.
 */
public class WechatPayHelper {
    private final Context context;
    private final String appId;
    private final String partnerId;
    private final String prepayId;
    private final String nonceStr;
    private final String timeStamp;

    public WechatPayHelper(Context context, String appId, String partnerId, String prepayId,
                           String nonceStr, String timeStamp) {
        this.context = context;
        this.appId = appId;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
    }

    /**
     * False when the request could not be handed over, WeChat not being installed among other
     * reasons; nothing is paid then.
     */
    public boolean send() {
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
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        return api.sendReq(req);
    }
}
