/*
 * Models the server data for filling in a cruise order: a BaseModel response whose single data
 * field carries contact details, the departure date, booking notices, coupon and insurance flags,
 * and four lists of product branches. The inner types form a tree. The data object holds branch
 * lists whose elements share the PublicUsedModel shape, each branch holds GoodsList items, and
 * each item holds lists of dated price rows. Apart from constructors, plain getters and setters
 * and one clone method, no type here has logic, so every value arrives through setters or direct
 * field assignment. Every inner type except ClientOrderTravellerConfirmVo is non-static, so each
 * instance is tied to an enclosing ShipOrderFillModel.
 */
package com.alsaria.ship.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.resource.other.RelationSaleVo;

import java.io.Serializable;
import java.util.List;

public class ShipOrderFillModel extends  BaseModel implements Serializable {

    /**
     * Pins the stream version of the outer class only, so serialized instances stay readable
     * across changes that keep the fields compatible. The inner classes declare no version of
     * their own, so the JVM computes one from their members, and any field or method change alters
     * it and makes earlier serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 8831330095256153566L;

    /**
     * Starts null and stays so until setData or another writer fills it, so readers must
     * null-check getData before reaching any nested field.
     */
    private ShipOrderFillData data;

    public ShipOrderFillData getData() {
        return data;
    }

    public void setData(ShipOrderFillData data) {
        this.data = data;
    }

    /**
     * As a non-static inner class it can only be built as outerModel.new ShipOrderFillData().
     * Serializing it also writes the enclosing ShipOrderFillModel, which refers back to this
     * object by reference, so the two round-trip together.
     */
    public class ShipOrderFillData implements Serializable {
        private String specDate; //出发日期
        private String specDateStr; //出发日期文字，含星期
        private String contactMobile; //联系人手机
        private String contactEmail; //联系人邮件
        private String contactName; //联系人姓名
        private String productName; //产品名字
        /**
         * Each notice entry is the static ClientOrderTravellerConfirmVo, so entries can be created
         * and cloned without an outer model.
         */
        private List<ClientOrderTravellerConfirmVo> clientOrderTravellerConfirmVoList; // 预定须知信息
        private List<ClientRelationSale> clientRelationSales; //销售附加关联产品
        /**
         * A primitive, so it reads false whenever nothing sets it, and an absent value cannot be
         * told apart from a denial.
         */
        private boolean canUseCoupon; //是否可以用的优惠劵	Boolean
        private ProductPropMap productPropMap;// 产品相关附属属性
        /**
         * Stored as text, so besides Y and N it can be null or any other string; a check such as
         * "Y".equals(flag) treats null and unknown values as no.
         */
        private String travellerDelayFlag; // 出游人延迟信息标识：	Y-有，N-无
        private List<PromotionList> promotionList; //促销活动	Array
        private String weekDay ; // 周一,周二,周三..
        /**
         * This list and the next three use element types that add nothing to PublicUsedModel, so
         * the four kinds of branch share one field layout and differ only in which list holds
         * them.
         */
        private List<RopSightSeeingProductBranchList> ropSightSeeingProductBranchList; //景点oso	Array
        private List<RopVisaProductBranchList>ropVisaProductBranchList; // 签证oso	Array
        private List<RopShipBranchsInfoList> ropShipBranchsInfoList; // 邮轮Oso	Array
        private List<RopAdditionProductBranchList> ropAdditionProductBranchList; // 交通/保险oso	Array
        private List<RopContactPersonFillInfoList> ropContactPersonFillInfoList; // 本次预定出游人所需的信息要求	Array
        /**
         * Like travellerDelayFlag, this is a Y or N string that may also be null.
         */
        private String insuranceMarked; // 保险标识:		Y-有选包含保险，N-无
        private String contractUrl; // 邮轮合同下载地址
        public ShipOrderFillData(){

        }

        public String getInsuranceMarked() {
            return insuranceMarked;
        }

        public void setInsuranceMarked(String insuranceMarked) {
            this.insuranceMarked = insuranceMarked;
        }

        public List<ClientRelationSale> getClientRelationSales() {
            return clientRelationSales;
        }

        public void setClientRelationSales(List<ClientRelationSale> clientRelationSales) {
            this.clientRelationSales = clientRelationSales;
        }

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

        /**
         * Follows the JavaBeans is-prefix form for boolean properties, so bean introspection sees
         * a property named canUseCoupon.
         */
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
         * Returns the stored list itself, not a copy, so changes made through it show up in this
         * object; it is null until set.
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

        public List<ClientOrderTravellerConfirmVo> getClientOrderTravellerConfirmVoList() {
            return clientOrderTravellerConfirmVoList;
        }

