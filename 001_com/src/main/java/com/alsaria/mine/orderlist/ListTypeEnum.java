/*
 * Maps each order-list category to the values the order list needs: a query type from external
 * jumps, a request parameter for the backend, a Chinese label, a drawable and one or more backend
 * category codes. Static lookups scan values() in declaration order and return the first match.
 * That order therefore sets both match precedence and the positions in the popup window's type
 * list. Label and icon lookups fall back to ListUtil.RouteEnum for route-like orders, and to fixed
 * defaults when nothing matches.
 */
package com.alsaria.mine.orderlist;

import android.text.TextUtils;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.mine.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表枚举类型
 */
public enum ListTypeEnum {
    /**
     * ALL has an empty query type and an empty category, so only empty input matches its query
     * type and neither isType overload ever matches it; -1 stands where other constants hold a
     * drawable resource.
     */
    ALL("", "全部", -1, "ALL",""),
    TICKET("TICKET", "门票", R.drawable.orderlist_ticket, "TICKET", "CATEGORY_TICKET"),
    TRAFFIC("CONNECTS", "交通接驳", R.drawable.orderlist_traffic, "CONNECTS", "CATEGORY_LOCAL_PLAY&&CATEGORY_CONNECTS"),
    ENTERTAINMENT("SPORT", "娱乐类", R.drawable.orderlist_entertainment, "SPORT", "CATEGORY_LOCAL_PLAY&&CATEGORY_SPORT"),
    SHOW_TICKET("SHOWTICKET", "演出票", R.drawable.orderlist_show_ticket, "SHOW_TICKET", "CATEGORY_LOCAL_PLAY&&CATEGORY_SHOW_TICKET"),
    ROUTE("ROUTE", "度假", R.drawable.orderlist_route_default, "ROUTE", "CATEGORY_ROUTE"),
    HOTEL("HOTEL", "酒店", R.drawable.orderlist_hotel, "HOTEL", "CATEGORY_HOTEL"),
    CRUISE("CRUISE", "邮轮", R.drawable.orderlist_cruise, "CRUISE", "CATEGORY_CRUISE"),
    /**
     * The pair overload of isType splits this category into four parts and reads them as two
     * pairs: (CATEGORY_VISA, CATEGORY_VISA) and (CATEGORY_TRAFFIC_NS, CATEGORY_VISA).
     */
    VISA("VISA", "签证", R.drawable.orderlist_visa, "VISA", "CATEGORY_VISA&&CATEGORY_VISA&&CATEGORY_TRAFFIC_NS&&CATEGORY_VISA"),
    TRAIN("TRAIN", "火车票", R.drawable.orderlist_train, "TRAIN", "CATEGORY_TRAFFIC_TRAIN"),
    FLIGHT("FLIGHT", "国内机票", R.drawable.orderlist_flight, "FLIGHT", "CATEGORY_TRAFFIC_FLIGHT"),
    IFLIGHT("IFLIGHT", "国际机票", R.drawable.orderlist_iflight, "IFLIGHT", "CATEGORY_TRAFFIC_INTL_AEROPLANE"),
    BUS("BUS", "汽车票", R.drawable.orderlist_bus, "BUS", "CATEGORY_TRAFFIC_BUS"),
    CAR("CAR", "用车", R.drawable.orderlist_car, "CAR", "CATEGORY_TRAFFIC_CAR"),
    VIP("VIP", "贵宾室", R.drawable.orderlist_vip, "VIP", "CATEGORY_TRAFFIC_VIP"),
    DRIVE("DRIVE", "租车", R.drawable.orderlist_car, "DRIVE", "CATEGORY_TRAFFIC_DRIVE"),
    /**
     * Drawable 0 and category CATEGORY_WIFI; ListUtil.bindTypeView handles this category before
     * the generic lookups and picks the icon by product subtype.
     */
    PHONE_WIFI("PHONE_WIFI", "WiFi-电话卡", 0, "PHONE_WIFI", "CATEGORY_WIFI"),
    INSURANCE("INSURANCE", "保险", R.drawable.orderlist_insurance, "INSPOLICY", "CATEGORY_INSURANCE&&CATEGORY_INSURANCE"),
    FINANCE("FINANCE", "权益", R.drawable.orderlist_finance, "FINANCE", "CATEGORY_FINANCE");

    /**
     * Matched case-insensitively against the query type passed in from outside; it can differ from
     * requestParam, as SHOWTICKET maps to SHOW_TICKET and INSURANCE to INSPOLICY.
     */
    private String transferQueryType;
    /**
     * Value sent to the backend for this category; ALL's value "ALL" also equals ALL.name().
     */
    private String requestParam;
    private int drawableId;
    private String imageChiName;
    private String typeCategory;// 单个类别，或以"&&"连接的类别对

