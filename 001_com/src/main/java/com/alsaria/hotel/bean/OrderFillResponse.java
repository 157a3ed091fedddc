/*
 * Holds the hotel order-fill reply. The outer class adds one OrderFillModel in data to BaseModel.
 * That model groups stay dates, room and product facts, price strings, coupon and promotion
 * switches, invoice options and insurance offers, with small nested holders for guests,
 * cash-backs, promotion texts and insurance lists. Every nested class is non-static, so each
 * instance needs an enclosing OrderFillResponse, and Java serialization of one also writes that
 * enclosing object. No value is computed or checked here: each arrives as set and is read back
 * through a getter or a public field.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.HotelEverydayDetailData;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店订单填写响应
 */
public class OrderFillResponse extends BaseModel implements Serializable {

    /**
     * Being an inner class, it is built as response.new OrderFillModel(). Most fields are private,
     * but the two insurance offers and payoffExplain are public and can be written directly.
     */
    public class OrderFillModel implements Serializable {
        /**
         * Both dates are kept as text; nothing here parses them or checks that arrival comes
         * before departure.
         */
        private String arrivalDate;
        private String bedType;
        private String branchName;
        private String breakFastDesc;
        private String cancelStrategy;
        private String cancelStrategyDesc;
        /**
         * This list and every other list field stays null until something assigns it, so readers
         * must handle null as well as empty.
         */
        private List<CashBack> cashBacks;
        private String clientPromotionTitle;
        /**
         * The night count is text, so arithmetic needs a parse first; for example "2" must become
         * 2 before it multiplies a nightly price.
         */
        private String countDays;
        private String departureDate;
        private String goodsId;
        private String goodsName;
        /**
         * Defaults to false when never set. The matching guaranteePrice is a String, not a number.
         */
        private boolean guarantee;
        private String guaranteePrice;
        private String instructionDesc;
        /**
         * This flag and creditLiveFlag are text, not booleans, and have getters but no setters in
         * this class.
         */
        private String showCreditFlag;
        private String creditLiveFlag;
        /**
         * Quantity limits default to 0 when never set, and nothing here keeps minQuantity at or
         * below maxQuantity. minQuantity has a setter; maxQuantity has only a getter.
         */
        private int minQuantity;
        private int maxQuantity;
        /**
         * Defaults to 0 when absent; it has both a setter and a getter.
         */
        private int maxPersonNum;
        private String payTarget;
        private String productBranchId;
        private String productId;
        private String productName;
        private String productRegionType;
        /**
         * Elements are the ClientPromotionInfo type declared inside HotelRoomV52DatasModel, so
         * this list shares that model's shape rather than defining its own.
         */
        private List<HotelRoomV52DatasModel.ClientPromotionInfo> promotionVos;
        /**
         * Read-only from outside: it has a getter but no setter, and it is false unless filled in
         * by other means.
         */
        private boolean reserveFlag;
        private String roomArea;
        private String saleChannel;
        /**
         * Settlement and total prices are Strings, so sums or comparisons need parsing. As text,
         * "100" sorts before "99".
         */
        private String settlementPrice;
        private String successFlag;
        private String tips;
        private String totalPrice;
        /**
         * Each entry carries only a name and a mobile number.
         */
        private List<HotelPersonModel> visitorJsonArray;
        private String window;

        /**
         * The coupon amount in couponToYuan is text as well. The two coupon booleans default to
         * false and have getters only.
         */
        private String coupon;
        private String couponCode;
        private String couponDesc;
        private String couponToYuan;
        private boolean showAddCouponcodeFlag;
        private boolean canUseCouponFlag;

        /**
         * The invoice list, bizCategoryid and invoiceMode have getters but no setters in this
         * class.
         */
        private List<ClientQueryConditionsProdVo> invoiceTypeList;
        private String bizCategoryid;
        private String invoiceMode;
        private String changeMessage;
        private String cashBackDescInfo;
        private String internet;
        private String earliestArriveTime;
        /**
         * Like betterFlag, this flag is held as text rather than as a boolean.
         */
        private String lessStockFlag;
        /**
         * Each entry is a pair of public strings: a promotion description and a tag.
         */
        private List<ClientXiechengPromVO> promList;
        private String betterFlag;
        public ClientInsureDetailVO recommendInsureAccident;     //携程系统推荐保险
        /**
         * Public, and also exposed through getRecommendInsureCancel, so it can be read either way.
         */
        public ClientInsureDetailVO recommendInsureCancel;
        public String payoffExplain;      //Insurance description

