/*
 * Response model for the holiday fill-order step. Its Data carries category ids, product details,
 * base adult and child counts, contact details, related sales, traveller confirms, package groups,
 * insurance, invoice and traffic information. All are plain public fields. oneButtonSubmit
 * defaults to "N", and loadChanged and needMailFlag default to false.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * 度假填写订单页
 */
public class HolidayFillOrderModel extends BaseModel {
    public Data data;

    /**
     * Data is a non-static inner class, so each instance is tied to an enclosing
     * HolidayFillOrderModel.
     */
    public class Data {
        /**
         * Category ids are primitive longs, so an unset value reads as 0 rather than null.
         */
        public long bizCategoryId;
        public long subCategoryId;
        public RoutePresentVo loadRoutePresentVo;   //赠送内容展示VO
        public String productType;
        public String cmProductRangeType; //CMR_SPECIAL  CMR_COMMON_SALE
        public String productName;
        public String packageType;
        public boolean packageTypeFlag; 
        /**
         * Base quantities are ints that read as 0 when unset.
         */
        public int baseAdultQuantity;
        public int baseChildQuantity;
        public String contactName;
        public String contactMobile;
        public String contactEmail;
        public String contactIdNo;
        public List<RelationSaleVo> clientRelationSales;
        public List<RouteTravellerConfirmModel> routeTravellerConfirms;
        public List<ProdPackageGroupVo> prodPackageGroupVoList;
        public boolean loadChanged = false;  // true 发生了改变，false，没有发生改变
        public HolidayLoadChangeTipVo loadChangeTipVo;  // 改变了之后的提示内容
        public boolean lockSeatAdvance; //锁座是否已经提前
        public boolean showInvoice;               // 是否展示发票模块
        public String invoiceType;                  // 发票类型
        public ClientOrderPersonInvoiceAddressVo invoiceAddressVo;
        /**
         * Nested objects such as costStatement and invoiceAddressVo start as null and must be
         * checked before use.
         */
        public ClientCostStatementInnerVo costStatement;

        //险种
        public String insuranceMarked;             // 是否购买保险
        public String insuranceImportance;          // 保险说明
        public String insurancePop;                 // 保险的说明
        public String cancelInsuranceMarked;        // 是否含退保险 N不含 Y含
        //下单方式
        public boolean travellerDelayFlag;          // 根据出团提前天数 判断出团人信息是否延迟到付款后（true 延迟 false 不延迟）
        public String travellerDelayTip;            // 出团人延迟填写提示
        public List<String> contentList;
        public String costExplanation;             // 费用说明
        public String oneButtonSubmit = "N";             //只要该字段为Y，那么，原 "提交订单并添加旅客" 按钮改为 "提交订单"（这个关系到订单提交后的跳转操作）
        public String prePayDescription;                  //（汇率产生价格的 动态提示信息）
        public String changeAndCancellationInstructions;  //（汇率，保险，时间，等相关内容的 动态提示信息）
        /**
         * combHotelFlag is a primitive that defaults to false.
         */
        public boolean combHotelFlag; //是否存在套餐酒店
        public LineRouteVo prodLineRouteVo;
        public ProdTrafficModel prodTraffic;
        public String dayNight;
        public String gapDescription;
        //目的地天气提醒
        public String travelWarning;
        public String travellerIDCardHint;
        public String including;
        public boolean needMailFlag = false;

        public List<ProductBranchBaseVo> productBranchVoList;
    }

}
