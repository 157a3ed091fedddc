/*
 * Stateless static helpers for the hotel screens: starting order payment, distance between
 * coordinates, reading dash-separated numbers, sizing dialogs, measuring usable height, checking
 * names, building the traveller form spec and grouping phone and ID digits. buildTravellerRequired
 * holds the real logic, turning one per-traveller flag set from HotelClientCheckPersonFlagModel
 * into a TraverRequired with an ordered list of document types.
 */
package com.alsaria.hotel.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.alsaria.android.foundation.bean.TraverRequired;
import com.alsaria.android.foundation.bean.TraverRequired.Card;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.hotel.bean.HotelClientCheckPersonFlagModel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotelUtil {

    /**
     * Opens the payment screen through SchemaRouter with the order id in a bundle, then finishes
     * the calling activity so that going back skips it.
     */
    public static void openBookOrderPay(Activity activity, String orderId, String type) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        // Any type other than from_h5hotel, null included, is sent as hotelcardpay.
        bundle.putString("from", "from_h5hotel".equals(type) ? "from_h5hotel" : "hotelcardpay");
        bundle.putString("GuaranteeCardPay", "GuaranteeCardPay");
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(activity, "orderpay/BookOrderPayVSTActivity", intent);
        //把当前Activity finish()掉
        activity.finish();
    }

    /**
     * Haversine formula on a sphere of radius 6378137 m, with degrees converted to radians and the
     * result in metres rounded to four decimals; points one degree of latitude apart give about
     * 111319.4908.
     */
    public static double calculateDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        double radianLat1 = latitude1 * Math.PI / 180;
        double radianLat2 = latitude2 * Math.PI / 180;
        double difference1 = radianLat1 - radianLat2;
        double difference2 = (longitude1 - longitude2) * Math.PI / 180;
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(difference1 / 2), 2) +
                Math.cos(radianLat1) * Math.cos(radianLat2) * Math.pow(Math.sin(difference2 / 2), 2)));
        distance = distance * 6378137.0;// 取WGS84标准参考椭球中的地球长半径(单位:m)

        return Math.round(distance * 10000) / 10000.0;
    }

    /**
     * 解析以“-”分隔的字符串中的第一段数字
     */
    public static int parseFirstSegment(String input) {
        // split never returns fewer than one element, so only null or empty input gives 0 here;
        // "12-3-4" gives 12, and a non-numeric segment throws NumberFormatException.
        if (TextUtils.isEmpty(input) || input.split("-").length < 1)
            return 0;
        return Integer.parseInt(input.split("-")[0]);
    }

    public static int parseSecondSegment(String input) {
        if (TextUtils.isEmpty(input) || input.split("-").length < 2)
            return 0;
        return Integer.parseInt(input.split("-")[1]);
    }

    /**
     * "12-3-4" gives 4, but "12-3" gives 0, and so does "12-3-", because split drops trailing
     * empty segments.
     */
    public static int parseThirdSegment(String input) {
        if (TextUtils.isEmpty(input) || input.split("-").length < 3)
            return 0;
        return Integer.parseInt(input.split("-")[2]);
    }

    /**
     * Sets the dialog width to ratio times the display width in pixels, e.g. 0.5 on a 1080-pixel
     * display gives 540; the height is left unchanged.
     */
    public static void setDialogWidthRatio(Dialog mDialog, double ratio, Activity activity) {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = activity.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        d.getSize(outSize);
        lp.width = (int) (ratio * outSize.x);
        window.setAttributes(lp);
    }

    /**
     * 获得可用内容展示区域高度
     */
    public static int getAvailableContentHeight(Context context) {
        // Screen height minus the top of the visible frame, minus the navigation bar height when
        // there is one, e.g. 1920 − 72 − 144 = 1704 pixels.
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(context);
        int availableContentHeight = metrics.heightPixels - DisplayUtils.getVisibleDisplayFrame(context).top - (DisplayUtils.hasNavigationBar() ? DisplayUtils.getNavigationBarHeight(context) : 0);
        return availableContentHeight;
    }

    /**
     * Accepts only letters and characters in U+4E00 to U+9FA5 and needs at least one of the
     * latter, so "王a" passes while "Tom", the empty string and names with spaces or digits fail;
     * null throws.
     */
    public static boolean isValidChineseName(String userName) {
        String regex = "^[a-zA-Z\\u4E00-\\u9FA5]*[\\u4e00-\\u9fa5][a-zA-Z\\u4E00-\\u9FA5]*$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(userName);
        return m.matches();
    }

    /**
     * 根据入住人标识判断需要填写哪些字段
     */
    public static TraverRequired buildTravellerRequired(HotelClientCheckPersonFlagModel.HotelClientCheckPersonFlag.HotelClientCheckPersonFlagTravellers checkPersonFlag, String productCode) {
        TraverRequired required = new TraverRequired();
        // A null flag set returns a freshly built TraverRequired without setting any field here.
        if (checkPersonFlag == null) {
            return required;
        }

        required.isCustom = true; //是否是自定义一张表
        required.isShowName = checkPersonFlag.isFullNameFlag();
        required.isShowFirstName = checkPersonFlag.isFirstNameFlag();
        required.isShowLastName = checkPersonFlag.isLastNameFlag();
        required.isShowMobile = checkPersonFlag.isMobileFlag();
        required.isShowEmail = checkPersonFlag.isEmailFlag();
        required.cardTypes = new ArrayList<>();

        // 与传入证件类型相同的证件排在最前
        if ("ID_CARD".equals(productCode) && checkPersonFlag.isIdFlag()) { // 身份证
            // With productCode HUZHAO and both the passport and ID flags on, the list comes out as
            // HUZHAO, ID_CARD.
            required.cardTypes.add(new Card("ID_CARD", "身份证"));
        } else if ("HUZHAO".equals(productCode) && checkPersonFlag.isPassportFlag()) { // 护照
            required.cardTypes.add(new Card("HUZHAO", "护照"));
        } else if ("GANGAO".equals(productCode) && checkPersonFlag.isPassFlag()) { // 港澳通行证
            required.cardTypes.add(new Card("GANGAO", "港澳通行证"));
        } else if ("TAIBAO".equals(productCode) && checkPersonFlag.isTwPassFlag()) { //台湾通行证
            required.cardTypes.add(new Card("TAIBAO", "台湾通行证"));
        }

        // The productCode checks stop the front-placed type from being added again, so each
        // enabled type appears exactly once and the rest follow in the order ID_CARD, HUZHAO,
        // GANGAO, TAIBAO; a productCode that matches nothing, null included, gives just that
        // order.
        if (checkPersonFlag.isIdFlag() && !"ID_CARD".equals(productCode)) { //身份证
            required.cardTypes.add(new Card("ID_CARD", "身份证"));
        }
        if (checkPersonFlag.isPassportFlag() && !"HUZHAO".equals(productCode)) { //护照
            required.cardTypes.add(new Card("HUZHAO", "护照"));
        }
        if (checkPersonFlag.isPassFlag() && !"GANGAO".equals(productCode)) { //港澳通行证
            required.cardTypes.add(new Card("GANGAO", "港澳通行证"));
        }
        if (checkPersonFlag.isTwPassFlag() && !"TAIBAO".equals(productCode)) { //台湾通行证
            required.cardTypes.add(new Card("TAIBAO", "台湾通行证"));
        }

        // The document field is shown only when at least one document type was added.
        required.isShowCard = required.cardTypes.isEmpty() ? false : true;

        return required;
    }

    public static String formatMobileNumber(String mobileNumber) {
        // Only input of exactly 11 characters is grouped 3-4-4, e.g. "12345678901" becomes "123
        // 4567 8901"; anything else, null included, is returned as is.
        if (TextUtils.isEmpty(mobileNumber) || mobileNumber.length() != 11) return mobileNumber;
        return mobileNumber.substring(0, 3) + " " + mobileNumber.substring(3, 7) + " " + mobileNumber.substring(7);
    }

    public static String formatIdCardNumber(String idCardNumber) {
        // Only input of exactly 18 characters is grouped 6-8-4, e.g. "123456789012345678" becomes
        // "123456 78901234 5678"; other input is returned unchanged.
        if (TextUtils.isEmpty(idCardNumber) || idCardNumber.length() != 18) return idCardNumber;
        return idCardNumber.substring(0, 6) + " " + idCardNumber.substring(6, 14) + " " + idCardNumber.substring(14);
    }
}
