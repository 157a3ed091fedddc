/*
 * Classifies orders by comparing category codes with ORDER_CATEGORY constants, and also holds a
 * few helpers that launch pages and format durations. Each code check calls getCode(), which
 * returns the constant's declared name (for example "CATEGORY_HOTEL"), not the string passed to
 * the enum constructor. The comparison calls equals on the constant side, so a null argument
 * yields false instead of throwing. The paired checks such as isNsAndVisa join two single checks
 * with &&. The navigation helpers build an Intent and hand it to SchemaRouter together with a
 * route string.
 */
package com.alsaria.android.pay.pbc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.MiniProgramLauncher;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.CommonRequestParams;

@SuppressWarnings("BooleanMethodIsAlwaysInverted")
public class OrderTypeChecks {

    public static void share(Context context, String fullURL, String miniProgramId, boolean isShowSessionID) {
        // Starts empty, so when the user is not logged in, appending it leaves fullURL unchanged
        // even if isShowSessionID is true.
        String sessionID = "";
        if (UserManager.isLoggedIn(context)) {
            sessionID = CommonRequestParams.getSessionId(context);
        }
        if (isShowSessionID) {
            fullURL += sessionID;
        }
        MiniProgramLauncher.Companion.getInstance().launchMiniProgram(context, miniProgramId, fullURL);
    }

    /**
     * 秒转时分秒
     */
    public static String formatDuration(int seconds) {
        // Negative input returns the minute-only form "00:00", with no hour part.
        if (seconds < 0) {
            return "00:00";
        }
        int minute = seconds / 60;
        // The test is strictly greater than, so exactly 3600 seconds takes the else branch and
        // yields "60:00", not "01:00:00". Example: 3725 gives hour 1, last 125, minute 2 and
        // second 5, so the result is "01:02:05".
        if (seconds > 3600) {
            //时分秒
            int hour = seconds / 3600;
            int last = seconds - hour * 3600;
            minute = last / 60;
            int second = last % 60;
            String sh = "" + hour;
            // Each part gets a leading zero only when it is below 10. Hours of 100 or more print
            // every digit, so 360000 seconds gives "100:00:00".
            if (hour < 10) {
                sh = "0" + sh;
            }
            String sm = "" + minute;
            if (minute < 10) {
                sm = "0" + sm;
            }
            String ss = "" + second;
            if (second < 10) {
                ss = "0" + ss;
            }
            return sh + ":" + sm + ":" + ss;
        } else {
            //分秒
            int second = seconds % 60;
            StringBuilder sb = new StringBuilder();
            // minute here is seconds / 60, computed above. For example, 125 seconds gives minute 2
            // and second 5, so the result is "02:05".
            if (minute >= 10) {
                sb.append(minute).append(":");
            } else {
                sb.append("0").append(minute).append(":");
            }
            if (second >= 10) {
                sb.append(second);
            } else {
                sb.append("0").append(second);
            }
            return sb.toString();
        }

    }

    /**
     * b must be non-null, because getString is called on it directly.
     */
    public static void openVisaDetail(Context context, Bundle b) {
        String goodsId = b.getString("goodsId");
        // A missing or empty goodsId opens nothing.
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }
        String visaDetail = "https://m.travel.example/visa/visaDetail/{{goodsId}}";
        // Puts the id into the template's placeholder and opens the result in the hybrid web view
        // route under the "url" extra.
        String visaDetailUrl = visaDetail.replace("{{goodsId}}", goodsId);
        Intent intent = new Intent();
        intent.putExtra("url", visaDetailUrl);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    public static void openMainTab(Activity activity, int needTabNum) {
        // Indexes outside 0..4 fall back to 0; for example, 7 and -1 both select tab 0.
        if (needTabNum > 4 || needTabNum < 0) {
            needTabNum = 0;
        }

        Intent intent = new Intent();
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities that sit above an existing instance of
        // the target in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The tab index is passed through the shared static AppState.pageIndex rather than as an
        // Intent extra, and it is written before the route is opened.
        AppState.pageIndex = needTabNum;

        SchemaRouter.openSchemaWithIntent(activity, "app/MainActivity", intent);
    }

