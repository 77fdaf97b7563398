/*
 * Lists the doctors of one department for emergency consultation, with pull-to-refresh, paging and
 * an ask button on each doctor. Refreshes arrive from onCreateView, onResume, becoming visible and
 * the reload button, all through onRefresh, which throttles them to one request per 30 seconds.
 * requestDoctors sends page requests: type 1 is a fresh first page and type 2 is load-more, and
 * the callbacks use that type to replace or append items. Tapping a row opens the doctor's
 * profile. The ask button first requires a phone number, routing through phone validation if there
 * is none, then creates an emergency conversation and opens the chat.
 */
package com.pribelio.usereasyhin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bbmm.share.R;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.protocol.GetEmergencyDoctorListRequest;
import com.pribelio.common.utils.NetWorkUtil;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.usereasyhin.activity.DoctorProfileActivity;
import com.pribelio.usereasyhin.activity.EmergencyChatActivity;
import com.pribelio.usereasyhin.activity.ValidatePhoneActivity;
import com.pribelio.usereasyhin.adapter.DoctorAdapter;
import com.pribelio.usereasyhin.database.Conversation;
import com.pribelio.usereasyhin.entity.Department;
import com.pribelio.usereasyhin.request.CreateEmergencyRequest;
import com.pribelio.usereasyhin.session.CurrentChatState;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.view.PullToRefreshListView;

import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 急救医生列表
 *
 */
public class EmergencyDoctorListFragment extends UserBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshListView.PullToRefreshListener {

    /**
     * The department is stored on the field directly rather than in the arguments, so it survives
     * recreation only through onSaveInstanceState and onCreate.
     */
    public static Fragment newInstance(Department department) {
        EmergencyDoctorListFragment fragment = new EmergencyDoctorListFragment();
        fragment.department = department;
        return fragment;
    }

    private Department department;
    private DoctorAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * Time in milliseconds of the last request sent by onRefresh. A value of 0 lets the next
     * refresh through at once, and onRequestFailed resets it to 0.
     */
    private long lastRefreshTime;
    private View emptyView;
    /**
     * The doctor from the last ask tap, kept so startConsultation can use it after the user
     * returns from phone validation.
     */
    private Doctor selectedDoctor;
    /** The 1-based page of the last load-more; a refresh and a retried page 1 start again from 1. */
    private int pageIndex = 1;

    public EmergencyDoctorListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This key must match the one written in onSaveInstanceState(); otherwise department is null and
        // requestDoctors throws.
        if (savedInstanceState != null) {
            department = savedInstanceState.getParcelable("department");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onRefresh is reached from here, from onCreateView and from setUserVisibleHint(). Its 30-second throttle
        // stops these from sending duplicate requests.
        onRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("department", department);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (detachContentView() == null) {
            View rootView = inflater.inflate(R.layout.fragment_emergency_doctor_list, container, false);
            initContentLayout(rootView);
            initViews(rootView);
            // The first refresh runs here on creation. onResume then calls onRefresh again, and
            // the throttle reduces that second call to a listView.refresh().
            onRefresh();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews(View rootView) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.view_pull_to_refresh);
        listView.setOnItemClickListener(this);
        listView.setOnPullToRefreshListener(this);
        listView.setBackgroundColor(ContextCompat.getColor(app, R.color.background));

        adapter = new DoctorAdapter(getActivity(), null);
        // The adapter's ask buttons report to this fragment, and onChildClick reads the doctor
        // from the clicked view's tag.
        adapter.setAskClickListener(this);
        listView.setAdapter(adapter);

        emptyView = rootView.findViewById(R.id.layout_list_empty);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (UiUtils.isFastClick()) {
            return;
        }
        Doctor doctor = adapter.getItem(position);
        DoctorProfileActivity.start(getActivity(), doctor.getUin());
    }

