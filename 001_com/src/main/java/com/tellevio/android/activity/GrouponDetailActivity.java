/*
 * Loads one group-buy product by the id passed in the intent and builds its detail screen from the
 * response. onCreate starts the request through LoadingLayout with this activity as callback, and
 * requestFinished, matched by method name, parses the result into pageInfo. On success it fills an
 * image pager header from the product's pictures and picks the content fragment by the
 * "productType" extra; products reported as offline close the activity with a toast.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.M;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.adapter.TicketDetailViewPageAdapter;
import com.tellevio.android.fragment.GrouponDetailFragment;
import com.tellevio.android.fragment.GrouponDetailTicketFragment;
import com.tellevio.android.fragment.TicketDeatilViewPageContentFragment;
import com.tellevio.android.fragment.TicketDetailViewPageHeadFragment;
import com.tellevio.android.model.GouponPageInfo;
import com.tellevio.android.model.GouponPageInfo.GouponInfo;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class GrouponDetailActivity extends BaseFragMentActivity {
	private ActionBarView actionBar;
	private String productId;
	private String productType;
	private LoadingLayout loadingLayout;
	private GouponPageInfo pageInfo;
	private GouponInfo grouponInfo;
	/**
	 * Both content fragments are built eagerly; only the one matching productType is ever placed
	 * in the container.
	 */
	private GrouponDetailFragment detailFragment = new GrouponDetailFragment();
	private GrouponDetailTicketFragment ticketFragment = new GrouponDetailTicketFragment();
	private TicketDetailViewPageAdapter pagerAdapter;
	private TicketDetailViewPageHeadFragment headFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grouponfragment_detail_layout);
		actionBar = new ActionBarView(this, true);
		actionBar.init();
		actionBar.getTitleView().setText("团购详情");
		pageDataCache = ((LvmmApplication) getApplication()).pageDataCache;
		productId = getIntent().getStringExtra("productId");
		productType = getIntent().getStringExtra("productType");

		// findview
		loadingLayout = (LoadingLayout) findViewById(R.id.loadingLL);
		// A missing or blank id, such as "  ", sends no request.
		if (null != productId && productId.trim().length() > 0) {
			// For productId "123" the parameter string is "&productId=123".
			String url = "&productId=" + productId;
			loadingLayout.loadData(null, "api.com.product.getGroupOnDetail", 0, url, this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		M.e(this, "D006");
	}

	public void requestFailure(Throwable error, String msg) {
		error.printStackTrace();
	}

	public void requestFinished(String objectStr, String method) {
		// Only the detail request is handled here; any other method name is ignored.
		if (method.equals("api.com.product.getGroupOnDetail")) {
			pageInfo = GouponPageInfo.parseFromJson(objectStr);
			// "1" marks success; any other code shows the server's message and keeps the activity
			// open.
			if (pageInfo.code.equals("1")) {
				grouponInfo = pageInfo.goupon;
				// 判断产品是否下线
				if (grouponInfo == null) {
					Utils.showToast(this, R.drawable.ic_msg_warn, "该产品已下线", 0);
					finish();
				} else if (grouponInfo.productId == null) {
					Utils.showToast(this, R.drawable.ic_msg_warn, "该产品已下线", 0);
					finish();
				} else {
					pagerAdapter = new TicketDetailViewPageAdapter(getSupportFragmentManager());
					List<Fragment> viewPageFragment = new ArrayList<Fragment>();
					// One pager page per picture path, in the order the response lists them.
					for (String path : grouponInfo.pictures) {
						S.p("GrouponDetailActivity requestFinished  path:" + path);
						TicketDeatilViewPageContentFragment fragment = new TicketDeatilViewPageContentFragment(path, true);
						viewPageFragment.add(fragment);
					}

					pagerAdapter.setFragments(viewPageFragment);
					String tag = "";
					headFragment = new TicketDetailViewPageHeadFragment(pagerAdapter, tag);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.headLayout, headFragment);
					// Arguments are set before commit, while the fragment is not yet attached,
					// which is the only time setArguments is accepted.
					if (!StringUtils.equalsNullOrEmpty(productType)) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", pageInfo);
						// A productType other than ROUTE or TICKET leaves contentLayout unchanged,
						// so only the header is shown.
						if (productType.equals("ROUTE")) {
							transaction.replace(R.id.contentLayout, detailFragment);
							transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
							detailFragment.setArguments(bundle);
						} else if (productType.equals("TICKET")) {
							transaction.replace(R.id.contentLayout, ticketFragment);
							transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
							ticketFragment.setArguments(bundle);
						}
					} else {
						// With no productType the activity finishes, but the header transaction
						// below is still committed.
						finish();
					}

					transaction.commit();
					loadingLayout.hideLoading();
				}
			} else {
				Utils.showToast(this, R.drawable.ic_msg_error, pageInfo.message, 1);
			}

		}
	}

}
