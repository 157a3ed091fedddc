/*
 * Tests whether a category id equals the route-group category key.
 */
package com.alsaria.route.detail.base;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;

public class HolidayCategoryUtils {

    public static boolean isRouteGroup(long categoryId) {
        return EnumCategoryCodeType.category_route_group.getKey().equals(categoryId);
    }

}
