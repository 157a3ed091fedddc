/*
 * Reads the date-selection parameters from the intent's bundle extra, rewrites the route type for
 * one case, sets the calendar renderer's shared check-in date, and hands the same Bundle to
 * DateSelectFragment. Page statistics are sent on resume and pause only when a route type is set
 * and the fragment treats the source as a holiday one.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tellevio.android.R;
import com.tellevio.android.fragment.DateSelectFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.constant.QueryType;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

public class DateSelectActivity extends LvmmBaseActivity {

	private DateSelectFragment dateFragment;
	private Bundle params;
	private String routeType;
	private String realRouteType;
	private String fromSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);

		// Must run before the fragment is built, because it fills params, which become the
		// fragment's arguments.
		parseArguments();

		dateFragment = new DateSelectFragment();
		dateFragment.setArguments(params);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, dateFragment).commit();
	}

	private void parseArguments() {
		params = getIntent().getBundleExtra("bundle");
		if (params == null) {
			finish();
		} else {
			routeType = params.getString("routeType");

			int bizCategoryId = params.getInt("bizCategoryId");
			// An around-line route in the local route category is rewritten: routeType becomes the
			// AROUNDLINE code both in the field and in the Bundle, and realRouteType is set to the
			// OUTBOUNDLINE code, which is then read back two lines below.
			if (RouteTypeChecker.isAroundLine(routeType)&& bizCategoryId == EnumCategoryCodeType.category_route_local.getKey()) {
				routeType = QueryType.RouteType.AROUNDLINE.getCode();
				params.putString("routeType", QueryType.RouteType.AROUNDLINE.getCode());
				params.putString("realRouteType", QueryType.RouteType.OUTBOUNDLINE.getCode());
			}
			realRouteType = params.getString("realRouteType");
			fromSource = params.getString("from");

			// The check-in date is set through a static call, so it is reset to null when no date
			// is passed, instead of keeping an earlier value.
			if (!StringUtils.isEmpty(params
					.getString("date"))) {
				CalendarRenders.BCalendarRender.setCheckIndate(params.getString("date"));
			}else{
				CalendarRenders.BCalendarRender.setCheckIndate(null);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		trackPageEvent(0);
	}

	@Override
	public void onPause() {
		super.onPause();
		trackPageEvent(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * eventType 0 sends a page resume and any other value a pause. For a long line, the name comes
	 * from realRouteType: CJY050 if that is an around line, otherwise ZBY050. When no route check
	 * matches, the name stays empty and nothing is sent.
	 */
	private void trackPageEvent(int eventType) {
		if (!TextUtils.isEmpty(routeType) && dateFragment.isHolidayFrom(fromSource)) {
			String pageEventName = "";
			if(RouteTypeChecker.isDomesticLine(routeType)) {
				pageEventName = "GN050";
			} else if(RouteTypeChecker.isAroundLine(routeType)) {
				pageEventName = "CJY050";
			} else if(RouteTypeChecker.isLongLine(routeType)) {
				pageEventName = RouteTypeChecker.isAroundLine(realRouteType)?"CJY050":"ZBY050";
			}

			if(!TextUtils.isEmpty(pageEventName)) {
				if(eventType == 0) {
					StatisticsUtil.onPageResume(this,pageEventName);
				} else {
					StatisticsUtil.onPagePause(this,pageEventName);
				}
			}
		}
	}
}
