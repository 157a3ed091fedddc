/*
 * Describes an order-fill payload as a tree. The outer model exposes one ShipOrderFillData, which
 * holds contact details, a coupon flag, a ProductPropMap of text notes, a promotion list, a
 * contact-info list and four branch lists. The four branch lists use empty subclasses of
 * PublicUsedModel, so every branch has one shape: a list of GoodsList, each of which carries two
 * lists of dated price rows of type GoodsSingleSimpleTimePriceList. All these types are non-static
 * inner classes, so each instance holds a hidden reference to an enclosing ShipOrderFillModel,
 * which Java serialization writes along with it.
 */
package com.tellevio.android.ship.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * This outer class and its inner classes declare Serializable.
 */
public class ShipOrderFillModel extends BaseModel implements Serializable{
    /**
     * Keep this value fixed across compatible changes; changing it makes previously serialized
     * ShipOrderFillModel instances fail to load.
     */
    private static final long serialVersionUID = 8831330095256153566L;
    /**
     * Null until setData is called; every other part of the tree is reached through it.
     */
    private ShipOrderFillData data;

    public ShipOrderFillData getData() {
        return data;
    }

    public void setData(ShipOrderFillData data) {
        this.data = data;
    }

    /**
     * One goods entry inside a branch. Every scalar field except isOrNotSelled is a string, and
     * only the id, the name and the two price-row lists have accessors.
     */
    public class GoodsList implements Serializable {
        /**
         * 商品ID
         */
        private String suppGoodsId;
        /**
         * 商品名称
         */
        private String goodsName;
        private String groupName;
        private String productBranchId;
        /**
         * Stored as a string, like minQuantity; compare the two only after parsing, because in
         * string order "10" sorts before "9".
         */
        private String maxQuantity;
        /**
         * Flags such as hasTimePriceFlag and cancelFlag are strings, not booleans, so their values
         * are compared as text.
         */
        private String hasTimePriceFlag;
        private String cancelFlag;
        /**
         * 儿童价格
         */
        private String child;
        private String senisitiveFlag;
        /**
         * 成人价格
         */
        private String adult;
        private String minPriceOfGoodsList;
        /**
         * 商品描述
         */
        private String goodsDesc;
        private String createTime;
        private String xingBrigadeFlag;
        /**
         * 合同ID
         */
        private String contractId;
        private String createUser;
        private String goodsSpec;
        private String seq;
        private String priceType;
        private String aperiodicFlag;
        /**
         * 最低结算价
         */
        private String minSettlementPriceOfGoodsList;
        private String groupId;
        private String alsariaFlag;
        private String onlineFlag;
        private String supplierId;
        private String distributeFlag;
        private String updateUser;
        /**
         * goodsSingleTimePriceList and goodsSimpleTimePriceList share the element type
         * GoodsSingleSimpleTimePriceList but are separate lists. Each setter stores the caller's
         * list itself, so later changes to that list show through the getter.
         */
        private List<GoodsSingleSimpleTimePriceList> goodsSingleTimePriceList;
        private List<GoodsSingleSimpleTimePriceList> goodsSimpleTimePriceList;
        private String minStayDay;
        private String productId;
        private String contentManagerName;
        private String minQuantity;
        private String faxRuleId;
        private String maxStayDay;
        private String updateTime;
        private String filiale;
        private String contentManagerId;
        private String managerName;
        /**
         * 货币类型
         */
        private String currencyType;
        /**
         * The only boolean in GoodsList; when the value is absent it stays false, which reads the
         * same as an explicit false.
         */
        private boolean isOrNotSelled;
        private String branchName;
        private String distributorIds;
        private String orgId;


        /**
         * Returns the stored list itself, or null if none was set, so callers that iterate must
         * check for null first.
         */
        public List<GoodsSingleSimpleTimePriceList> getGoodsSingleTimePriceList() {
            return goodsSingleTimePriceList;
        }

        public void setGoodsSingleTimePriceList(List<GoodsSingleSimpleTimePriceList> goodsSingleTimePriceList) {
            this.goodsSingleTimePriceList = goodsSingleTimePriceList;
        }

        public List<GoodsSingleSimpleTimePriceList> getGoodsSimpleTimePriceList() {
            return goodsSimpleTimePriceList;
        }

        public void setGoodsSimpleTimePriceList(List<GoodsSingleSimpleTimePriceList> goodsSimpleTimePriceList) {
            this.goodsSimpleTimePriceList = goodsSimpleTimePriceList;
        }

        public String getSuppGoodsId() {
            return suppGoodsId;
        }

        /**
         * The parameter is named goodsId, but the value is stored in suppGoodsId, the field that
         * getSuppGoodsId returns.
         */
        public void setSuppGoodsId(String goodsId) {
            this.suppGoodsId = goodsId;
        }


        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

    }

