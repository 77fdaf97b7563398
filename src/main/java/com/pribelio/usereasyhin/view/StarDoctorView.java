/*
 * A ViewPager carousel of doctor entries with a row of indicator dots and automatic paging.
 * setDoctors installs a fresh StarDoctorPageAdapter, rebuilds the dots and schedules
 * AutoScrollHandler. The handler advances one page every 5000 ms, wraps from the last page to the
 * first, and reposts itself. stopAutoScroll removes the pending message and startAutoScroll posts
 * a new one, which also covers detaching from the window.
 */
package com.pribelio.usereasyhin.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bbmm.share.R;
import com.pribelio.common.entity.BaseEntity;
import com.pribelio.usereasyhin.adapter.StarDoctorPageAdapter;
import com.pribelio.usereasyhin.utils.CollectionUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 分页星级医生
 */
public class StarDoctorView extends LinearLayout {
    private ViewPager viewPager;
    private List<BaseEntity> listData;
    /**
     * Guards startAutoScroll against double starts. setDoctors schedules ticks without setting it,
     * so a later start call still reschedules once.
     */
    private boolean autoScrolling = false;

    /**
     * Package-visible together with currentIndex; this view is handed to
     * StarDoctorPageChangeListener in initView.
     */
    LinearLayout pointLayout;
    int currentIndex;

    public StarDoctorView(Context context) {
        this(context, null);
    }

    public StarDoctorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarDoctorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_star_doctor, this);
        viewPager = (ViewPager) findViewById(R.id.starDoctorPager);
        pointLayout = (LinearLayout)  findViewById(R.id.pointLayout);
        ViewPagerScroller.replaceScroller(viewPager, 500);
        viewPager.addOnPageChangeListener(new StarDoctorPageChangeListener(this));
        autoScrollHandler = new AutoScrollHandler(viewPager);
    }


    /**
     * The list reference is kept as given, and the adapter receives the same list.
     */
    public void setDoctors(android.support.v4.app.FragmentManager fm, List<BaseEntity> doctors){
       this.listData = doctors;
        StarDoctorPageAdapter adapter = new StarDoctorPageAdapter(doctors);
        if(!CollectionUtil.isEmpty(doctors)) {
            int size = doctors!=null?doctors.size():0;
            // 清空导航点
            pointLayout.removeAllViews();
            // Dots appear only for two or more pages: the first gets user_bg and the rest
            // user_bg_dark_gray.
            if(size>1) {
                for (int i = 0; i < size; i++) {
                    CircleImageView imgPoint = new CircleImageView(getContext());
                    if (i == 0) {
                        imgPoint.setImageResource(R.drawable.user_bg);
                    } else {
                        imgPoint.setImageResource(R.drawable.user_bg_dark_gray);
                    }
                    int pointSize = m.framework.utils.R.dipToPx(getContext(), 5);
                    int margin = m.framework.utils.R.dipToPx(getContext(), 10);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pointSize, pointSize);
                    lp.leftMargin = margin;
                    pointLayout.addView(imgPoint, lp);
                }
            }
            currentIndex = 0;
            // Removing any pending tick before posting one keeps a single 5000 ms chain when the
            // data is replaced.
            stopAutoScroll();
            if(size>1) {
                autoScrollHandler.setPageCount(size);
                autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
            }
        } else {
            pointLayout.removeAllViews();
            currentIndex = 0;
            stopAutoScroll();
            // Clearing the count makes startAutoScroll refuse to run until a list with two or more
            // entries arrives.
            autoScrollHandler.setPageCount(0);
        }
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    public List<BaseEntity> getListData() {
        return listData;
    }
    public void setListData(List<BaseEntity> listData) {
        this.listData = listData;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("zf", "onDetachedFromWindow");
        // Ticks stop while the view is detached; paging resumes only if startAutoScroll is called
        // after reattaching.
        stopAutoScroll();
    }

    public void stopAutoScroll(){
        if(autoScrollHandler!=null)
        autoScrollHandler.removeMessages(0);
        autoScrolling = false;
    }

    public void startAutoScroll(){
        if(autoScrollHandler!=null && autoScrollHandler.getPageCount()>1 && !autoScrolling) {
            // Any pending tick is dropped first, so at most one message 0 is queued.
            autoScrollHandler.removeMessages(0);
            autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
            autoScrolling = true;
        }
    }


    private AutoScrollHandler autoScrollHandler;

    static class AutoScrollHandler extends Handler{

        /**
         * The weak reference stops queued messages from keeping the pager alive; once it is
         * cleared, handleMessage stops reposting and the chain ends.
         */
        WeakReference<ViewPager> pagerRef;
        private int pageCount;

        AutoScrollHandler(ViewPager viewPager){
            pagerRef = new WeakReference<ViewPager>(viewPager);
        }

        public void setPageCount(int pageCount){
            this.pageCount = pageCount;
        }

        public int getPageCount(){
            return pageCount;
        }

        @Override
        public void handleMessage(Message msg) {
            ViewPager viewPager = pagerRef.get();
            if(viewPager!=null){
                int currentItem = viewPager.getCurrentItem();
                // With pageCount 3, item 2 wraps to 0 and item 0 moves to 1.
                if(currentItem==pageCount-1){
                    viewPager.setCurrentItem(0);
                }else{
                    viewPager.setCurrentItem(currentItem+1);
                }
                // Each tick schedules the next, so paging continues until message 0 is removed.
                sendEmptyMessageDelayed(0, 5000);
            }
        }
    }
}
