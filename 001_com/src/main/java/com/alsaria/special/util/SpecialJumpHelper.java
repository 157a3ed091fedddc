/*
 * Routes a tap on a sale channel card or flight card to a screen. openChannel checks its cases in
 * order. A non-blank h5Url opens the hybrid web view. For type "NORMAL", the father category name
 * picks a route, ticket or cruise schema route or a detailUrl page. Otherwise, the visa and hotel
 * categories open detailUrl and everything else opens SpecialDetailActivity. openFlight also
 * prefers h5Url, and otherwise opens detailUrl tagged with a from=nativePage parameter.
 */
package com.alsaria.special.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.special.detail.SpecialDetailActivity;
import com.alsaria.special.main.bean.SpecialChannelInfo;
import com.alsaria.special.main.bean.SpecialFlightInfo;

public class SpecialJumpHelper {

    public static void openChannel(Context context, SpecialChannelInfo info, String groupId, String productDestId) {
        // A null info opens nothing.
        if (info == null) return;
        if (!StringUtils.isBlank(info.h5Url)) {
            Intent intent = new Intent();
            intent.putExtra("url", info.h5Url);
            intent.putExtra("isShowActionBar", false);
            SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
            return;
        }
        // A NORMAL item always returns from this block, so a category outside the five listed
        // ("线路", "门票", "邮轮", "签证", "酒店") opens nothing.
        if ("NORMAL".equals(info.type)) {
            if ("线路".equals(info.fatherCategoryName)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtra("bundle", bundle);
                bundle.putString("productId", info.productId);
                bundle.putString("productDestId", productDestId);
                // productDestId is forwarded only on this route branch; the other branches ignore
                // it.
                SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
            } else if ("门票".equals(info.fatherCategoryName)){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("productId", info.productId);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent);
            } else if ("邮轮".equals(info.fatherCategoryName)){
                Intent intent = new Intent();
                // The cruise page is built from a fixed base URL plus productId, not from
                // detailUrl.
                intent.putExtra("url", "http://m.travel.example/youlun/cruise-" + info.productId);
                intent.putExtra("isShowActionBar", false);
                SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
            } else if ("签证".equals(info.fatherCategoryName) || "酒店".equals(info.fatherCategoryName)) {
                HybridNavigator.startActivityWithUrl(context, info.detailUrl, "", false);
            }
            return;
        }

        if ("签证".equals(info.fatherCategoryName) || "酒店".equals(info.fatherCategoryName)) {
            HybridNavigator.startActivityWithUrl(context, info.detailUrl, "", false);
            return;
        }

        // Uses the same "bundle" key and the same productId, suppGoodsId, branchType and groupId
        // fields as the intent AlarmReceiver builds for this activity.
        Intent intent = new Intent(context, SpecialDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("productId", info.productId);
        bundle.putString("suppGoodsId", info.suppGoodsId);
        bundle.putString("branchType", info.branchType);
        bundle.putString("groupId", groupId);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    public static void openFlight(Context context, SpecialFlightInfo info) {
        if (info == null) return;
        if (!StringUtils.isBlank(info.h5Url)) {
            Intent intent = new Intent();
            intent.putExtra("url", info.h5Url);
            intent.putExtra("isShowActionBar", false);
            SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
        } else {
            if (!TextUtils.isEmpty(info.detailUrl)){
                // Example: "a/b?x=1" becomes "a/b?x=1&from=nativePage", while "a/b" becomes
                // "a/b?from=nativePage". An empty detailUrl opens nothing.
                if(info.detailUrl.contains("?")){
                    HybridNavigator.startActivityWithUrl(context, info.detailUrl + "&from=nativePage", "", false);
                }else{
                    HybridNavigator.startActivityWithUrl(context, info.detailUrl +"?from=nativePage", "", false);
                }
            }
        }
    }
}