    /**
     * One dated price row, used by both time-price lists of GoodsList. Pairs such as price and
     * priceYuan, or childPrice and childPriceYuan, sit side by side with nothing here converting
     * between them, and only the three Yuan price fields have accessors.
     */
    public class GoodsSingleSimpleTimePriceList implements Serializable {
        /**
         * 市场价
         */
        private String marketPrice;
        /**
         * 市场儿童价
         */
        private String childMarketPriceYuan;
        /**
         * specDate and specDateStr are separate strings; neither is derived from the other in this
         * class.
         */
        private String specDate;
        /**
         * 日期绑定id
         */
        private String timePriceId;
        private String aheadBookTime;
        private String auditPriceYuan;
        /**
         * 审核结算价钱
         */
        private String auditSettlementPrice;
        /**
         * 审核市场价
         */
        private String auditMarketPriceYuan;
        private String supplierId;
        private String cancelStrategy;
        /**
         * 儿童价
         */
        private String childPriceYuan;
        private String suppGoodsId;
        /**
         * 库存类型
         */
        private String stockType;
        /**
         * 儿童结算价
         */
        private String childSettlementPrice;
        /**
         * 儿童市场价
         */
        private String childMarketPrice;
        /**
         * 出发日期
         */
        private String departureDate;
        private String type;
        private String totalStock;
        private String specDateStr;
        /**
         * 库存
         */
        private String stock;
        private String auditPrice;
        private String childPrice;
        /**
         * 恢复情况
         */
        private String restoreFlag;
        private String auditMarketPrice;
        private String price;
        private String latestCancelTime;
        /**
         * 结束时间
         */
        private String endDate;
        /**
         * 开始时间
         */
        private String startDate;
        private String priceYuan;
        /**
         * 是否在售
         */
        private String onsaleFlag;
        private String marketPriceYuan;
        /**
         * 结算价
         */
        private String settlementPrice;

        public String getAuditPriceYuan() {
            return auditPriceYuan;
        }

        public void setAuditPriceYuan(String auditPriceYuan) {
            this.auditPriceYuan = auditPriceYuan;
        }

        public String getChildPriceYuan() {
            return childPriceYuan;
        }

        public void setChildPriceYuan(String childPriceYuan) {
            this.childPriceYuan = childPriceYuan;
        }

        public String getPriceYuan() {
            return priceYuan;
        }

        public void setPriceYuan(String priceYuan) {
            this.priceYuan = priceYuan;
        }

    }

    /**
     * Three text notes about the product, each with a getter and setter that keep the underscore
     * field names, such as getPro_fees.
     */
    public class ProductPropMap implements Serializable {
        /**
         * 产品费用说明
         */
        private String pro_fees;
        private String pro_tuikuan;
        private String pro_attention;

        public String getPro_attention() {
            return pro_attention;
        }

        public void setPro_attention(String pro_attention) {
            this.pro_attention = pro_attention;
        }

        public String getPro_fees() {
            return pro_fees;
        }

        public void setPro_fees(String pro_fees) {
            this.pro_fees = pro_fees;
        }

        public String getPro_tuikuan() {
            return pro_tuikuan;
        }

        public void setPro_tuikuan(String pro_tuikuan) {
            this.pro_tuikuan = pro_tuikuan;
        }
    }

    public class PromotionList implements Serializable {
    }

    public class PropValue implements Serializable {
    }

    /**
     * 各类产品分支列表共用的字段
     */
    public class PublicUsedModel implements Serializable {
        /**
         * Each branch's goods entries, read and replaced as the same list reference through
         * getGoodsList and setGoodsList; null when absent.
         */
        private List<GoodsList> goodsList;
        private PropValue propValue;
        private String goodsType;
        private String branchId;
        private String combType;
        private String productDetail;
        private String branchName;
        /**
         * branchId, productBranchId and each GoodsList's own productBranchId are kept separately,
         * and nothing here checks that they match.
         */
        private String productBranchId;
        /**
         * 产品ID
         */
        private String productId;
        /**
         * 类别名称
         */
        private String categoryName;
        /**
         * 签证范围
         */
        private String visaRange;
        /**
         * 取消标识
         */
        private String cancelFlag;
        /**
         * 产品名称
         */
        private String productName;
        /**
         * 最大出团人数
         */
        private String maxVisitor;
        /**
         * 销售标识
         */
        private String saleFlag;
        private String senisitiveFlag;
        /**
         * 地区名称
         */
        private String districtName;
        /**
         * 推荐等级
         */
        private String recommendLevel;
        private String categoryId;
        /**
         * Stored as given, not computed from the goodsList entries, each of which carries its own
         * minPriceOfGoodsList.
         */
        private String minPriceOfGoodsList;

        public String getCombType() {
            return combType;
        }

        public void setCombType(String combType) {
            this.combType = combType;
        }

        public List<GoodsList> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsList> goodsList) {
            this.goodsList = goodsList;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductDetail() {
            return productDetail;
        }

        public void setProductDetail(String productDetail) {
            this.productDetail = productDetail;
        }
    }

