/*
 * Shows one consult conversation: a list headed by the problem description, the doctor's analysis
 * and suggestion block and, when the request code is 1001, a doctor info row, followed by the
 * messages. Messages are paged from the local database ten at a time. Pull-to-refresh steps back
 * through earlier local pages and, once at the first page, fetches older history from the server.
 * The consult object is updated by server callbacks, EventBus ConsultCache events and activity
 * results, and each update re-runs updateBottomLayout to decide whether the input bar, the thank
 * prompt and the ask-again button show. refreshPage must run first, because bindListeners,
 * initListState and updateBottomLayout use the views it looks up.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.protocol.GetDoctorInfoRequest;
import com.pribelio.common.utils.ActivityManager;
import com.pribelio.common.utils.DateUtil;
import com.pribelio.common.utils.DensityUtil;
import com.pribelio.common.utils.EmotionUtil;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.common.utils.ThreadUtils;
import com.pribelio.common.utils.Tools;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.common.utils.UserOperationRecord;
import com.pribelio.common.utils.net.RemoteFileDownload;
import com.pribelio.usereasyhin.adapter.ConsultMessageAdapter;
import com.pribelio.usereasyhin.database.Consult;
import com.pribelio.usereasyhin.database.ConsultHelper;
import com.pribelio.usereasyhin.database.ConsultMessage;
import com.pribelio.usereasyhin.database.ConsultMessageHelper;
import com.pribelio.usereasyhin.entity.ConsultSuggestEntity;
import com.pribelio.usereasyhin.event.ConsultCache;
import com.pribelio.usereasyhin.popup.ClipboardWindow;
import com.pribelio.usereasyhin.popup.CloseConsultWindow;
import com.pribelio.usereasyhin.popup.GuidePopup;
import com.pribelio.usereasyhin.request.ConsultInfoRequest;
import com.pribelio.usereasyhin.request.ConsultMessageListRequest;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.ui.dialog.DatePickerDialog;
import com.pribelio.usereasyhin.utils.AppUpdateManager;
import com.pribelio.usereasyhin.utils.ConsultUtils;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.view.PullToRefreshListView;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.wefika.flowlayout.FlowLayout;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Extends the chat screen with consult-specific headers, paging and follow-up actions; it also
 * receives image-tag taps from the message adapter and pull-to-refresh callbacks from the list.
 */
