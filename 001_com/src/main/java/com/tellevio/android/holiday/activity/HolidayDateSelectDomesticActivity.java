/*
 * Hosts HolidayDateSelectFragment for date selection after adjusting the intent's bundle, which
 * becomes the fragment's arguments. readArguments rewrites the route type for one case, resets the
 * shared check-in date in HolidayDateCache.dateInfo, and keeps the route values. trackPageEvent
 * uses those values to send an enter event on each resume and a leave event on each pause.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayDateSelectFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.constant.QueryType;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 选择日期 国内游
 */
public class HolidayDateSelectDomesticActivity extends LvmmBaseActivity {
    private HolidayDateSelectFragment fragment;
    private Bundle bundle;
    private String routeType;
    private String realRouteType;
    private String fromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_container);

        // Runs before the fragment is created so the fragment gets the rewritten bundle.
        readArguments();

        fragment = new HolidayDateSelectFragment();
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    private void readArguments() {
        Intent intent = getIntent();
        bundle = intent.getBundleExtra("bundle");
        if (null == bundle) {
            // A missing bundle ends the activity; routeType stays null, which makes trackPageEvent
            // skip both events.
            finish();
            return;
        }

        routeType = bundle.getString("routeType");
        int bizCategoryId = bundle.getInt("bizCategoryId");
        // For a local tour in the local-route category, routeType becomes AROUNDLINE and
        // realRouteType OUTBOUNDLINE, written into the bundle as well so the fragment reads the
        // same pair.
        if(RouteTypeChecker.isLocalTour(routeType) && bizCategoryId == EnumCategoryCodeType.category_route_local.getKey()) {
            routeType = QueryType.RouteType.AROUNDLINE.getCode();
            bundle.putString("routeType", QueryType.RouteType.AROUNDLINE.getCode());
            bundle.putString("realRouteType", QueryType.RouteType.OUTBOUNDLINE.getCode());
        }
        realRouteType = bundle.getString("realRouteType");
        fromPage = bundle.getString("from");

        // An empty or absent date clears the cached check-in date rather than leaving an older
        // one.
        if (!StringUtils.isEmpty(bundle.getString("date"))) {
            HolidayDateCache.dateInfo.setCheckIndate(bundle.getString("date"));
        } else {
            HolidayDateCache.dateInfo.setCheckIndate(null);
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
     * 统计事件
     * @param eventType 0:进入页面埋点  1:离开页面埋点
     */
    private void trackPageEvent(int eventType) {
        // Events go out whenever routeType is non-empty; fromPage is not consulted here. The first
        // matching type check picks the code, a group tour uses realRouteType to choose between
        // two codes, and an unmatched type sends nothing.
        if(!TextUtils.isEmpty(routeType)) {
            String code = "";
            if(RouteTypeChecker.isAroundTour(routeType)) {
                code = "GN050";
            } else if(RouteTypeChecker.isLocalTour(routeType)) {
                code = "CJY050";
            } else if(RouteTypeChecker.isGroupTour(routeType)) {
                if(RouteTypeChecker.isLocalTour(realRouteType)) {
                    code = "CJY050";
                } else {
                    code = "ZBY050";
                }
            }
            if(!TextUtils.isEmpty(code)) {
                if(eventType == 0) {
                    StatisticsUtil.onPageResume(this, code);
                } else {
                    StatisticsUtil.onPagePause(this, code);
                }
            }
        }
    }
}
