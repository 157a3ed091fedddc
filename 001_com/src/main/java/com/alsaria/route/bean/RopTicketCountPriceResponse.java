/*
 * Models a ticket price-count result, where the data field wraps one ClientPriceInfoVo holding the
 * owed total, coupon, promotion, express, insurance, traveller and price detail fields. Several
 * amounts come as a ...ToYuan field paired with a raw field, and some getters fall back from one
 * field of a pair to the other when the first is empty. getPromotions4CreateOrder and
 * getExpress4CreateOrder flatten the promotion and express lists into string lists. Both return
 * null rather than an empty list. The nested types are inner, not static, classes, so each
 * instance is bound to an enclosing instance of its outer class.
 */
package com.alsaria.route.bean;

import android.text.TextUtils;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RopTicketCountPriceResponse extends BaseModel implements Serializable {

    private ClientPriceInfoVo data;

    public ClientPriceInfoVo getData ()
    {
        return data;
    }

    public void setData (ClientPriceInfoVo data) {
        this.data = data;
    }

    /**
     * Inner class, so it holds a hidden reference to its enclosing RopTicketCountPriceResponse,
     * and Java serialization writes that enclosing object along with it.
     */
    public class ClientPriceInfoVo implements Serializable {
        /**
         * 合计元
         */
        private String oughtPayToYuan = "";
        /**
         * 合计分
         */
        private String oughtPay = "";

        public String routeGoodsPayToYuan;

        public List<RouteGoods> routeGoodList;

        private String ticketGoodsPriceToYuan;
        private String price;
        private String marketPrice;
        public String alsariaCombPrice;
        /**
         * 优惠券金额 单位元
         */
        private String couponToYuan;
        /**
         * 优惠券金额 单位分
         */
        private String couponAmount;
        /**
         * 优惠券code
         */
        private String couponCode;

        private String promotionAmountToYuan;
        private String promotionAmount;

        public String getRefoundTips() {
            return refoundTips;
        }

        private String refoundTips;

        public List<TicketRefTip> ticketsRefTips;

        private boolean hasDiscountCoupon;

        private boolean hasPromotion;

        /**
         * 优惠促销列表
         */
        private List<ClientBasePromPromotionVo> promotionList;

        /**
         * 是否需要原件审核
         */
        private boolean resourceAduitFlag;
        /**
         * 是否需要预授权代收款
         */
        private boolean preAuthorizationFlag;
        private String resourceAduitTips;

        private List<ExpressGoodsWithKey> expressGoodsMaps ;

        private String expressTips ;
        /**
         * 快递费
         */
        private String expressPriceToYuan ;
        /**
         * 快递费
         */
        private String expressPrice ;

        /**
         * Read through getIsurQuantity, which uses unExpIsurQuantity only when this value is zero.
         */
        private int isurQuantity ;

        private int unExpIsurQuantity ;

        public int insuanceQuantities;

        public String insuranceEachPriceToYuan;

        public boolean ecFlag = false ;

        public boolean needTravellerFlag = false ;

        public List<ClientCheckPerson> travellers = null ;

        /*城际交通快递物品列表 从接口获取*/
        public List<ExpressGoodsVo> expressGoodsList ;

        public String discountCouponDesc;

        /**
         * Returns isurQuantity unless it is zero while unExpIsurQuantity is not: 0 and 3 give 3, 2
         * and 3 give 2, and 0 and 0 give 0.
         */
        public int getIsurQuantity() {
            if (isurQuantity == 0 && unExpIsurQuantity != 0) {
                return unExpIsurQuantity;
            }
            return isurQuantity;
        }

        public String getTicketGoodsPriceToYuan() {
            return ticketGoodsPriceToYuan;
        }
        public String getMarketPrice() {
            return marketPrice;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Falls back to couponAmount when couponToYuan is null or empty and returns it unchanged,
         * with no unit conversion, so couponToYuan null and couponAmount "500" give "500".
         */
        public String getCouponToYuan() {
            if(TextUtils.isEmpty(couponToYuan)){
                return couponAmount;
            }
            return couponToYuan;
        }

        public void setCouponToYuan(String couponToYuan) {
            this.couponToYuan = couponToYuan;
        }

        public String getOughtPay() {
            return oughtPay;
        }

        public void setOughtPay(String oughtPay) {
            this.oughtPay = oughtPay;
        }

        /**
         * A null or empty oughtPayToYuan yields oughtPay as it is, so "" and "12000" give "12000";
         * any non-empty oughtPayToYuan is returned instead.
         */
        public String getOughtPayToYuan() {
            if(TextUtils.isEmpty(oughtPayToYuan)){
                return oughtPay;
            }
            return oughtPayToYuan;
        }

        public void setOughtPayToYuan(String oughtPayToYuan) {
            this.oughtPayToYuan = oughtPayToYuan;
        }

        public boolean isHasPromotion() {
            return hasPromotion;
        }

        public boolean isHasDiscountCoupon() {
            return hasDiscountCoupon;
        }

        public List<ClientBasePromPromotionVo> getPromotionList() {
            return promotionList;
        }

        public boolean isResourceAduitFlag() {
            return resourceAduitFlag;
        }

        public boolean isPreAuthorizationFlag() {
            return preAuthorizationFlag;
        }

        public String getResourceAduitTips() {
            return resourceAduitTips;
        }

        public List<ExpressGoodsWithKey> getExpressGoodsMaps() {
            return expressGoodsMaps;
        }

        public String getExpressTips() {
            return expressTips;
        }

        public String getPromotionAmount() {
            return promotionAmount;
        }

        public String getPromotionAmountToYuan() {
            return promotionAmountToYuan;
        }

        public String getExpressPrice() {
            return expressPrice;
        }

        public String getExpressPriceToYuan() {
            return expressPriceToYuan;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public boolean showPriceDetail;

        public String hasRecommendFlight;

        public boolean hasChangePrice;

        public String priceChangeTips;

        public List<ClientRoutePriceDetailGroupVo> priceDetailGroups;

        public List<ApiFlightNoVo> recommendFlightList;

        public List<CashBackItemModel> cashBacks;

        public int usableActivityCouponCount;
        public int usableInvincibleCount;

        public String voucherCouponCode;
        public double voucherCoupon;

        public boolean couponExclusion;//优惠券是否和当前活动互斥
        public String defaultSelect;
        public String savedAmount;

        /**
         * Builds one "key$id" string per promotion whose key and id are both non-empty, taking the
         * id from getPromPromotionId. For example, key "A" with an empty promPromotionId and
         * promotionId "9" gives "A$9". Returns null when the list is null or empty or yields no
         * entries, so callers must test for null rather than for an empty list.
         */
        public List<String> getPromotions4CreateOrder() {
            if(promotionList!=null && !promotionList.isEmpty()) {
                List<String> promotions = new ArrayList<String>();
                for (ClientBasePromPromotionVo promotionVo : promotionList) {
                    if (!TextUtils.isEmpty(promotionVo.getKey()) && !TextUtils.isEmpty(promotionVo.getPromPromotionId())) {
                        promotions.add(promotionVo.getKey() + "$" + promotionVo.getPromPromotionId());
                    }
                }
                if (promotions.size() > 0) {
                    return promotions;
                }
            }
            return null;
        }

        /**
         * Collects expressGoodsId from each item in list order, with no check on the id, so a null
         * id is added as null; returns null when expressGoodsList is null or empty.
         */
        public List<String> getExpress4CreateOrder() {
            if(expressGoodsList!=null && !expressGoodsList.isEmpty()) {
                List<String> expresses = new ArrayList<String>();
                for (ExpressGoodsVo expressGoodsVo : expressGoodsList) {
                    expresses.add(expressGoodsVo.expressGoodsId);
                }
                if (expresses.size() > 0) {
                    return expresses;
                }
            }
            return null;
        }


        public class ExpressGoodsVo implements Serializable {
            public String expressGoodsName ;
            public String expressGoodsId ;
            /**
             * 元
             */
            public String expressPrice;
        }

        public class RouteGoods implements Serializable {
            public String goodName;
            public String goodQuantity;
            public String goodQuantityUnit;
            public String goodUnit;
        }


    }

    public class ClientBasePromPromotionVo implements Serializable {
        private String promotionId;
        private String promPromotionId;
        private String title;
        private String promotionType;
        private String promitionType ;
        private String key;

        /**
         * Prefers promPromotionId and returns promotionId when it is null or empty;
         * getPromotions4CreateOrder relies on this to choose the id it joins to the key.
         */
        public String getPromPromotionId() {
            if(TextUtils.isEmpty(promPromotionId)) {
                return promotionId;
            }
            return promPromotionId;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Prefers promitionType and returns promotionType when it is null or empty.
         */
        public String getPromitionType() {
            if(TextUtils.isEmpty(promitionType)){
                return promotionType ;
            }
            return promitionType ;
        }

        public String getKey() {
            return key;
        }

        /**
         * 优惠减掉的金额 分
         */
        private String discountAmount;

        public String getDiscount() {
            return discountAmount;
        }

        public void setDiscount(String discount) {
            this.discountAmount = discount;
        }

    }

    /**
     * Pairs a key with one ExpressGoodsMap; getExpressGoodsMaps exposes the list of these pairs.
     */
    public class ExpressGoodsWithKey implements Serializable {
        private String key ;
        private ExpressGoodsMap goods ;

        public ExpressGoodsMap getGoods() {
            return goods;
        }

        public void setGoods(ExpressGoodsMap goods) {
            this.goods = goods;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * Carries the category id and supplier goods id of one express item.
     */
    public class ExpressGoodsMap implements Serializable {
        private String categoryId ;

        /** 规格id => suppGoodsId*/
        private String suppGoodsId ;

        public String getCategoryId() {
            return categoryId;
        }

        public String getSuppGoodsId() {
            return suppGoodsId;
        }
    }

    public class Xieyi implements Serializable{
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Refund tip for one goods id; ticketsRefTips lists these beside the single refoundTips
     * string.
     */
    public class TicketRefTip implements Serializable {
        public String goodsId;
        public String curDayRefTip;
    }
}
