/*
 * Shows one encyclopedia banner image and opens its linked article when tapped. The banner entity
 * travels in the fragment arguments under a fixed key and is read back when the view is built.
 * setBanner swaps it later and keeps the arguments in step, so a rebuilt view shows the latest
 * banner.
 */
package com.pribelio.usereasyhin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bbmm.share.R;
import com.pribelio.common.annotation.BundleKey;
import com.pribelio.common.fragment.BaseFragment;
import com.pribelio.common.utils.ImageLoaderUtils;
import com.pribelio.usereasyhin.activity.ArticleDetailsWebActivity;
import com.pribelio.usereasyhin.entity.EncyclopediaBannerEntity;

public class EncyclopediaBannerFragment extends BaseFragment {

    /**
     * This key must match the one used by newInstance, setBanner and initViews.
     */
    @BundleKey(key = "key_encyclopedia_banner")
    private EncyclopediaBannerEntity bannerEntity;

    private ImageView bannerImage;

    public static EncyclopediaBannerFragment newInstance(EncyclopediaBannerEntity model) {
        EncyclopediaBannerFragment fragment = new EncyclopediaBannerFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_encyclopedia_banner", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (detachContentView() == null) {
            View rootView = inflater.inflate(R.layout.fragment_encyclopedia_banner, container, false);
            initContentLayout(rootView);
            initViews(rootView);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Before the view exists, only the field and the arguments are set. Once the image view exists,
     * the new image is loaded at once.
     */
    public void setBanner(EncyclopediaBannerEntity model) {
        this.bannerEntity = model;
        Bundle args = getArguments();
        if (args != null) {
            args.putParcelable("key_encyclopedia_banner", model);
        }
        if (bannerImage != null) {
            ImageLoaderUtils.loaderImage(model.getPic_url(), bannerImage, R.drawable.img_banner_default);
            bannerImage.setOnClickListener(this);
        }
    }

    private void initViews(View rootView) {
        Bundle args = getArguments();
        // Arguments are read without a null check, so this fragment relies on being made through
        // newInstance. A null entity leaves the image unloaded and without a click handler.
        bannerEntity = args.getParcelable("key_encyclopedia_banner");
        bannerImage = (ImageView) rootView.findViewById(R.id.img_banner);
        if (bannerEntity != null) {
            ImageLoaderUtils.loaderImage(bannerEntity.getPic_url(), bannerImage, R.drawable.img_banner_default);
            bannerImage.setOnClickListener(this);
        }
    }

    @Override
    protected void onChildClick(View childView) {
        // In this class the image is the only view given this listener, so a click here opens the
        // article whenever an entity is set.
        super.onChildClick(childView);

        if (bannerEntity != null) {
            // Opens the article with the banner's link, title, description and share data, and
            // passes -2 as the fourth argument.
            ArticleDetailsWebActivity.start(getActivity(), bannerEntity.getPic_link(), bannerEntity.getPic_title(), -2, bannerEntity.getPic_desc(), bannerEntity.getPic_share());
        }
    }
}
