/*
 * Holds the result of a ticket price calculation. The top-level object wraps a ClientPriceInfoVo
 * in its data field, which carries prices, coupon, insurance, delivery options, promotions,
 * travellers, bundled goods, cash-back and recommended flights. Most members are plain fields that
 * are read directly or through getters. Several getters fall back from one field to another when
 * the first is null or empty, so callers get a value whichever of the two fields the payload
 * filled.
 */
package com.alsaria.resource.ticket;

import android.text.TextUtils;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.resource.holiday.ApiFlightNoVo;
import com.alsaria.resource.holiday.CashBackItemModel;
import com.alsaria.resource.holiday.ClientRoutePriceDetailGroupVo;
import com.alsaria.resource.order.RopTicketCheckOrderResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The whole response lives in data, which stays null until setData is called or the field is
 * filled from the payload, so callers should check getData before reading from it.
 */
public class RopTicketCountPriceResponse extends BaseModel implements Serializable {
    private ClientPriceInfoVo data;

    public ClientPriceInfoVo getData() {
        return data;
    }

    public void setData(ClientPriceInfoVo data) {
        this.data = data;
    }

    /**
     * One entry of ticketsRefTips, pairing a goodsId with the tip text for that goods.
     */
    public class TicketRefTip implements Serializable {
        public String goodsId;
        public String curDayRefTip;
    }

    public class ClientPriceInfoVo implements Serializable {
        private String ticketGoodsPriceToYuan;
        /**
         * Both counts feed getIsurQuantity, which picks between them.
         */
        private int isurQuantity;
        private int unExpIsurQuantity;
        private String refoundTips;
        private String marketPrice;
        private String price;
        private String couponAmount;
        private String couponToYuan;
        private String oughtPay;
        private String oughtPayToYuan;
        private boolean hasPromotion;
        private boolean hasDiscountCoupon;
        private boolean resourceAduitFlag;

        private boolean preAuthorizationFlag;
        private String resourceAduitTips;
        /**
         * Stays null, not an empty list, when no travellers are supplied.
         */
        public List<RopTicketCheckOrderResponse.ClientCheckPerson> travellers = null;

        private List<ClientBasePromPromotionVo> promotionList;
        private List<ExpressGoodsWithKey> expressGoodsMaps;
        private String expressTips;

        private String promotionAmount;
        private String promotionAmountToYuan;

        private String expressPrice;
        private String expressPriceToYuan;
        private String couponCode;

        public List<ExpressGoodsVo> expressGoodsList; //表示有哪些邮寄方式可供选择
        public boolean ecFlag = false;                //表示邮寄方式无法选择
        public boolean needTravellerFlag = false;      //表示是否需要用户选择游玩人

        public List<TicketRefTip> ticketsRefTips;

        public List<RouteGoods> routeGoodList; //预定服务、配套商品清单
        public String routeGoodsPayToYuan;
        public String alsariaCombPrice;

        //现金返利
        public List<CashBackItemModel> cashBacks;

        public String hasRecommendFlight; //是否存在推荐航班
        public List<ApiFlightNoVo> recommendFlightList; // 推荐的资源（机票）
        public int insuanceQuantities;             //保险数
        public String insuranceEachPriceToYuan;    //保险 每份价格(元)

        public String priceChangeTips;
        public boolean hasChangePrice;        //是否价格有变动
        public List<ClientRoutePriceDetailGroupVo> priceDetailGroups;
        /**
         * Defaults to false, so the price details are not flagged for display unless the payload
         * sets it.
         */
        public boolean showPriceDetail = false;//价格明细

        //计算省了多少钱
        public String savedAmount;



        public String getRefoundTips() {
            return refoundTips;
        }

        /**
         * Uses unExpIsurQuantity only when isurQuantity is 0 and the other count is not, so 0 and
         * 2 gives 2, 3 and 2 gives 3, and 0 and 0 gives 0.
         */
        public int getIsurQuantity() {
            //保险数量
            return isurQuantity == 0 && unExpIsurQuantity != 0 ? unExpIsurQuantity : isurQuantity;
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
         * TextUtils.isEmpty is true for both null and "", so either case falls back to
         * couponAmount; with couponToYuan "" and couponAmount "10" it returns "10".
         */
        public String getCouponToYuan() {
            return TextUtils.isEmpty(couponToYuan) ? couponAmount : couponToYuan;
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
         * Same fallback as the coupon getter: oughtPay is returned whenever oughtPayToYuan is null
         * or "".
         */
        public String getOughtPayToYuan() {
            return TextUtils.isEmpty(oughtPayToYuan) ? oughtPay : oughtPayToYuan;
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

        /**
         * Quantities and units stay as strings, with no parsing or arithmetic done here.
         */
        public class RouteGoods implements Serializable {
            public String goodName;
            public String goodQuantity;
            public String goodQuantityUnit;
            public String goodUnit;
        }

        /**
         * One delivery option, carrying its id, display name and price as strings.
         */
        public class ExpressGoodsVo implements Serializable {
            public String expressGoodsId;
            public String expressGoodsName;
            public String expressPrice;
        }
    }

    /**
     * One element of expressGoodsMaps, binding a key string to the supplier goods and category ids
     * held in ExpressGoodsMap.
     */
    public class ExpressGoodsWithKey implements Serializable {
        private String key;
        private ExpressGoodsMap goods;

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

    public class ExpressGoodsMap implements Serializable {
        private String suppGoodsId;
        private String categoryId;

        public String getCategoryId() {
            return categoryId;
        }

        public String getSuppGoodsId() {
            return suppGoodsId;
        }

    }


    /**
     * Each of two values can arrive under either of two field names, promitionType or
     * promotionType and promPromotionId or promotionId, and the getters merge each pair.
     */
    public class ClientBasePromPromotionVo implements Serializable {
        private String promitionType;
        private String key;
        private String title;
        private String promPromotionId;
        private String promotionId;
        private String promotionType;

        /**
         * Prefers promPromotionId and uses promotionId only when that is null or ""; with
         * promPromotionId null and promotionId "7" it returns "7".
         */
        public String getPromPromotionId() {
            return TextUtils.isEmpty(promPromotionId) ? promotionId : promPromotionId;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Prefers promitionType and falls back to promotionType when that is null or "".
         */
        public String getPromitionType() {
            return TextUtils.isEmpty(promitionType) ? promotionType : promitionType;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Holds a name and a url, both readable and settable, with no checks on either value.
     */
    public class Xieyi implements Serializable {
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
}
