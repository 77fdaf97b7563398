/*
 * Screen for writing a consultation question: the user enters a description, attaches up to six
 * photos and picks the patient (the mother or one of the babies) before sending. The shared images
 * list backs the photo grid, the multi-image selector and the upload step. It holds photo paths
 * plus a "camera_default" placeholder entry whenever fewer than six photos are held. Submitting
 * either uploads every photo and, once all URLs are back, calls submitConsult, or calls
 * submitConsult directly when no photo is attached. A successful response is saved as a local
 * Consult, and the activity then opens ConsultDescActivity and finishes.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.analytics.agent.LogSettings;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.protocol.Request;
import com.pribelio.common.utils.ActivityManager;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.common.utils.ThreadUtils;
import com.pribelio.common.utils.UploadClient;
import com.pribelio.common.utils.UserOperationRecord;
import com.pribelio.common.utils.net.NetUtils;
import com.pribelio.usereasyhin.database.Consult;
import com.pribelio.usereasyhin.database.ConsultHelper;
import com.pribelio.usereasyhin.entity.ConsultPatientEntity;
import com.pribelio.usereasyhin.entity.Department;
import com.pribelio.usereasyhin.entity.SubDepartment;
import com.pribelio.usereasyhin.request.SendMessageRequest2;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.ui.dialog.ConsultDialogs;
import com.pribelio.usereasyhin.ui.dialog.PhotoChooserDialog;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.view.multiple_choice_album.adapter.PicGridAdapter;
import com.pribelio.usereasyhin.view.multi_image_selector.MultiImageSelectorActivity;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class QuestionActivity extends BaseActivity implements Request.FailResponseListener, Request.SuccessResponseListener {

    /**
     * Photo paths shown by the grid; "camera_default" is a placeholder entry for the add slot and
     * is kept while fewer than six photos are held, so six photos leave no placeholder.
     */
    ArrayList<String> images;
    private Doctor doctor;
    private List<Department> departments;
    private String question;
    private PicGridAdapter photoAdapter;
    private PhotoChooserDialog photoDialog;//相机弹框
    private ImageView avatarView;
    /**
     * 1 means a baby is the patient, 2 means the mother; showPatient switches 1 to 2 when the baby
     * list is empty.
     */
    private int patientType;
    private ConsultPatientEntity patientEntity;
    /**
     * Restored in onCreate so that a camera file written before the activity was recreated is put
     * back into the images list.
     */
    private String cameraPath;

    /**
     * Index into the baby list of the shared ConsultPatientEntity; it is only meaningful while
     * patientType is 1, and toggleBabyInfo advances it.
     */
    private int babyPosition;
    /**
     * Taken from the launch extra (1001 from start) or from saved state, and passed on to
     * ConsultDescActivity after a successful submit.
     */
    private int requestCode;
    private SubDepartment subDepartment;
    TextView submitView;
    EditText descriptionEdit;
    TextView wordNumView;

    private ImageView changeImageView;
    private TextView objectNameView;
    private final int selectImagesRequestCode = 0x1001;
    private final int babySwitchRequestCode = 0x1002;
    /**
     * Decides whether the request targets a specific doctor (session type 2) or only a department
     * (session type 1).
     */
    private boolean hasDoctor = false;

    private AdapterView.OnItemClickListener itemClickListener = new QuestionItemClickListener(this);

    /**
     * The request code travels as an extra because the activity is started with startActivity, not
     * startActivityForResult; FLAG_ACTIVITY_CLEAR_TOP brings back an instance already on the stack
     * instead of stacking a second one.
     */
    public static void start(Activity context, int patientType, Doctor doctor, SubDepartment subDepartment) {

        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtra("doctor", doctor);
        intent.putExtra("key_patient_type", patientType);
        intent.putExtra("sub_department", subDepartment);
        intent.putExtra("requestCode", 1001);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_new);
        // On a fresh launch, state comes from the intent and the photo list starts as just the
        // placeholder; after recreation every field comes from the bundle written by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            requestCode = intent.getIntExtra("requestCode", -1);
            patientType = intent.getIntExtra("key_patient_type", 1);
            if (intent.hasExtra("sub_department")) {
                subDepartment = intent.getParcelableExtra("sub_department");
                // The doctor is only read when a sub-department extra is present; start() always
                // supplies both extras, with doctor possibly null.
                doctor = intent.getParcelableExtra("doctor");
            }
            question = "";
            images = new ArrayList<>(6);
            images.add("camera_default");
        } else {
            doctor = savedInstanceState.getParcelable("doctor");
            departments = savedInstanceState.getParcelableArrayList("department");
            images = savedInstanceState.getStringArrayList("images");
            question = savedInstanceState.getString("question");
            patientType = savedInstanceState.getInt("key_patient_type");
            requestCode = savedInstanceState.getInt("requestCode", -1);
            if (savedInstanceState.containsKey("sub_department")) {
                subDepartment = savedInstanceState.getParcelable("sub_department");
            }
            // If a camera file path was saved and the file exists, it is inserted as a photo into
            // the restored list.
            if (savedInstanceState.containsKey("camera_path")) {
                cameraPath = savedInstanceState.getString("camera_path", "");
                File file = new File(cameraPath);
                if (file.exists()) {
                    insertImagePath(cameraPath);
                }
            }
        }
        // Derived once here; submitConsult and initViews branch on it rather than rechecking
        // doctor.
        hasDoctor = doctor != null;
        patientEntity = ConsultPatientEntity.getInstance();
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("department", (ArrayList<? extends Parcelable>) departments);
        outState.putStringArrayList("images", images);
        outState.putParcelable("doctor", doctor);
        outState.putInt("key_patient_type", patientType);
        outState.putInt("requestCode", requestCode);
        // Reads the live text so that the typed description survives recreation; onCreate restores
        // it into question, and initViews puts it back into the field.
        question = descriptionEdit.getText().toString();
        outState.putString("question", question);
        if (subDepartment != null) {
            outState.putParcelable("sub_department", subDepartment);
        }
        if (!TextUtils.isEmpty(cameraPath)) {
            outState.putString("camera_path", cameraPath);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupTitleBar(ImageView back, TextView title, Button btn, ImageView help) {
        title.setText(R.string.problem_description);
        back.setVisibility(View.VISIBLE);
    }

    /**
     * uploadedPaths is the JSON array of uploaded image URLs, or null when no photo is attached.
     * Both branches read subDepartment.getId(), so this depends on the sub_department extra given
     * by start().
     */
    private void submitConsult(String uploadedPaths) {

        SendMessageRequest2 req;
        int sessionType;
        if (hasDoctor) {
            req = new SendMessageRequest2(this, 2, descriptionEdit.getText().toString());
            req.setDoctorInfo(doctor.getUin(), subDepartment.getId(), uploadedPaths);
            sessionType = 2;
        } else {
            req = new SendMessageRequest2(this, 1, descriptionEdit.getText().toString());
            req.setDepartmentInfo(subDepartment.getId(), uploadedPaths);
            sessionType = 1;
        }
        int sex = 1;
        String birthday = "";
        // For the mother, the expected date serves as the birthday. For a baby,
        // getBabyDataFromPosition(babyPosition) is called before the getters are read, the same
        // order used in showPatient and onConsultSubmitted. With no babies, the defaults stay: sex
        // 1 and an empty birthday.
        if (patientType == 2) {
            birthday = patientEntity.getMomExpectedDate();
            sex = patientEntity.getBabyGender();
        } else {
            if (!patientEntity.isBabyListEmpty()) {
                patientEntity.getBabyDataFromPosition(babyPosition);
                birthday = patientEntity.getBabyBirthday();
                sex = patientEntity.getBabyGender();
            }
        }
        req.setPatientInfo(patientType, sex, patientEntity.getMomAge(), birthday);
        // The session type (1 or 2) is passed as the task code, and this activity handles both the
        // success and failure callbacks.
        req.registerListener(sessionType, this, this);
        showLoadingDialog();
        req.submit();
    }

    private void initViews() {
        //部门名称
        ((TextView) findViewById(R.id.tv_department_title)).setText(subDepartment.getName());
        wordNumView = (TextView) findViewById(R.id.question_wordNum_tv);
        descriptionEdit = (EditText) findViewById(R.id.question_desc_et);
        descriptionEdit.setText(question);
        //      编辑框文字改变监听器
        descriptionEdit.addTextChangedListener(new QuestionTextWatcher(this));
        photoAdapter = new PicGridAdapter(this, images);
        GridView photoGridView = (GridView) findViewById(R.id.question_photo_gv);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemClickListener(itemClickListener);

        ImageView doctorAvatar = (ImageView) findViewById(R.id.img_doctor_avatar);
        TextView doctorName = (TextView) findViewById(R.id.tv_doctorName);
        if (hasDoctor) {
            doctorName.setText(doctor.getName());
            ImageLoaderUtils.loaderAvatar(doctor.getHeadImg(), doctorAvatar, R.drawable.mine_doctor);
        }
        submitView = (TextView) findViewById(R.id.question_submit_tv);
        submitView.setOnClickListener(this);
        submitView.setBackgroundColor(getResources().getColor(R.color.dark_gray));
        changeImageView = (ImageView) findViewById(R.id.question_new_select_change_img);
        changeImageView.setOnClickListener(this);
        objectNameView = (TextView) findViewById(R.id.question_new_select_object_text);
        avatarView = (ImageView) findViewById(R.id.question_new_select_object_head);
        // Always starts on the first baby; showPatient falls back to the mother when there are no
        // babies.
        babyPosition = 0;
        showPatient(babyPosition);
        descriptionEdit.setOnTouchListener(new QuestionTouchListener(this));
    }

    /**
     * Shows the name and avatar of the current patient. A baby without a name is labelled "宝宝".
     * When patientType is 1 but the baby list is empty, patientType is forced to 2, so a later
     * submit sends mother data.
     */
    private void showPatient(int selectedBabyIndex) {
        if (patientType == 1) {
            if (!patientEntity.isBabyListEmpty()) {
                patientEntity.getBabyDataFromPosition(selectedBabyIndex);
                String babyName = patientEntity.getBabyName();
                if (!TextUtils.isEmpty(babyName)) {
                    objectNameView.setText(babyName);
                } else {
                    objectNameView.setText("宝宝");
                }
                ImageLoaderUtils.loaderAvatar(patientEntity.getBabyAvatar(), avatarView, R.drawable.img_baby);
            } else {
                patientType = 2;
                showMomInfo();
            }
        } else {
            showMomInfo();
        }

    }

    private void showMomInfo() {
        String momName = patientEntity.getMomName();
        if (!TextUtils.isEmpty(momName)) {
            objectNameView.setText(momName);
        } else {
            objectNameView.setText("妈妈");
        }
        ImageLoaderUtils.loaderAvatar(patientEntity.getMomAvatar(), avatarView, R.mipmap.ic_mom_default);
    }

    @Override
    public void onPhotoSelected(File file, int sessionType) {
        // Only photos delivered for session type 10102 are added; other values are ignored.
        if (sessionType == 10102) {
            addPhoto(file);
        }
    }

    void addPhoto(File file) {
        showLoadingDialog();
        // Insertion, the grid refresh and hideLoading are posted back to the UI thread. The
        // refresh and hideLoading run only when the path was inserted.
        ThreadUtils.runOnAsyncHandler(() -> addCompressedImage(file));
    }

    private void addCompressedImage(File compressed) {
        runOnUiThread(() -> {
            if (insertImagePath(compressed.getAbsolutePath())) {
                QuestionRefreshTask.create(this).run();
            }
        });
    }

    /**
     * Called once a compressed photo has been inserted; it closes the loading dialog opened in
     * addPhoto and redraws the grid from the images list.
     */
    final void refreshPhotoGrid() {
        hideLoading();
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Inserts the path at the placeholder's position, so photos stay in front of the add slot.
     * Example: ["a","camera_default"] (size 2) becomes ["a",path,"camera_default"]. With five
     * photos plus the placeholder (size 6), the placeholder is replaced, giving six photos and no
     * add slot. It returns false when no placeholder exists, i.e. when the list is full.
     */
    private boolean insertImagePath(String path) {
        int size = images.size();
        for (int i = 0; i < size; ++i) {
            if (images.get(i).equals("camera_default")) {
                if (size == 6) {
                    images.set(i, path);
                } else {
                    images.add(i, path);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Starts one upload task per photo. Each task's callback carries the same paths list, which
     * onUploadResult uses to recognise the current batch.
     */
    private void uploadImages() {
        uploadedPaths.clear();
        ArrayList<String> paths = new ArrayList<>();
        paths.addAll(images);
        paths.remove("camera_default");
        // A new list is created on every submit, so its identity marks this batch for
        // onUploadResult.
        currentUploadPaths = paths;
        UploadClient uploadClient = UploadClient.getUploadInstance(this);
        showLoadingDialog();
        for (int i = 0; i < paths.size(); ++i) {
            String path = paths.get(i);
            if (!path.equals("camera_default")) {
                UploadClient.UploadTask task = new UploadClient.UploadTask();
                task.setFilePath(new File(path));
                task.setUin(app.getUserUin());
                task.setFileType(2);
                task.setUploadCallBack(QuestionUploadCallback.create(this, paths));
                uploadClient.addUploadTask(task);
            }
        }
    }

    /**
     * URLs returned by successful uploads of the current batch, appended as results arrive; it is
     * cleared at the start of each batch and after the consult is saved.
     */
    private ArrayList<String> uploadedPaths = new ArrayList<>();
    private ArrayList<String> currentUploadPaths;

    /**
     * Collects URLs until there is one for every photo in the batch, then submits. Example: with
     * three photos, the third successful result makes the size 3 and sends the JSON array. A
     * single failure shows a toast and closes the loading dialog.
     */
    final void onUploadResult(ArrayList<String> paths, String url, String format, String path, boolean success) {
        // Reference comparison: results belonging to an earlier batch (from an earlier submit)
        // carry an older list and are dropped.
        if (paths != currentUploadPaths) {
            return;
        }
        if (success) {
            uploadedPaths.add(url);
            if (uploadedPaths.size() == paths.size()) {
                String ret = toJsonString(uploadedPaths);
                submitConsult(ret);
            }
        } else {
            ToastUtil.showShort("图片上传失败!");
            hideLoading();
        }

    }

    private String toJsonString(ArrayList<String> paths) {
        Gson gson = new Gson();
        return gson.toJson(paths);
    }

    final void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new PhotoChooserDialog(this);
            photoDialog.setCameraListener(this);
            photoDialog.setPhotoListener(this);
        }
        photoDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. A baby-switch result shows the baby at the current index
        // only if babies now exist.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case babySwitchRequestCode:
                    if (!patientEntity.isBabyListEmpty()) {
                        patientType = 1;
                        showPatient(babyPosition);
                    }
                    break;
                case selectImagesRequestCode:
                    // The selector returns the full selection, so the list is rebuilt from it and
                    // the placeholder is re-added only while fewer than six are chosen.
                    ArrayList<String> tmp = data.getStringArrayListExtra("select_result");
                    if (tmp != null) {
                        images.clear();
                        images.addAll(tmp);
                        if (tmp.size() < 6) {
                            images.add("camera_default");
                        }
                        photoAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * The camera and gallery entries belong to photoDialog, which was built by showPhotoDialog; it
     * is dismissed before opening the selector or the camera.
     */
    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.question_new_select_change_img:
                toggleBabyInfo();
                break;
            case R.id.dialogPhoto_photo_tv:
                photoDialog.dismiss();
                openImageSelector();
                break;
            case R.id.dialogPhoto_camera_tv:
                photoDialog.dismiss();
                takePhoto();
                break;
        }
    }

    /**
     * 点击改变图标，切换宝妈，宝宝
     */
    private void toggleBabyInfo() {
        // Cycles mother → baby 0 → baby 1 → … → last baby → mother. Example with two babies: (2) →
        // (1,0) → (1,1) → (2). With no babies, an add-baby dialog is shown instead.
        int babyDataSize = patientEntity.getBabyDataSize();
        if (babyDataSize == 0) {
            ConsultDialogs.showAddBabyDialog(this, new QuestionAddBabyListener(this));
        } else {
            if (patientType == 2) {
                patientType = 1;
                // babyPosition is left unchanged when switching to the mother, so it is reset here
                // and the cycle restarts at the first baby.
                babyPosition = 0;
            } else {
                if (babyPosition < babyDataSize - 1) {
                    patientType = 1;
                    babyPosition++;
                } else {
                    patientType = 2;
                }
            }
            showPatient(babyPosition);
        }
    }

    private void openImageSelector() {
        Intent intent = new Intent(QuestionActivity.this,
                MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", false);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 6);
        // 设置模式 (支持 单选/MODE_SINGLE 或者 多选/MODE_MULTI)
        intent.putExtra("select_count_mode", 1);
        // 默认选择
        if (images != null && images.size() > 0) {
            // The current list, placeholder included, is passed as the default selection.
            intent.putExtra("default_list", images);
        }
        startActivityForResult(intent, selectImagesRequestCode);
    }

    @Override
    public void onFailure(int taskCode, int errorCode, int extraCode, String message) {
        hideLoading();
        // Error codes above -4 get the generic network message; lower codes show the message text
        // passed to the callback.
        if (errorCode > -4) {
            ToastUtil.showShortResource(R.string.network_exception);
        } else {
            ToastUtil.showShort(message);
        }
        UserOperationRecord.getInstance().addRecord5(356,
                1, 0, 0);
    }

    @Override
    public void onSuccess(int taskCode, Object data) {
        onConsultSubmitted(taskCode, (SendMessageRequest2.SendMessageResponse) data);
    }


    /**
     * Rebuilds the consult locally from the response plus the screen state, stores it via
     * ConsultHelper, and records the event. It then replaces any ConsultDescActivity on the stack
     * with a new one for this consult, posts event 5 on EventBus and finishes.
     */
    public void onConsultSubmitted(int requestId, SendMessageRequest2.SendMessageResponse response) {
        hideLoading();
        int baby_sex;
        if (patientType == 2) {
            baby_sex = patientEntity.getBabyGender();
        } else {
            if (!patientEntity.isBabyListEmpty()) {
                patientEntity.getBabyDataFromPosition(babyPosition);
                baby_sex = patientEntity.getBabyGender();
            } else {
                baby_sex = 1;
            }
        }
        Consult consult = new Consult();
        consult.setConsultId(response.getConsultId());
        consult.setProblemDesc(descriptionEdit.getText().toString());
        // The picture JSON is stored only when photos were uploaded; the list is cleared
        // afterwards so a later submit starts empty.
        if (uploadedPaths.size() > 0) {
            consult.setPicJson(toJsonString(uploadedPaths));
            uploadedPaths.clear();
        }
        consult.setCreateTime(response.getCreateTime());
        consult.setDoctorId(response.getDoctorId());
        consult.setDoctorName(response.getDoctorName());
        consult.setDoctorAvatar(response.getDoctorAvatar());
        consult.setDepartmentName(response.getDepartmentName());
        consult.setDepartmentId(response.getDepartmentId());
        consult.setSessionId(response.getSessionId());
        consult.setPatientType(patientType);
        consult.setBabySex(baby_sex);
        consult.setMotherAge(patientEntity.getMomAge());
        consult.setLastMessageId(response.getLastMessageId());
        consult.setStatus(1);
        consult.setUpdateTime(response.getUpdateTime());
        ConsultHelper.insertConsult(consult);
        UserOperationRecord.getInstance().addRecord5(356,
                0, consult.getConsultId(), 1);
        setResult(Activity.RESULT_OK);

        ActivityManager.getInstance().popActivity(ConsultDescActivity.class);
        ConsultDescActivity.start(this, requestCode, consult);
        EventBus.getDefault().post(5);
        finish();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.question_submit_tv:
                submitClicked();
                break;
        }
    }

    private void submitClicked() {
        // Submission only proceeds when connectionState reports 0 and the network check passes.
        if (connectionState.getState() == 0) {
            if (!NetUtils.checkNetWork(this)) {
                ToastUtil.showNetworkError();
                return;
            }
            String q = descriptionEdit.getText().toString().trim();
            if (TextUtils.isEmpty(q)) {
                ToastUtil.showShort("请填写问题描述");
            } else if (q.length() < 10) {
                ToastUtil.showShort("问题描述不能低于10个字");
            } else {
                showLoadingDialog();
                // The placeholder stays in the list whenever fewer than six photos are held, so a
                // size above one means at least one photo is attached.
                if (images.size() > 1) {
                    uploadImages();
                } else {

                    // Records event "2" only when no consult is stored locally and the personal
                    // info has no private doctor.
                    List<Consult> consults = ConsultHelper.findAllConsults();
                    if ((consults == null || consults.size() == 0)) {
                        if (!UserSession.getPersonalInfo().isHavePrivateDoctor()) {
                            LogSettings.recordEvent(this, "2");//用户开始第一次咨询
                        }
                    }
                    submitConsult(null);
                }
            }

        }
    }

}
