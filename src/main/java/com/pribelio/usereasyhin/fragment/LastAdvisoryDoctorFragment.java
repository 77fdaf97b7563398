/*
 * Lists the doctors the session user has consulted before in a pull-to-refresh list, and opens a
 * doctor's profile when one is tapped. onCreateView builds the views, and initViews wires the list
 * and starts the first load. loadDoctors submits a request whose success and error callbacks fill
 * the shared adapter and switch the page between error, empty and network-failure states. The
 * reload button and the pull listener lead back to loadDoctors, and doctorType from the arguments
 * goes to the adapter and to showNoNetwork.
 */
package com.pribelio.usereasyhin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bbmm.share.R;
import com.pribelio.common.annotation.BundleArg;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.fragment.BaseFragment;
import com.pribelio.common.protocol.GetConsultDoctorListRequest;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.activity.DoctorProfileActivity;
import com.pribelio.usereasyhin.adapter.SelectDoctorAdapter;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.view.PullToRefreshListView;

import java.util.List;

public class LastAdvisoryDoctorFragment extends BaseFragment {
    @BundleArg(key = "myDoctorType")
    private int doctorType;
    private PullToRefreshListView refreshList;
    private SelectDoctorAdapter adapter;

    public static Fragment newInstance(int doctorType) {
        Bundle args = new Bundle();
        // This key must stay equal to the @BundleArg key on doctorType.
        args.putInt("myDoctorType", doctorType);
        return createFragment(LastAdvisoryDoctorFragment.class, args);
    }

    @Override
    protected boolean isArgsEnabled() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //保存当前Fragment的View实例
        if (detachContentView() == null) {
            View fragView = inflater.inflate(R.layout.fragment_my_doctor, container, false);
            initContentLayout(fragView);
            this.initViews(fragView);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews(View fragView) {
        refreshList = (PullToRefreshListView)fragView.findViewById(R.id.view_pull_to_refresh);
        ListView dataView = refreshList.getListView();
        // The adapter starts with a null list, and onDoctorsLoaded replaces its items.
        adapter = new SelectDoctorAdapter(getActivity(), null, doctorType);
        dataView.setAdapter(adapter);
        refreshList.setOnPullToRefreshListener(new LastAdvisoryRefreshListener(this));
        // loadDoctors sends no page parameter, so load-more is turned off and its footer hidden
        // here.
        refreshList.setLoadMoreEnable(false);
        refreshList.setLoadMoreFooterViewVisibility(View.GONE);
        refreshList.setOnItemClickListener(this::onDoctorItemClick);
        // The loading state covers the page until one of the two request callbacks replaces it.
        this.showLoading();
        this.loadDoctors();
    }

    void onDoctorItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventTracker.getInstance().trackEvent(getClass().getSimpleName(), "选择一个最近咨询的医生");
        Doctor doctor = adapter.getItem(position);
        // getItem can return null, and then the tap is tracked but no profile opens.
        if (doctor != null) {
            DoctorProfileActivity.start(getActivity(), doctor.getUin());
        }
    }

    final void loadDoctors() {
        GetConsultDoctorListRequest submitter = new GetConsultDoctorListRequest(this.getActivity());
        submitter.registerListener(-1,
                this::onDoctorsLoaded,
                this::onLoadError);
        // The session user id is read from the app instance each time a load is submitted.
        submitter.setUserId(UserPribeLioApp.getInstance().getSessionUserId());
        submitter.submit();
    }

    @SuppressWarnings("unchecked")
    void onDoctorsLoaded(int requestId, List doctors) {
        LogUtils.d("response-->" + doctors);
        // refresh() is called on both the success and the error path.
        refreshList.refresh();
        if (doctors.isEmpty()) {//无数据
            showError(R.mipmap.ic_no_doctor, "您还没有咨询过医生", "");
        }else {//有数据
            showEmpty();
            refreshList.setLoadMoreFooterViewVisibility(View.VISIBLE);
        }
        // Items are replaced even when the list is empty, so an empty response clears doctors
        // shown earlier.
        adapter.replaceItems(doctors, true);
    }

    void onLoadError(int requestId, int errorCode, int protocolCode, String message) {
        refreshList.refresh();
        ToastUtil.showShort(message);
        showNoNetwork();
    }

    @Override
    public void onReloadClick(View v) {
        super.onReloadClick(v);
        this.showLoading();
        this.loadDoctors();
    }

    @Override
    public void showNoNetwork() {
        super.showNoNetwork();
        // Only doctorType 2 gets this replacement text, and the lookup is guarded because
        // stateLayout may be null or may lack the view.
        if (doctorType == 2) {
            if (stateLayout != null && stateLayout.findViewById(R.id.text_disconnect_desc) != null) {
                ((TextView)stateLayout.findViewById(R.id.text_disconnect_desc)).setText("加载失败，请检查网络设置");
            }
        }
    }
}
