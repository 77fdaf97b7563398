/*
 * Receives the WeChat Pay result: onCreate and onNewIntent pass the incoming intent to the WeChat
 * API, which calls back into onResp. onResp uses the static returnAction to choose between
 * querying the order, finishing at once or finishing after a delay, then shows the success or
 * failure text and icon. The order query reports through OrderQuerySuccessListener and
 * OrderQueryFailureListener into handleOrderStatus or handleOrderFailure, and both of these call
 * finishDelayed.
 */
package com.pribelio.usereasyhin.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.utils.ThreadUtils;
import com.pribelio.usereasyhin.activity.BaseActivity;
import com.pribelio.usereasyhin.entity.EHOrder;
import com.pribelio.usereasyhin.request.OrderDetailRequest;
import com.pribelio.usereasyhin.session.CurrentChatState;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends BaseActivity implements com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {

    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;

    /**
     * Read only in onResp; any value other than 1 or 2, including the default 0, leads to
     * finishDelayed.
     */
    public static int returnAction = 0; //控制支付回调后的操作  1 查询订单 2 关闭自己

    public static Object pendingPayment = null;
    private TextView resultText;
    private ImageView resultImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);

        //隐藏显示的结果，等待支付回调
        resultText = (TextView) findViewById(R.id.text_pay_result);
        resultText.setVisibility(View.GONE);

        resultImage = (ImageView) findViewById(R.id.img_pay_result);
        resultImage.setVisibility(View.GONE);

        // Kept in a field because onNewIntent reuses this handle for later callbacks.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // 处理微信传入的回调
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void setupTitleBar(ImageView headerLeft, TextView headerTitle, Button headerRight, ImageView headerRed) {
        super.setupTitleBar(headerLeft, headerTitle, headerRight, headerRed);
        headerTitle.setText("支付");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes getIntent return the newest intent; handleIntent errors here are caught
        // and printed, whereas in onCreate they propagate.
        setIntent(intent);
        try {
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        LogUtils.d("onReq");
    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        LogUtils.d("onResp, code:" + resp.errCode + ", description:" + resp.errStr + ", transaction:"
                + resp.transaction + ", type:" + resp.getType());

        // 执行订单查询
        if (returnAction == 1) {
            queryOrder();
        } else if (returnAction == 2) {
            finish();
        } else {
            finishDelayed();
        }

        // errCode 0 counts as success and every other code as failure; this runs after the
        // returnAction branch, so the result is still shown even when finish() was just called.
        if (resp.errCode == 0) {
            ToastUtil.showShort("支付成功");
            showResult("支付成功", R.mipmap.ic_pay_done);
        } else {
            ToastUtil.showShort("支付失败");
            showResult("支付失败", R.mipmap.ic_pay_timeout);
        }
    }

    private void showResult(String msg, int resId) {
        resultText.setText(msg);
        resultText.setVisibility(View.VISIBLE);

        resultImage.setImageResource(resId);
        resultImage.setVisibility(View.VISIBLE);
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    /**
     * Uses the order number of the current conversation. Both success and failure end in
     * finishDelayed.
     */
    private void queryOrder() {
        // Calls getOrderNumber on the current conversation, so one must be set whenever
        // returnAction is 1.
        OrderDetailRequest request = new OrderDetailRequest(CurrentChatState.getCurrentConversation().getOrderNumber());
        // Request code 0 is passed, and neither handler uses requestCode.
        request.registerListener(0, OrderQuerySuccessListener.create(this), OrderQueryFailureListener.create(this));
        request.submit();
    }

    void handleOrderStatus(int requestCode, EHOrder order) {
        LogUtils.d("支付状态:" + order.getStatus());
        // Stores the fetched order in CurrentChatState before the activity closes.
        CurrentChatState.setCurrentOrder(order);

        finishDelayed();
    }

    void handleOrderFailure(int requestCode, int errCode, int botCode, String msg) {
        LogUtils.d("updateOrder Fail," + msg);
        finishDelayed();
    }

    private void finishDelayed() {
        // Posts FinishActivityTask with a 1000 ms delay, which leaves the shown result on screen
        // for about a second.
        ThreadUtils.runOnUiHandler(FinishActivityTask.create(this), 1000L);
    }
}
