/*
 * Shows one doctor's profile. The doctor record is fetched by uin, and a detail request then
 * supplies a page URL and share texts. The consult buttons and the WebView are bound only after
 * both requests succeed. The uin, and the doctor once loaded, are kept across recreation, but
 * onCreate always starts the fetch again. If either request fails, the inherited error view is
 * shown, and its retry restarts from the doctor fetch. The consult buttons branch on UserSession
 * state and may detour through phone validation or login, resuming in onActivityResult.
 */
package com.pribelio.usereasyhin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.protocol.GetDoctorInfoRequest;
import com.pribelio.common.utils.UserOperationRecord;
import com.pribelio.usereasyhin.database.Conversation;
import com.pribelio.usereasyhin.entity.EmergencyConfig;
import com.pribelio.usereasyhin.request.CreateEmergencyRequest;
import com.pribelio.usereasyhin.session.CurrentChatState;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.utils.ConfigManager;
import com.pribelio.usereasyhin.utils.ConsultUtils;
import com.pribelio.usereasyhin.utils.JsonRequest;
import com.pribelio.usereasyhin.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 医生详情页
 */
public class DoctorProfileActivity extends VolleyWebViewActivity {
    /**
     * Doctor uin taken from the "doctor_uin" extra or from saved state. It is 0 when the extra is
     * absent, and that value is still sent as the request uin.
     */
    private int doctorUin;
    /**
     * Null until onDoctorLoaded runs or state is restored. requestDoctorDetail and the button
     * setup read it without a null check, so they must run only after it is set.
     */
    private Doctor doctor;
    /**
     * These four fields are filled only by a successful parseDoctorDetail and stay null before
     * that. onShareClick passes them along as they are.
     */
    private String doctorDetailUrl;
    private String shareTitle;
    private String shareSummary;
    private String doctorAvatar;