    public static boolean isInvoiceFee(String productId) {
        if (ORDER_CATEGORY.INVOICE_FEE.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    /**
     * Both productId and subProductId must equal "CATEGORY_INSURANCE", which is the constant's
     * name and not its "INSURANC" constructor value.
     */
    public static boolean isInsuranceOrder(String productId, String subProductId) {
        if (ORDER_CATEGORY.CATEGORY_INSURANCE.getCode().equals(productId)
                && ORDER_CATEGORY.CATEGORY_INSURANCE.getCode().equals(subProductId)) {
            return true;
        }
        return false;
    }


    /**
     * The parent must be "CATEGORY_LOCAL_PLAY" and the child "CATEGORY_SHOW_TICKET"; the two
     * sibling checks below differ only in the child constant.
     */
    public static boolean isLocalPlayShowTicket(String productId, String subProductId) {
        if (ORDER_CATEGORY.CATEGORY_LOCAL_PLAY.getCode().equals(productId) && ORDER_CATEGORY.CATEGORY_SHOW_TICKET.getCode().equals(subProductId)) {
            return true;
        }
        return false;
    }

    public static boolean isLocalPlayConnects(String productId, String subProductId) {
        if (ORDER_CATEGORY.CATEGORY_LOCAL_PLAY.getCode().equals(productId) && ORDER_CATEGORY.CATEGORY_CONNECTS.getCode().equals(subProductId)) {
            return true;
        }
        return false;
    }

    public static boolean isLocalPlaySport(String productId, String subProductId) {
        if (ORDER_CATEGORY.CATEGORY_LOCAL_PLAY.getCode().equals(productId) && ORDER_CATEGORY.CATEGORY_SPORT.getCode().equals(subProductId)) {
            return true;
        }
        return false;
    }

    /**
     * Compares against lowercase literals, case-sensitively, instead of ORDER_CATEGORY codes, so
     * "GROUPBUY" does not match.
     */
    public static boolean isGroupOrSeckill(String category) {
        return "groupbuy".equals(category) || "seckill".equals(category);
    }

    public static boolean isHotel(String categoryCode) {
        if (ORDER_CATEGORY.CATEGORY_HOTEL.getCode().equals(categoryCode)) {
            return true;
        }
        return false;
    }

    public static boolean isCruise(String categoryCode) {
        if (ORDER_CATEGORY.CATEGORY_CRUISE.getCode().equals(categoryCode)) {
            return true;
        }
        return false;
    }


    /**
     * True only when parentCode is "CATEGORY_TRAFFIC_NS" and childCode is "CATEGORY_CRUISE".
     */
    public static boolean isNsAndCruise(String parentCode, String childCode) {
        if (isNs(parentCode) && isCruise(childCode)) {
            return true;
        }
        return false;
    }


    public static boolean isRoute(String productId) {
        if (ORDER_CATEGORY.CATEGORY_ROUTE.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isInbound(String productId) {
        if (ORDER_CATEGORY.INBOUNDLINE.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isOutbound(String productId) {
        if (ORDER_CATEGORY.OUTBOUNDLINE.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isAround(String productId) {
        if (ORDER_CATEGORY.AROUNDLINE.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isVisa(String productId) {
        if (ORDER_CATEGORY.CATEGORY_VISA.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isNsAndVisa(String parentCode, String childCode) {
        if (isNs(parentCode) && isVisa(childCode)) {
            return true;
        }
        return false;
    }

    public static boolean isTicket(String productId) {
        if (ORDER_CATEGORY.CATEGORY_TICKET.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isSingleTicket(String productId) {
        if (ORDER_CATEGORY.CATEGORY_SINGLE_TICKET.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isOtherTicket(String productId) {
        if (ORDER_CATEGORY.CATEGORY_OTHER_TICKET.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isTrainTraffic(String productId) {
        if (ORDER_CATEGORY.CATEGORY_TRAFFIC_TRAIN.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isFinance(String productId) {
        if (ORDER_CATEGORY.CATEGORY_FINANCE.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isFlight(String productId) {
        if (ORDER_CATEGORY.CATEGORY_TRAFFIC_FLIGHT.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isIntlAeroplane(String productId) {
        if (ORDER_CATEGORY.CATEGORY_TRAFFIC_INTL_AEROPLANE.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isBus(String productId) {
        if (ORDER_CATEGORY.CATEGORY_TRAFFIC_BUS.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isNewRetail(String productId) {
        if (ORDER_CATEGORY.NEWRETAIL.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isCar(String productId) {
        if (ORDER_CATEGORY.CATEGORY_TRAFFIC_CAR.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isVip(String productId) {
        if (ORDER_CATEGORY.CATEGORY_TRAFFIC_VIP.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isPintuan(String productId) {
        if (ORDER_CATEGORY.CATEGORY_PINTUAN.getCode().equals(productId)) {
            return true;
        }
        return false;
    }


    public static boolean isSupercustom(String productId) {
        if (ORDER_CATEGORY.SUPERCUSTOM_ORDER.getCode().equals(productId)) {
            return true;
        }
        return false;
    }


    public static boolean isDrive(String productId) {
        if (ORDER_CATEGORY.CATEGORY_TRAFFIC_DRIVE.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    /**
     * Serves as the parent test in isNsAndCruise and isNsAndVisa, and as one of the categories in
     * the order-detail URL check.
     */
    public static boolean isNs(String productId) {
        if (ORDER_CATEGORY.CATEGORY_TRAFFIC_NS.getCode().equals(productId)) {
            return true;
        }
        return false;
    }


    public static boolean isBizIntention(String productId) {
        if (ORDER_CATEGORY.BIZ_INTENTION.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    public static boolean isWifi(String productId) {
        if (ORDER_CATEGORY.CATEGORY_WIFI.getCode().equals(productId)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the code checks, these four text checks use literal strings and ignore case, so
     * "wifi" and "Wifi" both match.
     */
    public static boolean isWifiText(String orderGuarantee) {
        return !TextUtils.isEmpty(orderGuarantee) && "WIFI".equalsIgnoreCase(orderGuarantee);

    }

    public static boolean isPhoneText(String orderGuarantee) {
        // Upper-cases the input with the default locale and then compares exactly; the isEmpty
        // guard keeps a null from reaching toUpperCase.
        return !TextUtils.isEmpty(orderGuarantee) && "PHONE".equals(orderGuarantee.toUpperCase());
    }

    public static boolean isTicketNotes(String orderGuarantee) {
        return !TextUtils.isEmpty(orderGuarantee) && "TICKETNOTES".equalsIgnoreCase(orderGuarantee);

    }

    public static boolean isHotelNotes(String orderGuarantee) {
        return !TextUtils.isEmpty(orderGuarantee) && "HOTELNOTES".equals(orderGuarantee.toUpperCase());

    }

    /**
     * Requires product "CATEGORY_ROUTE" and subProduct "CATEGORY_ROUTE_AERO_HOTEL".
     */
    public static boolean isRouteAeroHotel(String product, String subProduct) {
        if (ORDER_CATEGORY.CATEGORY_ROUTE.getCode().equals(product)
                && ORDER_CATEGORY.CATEGORY_ROUTE_AERO_HOTEL.getCode().equals(subProduct)) {
            return true;
        }
        return false;
    }
}
