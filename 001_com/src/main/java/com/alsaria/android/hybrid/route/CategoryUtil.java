package com.alsaria.android.hybrid.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * The web container's category checks (order category codes as the H5 pages send them) and its
 * ways out: a url in a new web page, or back to a tab of the main screen.
 */
public class CategoryUtil {

    private static boolean is(String categoryCode, String... codes) {
        if (StringUtils.isEmpty(categoryCode)) {
            return false;
        }
        for (String code : codes) {
            if (code.equals(categoryCode)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTrainCategory(String categoryCode) {
        return is(categoryCode, "TRAIN");
    }

    public static boolean isFlightCategory(String categoryCode) {
        return is(categoryCode, "FLIGHT");
    }

    public static boolean isBusCategory(String categoryCode) {
        return is(categoryCode, "BUS");
    }

    public static boolean isCarCategory(String categoryCode) {
        return is(categoryCode, "CAR");
    }

    public static boolean isVipCategory(String categoryCode) {
        return is(categoryCode, "VIP");
    }

    public static boolean isTrafficPackageCategory(String categoryCode) {
        return is(categoryCode, "TRAFFIC_PACKAGE");
    }

    /** International flights and self-drive. */
    public static boolean isOtherTrafficCategory(String categoryCode) {
        return is(categoryCode, "INTL_AEROPLANE", "DRIVE");
    }

    /** Categories whose order detail is a web page. */
    public static boolean isH5DetailCategory(String categoryCode) {
        return is(categoryCode, "FINANCE");
    }

    public static boolean isH5OrderCategory(String categoryCode) {
        return is(categoryCode, "SUPERCUSTOM");
    }

    public static boolean isGroupBuyCategory(String categoryCode) {
        return is(categoryCode, "PINTUAN");
    }

    public static boolean isHotelCategory(String categoryCode) {
        return is(categoryCode, "HOTEL");
    }

    public static boolean isNewRetailCategory(String categoryCode) {
        return is(categoryCode, "NEWRETAIL");
    }

    public static boolean isShipType(String type) {
        return is(type, "SHIP", "CRUISE");
    }

    public static void openUrl(Context context, String url, String title) {
        openUrl(context, url, title, true);
    }

    /** Opens the url in a new web page; nothing opens without a url. */
    public static void openUrl(Context context, String url, String title, boolean showActionBar) {
        if (context == null || StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowActionBar", showActionBar);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    /** Back to the main screen on the tab of the index (0 to 4; another value gives 0). */
    public static void backToMain(Context context, int tabIndex) {
        AppState.pageIndex = tabIndex < 0 || tabIndex > 4 ? 0 : tabIndex;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SchemaRouter.openSchemaWithIntent(context, "app/MainActivity", intent);
    }

    public static void backToIndex(Activity activity, int tabIndex) {
        backToMain(activity, tabIndex);
        activity.finish();
    }

    public static void openHome(Context context, int tabIndex) {
        backToMain(context, tabIndex);
    }

    public static void switchMainTab(Activity activity, int tabIndex) {
        backToMain(activity, tabIndex);
    }

    public static String getIpAddress() {
        return StringUtils.getIpAddress();
    }
}
