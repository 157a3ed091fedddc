/*
 * Carries the result of a ticket price calculation. The response wraps one ClientPriceInfoVo
 * holding prices, fees, promotions, coupons, insurance and traveller data. Most getters return a
 * field as is, but several return the first non-empty of two or three amount fields, and
 * getPromotionList reorders its stored list in place. getPromotions4CreateOrder and
 * getExpress4CreateOrder turn the promotion and express goods lists into id strings for creating
 * an order, returning null rather than an empty list. The remaining static and inner classes are
 * plain holders for promotions, point deductions, agreements, express goods and refund tips.
 */
package com.alsaria.ticket.bean;

import android.text.TextUtils;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 标题：价格计算
 * 描述：价格计算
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
     * Most amounts here are kept as strings and returned unchanged, so no arithmetic happens in
     * this class.
     */
    public static class ClientPriceInfoVo implements Serializable{
        private String price;//最新结果价格
        private String marketPrice;

        public  boolean useCoupon; // 是否使用抵用券
        public boolean couponExclusion;
        private String promotionAmount;
        private String promotionAmountToYuan;
        private boolean hasPromotion; // 是否有促销信息
        private List<ClientBasePromPromotionVo> promotionList;
        /**
         * 邮寄费
         */
        private String expressPrice;
        private String expressPriceToYuan;

        /**
         * 优惠券&优惠活动
         */
        private boolean hasDiscountCoupon; //是否有抵用券
        private String activityCode;
        private String activityAmount;
        private String couponAmount;
        private String couponToYuan;
        public String discountCouponDesc; // 抵用券描述
        /**
         * 应付款
         */
        private String oughtPay;
        private String oughtPayToYuan;
        public boolean showPriceDetail; // 是否显示价格明细

        private String ticketGoodsPriceToYuan;
        /**
         * 套餐多信息
         */
        public String hasRecommendFlight; // 是否显示飞常准推荐航班
        public List<ExpressGoodsVo> expressGoodsList;
        public List<RouteGoods> routeGoodList;
        public String routeGoodsPayToYuan;
        public String alsariaCombPrice;
        private boolean preAuthorizationFlag; // 是否需要预授权标记
        private boolean resourceAduitFlag;
        /**
         * 物流信息
         * key - suppGoodsId
         */
        private List<ExpressGoodsWithKey> expressGoodsMaps;
        /**
         * 修改价格
         */
        public String priceChangeTips;
        public boolean hasChangePrice;



        /**
         * EC凭证信息。
         */
        public boolean ecFlag=false;
        /**
         * 是否需要游玩人信息。
         */
        public boolean needTravellerFlag = false;

        public List<ClientCheckPerson> travellers=null;

        /**
         * 幸运币
         */
        public ClientTicketLvpoundUseVO clientTicketLvpoundUseVO;


        //避退险
        public int usableInvincibleCount;
        public double invincibleTotalAmount;
        public double invincibleOverAmount; //（优惠用券抵用后）实际支付价格
        public String insuranceEachPriceToYuan;
        public int insuanceQuantities;
        public String [] invincibleCodes;
        public List<ClientBasePromPromotionVo> rebeat;//去返利数据
        public String savedAmount;//省下的金额
        public double noActInvincibleOverAmount;
        public double noPromInvincibleOverAmount;
        public double noActivityPayableAmount;

        public int usableActivityCouponCount;
        public double noPromotionPayableAmount;

        public List<TicketRefTip> ticketsRefTips; //联票景点退限制

        public String getRefoundTips() {
            return refoundTips;
        }

        private String refoundTips;



        private int isurQuantity;
        private int unExpIsurQuantity;
        /**
         * Falls back to unExpIsurQuantity only when isurQuantity is zero and the other is not: (0,
         * 2) gives 2, (3, 2) gives 3 and (0, 0) gives 0.
         */
        public int getIsurQuantity() {
            //isurQuantity为0的时候取unExpIsurQuantity
            if(isurQuantity == 0 && unExpIsurQuantity != 0) {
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

        public String getCouponToYuan() {
            // Returns the first non-empty of couponToYuan, couponAmount and activityAmount, where
            // TextUtils.isEmpty treats null and "" alike. With couponToYuan "", couponAmount null
            // and activityAmount "5", the result is "5". The result is null or empty only when all
            // three are.
            String amaount = couponToYuan;
            if (TextUtils.isEmpty(amaount)) {
                amaount = couponAmount;
            }
            if (TextUtils.isEmpty(amaount)) {
                amaount = activityAmount;
            }
            return amaount;
        }

        public void setCouponToYuan(String couponToYuan) {
            this.couponToYuan = couponToYuan;
        }

        public boolean isUsePromotion(){
            // The constant is on the left, so a null defaultSelect gives false instead of
            // throwing; only the exact string "promotion" counts.
            if("promotion".equals(defaultSelect)){
                return true;
            }
            return  false;
        }
        public String defaultSelect;//默认选择

        public String getOughtPay() {
            return oughtPay;
        }

        public void setOughtPay(String oughtPay) {
            this.oughtPay = oughtPay;
        }

        public String getOughtPayToYuan() {
            // Same fallback order as getCouponToYuan, but over oughtPayToYuan, oughtPay and
            // payableAmount. setOughtPayToYuan changes only the first of these, so passing an
            // empty value there lets oughtPay show through.
            String amaount = oughtPayToYuan;
            if (TextUtils.isEmpty(amaount)) {
                amaount = oughtPay;
            }
            if (TextUtils.isEmpty(amaount)) {
                amaount = payableAmount;
            }
            return amaount;
        }

        public void setOughtPayToYuan(String oughtPayToYuan) {
            this.oughtPayToYuan = oughtPayToYuan;
        }


        private String payableAmount;//实付金额
        private String couponCode;

        public String getActivityAmount() {
            return activityAmount;
        }

        public boolean isHasPromotion() {
            return hasPromotion;
        }

        public boolean isHasDiscountCoupon() {
            return hasDiscountCoupon;
        }


        public List<ClientBasePromPromotionVo> getPromotionList() {
            // Moves every entry whose newUserFlag is set to the front of the stored list itself,
            // keeping the relative order within both groups: [A, B*, C, D*] becomes [B*, D*, A,
            // C]. The i-- after each removal revisits the index the next element shifted into, so
            // consecutive flagged entries are not skipped. Calling it again leaves the order
            // unchanged, but anyone sharing the list sees it reordered.
            if(promotionList!=null&&!promotionList.isEmpty()){
                List<ClientBasePromPromotionVo> temp=new ArrayList<>();
                for(int i=0;i<promotionList.size();i++){
                    if(promotionList.get(i).isNewUserFlag()){
                        temp.add(promotionList.get(i));
                        promotionList.remove(i--);
                    }
                }
                promotionList.addAll(0,temp);
            }
            return promotionList;
        }

        public void setPromotionList(List<ClientBasePromPromotionVo> promotionList) {
            this.promotionList = promotionList;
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

        private String resourceAduitTips;//预授权提供
        private String expressTips;//配送说明

        public String getCouponCode() {
            // Unlike the other fallbacks this checks only for null, so an empty but non-null
            // activityCode is returned instead of couponCode.
            if (activityCode != null) return activityCode;
            return couponCode;
        }

        public List<String> getPromotions4CreateOrder() {
            // Reads the field directly rather than through getPromotionList, so it keeps whatever
            // order the list has at the time. Each entry becomes key + "$" + getPromPromotionId(),
            // and an entry missing either part is skipped. For example, key "k1" with an empty
            // promPromotionId and promotionId "88" yields "k1$88". A null return means the list
            // was null or empty, or every entry was skipped.
            if (promotionList == null || promotionList.isEmpty()) return null;
            List<String> list = new ArrayList<>();
            for (ClientBasePromPromotionVo p : promotionList) {
                if (TextUtils.isEmpty(p.getKey()) || TextUtils.isEmpty(p.getPromPromotionId())) continue;
                list.add(p.getKey() + "$" + p.getPromPromotionId());
            }
            if (list.size() > 0) return list;
            return null;
        }

        public List<String> getExpress4CreateOrder() {
            // Collects expressGoodsId from every entry in list order, null ids included; returns
            // null when expressGoodsList is null or empty.
            if (expressGoodsList == null || expressGoodsList.isEmpty()) return null;
            List<String> list = new ArrayList<>();
            for (ExpressGoodsVo p : expressGoodsList) {
                list.add(p.expressGoodsId);
            }
            if (list.size() > 0) return list;
            return null;
        }

        /**
         * Non-static inner class of ClientPriceInfoVo, so each instance needs an enclosing price
         * object; RouteGoods below is built the same way.
         */
        public class ExpressGoodsVo implements Serializable {
            public String expressGoodsName;
            public String expressGoodsId;
            public String expressPrice;
        }

        public class RouteGoods implements Serializable {
            public String goodName;
            public String goodQuantity;
            public String goodQuantityUnit;
            public String goodUnit;
        }
    }

    /**
     * Static nested; instances fill both promotionList and rebeat of ClientPriceInfoVo.
     */
    public static class ClientBasePromPromotionVo implements Serializable {
        /**
         * 折扣key, (promotionList)
         * 订单选择完需要把这个传给后台 多个用字符串拼接 ；拼接
         */
        private String key;
        /**
         * 通过key索引处促销详情，勾选后传值（promotionId）给后台 ，下面是promotionList里面的promPromotionId
         */
        private String promPromotionId;
        private String promotionId;
        /**
         * 促销标题
         */
        private String title;
        /**
         * 供选择的类型 (promotionList)
         */
        private String promitionType;
        private String promotionType;
        /**
         * 节省多少钱 (promotionList)
         */
        private double price;

        public boolean isNewUserFlag() {
            return newUserFlag;
        }

        public void setNewUserFlag(boolean newUserFlag) {
            this.newUserFlag = newUserFlag;
        }

        private boolean newUserFlag;
        public String promotionTagList;

        /**
         * Falls back to promotionId when promPromotionId is null or empty, so either field can
         * supply the id that getPromotions4CreateOrder joins to the key.
         */
        public String getPromPromotionId() {
            if(TextUtils.isEmpty(promPromotionId)){
                return promotionId;
            }
            return promPromotionId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Same fallback between the two spellings: promitionType is returned unless empty,
         * otherwise promotionType, which may itself be null.
         */
        public String getPromitionType() {
            if(TextUtils.isEmpty(promitionType)){
                return promotionType;
            }
            return promitionType;
        }

        public void setPromitionType(String promitionType) {
            this.promitionType = promitionType;
        }

        public double getPrice() {
            return price;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Plain holder of point-deduction data with all fields public and amounts as strings; the
     * nested config supplies pop-up text lines and a link.
     */
    public static class ClientTicketLvpoundUseVO implements Serializable {
        public LvpoundDeductConfigBO lvpoundDeductConfigBO;
        public String desc;
        public String deductAmount;
        public String deductAmountToYuan;
        public String deductPoint;
        public String lvpoundDeductAmount;
        public String userPoint;
        public String userMin;
        public boolean canUseFlag;
        public boolean displayLvpound;
    }

    public static class LvpoundDeductConfigBO implements Serializable {
        public List<String> lvpoundPopTextList;
        public String lvpoundPopLink;
    }

    /**
     * From here on the classes are non-static inner classes of the response, so each instance
     * holds a reference to an enclosing RopTicketCountPriceResponse.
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
     * Pairs a key string with one ExpressGoodsMap; ClientPriceInfoVo keeps a list of these in
     * expressGoodsMaps.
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
    /**
     * One refund tip per goods id; ClientPriceInfoVo lists them in ticketsRefTips.
     */
    public class TicketRefTip implements Serializable {
        public String goodsId;
        public String curDayRefTip;
    }
}
