/*
 * Shows a cruise ship introduction. onCreate reads shipProductId from the launch bundle, sets up
 * the action bar and sends one SHIP_INTRODUCTION request through the loading layout. When
 * requestFinished gets the response for that path, it parses it, builds an image pager header and
 * a ShipCompanyFragment that carries the parsed data, commits both in one transaction and hides
 * the loading view. A response with no data shows an offline toast and closes the screen.
 */
package com.tellevio.android.ship.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.adapter.MyPageAdapter;
import com.tellevio.android.base.http.Urls.UrlEnum;
import com.tellevio.android.ship.fragment.ShipCompanyFragment;
import com.tellevio.android.ship.model.RopShipIntroductionResponse;
import com.tellevio.android.ship.model.RopShipIntroductionResponse.ShipIntroduceDatas;
import com.tellevio.android.ticket.fragment.ProductDetailViewPageHeadFragment;
import com.tellevio.android.ticket.model.ClientImageBaseVo;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout1;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ShipCompanyFramgmentActivity extends BaseFragMentActivity {

	private ShipIntroduceDatas shipData;
	private String shipProductId;
	private MyPageAdapter pageAdapter;
	private Bundle bundle;
	private LoadingLayout1 loadingLayout;
	private Context context;
	ShipCompanyFragment shipFragment = null;
	private String from = "";

	private ActionBarView actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ship_company);
		context = this;
		// Must run before loadIntroduction, which sends shipProductId. The loading layout is also
		// found before the request, because the request goes through it.
		saveCacheKeys();
		loadingLayout = (LoadingLayout1) findViewById(R.id.loadinglayout);
		removeNewCacheEntries();
		// 加载邮轮介绍
		loadIntroduction();
	}

	/**
	 * Finishes the activity when the bundle or its shipProductId is missing or empty. Otherwise it
	 * also keeps from for the ship fragment.
	 */
	private void saveCacheKeys() {

		bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			finish();
		} else {

			shipProductId = bundle.getString("shipProductId");
			if (StringUtils.isEmpty(shipProductId)) {
				finish();
			} else {
				from = bundle.getString("from");
				Logger.debug("ShipCompanyFramgmentActivity shipProductId:" + shipProductId);
			}
		}
	}

	private void removeNewCacheEntries() {
		actionBar = new ActionBarView(ShipCompanyFramgmentActivity.this, true);
		actionBar.getLeftIcon().setOnClickListener(new ActionBarClickListener(this));
		actionBar.getTitleView().setText("邮轮介绍");
		// INVISIBLE hides the first icon but keeps its space in the bar.
		actionBar.getFirstIcon().setVisibility(View.INVISIBLE);
	}

	private ProductDetailViewPageHeadFragment headFragment;
	private RopShipIntroductionResponse introResponse;

	// 加载邮轮介绍
	private void loadIntroduction() {
		RequestParams params = new RequestParams();
		// The same id is sent under both parameter names.
		params.put("productId", shipProductId);
		params.put("shipProductId", shipProductId);
		loadingLayout.sendRequest(UrlEnum.SHIP_INTRODUCTION, params, new IntroductionResponseListener(this));
	}

	public void requestFinished(String response, String urlPath) {
		// Only the SHIP_INTRODUCTION raw path is handled, and responses for other paths are left
		// untouched.
		if (urlPath.equals(UrlEnum.SHIP_INTRODUCTION.getRawPath())) {// 邮轮详情
			Logger.debug("ShipCompanyFramgmentActivity detail :" + response);
			introResponse = JsonUtil.fromJson(response, RopShipIntroductionResponse.class);
			if (introResponse == null || introResponse.data == null) {
				Utils.showToast(context, R.drawable.icon_alert_confirm, "该产品已下线", Toast.LENGTH_SHORT);
				finish();
				return;
			}
			shipData = introResponse.data;
			// When data is present but has no productId, only the toast is shown, the screen stays
			// open and hideLoading is not called.
			if (shipData.productId == null) {
				Utils.showToast(context, R.drawable.icon_alert_confirm, "该产品已下线", Toast.LENGTH_SHORT);
			} else {
				// 处理图片
				pageAdapter = new MyPageAdapter();
				List<ClientImageBaseVo> vosites = shipData.clientImageBaseVos;
				List<String> viewsites = new ArrayList<String>();
				// Each image's compressed picture URL becomes one pager entry, in list order.
				for (int i = 0; i < vosites.size(); i++) {
					viewsites.add(vosites.get(i).getCompressPicUrl());
				}
				pageAdapter.setData(this, viewsites);
				headFragment = new ProductDetailViewPageHeadFragment(pageAdapter);
				Bundle titleBundle = new Bundle();
				titleBundle.putString("titleName", shipData.productName);
				headFragment.setArguments(titleBundle);
				FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.fragment_head, headFragment);

				// 设置邮轮数据
				shipFragment = new ShipCompanyFragment();
				Bundle b = new Bundle();
				b.putSerializable("companydata", shipData);
				b.putString("from", from);
				fragmentTransaction.replace(R.id.fragment_tail, shipFragment);
				// The arguments are set before commit, while the fragment is not yet attached.
				shipFragment.setArguments(b);

				// The header and the ship fragment replace their containers in this single commit.
				fragmentTransaction.commit();
				loadingLayout.hideLoading();
			}

		}

	}
}
