package com.pribelio.usereasyhin.view;

import android.os.Build;
import android.view.ViewTreeObserver;

class AutoMeasureHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AutoMeasureHeightRecyclerView recyclerView;

     AutoMeasureHeightListener(AutoMeasureHeightRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onGlobalLayout() {
        // Acts only once there are items and the content height is positive; otherwise it waits
        // for the next layout pass.
        if(recyclerView.getLayoutManager().getItemCount()>0){
            final int height = recyclerView.getContentHeight();
            if(height>0){
                recyclerView.setHeight(height);
                // Removed after the first height is applied, using the older method name below API
                // 16.
                if(Build.VERSION.SDK_INT<16){
                    recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }else{
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        }
    }
}
