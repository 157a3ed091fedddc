/*
 * Collects string keys for invoice handling: the invoice category ids, the order-detail entry
 * marker, the save, submit and update mode values, the names for the invoice fields, and the fee
 * switch key.
 */
package com.alsaria.android.comminfo.pbc.bean;

/**
 * 常量；
 */

public class ComminfoConstant {

    // 开发票的类别;
    public static final String INVOICE_CATEGORY_ID = "invoiceCategoryId";
    public static final String INVOICE_FEE_CATEGORY_ID = "invoiceFeeCategoryId";

    // 开发票入口；
    public static final String FROM_ORDER_DETAIL = "order_detail";

    // 发票使用接口；
    public static final String INVOICE_USED_FOR_SAVE = "save";
    public static final String INVOICE_USED_FOR_SUBMIT = "submit";
    public static final String INVOICE_USED_FOR_UPDATE = "update";

    // 开票标识；
    public static final String INVOICE_ID = "invoiceId";
    public static final String INVOICE_STATUS = "invoiceStatus";
    public static final String INVOICE_ORDER_ID = "invoiceOrderId";
    public static final String INVOICE_TYPE_VO = "invoiceTypeVo";
    public static final String INVOICE_ADDRESS = "invoiceAddress";
    public static final String INVOICE_FEE = "invoiceFee";
    public static final String INVOICE_TYPE = "invoiceType";
    public static final String INVOICE_PROJECT_NAME = "invoiceProjectName";
    public static final String INVOICE_MAIL = "invoiceMail";
    public static final String INVOICE_USED_FOR = "invoiceUsedFor";
    public static final String INVOICE_ITEM = "invoiceItem";
    /**
     * Unlike most keys here, this value has no invoice prefix, so it reads as the bare "from"
     * wherever it is used.
     */
    public static final String INVOICE_FROM = "from";
    public static final String INVOICE = "invoice";
    public static final String INVOICE_CONTENT="invoiceContent";
    public static final String INVOICE_FEE_ID = "invoiceFeeId";

    // 发票费用开关
    public static final String INVOICE_FEE_SWITCH = "invoice_fee_switch";
}
