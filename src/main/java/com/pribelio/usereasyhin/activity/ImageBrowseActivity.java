/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the image_list extra. onCreate
 * takes the list from saved state on recreation, or otherwise from the launching intent, and
 * closes at once when the list is missing or empty. ImagePagerAdapter builds one zoomable
 * PhotoView per page and loads its URL through ImageLoaderUtils.
 */
package com.pribelio.usereasyhin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bbmm.share.R;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.usereasyhin.hx.widget.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowseActivity extends BaseActivity {
    private ArrayList<String> imageUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse, false);
        if (savedInstanceState == null) {
            imageUrls = getIntent().getStringArrayListExtra("image_list");
        } else {
            imageUrls = savedInstanceState.getStringArrayList("image_list");
        }
        // A null or empty list finishes the screen before any adapter is set.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
            viewPager.setAdapter(new ImagePagerAdapter(this, imageUrls));
        } else {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back by onCreate on recreation.
        outState.putStringArrayList("image_list", imageUrls);
        super.onSaveInstanceState(outState);
    }

    private static class ImagePagerAdapter extends PagerAdapter {
        private Context context;
        private List<String> imageUrls;
        private SparseArrayCompat<View> viewCache;

        public ImagePagerAdapter(Context context, List<String> imageUrls) {
            super();
            this.context = context;
            this.imageUrls = imageUrls;
            this.viewCache = new SparseArrayCompat<>();
        }

        @Override
        public int getCount() {
           // A null list counts as zero pages.
           return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page with no view in viewCache gets a new PhotoView that loads its URL.
            View view = viewCache.get(position, null);
            if (view == null) {
                view = createPhotoView(imageUrls.get(position));
            }
            container.addView(view);
            return view;
        }

        private View createPhotoView(String url) {
            PhotoView photoView = new PhotoView(context);
            ImageLoaderUtils.loaderImage(url, photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the page view from the pager; instantiateItem adds a view again when
            // the page comes back.
            container.removeView((View) object);
        }
    }
}
