/*
 * Hosts a ProductDetailViewPagerTop header and forwards the fragment's lifecycle to it. Display
 * values are read from the arguments Bundle in onCreate. The page adapter can only come in through
 * the constructor. The view is inflated and given its data in onCreateView, started in
 * onActivityCreated, resumed in onResume, and stopped in both onStop and onDestroy.
 */
package com.tellevio.android.ticket.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.tellevio.android.adapter.MyPageAdapter;
import com.tellevio.android.view.ProductDetailViewPagerTop;
import com.alsaria.base.app.BaseFragment;

public class ProductDetailViewPageHeadFragment extends BaseFragment {
	private ProductDetailViewPagerTop viewPager;
	private String titleName, star, commentScore, commentCount;
	/**
	 * Used when there are no arguments or the "gravity" key is absent.
	 */
	private int gravity = Gravity.TOP;
	/**
	 * Zero, the default when the key is absent, means the layout's own height is kept.
	 */
	private int height;
	private MyPageAdapter pageAdapter;
	
	public ProductDetailViewPageHeadFragment() {
	}

	/**
	 * The only way to supply the adapter; an instance made with the no-argument constructor passes
	 * null to setData.
	 */
	public ProductDetailViewPageHeadFragment(MyPageAdapter pageAdapter) {
		this.pageAdapter = pageAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		if (data != null) {
			titleName = data.getString("titleName");
			star = data.getString("star");
			commentScore = data.getString("commentScore");
			// The field is filled from the key "countComment", not "commentCount".
			commentCount = data.getString("countComment");
			gravity = data.getInt("gravity", Gravity.TOP);
			height = data.getInt("height");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		viewPager = (ProductDetailViewPagerTop)inflater.inflate(R.layout.product_detail_viewpager_layout, container, false);
		viewPager.setData(pageAdapter, titleName, star, commentScore, commentCount, gravity);
		viewPager.setActivity(getActivity());
		if (height != 0) {
			viewPager.setHeight(height);
		}
		return viewPager;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init runs only after the view has been given its data and activity in onCreateView.
		viewPager.init();
	}

	@Override
	public void onResume() {
		super.onResume();
		viewPager.resume();
	}

	@Override
	public void onStop() {
		super.onStop();
		viewPager.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		viewPager.stop();
	}

}
