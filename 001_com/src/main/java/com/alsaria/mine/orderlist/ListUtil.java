/*
 * Helpers that show an order's type in the order list: a check for transport order types, a table
 * of route subtypes with their labels and icons, and bindTypeView, which fills one icon and one
 * label. bindTypeView chooses among three sources. WiFi/phone orders use a switch on the product
 * subtype, other order types use the ListTypeEnum lookups, and an empty order type uses the
 * top-level type name. The ListTypeEnum lookups in turn call RouteEnum for route orders.
 */
package com.alsaria.mine.orderlist;

import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.mine.R;

public class ListUtil {

    /**
     * Compared case-insensitively; alongside the traffic types the set also holds FINANCE and
     * DRIVE.
     */
    private static String[] transportTypes = new String[]{"FLIGHT", "TRAIN", "IFLIGHT", "BUS", "CAR", "VIP", "FINANCE", "DRIVE"};

    /**
     * 是否是交通类型
     */
    public static boolean isTransportType(String orderType) {
        // Null or empty input gives false; OrderListActivity uses this check before letting
        // ORDERTYPE stand in for a query type.
        if (StringUtils.isEmpty(orderType)) {
            return false;
        }
        for (String value : transportTypes) {
            if (value.equalsIgnoreCase(orderType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a route subtype identification code (childCode) to a label and an icon; the code is
     * matched exactly, and the first constant with that code wins.
     */
    public enum RouteEnum {

        GROUP("CATEGORY_ROUTE_GROUP", "跟团游", R.drawable.orderlist_route_group),
        LOCAL("CATEGORY_ROUTE_LOCAL", "当地游", R.drawable.orderlist_route_local),
        HOTEL_COMB("CATEGORY_ROUTE_HOTELCOMB", "酒店套餐", R.drawable.orderlist_route_hotel_comb),
        FREEDOM("CATEGORY_ROUTE_FREEDOM", "自由行", R.drawable.orderlist_route_free),
        CRUISE("CATEGORY_CRUISE", "邮轮", R.drawable.orderlist_cruise),
        /**
         * Keyed by CATEGORY_WIFI, this constant shows the generic route label and icon unless
         * prodSubType selects one in the lookups below.
         */
        TICKETNOTES("CATEGORY_WIFI", "度假", R.drawable.orderlist_route_default);

        private String childCode;
        private String chiName;
        private int drawableId;

        public String getChildCode() {
            return childCode;
        }

        public String getChiName() {
            return chiName;
        }

        public int getDrawableId() {
            return drawableId;
        }

        RouteEnum(String childCode, String chiName, int drawableId) {
            this.childCode = childCode;
            this.chiName = chiName;
            this.drawableId = drawableId;
        }

        /**
         * After a code matches, the OrderTypeChecks tests on prodSubType override the constant's
         * label, checked in order: ticket notes, hotel notes, phone, WiFi. An unmatched code gives
         * "度假" whatever prodSubType is.
         */
        public static String getChiName(String childCode, String prodSubType) {
            for (RouteEnum routeEnum : values()) {
                if (routeEnum.getChildCode().equals(childCode)) {
                    if (OrderTypeChecks.isTicketNotes(prodSubType)) {
                        return "星级美食";
                    } else if (OrderTypeChecks.isHotelNotes(prodSubType)) {
                        return "酒店票券";
                    } else if (OrderTypeChecks.isPhoneText(prodSubType)) {
                        return "电话卡";
                    } else if (OrderTypeChecks.isWifiText(prodSubType)) {
                        return "Wifi";
                    } else {
                        return routeEnum.getChiName();
                    }
                }
            }
            return "度假";
        }

        public static int getDrawableId(String childCode, String prodSubType) {
            for (RouteEnum routeEnum : values()) {
                if (routeEnum.getChildCode().equals(childCode)) {
                    // Ticket notes, phone and hotel notes share the phone icon and WiFi has its
                    // own; an unmatched code gives the default route icon.
                    if (OrderTypeChecks.isTicketNotes(prodSubType) || OrderTypeChecks.isPhoneText(prodSubType) || OrderTypeChecks.isHotelNotes(prodSubType)) {
                        return R.drawable.orderlist_phone;
                    } else if (OrderTypeChecks.isWifiText(prodSubType)) {
                        return R.drawable.orderlist_wifi;
                    } else {
                        return routeEnum.getDrawableId();
                    }
                }
            }
            return R.drawable.orderlist_route_default;
        }

    }

    /**
     * 绑定图片图标和类型名称
     *
     * @param imageView  类型图标
     * @param textView   类型名称
     * @param orderType  订单类别
     * @param childType  子类别
     * @param superType  订单类别为空时使用的大类
     * @param prodSubType 产品子类型
     * @param isCardProd 是否卡类产品
     */
    public static void bindTypeView(ImageView imageView, TextView textView, String orderType, String childType, String superType, String prodSubType, boolean isCardProd) {
        // The PHONE_WIFI category is checked first because the generic lookup would return its
        // drawable 0 and combined label. Here the icon and label come from prodSubType, matched
        // case-insensitively, and an unknown subtype clears the label.
        if (!StringUtils.isEmpty(orderType)) {
            if (ListTypeEnum.isType(ListTypeEnum.PHONE_WIFI, orderType)) {
                if ("WIFI".equalsIgnoreCase(prodSubType)) {
                    DisplayUtils.setImage(imageView, R.drawable.orderlist_wifi);
                    textView.setText("Wifi");
                } else if ("PHONE".equalsIgnoreCase(prodSubType)) {
                    DisplayUtils.setImage(imageView, R.drawable.orderlist_phone);
                    textView.setText("电话卡");
                } else if ("TICKETNOTES".equalsIgnoreCase(prodSubType)) {
                    DisplayUtils.setImage(imageView, R.drawable.orderlist_phone);
                    textView.setText("星级美食");
                } else if ("HOTELNOTES".equalsIgnoreCase(prodSubType)) {
                    DisplayUtils.setImage(imageView, R.drawable.orderlist_phone);
                    textView.setText("酒店票券");
                } else {
                    DisplayUtils.setImage(imageView, R.drawable.comm_coverdefault_comment);
                    textView.setText("");
                }
            } else {
                // childType serves as the subtype identification used by the pair match and the
                // route lookups.
                DisplayUtils.setImage(imageView, ListTypeEnum.getDrawableId(orderType, childType, prodSubType));
                textView.setText(ListTypeEnum.getImageChiName(orderType, childType, prodSubType, isCardProd));
            }
        } else {
            // An empty order type falls back to the top-level type, matched by ListTypeEnum
            // constant name.
            DisplayUtils.setImage(imageView, ListTypeEnum.getSuperDrawableId(superType));
            textView.setText(ListTypeEnum.getSuperChiName(superType));
        }
    }

}