public class ConsultDescActivity extends ChatActivity
        implements ConsultMessageAdapter.MessageTagListener, PullToRefreshListView.PullToRefreshListener {
    private CircleImageView headImage;
    private TextView nameView;
    private View bottomLayout;
    private View thankView;
    /**
     * Floating banner that jumps back to the suggestion header; it is shown only while the
     * consult's suggest state is 0 and the header is scrolled out of view.
     */
    private View chatSuggestView;
    private View againAskView;
    private View suggestLayout;
    private LinearLayout analyzeLayout;
    private TextView analyzeText;
    private LinearLayout suggestVoiceLayout;
    private TextView suggestText;

    private DatePickerDialog illTimeDialog;
    private GuidePopup guidePopup;
    /**
     * Set after the first refreshPage so that a later refreshPage, run from onNewIntent, does not
     * add the header views to the list a second time.
     */
    private boolean headersAdded;


    /**
     * One instance gives long-press copy to the analysis and suggestion texts and is also the
     * message adapter's text processor.
     */
    private ClipboardWindow clipboardWindow;

    /**
     * Shared by the doctor avatar header and by the message adapter, so both open the same doctor
     * profile.
     */
    private View.OnClickListener headClickListener = this::onHeadClick;

    final void onHeadClick(View view) {
        // isFastClick filters repeated taps so only one profile screen opens.
        if (!UiUtils.isFastClick()) {
            EventTracker.getInstance().trackClick(getClass().getSimpleName(), view.getId());
            DoctorProfileActivity.start(this, consult.getDoctorId());
        }
    }

    /**
     * The request code is stored as an extra as well as passed to startActivityForResult, so the
     * screen can read it when choosing its headers (1001 adds the doctor info row).
     */
    public static void start(Activity activity, int requestCode, Consult consult) {
        Intent intent = new Intent(activity, ConsultDescActivity.class);
        intent.putExtra("Consult", consult);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void scrollToTop() {
        messageListView.smoothScrollToPosition(0);
    }

    /**
     * Inflates one voice row per URL. It reads the duration from the local file that the URL maps
     * to, and the row's tag carries the URL for talkController, which plays it on tap.
     */
    private void addVoiceItems(LinearLayout layout, ArrayList<String> urls) {
        for (int i = 0; i < urls.size(); i++) {
            View item = View.inflate(this, R.layout.item_voice, null);
            layout.addView(item);
            String url = urls.get(i);
            TextView durationText = (TextView) item.findViewById(R.id.msg_voiceDuration_tv);
            File voiceFile = new File(RemoteFileDownload.urlConvertFilePath(3, url));
            durationText.setText(Tools.voiceDurationTime(voiceFile));
            item.setTag(url);
            item.setOnClickListener(talkController);
        }
    }

    /**
     * Fills the analysis/suggestion header. Structured suggest JSON is used first, and the plain
     * analyze and suggest texts are used only when that JSON is empty. If all three are empty, it
     * returns without changing any view.
     */
    private void bindListeners() {
        String suggestJson = consult.getSuggestJson();
        String analyzeTextStr = consult.getAnalyzeText();
        String suggestTextStr = consult.getSuggestText();

        if (!TextUtils.isEmpty(suggestJson) || !TextUtils.isEmpty(analyzeTextStr)
                || !TextUtils.isEmpty(suggestTextStr)) {
            // The banner is shown only when the suggestion is unread (state 0) and the list has
            // scrolled past both headers, i.e. the first visible position is 2 or more.
            if (consult.getSuggestState() == 0) {
                if(messageListView.getFirstVisiblePosition()>=2) {
                    chatSuggestView.setVisibility(View.VISIBLE);
                }
            }
            suggestLayout.setVisibility(View.VISIBLE);
        } else
            return;
        if (!TextUtils.isEmpty(suggestJson)) {
            ConsultSuggestEntity entity = ConsultSuggestEntity.parserJson(suggestJson);
            if (entity != null) {
                String analyze = entity.getAnalysisText();
                String suggest = entity.getSuggestText();
                if (!TextUtils.isEmpty(analyze)) {
                    analyzeText.setText(EmotionUtil.transferToSpannable(this, analyze));
                } else {
                    analyzeText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(suggest)) {
                    suggestText.setText(EmotionUtil.transferToSpannable(this, suggest));
                } else {
                    suggestText.setVisibility(View.GONE);
                }
                addVoiceItems(analyzeLayout, entity.getAnalysisVoiceList());
                addVoiceItems(suggestVoiceLayout, entity.getSuggestVoiceList());

                // A section stays visible if it has text or at least one voice clip. For example,
                // an empty analysis text with one analysis voice still shows the analysis layout.
                if (TextUtils.isEmpty(analyze) && entity.getAnalysisVoiceList().size() <= 0) {
                    analyzeLayout.setVisibility(View.GONE);
                } else {
                    analyzeLayout.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(suggest) && entity.getSuggestVoiceList().size() <= 0) {
                    suggestVoiceLayout.setVisibility(View.GONE);
                } else {
                    suggestVoiceLayout.setVisibility(View.VISIBLE);
                }
                // When only one of the two sections has content, that section's own title is
                // hidden, so the lone block appears without a heading.
                if (TextUtils.isEmpty(suggest) && entity.getSuggestVoiceList().size() <= 0
                        && (!TextUtils.isEmpty(analyze) || entity.getAnalysisVoiceList().size() > 0)) {
                    analyzeLayout.findViewById(R.id.layout_analyze_title).setVisibility(View.GONE);
                }
                else if(TextUtils.isEmpty(analyze) && entity.getAnalysisVoiceList().size() <= 0
                        && (!TextUtils.isEmpty(suggest) || entity.getSuggestVoiceList().size() > 0)){
                    suggestVoiceLayout.findViewById(R.id.layout_suggest_title).setVisibility(View.GONE);
                }
            } else {
                // JSON that does not parse to an entity hides the whole block, even if the plain
                // texts are set.
                suggestLayout.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(analyzeTextStr) || !TextUtils.isEmpty(suggestTextStr)) {
            if (TextUtils.isEmpty(analyzeTextStr)) {
                analyzeLayout.setVisibility(View.GONE);
            } else {
                analyzeLayout.setVisibility(View.VISIBLE);
                analyzeText.setText(EmotionUtil.transferToSpannable(this, analyzeTextStr));
            }
            if (TextUtils.isEmpty(suggestTextStr)) {
                suggestVoiceLayout.setVisibility(View.GONE);
            } else {
                suggestVoiceLayout.setVisibility(View.VISIBLE);
                suggestText.setText(EmotionUtil.transferToSpannable(this, suggestTextStr));
            }
            // Same rule as the JSON branch: the title of the only non-empty section is hidden.
            if(TextUtils.isEmpty(analyzeTextStr) && !TextUtils.isEmpty(suggestTextStr))
                suggestVoiceLayout.findViewById(R.id.layout_suggest_title).setVisibility(View.GONE);
            else if(TextUtils.isEmpty(suggestTextStr) && !TextUtils.isEmpty(analyzeTextStr))
                analyzeLayout.findViewById(R.id.layout_analyze_title).setVisibility(View.GONE);
        }
    }

    /**
     * EventBus calls this on the main thread. A cache holding this consult replaces the local copy
     * and rebinds the header and bottom bar. A cache that only lists this consult's id reloads the
     * messages and scrolls to the end 500 ms later.
     */
    public void onEventMainThread(ConsultCache cache) {
        long consultId = consult.getConsultId();
        if (cache.containsConsult(consultId)) {
            consult = cache.getConsult(consultId);
            String suggestJson = consult.getSuggestJson();
            String analyzeTextStr = consult.getAnalyzeText();
            String suggestTextStr = consult.getSuggestText();
            if (TextUtils.isEmpty(suggestJson) && TextUtils.isEmpty(analyzeTextStr) && TextUtils.isEmpty(suggestTextStr))
                suggestLayout.setVisibility(View.GONE);
            else
                bindListeners();
            updateBottomLayout();
        }
        if (cache.containsConsultId(consultId)) {
            reloadMessages();
            messageListView.postDelayed(this::scrollToBottom, 500);
        }
    }

    /**
     * Scrolling to getCount() goes to the last row, because the count includes the header views.
     */
    final void scrollToBottom() {
        messageListView.smoothScrollToPosition(messageListView.getCount());
    }

    @Override
    public void onBackPressed() {
        // Back first only closes an open bottom panel (as in ChatActivity); the result, the save
        // and the way home below belong to the back that leaves the screen.
        if (bottomFragmentHost.getVisibility() == View.VISIBLE) {
            hideEmotionPanel();
            return;
        }
        Intent data = new Intent();
        // A gone banner means the suggestion was seen, so state 1 is stored before the consult is
        // returned as the RESULT_OK (-1) payload.
        if(chatSuggestView!=null && chatSuggestView.getVisibility()==View.GONE)
            consult.setSuggestState(1);
        data.putExtra("diagnosis_entity", consult);
        setResult(-1, data);

        // The unread count is cleared and saved before leaving. If the home page is not active it
        // is started; otherwise the integer event 4 is posted on EventBus for whoever is
        // listening.
        consult.setUnreadCount(0);
        ConsultHelper.saveConsult(consult);
        if (!AppUpdateManager.isHomePageActive()) {
            HomePageActivity.start(this);
        } else {
            EventBus.getDefault().post(4);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This activity's class is popped from ActivityManager before super.onCreate runs.
        ActivityManager.getInstance().popActivity(getClass());
        super.onCreate(savedInstanceState);

        clipboardWindow = new ClipboardWindow(this);

        refreshPage();
        // The free-consult guide is delayed 500 ms after setup, so it appears once the page has
        // been built.
        ThreadUtils.runOnUiHandler(this::toggleInputMode, 500);
    }

    final void toggleInputMode() {
        if (consult == null) {
            return;
        }
        // The guide popup is shown only for consults whose free flag is 0; it is keyed by
        // "free_consult_guide" and kept so onDestroy can dismiss it.
        if (consult.getFreeFlag() == 0) {
            guidePopup = GuidePopup.show(this, "free_consult_guide", new int[] { R.drawable.ic_free_consult_guide });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebuilds the page for the new intent; the headersAdded check keeps the headers from
        // being added again.
        refreshPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bottom bar is re-evaluated on each resume, because returning from the evaluation
        // screen can change the comment state. Without personal info the screen closes.
        if (UserSession.hasPersonalInfo()) {
            updateBottomLayout();
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard before pausing so it does not stay over the next screen.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
        super.onPause();
    }

    /**
     * Status 1 shows the input bar. Any other status hides it and pads the list by 45 dp for the
     * space the bar took. If the thank prompt is then shown, the comment flag is set to 1 and
     * saved.
     */
    private void updateBottomLayout() {
        if (consult.getStatus() == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
            thankView.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            messageListView.setPadding(0, 0, 0, DensityUtil.dip2px(45));

            if (updateThankVisibility()) {
                consult.setCommentFlag(1);
                ConsultHelper.saveConsult(consult);
            }
        }
        if(consult.getSuggestState()==1) {
            chatSuggestView.setVisibility(View.GONE);
        }

        // Ask-again appears only for status 0 with a comment state other than 0; nothing here
        // hides it again.
        if (consult.getStatus() == 0 && consult.getCommentState() != 0) {
            againAskView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the guide before the window goes away, so the popup does not outlive the
        // activity.
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismissWindow();
        }
        super.onDestroy();
    }

    @Override
    protected void setupTitleBar(ImageView leftView, TextView titleView, Button commitView, ImageView rightView) {
        titleView.setText(R.string.consult_desc);

        rightView.setVisibility(View.VISIBLE);
        rightView.setBackgroundResource(R.drawable.selector_menu_item);
        rightView.setImageResource(R.mipmap.ic_more);
    }

    @Override
    protected void showMoreMenu(View anchor) {
        // menu popup window
        UserOperationRecord.getInstance().addRecord(20024, (int)consult.getConsultId());
        CloseConsultWindow dialog = new CloseConsultWindow(this, new ConsultDescDialogCallback(this));
        dialog.setConsult(consult);
        dialog.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Shows the loading dialog and fetches the consult from the server. Success goes to
     * onConsultUpdated and failure to postStatusEvent; both hide the loading dialog.
     */
    final void refreshConsultInfo() {
        showLoadingDialog();
        ConsultInfoRequest request = new ConsultInfoRequest(this, consult.getConsultId());
        request.registerListener(
                0,
                this::onConsultUpdated,
                this::postStatusEvent
        );
        request.submit();
    }

    /**
     * The server copy replaces the local consult and is saved. A comment state of 0 opens the
     * evaluation screen; any other state only refreshes the bottom bar.
     */
    void onConsultUpdated(int customId, Consult updatedConsult) {
        consult = updatedConsult;
        ConsultHelper.saveConsult(consult);
        if(consult.getCommentState() == 0) {
            DoctorEvaluateActivity.start(this, consult, 1);
        }else{
            updateBottomLayout();
        }
        hideLoading();
    }

    final void postStatusEvent(int status, int subStatus, int customId, String message) {
       ToastUtil.showShort(message);
        // The message is always shown. Only customId 1018 also rewrites the local consult
        // (freeFlag 0, comment state 2), saves it and sets RESULT_OK.
        if (customId == 1018) {
            consult.setFreeFlag(0);
            consult.setCommentState(2);
            ConsultHelper.saveConsult(consult);
            updateBottomLayout();
            setResult(-1);
        }
        hideLoading();
    }

    /**
     * Builds the first list header: problem text with long-press copy, creation time, a row of
     * chips and thumbnails of the attached pictures.
     */
    private View createProblemDescView() {
        View rootView = layoutInflater.inflate(R.layout.item_problem_des, null);
        TextView createTime = (TextView) rootView.findViewById(R.id.problemDesc_createTime_tv);
        TextView problemDesc = (TextView) rootView.findViewById(R.id.problemDesc_tv);
        LinearLayout picLayout = (LinearLayout) rootView.findViewById(R.id.problemDesc_pic_ll);
        FlowLayout symptomLayout = (FlowLayout) rootView.findViewById(R.id.problemDesc_symptom_ll);

        problemDesc.setText(consult.getProblemDesc());
        LogUtils.d("messageContent" + consult.getProblemDesc());
        new ClipboardWindow(this).attachLongClick(problemDesc);
        createTime.setText(consult.getCreateTime());

        // Symptoms are a comma-separated string, e.g. "fever,cough" gives two chips. With no
        // symptoms, the chips show patient details instead.
        String[] symptomArray = null;
        if(!TextUtils.isEmpty(consult.getSymptoms()))
            symptomArray = consult.getSymptoms().split(",");
        // symptom
        if(symptomArray==null) {
            int paddingPx = DensityUtil.dip2px(10);
            FlowLayout.LayoutParams mLayoutParams = new FlowLayout.LayoutParams(
                    FlowLayout.LayoutParams.WRAP_CONTENT,
                    FlowLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParams.setMargins(0, paddingPx, paddingPx, 0);

            // Patient type 2 shows a mother label, the mother's age and, if set, the birthday
            // value. Every other type shows baby sex (1 for boy, any other value for girl) and the
            // birthday.
            if(consult.getPatientType() == 2) { // 孕妈类型

                {
                    TextView motherView = new TextView(this);
                    motherView.setLayoutParams(mLayoutParams);
                    motherView.setCompoundDrawablePadding(10);
                    motherView.setText(R.string.mother);
                    motherView.setTextColor(getResources().getColor(R.color.eh_light_black));
                    motherView.setTextSize(14);
                    UiUtils.setTextViewDrawable(this, motherView, R.mipmap.edit_mom_press,
                            2);
                    symptomLayout.addView(motherView);
                }

                // 设置年龄
                {
                    TextView dummyView = new TextView(this);
                    dummyView.setLayoutParams(mLayoutParams);
                    dummyView.setCompoundDrawablePadding(10);
                    // Appending "" converts the numeric age to text, so setText does not treat it
                    // as a string resource id.
                    dummyView.setText(consult.getMotherAge() + "");
                    dummyView.setTextColor(getResources().getColor(R.color.eh_light_black));
                    dummyView.setTextSize(14);
                    UiUtils.setTextViewDrawable(this, dummyView, R.mipmap.ic_edit_mom_age,
                            2);
                    symptomLayout.addView(dummyView);
                }

                // 是否怀孕
                if (!TextUtils.isEmpty(consult.getBirthday())) {
                    TextView dummy3View = new TextView(this);
                    dummy3View.setLayoutParams(mLayoutParams);
                    dummy3View.setCompoundDrawablePadding(10);
                    dummy3View.setText(consult.getBirthday());
                    dummy3View.setTextColor(getResources().getColor(R.color.eh_light_black));
                    dummy3View.setTextSize(14);
                    UiUtils.setTextViewDrawable(this, dummy3View, R.mipmap.ic_edit_pregnant,
                            2);
                    symptomLayout.addView(dummy3View);
                }
            } else {

                // 性别
                {
                    TextView sexView = new TextView(this);
                    sexView.setLayoutParams(mLayoutParams);
                    sexView.setCompoundDrawablePadding(10);
                    sexView.setTextColor(getResources().getColor(R.color.eh_light_black));
                    sexView.setTextSize(14);
                    int res;
                    if(consult.getBabySex()==1){
                        sexView.setText("男宝宝");
                        res = R.mipmap.ic_boy;
                    }else{
                        sexView.setText("女宝宝");
                        res = R.mipmap.ic_girl;
                    }
                    UiUtils.setTextViewDrawable(this, sexView, res,
                            2);
                    symptomLayout.addView(sexView);
                }

                // 出生日期
                {
                    TextView sexView = new TextView(this);
                    sexView.setLayoutParams(mLayoutParams);
                    sexView.setCompoundDrawablePadding(10);
                    sexView.setTextColor(getResources().getColor(R.color.eh_light_black));
                    sexView.setTextSize(14);
                    sexView.setText(consult.getBirthday());
                    UiUtils.setTextViewDrawable(this, sexView, R.mipmap.ic_edit_birth,
                            2);
                    symptomLayout.addView(sexView);
                }
            }

        } else {
            // Symptom chips use 5 dp for both margin and inner padding, while the patient-detail
            // chips above use 10 dp margins.
            int paddingPx = DensityUtil.dip2px(5);
            FlowLayout.LayoutParams mLayoutParams = new FlowLayout.LayoutParams(
                    FlowLayout.LayoutParams.WRAP_CONTENT,
                    FlowLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParams.setMargins(0, paddingPx, paddingPx, 0);

            for (String text : symptomArray) {
                TextView dummyView = new TextView(this);
                dummyView.setGravity(Gravity.CENTER);
                dummyView.setLayoutParams(mLayoutParams);
                dummyView.setText(text);
                dummyView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
                int textColor = getResources().getColor(R.color.black_opacity_30);
                dummyView.setTextColor(textColor);

                dummyView.setBackgroundResource(R.drawable.shape_symptom_bg);

                symptomLayout.addView(dummyView);
            }
        }
        // picture
        if (!TextUtils.isEmpty(consult.getPicJson())) {
            try {
                int widthPx = DensityUtil.dip2px(50); // 设置图片的宽度
                int heightPx = DensityUtil.dip2px(50); // 设置图片的高度
                int margin2Px = getResources().getDimensionPixelOffset(R.dimen.size_micro);

                LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(widthPx, heightPx);
                paramsImg.rightMargin = margin2Px;

                JSONArray array = new JSONArray(consult.getPicJson());
                for (int i = 0; i < array.length(); i++) {
                    String url = array.getString(i);

                    ImageView imageView = new ImageView(this);
                    imageView.setOnClickListener(v -> onSuggestClick(url, v));
                    imageView.setLayoutParams(paramsImg);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);

                    picLayout.addView(imageView);
                    ImageLoaderUtils.loaderAvatar(url, imageView, R.mipmap.chat_pic_loading);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rootView;
    }


    /**
     * The anchor view is ignored; the image URL is routed through onTagClicked so thumbnails and
     * message image tags open the browser the same way.
     */
    void onSuggestClick(String content, View anchor) {
        onTagClicked(content);
    }

    /**
     * Second list header. It only looks up the analysis and suggestion views; bindListeners fills
     * them later from the consult.
     */
    private View createSuggestView() {
        View suggestView = layoutInflater.inflate(R.layout.item_consult_suggest, null);
        suggestLayout = suggestView.findViewById(R.id.suggest_layout);
        analyzeLayout = (LinearLayout) suggestLayout.findViewById(R.id.analyze_ll);
        suggestVoiceLayout = (LinearLayout) suggestLayout.findViewById(R.id.suggest_ll);
        analyzeText = (TextView) suggestLayout.findViewById(R.id.suggest_analyze_tv);
        suggestText = (TextView) suggestLayout.findViewById(R.id.suggest_suggest_tv);
        clipboardWindow.attachLongClick(analyzeText);
        clipboardWindow.attachLongClick(suggestText);
        return suggestView;
    }

    /**
     * Optional third header, with the doctor's avatar and name and a control that opens the
     * illness-time picker.
     */
    private View createCompleteInfoView() {
        View rootView = layoutInflater.inflate(R.layout.item_complete_info, null);

        View layout = rootView.findViewById(R.id.completeInfo_layout);
        headImage = (CircleImageView) layout.findViewById(R.id.completeInfo_head_ci);
        headImage.setOnClickListener(headClickListener);
        ImageLoaderUtils.loaderAvatar(consult.getDoctorAvatar(), headImage, R.mipmap.default_doctor_head);
        nameView = (TextView) layout.findViewById(R.id.completeInfo_name);
        nameView.setText(consult.getDoctorName());

        View illTimeText = layout.findViewById(R.id.completeInfo_illTime_tv);
        illTimeText.setOnClickListener(this::onIllTimeClick);

        return rootView;
    }

    /**
     * illTimeDialog is created at the end of refreshPage, so this tap relies on refreshPage having
     * completed.
     */
    final void onIllTimeClick(View view) {
        if (!UiUtils.isFastClick()) {
            EventTracker.getInstance().trackClick(getClass().getSimpleName(), R.id.completeInfo_illTime_tv);
            illTimeDialog.show();
        }
    }

    /**
     * 更新感谢语显示状态
     *
     * @return 显示感谢语标记为true，不显示感谢语标记为false
     */
    private boolean updateThankVisibility() {
        boolean isShown = false;
        // The thank prompt is shown only for a consult with a non-zero free flag that has not been
        // commented on (comment state 0).
        if (consult.getFreeFlag() == 0 || consult.getCommentState() != 0) {
            if (thankView.getVisibility() != View.GONE)
                thankView.setVisibility(View.GONE);
        } else {
            if (thankView.getVisibility() != View.VISIBLE)
                thankView.setVisibility(View.VISIBLE);
            isShown = true;
        }
        return isShown;
    }

    /**
     * Without a consult the screen finishes, and without personal info it opens login and returns
     * before any views are bound.
     */
    private void refreshPage() {
        if (consult == null) {
            finish();
            return;
        }
        if (UserSession.getPersonalInfo() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            ActivityManager.getInstance().popOtherActivity(LoginActivity.class);
            return;
        }

        chatSuggestView = findViewById(R.id.chat_suggest_rl);
        chatSuggestView.setOnClickListener(this);

        againAskView = findViewById(R.id.btn_again_ask);
        againAskView.setOnClickListener(this);

        // Loads only the newest ten messages: with 25 stored, pageIndex becomes 15 and the page
        // starting at offset 15 is loaded. Ten or fewer messages keep pageIndex at its current
        // value.
        count = (int) ConsultMessageHelper.countMessages(consult.getConsultId());
        if(count>10)
            pageIndex = count-10;
        List<ConsultMessage> messages = ConsultMessageHelper.loadMessages(consult.getConsultId(), pageIndex, 10);
        // The voice files of the loaded messages are downloaded off the UI thread, so the duration
        // of each voice row can be read from a local file.
        ThreadUtils.runOnAsyncHandler(() -> markRead(messages));
        messageAdapter = new ConsultMessageAdapter(this, messages, talkController,
                UserSession.getPersonalInfo().getClientName());
        messageAdapter.setTextProcessor(clipboardWindow);
        messageAdapter.setResendListener(this);
        messageAdapter.setTagListener(this);
        messageAdapter.setMessageClickListener(headClickListener);
        refreshListView.setOnPullToRefreshListener(this);
        if (!headersAdded) {
            messageListView.addHeaderView(createProblemDescView());
            messageListView.addHeaderView(createSuggestView());
        }

        if (requestCode == 1001) {

            if (!headersAdded)
                messageListView.addHeaderView(createCompleteInfoView());
            messageListView.setAdapter(messageAdapter);
        } else {
            // With fewer than ten local messages there are no earlier local pages, so a refresh is
            // posted straight away, which runs after the list is attached.
            if(count<10) {
                messageListView.setAdapter(messageAdapter);
                refreshListView.post(this::stopRefresh);
            }
            else {
                messageListView.setAdapter(messageAdapter);
            }
        }
        headersAdded = true;
        // Delayed 100 ms so that selecting the last row and binding the suggestion header happen
        // after the adapter has laid out the list.
        handler.postDelayed(this::initListState, 100);

        bottomLayout = findViewById(R.id.chat_bottom_layout);
        thankView = findViewById(R.id.chat_thank_tv);
        thankView.setOnClickListener(this);
        illTimeDialog = new DatePickerDialog(this);
        illTimeDialog.setOnDateSelectedListener(this::showIllTime);
    }

    static void markRead(List<ConsultMessage> messages) {
        com.pribelio.usereasyhin.utils.ConsultMessageHelper.downloadVoiceMessages(messages);
    }

    final void stopRefresh() {
        refreshListView.refresh();
    }

    final void initListState() {
        messageListView.setOnScrollListener(this);
        // Selecting getCount() lands on the newest message, because the count includes the header
        // rows.
        messageListView.setSelection(messageListView.getCount());//定位到最后一项
        String suggestJson = consult.getSuggestJson();
        String analyzeTextStr = consult.getAnalyzeText();
        String suggestTextStr = consult.getSuggestText();
        if (TextUtils.isEmpty(suggestJson) && TextUtils.isEmpty(analyzeTextStr) && TextUtils.isEmpty(suggestTextStr))
            suggestLayout.setVisibility(View.GONE);
        else
            bindListeners();
    }


    /**
     * Rejects an illness time later than now. Otherwise it sends the value as text with its first
     * '-' replaced by 年, the remaining ones by 月, and 日 appended ("Y-M-D" becomes "Y年M月D日"); the
     * raw value goes as the extra.
     */
    void showIllTime(CharSequence value) {
        long diagTime = DateUtil.parseLongDate(String.valueOf(value));
        long now = System.currentTimeMillis();
        if (now - diagTime < 0) {
            ToastUtil.showShort("发病时间不能大于当前时间");
        } else {
            sendTextWithExtra("发病时间:" + String.valueOf(value).replaceFirst("-", "年").replace("-", "月") + "日",
                    String.valueOf(value));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // 处理与 hide 和 show 相关的联动
        if (firstVisibleItem <= 1 && chatSuggestView.getVisibility() == View.VISIBLE)
            chatSuggestView.setVisibility(View.GONE);
    }

    @Override
    public void onPhotoSelected(File imageFile, int imageWidth) {
        super.onPhotoSelected(imageFile, imageWidth);
        hideEmotionPanel();

        long now = System.currentTimeMillis();
        String imageUrl = ImageDownloader.Scheme.FILE.wrap(imageFile.getAbsolutePath());
        saveVoiceMessage(imageUrl, 2, now);
        messageListView.setSelection(messageListView.getCount() - 1);
        com.pribelio.usereasyhin.utils.ConsultMessageHelper.sendPicAsync(this, consult.getConsultId(),
                imageFile.getAbsolutePath(), consult.getDoctorId(), now);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. Both request codes 10011 and 10111 refresh the adapter's own-name label
        // from the session.
        if (resultCode == -1) {
            switch (requestCode) {
                case 10011:
                    messageAdapter.setSelfName(UserSession.getPersonalInfo().getClientName());
                    messageAdapter.notifyDataSetChanged();
                    break;
                case 10111:
                    messageAdapter.setSelfName(UserSession.getPersonalInfo().getClientName());
                    messageAdapter.notifyDataSetChanged();
                    break;
            }
        } else if (resultCode == 0x5342) {
            // The result code 0x5342 hides the thank prompt and sets comment state 1 on the
            // in-memory consult only; it is saved later by onBackPressed.
            thankView.setVisibility(View.GONE);

            consult.setCommentState(1);
        }
    }

    /**
     * Each pull steps back ten local messages. With pageIndex 15: not top, so it becomes 5, stays
     * at row 10 and hasMore is true. Next: 5 < 10, so it becomes 0, selects row 5 and hasMore is
     * false. Next: pageIndex 0, so older history is requested from the server.
     */
    @Override
    protected void onInputReady() {
        super.onInputReady();

        if (pageIndex == 0) {
            loadHistoryCount();
        } else {
            boolean isTop = pageIndex < 10;
            int nextIndex = 0;
            if (isTop) {
                nextIndex = pageIndex;
                pageIndex = 0;
            } else {
                pageIndex -= 10;
            }
            if (pageIndex >= 0) {
                reloadMessages();
                if (isTop) {
                    hasMore = false;
                    messageListView.setSelection(nextIndex);
                } else {
                    hasMore = true;
                    messageListView.setSelection(10);
                }
                refreshListView.refresh();
            } else {
                hasMore = false;
                loadHistoryCount();
            }
        }
    }

    /**
     * Asks the server for messages of this consult older than the smallest local message id. That
     * id, narrowed to int, is passed as the custom id and comes back to uploadVoices.
     */
    private void loadHistoryCount() {

        long localId = ConsultMessageHelper.getMinMessageId(consult.getConsultId());
        ConsultMessageListRequest request = new ConsultMessageListRequest(this);
        request.setSheetId(consult.getConsultId());
        request.setMsgId(localId);
        request.registerListener(
                (int)localId,
                this::uploadVoices,
                this::onSendFailed
        );
        request.submit();
    }

    /**
     * Logs operation 369 with the anchor id and the count received. A non-empty page is stored and
     * then the list refreshes and scrolls to the end; an empty page only ends the refresh.
     */
    void uploadVoices(int customId, ArrayList<ConsultMessage> messages) {
        UserOperationRecord.getInstance().addRecord5(369, 0, customId, messages.size());
        if (messages.size() > 0) {
            com.pribelio.usereasyhin.utils.ConsultMessageHelper.storeMessages(
                    messages, false, this::scrollToBottomAndStop);
        } else {
            refreshListView.refresh();
        }
    }

    final void scrollToBottomAndStop() {
        refreshListView.refresh();
        messageListView.smoothScrollToPosition(messageListView.getCount());
    }

    /**
     * Return codes above -4 show the generic network-exception text; lower codes show the server's
     * message. The pull-to-refresh is ended in both cases.
     */
    void onSendFailed(int customId, int retCode, int msgId, String msg) {
        UserOperationRecord.getInstance().addRecord5(369, 1, 0, 0);
        hideLoading();
        if (retCode > -4) {
            ToastUtil.showShortResource(R.string.network_exception);
        } else {
            ToastUtil.showShort(msg);
        }
        refreshListView.refresh();
    }

    /**
     * Hides the keyboard and emotion panel and opens the image browser with a one-item list
     * holding only the tapped URL.
     */
    @Override
    public void onTagClicked(String url) {
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        hideEmotionPanel();
        startActivity(new Intent(this, ImageBrowseActivity.class)
                .putStringArrayListExtra("image_list", new ArrayList<>(Collections.singletonList(url))));
    }

    @Override
    public void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            // Tapping the banner scrolls to row 0, the problem description header, and saves
            // suggest state 1 so the banner stays hidden on later visits.
            case R.id.chat_suggest_rl:
                chatSuggestView.setVisibility(View.GONE);
                // 滑动到最顶层
                messageListView.setSelection(0);
                consult.setSuggestState(1);
                ConsultHelper.saveConsult(consult);
                break;
            case R.id.chat_thank_tv:
                UserOperationRecord.getInstance().addRecord(20013, 0);
                DoctorEvaluateActivity.start(this, consult, 1);
                break;
            case R.id.btn_again_ask:
                requestDoctorInfo();
                break;
        }

    }

    @Override
    public void onRefresh() {
        onInputReady();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Loads the doctor again so the user can start a new consultation with the same doctor.
     */
    private void requestDoctorInfo() {
        showLoadingDialog();
        GetDoctorInfoRequest request = new GetDoctorInfoRequest(this);
        request.setDoctorUin(consult.getDoctorId());
        request.registerListener(
                0,
                this::onDoctorLoaded,
                this::onRequestError
        );
        request.submit();
    }

    void onDoctorLoaded(int customId, Doctor doctor) {
        hideLoading();
        // Only state 1 starts a new consultation. The consult's doctor id is copied into the
        // doctor first, and any other state shows a toast chosen by that state.
        if (doctor.getState() == 1) {
            doctor.setUin(consult.getDoctorId());
            ConsultUtils.startConsultation(this, doctor);
        } else {
            ToastUtil.showStatusToast(doctor.getState());
        }
    }

    void onRequestError(int status, int customId, int clientType, String msg) {
        ToastUtil.showShort(msg);
        hideLoading();
    }
}
