/*
 * Builds the picture header from its arguments. The picture URLs go into a gallery adapter, and
 * the titles, comment score, comment count and indicator gravity go into a
 * ProductDetailViewPagerTop, which is the fragment's whole view. Auto-scroll runs only between
 * onResume and onPause.
 */
package com.alsaria.ship.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.ship.adapter.ShipImageGalleryPageAdapter;
import com.alsaria.ship.widget.ProductDetailViewPagerTop;

/**
 * The picture pager at the top of a cruise page: the pictures of "data_list", its indicator at
 * "gravity" (top by default), turning on by itself while shown.
 */
public class ProductDetailViewPageHeadFragment extends LvmmBaseFragment {

    private ProductDetailViewPagerTop viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments an empty Bundle is used, so every string falls back to null and
        // gravity to Gravity.TOP.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ShipImageGalleryPageAdapter adapter = new ShipImageGalleryPageAdapter();
        adapter.setImages(getActivity(), args.getStringArrayList("data_list"));
        viewPager = new ProductDetailViewPagerTop(getActivity());
        viewPager.setData(adapter, args.getString("titleName"), args.getString("subTitle"),
                args.getString("commentScore"), args.getString("countComment"), args.getInt("gravity", Gravity.TOP));
        viewPager.initView(getActivity());
        viewPager.updateHeader();
        return viewPager;
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.resumeAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewPager.pauseAutoScroll();
    }
}
