/*
 * Maps the special module's page names to their activity classes. Each name is matched exactly,
 * and two detail page names lead to the same SpecialDetailActivity class.
 */
package com.alsaria.special;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.special.activity.SpecialEndProductActivity;
import com.alsaria.special.activity.SpecialLimitBuyActivity;
import com.alsaria.special.activity.SpecialSaleProductListActivity;
import com.alsaria.special.detail.SpecialDetailActivity;
import com.tellevio.android.groupon.activity.SpecialSaleMainActivity;
import com.tellevio.android.groupon.activity.SpecialSaleSecKillActivity;

/**
 * 【专题】类名解析器。
 */
public final class SpecialActivityResolver implements ClassLocator {

    @Override
    public String getName() {
        // This module name is the first segment of routes such as "special/SpecialDetailActivity".
        return "special";// 模块名
    }

    @Override
    public Class<?> resolveClass(final String target) {

        if ("SpecialEndProductActivity".equals(target)) {
            return SpecialEndProductActivity.class;
        }

        if ("SpecialLimitBuyActivity".equals(target)) {
            return SpecialLimitBuyActivity.class;
        }

        if ("SpecialSaleProductListActivity".equals(target)) {
            return SpecialSaleProductListActivity.class;
        }

        // 旧的详情页名也打开详情页: 同样的 productId/suppGoodsId/branchType
        if ("SpecialDetailActivity".equals(target) || "SpecialDetailBaseActivity".equals(target)){
            return SpecialDetailActivity.class;
        }

        if("SpecialSaleSecKillActivity".equals(target)) {
            return SpecialSaleSecKillActivity.class;
        }

        // 特卖会首页
        if ("SpecialSaleMainActivity".equals(target)) {
            return SpecialSaleMainActivity.class;
        }

        // Any name not listed gets null, and so does a null target, because each check calls
        // equals on the literal string.
        return null;
    }
}
