/*
 * Screen for adding one more baby. The user picks a gender, a birthday from a DatePickerDialog and
 * optionally an avatar. The title bar's save button runs submit, which validates the input, shows
 * a loading dialog, uploads the avatar if one was chosen and then sends a BabyInfoRequest. On
 * success the server's id and create time are copied into the local Baby, which is added to
 * BabyCache. A caller from home then has the client type updated before the screen closes;
 * otherwise an analytics event is sent and RESULT_OK returned.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.protocol.GetPersonalInfoRequest;
import com.pribelio.common.protocol.GetUploadRequest;
import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.utils.DateUtil;
import com.pribelio.common.utils.UploadClient;
import com.pribelio.usereasyhin.database.Baby;
import com.pribelio.usereasyhin.request.BabyInfoRequest;
import com.pribelio.usereasyhin.session.BabyCache;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.ui.dialog.DatePickerDialog;
import com.pribelio.usereasyhin.ui.dialog.SelectPhotoDialog;
import com.pribelio.usereasyhin.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 宝宝资料
 */
public class AddBabyActivity extends BaseActivity {

    /**
     * Opens the screen for a result with isFromHome false, so a successful add ends with
     * RESULT_OK.
     */
    public static void launch(Activity activity, int requestCode) {
        launch(activity, requestCode, false);
    }

