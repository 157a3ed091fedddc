/*
 * Hosts a product-detail pager header. onCreate reads the title, star, score, comment count,
 * gravity and height from the arguments. onCreateView inflates the pager and passes those values,
 * with the adapter, to setup. The later lifecycle callbacks forward to the pager's init, resume
 * and stop.
 */
package com.alsaria.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.base.R;
import com.alsaria.base.adapter.MyPageAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.productDetail.ProductDetailViewPagerTop;

public class ProductDetailViewPageHeadFragment extends LvmmBaseFragment {
	private String titleName;
	private String star;
	private String commentScore;
	private String countComment;
	private ProductDetailViewPagerTop viewPager;
	/**
	 * 48 is Gravity.TOP. It stays the default when the arguments carry no gravity.
	 */
	private int gravity = 48;
	private MyPageAdapter adapter;
	/**
	 * Zero is the default when the arguments have no height, and it keeps the layout's own height.
	 */
	private int height;

	public ProductDetailViewPageHeadFragment() {
		if (ClassVerifier.a) {
		}
		adapter = new MyPageAdapter();
	}

	/**
	 * The pages are set only through this constructor; the no-argument constructor, which the
	 * system uses to recreate the fragment, leaves the pager empty until the host replaces it.
	 */
	public ProductDetailViewPageHeadFragment(final MyPageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			this.titleName = args.getString("titleName");
			this.star = args.getString("star");
			this.commentScore = args.getString("commentScore");
			this.countComment = args.getString("countComment");
			this.gravity = args.getInt("gravity", 48);
			this.height = args.getInt("height");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container, Bundle savedInstanceState) {
		viewPager = (ProductDetailViewPagerTop) inflater.inflate(
				R.layout.product_detail_viewpager_layout, container, false);
		viewPager.setup(adapter, titleName, star, commentScore, countComment,
				gravity);
		viewPager.bindActivity(getActivity());
		if (height != 0) {
			viewPager.setHeight(height);
		}
		return viewPager;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so by now the pager already has its adapter and is bound
		// to the activity.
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
		// On a normal teardown onStop has already run, so the pager receives stop twice.
		viewPager.stop();
	}
}
