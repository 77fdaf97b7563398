/*
 * Shows the signed-in user's profile from UserSession and lets it be edited in place and saved.
 * onCreate finishes at once when there is no profile; otherwise initViews binds the rows and
 * bindInfo fills them, then snapshots the values into originalInfo. The title button calls
 * toggleEdit. Entering edit mode swaps the name label for an EditText, adds arrows and makes the
 * rows clickable. Leaving it copies the shown values into personalInfo and, when hasChanges finds
 * a difference from the snapshot, uploadAndSave uploads a chosen avatar first and then saves, and
 * onSaveSuccess retakes the snapshot.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.protocol.GetPersonalInfoRequest;
import com.pribelio.common.protocol.GetUploadRequest;
import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.common.utils.UploadClient;
import com.pribelio.common.utils.net.NetUtils;
import com.pribelio.usereasyhin.entity.CityEntity;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.ui.dialog.AddressDialog;
import com.pribelio.usereasyhin.ui.dialog.AgePickerDialog;
import com.pribelio.usereasyhin.ui.dialog.SelectPhotoDialog;
import com.pribelio.usereasyhin.utils.ToastUtil;

import java.io.File;

public class UserInfoActivity extends BaseActivity {


    /**
     * Started for a result so the caller can see RESULT_OK, which onSaveSuccess sets after a save
     * goes through.
     */
    public static void startUserInfo(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * The entity returned by UserSession.getPersonalInfo in onCreate; toggleEdit writes the edited
     * values into it before hasChanges and the save read it.
     */
    private GetPersonalInfoRequest.PersonalInfoEntity personalInfo;
    /**
     * Copy of the last saved values taken by snapshotInfo. Client type and expected day are not
     * copied, so hasChanges never compares them.
     */
    private GetPersonalInfoRequest.PersonalInfoEntity originalInfo;
    private ImageView avatarImage;
    private TextView cityText;
    private TextView phoneText;
    private AgePickerDialog agePicker;
    private SelectPhotoDialog avatarDialog;
    /**
     * Absolute path of the avatar file at the last snapshot. It starts empty, so the first picked
     * file always differs from it.
     */
    private String avatarPath = "";
    /**
     * Set by onPhotoSelected and cleared each time edit mode is entered, so only a photo picked
     * during the current edit is uploaded.
     */
    private File avatarFile;
    /**
     * Decoded in onSaveSuccess so bindInfo(true) can show the saved avatar without reloading it;
     * recycled in onDestroy.
     */
    Bitmap avatarBitmap;
    private AddressDialog cityPicker;
    private EditText nickNameEdit;
    private TextView nickNameText;
    private View ageLayout;
    private View dueDateLayout;
    private View cityLayout;
    private View phoneLayout;
    private View currentStateLayout;
    private TextView ageText;
    private TextView dueDateText;
    private TextView currentStateText;
    private View avatarLayout;
    private ImageView avatarArrow;
    /** The title bar's edit/done button, kept from setupTitleBar. */
    private Button editButton;
    /** Shown in view mode and hidden while editing; viewControls the other way round. */
    private View editControls;
    private View viewControls;


    /**
     * True while the rows are editable; toggleEdit flips it on every path except its early
     * returns.
     */
    private boolean editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        personalInfo = UserSession.getPersonalInfo();

        // Without a profile, initViews is skipped, because bindInfo would dereference the null
        // entity.
        if (personalInfo == null)
            finish();
        else
            initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so the screen closes once the session no longer holds a
        // profile.
        LogUtils.d("!PersonalManager.isLogin()-->" + !UserSession.hasPersonalInfo());
        if (!UserSession.hasPersonalInfo())
            finish();
    }

    private void initViews() {
        avatarLayout = findViewById(R.id.layout_avatar);
        avatarLayout.setOnClickListener(this);
        ageLayout = findViewById(R.id.layout_age);
        ageLayout.setOnClickListener(this);
        dueDateLayout = findViewById(R.id.layout_due_date);
        dueDateLayout.setOnClickListener(this);
        cityLayout = findViewById(R.id.layout_city);
        cityLayout.setOnClickListener(this);
        phoneLayout = findViewById(R.id.layout_phone);
        phoneLayout.setOnClickListener(this);
        currentStateLayout = findViewById(R.id.layout_current_state);
        currentStateLayout.setOnClickListener(this);
        // setOnClickListener also makes a view clickable, so the rows must be disabled after the
        // listeners are attached; only edit mode re-enables them.
        setLayoutsClickable(false);

        phoneText = (TextView) findViewById(R.id.text_phone);
        cityText = (TextView) findViewById(R.id.text_city);
        avatarImage = (ImageView) findViewById(R.id.img_avatar);
        ageText = (TextView) findViewById(R.id.text_age);
        nickNameText = (TextView) findViewById(R.id.text_nike_name);
        dueDateText = (TextView) findViewById(R.id.text_due_date);
        currentStateText = (TextView) findViewById(R.id.text_current_state);
        avatarArrow = (ImageView) findViewById(R.id.iv_right_arrow_avatar);
        nickNameEdit = (EditText) findViewById(R.id.edit_nick_name);
        editControls = findViewById(R.id.layout_edit_controls);
        viewControls = findViewById(R.id.layout_view_controls);
        // false here makes bindInfo load the avatar from headUrl, because no saved bitmap exists
        // yet.
        bindInfo(false);

    }

    /**
     * isRefresh false loads the avatar from headUrl. true shows the bitmap decoded after the last
     * successful save, or reloads it from headUrl. Ends with a snapshot, so later edits are
     * compared against what is shown.
     */
    private void bindInfo(boolean isRefresh) {
        int age = personalInfo.getAge();
        // A fresh picker is built on each bind and seeded with the stored age, so it opens on the
        // current value.
        agePicker = new AgePickerDialog(this, age);

        String nickName = UserSession.getPersonalInfo().getClientName();
        nickNameText.setText(nickName);

        if (!isRefresh) {
            ImageLoaderUtils.loaderImage(personalInfo.getHeadUrl(), avatarImage, R.mipmap.ic_mom_default, new UserInfoImageLoadListener(this));

        } else {

            if (avatarBitmap != null) {
                avatarImage.setImageBitmap(avatarBitmap);
            } else {
                ImageLoaderUtils.loaderImage(personalInfo.getHeadUrl(), avatarImage, R.mipmap.ic_mom_default, new UserInfoImageLoadListener(this));
            }
        }
        // An age of 0 or less is shown as empty text; toggleEdit skips empty age text, so the
        // stored age stays as it was.
        if (age > 0)
            ageText.setText(String.valueOf(age));
        else
            ageText.setText("");
        // The picked age only changes the label; toggleEdit parses the label into personalInfo
        // when editing ends.
        agePicker.setOnAgeSelectedListener(ageText::setText);
        String phone = personalInfo.getPhone();
        phoneText.setText(TextUtils.isEmpty(phone) ? "" : phone);

        String cityName = personalInfo.getCityName();
        cityText.setText(TextUtils.isEmpty(cityName) ? "" : cityName);
        // The city id rides in the view's tag, and toggleEdit reads it back with
        // Integer.parseInt(tag.toString()).
        cityText.setTag(personalInfo.getCityId());


        snapshotInfo();
        updateCurrentState();

    }

    private void updateCurrentState() {
        // Client type 2 shows "baby born" and hides the due date. Type 1 shows "pregnant" with the
        // due date row. Any other value, such as 3 set by UserRecognitionActivity, shows
        // "preparing for pregnancy".
        if (personalInfo.getClientType() == 2) {
            currentStateText.setText("宝宝出生了");
            dueDateLayout.setVisibility(View.GONE);
        } else if (personalInfo.getClientType() == 1) {
            currentStateText.setText("怀孕中");
            dueDateLayout.setVisibility(View.VISIBLE);
            dueDateText.setText(personalInfo.getExpectedDay());
        } else {
            currentStateText.setText("备孕中");
            dueDateLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Reuses one entity for the snapshot. avatarPath moves only when a file was picked, so after a
     * save of /x/a.jpg that same file no longer counts as a change.
     */
    private void snapshotInfo() {
        if (originalInfo == null)
            originalInfo = new GetPersonalInfoRequest.PersonalInfoEntity();
        originalInfo.setAge(personalInfo.getAge());
        originalInfo.setClientName(personalInfo.getClientName());
        originalInfo.setCityId(personalInfo.getCityId());
        originalInfo.setCityName(personalInfo.getCityName());
        originalInfo.setHeadUrl(personalInfo.getHeadUrl());
        originalInfo.setPhone(personalInfo.getPhone());
        if (avatarFile != null) {
            avatarPath = avatarFile.getAbsolutePath();
        }
    }


    @Override
    protected void onTitleRightClick(View v) {
        super.onTitleRightClick(v);
        // false means a user toggle, so leaving edit mode runs the network and name checks and may
        // save.
        toggleEdit(false);
    }

    @Override
    protected void setupTitleBar(ImageView backView, TextView titleText, Button actionButton, ImageView functionButton) {
        backView.setVisibility(View.VISIBLE);
        titleText.setText(R.string.user_info);
        // Kept so toggleEdit can switch the label between edit and done.
        editButton = actionButton;
        actionButton.setText(R.string.user_edit);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(this);
    }


    @Override
    public void handleClick(View v) {
        switch (v.getId()) {

            case R.id.layout_city:
                openCityPicker();
                break;
            case R.id.layout_avatar:
                openAvatarDialog();
                break;
            case R.id.layout_nike_name:
                openNameInput();
                break;
            case R.id.layout_age:
                agePicker.show();
                break;
            case R.id.layout_current_state:

                // true tells the state screen it came from here, so after saving it finishes
                // instead of opening the home page.
                UserRecognitionActivity.startUserRecognition(this, true);
                break;
            case R.id.layout_due_date:
                InputExpectedDayActivity.start(this, true);
                break;
            case R.id.layout_phone:
                openChangePhone();
                break;
        }
    }

    private void openChangePhone() {
        ChangePhoneActivity.start(this);
    }

    private void openCityPicker() {
        showCityPicker();
    }


    /**
     * isRefresh true leaves edit mode without checks, without copying values and without saving;
     * onRetryClick and event 10 use it to drop out of editing.
     */
    private void toggleEdit(boolean isRefresh) {
        if (!editing) {
            Drawable right = ContextCompat.getDrawable(this, R.drawable.ic_arrow_right);
            avatarArrow.setVisibility(View.VISIBLE);
            nickNameEdit.setVisibility(View.VISIBLE);
            nickNameEdit.setText(nickNameText.getText().toString());
            nickNameEdit.setSelection(nickNameEdit.getText().length());
            nickNameEdit.requestFocus();
            // setCompoundDrawables draws nothing without bounds, so they are set from the
            // drawable's minimum size first.
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            currentStateText.setCompoundDrawables(null, null, right, null);
            dueDateText.setCompoundDrawables(null, null, right, null);
            cityText.setCompoundDrawables(null, null, right, null);
            phoneText.setCompoundDrawables(null, null, right, null);
            ageText.setCompoundDrawables(null, null, right, null);

            editButton.setText(R.string.user_done);
            nickNameText.setVisibility(View.GONE);
            setLayoutsClickable(true);
            // Clears any photo from an earlier edit so hasChanges and uploadAndSave only see a new
            // pick.
            avatarFile = null;
            setEditControlsVisible(false);

        } else {
            // Both checks return before editing flips, so a failed check keeps the user in edit
            // mode with their input.
            if (!NetUtils.checkNetWork(this) && !isRefresh) {
                ToastUtil.showNetworkError();
                return;
            }
            if (TextUtils.isEmpty(nickNameEdit.getText().toString()) && !isRefresh) {
                ToastUtil.showShort("昵称不能为空");
                return;
            }
            avatarArrow.setVisibility(View.GONE);
            nickNameEdit.setVisibility(View.GONE);
            currentStateText.setCompoundDrawables(null, null, null, null);
            dueDateText.setCompoundDrawables(null, null, null, null);
            cityText.setCompoundDrawables(null, null, null, null);
            phoneText.setCompoundDrawables(null, null, null, null);
            ageText.setCompoundDrawables(null, null, null, null);
            editButton.setText(R.string.user_edit);
            nickNameText.setVisibility(View.VISIBLE);
            nickNameText.setText(nickNameEdit.getText());
            setLayoutsClickable(false);
            setEditControlsVisible(true);

            // Refresh exits here, after restoring view mode, so the shown values are never copied
            // into personalInfo.
            if (isRefresh) {
                editing = !editing;
                return;
            }
            personalInfo.setClientName(nickNameEdit.getText().toString());

            String age = ageText.getText().toString();

            // Empty text means no age was set, so it is skipped rather than parsed.
            if (!TextUtils.isEmpty(age))
                personalInfo.setAge(Integer.parseInt(age));

            String cityName = cityText.getText().toString();

            // The id is parsed only with a name present, because an empty city text means no city
            // was shown or picked.
            if (!TextUtils.isEmpty(cityName)) {
                personalInfo.setCityName(cityName);
                personalInfo.setCityId(Integer.parseInt(cityText.getTag().toString()));
            }
            String phone = phoneText.getText().toString();
            if (!TextUtils.isEmpty(phone)) {
                personalInfo.setPhone(phone);
            }

            // The snapshot is retaken in onSaveSuccess, once the save has gone through.
            if (hasChanges())
                uploadAndSave();
        }
        // Flips right after the save is started, so view mode shows while the request is in flight
        // and stays after a failed save.
        editing = !editing;
    }

    /**
     * true shows editControls and hides viewControls; false, used on entering edit mode, does the
     * reverse.
     */
    private void setEditControlsVisible(boolean visible) {
        editControls.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewControls.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void setLayoutsClickable(boolean clickable) {

        avatarLayout.setClickable(clickable);
        dueDateLayout.setClickable(clickable);
        ageLayout.setClickable(clickable);
        cityLayout.setClickable(clickable);
        phoneLayout.setClickable(clickable);
        currentStateLayout.setClickable(clickable);

    }


    /**
     * The avatar counts only when a file was chosen and its path differs from the one last
     * snapshotted. Phone and name are compared with TextUtils.equals against the snapshot's values.
     */
    private boolean hasChanges() {
        // Example: with avatarPath "" and a picked /x/a.jpg, the paths differ and a save follows.
        // With no pick and the same phone, age, city id and name, nothing is sent.
        return (avatarFile != null && !avatarPath.equals(avatarFile.getAbsolutePath()))
                || !TextUtils.equals(originalInfo.getPhone(), personalInfo.getPhone())
                || originalInfo.getAge() != personalInfo.getAge()
                || originalInfo.getCityId() != personalInfo.getCityId()
                || !TextUtils.equals(originalInfo.getClientName(), personalInfo.getClientName());

    }

    private void openAvatarDialog() {
        if (avatarDialog == null) {
            avatarDialog = new SelectPhotoDialog(this);
            avatarDialog.setMultiSelect(true);
            avatarDialog.setRequestCodes(300, 300);
        }
        avatarDialog.show();
    }


    private void openNameInput() {
        InputNameActivity.start(this, nickNameText.getText().toString(), 1000);
    }

    /**
     * 保存并上传
     */
    public void uploadAndSave() {
        // The dialog is hidden by onSaveSuccess, onSaveError or a failed upload.
        showLoadingDialog("正在提交...");
        // With a new avatar, the profile save waits for the upload callback so it can carry the
        // new URL.
        if (avatarFile != null) {
            UploadClient uploadClient = UploadClient.getUploadInstance(this);
            UploadClient.UploadTask uploadTask = new UploadClient.UploadTask();
            uploadTask.setFilePath(avatarFile);
            uploadTask.setUin(app.getUserUin());
            uploadTask.setFileType(GetUploadRequest.MSGTYPE_CLIENT_HEADIMG);
            uploadTask.setUploadCallBack(this::onUploadResult);
            uploadClient.addUploadTask(uploadTask);
        } else {
            saveInfo(personalInfo);
        }
    }

    /**
     * On success the returned URL becomes headUrl before saving. On failure nothing is saved, not
     * even the other edits.
     */
    void onUploadResult(String url, String filePath, String msg, boolean result) {
        if (result) {
            personalInfo.setHeadUrl(url);
            saveInfo(personalInfo);
        } else {
            ToastUtil.showShort("上传失败");
            hideLoading();
        }
    }


    private void saveInfo(GetPersonalInfoRequest.PersonalInfoEntity entity) {
        UserSession.saveUserInfo(entity, this::onSaveSuccess, this::onSaveError);
    }

    void onSaveSuccess(int messageId, RegisterRequest.CommonResult result) {
        hideLoading();
        ToastUtil.showShort("修改成功!");
        // Decoded after the save so bindInfo(true) shows the saved image; snapshotInfo then
        // records its path.
        if (avatarFile != null) {
            avatarBitmap = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
        }
        snapshotInfo();
        setResult(RESULT_OK);
    }

    void onSaveError(int messageId, int initiativeState, int serverState, String message) {
        ToastUtil.showShort(message);
        hideLoading();
    }


    @Override
    protected void onRetryClick(View view) {
        // Leaves edit mode without saving before rebinding, so the rows show the stored values
        // again.
        if (editing)
            toggleEdit(true);
        bindInfo(true);
    }

    //---------------------------- 城市选择-------------------------------


    private void showCityPicker() {

        // The dialog is built once and its listener kept, so later opens reuse it.
        if (cityPicker != null)
            cityPicker.show();
        else {
            cityPicker = new AddressDialog(this);
            cityPicker.setOnAddressSelectedListener(this::setCity);
            cityPicker.show();
        }
    }

    /**
     * Only the label and tag change here; toggleEdit copies them into personalInfo when editing
     * ends.
     */
    void setCity(CityEntity cityEntity) {
        cityText.setText(cityEntity.cityName);
        cityText.setTag(cityEntity.cityId);
    }

    @Override
    public void onPhotoSelected(File imgFile, int requestCode) {
        // The preview bitmap is decoded but not kept; only avatarFile is read by hasChanges and
        // uploadAndSave.
        avatarFile = imgFile;
        if (avatarImage != null && imgFile != null) {
            avatarImage.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the label is refreshed from the session; toggleEdit copies the label into
        // personalInfo when editing ends.
        if (requestCode == 149) {
            String phone = UserSession.getPersonalInfo().getPhone();
            phoneText.setText(phone);
        }
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before the window goes away so they are not left attached to
        // a destroyed activity.
        if (cityPicker != null && cityPicker.isShowing())
            cityPicker.dismiss();
        if (avatarDialog != null && avatarDialog.isShowing())
            avatarDialog.dismiss();
        if (agePicker != null && agePicker.isShowing())
            agePicker.dismiss();
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }

        super.onDestroy();
    }

    /**
     * Event 10 matters only while editing: the state rows are redrawn and edit mode is left
     * without saving.
     */
    public void onEventMainThread(Integer eventType) {
        switch (eventType) {
            case 10:
                if (editing) {
                    updateCurrentState();
                    toggleEdit(true);
                }
                break;
        }
    }
}
