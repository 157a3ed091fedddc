/*
 * Maps a comment's category fields to one enum constant, then uses that constant to pick a display
 * name and icon and to open the matching detail page. getCommentCategoryCode chooses the constant
 * from visa checks, the comment type and a place or parent category code; getCommentType and
 * getTypeFromPoi turn a constant into string and drawable resource ids. Each constant overrides
 * intent2DetailActivity; product categories first call initData to copy ids and image data into
 * the constant's own fields, then read them back through the getters to build a web or native
 * route. Because each constant is a single shared instance, those fields keep whatever the last
 * initData call on it wrote.
 */
package com.alsaria.comment.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.comment.pbc.bean.CommentDetailVo;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.comment.R;
import com.alsaria.comment.util.CommentBundleUtil;

/**
 * 点评品类编码,提供品类的展示信息以及跳转到对应详情页
 */

public enum COMMENT_CATEGORY_CODE {

    // 邮轮
    CATEGORY_CRUISE("CRUISE") {
        // The cruise detail is a web page whose path ends with the product id; with no main order
        // item the id stays empty and nothing opens.
        @Override
        public void intent2DetailActivity(Context context,
                                          CommentDetailVo commentDetailVo) {
            initData(commentDetailVo);
            if (!StringUtils.isEmpty(getProductId())) {
                toWebView(
                        context,
                        "http://m.travel.example/youlun/cruise-"
                                + getProductId(), false);
            }
        }
    },
    // 国内酒店
    CATEGORY_HOTEL("HOTEL") {
        // Opens the vo's hotel detail URL in the web view without the action bar; an empty URL
        // opens nothing.
        @Override
        public void intent2DetailActivity(Context context,
                                          CommentDetailVo commentDetailVo) {
            initData(commentDetailVo);
            if (!StringUtils.isEmpty(commentDetailVo.hotelDetailUrl)) {
                toWebView(context,
                        commentDetailVo.hotelDetailUrl, false);
            }
        }
    },
    // 门票
    CATEGORY_TICKET("TICKET") {
        // Opens a native screen by route, passing the id under "productId" in a Bundle nested in
        // the "bundle" extra. getMainProductId falls back to productId when the main product id is
        // empty or "0".
        @Override
        public void intent2DetailActivity(Context context,
                                          CommentDetailVo commentDetailVo) {
            initData(commentDetailVo);
            Bundle bundle = new Bundle();
            bundle.putString("productId", getMainProductId());
            Intent intent = new Intent();
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(context,
                    "ticket/TicketDetailActivity", intent);
        }
    },
    // 当地/当地玩乐
    CATEGORY_LOCAL_PLAY("CATEGORY_LOCAL_PLAY") {
        // Opens wapUrl in the web view with the action bar shown.
        @Override
        public void intent2DetailActivity(Context context,
                                          CommentDetailVo commentDetailVo) {
            initData(commentDetailVo);
            toWebView(context, commentDetailVo.wapUrl, true);
        }
    },
    // 跟团游
    CATEGORY_ROUTE("ROUTE") {
        // A non-empty h5Url wins and returns early; otherwise the native holiday screen gets
        // product id, destination id and share image from initData and the vo.
        @Override
        public void intent2DetailActivity(Context context,
                                          CommentDetailVo commentDetailVo) {
            initData(commentDetailVo);
            if (!StringUtils.isEmpty(commentDetailVo.h5Url)) {
                toWebView(context, commentDetailVo.h5Url,
                        false);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("productId", getProductId());
            bundle.putString("productDestId", commentDetailVo.productDestId);
            bundle.putString("shareImage_url", getImageUrl());
            Intent intent = new Intent();
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(context,
                    "route/HolidayDetailActivity", intent);
        }
    },
    // 签证
    CATEGORY_VISA("VISA") {
        // A vo without a main order item opens nothing, not even its h5Url. A non-empty h5Url is
        // opened directly without the action bar extra; otherwise initData runs and the supplier
        // goods id is handed to intentToVisaDetail.
        @Override
        public void intent2DetailActivity(Context context,
                                          CommentDetailVo commentDetailVo) {
            CommentDetailVo.MainProductVo mainProductVo = commentDetailVo
                    .getMainClientOrderItemBaseVo();
            if (mainProductVo == null) {
                return;
            }
            if (!StringUtils.isEmpty(commentDetailVo.h5Url)) {
                Intent intent = new Intent();
                intent.putExtra("url",
                        commentDetailVo.h5Url);
                SchemaRouter.openSchemaWithIntent(context,
                        "hybrid/WebViewActivity", intent);
                return;
            }
            initData(commentDetailVo);
            Bundle bundle = new Bundle();
            bundle.putString("goodsId", mainProductVo.suppGoodsId);
            intentToVisaDetail(context, bundle);
        }
    },
    /**
     * The train, flight, international flight, bus, presale, insurance and self-drive constants
     * override the method with an empty body, so a detail request for them does nothing.
     */
    CATEGORY_TRAFFIC_TRAIN("TRAIN") {
        @Override
        public void intent2DetailActivity(Context context,
                                          CommentDetailVo commentDetailVo) {
        }
    },
    CATEGORY_TRAFFIC_FLIGHT("FLIGHT") {
        @Override
        public void intent2DetailActivity(Context context,
                                          CommentDetailVo commentDetailVo) {
        }
    },
    CATEGORY_TRAFFIC_INTL_AEROPLANE("INTL_AEROPLANE") {
        @Override
        public void intent2DetailActivity(Context context,
                                          CommentDetailVo commentDetailVo) {
        }
    },
    // 汽车票
    CATEGORY_TRAFFIC_BUS("BUS") {
        @Override
        public void intent2DetailActivity(Context context,
                                          CommentDetailVo commentDetailVo) {
        }
    },
    // WIFI
    CATEGORY_WIFI("CATEGORY_WIFI") {
        // Skips initData and opens the wifi or phone detail URL only when it is non-empty.
        @Override
        public void intent2DetailActivity(Context context,
                                          CommentDetailVo commentDetailVo) {
            if (!StringUtils.isEmpty(commentDetailVo.wifiPhoneDetailUrl)) {
                toWebView(
                        context,
                        commentDetailVo.wifiPhoneDetailUrl,
                        false);
            }
        }
    },
    // 预售
    CATEGORY_PRESALE("CATEGORY_PRESALE") {
        @Override
        public void intent2DetailActivity(Context context,
                                          CommentDetailVo commentDetailVo) {
        }
    },
    // 保险
    CATEGORY_INSURANCE("CATEGORY_INSURANCE") {
        @Override
        public void intent2DetailActivity(Context context, CommentDetailVo commentDetailVo) {
        }
    },

    // 自驾
    CATEGORY_TRAFFIC_DRIVE("CATEGORY_TRAFFIC_DRIVE") {
        @Override
        public void intent2DetailActivity(Context context, CommentDetailVo commentDetailVo) {
        }
    },

    /*
     * 观光
     */
    VIEWSPOT("VIEWSPOT") {

        // The four POI categories (sightseeing, shop, restaurant, entertainment) skip initData and
        // hand the POI URL and place name to HybridNavigator.
        @Override
        public void intent2DetailActivity(Context context, CommentDetailVo vo) {
            HybridNavigator.startActivityWithUrl(context, vo.getPoiUrl(), vo.placeName, false);
        }
    },
    /**
     * 购物
     */
    SHOP("SHOP") {

        @Override
        public void intent2DetailActivity(Context context, CommentDetailVo vo) {
            HybridNavigator.startActivityWithUrl(context, vo.getPoiUrl(), vo.placeName, false);
        }
    },
    /**
     * 美食
     */
    RESTAURANT("RESTAURANT") {

        @Override
        public void intent2DetailActivity(Context context, CommentDetailVo vo) {
            HybridNavigator.startActivityWithUrl(context, vo.getPoiUrl(), vo.placeName, false);
        }
    },
    /**
     * 娱乐
     */
    SCENIC_ENTERTAINMENT("SCENIC_ENTERTAINMENT") {

        @Override
        public void intent2DetailActivity(Context context, CommentDetailVo vo) {
            HybridNavigator.startActivityWithUrl(context, vo.getPoiUrl(), vo.placeName, false);
        }
    },


    /**
     * 联票
     */
    CATEGORY_TRAFFIC_NS("CATEGORY_TRAFFIC_NS") {

        // Skips initData and opens the product detail URL, without the action bar, only when it is
        // non-empty.
        @Override
        public void intent2DetailActivity(Context context, CommentDetailVo vo) {
            if (!StringUtils.isEmpty(vo.productDeailUrl)) {
                toWebView(context, vo.productDeailUrl,
                        false);
            }
        }
    };


    /**
     * Per-constant state written by initData and read through the getters inside
     * intent2DetailActivity; the fields start as empty strings until the first initData call.
     */
    private String productType = "";// 产品类型
    private String productId = "";// 产品id
    private String imageUrl = "";
    private String visitTime = "";
    private String leaveTime = "";
    /**
     * Holds the string passed to the constructor, such as "HOTEL" for CATEGORY_HOTEL.
     */
    private String cnName;
    /**
     * 主产品id
     */
    private String mainProductId = "";

    COMMENT_CATEGORY_CODE(String cnName) {
        this.cnName = cnName;
    }

    /**
     * Returns the Java constant name, e.g. "CATEGORY_HOTEL", which is also the form valueOf
     * matches in getCommentCategoryCode.
     */
    public String getCode() {
        return name();
    }

    /**
     * Type, image and time fields are copied straight from the vo, so null vo fields replace the
     * empty-string defaults with null.
     */
    public void initData(CommentDetailVo commentDetailVo) {
        productType = commentDetailVo.fatherCategoryCode;
        // Reset first so a vo without a main order item leaves productId and mainProductId empty
        // rather than keeping the previous values.
        productId = "";
        mainProductId = "";
        imageUrl = commentDetailVo.image;
        visitTime = commentDetailVo.visitTime;
        leaveTime = commentDetailVo.leaveTime;
        if (commentDetailVo.getMainClientOrderItemBaseVo() != null) {
            productId = commentDetailVo.getMainClientOrderItemBaseVo().productId;
            mainProductId = commentDetailVo.getMainClientOrderItemBaseVo().mainProductId;
        }
    }

    /**
     * 这里把type转换为listview按品类展示的code
     */
    public static COMMENT_CATEGORY_CODE getCommentCategoryCode(CommentDetailVo vo) {
        // Visa checks run first, so visa and traffic-plus-visa comments map to CATEGORY_VISA
        // whatever their other fields hold. COMMON comments are matched by place type, all others
        // by parent category code. valueOf matches constant names, so "CATEGORY_HOTEL" resolves
        // while "HOTEL" does not.
        try {

            if (CommentBundleUtil.isVisaCategory(vo.fatherCategoryCode)
                    || CommentBundleUtil.isTrafficAndVisa(vo.fatherCategoryCode,
                    vo.categoryCode)) {
                return COMMENT_CATEGORY_CODE.CATEGORY_VISA;
            } else if ("COMMON".equals(vo.cmtType)) {
                return COMMENT_CATEGORY_CODE.valueOf(vo.placeType);
            } else {
                return COMMENT_CATEGORY_CODE.valueOf(vo.fatherCategoryCode);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据点评的品类返回对应的名称和图标
     */
    public static CommentType getCommentType(CommentDetailVo vo, boolean useBlackIcon) {
        // Both resource ids start at 0 and stay there when the code is null or no branch below
        // matches, e.g. local play with an unlisted category code or wifi without a main order
        // item.
        CommentType type = new CommentType();
        COMMENT_CATEGORY_CODE code = COMMENT_CATEGORY_CODE.getCommentCategoryCode(vo);
        if (code != null) {
            switch (code) {
                // In every case of this switch, useBlackIcon true picks the plain drawable and
                // false the variant whose name ends in 2.
                case VIEWSPOT:
                    type.setData(R.string.comment_view_spot, useBlackIcon ? R.drawable.comment_viewspot : R.drawable.comment_viewspot2);
                    break;
                case SHOP:
                    type.setData(R.string.comment_shop, useBlackIcon ? R.drawable.comment_shop : R.drawable.comment_shop2);
                    break;
                case RESTAURANT:
                    type.setData(R.string.comment_restaurant, useBlackIcon ? R.drawable.comment_restaurant : R.drawable.comment_restaurant2);
                    break;

                case SCENIC_ENTERTAINMENT:
                    type.setData(R.string.comment_entertainment, useBlackIcon ? R.drawable.comment_entertainment : R.drawable.comment_entertainment2);
                    break;
                case CATEGORY_PRESALE:
                    type.setData(R.string.ysp, useBlackIcon ? R.drawable.comment_ysp : R.drawable.comment_ysp2);
                    break;
                case CATEGORY_HOTEL:
                    type.setData(R.string.hotel, useBlackIcon ? R.drawable.comment_hotel : R.drawable.comment_hotel2);
                    break;
                case CATEGORY_TICKET:
                    type.setData(R.string.ticket, useBlackIcon ? R.drawable.comment_place : R.drawable.comment_place2);
                    break;
                case CATEGORY_LOCAL_PLAY:

                    if ("CATEGORY_SHOW_TICKET".equals(vo.categoryCode)) {//演出票
                        type.setData(R.string.ycp, useBlackIcon ? R.drawable.comment_ycp : R.drawable.comment_ycp2);
                    } else if ("CATEGORY_CONNECTS".equals(vo.categoryCode)) {//交通集币
                        type.setData(R.string.jtjb, useBlackIcon ? R.drawable.comment_jtjb : R.drawable.comment_jtjb2);
                    } else if ("CATEGORY_SPORT".equals(vo.categoryCode)) {//娱乐票
                        type.setData(R.string.ylp, useBlackIcon ? R.drawable.comment_entertainment : R.drawable.comment_entertainment2);
                    }
                    break;
                case CATEGORY_ROUTE:
                // Route and joint-ticket comments share one sub-branch keyed on categoryCode.
                case CATEGORY_TRAFFIC_NS:
                    if ("CATEGORY_ROUTE_GROUP".equals(vo.categoryCode)) {//跟团游
                        type.setData(R.string.holiday_gty, useBlackIcon ? R.drawable.comment_gty : R.drawable.comment_gty2);
                    } else if ("CATEGORY_ROUTE_LOCAL".equals(vo.categoryCode)) {//当地游
                        type.setData(R.string.holiday_ddy, useBlackIcon ? R.drawable.comment_ddy : R.drawable.comment_ddy2);
                    } else if ("CATEGORY_ROUTE_HOTELCOMB".equals(vo.categoryCode)) {// 酒测套餐
                        type.setData(R.string.hotel_comb, useBlackIcon ? R.drawable.comment_hotelcomb : R.drawable.comment_hotelcomb2);
                    } else if ("CATEGORY_ROUTE_FREEDOM".equals(vo.categoryCode)) {//DIY自助
                        type.setData(R.string.DIYTravel, useBlackIcon ? R.drawable.comment_zyx : R.drawable.comment_zyx2);
                    } else {//旅游度假
                        // Fallback: a route comment whose category code is wifi and whose main
                        // product type is TICKETNOTES gets the wifi ticket notes label; a missing
                        // main order item counts as an empty product type and leads to the general
                        // holiday label.
                        CommentDetailVo.MainProductVo commentCommodity = vo.getMainClientOrderItemBaseVo();
                        String productType = commentCommodity == null ? "" : commentCommodity.productType;
                        if ("CATEGORY_WIFI".equals(vo.categoryCode) && "TICKETNOTES".equals(productType)) {
                            type.setData(R.string.wifiphone_ticket_notes, useBlackIcon ? R.drawable.comm_orderlist_phones : R.drawable.comm_orderlist_phones2);//WIFI手机小票
                        } else {
                            type.setData(R.string.holiday, useBlackIcon ? R.drawable.comment_route : R.drawable.comment_route2);
                        }

                    }
                    break;
                case CATEGORY_CRUISE:
                    type.setData(R.string.ship, useBlackIcon ? R.drawable.comment_ship : R.drawable.comment_ship2);
                    break;
                case CATEGORY_VISA:
                    type.setData(R.string.visa, useBlackIcon ? R.drawable.comment_visa : R.drawable.comment_visa2);
                    break;
                case CATEGORY_TRAFFIC_TRAIN:
                    type.setData(R.string.train_order_title, useBlackIcon ? R.drawable.comment_train : R.drawable.comment_train2);
                    break;
                case CATEGORY_TRAFFIC_FLIGHT:
                    type.setData(R.string.plane_order_title, useBlackIcon ? R.drawable.comment_flight : R.drawable.comment_flight2);
                    break;
                case CATEGORY_TRAFFIC_INTL_AEROPLANE:
                    type.setData(R.string.iflight_order_title, useBlackIcon ? R.drawable.comment_gjjp : R.drawable.comment_gjjp2);
                    break;
                case CATEGORY_TRAFFIC_BUS:
                    type.setData(R.string.qcp, useBlackIcon ? R.drawable.comment_bus : R.drawable.comment_bus2);
                    break;
                case CATEGORY_TRAFFIC_DRIVE:
                    type.setData(R.string.drive, useBlackIcon ? R.drawable.comment_drive : R.drawable.comment_drive2);
                    break;
                case CATEGORY_INSURANCE:
                    type.setData(R.string.bx, useBlackIcon ? R.drawable.comment_bx : R.drawable.comment_bx2);
                    break;
                case CATEGORY_WIFI:
                    // The label depends on the main product type being WIFI, PHONE or TICKETNOTES;
                    // any other type, or no main order item, leaves both ids at 0.
                    CommentDetailVo.MainProductVo productVo = vo.getMainClientOrderItemBaseVo();
                    if (productVo != null) {

                        if ("WIFI".equals(productVo.productType)) {
                            type.setData(R.string.wifiphone_ordertv_one, useBlackIcon ? R.drawable.comm_orderlist_wifis : R.drawable.comm_orderlist_wifis2);

                        } else if ("PHONE".equals(productVo.productType)) {
                            type.setData(R.string.wifiphone_ordertv_two, useBlackIcon ? R.drawable.comm_orderlist_phones : R.drawable.comm_orderlist_phones2);

                        } else if ("TICKETNOTES".equals(productVo.productType)) {
                            type.setData(R.string.wifiphone_ticket_notes, useBlackIcon ? R.drawable.comm_orderlist_phones : R.drawable.comm_orderlist_phones2);
                        }
                    }
                    break;
            }
        }

        return type;
    }

    /**
     * 只处理景点,美食,购物,娱乐四个品类
     */
    public static CommentType getTypeFromPoi(String poiType) {
        // Unlike getCommentCategoryCode, valueOf is not caught here: an unknown name throws
        // IllegalArgumentException and null throws NullPointerException. Only the four POI
        // constants set data, always with the variant icon; any other valid name returns ids of 0.
        CommentType type = new CommentType();
        COMMENT_CATEGORY_CODE code = COMMENT_CATEGORY_CODE.valueOf(poiType);
        switch (code) {
            case VIEWSPOT:
                type.setData(R.string.comment_view_spot, R.drawable.comment_viewspot2);
                break;
            case SHOP:
                type.setData(R.string.comment_shop, R.drawable.comment_shop2);
                break;
            case RESTAURANT:
                type.setData(R.string.comment_restaurant, R.drawable.comment_restaurant2);
                break;

            case SCENIC_ENTERTAINMENT:
                type.setData(R.string.comment_entertainment, R.drawable.comment_entertainment2);
                break;
            default:
                break;
        }
        return type;
    }


    /**
     * 产品类型
     */
    protected String getProductType() {
        return productType;
    }

    /**
     * 产品id
     */
    protected String getProductId() {
        return productId;
    }

    protected String getImageUrl() {
        return imageUrl;
    }

    protected String getVisitTime() {
        return visitTime;
    }

    protected String getLeaveTime() {
        return leaveTime;
    }

    /**
     * 主产品id为空或为0时返回productId
     */
    public String getMainProductId() {
        // Example: mainProductId "0" with productId "123" returns "123", while mainProductId "456"
        // returns "456".
        return TextUtils.isEmpty(mainProductId) || "0".equals(mainProductId) ? productId : mainProductId;
    }

    @Override
    public String toString() {
        // Returns the constant name, the same as getCode.
        return name();
    }

    /**
     * Called on the constant from getCommentCategoryCode; each constant decides whether and where
     * to navigate.
     */
    public abstract void intent2DetailActivity(Context context, CommentDetailVo commentDetailVo);

    /**
     * Only goodsId is read from the bundle; a missing or empty id opens nothing, otherwise it
     * replaces the placeholder in the visa URL template and the page opens with the action bar.
     */
    private static void intentToVisaDetail(Context context, Bundle bundle) {
        String goodsId = bundle.getString("goodsId");
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }
        toWebView(context,
                "https://m.travel.example/visa/visaDetail/{{goodsId}}".replace("{{goodsId}}", goodsId), true);
    }

    /**
     * Web navigation in this enum, except the visa h5Url and the POI pages, runs through here: the
     * URL and action bar flag go in as extras and SchemaRouter opens the hybrid web view route.
     */
    private static void toWebView(Context context, String url, boolean isShowActionBar) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("isShowActionBar", isShowActionBar);
        SchemaRouter.openSchemaWithIntent(context,
                "hybrid/WebViewActivity", intent);
    }
}
