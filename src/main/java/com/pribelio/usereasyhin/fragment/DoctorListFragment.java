/*
 * Shows a paged, filterable list of doctors for the baby or mother patient type, with a banner
 * header row and a one-off guide overlay. The city, department and sort popups turn a chosen
 * position into cityId, departmentId and sortIndex. requestDoctors sends these together with
 * pageIndex and patientType. onDoctorsLoaded or onDoctorsError then update the adapter and the
 * pull-to-refresh state, depending on whether the call was a refresh (1) or a load-more (2). Views
 * and popups are built in onCreateView, so onActivityCreated can fill the city list, apply the
 * patient type and filters, and start the first load. Banner requests carry this fragment's
 * request tag so that onStop can cancel them.
 */
package com.pribelio.usereasyhin.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.bbmm.share.R;
import com.pribelio.common.entity.BaseEntity;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.entity.DoctorGroup;
import com.pribelio.common.entity.DoctorListEntity;
import com.pribelio.common.protocol.GetDoctorListRequest;
import com.pribelio.common.utils.UiUtils;
import com.pribelio.common.view.StateLayout;
import com.pribelio.usereasyhin.activity.DoctorProfileActivity;
import com.pribelio.usereasyhin.activity.HomePageActivity;
import com.pribelio.usereasyhin.activity.PrivateDoctorActivity;
import com.pribelio.usereasyhin.activity.SearchDoctorActivity;
import com.pribelio.usereasyhin.adapter.CityListAdapter;
import com.pribelio.usereasyhin.adapter.MixedDoctorAdapter;
import com.pribelio.usereasyhin.adapter.SortListAdapter;
import com.pribelio.usereasyhin.entity.CityEntity;
import com.pribelio.usereasyhin.entity.Department;
import com.pribelio.usereasyhin.entity.DoctorBanner;
import com.pribelio.usereasyhin.entity.DoctorBannerList;
import com.pribelio.usereasyhin.entity.EmergencyPatientWrap;
import com.pribelio.usereasyhin.entity.EncyclopediaBannerEntity;
import com.pribelio.usereasyhin.entity.HttpDataPackage;
import com.pribelio.usereasyhin.entity.SortEntity;
import com.pribelio.usereasyhin.popup.AllDepartmentGridWindow;
import com.pribelio.usereasyhin.popup.BasePopupWindow;
import com.pribelio.usereasyhin.popup.CityGridWindow;
import com.pribelio.usereasyhin.popup.DoctorListSortWindow;
import com.pribelio.usereasyhin.popup.GuidePopup;
import com.pribelio.usereasyhin.utils.CollectionUtil;
import com.pribelio.usereasyhin.utils.ConfigManager;
import com.pribelio.usereasyhin.utils.EventTracker;
import com.pribelio.usereasyhin.utils.JsonRequest;
import com.pribelio.usereasyhin.utils.JsonUtils;
import com.pribelio.usereasyhin.utils.RequestManager;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.utils.UserRoleUtil;
import com.pribelio.usereasyhin.view.BannerView;
import com.pribelio.usereasyhin.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Purpose: 医生列表,宝宝和妈妈的医生列表
 */
