/*
 * Searches doctors by keyword and shows the results in a list that loads further pages on demand.
 * search starts a new query at page 1 only when the trimmed keyword differs from the last one,
 * while onLoadMore asks for the next page of lastKeyword. The request code, searchType or
 * loadMoreType, tells the listeners whether a reply is a new search or a further page. Tapping a
 * row opens that doctor's profile.
 */
package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.entity.BaseEntity;
import com.pribelio.common.entity.Doctor;
import com.pribelio.common.protocol.SearchDoctorRequest;
import com.pribelio.common.utils.UserOperationRecord;
import com.pribelio.usereasyhin.adapter.MixedDoctorAdapter;
import com.pribelio.usereasyhin.utils.ToastUtil;
import com.pribelio.usereasyhin.view.AutoLoadMoreListView;
import com.pribelio.usereasyhin.view.AutoLoadMoreListView.OnLoadMoreListener;

import java.util.ArrayList;

/**
 * 搜索医生页面
 */
public class SearchDoctorActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener {

    EditText searchEdit;
    TextView searchButton;
    View deleteButton;
    AutoLoadMoreListView doctorListView;
    MixedDoctorAdapter doctorAdapter;
    InputMethodManager inputMethodManager;

    /**
     * Request codes passed to registerListener, so a reply can be told apart as a new search or a
     * further page.
     */
    private final int searchType = 1;
    private final int loadMoreType = 2;

    private int currentPage;
    private ViewGroup titleBar;

    /**
     * Starts empty and is set before the request is sent, so search ignores an identical trimmed
     * keyword. For example, searching "heart" twice sends one request.
     */
    String lastKeyword = "";
    private TextWatcher searchTextWatcher = new SearchDoctorTextWatcher(this);
    private TextView.OnEditorActionListener editorActionListener = new SearchDoctorEditorActionListener(this);

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchDoctorActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and handed to setContentViewWithTitle as the title bar, so the
        // search widgets are looked up on titleBar rather than on the activity.
        titleBar = (ViewGroup) layoutInflater.inflate(R.layout.title_search_layout, null);
        setContentViewWithTitle(R.layout.activity_search_doctor, true, titleBar);
        initViews();
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        searchEdit = (EditText) titleBar.findViewById(R.id.searchTitle_et);
        searchEdit.setHint(R.string.search_doctor_hint);
        searchEdit.setOnEditorActionListener(editorActionListener);
        searchEdit.addTextChangedListener(searchTextWatcher);
        searchEdit.requestFocus();

        titleBar.findViewById(R.id.searchTitle_back_iv).setOnClickListener(this);
        searchButton = (TextView) titleBar.findViewById(R.id.searchTitle_search_tv);
        searchButton.setOnClickListener(this);

        doctorAdapter = new MixedDoctorAdapter(this, new ArrayList<BaseEntity>());
        doctorListView = (AutoLoadMoreListView) findViewById(android.R.id.list);
        doctorListView.setOnLoadMoreListener(this);
        // Starts disabled, so no page request fires before a first search.
        doctorListView.setLoadMoreEnable(false);
        doctorListView.setAdapter(doctorAdapter);
        doctorListView.setOnItemClickListener(this);

        deleteButton = findViewById(R.id.layout_delete);
        deleteButton.setOnClickListener(this);
    }

    final void search() {
        String keyword = searchEdit.getText().toString().trim();
        // A blank or whitespace-only keyword only shows a toast.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showShort("请输入要搜索的关键字");
        } else if (!keyword.equals(lastKeyword)) {
            lastKeyword = keyword;
            // Resetting to 1 lets later onLoadMore calls count up from the first page.
            currentPage = 1;
            showLoadingView();
            requestDoctors(searchType, keyword, currentPage);
        }
    }


    private void requestDoctors(int requestCode, String keyword, int pageIndex) {
        SearchDoctorRequest request = new SearchDoctorRequest(this);
        request.setKeyword(keyword);
        request.setPage_index(pageIndex);
        // The success listener keeps the keyword the request was sent with.
        request.registerListener(requestCode, new SearchDoctorSuccessListener(this, keyword), new SearchDoctorFailListener(this));
        request.submit();
    }

    @Override
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.searchTitle_back_iv: {
                finish();
                break;
            }
            case R.id.layout_delete: {
                // Clearing the text does not reset lastKeyword, so searching the same word again
                // straight after still does nothing.
                searchEdit.setText("");
                break;
            }
            case R.id.searchTitle_search_tv: {
                // Logs the operation before running the search.
                UserOperationRecord.getInstance().addRecord(20010, 0);
                search();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openDoctorProfile((Doctor) doctorAdapter.getItem(position));
    }

    @Override
    public void onLoadMore() {
        // Incremented before sending: after a search at page 1, the first load more asks for page
        // 2.
        currentPage++;
        requestDoctors(loadMoreType, lastKeyword, currentPage);
    }

    private void openDoctorProfile(Doctor doctor) {
        // A null row opens nothing; otherwise the doctor's uin picks the profile to open.
        if (doctor != null) {
            DoctorProfileActivity.start(this, doctor.getUin());
        }
    }
}