    /**
     * Adds nothing to PublicUsedModel. The four branch list types differ only by name, so a field
     * added to PublicUsedModel appears in all four.
     */
    public class RopAdditionProductBranchList extends PublicUsedModel {
    }

    /**
     * Pairs a personType string and an idType string with one boolean named after each contact
     * field, such as email, mobile and idNo. Any flag missing from the data stays false, and none
     * of the fields has an accessor.
     */
    public class RopContactPersonFillInfoList implements Serializable {
        private boolean email;
        private boolean firstName;
        private boolean idNo;
        private boolean fullName;
        private String idType;
        private boolean nationality;
        private boolean mobile;
        private boolean phone;
        private String personType;
        private boolean fax;
        private boolean lastName;
        private boolean gender;
    }

    public class RopShipBranchsInfoList extends PublicUsedModel {
    }

    public class RopSightSeeingProductBranchList extends PublicUsedModel {
    }

    public class RopVisaProductBranchList extends PublicUsedModel {
    }

    /**
     * Root of the payload reached through getData. It holds the contact name, mobile and email,
     * contractUrl, a coupon flag, product notes and six lists, with accessors for every field
     * except promotionList, specDate, specDateStr and weekDay.
     */
    public class ShipOrderFillData implements Serializable {
        /**
         * 是否能使用优惠券
         */
        private boolean canUseCoupon;
        private List<RopAdditionProductBranchList> ropAdditionProductBranchList;
        private List<RopContactPersonFillInfoList> ropContactPersonFillInfoList;
        /**
         * 产品名称
         */
        private String productName;
        private String contactMobile;
        private String contractUrl;
        /**
         * 联系人邮箱
         */
        private String contactEmail;
        /**
         * 商品属性
         */
        private ProductPropMap productPropMap;
        private List<PromotionList> promotionList;
        private List<RopShipBranchsInfoList> ropShipBranchsInfoList;
        private List<RopSightSeeingProductBranchList> ropSightSeeingProductBranchList;
        private String specDateStr;
        /**
         * 联系人
         */
        private String contactName;
        private List<RopVisaProductBranchList> ropVisaProductBranchList;
        /**
         * specDate, specDateStr and weekDay are separate strings; this class derives none of them
         * from another.
         */
        private String specDate;
        private String weekDay;

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getContactEmail() {
            return contactEmail;
        }

        public void setContactEmail(String contactEmail) {
            this.contactEmail = contactEmail;
        }

        public String getContactMobile() {
            return contactMobile;
        }

        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public ProductPropMap getProductPropMap() {
            return productPropMap;
        }

        public void setProductPropMap(ProductPropMap productPropMap) {
            this.productPropMap = productPropMap;
        }

        public boolean isCanUseCoupon() {
            return canUseCoupon;
        }

        public void setCanUseCoupon(boolean canUseCoupon) {
            this.canUseCoupon = canUseCoupon;
        }

        public String getContractUrl() {
            return contractUrl;
        }

        public void setContractUrl(String contractUrl) {
            this.contractUrl = contractUrl;
        }

        /**
         * Each list getter returns the stored list or null, and each setter keeps the caller's
         * list object, so the model and the caller share one list.
         */
        public List<RopAdditionProductBranchList> getRopAdditionProductBranchList() {
            return ropAdditionProductBranchList;
        }

        public void setRopAdditionProductBranchList(List<RopAdditionProductBranchList> ropAdditionProductBranchList) {
            this.ropAdditionProductBranchList = ropAdditionProductBranchList;
        }

        public List<RopContactPersonFillInfoList> getRopContactPersonFillInfoList() {
            return ropContactPersonFillInfoList;
        }

        public void setRopContactPersonFillInfoList(List<RopContactPersonFillInfoList> ropContactPersonFillInfoList) {
            this.ropContactPersonFillInfoList = ropContactPersonFillInfoList;
        }

        public List<RopShipBranchsInfoList> getRopShipBranchsInfoList() {
            return ropShipBranchsInfoList;
        }

        public void setRopShipBranchsInfoList(List<RopShipBranchsInfoList> ropShipBranchsInfoList) {
            this.ropShipBranchsInfoList = ropShipBranchsInfoList;
        }

        public List<RopSightSeeingProductBranchList> getRopSightSeeingProductBranchList() {
            return ropSightSeeingProductBranchList;
        }

        public void setRopSightSeeingProductBranchList(List<RopSightSeeingProductBranchList> ropSightSeeingProductBranchList) {
            this.ropSightSeeingProductBranchList = ropSightSeeingProductBranchList;
        }

        public List<RopVisaProductBranchList> getRopVisaProductBranchList() {
            return ropVisaProductBranchList;
        }

        public void setRopVisaProductBranchList(List<RopVisaProductBranchList> ropVisaProductBranchList) {
            this.ropVisaProductBranchList = ropVisaProductBranchList;
        }
    }
}
