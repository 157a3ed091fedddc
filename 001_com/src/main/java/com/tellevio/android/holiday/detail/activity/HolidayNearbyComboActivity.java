/*
 * Lists hotel package combos for a product. onCreate logs a page view, sets up the title bar and
 * views, reads productId from the intent's "bundle" extra, then requests
 * HOLIDAY_HOTEL_COMB_GOODS_INFO through the loading layout. On success the JSON is parsed, and any
 * combos are shown through HolidayNearbyComboAdapter, which also receives the whole incoming
 * bundle. On failure the list is hidden.
 */
package com.tellevio.android.holiday.detail.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.adapter.HolidayNearbyComboAdapter;
import com.tellevio.android.holiday.model.HolidayNearbyComboModel;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.tellevio.android.Utils.JsonUtil;

public class HolidayNearbyComboActivity extends LvmmBaseActivity {

	private TopBarHelper titleBar;
	private ListView comboList;
	private LoadingLayout1 loadingLayout;
	/**
	 * Kept whole because renderCombo hands it to the adapter.
	 */
	private Bundle bundle;
	private String productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_combo);
		EventTracker.trackWithParams(this, CmViews.NEARBYHOTELPACKAGE_PAV761,null,null,"OtherPath");
		initTitleBar();
		initViews();
		readBundle();
		requestComboGoods();
	}
	
	private void initTitleBar() {
		titleBar = new TopBarHelper(this, true);
		titleBar.getTitleView().setText("");
		titleBar.setup();
		// The right title bar view is hidden but still takes its space, because INVISIBLE does not
		// remove it from the layout as GONE would.
		titleBar.getRightView().setVisibility(View.INVISIBLE);
	}

	private void initViews() {
		loadingLayout = (LoadingLayout1)findViewById(R.id.load_view);
		comboList = (ListView)findViewById(R.id.combo_expand_list);
	}
	
	private void readBundle(){
		bundle = this.getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			finish();
		} else {
			productId = bundle.getString("productId");
		}
	}
	
	private void requestComboGoods() {
		RequestParams parms = new RequestParams();
		parms.put("productId", productId);
		loadingLayout.load(ApiPaths.RequestType.HOLIDAY_HOTEL_COMB_GOODS_INFO, parms,
				new LoadingLayout1.OnLoadingFinish() {
					
					@Override
					public void onFailed() {
						comboList.setVisibility(View.GONE);
					}
					
					@Override
					public void onDataLoadFinish(String dataSource) {
						renderCombo(dataSource);
					}
				});
	}
	
	final void renderCombo(String data) {
		HolidayNearbyComboModel model= JsonUtil.fromJson(data, HolidayNearbyComboModel.class);
		
		// With no combos the list is left without an adapter.
		if (CollectionUtils.isNotEmpty(model.getData())) {// 有套餐
			comboList.setAdapter(new HolidayNearbyComboAdapter(this, model.getData(), bundle));
		} 
	}

}
