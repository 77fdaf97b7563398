/*
 * Shows the user's babies from BabyCache in a grid and lets the user view or edit the selected
 * one's name, gender, birthday and avatar, add a baby, or delete one. currentBaby is an edit
 * buffer; setEditMode switches the adapter's edit mode, and leaving edit mode compares the buffer
 * with the selected baby and sends a BabyInfoRequest only if something changed. Tapping the
 * selected grid item in edit mode picks a photo, which UploadClient uploads as the avatar.
 * Deletion goes through a confirm dialog; with one baby left and client type 2, confirming opens
 * UserRecognitionActivity, and its RESULT_OK with request code 101 runs the delete, while 100 from
 * AddBabyActivity reloads the list.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.protocol.GetUploadRequest;
import com.pribelio.common.utils.DateUtil;
import com.pribelio.common.utils.UploadClient;
import com.pribelio.common.utils.net.NetUtils;
import com.pribelio.common.view.dialog.BottomDialog;
import com.pribelio.usereasyhin.adapter.BabyInfoAdapter;
import com.pribelio.usereasyhin.database.Baby;
import com.pribelio.usereasyhin.request.BabyInfoRequest;
import com.pribelio.usereasyhin.request.DeleteBabyRequest;
import com.pribelio.usereasyhin.session.BabyCache;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.ui.dialog.DatePickerDialog;
import com.pribelio.usereasyhin.ui.dialog.SelectPhotoDialog;
import com.pribelio.usereasyhin.utils.ToastUtil;

import java.io.File;
import java.util.List;

// 用户宝宝信息
public class BabyInfoActivity extends BaseActivity {

    // 选择宝宝单选框管理
    private GridView gridView;
    private TextView tvAddBaby;
    private BabyInfoAdapter babyAdapter;

    // 宝宝信息查看UI
    private EditText editName;
    private TextView tvName;
    private TextView tvBoy;
    private TextView tvGirl;
    private TextView tvGender;
    private TextView tvBirthday;
    private Button btnDelete;
    private LinearLayout birthdayLayout;
    private LinearLayout layoutGender;
    private Baby currentBaby;

    private RelativeLayout layoutPhoto;

    /**
     * The photo area's layout height, read once in onCreate so updateGridHeight always scales from
     * the original value instead of compounding.
     */
    private int photoLayoutHeight;

    // 选择照片UI
    private SelectPhotoDialog photoDialog;
    private File photoFile;

    // 选择生日UI
    private DatePickerDialog birthdayPicker;

    /**
     * Index 0 is shown for gender 1 and index 1 for any other gender value.
     */
    private static final String[] GENDER_LABELS = {"男孩", "女孩"};

    // 删除宝宝UI
    private BottomDialog deleteDialog;


    public static void start(Activity context) {
        context.startActivity(new Intent(context, BabyInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_info);
        initViews();
        // currentBaby is separate from the adapter's items. setGender writes into it at once,
        // while the name and birthday are copied in only when leaving edit mode.
        currentBaby = new Baby();
        // Read before loadBabies runs, because updateGridHeight may already change this height.
        photoLayoutHeight = layoutPhoto.getLayoutParams().height;
        loadBabies();
    }

    private void loadBabies() {
        // Always leaves edit mode and selects the first baby; an empty list puts the screen into
        // its blank, read-only state.
        List<Baby> babies = BabyCache.getBabies();
        babyAdapter.setEditMode(false);
        babyAdapter.replaceItems(babies, true);
        if (!babies.isEmpty()) {
            showBaby(babies.get(0));
        } else {
            showBaby((Baby) null);
        }
        updateGridHeight();
    }

    private void updateGridHeight() {
        // At 4 or more babies the photo area becomes 1.75 times its original height; for example,
        // 200 px becomes 350 px.
        if (babyAdapter.getItems().size() >= 4) {
            layoutPhoto.getLayoutParams().height = (int) (photoLayoutHeight * 1.75f);
        } else {
            layoutPhoto.getLayoutParams().height = photoLayoutHeight;
        }
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.grid_view);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        tvAddBaby = (TextView) findViewById(R.id.tv_add_baby);
        tvName = (TextView) findViewById(R.id.tv_name);
        editName = (EditText) findViewById(R.id.edit_name);
        tvBoy = (TextView) findViewById(R.id.tv_boy);
        tvGirl = (TextView) findViewById(R.id.tv_girl);
        birthdayLayout = (LinearLayout) findViewById(R.id.layout_birthday);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        layoutPhoto = (RelativeLayout) findViewById(R.id.layout_photo);
        layoutGender = (LinearLayout) findViewById(R.id.layout_gender);
        tvGender = (TextView) findViewById(R.id.tv_gender);

        tvAddBaby.setOnClickListener(this);
        tvBoy.setOnClickListener(this);
        tvGirl.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        babyAdapter = new BabyInfoAdapter(this, null);
        gridView.setAdapter(babyAdapter);
        gridView.setOnItemClickListener(this::onBabyItemClick);
        // Gender and birthday controls start disabled; setEditMode enables them only while
        // editing.
        tvBoy.setClickable(false);
        tvGirl.setClickable(false);
        birthdayLayout.setClickable(false);
    }

    void onBabyItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the already selected item opens the photo picker, and only in edit mode. The
        // picker is built once with request code 300 and reused. Tapping any other item selects it
        // and shows its data.
        if (babyAdapter.getSelectedPosition() == position) {
            if (babyAdapter.isEditMode()) {
                if (photoDialog == null) {
                    photoDialog = new SelectPhotoDialog(this);
                    photoDialog.setMultiSelect(true);
                    photoDialog.setRequestCodes(300, 300);
                }
                photoDialog.show();
            }
        } else {
            babyAdapter.setSelectedPosition(position);
            showBaby(babyAdapter.getItem(position));
            editName.requestFocus();
            editName.setSelection(editName.getText().length());
        }
    }

    private void showBaby(Baby baby) {
        // A null baby resets the whole screen to view mode, hides the title button and turns off
        // adapter edit mode. A non-null baby only refreshes the values and leaves visibility
        // alone. Through setGender it also seeds currentBaby's gender.
        if (baby != null) {
            tvName.setText(baby.getName());
            editName.setText(baby.getName());
            setGender(baby.getGender());
            tvBirthday.setText(formatBirthday(baby.getBirthday(), true));
            titleButton.setVisibility(View.VISIBLE);
        } else {
            tvName.setText("");
            editName.setText("");
            tvGender.setText("");
            tvBirthday.setText("");
            editName.setVisibility(View.GONE);
            titleButton.setVisibility(View.GONE);
            editFooter.setVisibility(View.GONE);
            layoutGender.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            normalFooter.setVisibility(View.VISIBLE);
            babyAdapter.setEditMode(false);
            titleButton.setText("编辑");
            tvGender.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvBirthday.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void setupTitleBar(ImageView backButton, TextView titleText, Button rightButton, ImageView rightIcon) {
        super.setupTitleBar(backButton, titleText, rightButton, rightIcon);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("编辑");
        titleText.setText("我的宝宝");
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSaveClick(View v) {
        super.onSaveClick(v);
        // The save-footer path passes false; the title button passes true through onEditClick.
        setEditMode(false);
    }

    /**
     * true comes from the title button and false from the save footer. In edit mode both need a
     * network and a non-empty name. Both paths go through validateAndSave, so changes are sent.
     */
    private void setEditMode(boolean isEditModeButton) {
        // Leaving edit mode: each early return keeps edit mode on so the user can correct the
        // input. The birthday is converted back to stored form first; for example, "2020年3月5日"
        // becomes "2020-3-5".
        if (babyAdapter.isEditMode()) {
            if (!NetUtils.checkNetWork(this)) {
                ToastUtil.showNetworkError();
                return;
            }
            String name = editName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showShort("宝宝昵称不能为空");
                return;
            }
            currentBaby.setName(name);
            currentBaby.setBirthday(formatBirthday(tvBirthday.getText().toString(), false));

            if (validateAndSave(currentBaby)) {
                tvName.setText(name);
                titleButton.setText("编辑");
                btnDelete.setVisibility(View.GONE);

                tvGirl.setClickable(false);
                tvBoy.setClickable(false);
                birthdayLayout.setClickable(false);

                tvName.setVisibility(View.VISIBLE);
                editName.setVisibility(View.GONE);

                setFooterVisible(true);

                layoutGender.setVisibility(View.GONE);
                tvGender.setVisibility(View.VISIBLE);

                tvBirthday.setCompoundDrawables(null, null, null, null);
            } else {
                return;
            }

            // On the title-button path, edit mode is toggled and the selected baby re-shown here
            // before returning, so the toggle at the end is skipped. Both exit paths therefore
            // toggle exactly once.
            if (isEditModeButton) {
                photoFile = null;
                babyAdapter.toggleEditMode();
                showBaby(babyAdapter.getItem(babyAdapter.getSelectedPosition()));
                editName.requestFocus();
                editName.setSelection(editName.getText().length());
                return;
            } else {
                photoFile = null;
            }

        } else {
            // Entering edit mode swaps the name label for the editor and enables gender and
            // birthday. It also shows the delete button and puts an arrow on the birthday field.
            titleButton.setText("完成");
            btnDelete.setVisibility(View.VISIBLE);
            tvGirl.setClickable(true);
            tvBoy.setClickable(true);
            birthdayLayout.setClickable(true);
            tvName.setVisibility(View.GONE);
            editName.setVisibility(View.VISIBLE);
            editName.requestFocus();
            editName.setSelection(editName.getText().length());
            setFooterVisible(false);
            layoutGender.setVisibility(View.VISIBLE);
            tvGender.setVisibility(View.GONE);

            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvBirthday.setCompoundDrawables(null, null, drawable, null);
        }
        // Reached on entering edit mode and on the save-footer exit.
        babyAdapter.toggleEditMode();
    }

    private void setFooterVisible(boolean visible) {
        // The normal and edit footers are always shown one at a time, never together.
        normalFooter.setVisibility(visible ? View.VISIBLE : View.GONE);
        editFooter.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onEditClick(View v) {
        super.onEditClick(v);
        setEditMode(true);
    }

    @Override
    protected void onTitleRightClick(View v) {
        // The title's right button goes through onEditClick, so it acts exactly like the edit
        // button.
        onEditClick(v);
    }

    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.tv_boy:
                selectBoy();
                break;
            case R.id.tv_girl:
                selectGirl();
                break;
            case R.id.layout_birthday:
                showBirthdayPicker();
                break;
            case R.id.tv_add_baby:
                addBaby();
                break;
            case R.id.btn_delete:
                showDeleteDialog();
                break;
            case R.id.btn_cancel:
                deleteDialog.dismiss();
                break;
            case R.id.btn_confirm:
                // With one baby left and client type 2, confirming opens UserRecognitionActivity
                // with request code 101 instead of deleting. onActivityResult then deletes on
                // RESULT_OK.
                if (isOnlyBornBaby()) {
                    UserRecognitionActivity.startUserRecognitionForResult(this, true, true, 101);
                } else {
                    requestDeleteBaby();
                }
                deleteDialog.dismiss();
                break;
        }
    }

    private void requestDeleteBaby() {
        // Deletes the adapter's selected baby; both callbacks hide the loading dialog.
        showLoadingDialog();
        DeleteBabyRequest request = new DeleteBabyRequest(this);
        request.setBabyId(babyAdapter.getSelectedBaby().getBabyId());
        request.registerListener(0, this::onDeleteSuccess, this::onRequestFailure);
        request.submit();
    }

    /**
     * 删除宝宝成功
     */
    void onDeleteSuccess(int userId, String response) {
        // The baby is removed from the cache and from the adapter list, then index 0 is selected
        // if any remain. With none left, the screen goes blank, and updateGridHeight runs only in
        // the non-empty branch.
        BabyCache.delete(babyAdapter.getSelectedBaby());
        babyAdapter.getItems().remove(babyAdapter.getSelectedPosition());
        if (babyAdapter.getItems().size() > 0) {
            babyAdapter.setSelectedPosition(0);
            showBaby(babyAdapter.getItems().get(0));
            updateGridHeight();
        } else {
            showBaby((Baby) null);
        }
        babyAdapter.notifyDataSetChanged();
        ToastUtil.showShort("删除宝宝信息成功");
        hideLoading();
    }

    /**
     * 删除宝宝失败
     */
    /* package */ final void onRequestFailure(int userId, int errorCode, int requestId, String response) {
        ToastUtil.showShort(response);
        hideLoading();
    }

    private boolean validateAndSave(Baby currentBaby) {
        // When nothing changed, this returns true without sending a request. A positive comparison
        // with the current time is rejected as a future birthday and returns false, keeping edit
        // mode on.
        if (hasChanges()) {
            if (DateUtil.compareToCurrentTime(currentBaby.getBirthday()) > 0) {
                ToastUtil.showShort("出生日期不能大于当前日期");
                return false;
            }
            BabyInfoRequest request = new BabyInfoRequest(this, true);
            // The edited values are copied into the adapter's own Baby before sending, so the grid
            // shows them before the server answers. The lambda captures that object for
            // onUpdateSuccess.
            Baby baby = babyAdapter.getSelectedBaby();
            baby.setGender(currentBaby.getGender());
            baby.setBirthday(currentBaby.getBirthday());
            baby.setName(currentBaby.getName());
            request.setBabyInfo(userId, babyAdapter.getSelectedBaby());
            request.setBabyId(baby.getBabyId());
            request.registerListener(0,
                    (requestId, result) -> onUpdateSuccess(baby, requestId, result),
                    this::onErrorMessage);
            request.submit();
        }
        return true;
    }

    /**
     * 宝宝信息更新成功
     */
    void onUpdateSuccess(Baby baby, int index, Baby currentBaby) {
        //更新列表显示
        babyAdapter.notifyDataSetChanged();
        // Copies the avatar from the server's returned Baby onto the list object before caching
        // it.
        baby.setAvatar(currentBaby.getAvatar());
        BabyCache.updateBaby(baby);
        ToastUtil.showShort("修改宝宝信息成功");
        hideLoading();
    }

    /**
     * 宝宝信息更新失败
     */
    void onErrorMessage(int errorCode, int errcode, int requestId, String response) {
        ToastUtil.showShort(response);
        hideLoading();
    }

    private boolean hasChanges() {
        Baby selectedBaby = babyAdapter.getSelectedBaby();
        // A picked photo, gender, birthday or name each counts as a change. The birthday is
        // compared as a string, so currentBaby must already hold the stored "-" form.
        return photoFile != null ||
                currentBaby.getGender() != selectedBaby.getGender() ||
                !currentBaby.getBirthday().equals(selectedBaby.getBirthday()) ||
                !currentBaby.getName().equals(selectedBaby.getName());
    }

    private void showBirthdayPicker() {
        if (birthdayPicker == null) {
            int endYear = DateUtil.getCurrentYear();
            // The picker offers the last 30 years up to the current year; it is created once and
            // reused.
            birthdayPicker = new DatePickerDialog(this, endYear - 30, endYear);
            birthdayPicker.setOnDateSelectedListener(this::setBirthdayText);
        }
        birthdayPicker.show();
    }

    void setBirthdayText(CharSequence text) {
        tvBirthday.setText(formatBirthday(String.valueOf(text), true));
    }

    private String formatBirthday(String birthday, boolean format2Display) {
        // For display, the first "-" becomes 年, the remaining ones 月, and 日 is appended; for
        // example, "2020-03-05" becomes "2020年03月05日". The reverse replaces 年 and 月 with "-" and
        // drops 日. Null passes through unchanged.
        if (birthday != null) {
            if (format2Display) {
                birthday = birthday.replaceFirst("-", "年").replace("-", "月") + "日";
            } else {
                birthday = birthday.replace("年", "-").replace("月", "-").replace("日", "");
            }
        }
        return birthday;
    }

    private void selectGirl() {
        setGender(2);
    }

    private void selectBoy() {
        setGender(1);
    }

    private void setGender(int gender) {
        // Gender 1 highlights the boy icon and every other value highlights the girl icon. Storing
        // the value in currentBaby is how gender edits reach hasChanges.
        if (gender == 1) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_baby_boy_press);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvBoy.setCompoundDrawables(null, null, drawable, null);

            drawable = ContextCompat.getDrawable(this, R.drawable.icon_baby_girl_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvGirl.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_baby_boy_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvBoy.setCompoundDrawables(null, null, drawable, null);

            drawable = ContextCompat.getDrawable(this, R.drawable.icon_baby_girl_press);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvGirl.setCompoundDrawables(null, null, drawable, null);
        }
        currentBaby.setGender(gender);
        tvGender.setText(gender == 1 ? GENDER_LABELS[0] : GENDER_LABELS[1]);
    }

    private void addBaby() {
        // At most 5 babies, counted from the adapter list. The add screen uses request code 100,
        // and RESULT_OK reloads the list.
        if (babyAdapter.getItems().size() == 5) {
            ToastUtil.showShort("最多添加5个宝宝");
        } else {
            AddBabyActivity.launch(this, 100);
        }
    }

    private void showDeleteDialog() {
        // Built once; its confirm and cancel buttons route clicks to handleClick's btn_confirm and
        // btn_cancel cases.
        if (deleteDialog == null) {
            deleteDialog = new BottomDialog(this);
            deleteDialog.setContentView(R.layout.dialog_baby_delete);
            deleteDialog.setFullWidth(false);
            deleteDialog.setGravity2(Gravity.CENTER);
            deleteDialog.getWindow().setWindowAnimations(0);
            deleteDialog.setCancelable(false);
            deleteDialog.findViewById(R.id.btn_confirm).setOnClickListener(this);
            deleteDialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        }
        // The text and confirm label are set on every opening because isOnlyBornBaby can change
        // between openings.
        if (isOnlyBornBaby()) {
            ((TextView) deleteDialog.findViewById(R.id.text)).setText("您当前的状态为宝宝已出生，如您要删除宝宝请更改状态。");
            ((Button) deleteDialog.findViewById(R.id.btn_confirm)).setText("更改状态");
        } else {
            ((TextView) deleteDialog.findViewById(R.id.text)).setText("您确定要删除该宝宝的数据?");
            ((Button) deleteDialog.findViewById(R.id.btn_confirm)).setText("确定");
        }
        deleteDialog.show();
    }

    private boolean isOnlyBornBaby() {
        // True only when exactly one baby is listed and the session's client type is 2.
        return babyAdapter.getItems().size() == 1 && UserSession.getPersonalInfo().getClientType() == 2;
    }

    @Override
    public void onPhotoSelected(File pic, int requestCode) {
        photoFile = pic;
        // The position is captured now, so the upload callback updates the baby selected when the
        // photo was picked even if the selection changes later. Setting photoFile makes hasChanges
        // report a change.
        final int position = babyAdapter.getSelectedPosition();
        if (photoFile != null) {
            UploadClient client = UploadClient.getUploadInstance(this);
            UploadClient.UploadTask task = new UploadClient.UploadTask();
            task.setFilePath(photoFile);
            task.setUin(session.getUin());
            task.setFileType(GetUploadRequest.MSGTYPE_CLIENT_HEADIMG);
            task.setUploadCallBack((url, fileId, path, success) -> onHeadImageUploaded(position, url, fileId, path, success));
            client.addUploadTask(task);
        }
    }

    // 头像上传完成后刷新对应宝宝的头像
    /* package */ final void onHeadImageUploaded(int position, String url, String fileId, String path, boolean success) {
        // Only a successful upload with an item still at that position updates the avatar URL
        // shown in the grid.
        if (success && babyAdapter != null && babyAdapter.getItem(position) != null) {
            babyAdapter.getItem(position).setAvatar(url);
            babyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from AddBabyActivity and reloads the list; 101 comes from
        // UserRecognitionActivity and runs the pending delete.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                loadBabies();
            } else if (requestCode == 101) {
                requestDeleteBaby();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed before super.onDestroy so their windows are not
        // leaked from the destroyed activity.
        if (photoDialog != null && photoDialog.isShowing())
            photoDialog.dismiss();
        if (birthdayPicker != null && birthdayPicker.isShowing())
            birthdayPicker.dismiss();
        if (deleteDialog != null && deleteDialog.isShowing())
            deleteDialog.dismiss();
        super.onDestroy();
    }
}