    @Override
    protected void onChildClick(View childView) {
        super.onChildClick(childView);

        if (childView.getId() == R.id.button_ask) {
            selectedDoctor = (Doctor) childView.getTag();
            // A null or empty phone number opens phone validation with request code 149.
            // onActivityResult continues with startConsultation when result code 150 comes back.
            String phone = UserSession.getPersonalInfo().getPhone();
            if (TextUtils.isEmpty(phone)) {
                ValidatePhoneActivity.startForResult(this, 149, false, true);
            } else {
                startConsultation();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A refresh runs only when the fragment becomes visible and isResumed() holds, and it is still
        // subject to the throttle.
        if (isVisibleToUser && isResumed()) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        long now = System.currentTimeMillis();
        // Within 30000 ms of the last request, only the list's refresh state is reset and nothing
        // is sent. For example, a refresh 10 s after one at 0 s is skipped, while one at 31 s goes
        // through.
        if (now - lastRefreshTime < 30000) {
            if (listView != null) {
                listView.refresh();
            }
            return;
        }

        lastRefreshTime = now;
        showLoading();
        requestDoctors(1);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and stepped back in onRequestFailed on failure,
        // so a retried load-more asks for the same page. For example, after page 1 a load-more
        // requests page 2, and a failure returns pageIndex to 1.
        pageIndex++;
        requestDoctors(2);
    }

    private void requestDoctors(int type) {
        GetEmergencyDoctorListRequest request = new GetEmergencyDoctorListRequest(getActivity());
        // Both callbacks capture type, so the handlers branch on the kind of request that was sent
        // rather than on the value passed back.
        request.registerListener(type,
                (requestType, doctors) -> onDoctorsLoaded(type, requestType, doctors),
                (requestType, errorCode, errorType, msg) -> onRequestFailed(type, requestType, errorCode, errorType, msg));
        request.setDepartmentId(department.getId());
        // A first-page request resets paging, so the next load-more after a refresh asks for page
        // 2.
        if (type == 1) {
            pageIndex = 1;
        }
        request.setPageIndex(pageIndex);
        request.submit();
    }

    void onDoctorsLoaded(int type, int returnSize, List doctors) {
        // Results that arrive before initViews has set the list and adapter are dropped.
        if (listView == null || adapter == null) {
            return;
        }
        if (type == 1) {
            listView.refresh();
            if (doctors.isEmpty()) {
                showNoNetwork();
            } else {
                showEmpty();
            }
            // A refresh replaces every item, and load-more stays enabled only when the returned
            // page had doctors.
            adapter.replaceItems(doctors, true);
            listView.setLoadMoreEnable(!doctors.isEmpty());
        } else if (type == 2) {
            listView.stopLoadMore();
            // An empty page turns load-more off, and a non-empty one is appended to the current
            // items.
            if (doctors.isEmpty()) {
                listView.setLoadMoreEnable(false);
            } else {
                adapter.addItems(doctors, true);
            }
        }
    }

    final void onRequestFailed(int type, int returnSize, int error, int token, String msg) {
        ToastUtil.showShort(msg);
        showEmpty();
        // The no-network view is shown only when the adapter holds nothing; otherwise the doctors
        // already loaded stay visible.
        if (adapter != null && adapter.isEmpty()) {
            super.showNoNetwork();
        }
        if (type == 1 && listView != null) {
            listView.refresh();
        } else if (type == 2) {
            pageIndex--;
        }
        // Clearing the throttle time lets the very next refresh retry at once instead of waiting
        // 30 seconds.
        lastRefreshTime = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on resultCode, not requestCode. Result 150 continues the consultation with
        // the doctor saved in selectedDoctor, and any other result does nothing here.
        switch (resultCode) {
            case 150:
                startConsultation();
                break;
        }
    }

    @Override
    public void onReloadClick(View view) {
        onRefresh();
    }

    @Override
    public void showNoNetwork() {
        super.showEmpty();
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void startConsultation() {
        showLoading();
        // Uses selectedDoctor, which onChildClick sets before either path reaches this method.
        CreateEmergencyRequest request = new CreateEmergencyRequest(selectedDoctor.getUin());
        request.registerListener(0,
                (requestType, conversation) -> openChat(requestType, conversation),
                (requestType, errorCode, errorType, msg) -> onConsultError(requestType, errorCode, errorType, msg));
        request.submit();
    }

    void openChat(int token, Conversation conversation) {
        // When getActivity() returns null, the result is dropped and no chat is opened.
        if (getActivity() != null) {
            showEmpty();
            CurrentChatState.setCurrentConversation(conversation);
            UserSession.chatState = 4;
            EmergencyChatActivity.start(getActivity(), conversation);
        }
    }

    void onConsultError(int requestType, int errorCode, int errorType, String msg) {
        ToastUtil.showShort(msg);
        // When the network is available, the doctor list is reloaded as a fresh first page.
        // Otherwise showEmpty runs, which hides the empty layout.
        if (NetWorkUtil.IsNetWorkEnable(getActivity())) {
            requestDoctors(1);
        } else {
            showEmpty();
        }
    }
}