        // 是否禁止使用优惠券
        private boolean couponPromotionMutex;
        /**
         * The two choose flags default to false and, like promotionToYuan, have getters but no
         * setters.
         */
        private boolean couponChooseFlag;
        private boolean promotionChooseFlag;
        private String promotionToYuan;

        /**
         * One of the few nested values with both a getter and a setter.
         */
        private OrderPersonInvoiceInfoVo orderPersonInvoiceInfoVo;

        public String getBetterFlag() {
            return betterFlag;
        }

        public String getChangeMessage() {
            return changeMessage;
        }

        /**
         * Declared among the methods. Since no field has an initializer, where a field is declared
         * does not change the values it starts with.
         */
        private HotelEverydayDetailData moneyDetailForGoodsVo;

        public OrderPersonInvoiceInfoVo getOrderPersonInvoiceInfoVo() {
            return orderPersonInvoiceInfoVo;
        }

        public void setOrderPersonInvoiceInfoVo(OrderPersonInvoiceInfoVo orderPersonInvoiceInfoVo) {
            this.orderPersonInvoiceInfoVo = orderPersonInvoiceInfoVo;
        }
        /**
         * Has both a setter and a getter.
         */
        private String bu;

        /**
         * Assigns productType, which is declared just below; Java allows a method body to refer to
         * a field declared later in the class.
         */
        public void setProductType(String productType) {
            this.productType = productType;
        }

        private String productType;

        /**
         * Set bu.
         *
         * @param bu the bu new value.
         */
        public void setBu(String bu) {
            this.bu = bu;
        }

        /**
         * Set minQuantity.
         *
         * @param minQuantity the minQuantity new value.
         */
        public void setMinQuantity(int minQuantity) {
            this.minQuantity = minQuantity;
        }


        /**
         * Get invoiceMode.
         *
         * @return invoiceMode.
         */
        public String getInvoiceMode() {
            return invoiceMode;
        }

        /**
         * Get bu.
         *
         * @return bu.
         */
        public String getBu() {
            return bu;
        }


        /**
         * Get productType.
         *
         * @return productType.
         */
        public String getProductType() {
            return productType;
        }

        public String getArrivalDate() {
            return arrivalDate;
        }

        public void setArrivalDate(String arrivalDate) {
            this.arrivalDate = arrivalDate;
        }

        public String getBedType() {
            return bedType;
        }

