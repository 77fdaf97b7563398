package com.pribelio.usereasyhin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bbmm.share.R;
import com.pribelio.common.entity.Comment;
import com.pribelio.common.protocol.GetDoctorCommentRequest;
import com.pribelio.usereasyhin.adapter.CommentAdapter;
import com.pribelio.usereasyhin.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A doctor's comments (378 GetDoctorCommentRequest), newest first. Pull to refresh asks for the
 * first page (request id and type 1, weight 0); load-more asks for the comments older than the
 * last one held (request id and type 2, that comment's weight). The answers are handled by
 * DoctorCommentSuccessListener and DoctorCommentFailListener.
 */
public class DoctorCommentActivity extends BaseActivity implements PullToRefreshListView.PullToRefreshListener {

    private static final String KEY_DOCTOR_UIN = "doctor_uin";

    PullToRefreshListView listView;
    final List<Comment> comments = new ArrayList<>();
    CommentAdapter adapter;
    private int doctorUin;

    public static void start(Activity activity, int doctorUin) {
        Intent intent = new Intent(activity, DoctorCommentActivity.class);
        intent.putExtra(KEY_DOCTOR_UIN, doctorUin);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_comment);
        doctorUin = getIntent().getIntExtra(KEY_DOCTOR_UIN, 0);

        listView = (PullToRefreshListView) findViewById(R.id.view_pull_to_refresh);
        adapter = new CommentAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnPullToRefreshListener(this);
        // Load-more is turned on by the first page that holds comments.
        listView.setLoadMoreEnable(false);

        showLoadingView();
        loadComments(1, 0);
    }

    @Override
    protected void setupTitleBar(ImageView backButton, TextView titleText, Button rightButton, ImageView rightIcon) {
        super.setupTitleBar(backButton, titleText, rightButton, rightIcon);
        backButton.setVisibility(View.VISIBLE);
        titleText.setText("患者评价");
    }

    @Override
    public void onRefresh() {
        loadComments(1, 0);
    }

    @Override
    public void onLoadMore() {
        long weight = comments.isEmpty() ? 0 : comments.get(comments.size() - 1).getId();
        loadComments(2, weight);
    }

    @Override
    protected void onRetryClick(View v) {
        showLoadingView();
        loadComments(1, 0);
    }

    /** requestType 1 is a refresh and 2 a further page; it is both the request id and its type. */
    private void loadComments(int requestType, long weight) {
        GetDoctorCommentRequest request = new GetDoctorCommentRequest(this);
        request.setDoctorUin(doctorUin);
        request.setType(requestType);
        request.setWeight(weight);
        request.registerListener(requestType, new DoctorCommentSuccessListener(this), new DoctorCommentFailListener(this));
        request.submit();
    }
}