public class DoctorListFragment extends BackHandledFragment implements
        AdapterView.OnItemClickListener, BasePopupWindow.OnPopupStateListener,
        CityGridWindow.OnCitySelectedListener, AllDepartmentGridWindow.OnAllDepartmentSelectedListener,
        PullToRefreshListView.PullToRefreshListener {
    /**
     * List inside pullListView; bannerView is added as its header row, so adapter positions are
     * one less than list positions.
     */
    private ListView listView;
    private BannerView bannerView;
    private TextView objectText, areaText, departmentText, sortText;
    private ImageView areaArrow, departmentArrow, sortArrow;
    private AllDepartmentGridWindow departmentPopup;
    private CityGridWindow cityPopup;
    private DoctorListSortWindow sortPopup;
    private GuidePopup guidePopup;
    /**
     * True while the guide overlay still has to be shown. showGuide sets it when the current tab
     * is not index 3, and onPause sets it when it hides a visible guide.
     */
    private boolean pendingGuide;
    private PullToRefreshListView pullListView;
    private MixedDoctorAdapter doctorAdapter; //宝宝和妈妈的患者用的是同一个adpater

    /**
     * Holds separate baby and mother department lists read from ConfigManager; when it is null,
     * switchPatientType leaves the department popup's list as it was.
     */
    private EmergencyPatientWrap emergencyPatient;
    /**
     * 当前患者类型1--宝宝 2--妈妈
     */
    private int patientType;
    /**
     * 计算加载时间差用,用来确定需不需要重新加载
     */
	private long lastLoadTime;
    /**
     * Starts at 1. onLoadMore raises it before requesting, and the empty or failed load-more paths
     * lower it again, so it keeps pointing at the last page actually shown.
     */
    private int pageIndex; //当前页
    /**
     * 这三个变量是向服务端请求用的
     */
    private int cityId;
    private int departmentId;
    /**
     * After applySort this holds the chosen entry's type value, which requestDoctors sends as the
     * sort type.
     */
    private int sortIndex = 0;

    /**
     * Positions in the city and department popup adapters; they are used to preselect an entry
     * when a popup opens and to look up the matching id.
     */
    private int cityIndex = 0; //地区选中项
    private int departmentIndex = 0; //科室选中项

    /**
     * Created lazily by getRequestTag and shared by every request queued through addRequest.
     */
    protected Object requestTag;
    private RequestManager requestQueue;
    /**
     * Both lists are cached from parseBanners so that switchPatientType can swap the header
     * banners without a new request; either may still be null.
     */
    List<EncyclopediaBannerEntity> babyBannerList = null;
    List<EncyclopediaBannerEntity> momBannerList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = RequestManager.getInstance(getActivity().getApplicationContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, listeners, popups and the adapter are created only when detachContentView()
        // returns null; in both cases the returned view comes from super.onCreateView.
        if (detachContentView() == null) {
            View contentView = inflater.inflate(R.layout.fragment_doctor_list, container, false);
            setViews(contentView, (StateLayout) contentView.findViewById(R.id.state_layout));
            stateLayout.setOnTryConnectionListener(this);
            initViews(contentView);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A guide that onPause interrupted is shown again here.
        if (pendingGuide) {
            showGuide();
            // Becomes false once tab index 3 is current, because showGuide has then displayed the
            // overlay; on any other tab it stays true for a later resume.
            pendingGuide = HomePageActivity.currentTabIndex != 3;
        }

        if (bannerView != null) {
            bannerView.startAutoPlay();
        }

        if (doctorAdapter != null) {
            doctorAdapter.startAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The guide is hidden while paused and flagged so that onResume brings it back.
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismissWindow();
            pendingGuide = true;
        }

        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
        if (doctorAdapter != null) {
            doctorAdapter.stopAnimation();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //加载紧急科室信息和城市列表信息
        loadEmergencyPatient();
        loadCityList();

        patientType = UserRoleUtil.getPatientType();
        switchPatientType(patientType);
        applyCity(cityIndex);
        applyDepartment(departmentIndex);
        applySort(sortIndex);

        // Reloads only if the last successful refresh was more than 10 s ago. lastLoadTime starts
        // at 0, so the first call loads; if a refresh succeeded 4 s earlier, the reload is
        // skipped.
        if (lastLoadTime + 10 * 1000 < System.currentTimeMillis()){
            showLoading();
            requestDoctors(1);
        }
    }

    private void initViews(View contentLayout) {
        LinearLayout objectLayout = (LinearLayout) contentLayout.findViewById(R.id.doctor_list_object_layout); //宝宝 妈妈
        LinearLayout areaLayout = (LinearLayout) contentLayout.findViewById(R.id.doctor_list_area_layout); //地区
        LinearLayout departmentLayout = (LinearLayout) contentLayout.findViewById(R.id.doctor_list_department_layout); //科室
        LinearLayout sortLayout = (LinearLayout) contentLayout.findViewById(R.id.doctor_list_sort_layout); //排序

        objectText = (TextView) contentLayout.findViewById(R.id.doctor_list_object_text);
        areaText = (TextView) contentLayout.findViewById(R.id.doctor_list_area_text);
        departmentText = (TextView) contentLayout.findViewById(R.id.doctor_list_department_text);

        areaArrow = (ImageView) contentLayout.findViewById(R.id.doctor_list_area_arrow_img);
        departmentArrow = (ImageView) contentLayout.findViewById(R.id.doctor_list_department_arrow_img);

        sortText = (TextView) contentLayout.findViewById(R.id.doctor_list_sort_text);
        sortArrow = (ImageView) contentLayout.findViewById(R.id.doctor_list_sort_arrow_img);

        objectLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        departmentLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);

        areaArrow.setOnClickListener(this);
        departmentArrow.setOnClickListener(this);

        initListView(contentLayout);

        // The city and department popups are made non-focusable. This fragment receives their show
        // and dismiss events (to recolour the tab labels) and their selections through
        // onCitySelected.
        departmentPopup = new AllDepartmentGridWindow(getActivity(), null, this);
        departmentPopup.setPopupStateListener(this);
        departmentPopup.setFocusable(false);

        cityPopup = new CityGridWindow(getActivity(), null, this);
        cityPopup.setPopupStateListener(this);
        cityPopup.setFocusable(false);

        // Choosing a sort entry restarts the list from page 1 with that entry's type.
        sortPopup = new DoctorListSortWindow(getActivity(), position -> reloadBySort(position));
        sortPopup.setPopupStateListener(this);

        contentLayout.findViewById(R.id.btn_search).setOnClickListener(this);
        contentLayout.findViewById(R.id.text_doctor_list_private_doctor).setOnClickListener(this);

        // Started here, after bannerView exists, because parseBanners writes into bannerView
        // whatever the outcome.
        loadBannerList();
    }

    private void reloadBySort(int sort) {
        pageIndex = 1;
        applySort(sort);
        requestDoctors(1);
    }

    private void loadBannerList() {
        addRequest(new JsonRequest(
                Request.Method.GET,
                "http://api.doctorapp.example/p/app_client/famous_doctor/get_banner_list",
                response -> parseBanners(response),
                errorCode -> noOp(errorCode)
        ));
    }

    /**
     * Parses the banner response. Entries with period_id "1" fill the baby list and every other
     * entry fills the mother list; a later entry of the same kind replaces an earlier one. The
     * list for the current patientType is then pushed to bannerView, even when parsing or the
     * error code fails.
     */
    void parseBanners(String response) {
        HttpDataPackage<DoctorBannerList> dataPackage = JsonUtils.fromJson(
                response,
                new DoctorBannerListToken(this)
        );
        if (dataPackage!=null&&dataPackage.getResult()!=null) {
            if (dataPackage.getResult().getErrCode()==0) {
                List<DoctorBanner> bannerList = dataPackage.getResult().getBanner_list();
                if (CollectionUtil.isNotEmpty(bannerList)) {
                    for (int i = 0;i<bannerList.size();i++) {
                        DoctorBanner banner = bannerList.get(i);
                        if ("1".equals(banner.getPeriod_id())) {
                            babyBannerList = banner.getPeriod_pic_list();
                        } else {
                            momBannerList = banner.getPeriod_pic_list();
                        }
                    }
                }
            }

        }
        bannerView.setData(getChildFragmentManager(), patientType==1? babyBannerList: momBannerList);
    }

    /**
     * Banner request failures are ignored; the header keeps its current data.
     */
    static void noOp(int errCode) {}

    private void showGuide() {
        // Off tab index 3 the guide is only marked pending. On that tab a new GuidePopup is
        // created if none exists, if one is already showing, or if nothing is pending; otherwise
        // the existing hidden popup is shown again over the whole window.
        if (HomePageActivity.currentTabIndex != 3) {
            pendingGuide = true;
        } else if (guidePopup == null
                || guidePopup.isShowing()
                || !pendingGuide) {
            guidePopup = GuidePopup.show(
                    getActivity(),
                    "key_mlayout_doctor_list",
                    new int[] {
                            R.drawable.bg_guide_doctor_list}
            );
        } else {
            guidePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    private void initListView(View contentLayout) {
        pullListView = (PullToRefreshListView) contentLayout.findViewById(R.id.doctor_list_pulllistview);
        pullListView.setOnPullToRefreshListener(this);
        pullListView.setOnItemClickListener(this);
        listView = pullListView.getListView();
        doctorAdapter = new MixedDoctorAdapter(getActivity(), null);
        doctorAdapter.setFragment(getChildFragmentManager());
        bannerView = new BannerView(getActivity());
        // Added as a non-selectable header, which is why onItemClick subtracts one from the
        // position.
        listView.addHeaderView(bannerView, null, false);
        listView.setAdapter(doctorAdapter);
    }

    /**
     * 加载紧急科室信息,宝宝和妈妈的都有
     */
    private void loadEmergencyPatient() {
        emergencyPatient = ConfigManager.getInstance().getEmergencyPatientWrap();
    }

    /**
     * 加载城市列表
     */
    private void loadCityList() {
        List<CityEntity> cityList = ConfigManager.getInstance().getCities();
        // Needs cityPopup, so this must run after initViews.
        cityPopup.setCities(cityList);
    }

    /**
     * 请求医生列表
     * @param loadType 1--刷新 2--加载更多
     */
    private void requestDoctors(int loadType) {
        // Sends the current page, city, department, patient type and sort type. Callers set
        // pageIndex first, and loadType is passed back to the callbacks so that they know whether
        // to replace or append.
        GetDoctorListRequest request = new GetDoctorListRequest(getActivity());
        request.registerListener(
                loadType,
                (type, result) -> onDoctorsLoaded(type, result),
                (type, statusCode, errorCode, errorMessage) -> onDoctorsError(type, statusCode, errorCode, errorMessage)
        );
        request.setPageIndex(pageIndex);
        request.setCityId(cityId);
        request.setDepartmentId(departmentId);
        request.setRequestType(patientType);
        request.setSortType(sortIndex);
        request.submit();
    }

    /**
     * On a refresh it records the load time and resets the pull header, then shows either the
     * no-doctor page or the new items. On a load-more it stops the footer, then appends or rolls
     * back the page.
     */
    void onDoctorsLoaded(int loadType, DoctorListEntity result) {
    	List<BaseEntity> data = buildDoctorItems(result, loadType);
        if (loadType == 1) {
        	// Only a successful refresh updates lastLoadTime, which is what the 10-second check in
        	// onActivityCreated compares against.
        	lastLoadTime = System.currentTimeMillis();
			pullListView.refresh();
            if(result.getDoctors().isEmpty()){
                //医生列表为空,显示空白页面
                pullListView.refresh();
                showError(R.mipmap.ic_no_doctor,"暂无医生","该科室下暂时没有在线的医生，请稍后再来");
            }else {
                doctorAdapter.replaceItems(data, true);
                // The threshold counts built items, including any recommended group. For example,
                // 9 doctors plus a group gives 10 items and enables load-more; 9 doctors with no
                // group gives 9 items and hides the footer.
                if (pageIndex == 1) {
                    if (data != null && data.size() >= 10) {
                        pullListView.setLoadMoreEnable(true);
                        pullListView.setLoadMoreFooterViewVisibility(View.VISIBLE);
                    }else {
                        pullListView.setLoadMoreEnable(false);
                        pullListView.setLoadMoreFooterViewVisibility(View.GONE);
                    }
                }
                // The guide is first attempted only after a refresh that returned doctors.
                showGuide();
                showEmpty();
            }
		} else if (loadType == 2) {
            pullListView.stopLoadMore();
			if (result.getDoctors().isEmpty()) {
				// An empty page undoes the increment from onLoadMore (for example 3 back to 2) and
				// stops further loading.
				--pageIndex;
                pullListView.setLoadMoreEnable(false);
            } else {
            	doctorAdapter.addItems(data, true);
            }
		}

    }

    void onDoctorsError(int loadType, int statusCode, int errorCode, String errorMessage) {
        // Error code 1091 is handled like an empty result. A load-more rolls back the page and
        // stops; a refresh shows the no-doctor page.
        if(errorCode==1091){
            if (loadType == 2) {
                pullListView.stopLoadMore();
                --pageIndex;
                pullListView.setLoadMoreEnable(false);
                return;
            }
            showEmpty();
            pullListView.refresh();
            showError(R.mipmap.ic_no_doctor,"暂无医生","该科室下暂时没有在线的医生，请稍后再来");
        }else { //其他错误直接显示错误界面
            // For any other error, a refresh resets the pull header and a load-more rolls back the
            // page before the toast and error handling.
            if (loadType == 1) {
                pullListView.refresh();
            } else if (loadType == 2) {
                --pageIndex;
            }
            showRequestError(loadType, errorMessage, statusCode);
        }
    }

    /**
     * 获取包含推荐医生的医生列表
     * 有推荐医生时在医生列表中插入一个推荐医生组
     */
    private List<BaseEntity> buildDoctorItems(DoctorListEntity entity, int loadType){
		// Untyped so that Doctor entries and a DoctorGroup can share one list. With a null entity
		// it returns an empty list.
		List items = new ArrayList<>();

		if (entity != null) {
            List<BaseEntity> doctors = entity.getDoctors();
            List<BaseEntity> recommendeds = entity.getRecommended();
            items.addAll(doctors);

            //只有刷新列表，并且有推荐医生，才插入推荐医生
            if (loadType == 1
                    && recommendeds != null && recommendeds.size() != 0) {
                // The recommended group goes at index min(total, doctors.size()). With total 3 and
                // 20 doctors it lands after the third doctor; with total 30 and 20 doctors it goes
                // at the end.
                int total = entity.getTotal();

                //创建推荐医生组
                int groupIndex = doctors.size() > total ? total : doctors.size(); //插入位置不超过列表长度
                DoctorGroup group = new DoctorGroup();
                group.setDoctors(entity.getRecommended());

                items.add(groupIndex, group);
            }
        }

        return items;
	}

    @Override
    protected void onChildClick(View view) {
        super.onChildClick(view);
        // Any click other than the patient selector first closes an open city or department popup.
        // Tapping the same tab that opened it only closes it, which makes these tabs toggles.
        if (view.getId() != R.id.doctor_list_object_layout) { //对象患者选择
            if (cityPopup!=null&&cityPopup.isShowing()) {
                cityPopup.dismissWindow();
                onDismiss(CityGridWindow.TAG);
                if (view.getId()==R.id.doctor_list_area_layout) {
                    return;
                }
            }

            if( departmentPopup!=null && departmentPopup.isShowing()) {
                departmentPopup.dismissWindow();
                onDismiss(AllDepartmentGridWindow.TAG);
                if (view.getId()==R.id.doctor_list_department_layout) {
                    return;
                }
            }
        }

        switch (view.getId()) {
            case R.id.btn_search:
                SearchDoctorActivity.start(getActivity());
                break;
            case R.id.text_doctor_list_private_doctor:
                PrivateDoctorActivity.launch(getActivity());
                break;
            case R.id.doctor_list_object_layout:
                resetFilters(); //切换宝宝/妈妈，其他选项恢复默认值
                break;
            case R.id.doctor_list_area_layout:
                showCityPopup();
                break;
            case R.id.doctor_list_department_layout:
                showDepartmentPopup();
                break;
            case R.id.doctor_list_sort_layout:
                showSortPopup();
                break;
            // Reloads page 1 and the banners from the no-network view.
            case R.id.none_network_reload:
                pageIndex = 1;
                requestDoctors(1);//重新加载医生列表
                loadBannerList();
                break;
        }
    }

    private void switchPatientType(int type) {
    	// Returns without changes if the views have not been built yet.
    	if (objectText==null) {
    		return;
    	}
        pageIndex = 1;
        patientType = type;
        List<Department> departments = null;
        // Type 1 selects the baby label, departments and banners; any other value selects the
        // mother ones.
        if (patientType == 1) {
            objectText.setText("宝宝");
            if (emergencyPatient != null) {
                departments = emergencyPatient.getBaby().getDepartmentList();
            }
            bannerView.setData(getChildFragmentManager(), babyBannerList);
        } else {
            objectText.setText("妈妈");
            if (emergencyPatient != null) {
                departments = emergencyPatient.getMom().getDepartmentList();
            }
            bannerView.setData(getChildFragmentManager(), momBannerList);
        }

        // With no department data, the popup keeps the list it already had.
        if (departments != null) {
            departmentPopup.setDepartments(departments);
        }
    }

    private void showCityPopup() {
        // Preselects the current position and opens the popup below its tab label; a second call
        // while it is open does nothing.
        if (!cityPopup.isShowing()) {
            cityPopup.setSelectedCity(cityIndex);
            cityPopup.showAsDropDown(areaText, 0, 0);
        }
    }

    private void showDepartmentPopup() {
        if (!departmentPopup.isShowing()) {
            departmentPopup.setSelectedDepartment(departmentIndex);
            departmentPopup.showAsDropDown(departmentText, 0, 0);
        }
    }

    private void showSortPopup() {
        if (!sortPopup.isShowing()) {
            sortPopup.setSelectedSort(sortIndex);
            sortPopup.showAsDropDown(sortText, 0, 0);
        }
    }

    /**
     * Only the department and sort filters return to defaults; cityIndex and cityId are left as
     * they are.
     */
    private void resetFilters() {
        departmentId = 0;
        departmentIndex = 0;
        sortIndex = 0;
        // The selector turns baby into mother and back. This also sets pageIndex to 1, so the
        // reload below starts from the first page.
        switchPatientType(UserRoleUtil.switchPatientType());
        if (departmentPopup != null) {
            departmentPopup.setSelectedDepartment(departmentIndex);
            // The labels are taken from the first entry of each popup list, with fixed text when
            // that list has no entry.
            Department department = departmentPopup.initView().getItem(0);
            if (department != null) {
                departmentText.setText(department.getName());
            } else {
                departmentText.setText("全部科室");
            }
        }

        if (sortPopup != null) {
            sortPopup.setSelectedSort(sortIndex);
            SortEntity sortEntity = sortPopup.initView().getItem(0);
            if (sortEntity != null) {
                sortText.setText(sortEntity.getText());
            } else {
                sortText.setText("推荐排序");
            }
        }

        // The old list is cleared before the loading state so that doctors of the previous patient
        // type are not shown while the new request runs.
        doctorAdapter.clearItems(true);
        showLoading();
        requestDoctors(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeat taps are ignored.
        if (!UiUtils.isFastClick()) {
            EventTracker.getInstance().track(this.getClass().getSimpleName(), "doctor");
            BaseEntity item = doctorAdapter.getItem(position - 1); //加了列表头,需要减一
            // The recommended group row is not a doctor; its doctors open from the star view.
            if (item instanceof Doctor) {
                openDoctorProfile((Doctor) item);
            }
        }
    }

    private void openDoctorProfile(Doctor doctor) {
        DoctorProfileActivity.start(getActivity(), doctor.getUin());
    }

    /**
     * PullToRefreshListener接口的方法，刷新数据
     */
    @Override
    public void onRefresh() {
        // A pull-to-refresh always restarts from page 1 and replaces the list.
        pageIndex = 1;
        requestDoctors(1);
    }

    /**
     * PullToRefreshListener接口的方法,加载更多数据
     */
    @Override
    public void onLoadMore() {
        // Incremented before the request; onDoctorsLoaded and onDoctorsError decrement it if
        // nothing was added.
        ++pageIndex;
        requestDoctors(2);
    }

    private void showRequestError(int loadType, String errMsg, int errCode) {
        // errCode receives the request's status code. Values above -4 show a generic network
        // message; -4 or lower show the server's message.
        if (errCode > -4) {
            ToastUtil.showShortResource(R.string.network_exception);
        } else {
            ToastUtil.showShort(errMsg);
        }

        // The no-network page replaces the list only when nothing is listed, so loaded doctors
        // stay visible after a failed request.
        if (doctorAdapter == null || doctorAdapter.getCount() == 0) {
            showNoNetwork();
        }

        // After a failed load-more the footer stops and load-more stays off until
        // onNetworkReconnected turns it back on.
        if (loadType == 2) {
            pullListView.stopLoadMore();
            pullListView.setLoadMoreEnable(false);
        }
    }

    @Override
    public void onCitySelected(String popupTag, int position) {
        EventTracker.getInstance().track(this.getClass().getSimpleName(), "切换科室");
        pageIndex = 1;
        // Serves both the city and department popups, told apart by tag. Either choice restarts
        // from page 1 with a cleared list.
        if (popupTag.equals(CityGridWindow.TAG)) {
            cityIndex = position;
            applyCity(cityIndex);
        } else if (popupTag.equals(AllDepartmentGridWindow.TAG)) {
            departmentIndex = position;
            applyDepartment(departmentIndex);
        }

        doctorAdapter.clearItems(true);
        showLoading();
        requestDoctors(1);
    }

    private void applyCity(int position) {
        // Only applied when the city list is non-empty; position must then be a valid index in it.
        CityListAdapter adapter = cityPopup.initView();
        if (adapter.getCount() != 0) {
            CityEntity city = adapter.getItem(position);
            areaText.setText(city.getCityName());
            cityId = city.getCityId();
        }
    }

    private void applyDepartment(int position) {
        // A null item leaves the previous label and departmentId unchanged.
        Department department = departmentPopup.initView().getItem(position);
        if (department != null) {
            departmentText.setText(department.getName());
            departmentId = department.getId();
        }
    }

    void applySort(int position) {
        SortListAdapter adapter = sortPopup.initView();
        if (adapter!=null&&adapter.getCount() != 0) {
            SortEntity sort = adapter.getItem(position);
            sortText.setText(sort.getText());
            // The sort type, not the position, is stored and later sent to the server.
            sortIndex = sort.getType();
        }
    }

    @Override
    public void onShow(String popupTag) {
        // The tab whose popup opened is shown in red with the selected arrow; onDismiss restores
        // gray and the unselected arrow.
        if (popupTag.equals(CityGridWindow.TAG)) {
            areaText.setTextColor(ContextCompat.getColor(app, R.color.eh_red));
            areaArrow.setImageResource(R.drawable.btn_select_arrow);
        } else if (popupTag.equals(AllDepartmentGridWindow.TAG)) {
            departmentText.setTextColor(ContextCompat.getColor(app, R.color.eh_red));
            departmentArrow.setImageResource(R.drawable.btn_select_arrow);
        } else if (popupTag.equals(DoctorListSortWindow.TAG)) {
            sortText.setTextColor(ContextCompat.getColor(app, R.color.eh_red));
            sortArrow.setImageResource(R.drawable.btn_select_arrow);
        }
    }

    @Override
    public void onDismiss(String popupTag) {
        if (popupTag.equals(CityGridWindow.TAG)) {
            areaText.setTextColor(ContextCompat.getColor(app, R.color.eh_dark_gray));
            areaArrow.setImageResource(R.drawable.btn_noselect_arrow);
        } else if (popupTag.equals(AllDepartmentGridWindow.TAG)) {
            departmentText.setTextColor(ContextCompat.getColor(app, R.color.eh_dark_gray));
            departmentArrow.setImageResource(R.drawable.btn_noselect_arrow);
        } else if (popupTag.equals(DoctorListSortWindow.TAG)) {
            sortText.setTextColor(ContextCompat.getColor(app, R.color.eh_dark_gray));
            sortArrow.setImageResource(R.drawable.btn_noselect_arrow);
        }
    }

    /**
     * Unlike onBackPressed, this also hides the guide overlay.
     */
    private void dismissPopups() {
        if (cityPopup != null && cityPopup.isShowing()) {
            cityPopup.dismissWindow();
            onDismiss(CityGridWindow.TAG);
        }

        if (departmentPopup != null && departmentPopup.isShowing()) {
            departmentPopup.dismissWindow();
            onDismiss(AllDepartmentGridWindow.TAG);
        }

        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismissWindow();
            onDismiss(DoctorListSortWindow.TAG);
        }

        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismissWindow();
        }
    }

    @Override
    public void onStop() {
        // Popups are closed and tagged requests cancelled before super.onStop.
        dismissPopups();
        cancelRequests();
        super.onStop();
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed (true) if any filter popup was open; all open ones are closed together.
        boolean ret = false;

        if (cityPopup != null && cityPopup.isShowing()) {
            cityPopup.dismissWindow();
            onDismiss(CityGridWindow.TAG);
            ret = true;
        }

        if (departmentPopup != null && departmentPopup.isShowing()) {
            departmentPopup.dismissWindow();
            onDismiss(AllDepartmentGridWindow.TAG);
            ret = true;
        }

        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismissWindow();
            onDismiss(DoctorListSortWindow.TAG);
            ret = true;
        }

        return ret;
    }

    /**
     * On "emergency_department" it re-reads the department data and re-applies the current patient
     * type, so the department popup gets the new list.
     */
    public void onEventMainThread(String action) {
        if (action.equals("emergency_department")) {
            emergencyPatient = ConfigManager.getInstance().getEmergencyPatientWrap();
            switchPatientType(patientType);
        }
    }

    protected Object getRequestTag() {
        // Built from this fragment's hashCode, so each instance cancels only its own requests.
        if (requestTag == null) {
            requestTag = String.valueOf(hashCode());
        }
        return requestTag;
    }

    protected void addRequest(Request request) {
        requestQueue.addRequest(request, getRequestTag());
    }

    protected void cancelRequests() {
        requestQueue.cancel(getRequestTag());
    }

    @Override
    protected void onNetworkReconnected() {
        // Load-more is re-enabled only when at least 10 items are listed, matching the threshold
        // in onDoctorsLoaded.
        super.onNetworkReconnected();

        // Adjust load more footer status
        if (listView != null
                && doctorAdapter != null
                && doctorAdapter.getCount() >= 10) {
            pullListView.setLoadMoreEnable(true);
        }
    }

    @Override
    public void onReloadClick(View view) {
        super.onReloadClick(view);
        // Shows loading, then reloads the banners and page 1 through onRefresh.
        showLoading();
        loadBannerList();
        onRefresh();
    }
}
