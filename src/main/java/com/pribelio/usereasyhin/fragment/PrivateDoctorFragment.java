/*
 * Shows the user's followed doctors in a pull-to-refresh list. The doctor type passed to
 * newInstance comes back as a bundle argument and shapes both the adapter and the no-network text.
 * The doctor request is sent on every onResume and on every reload. Its success and failure
 * listeners call onDoctorsLoaded and onRequestFailed, which set the list contents and the state
 * view. Tapping a row opens that doctor's profile.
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

import com.bbmm.share.R;
import com.pribelio.common.annotation.BundleArg;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.fragment.BaseFragment;
import com.pribelio.common.protocol.GetPrivateDoctorRequest;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.activity.DoctorProfileActivity;
import com.pribelio.usereasyhin.adapter.SelectDoctorAdapter;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.view.PullToRefreshListView;

import java.util.List;

/**
 * 我的医生
 */

public class PrivateDoctorFragment extends BaseFragment {

    private PullToRefreshListView pullToRefreshListView;

    public static Fragment newInstance(int doctorType) {
        Bundle args = new Bundle();
        // The key "myDoctorType" must match the @BundleArg key on the doctorType field; if the two
        // differ, the value is not read back.
        args.putInt("myDoctorType", doctorType);
        return createFragment(PrivateDoctorFragment.class, args);
    }

    @BundleArg(key = "myDoctorType")
    private int doctorType;
    @Override
    protected boolean isArgsEnabled() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and wiring happen only when detachContentView returns null, so a content view
        // that already exists is not inflated or wired again.
        if (detachContentView() == null) {
            View contentView = inflater.inflate(R.layout.fragment_my_doctor, container, false);
            initContentLayout(contentView);
            initView(contentView);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestDoctors();
    }

    private SelectDoctorAdapter adapter;

    private void initView(View parent) {
        pullToRefreshListView = (PullToRefreshListView) parent.findViewById(R.id.view_pull_to_refresh);
        ListView listView = pullToRefreshListView.getListView();
        // The adapter starts with a null item list and is filled later by onDoctorsLoaded.
        adapter = new SelectDoctorAdapter(getActivity(), null, doctorType);
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnPullToRefreshListener(new PrivateDoctorRefreshListener(this));
        // Load-more is off from the start, so the list only refreshes by pull and never pages.
        pullToRefreshListView.setLoadMoreEnable(false);
        pullToRefreshListView.setLoadMoreFooterViewVisibility(View.GONE);
        pullToRefreshListView.getListView().setOnItemClickListener(PrivateDoctorItemClickListener.create(this));
        // The loading state stays until onDoctorsLoaded or onRequestFailed replaces it.
        showLoading();
    }

    void onDoctorItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventTracker.getInstance().trackEvent(getClass().getSimpleName(), "选择一个关注的医生");
        Doctor doctor = adapter.getItem(position);
        // A null item, such as a position with no matching doctor, is ignored so that no profile
        // opens.
        if (doctor != null) DoctorProfileActivity.start(getActivity(), doctor.getUin());
    }

    final void requestDoctors() {
        GetPrivateDoctorRequest request = new GetPrivateDoctorRequest(getActivity());
        request.setUserId(UserPribeLioApp.getInstance().getSessionUserId());
        // Request code -1 comes back as requestCode in both listener callbacks, and those
        // callbacks ignore it.
        request.registerListener(-1, PrivateDoctorListListener.create(this), PrivateDoctorErrorListener.create(this));
        request.setUserId(UserPribeLioApp.getInstance().getSessionUserId());
        request.submit();
    }

    /**
     * body must not be null, because isEmpty would throw.
     */
    void onDoctorsLoaded(int requestCode, List body) {
        // Ends any pull-refresh in progress first, whatever the result.
        pullToRefreshListView.refresh();
        if (body.isEmpty()) {
            showError(R.mipmap.ic_no_doctor, "您还没有关注过医生", "");
        } else {
            showEmpty();
            pullToRefreshListView.setLoadMoreFooterViewVisibility(View.VISIBLE);
        }
        // Runs in both branches, so an empty result also clears doctors shown earlier.
        adapter.replaceItems(body, true);
    }

    void onRequestFailed(int requestCode, int resultCode, int volleyCode, String msg) {
        ToastUtil.showShort(msg);
        // The toast shows the server or Volley message text as it arrives, and the no-network view
        // then replaces the list.
        showNoNetwork();
    }

    @Override
    public void showNoNetwork() {
        super.showNoNetwork();
        // Only doctorType 2 overrides the description text. Other types keep the text that
        // BaseFragment.showNoNetwork sets.
        if (doctorType == 2) {
            TextView descView = (TextView) stateLayout.findViewById(R.id.text_disconnect_desc);
            descView.setText("加载失败，请检查网络设置");
        }
    }

    /**
     * Reload sends the same request as the one made in onResume().
     */
    @Override
    public void onReloadClick(View view) {
        super.onReloadClick(view);
        requestDoctors();
    }
}
