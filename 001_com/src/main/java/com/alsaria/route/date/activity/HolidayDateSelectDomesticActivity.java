/*
 * Opens the domestic date selection. It reads the intent's "bundle" extra and rewrites outbound
 * local tours to the around route type while recording their real type. It also parses a
 * group-holiday client quantity, then passes the same bundle to a HolidayDateSelectFragment. On
 * resume and pause, trackPage picks an event id from the route types; unlike the around activity,
 * it has no from-holiday gate.
 */
package com.alsaria.route.date.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientQuantity;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.ROUTE_TYPE;
import com.alsaria.route.date.fragment.HolidayDateSelectFragment;

/**
 * 日期选择页(国内游)
 */
@Target(path = "/route/HolidayDateSelectDomesticActivity")
public class HolidayDateSelectDomesticActivity extends LvmmBaseActivity {

	private HolidayDateSelectFragment fragment;

	private Bundle bundle;
	private String routeType;// 线路类型
	private String realRouteType;// 真实线路类型
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// 优化布局层级
		getWindow().setBackgroundDrawable(null);
		// Must run before the fragment is created, since it prepares the bundle that the fragment
		// reads as its arguments.
		loadArguments();
		fragment = new HolidayDateSelectFragment();
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
	}

	private void loadArguments() {
		bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			// finish() only schedules the close. onCreate continues and attaches a fragment with
			// null arguments.
			finish();
			return;
		}
		routeType = bundle.getString("routeType");
		int bizCategoryId = bundle.getInt("bizCategoryId");
		// 出境当地游按周边游处理，并保留真实线路类型
		if (HolidayUtils.isOutboundLine(routeType)
				&& bizCategoryId == EnumCategoryCodeType.category_route_local.getKey().longValue()) {
			// Example: an outbound routeType with bizCategoryId equal to the local category key
			// becomes AROUNDLINE here and in the bundle, and OUTBOUNDLINE is kept as
			// realRouteType. A missing bizCategoryId reads as 0.
			routeType = ROUTE_TYPE.AROUNDLINE.getCode();
			bundle.putString("routeType", ROUTE_TYPE.AROUNDLINE.getCode());
			bundle.putString("realRouteType", ROUTE_TYPE.OUTBOUNDLINE.getCode());
		}
		// Taken after the remap, so it reflects the value just written whenever the remap applied.
		realRouteType = bundle.getString("realRouteType");
		from = bundle.getString("from");
		if (TextUtils.equals(from, "from_group_holiday")
				&& bundle.containsKey("clientQuantityFromSpecial")) {
			String clientQuantityStr = bundle.getString("clientQuantityFromSpecial");
			ClientQuantity clientQuantity = JsonUtils.fromJson(clientQuantityStr, ClientQuantity.class);
			bundle.putSerializable("clientQuantity", clientQuantity);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		trackPage(0);
	}

	@Override
	public void onPause() {
		super.onPause();
		trackPage(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void trackPage(int pageState) {
		// Without a route type, no event is chosen.
		if (TextUtils.isEmpty(routeType)) {
			return;
		}
		String eventId = "";
		if (HolidayUtils.isInboundLine(routeType)) {
			eventId = "";
		} else if (HolidayUtils.isOutboundLine(routeType)) {
			eventId = "";
		} else if (HolidayUtils.isAroundLine(routeType)) {
			if (HolidayUtils.isOutboundLine(realRouteType)) {
				eventId = "";
			} else {
				eventId = "";
			}
		}
		if (!TextUtils.isEmpty(eventId)) {
			// onResume passes 0, handled by trackEvent. onPause passes 1, handled by recordEvent.
			if (pageState == 0) {
				com.alsaria.android.foundation.statistic.umeng.Analytics.trackEvent(this, eventId);
			} else {
				com.alsaria.android.foundation.statistic.umeng.Analytics.recordEvent(this, eventId);
			}
		}
	}
}