        public void setClientOrderTravellerConfirmVoList(List<ClientOrderTravellerConfirmVo> clientOrderTravellerConfirmVoList) {
            this.clientOrderTravellerConfirmVoList = clientOrderTravellerConfirmVoList;
        }

        public String getTravellerDelayFlag() {
            return travellerDelayFlag;
        }

        public void setTravellerDelayFlag(String travellerDelayFlag) {
            this.travellerDelayFlag = travellerDelayFlag;
        }

    }

    /**
     * Groups four free-text product notes as strings with underscore-style names, and the bean
     * accessors keep the underscore, as in getPro_fees. Like the other inner types, it needs an
     * enclosing ShipOrderFillModel to be created.
     */
    public class ProductPropMap implements Serializable {
        private String pro_fees;
        private String pro_attention;
        private String pro_tuikuan;
        private String pro_resign;

        public ProductPropMap(){

        }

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

        public String getPro_resign() {
            return pro_resign;
        }

        public String getPro_tuikuan() {
            return pro_tuikuan;
        }

        public void setPro_tuikuan(String pro_tuikuan) {
            this.pro_tuikuan = pro_tuikuan;
        }
    }

    /**
     * Adds no fields or methods to RelationSaleVo and serves as the element type of
     * clientRelationSales; as an inner class it needs an enclosing ShipOrderFillModel to be built.
     */
    public class ClientRelationSale extends RelationSaleVo{
        public ClientRelationSale(){

        }
    }

    /**
     * The only static inner type here, so it can be built without an outer model. It has no no-arg
     * constructor, so callers must pass all three restriction strings, and its fields are public
     * and mutable.
     */
    public static class ClientOrderTravellerConfirmVo  implements Cloneable, Serializable{

        public String travellerRestrictionDesc;
        public String travellerRestrictionCode;
        public String travellerRestrictionValue;

        public ClientOrderTravellerConfirmVo(String travellerRestrictionDesc, String travellerRestrictionCode, String travellerRestrictionValue){
            this.travellerRestrictionDesc = travellerRestrictionDesc;
            this.travellerRestrictionCode = travellerRestrictionCode;
            this.travellerRestrictionValue = travellerRestrictionValue;
        }

        /**
         * Object.clone makes a shallow field-by-field copy, which is enough here because the three
         * fields are immutable Strings. Since the class implements Cloneable, super.clone does not
         * raise the declared CloneNotSupportedException.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * Declares no members, so promotionList entries carry no readable values through this model.
     */
    public class PromotionList implements Serializable {


    }

    /**
     * Inherits every field and accessor from PublicUsedModel, and its implicit super call binds
     * the same enclosing ShipOrderFillModel instance.
     */
    public class RopSightSeeingProductBranchList extends PublicUsedModel{
        public RopSightSeeingProductBranchList(){

        }

    }

    public class RopVisaProductBranchList extends PublicUsedModel{
        public RopVisaProductBranchList(){

        }

    }

    public class RopShipBranchsInfoList extends PublicUsedModel{
        public RopShipBranchsInfoList(){

        }

    }

    public class RopAdditionProductBranchList extends PublicUsedModel{
        public RopAdditionProductBranchList(){

        }

    }

    /**
     * Pairs two strings for ID type and person type with ten booleans, one per contact field, all
     * false until set. It has no accessors, so these values are reachable only from code inside
     * ShipOrderFillModel or through reflection.
     */
    public class RopContactPersonFillInfoList implements Serializable {

        private String idType;
        private String personType;
        private boolean fullName;
        private boolean firstName;
        private boolean lastName;
        private boolean idNo;
        private boolean gender;
        private boolean mobile;
        private boolean phone;
        private boolean email;
        private boolean fax;
        private boolean nationality;

        public RopContactPersonFillInfoList(){

        }
    }


    /**
     * The shared shape of the four branch kinds: product and branch identifiers, sale and cancel
     * flags and prices, all as strings, plus the goods list and a PropValue. Only combType,
     * goodsList, goodsType, productId and productDetail have accessors; the rest are reachable
     * only inside ShipOrderFillModel or by reflection.
     */
    public class PublicUsedModel implements Serializable {
        private List<GoodsList> goodsList;
        private String combType; // 组合类型:
        private String  categoryId; //产品大类：
        private String  categoryName;
        private String saleFlag; // 	是否在售
        private String districtName; // 区域行政名称
        private String productDetail;
        private String goodsType;
        private String productName;
        private String productId ;
        private String productBranchId ;
        private String  branchId; //产品子类
        private String branchName;
        private String senisitiveFlag; // Y-有，N-无	String(1)
        private String cancelFlag;
        private String recommendLevel; //推荐级别
        /**
         * A count held as text, so code that compares it with a number of travellers must parse it
         * and handle null or non-numeric values.
         */
        private String maxVisitor; //最多出游人数
        private String visaRange;
        /**
         * A price held as text, so sorting or summing needs parsing first; plain string comparison
         * would order "100" before "99".
         */
        private String minPriceOfGoodsList; //产品最低价
        private PropValue propValue;