    public static void launch(Activity activity, int requestCode, boolean formHome) {
        Intent intent = new Intent(activity, AddBabyActivity.class);
        // Read back in initViews under the same key. When true, success goes through
        // requestPersonalInfo and finishes without setResult, so the caller sees RESULT_CANCELED.
        intent.putExtra("isFromHome", formHome);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_baby);
        initViews();
    }

    @Override
    protected void setupTitleBar(ImageView leftImgView, TextView title, Button rightBtn, ImageView rightImgView) {
        super.setupTitleBar(leftImgView, title, rightBtn, rightImgView);
        title.setText("添加宝宝");
        leftImgView.setVisibility(View.VISIBLE);
        rightBtn.setText("保存");
        rightBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTitleRightClick(View v) {
        super.onTitleRightClick(v);
        submit();
    }

    /**
     * 对象
     */
    private int gender = -1;

    /*
     * 元素
     */
    private ImageView avatarView;
    private EditText nameEdit;
    private TextView boyView;
    private TextView girlView;
    private TextView birthdayView;
    private LinearLayout birthdayLayout;

    /*
    * 返回结果
    */
    private File avatarFile;
    /**
     * Filled only by a successful upload; createBaby sets it on the Baby only when it is
     * non-empty.
     */
    private String avatarUrl;

    /*
     * 控件
     */
    private SelectPhotoDialog avatarDialog;
    private DatePickerDialog birthdayPicker;
    private boolean fromHome;

    private void initViews() {
        List<Baby> temp_babyList = BabyCache.getBabies();
        // More than four cached babies means five already exist, so the screen shows a toast and
        // closes before any view is bound.
        if (temp_babyList != null && temp_babyList.size() > 4) {
            ToastUtil.showShort("最多添加5个宝宝，请先管理您的宝宝");
            finish();
            return;
        }
        fromHome = getIntent().getBooleanExtra("isFromHome", false);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        boyView = (TextView) findViewById(R.id.tv_boy);
        girlView = (TextView) findViewById(R.id.tv_girl);
        birthdayLayout = (LinearLayout) findViewById(R.id.layout_birthday);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        avatarView = (ImageView) findViewById(R.id.img_avatar);

        boyView.setOnClickListener(this);
        girlView.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        
        // 输入框光标移动到文字末尾
        nameEdit.setSelection(nameEdit.getText().length());
    }

    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.tv_boy:
                selectGender(1);
                break;
            case R.id.tv_girl:
                selectGender(2);
                break;
            case R.id.layout_birthday:
                showBirthdayPicker();
                break;
            case R.id.img_avatar:
                showAvatarDialog();
                break;
        }
    }

    /**
     * 显示图片选择器
     */
    private void showAvatarDialog() {
        // Created on first use and reused afterwards. onPhotoSelected takes the chosen file
        // whatever request code arrives.
        if (avatarDialog == null) {
            avatarDialog = new SelectPhotoDialog(this);
            avatarDialog.setMultiSelect(true);
            avatarDialog.setRequestCodes(300, 300);
        }
        avatarDialog.show();
    }

    private void showBirthdayPicker() {
        if (birthdayPicker == null) {
            int year = DateUtil.getCurrentYear();
            // The years offered run from thirty years back to the current year, so a current year
            // Y gives Y-30 through Y.
            birthdayPicker = new DatePickerDialog(this, year - 30, year);
            birthdayPicker.setOnDateSelectedListener(this::setBirthdayText);
        }
        birthdayPicker.show();
    }

    void setBirthdayText(CharSequence birthday) {
        // The picker's dash-separated date is shown in the friendly form, which createBaby later
        // converts back.
        birthday = formatBirthday(String.valueOf(birthday), true);
        birthdayView.setText(birthday);
    }

    /**
     * Converts between the dash form and the friendly form. With isFriendly, yyyy-MM-dd becomes
     * yyyy年MM月dd日: the first dash turns into 年, the remaining dash into 月, and 日 is appended.
     * Otherwise 年 and 月 become dashes and 日 is dropped. A null date gives an empty string.
     */
    private String formatBirthday(String date, boolean isFriendly) {
        if (date == null) return "";
        // 友好的格式化
        if (isFriendly) {
            date = date.replaceFirst("-", "年"); // 年-月-日
            date = date.replace("-", "月"); // 月-日
            date = date + "日";
        } else {
            date = date.replace("年", "-"); // 年-月-日
            date = date.replace("月", "-"); // 月-日
            date = date.replace("日", "");
        }
        return date;
    }

    /**
     * 选择性别
     *
     * @param gender 性别
     */
    private void selectGender(int gender) {
        if (gender == 1) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_baby_boy_press);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            boyView.setTextColor(getResources().getColor(R.color.eh_light_black));
            boyView.setCompoundDrawables(null, null, drawable, null);

            drawable = ContextCompat.getDrawable(this, R.drawable.icon_baby_girl_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            girlView.setTextColor(getResources().getColor(R.color.eh_dark_gray));
            girlView.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_baby_boy_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            boyView.setTextColor(getResources().getColor(R.color.eh_dark_gray));
            boyView.setCompoundDrawables(null, null, drawable, null);

            drawable = ContextCompat.getDrawable(this, R.drawable.icon_baby_girl_press);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            girlView.setTextColor(getResources().getColor(R.color.eh_light_black));
            girlView.setCompoundDrawables(null, null, drawable, null);
        }
        this.gender = gender;
    }

    @Override
    public void onPhotoSelected(File fileUri, int requestCode) {
        // A null file clears avatarFile, so submit skips the upload, while the image shown earlier
        // stays in place.
        this.avatarFile = fileUri;
        if (fileUri != null) {
            avatarView.setImageBitmap(BitmapFactory.decodeFile(avatarFile.getAbsolutePath()));
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Checks run in order and stop at the first failure: an empty name, a name over 10
        // characters (10 passes, 11 fails), no gender, then an empty birthday text. The name is
        // not trimmed.
        String nickname = nameEdit.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showShort("宝宝昵称不能为空");
            return;
        }
        if (nickname.length() > 10) {
            ToastUtil.showShort("宝宝昵称不能超过10位");
            return;
        }
        if (gender == -1) {
            ToastUtil.showShort("请选择宝宝性别");
            return;
        }
        String birthdayStr = birthdayView.getText().toString();
        if (TextUtils.isEmpty(birthdayStr)) {
            ToastUtil.showShort("请选择宝宝出生日期");
            return;
        }
        // Every later outcome dismisses this dialog: upload failure, request error, success
        // without home, and both results of the personal info save.
        showLoadingDialog();
        if (avatarFile != null) {
            UploadClient client = UploadClient.getUploadInstance(this);
            UploadClient.UploadTask uploadTask = new UploadClient.UploadTask();
            uploadTask.setFilePath(avatarFile);
            uploadTask.setUin(app.getUserUin());
            uploadTask.setFileType(GetUploadRequest.MSGTYPE_CLIENT_HEADIMG);
            uploadTask.setUploadCallBack(this::onUploadResult);
            client.addUploadTask(uploadTask);
        } else {
            createBaby();
        }
    }

    /**
     * Only imgUrl is kept; the cover and message URLs are ignored.
     */
    void onUploadResult(String imgUrl, String coverUrl, String msgUrl, boolean result) {
        if (result) {
            avatarUrl = imgUrl;
            createBaby();
        } else {
            ToastUtil.showShort("上传头像失败");
            dismissLoadingDialog();
        }
    }

    /**
     * 添加宝宝
     */
    private void createBaby() {
        // The name and birthday are read again from the views at send time, and the birthday is
        // turned back into its dash form.
        final Baby baby = new Baby();
        baby.setName(nameEdit.getText().toString());
        baby.setGender(gender);
        baby.setBirthday(formatBirthday(birthdayView.getText().toString(), false));
        if (!TextUtils.isEmpty(avatarUrl)) {
            baby.setAvatar(avatarUrl);
        }
        BabyInfoRequest request = new BabyInfoRequest(app, false);
        request.setBabyInfo(userId, baby);

        // The lambda captures the local Baby so the success handler can fill in the
        // server-assigned fields.
        request.registerListener(1, (resultCode, remoteBaby) -> onBabyAdded(baby, resultCode, remoteBaby), this::onRequestError);
        request.submit();
    }

    void onBabyAdded(Baby localBaby, int resultCode, Baby remoteBaby) {
        // Only the id and create time come from the server's Baby. The cached object keeps the
        // name, gender, birthday and avatar that were sent.
        localBaby.setBabyId(remoteBaby.getBabyId());
        localBaby.setCreateTime(remoteBaby.getCreateTime());
        BabyCache.addBaby(localBaby);
        // From home, the client type is set to 2 and the screen closes in onRegisterResult.
        // Otherwise the analytics event carries the new baby id as a string and the caller gets
        // RESULT_OK.
        if (fromHome) {
            requestPersonalInfo(2);
        } else {
            dismissLoadingDialog();
            ToastUtil.showShort("添加成功！");
            // 宝宝添加统计
            HashMap<String, String> logParams = new HashMap<>();
            logParams.put("clientId", remoteBaby.getBabyId() + "");
            com.umeng.analytics.MobclickAgent.onEvent(app, "babyrecordadd", logParams);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * @param err_code   错误码
     * @param status_id  业务结果代码
     * @param err_msg    错误详情
     */
    final void onRequestError(int resultCode, int err_code, int status_id, String err_msg) {
        // 友好的提示错误信息
        if (err_code > -4) {
            // Error codes above -4, such as -1, show the network_exception string; -4 and lower
            // show the server's err_msg.
            ToastUtil.showShortResource(R.string.network_exception);
        } else {
            ToastUtil.showShort(err_msg);
        }
        dismissLoadingDialog();
    }

    /**
     * 设置用户类型并提交个人信息
     *
     * @param loginType 用户类型
     */
    private void requestPersonalInfo(int loginType) {
        // The personal info entity from UserSession gets the given client type and is saved. The
        // outcome goes to onRegisterResult or onRegisterError.
        final GetPersonalInfoRequest.PersonalInfoEntity info = UserSession.getPersonalInfo();
        info.setClientType(loginType);
        UserSession.saveUserInfo(info, this::onRegisterResult, this::onRegisterError);
    }

    void onRegisterResult(int resultCode, RegisterRequest.CommonResult result) {
        // Finishes without setResult, so a caller waiting for a result sees RESULT_CANCELED even
        // though the baby was added.
        dismissLoadingDialog();
        finish();
    }

    private void onRegisterError(int resultCode, int err_code, int status_id, String err_msg) {
        // The baby is already in BabyCache at this point; only the client type update failed, and
        // the screen stays open.
        ToastUtil.showShort(err_msg);
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before the activity's window goes away, which avoids leaking
        // their windows.
        if (avatarDialog != null && avatarDialog.isShowing())
            avatarDialog.dismiss();
        if (birthdayPicker != null && birthdayPicker.isShowing())
            birthdayPicker.dismiss();
        super.onDestroy();
    }
}
