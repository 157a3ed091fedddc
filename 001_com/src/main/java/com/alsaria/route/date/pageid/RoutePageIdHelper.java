/*
 * Adds a "req_page_id" parameter to a request and returns the same params. The value is chosen
 * from the route type, category id and subcategory id. Outbound lines test five conditions in
 * order and other lines test two. The first match wins, and no match leaves the initial empty
 * string.
 */
package com.alsaria.route.date.pageid;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.common.HolidayUtils;

public class RoutePageIdHelper {
	public static HttpRequestParams putPageId(HttpRequestParams params, String routeType, long categoryId,
			long subCategoryId) {
		String pageId = "";
		if (HolidayUtils.isOutboundLine(routeType)) {
			// Subcategory is tested before category, so a wine-scenery subcategory wins even when
			// categoryId matches category_route_hotelcomb. Callers pass 0 for a missing
			// subcategory.
			if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategoryId)) {
				pageId = "1502";
			} else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
				pageId = "1702";
			} else if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)) {
				pageId = "2002";
			} else if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
				pageId = "2302";
			} else if (EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategoryId)
					|| EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategoryId)) {
				pageId = "2202";
			}
		} else {
			if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategoryId)) {
				pageId = "1402";
			} else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
				pageId = "1603";
			}
		}

		params.addParam("req_page_id", pageId);
		return params;
	}
}