    ListTypeEnum(String transferQueryType, String imageChiName, int drawableId, String requestParam, String typeCategory) {
        this.transferQueryType = transferQueryType;
        this.imageChiName = imageChiName;
        this.drawableId = drawableId;
        this.requestParam = requestParam;
        this.typeCategory = typeCategory;
    }

    public String getTransferQueryType() {
        return transferQueryType;
    }

    public String getRequestParam() {
        return requestParam;
    }

    public String getTypeCategory() {
        return typeCategory;
    }

    public String getImageChiName() {
        return imageChiName;
    }

    public int getDrawableId() {
        return drawableId;
    }

    /**
     * 判断某个类型字符串是不是订单列表查询类别
     *
     * @param queryType 查询类别
     * @return 是不是查询类别
     */
    public static boolean isOrderListCategory(String queryType) {
        // Empty input counts as a category, standing for the all-orders list.
        if(StringUtils.isEmpty(queryType)) {
            return true;
        }
        for (ListTypeEnum listType : values()) {
            if (listType.getTransferQueryType().equalsIgnoreCase(queryType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把跳转到列表的类型参数转换成请求参数
     *
     * @param queryType queryType:用于外部跳转
     * @return 转换后的
     */
    public static String changeQueryToRequestParam(String queryType) {
        // Example: "" gives "ALL", "showticket" gives "SHOW_TICKET", and an unknown type gives
        // null, which OrderListActivity replaces with its own tag.
        if (StringUtils.isEmpty(queryType)) {
            return ALL.getRequestParam();
        }
        for (ListTypeEnum listType : values()) {
            if (listType.getTransferQueryType().equalsIgnoreCase(queryType)) {
                return listType.getRequestParam();
            }
        }
        return null;
    }

    /**
     * 根据请求参数获取顶部Actionbar标题
     *
     * @param requestParam 接口给出的参数标识
     * @return 本地写的类型名
     */
    public static String getActionBarTitle(String requestParam) {
        // Matching ignores case, so "hotel" yields "酒店订单"; a null or unknown parameter matches
        // nothing and null is returned.
        for (ListTypeEnum listType : values()) {
            if (listType.getRequestParam().equalsIgnoreCase(requestParam)) {
                return listType.getImageChiName() + "订单";
            }
        }
        return null;
    }

    /**
     * pp窗中显示的订单类型，第二位插入生活馆
     *
     * @return 类型list
     */
    public static List<String> getPpWinTypeItems() {
        List<String> typeItems = new ArrayList<>();
        for (ListTypeEnum listEnum : values()) {
            if (ALL.name().equals(listEnum.name())) {
                typeItems.add(listEnum.getImageChiName() + "订单");
            } else if (SHOW_TICKET.name().equals(listEnum.name())) {
                typeItems.add("演出");
            } else {
                typeItems.add(listEnum.getImageChiName());
            }
        }
        // Inserting at index 1 moves every constant after ALL down one place: 19 constants yield
        // 20 items, with TICKET at index 2.
        typeItems.add(1, "生活馆");
        return typeItems;
    }

    /**
     * 根据pp窗中订单类型位置获取后台接口对应订单类型请求参数
     *
     * @param position pp窗 中订单类型下标
     * @return 后台接口的对应订单类型请求参数
     */
    public static String getPpWinRequestParam(int position) {
        // The position is compared with the ordinal as is, without the shift from the inserted
        // item; a position with no constant falls back to ALL.name(), which is "ALL".
        for (ListTypeEnum listEnum : values()) {
            if (listEnum.ordinal() == position) {
                return listEnum.getRequestParam();
            }
        }
        return ALL.name();
    }

    /**
     * 获取类型在pp窗列表中的位置（第二位为生活馆）
     */
    public static int getTypeOrdinal(String requestParam) {
        for (ListTypeEnum listType : values()) {
            if (listType.requestParam.equals(requestParam)) {
                // ALL stays at 0 and every other ordinal moves up by one to skip the inserted
                // "生活馆" item, e.g. TICKET (ordinal 1) gives 2; matching is case-sensitive, and
                // unknown or null input gives 0.
                return listType.ordinal() > 0 ? listType.ordinal() + 1 : 0;
            }
        }
        return 0;
    }

    /**
     * Exact, case-sensitive match on one category code; ALL's empty category never matches, and a
     * category joined with "&&" only matches input holding that same joined text.
     */
    public static boolean isType(ListTypeEnum listTypeEnum, String typecategory) {
        String category = listTypeEnum.getTypeCategory();
        if (TextUtils.isEmpty(category)) {
            return false;
        }
        return category.equals(typecategory);

    }

    /**
     * Handles categories written as "A&&B" or "A&&B&&C&&D". Two parts must equal the two arguments
     * in order, and four parts are tried as (A,B) and then (C,D). Any other part count, or a
     * category without "&&", gives false. Example: TRAFFIC matches ("CATEGORY_LOCAL_PLAY",
     * "CATEGORY_CONNECTS").
     */
    public static boolean isType(ListTypeEnum listTypeEnum, String typecategory1, String typecategory2) {
        String categorys = listTypeEnum.getTypeCategory();
        if (!categorys.contains("&&")) {
            return false;
        }

        String[] categoryArray = categorys.split("&&");
        if (categoryArray.length == 1) {
            return false;
        } else if (categoryArray.length == 2) {
            if (categoryArray[0].equals(typecategory1) && (categoryArray[1].equals(typecategory2))) {
                return true;
            }
        } else if (categoryArray.length == 4) {
            if (categoryArray[0].equals(typecategory1) && (categoryArray[1].equals(typecategory2))) {
                return true;
            } else if (categoryArray[2].equals(typecategory1) && (categoryArray[3].equals(typecategory2))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取列表图标中文名称
     */
    public static String getImageChiName(String orderType, String prodSubTypeIdentification, String prodSubType, boolean isCardProd) {
        // Each constant is tried first with the pair match, using the subtype identification as
        // the second code, and then with the single match; the first constant to match either way
        // decides the label.
        for (ListTypeEnum type : values()) {
            if (isType(type, orderType, prodSubTypeIdentification)) {
                return type.getImageChiName();
            } else if (isType(type, orderType)) {
                if (type.equals(ROUTE)) {
                    // Route orders take their label from the subtype identification via RouteEnum,
                    // or the generic "度假" when it is blank.
                    if (!StringUtils.isBlank(prodSubTypeIdentification)) {
                        return ListUtil.RouteEnum.getChiName(prodSubTypeIdentification, prodSubType);
                    } else {
                        return "度假";
                    }
                } else if (type.equals(TICKET)) {
                    if (isCardProd) {
                        return "康旅卡";
                    }
                    return type.getImageChiName();
                }
                return type.getImageChiName();
            }
        }
        // Orders that matched no constant but pass OrderTypeChecks.isNs are labelled like route
        // orders; anything else gets an empty label.
        if (OrderTypeChecks.isNs(orderType)) {
            if (!StringUtils.isBlank(prodSubTypeIdentification)) {
                return ListUtil.RouteEnum.getChiName(prodSubTypeIdentification, prodSubType);
            } else {
                return "度假";
            }
        }
        return "";
    }

    /**
     * 获取列表图标ICON
     */
    public static int getDrawableId(String orderType, String prodSubTypeIdentification, String prodSubType) {
        // Uses the same matching as getImageChiName, with route icons from RouteEnum and no
        // card-product case; the default cover drawable is used when nothing matches.
        for (ListTypeEnum type : values()) {
            if (isType(type, orderType, prodSubTypeIdentification)) {
                return type.getDrawableId();
            } else if (isType(type, orderType)) {
                if (type.equals(ROUTE)) {
                    if (!StringUtils.isBlank(prodSubTypeIdentification)) {
                        return ListUtil.RouteEnum.getDrawableId(prodSubTypeIdentification, prodSubType);
                    } else {
                        return R.drawable.orderlist_route_default;
                    }
                }
                return type.getDrawableId();
            }
        }
        if (OrderTypeChecks.isNs(orderType)) {
            if (!StringUtils.isBlank(prodSubTypeIdentification)) {
                return ListUtil.RouteEnum.getDrawableId(prodSubTypeIdentification, prodSubType);
            } else {
                return R.drawable.orderlist_route_default;
            }
        }
        return R.drawable.comm_coverdefault_comment;
    }

    /**
     * 获取订单详情平台
     */
    public static String getPlatform(String orderType) {
        // Only the four transport categories are compared, exactly: "CATEGORY_TRAFFIC_FLIGHT"
        // gives "FLIGHT", NS orders give "NS", and any other value gives "VST".
        if (TRAIN.getTypeCategory().equals(orderType)) {
            return TRAIN.name();
        } else if (BUS.getTypeCategory().equals(orderType)) {
            return BUS.name();
        } else if (FLIGHT.getTypeCategory().equals(orderType)) {
            return FLIGHT.name();
        } else if (IFLIGHT.getTypeCategory().equals(orderType)) {
            return IFLIGHT.name();
        } else if (OrderTypeChecks.isNs(orderType)) {
            return "NS";
        }
        return "VST";
    }

    /**
     * 获取大类图片名称
     */
    public static String getSuperChiName(String superType) {
        // Matches the constant name, not a category code: "HOTEL" gives "酒店", while "hotel" or an
        // unknown name gives an empty string.
        for (ListTypeEnum type : values()) {
            if (type.name().equals(superType)) {
                return type.getImageChiName();
            }
        }
        return "";
    }

    /**
     * 获取大类图片ICON
     */
    public static int getSuperDrawableId(String superType) {
        // Same name match as getSuperChiName; unknown names get the default cover drawable, and
        // "ALL" returns ALL's -1.
        for (ListTypeEnum type : values()) {
            if (type.name().equals(superType)) {
                return type.getDrawableId();
            }
        }
        return R.drawable.comm_coverdefault_comment;
    }

}