        public void setBedType(String bedType) {
            this.bedType = bedType;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getBreakFastDesc() {
            return breakFastDesc;
        }

        public void setBreakFastDesc(String breakFastDesc) {
            this.breakFastDesc = breakFastDesc;
        }

        public String getCancelStrategy() {
            return cancelStrategy;
        }

        public String getCancelStrategyDesc() {
            return cancelStrategyDesc;
        }

        public void setCancelStrategyDesc(String cancelStrategyDesc) {
            this.cancelStrategyDesc = cancelStrategyDesc;
        }

        public String getClientPromotionTitle() {
            return clientPromotionTitle;
        }

        public void setClientPromotionTitle(String clientPromotionTitle) {
            this.clientPromotionTitle = clientPromotionTitle;
        }

        public String getCountDays() {
            return countDays;
        }

        public void setCountDays(String countDays) {
            this.countDays = countDays;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getCouponToYuan() {
            return couponToYuan;
        }

        public void setCouponToYuan(String couponToYuan) {
            this.couponToYuan = couponToYuan;
        }

        public String getDepartureDate() {
            return departureDate;
        }

        public void setDepartureDate(String departureDate) {
            this.departureDate = departureDate;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public boolean isGuarantee() {
            return guarantee;
        }

        public void setGuarantee(boolean guarantee) {
            this.guarantee = guarantee;
        }

        public String getGuaranteePrice() {
            return guaranteePrice;
        }

        public void setGuaranteePrice(String guaranteePrice) {
            this.guaranteePrice = guaranteePrice;
        }

        public String getInstructionDesc() {
            return instructionDesc;
        }

        public void setInstructionDesc(String instructionDesc) {
            this.instructionDesc = instructionDesc;
        }

        public String getShowCreditFlag() {
            return showCreditFlag;
        }

        public String getCreditLiveFlag() {
            return creditLiveFlag;
        }

        public int getMinQuantity() {
            return minQuantity;
        }

        public int getMaxQuantity() {
            return maxQuantity;
        }

        public void setMaxPersonNum(int maxPersonNum) {
            this.maxPersonNum = maxPersonNum;
        }

        public int getMaxPersonNum() {
            return maxPersonNum;
        }

        public String getPayTarget() {
            return payTarget;
        }

        public void setPayTarget(String payTarget) {
            this.payTarget = payTarget;
        }

        public String getProductBranchId() {
            return productBranchId;
        }

        public void setProductBranchId(String productBranchId) {
            this.productBranchId = productBranchId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public List<HotelRoomV52DatasModel.ClientPromotionInfo> getPromotionVos() {
            return promotionVos;
        }

        public void setPromotionVos(List<HotelRoomV52DatasModel.ClientPromotionInfo> promotionVos) {
            this.promotionVos = promotionVos;
        }

        public boolean isReserveFlag() {
            return reserveFlag;
        }

        public String getRoomArea() {
            return roomArea;
        }

        public void setRoomArea(String roomArea) {
            this.roomArea = roomArea;
        }

        public String getSettlementPrice() {
            return settlementPrice;
        }

        public void setSettlementPrice(String settlementPrice) {
            this.settlementPrice = settlementPrice;
        }

        public String getSuccessFlag() {
            return successFlag;
        }

        public void setSuccessFlag(String successFlag) {
            this.successFlag = successFlag;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public List<HotelPersonModel> getVisitorJsonArray() {
            return visitorJsonArray;
        }

        public void setVisitorJsonArray(List<HotelPersonModel> visitorJsonArray) {
            this.visitorJsonArray = visitorJsonArray;
        }

        public String getWindow() {
            return window;
        }

        public boolean isCanUseCouponFlag() {
            return canUseCouponFlag;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public boolean isShowAddCouponcodeFlag() {
            return showAddCouponcodeFlag;
        }

        public List<ClientQueryConditionsProdVo> getInvoiceTypeList() {
            return invoiceTypeList;
        }

        public String getBizCategoryid() {
            return bizCategoryid;
        }

        public HotelEverydayDetailData getMoneyDetailForGoodsVo() {
            return moneyDetailForGoodsVo;
        }

        public String getCashBackDescInfo() {
            return cashBackDescInfo;
        }

        public String getInternet() {
            return internet;
        }

        public String getEarliestArriveTime() {
            return earliestArriveTime;
        }

        public String getLessStockFlag() {
            return lessStockFlag;
        }

        public List<ClientXiechengPromVO> getPromList() {
            return promList;
        }

        public ClientInsureDetailVO getRecommendInsureCancel() {
            return recommendInsureCancel;
        }

        public ClientInsureDetailVO getRecommendInsureAccident() {
            return recommendInsureAccident;
        }

        /**
         * Returns insureListVO, declared after this method; no setter exists for it in this class.
         */
        public ClientOtherInsureResponseVO getInsureListVO() {
            return insureListVO;
        }

        private ClientOtherInsureResponseVO insureListVO;

        /**
         * False unless set elsewhere; this class gives no setter.
         */
        public boolean isCouponPromotionMutex() {
            return couponPromotionMutex;
        }

        public boolean isCouponChooseFlag() {
            return couponChooseFlag;
        }

        public boolean isPromotionChooseFlag() {
            return promotionChooseFlag;
        }

        public String getPromotionToYuan() {
            return promotionToYuan;
        }
    }

    /**
     * Guest entry for visitorJsonArray. Being an inner class, it also needs an enclosing
     * OrderFillResponse to be created.
     */
    public class HotelPersonModel implements Serializable {
        private String mobile;
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }


    /**
     * Holds desc, name and tagType as private fields with no accessors, so only code inside
     * OrderFillResponse can reach them directly.
     */
    public class CashBack implements Serializable {
        private String desc;
        private String name;
        private String tagType;


    }

    /**
     * Both lists are public and stay null until assigned.
     */
    public class ClientOtherInsureResponseVO implements Serializable{
        public List<ClientInsureDetailVO> insureAccidentList;//赔付阶梯列表
        public List<ClientInsureDetailVO> insureCancelList;//退改阶梯列表
    }

    public class ClientXiechengPromVO implements Serializable{

        public String promDesc;//优惠描述
        public String promTag;//优惠标签
    }

    /**
     * Public and null until assigned, so callers of getData must allow for null.
     */
    public OrderFillModel data;


    public OrderFillModel getData() {
        return data;
    }

    /**
     * Replaces any earlier model outright; the old one is not merged in.
     */
    public void setData(OrderFillModel data) {
        this.data = data;
    }
}