        public PublicUsedModel(){

        }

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
     * Declares no members, so propValue carries no readable values.
     */
    public class PropValue implements Serializable {

    }

    /**
     * One dated price and stock row for a goods item. Every amount, date, stock count and flag is
     * a String, so arithmetic or date logic needs parsing and a null check first. Prices come in
     * pairs such as price and priceYuan, and only the three Yuan getters and setters below are
     * exposed.
     */
    public class GoodsSingleSimpleTimePriceList implements Serializable {
        private   String     totalStock;       //  总库存
        /**
         * Both stock fields are text, so comparing stock with a requested quantity needs
         * Integer.parseInt or similar, which throws NumberFormatException on null or blank input.
         */
        private   String     stock; //	当天剩余库存
        private   String     type;   //	时间价格表类型
        private   String     supplierId; //	供应商ID
        private   String     suppGoodsId;    // 	商品ID
        private   String     timePriceId; //	价格ID
        private   String     price; //	结算价
        private   String     priceYuan; //	结算价（元）
        private   String     childPrice; //	儿童结算价
        private   String     childPriceYuan; //	儿童结算价（元）
        private   String     marketPrice; //	售卖价
        private   String     marketPriceYuan; //	售卖价（元）
        private   String     childMarketPrice; //	儿童售卖价
        private   String     childMarketPriceYuan; //	儿童售卖价（元）
        private   String     settlementPrice; //	结算总价（元）
        private   String     childSettlementPrice; //	儿童结算总价（元）
        private   String     auditSettlementPrice; //	对手结算价
        private   String     auditPrice ; //	对手价
        private   String     auditPriceYuan ; //	对手价（元）
        private   String     auditMarketPrice; //	对手销售价
        private   String     auditMarketPriceYuan; //	对手销售价（元）
        private   String     specDate; //	有效时间
        private   String     specDateStr; //	有效时间
        private   String     departureDate; //  出发日期
        private   String     startDate; //起始日期
        private   String     endDate; //  截止日期
        private   String     stockType;    // 	库存类别:
        private   String     onsaleFlag; //	是否可售
        private   String     aheadBookTime;    // 	提前预定时间
        private   String     cancelStrategy; //	取消策略
        private   String     latestCancelTime;   //	被取消时间
        private   String     restoreFlag;    //	库存标识:
        //Y-有库存
        //N-无库存
        //S-特殊日期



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
     * One goods item of a branch. Its identifiers, quantity and stay limits, flags and audit
     * fields are all strings, and it holds two lists of the same price-row type. Only the two
     * price lists, suppGoodsId and goodsName have accessors; isOrNotSelled is a primitive and
     * reads false until set.
     */
    public class GoodsList implements Serializable {
        private   String     suppGoodsId;
        private   String     goodsName;
        private   String     productId;
        private   String     supplierId;
        private   String     productBranchId;
        private   String     goodsDesc;
        private   String     goodsSpec;
        private   String     priceType;
        private   String     onlineFlag;
        private   String     adult;
        private   String     child;
        private   String     groupId;
        private   String     groupName;
        /**
         * Quantity limits kept as text, so enforcing them requires parsing and a null check.
         */
        private   String     minQuantity;
        private   String     maxQuantity;
        private   String     currencyType;
        private   String     maxStayDay;
        private   String     minStayDay;
        private   String     cancelFlag;
        private   String     contentManagerId;
        private   String     senisitiveFlag;
        private   String     xingBrigadeFlag;
        private   String     distributeFlag;
        private   String     aperiodicFlag;
        private   String     createUser;
        private   String     createTime;
        private   String     updateUser;
        private   String     updateTime;
        private   String     contractId;
        private   String     seq;
        private   String     branchName;
        private   String     managerName;
        private   String     contentManagerName;
        private   String     minSettlementPriceOfGoodsList;// 结算价
        private   String     minPriceOfGoodsList;//  售卖价
        private   String     distributorIds;
        private   String     alsariaFlag;
        private   String     faxRuleId;
        private   String     orgId;
        private   String     filiale;
        private   String     hasTimePriceFlag;

        private List<GoodsSingleSimpleTimePriceList>  goodsSingleTimePriceList; // 具体价格相关信息
        /**
         * Shares its element type with goodsSingleTimePriceList, and nothing here decides which of
         * the two lists is filled, so readers should null-check both.
         */
        private List<GoodsSingleSimpleTimePriceList>  goodsSimpleTimePriceList;
        private  boolean     isOrNotSelled;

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

        public void setSuppGoodsId(String suppGoodsId) {
            this.suppGoodsId = suppGoodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
    }
}
