/*
 * Maps a category name to a constant whose intent2Detail opens the detail screen for a related
 * link. Hotel opens the link's wapUrl in a hybrid web view, and cruise opens a web page built from
 * productId. Ticket and route share the three-argument helper, each with its own schema, and the
 * other constant does nothing.
 */
package com.alsaria.comment.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.comment.pbc.bean.RecommentData;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;

public enum RecommentCategoryCode {
    CATEGORY_HOTEL("酒店") {
        @Override
        public void intent2Detail(Context context, RecommentData.RelatedLink relatedLink) {
            if (!TextUtils.isEmpty(relatedLink.wapUrl) && relatedLink.saleFlag) {
                HybridNavigator.startActivityWithUrl(context, relatedLink.wapUrl, relatedLink.productName, false);
            }
        }
    },
    CATEGORY_CRUISE("邮轮") {
        @Override
        public void intent2Detail(Context context, RecommentData.RelatedLink relatedLink) {
            // Unlike the other constants, this one opens without checking saleFlag or productId.
            Intent intent = new Intent();
            intent.putExtra("url", "http://m.travel.example/youlun/cruise-" + relatedLink.productId);
            intent.putExtra("isShowActionBar", false);
            SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
        }
    },
    CATEGORY_TICKET("门票") {
        @Override
        public void intent2Detail(Context context, RecommentData.RelatedLink relatedLink) {
            intent2Detail(context, relatedLink, "ticket/TicketDetailActivity");
        }
    },
    CATEGORY_ROUTE("线路") {
        @Override
        public void intent2Detail(Context context, RecommentData.RelatedLink relatedLink) {
            intent2Detail(context, relatedLink, "route/HolidayDetailActivity");
        }
    },
    CATEGORY_OTHER("未知") {
        @Override
        public void intent2Detail(Context context, RecommentData.RelatedLink relatedLink) {

        }
    };

    /**
     * The title argument is not stored, so no constant exposes the Chinese labels.
     */
    RecommentCategoryCode(String title) {
    }

    /**
     * valueOf matches exact constant names, so the input must look like "CATEGORY_HOTEL", not the
     * Chinese label. An unknown name or null throws, which is caught and leaves CATEGORY_OTHER.
     */
    public static RecommentCategoryCode getCategoryCode(String category) {
        RecommentCategoryCode recommentCategoryCode = CATEGORY_OTHER;
        try {
            recommentCategoryCode = RecommentCategoryCode.valueOf(category);
        } catch (Exception e) {
        }

        return recommentCategoryCode;
    }

    public void intent2Detail(Context context, RecommentData.RelatedLink relatedLink, String schema) {
        // Nothing opens unless the link has a productId and is on sale.
        if (TextUtils.isEmpty(relatedLink.productId) || !relatedLink.saleFlag) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra("bundle", bundle);
        bundle.putString("productId", relatedLink.productId);
        // Only sellType "normal" uses the caller's schema. Any other value, null included, goes to
        // the special detail screen and adds branchType to the bundle.
        if ("normal".equals(relatedLink.sellType)) {
            SchemaRouter.openSchemaWithIntent(context, schema, intent);
        } else {
            bundle.putString("branchType", relatedLink.branchType);
            SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);
        }
    }

    /**
     * Each constant supplies its own navigation for a related link.
     */
    public abstract void intent2Detail(Context context, RecommentData.RelatedLink relatedLink);

}
