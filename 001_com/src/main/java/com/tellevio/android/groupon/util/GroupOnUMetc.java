/*
 * Records analytics events for the detail page of a sale item. trackButtonClick maps a UI action
 * string to an event id chosen by product kind, checking ticket, then route, then ship through
 * RequestSignUtil. trackProductView records a product view and posts a refer statistic. Both read
 * the productType, routeBizType, productName and productId fields of the GroupBuyDetail passed in.
 * trackRouteClick is shared by the route buy and date actions to add a Cm record per route
 * business type. Nothing is recorded for a product type or action string that matches no branch.
 */
package com.tellevio.android.groupon.util;

import android.content.Context;
import android.text.TextUtils;

import com.tellevio.android.groupon.model.SpecialDetailModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.stat.ReferStatistics;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.RequestSignUtil;
import com.alsaria.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class GroupOnUMetc {
	public GroupOnUMetc() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 团购详情页按产品类型记录点击埋点
	 */
	public static void trackButtonClick(Context context, String action, SpecialDetailModel.GroupBuyDetail detail) {
		// The first matching product kind wins, so a type that several RequestSignUtil checks
		// accept is tracked as a ticket. Action strings are compared exactly and case-sensitively.
		// For example, "tab0" on a ticket records TMH305, while "layout1" on a ticket matches no
		// branch and records nothing, because tickets have no layout actions.
		if (RequestSignUtil.isTicket(detail.productType) ) {
			// 门票
			if (action.equals("tab0")) {
				EventTracker.onEvent(context, EventIdsVo.TMH305);
			} else if (action.equals("tab1")) {
				EventTracker.onEvent(context, EventIdsVo.TMH306);
			} else if (action.equals("tab2")) {
				EventTracker.onEvent(context, EventIdsVo.TMH307);
			} else if (action.equals("tab3")) {
				EventTracker.onEvent(context, EventIdsVo.TMH308);
			} else if (action.equals("buy")) {
				EventTracker.onEvent(context, EventIdsVo.TMH309);
				// Besides the click event, buy adds a Cm record carrying the product name; date
				// below records the same ticket fill-button view under a different event id.
				EventTracker.trackCm(context, CmViews.SPECIALDETAILBASE_FILLBTN_TICKET, new Object[]{detail.productName});
			} else if (action.equals("date")) {
				EventTracker.onEvent(context, EventIdsVo.TMH302);
                EventTracker.trackCm(context, CmViews.SPECIALDETAILBASE_FILLBTN_TICKET, new Object[]{detail.productName});
			} else if (action.equals("k_remind")) {
				EventTracker.onEvent(context, EventIdsVo.TMH519);
			} else if (action.equals("c_remind")) {
				EventTracker.onEvent(context, EventIdsVo.TMH520);
			}
		} else if (RequestSignUtil.isRoute(detail.productType)) {
			// 国内,国外,周边
			if (action.equals("tab0")) {
				EventTracker.onEvent(context, EventIdsVo.TMH403);
			} else if (action.equals("tab1")) {
				EventTracker.onEvent(context, EventIdsVo.TMH521);
			} else if (action.equals("tab2")) {
				EventTracker.onEvent(context, EventIdsVo.TMH404);
			} else if (action.equals("tab3")) {
				EventTracker.onEvent(context, EventIdsVo.TMH405);
			} else if (action.equals("layout1")) {
				EventTracker.onEvent(context, EventIdsVo.TMH407);
			} else if (action.equals("layout2")) {
				EventTracker.onEvent(context, EventIdsVo.TMH408);
			} else if (action.equals("layout3")) {
				EventTracker.onEvent(context, EventIdsVo.TMH409);
			} else if (action.equals("layout4")) {
				EventTracker.onEvent(context, EventIdsVo.TMH410);
			} else if (action.equals("buy")) {
				EventTracker.onEvent(context, EventIdsVo.TMH411);
				// A route purchase adds a Cm record only when routeBizType is one of the three
				// values trackRouteClick knows; any other route type gets the click event alone.
				trackRouteClick(context, detail.routeBizType, detail);
			} else if (action.equals("call")) {
				EventTracker.onEvent(context, EventIdsVo.TMH412);
			} else if (action.equals("share")) {
				EventTracker.onEvent(context, EventIdsVo.TMH413);
			} else if (action.equals("keep")) {
				EventTracker.onEvent(context, EventIdsVo.TMH414);
			} else if (action.equals("date")) {
				EventTracker.onEvent(context, EventIdsVo.TMH402);
                trackRouteClick(context, detail.routeBizType, detail);
			} else if (action.equals("k_remind")) {
				EventTracker.onEvent(context, EventIdsVo.TMH523);
			} else if (action.equals("c_remind")) {
				EventTracker.onEvent(context, EventIdsVo.TMH524);
			}

		} else if (RequestSignUtil.isShip(detail.productType)) {
			// 邮轮
			if(action.equals("tab0")){
				// Ships have no layout3, layout4 or date branch, so those actions record nothing
				// here; buy adds the ship fill-button Cm record.
				EventTracker.onEvent(context, EventIdsVo.TMH502);
			}else if(action.equals("tab1")){
				EventTracker.onEvent(context, EventIdsVo.TMH503);
			}else if(action.equals("tab2")){
				EventTracker.onEvent(context, EventIdsVo.TMH504);
			}else if(action.equals("tab3")){
				EventTracker.onEvent(context, EventIdsVo.TMH505);
			}else if(action.equals("layout1")){
				EventTracker.onEvent(context, EventIdsVo.TMH508);
			}else if(action.equals("layout2")){
				EventTracker.onEvent(context, EventIdsVo.TMH509);
			}else if(action.equals("buy")){
				EventTracker.onEvent(context, EventIdsVo.TMH506);
				EventTracker.trackCm(context, CmViews.SPECIALDETAILBASE_FILLBTN_SHIPS, new Object[]{detail.productName});
			}else if(action.equals("call")){
				EventTracker.onEvent(context, EventIdsVo.TMH507);
			}else if(action.equals("share")){
				EventTracker.onEvent(context, EventIdsVo.TMH510);
			}else if(action.equals("keep")){
				EventTracker.onEvent(context, EventIdsVo.TMH511);
			}else if(action.equals("k_remind")){
				EventTracker.onEvent(context, EventIdsVo.TMH525);
			}else if(action.equals("c_remind")){
				EventTracker.onEvent(context, EventIdsVo.TMH526);
			}
		}
	}

	/**
	 * Picks the fill-button Cm view from routeBizType; TextUtils.equals lets a null routeBizType
	 * match none of the three, so nothing is recorded. The argument is used rather than
	 * detail.routeBizType, though both callers here pass that same field.
	 */
	public static void trackRouteClick(Context context, String routeBizType, SpecialDetailModel.GroupBuyDetail detail) {
		if (TextUtils.equals(routeBizType, "INBOUNDLINE")) { // 国内
            EventTracker.trackCm(context, CmViews.SPECIALDETAILBASE_FILLBTN_INBOUNDLINE, new Object[]{detail.productName});
        } else if (TextUtils.equals(routeBizType, "AROUNDLINE")) { // 周边
            EventTracker.trackCm(context, CmViews.SPECIALDETAILBASE_FILLBTN_AROUNDLINE, new Object[]{detail.productName});
        } else if (TextUtils.equals(routeBizType, "OUTBOUNDLINE")) { // 出境
            EventTracker.trackCm(context, CmViews.SPECIALDETAILBASE_FILLBTN_OUTBOUNDLINE, new Object[]{detail.productName});
        }
	}

	public static void trackProductView(Context context, SpecialDetailModel.GroupBuyDetail detail) {
		// buName falls back to detail.bu when buName is null or empty; bu itself may be empty or
		// null and is passed on as it is.
		String buName = "";
		if (!TextUtils.isEmpty(detail.buName)) {
			buName = detail.buName;
		} else {
			buName = detail.bu;
		}
		LogUtil.log("libraryInit() buStr:" + buName);

		// Each product kind records a product view with productName, sellPriceYuan and buName,
		// then posts a refer under its own access locus code: 17003 for tickets, 17004 for routes
		// and 17005 for ships. Unmatched types record and post nothing.
		if (RequestSignUtil.isTicket(detail.productType)) {
			EventTracker.trackCmProduct(context, CmViews.SPECIALDETAILBASE_PTODUCT_TICKET, detail.productName, detail.sellPriceYuan, null, null, buName, new Object[]{detail.productId});
			postRefer2(context, detail.productId, "17003");
		} else if (RequestSignUtil.isRoute(detail.productType)) {
			if (TextUtils.equals(detail.routeBizType, "INBOUNDLINE")) { // 国内
                EventTracker.trackCmProduct(context, CmViews.SPECIALDETAILBASE_PTODUCT_INBOUNDLINE, detail.productName, detail.sellPriceYuan, null, null, buName, new Object[]{detail.productId});
            } else if (TextUtils.equals(detail.routeBizType, "AROUNDLINE")) { // 周边
                EventTracker.trackCmProduct(context, CmViews.SPECIALDETAILBASE_PTODUCT_AROUNDLINE, detail.productName, detail.sellPriceYuan, null, null, buName, new Object[]{detail.productId});
            } else if (TextUtils.equals(detail.routeBizType, "OUTBOUNDLINE")) { // 出境
                EventTracker.trackCmProduct(context, CmViews.SPECIALDETAILBASE_PTODUCT_OUTBOUNDLINE, detail.productName, detail.sellPriceYuan, null, null, buName, new Object[]{detail.productId});
            } else {
                EventTracker.trackCmProduct(context, CmViews.SPECIALDETAILBASE_PTODUCT_HOLIDAY, detail.productName, detail.sellPriceYuan, null, null, buName, new Object[]{detail.productId});
            }
			postRefer2(context, detail.productId, "17004");
		} else if (RequestSignUtil.isShip(detail.productType)) {
			EventTracker.trackCmProduct(context, CmViews.SPECIALDETAILBASE_PTODUCT_SHIPS, detail.productName, detail.sellPriceYuan, null, null, buName, new Object[]{detail.productId});
			postRefer2(context, detail.productId, "17005");
		}
	}

	/**
	 * Posts a ReferStatistics entry whose only parameter is productId, keyed by the caller's
	 * access locus code.
	 */
	private static void postRefer2(Context context, String productId, String accessLocus) {
		LogUtil.log("postRefer() productId:" + productId + ",,accessLocus:" + accessLocus);
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", productId);
		ReferStatistics.post(context, accessLocus, params);
	}
}
