/*
 * Collects one evaluation of a doctor: a satisfied or not-satisfied choice, three star ratings and
 * a comment, shown under the doctor's name and avatar. onCreate reads the type and its record from
 * the saved state or the launching intent, and finishes at once when the record that type needs is
 * missing. A submit click disables the button, shows a loading dialog and posts a task built from
 * this activity. submitEvaluation picks the request by type and routes failures to onEvaluateFail.
 * The success methods mark the record commented and pass the reply text to showReminder, which
 * closes the loading dialog and opens a dialog that cannot be cancelled.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.protocol.DoctorEvaluateRequest;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.usereasyhin.database.Consult;
import com.pribelio.usereasyhin.database.ConsultHelper;
import com.pribelio.usereasyhin.database.Conversation;
import com.pribelio.usereasyhin.request.SubmitCommentRequest;
import com.pribelio.usereasyhin.session.CurrentChatState;
import com.pribelio.usereasyhin.ui.dialog.CommentDialog;
import com.pribelio.usereasyhin.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Evaluation of the doctor after a consultation: satisfied or not, three star ratings (medical
 * level, reply speed, service attitude) and a comment. Type 1 evaluates a free consult (a Consult,
 * sent as 368 DoctorEvaluateRequest), type 2 an emergency conversation (a Conversation, sent as
 * 399 SubmitCommentRequest). The doctor's reminder text from the answer is shown in a
 * CommentDialog, whose confirm ends the screen with result 21314.
 */
public class DoctorEvaluateActivity extends BaseActivity {

    /**
     * These keys name both the launching intent's extras and the saved-state entries, so onCreate
     * reads either bundle the same way.
     */
    private static final String KEY_TYPE = "evaluate_type";
    private static final String KEY_CONSULT = "consult";
    private static final String KEY_CONVERSATION = "conversation";

    /**
     * Type 1 means a free consult, and every other value means an emergency conversation. The same
     * number is the request code given to startActivityForResult and the request id registered
     * with the evaluation request.
     */
    private int type;
    /**
     * After onCreate, only the record that matches type is read. The other record is normally
     * null, because each start method puts just one of them.
     */
    private Consult consult;
    private Conversation conversation;

    /**
     * These views are bound in initViews and stay null when onCreate finishes early, so
     * submitEvaluation depends on initViews having run.
     */
    private RadioGroup praiseGroup;
    private RatingBar medicalLevelBar;
    private RatingBar recSpeedBar;
    private RatingBar serviceAttitudeBar;
    private EditText commentEdit;

    /** Evaluates an emergency conversation (type 2). */
    public static void start(Activity activity, Conversation conversation, int type) {
        Intent intent = new Intent(activity, DoctorEvaluateActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_CONVERSATION, conversation);
        // The type doubles as the request code, so the caller's onActivityResult sees the same
        // number. Android delivers no result for a negative request code.
        activity.startActivityForResult(intent, type);
    }