    /**
     * The uin goes in under the same "doctor_uin" key that onCreate reads back.
     */
    public static void start(Context context, int doctorUin) {
        Intent intent = new Intent(context, DoctorProfileActivity.class);
        intent.putExtra("doctor_uin", doctorUin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_profile);
        findViewById(R.id.text_doctor_comment).setOnClickListener(this);
        UserOperationRecord.getInstance().addRecord(21001, 0);

        // A fresh start reads the intent. Recreation reads the saved bundle and restores doctor
        // only if onSaveInstanceState had one to put.
        if (savedInstanceState == null) {
            doctorUin = getIntent().getIntExtra("doctor_uin", 0);
        } else {
            doctorUin = savedInstanceState.getInt("doctor_uin");
            if (savedInstanceState.containsKey("doctor")) {
                doctor = savedInstanceState.getParcelable("doctor");
            }
        }
        // Runs in both cases, so a restored doctor is replaced once the new response arrives.
        requestDoctorInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("doctor_uin", doctorUin);
        // Skipped while the fetch is still pending, which is why onCreate tests containsKey before
        // reading it.
        if (doctor != null) {
            savedInstanceState.putParcelable("doctor", doctor);

        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * 获取医生信息
     */
    public void requestDoctorInfo() {
        GetDoctorInfoRequest request = new GetDoctorInfoRequest(context);
        request.setDoctorUin(doctorUin);
        // Replies go to onDoctorLoaded, which chains the detail request, or to onDoctorInfoFail.
        request.registerListener(0, this::onDoctorLoaded, this::onDoctorInfoFail);
        request.submit();
    }

    /**
     * 获取医生成功
     *
     * @param seq 操作Id
     * @param doctor 医生信息
     */
    void onDoctorLoaded(int seq, Doctor doctor) {
        // Stored before requestDoctorDetail, which reads its uin.
        this.doctor = doctor;
        requestDoctorDetail();
    }

    /**
     * 获取医生信息失败
     * @param seq 操作id
     */
    final void onDoctorInfoFail(int seq, int requestType, int errorCode, String errorMsg) {
        showErrorView();
    }

    @Override
    protected void setupTitleBar(ImageView backBtn, TextView titleNameTv, final Button moreMenu, ImageView moreAction) {
        super.setupTitleBar(backBtn, titleNameTv, moreMenu, moreAction);
        backBtn.setVisibility(View.VISIBLE);
        titleNameTv.setText(R.string.doctor_profile);
        titleNameTv.setSingleLine(true);
        titleNameTv.setEllipsize(TextUtils.TruncateAt.END);
        // Title taps reach handleClick, which scrolls the web page back to the top.
        titleNameTv.setOnClickListener(this);
        moreAction.setImageResource(R.mipmap.ic_share);
        moreAction.setBackgroundResource(R.drawable.selector_menu_item);
        moreAction.setVisibility(View.VISIBLE);
    }

    /**
     * Called only from parseDoctorDetail, after all four detail fields are set, since setupWebView
     * loads doctorDetailUrl.
     */
    private void bindViews() {
        setupFreeConsultButton();
        setupQuickConsultButton();
        setupWebView();
    }


    /**
     * 获取医生的详情接口
     */
    private void requestDoctorDetail() {
        showLoadingDialog();
        // The uin becomes a decimal string for the query; for example, 1234 gives doctor_id=1234.
        String doctorId = doctor.getUin() + "";
        String url = "http://api.app.example/p/app_client/encyclopedia/get_doctor_detail?doctor_id=" + doctorId;
        // Success goes to parseDoctorDetail with the raw body and failure goes to onLoadFailed.
        // Both hide the loading dialog shown above.
        JsonRequest request = new JsonRequest(0, url, this::parseDoctorDetail, this::onLoadFailed);
        addRequest(request);
    }

    /**
     * 解析JSON数据
     *
     * @param json 详情接口返回的数据
     */
    void parseDoctorDetail(String json) {
        hideLoading();
        // getString throws if any of the four keys is missing. The exception is logged,
        // bindViews is skipped, and the error view with retry is shown.
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A body without a "result" object also throws here and takes the same error path.
            JSONObject jsonObject2 = jsonObject.getJSONObject("result");
            doctorDetailUrl = jsonObject2.getString("doctor_detail_url");
            shareTitle = jsonObject2.getString("share_title");
            shareSummary = jsonObject2.getString("share_summary");
            doctorAvatar = jsonObject2.getString("doctor_avatar");
            bindViews();

        } catch (Exception e) {
            LogUtils.d(json);
            e.printStackTrace();
            showErrorView();
        }
    }

    /**
     * 获取详情失败的回调
     */
    void onLoadFailed(int seq) {
        hideLoading();
        showErrorView();
    }

    /** 向WebView填充数据 */
    private void setupWebView() {
        // webView is the inherited field that handleClick and loadUrl use, and it stays null until
        // this runs.
        webView = (WebView) findViewById(R.id.web_view);
        loadUrl(doctorDetailUrl);

        // The chrome client is attached after loadUrl has started the load.
        DoctorProfileChromeClient webChromeClient = new DoctorProfileChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
    }

    /* 添加免费咨询按钮 **/
    private void setupFreeConsultButton() {
        int consultState = doctor.getState();
        TextView consultButton = (TextView) (findViewById(R.id.btn_free_consult));
        View consultButtonLayout = findViewById(R.id.layout_free_consult);
        View consultButtonLine = findViewById(R.id.line_free_consult);
        consultButtonLayout.setOnClickListener(this);
        // The layout's look and enabled state are left to ConsultUtils, driven by the doctor's
        // state value.
        ConsultUtils.updateConsultButton(consultButtonLayout, consultButton, consultButtonLine, consultState);
    }

    /* 添加快速问诊按钮 **/
    private void setupQuickConsultButton() {
        int quickConsultState = doctor.getEmergencyState();
        View quickConsultLayout = findViewById(R.id.layout_quick_consult);
        quickConsultLayout.setOnClickListener(this);

        EmergencyConfig config = ConfigManager.getInstance().getEmergencyConfig();
        TextView quickConsultButton = (TextView) findViewById(R.id.tv_quick_consult);
        View quickConsultLine = findViewById(R.id.line_quick_consult);
        ImageView quickConsultIcon = (ImageView)findViewById(R.id.iv_quick_consult);

        // The global switch wins. When a config is present and its switch is anything but 1, the
        // button reads 暂停服务 whatever the doctor's state. A null config skips this check.
        if (config != null && config.getEmergencySwitch() != 1){
            quickConsultLayout.setEnabled(false);
            quickConsultButton.setTextColor(getResources().getColor(R.color.eh_dark_gray));
            quickConsultButton.setText("暂停服务");
            quickConsultLine.setBackgroundColor(getResources().getColor(R.color.eh_dark_gray));
            quickConsultIcon.setImageResource(R.drawable.icon_jz_gray);
            return;
        }

        // Otherwise the doctor's emergency state decides. A value of 1 enables the button in red;
        // any other value, such as 0, disables it in gray with 医生忙碌.
        if(quickConsultState ==1){
            quickConsultLayout.setEnabled(true);
            quickConsultButton.setTextColor(getResources().getColor(R.color.eh_red));
            quickConsultButton.setText("快速问诊");
            quickConsultLine.setBackgroundColor(getResources().getColor(R.color.eh_red));
            quickConsultIcon.setImageResource(R.drawable.icon_jz);
        }else{
            quickConsultLayout.setEnabled(false);
            quickConsultButton.setTextColor(getResources().getColor(R.color.eh_dark_gray));
            quickConsultButton.setText("医生忙碌");
            quickConsultLine.setBackgroundColor(getResources().getColor(R.color.eh_dark_gray));
            quickConsultIcon.setImageResource(R.drawable.icon_jz_gray);
        }
    }

    /**
     *  加载失败，响应再次加载事件
     * @param v  重试按钮
     */
    @Override
    protected void onRetryClick(View v) {
        showLoadingView();
        // Restarts the whole chain from the doctor fetch, not just the detail request.
        requestDoctorInfo();
    }

    /**
     * 响应点击事件
     * @param v 被点击的按钮
     */
    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.layout_quick_consult:
                // A quick consult starts only when chatState is 1. Without a phone number the user
                // is sent to ValidatePhoneActivity with request code 149, and onActivityResult
                // resumes on result 150.
                if (UserSession.chatState == 1) {
                    if (org.apache.http.util.TextUtils.isEmpty(UserSession.getPersonalInfo().getPhone())) {
                        ValidatePhoneActivity.startForResult(this, 149, false, true);
                    } else {
                        requestQuickConsult();
                    }
                } else {
                    ToastUtil.showShort("请先结束正在进行的急诊后，才能发起新的急诊");
                }
                break;
            case R.id.layout_free_consult:
                onFreeConsultClick();
                break;
            case R.id.text_doctor_comment:
                DoctorCommentActivity.start(this, doctorUin);
                break;
            case  R.id.title_name_tv:
                // Null until the detail response has bound the WebView.
                if(webView!=null){
                	 webView.scrollTo(0,0);
                }
               break;
        }
    }

    /** 点击"免费咨询"按钮 */
    private void onFreeConsultClick() {
        if (UserSession.hasPersonalInfo()) { // 已登录直接发起免费咨询
            ConsultUtils.startConsultation(this, doctor);
        } else { // 需要对手机号进行登录，然后免费咨询
            // Request code 110 is matched in onActivityResult to start the consult after login.
            LoginActivity.startForResult(this, 110);
        }
    }

    /**
     * 回调函数
     *
     * @param resultCode 回调状态代码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 110 && // 从登录返回
                resultCode == 100 && // 登录成功 (LoginActivity answers 100)
                UserSession.hasPersonalInfo()) { // 填写了资料
            ConsultUtils.startConsultation(this, doctor); // 发起免费咨询

        } else if (resultCode == 150) {
            requestQuickConsult();
        }
    }

    /**
     *  点击快速问诊的相应动作
     */
    private void requestQuickConsult(){
        showLoadingDialog();
        // Reads the doctor's uin, so doctor must be loaded. The click listener that leads here is
        // attached only in bindViews.
        CreateEmergencyRequest request = new CreateEmergencyRequest(doctor.getUin());
        request.registerListener(0, this::onQuickConsultCreated, this::onQuickConsultFail);
        request.submit();
    }

    void onQuickConsultCreated(int seq,Conversation args){
        hideLoading();
        // The conversation is published to CurrentChatState and chatState is set to 4 before the
        // chat screen is started with the same conversation.
        CurrentChatState.setCurrentConversation(args);
        // 更改聊天状态，进入急诊的状态
        UserSession.chatState = 4;
        EmergencyChatActivity.start(this, args);
    }

    void onQuickConsultFail(int seq,int request,int errorCode,String errorMsg){
        ToastUtil.showShort(errorMsg);
        hideLoading();
    }

    @Override
    protected void onShareClick(View v){
        super.onShareClick(v);
        // Inherited shareData takes precedence. Otherwise the detail fields are shared, and these
        // are null if the detail request has not succeeded.
        if (shareData !=null){
            share(null,shareData);
        }else {
            share(null,shareSummary,shareTitle,doctorAvatar,doctorDetailUrl);
        }
    }
}