    /** Evaluates a free consult (type 1). */
    public static void start(Activity activity, Consult consult, int type) {
        Intent intent = new Intent(activity, DoctorEvaluateActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_CONSULT, consult);
        activity.startActivityForResult(intent, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_evaluate);
        // The saved state wins over the intent, so a recreated screen keeps what
        // onSaveInstanceState stored. A missing KEY_TYPE reads as 0, which counts as the
        // conversation case.
        Bundle source = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (source != null) {
            type = source.getInt(KEY_TYPE);
            consult = source.getParcelable(KEY_CONSULT);
            conversation = source.getParcelable(KEY_CONVERSATION);
        }
        // Nothing to evaluate without the consult or conversation the type names.
        if ((type == 1 && consult == null) || (type != 1 && conversation == null)) {
            // The return keeps initViews, which dereferences the record through getDoctorName,
            // from running after finish.
            finish();
            return;
        }
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both records are saved, null or not, so the restore in onCreate takes the same branch as
        // the first launch.
        outState.putInt(KEY_TYPE, type);
        outState.putParcelable(KEY_CONSULT, consult);
        outState.putParcelable(KEY_CONVERSATION, conversation);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupTitleBar(ImageView backButton, TextView titleText, Button rightButton, ImageView rightIcon) {
        super.setupTitleBar(backButton, titleText, rightButton, rightIcon);
        backButton.setVisibility(View.VISIBLE);
        titleText.setText("评价医生");
    }

    private void initViews() {
        ImageView avatar = (ImageView) findViewById(R.id.img_doctor_avatar);
        TextView name = (TextView) findViewById(R.id.text_doctor_name);
        name.setText(getDoctorName());
        ImageLoaderUtils.loaderAvatar(getDoctorAvatar(), avatar, R.drawable.ic_default_doctor_small);

        praiseGroup = (RadioGroup) findViewById(R.id.group_praise);
        medicalLevelBar = (RatingBar) findViewById(R.id.rating_medical_level);
        recSpeedBar = (RatingBar) findViewById(R.id.rating_rec_speed);
        serviceAttitudeBar = (RatingBar) findViewById(R.id.rating_service_attitude);
        commentEdit = (EditText) findViewById(R.id.edit_comment);
        // Only the submit button gets a listener. The praise choice and the ratings are read when
        // submitEvaluation runs, not when they change.
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * This relies on the onCreate check: type 1 guarantees a consult, and any other type
     * guarantees a conversation.
     */
    private String getDoctorName() {
        return type == 1 ? consult.getDoctorName() : conversation.getDoctorName();
    }

    private String getDoctorAvatar() {
        return type == 1 ? consult.getDoctorAvatar() : conversation.getDoctorAvatar();
    }

    @Override
    protected void handleClick(View v) {
        super.handleClick(v);
        if (v.getId() == R.id.btn_submit) {
            // The keyboard goes first; the request is sent from the posted task.
            hideKeyboard();
            // Disabling the button stops a second tap from sending a duplicate evaluation. Only
            // onEvaluateFail turns it back on, so after a success it stays disabled.
            v.setEnabled(false);
            showLoadingDialog();
            // Posting queues the task on the view's message queue, so it runs after this click
            // handling has returned.
            v.post(DoctorEvaluateRunnable.create(this));
        }
    }

    /** Sends the evaluation: 368 for a free consult, 399 for an emergency conversation. */
    void submitEvaluation() {
        // Any checked id other than radio_not_praise counts as praise 1, including -1 when nothing
        // is checked.
        int isPraise = praiseGroup.getCheckedRadioButtonId() == R.id.radio_not_praise ? 0 : 1;
        String comment = commentEdit.getText().toString().trim();
        // getRating returns a float, and the cast truncates it: 3.5 stars becomes 3 and 0.5
        // becomes 0.
        int medicalLevel = (int) medicalLevelBar.getRating();
        int recSpeed = (int) recSpeedBar.getRating();
        int serviceAttitude = (int) serviceAttitudeBar.getRating();
        // Any type other than 1 takes the conversation branch, which matches the onCreate check.
        if (type == 1) {
            DoctorEvaluateRequest request = new DoctorEvaluateRequest(this);
            request.setSheetId(consult.getConsultId());
            request.setDoctorId(consult.getDoctorId());
            request.setIsPraise(isPraise);
            request.setComment(comment);
            request.setMedicalLevel(medicalLevel);
            request.setRecSpeed(recSpeed);
            request.setServiceAttitude(serviceAttitude);
            request.registerListener(type, DoctorEvaluateSuccessListener.create(this), this::onEvaluateFail);
            request.submit();
        } else {
            // This request is built without a context. It sends the same five values, with the
            // conversation id and doctor uin in place of the sheet id and doctor id.
            SubmitCommentRequest request = new SubmitCommentRequest();
            request.setConversationId(conversation.getConversationId());
            request.setDoctorUin(conversation.getDoctorUin());
            request.setIsPraise(isPraise);
            request.setComment(comment);
            request.setMedicalLevel(medicalLevel);
            request.setRecSpeed(recSpeed);
            request.setServiceAttitude(serviceAttitude);
            request.registerListener(type, DoctorEvaluateResultListener.create(this), this::onEvaluateFail);
            request.submit();
        }
    }

    /** A free consult was evaluated: the stored consult is marked commented. */
    void onEvaluateSuccess(int requestId, String reminder) {
        // This method touches only the consult, so it belongs to the type 1 path. commentState 1
        // is stored so the saved row no longer reads as not yet evaluated.
        consult.setCommentState(1);
        ConsultHelper.saveConsult(consult);
        showReminder(reminder);
    }

    /** An emergency conversation was evaluated: the current chat state learns it (event 17). */
    void onEvaluateResult(int requestId, String reminder) {
        conversation.setCommentState(1);
        // The returned object replaces the field, so later reads of the conversation use what
        // CurrentChatState hands back.
        conversation = CurrentChatState.updateConversation(conversation);
        // Posts the Integer 17 on the default EventBus, where subscribers that take an Integer
        // receive it.
        EventBus.getDefault().post(17);
        showReminder(reminder);
    }

    /**
     * Undoes the submit-click steps so the user can try again: the loading is hidden, the button
     * is enabled and the description is toasted.
     */
    final void onEvaluateFail(int requestId, int errCode, int serverCode, String desc) {
        hideLoading();
        findViewById(R.id.btn_submit).setEnabled(true);
        ToastUtil.showShort(desc);
    }

    private void showReminder(String reminder) {
        hideLoading();
        // The loading is hidden first, so it closes even when the screen is already finishing and
        // no dialog is shown.
        if (isFinishing()) {
            return;
        }
        CommentDialog dialog = new CommentDialog(this);
        // Because the dialog cannot be cancelled, back or an outside tap does not close it; only
        // its confirm listener ends it.
        dialog.setCancelable(false);
        dialog.setAvatar(getDoctorAvatar());
        // Only null falls back to the thank-you text. An empty reminder is shown as an empty
        // reply.
        dialog.setReplyContent(reminder == null ? "感谢您的评价！" : reminder);
        dialog.setConfirmListener(new DoctorEvaluateDismissListener(this, dialog));
        dialog.show();
    }
}
