/*
 * Each constant ties a server method name and version to a request URL built once, when the enum
 * is first loaded, and callers read all three through the ApiEndpoint getters. The constructor's
 * first argument goes only into Urls.buildUrl, together with the method name and true, and is not
 * kept afterwards. Constants here pass 9 for the address, contact and invoice-title calls and 12
 * for the invoice calls.
 */
package com.alsaria.comminfo.base;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.Urls;

/**
 * 常用信息（常用旅客、地址、发票）模块的接口。Other modules reach these through the archmage
 * service "comminfo/url" (UrlRouteHandler), which looks a constant up by its name.
 */
public enum ComminfoUrls implements ApiEndpoint {

    /** [常用信息]获取常用地址 */
    MINE_GET_ADDRESS(9, "api.com.user.getAddress", "1.0.0"),
    /** [常用信息]新增常用地址 */
    MINE_ADD_ADDRESS(9, "api.com.user.addAddress", "1.0.0"),
    /** [常用信息]修改常用地址 */
    MINE_UPDATE_ADDRESS(9, "api.com.user.updateAddress", "1.0.0"),
    /** [常用信息]删除常用地址 */
    MINE_DELETE_ADDRESS(9, "api.com.user.deleteAddress", "1.0.0"),

    /** [常用信息]新增常用旅客 */
    MINE_CONTACT_ADD(9, "api.com.user.addContact", "1.0.0"),
    /** [常用信息]删除常用旅客 */
    MINE_CONTACT_DELETE(9, "api.com.user.removeContact", "1.0.0"),
    /** [订单]保存下单时填写的游玩人 */
    PAY_ADD_ORDER_CONTACT(9, "api.com.user.addOrderContact", "1.0.0"),

    /** [常用信息]获取常用发票抬头 */
    GET_INVOICE_VOUCHER(9, "api.com.user.getInvoiceTitle", "1.0.0"),
    /** [常用信息]新增常用发票抬头 */
    ADD_INVOICE_VOUCHER(9, "api.com.user.addInvoiceTitle", "1.0.0"),
    /** [常用信息]修改常用发票抬头 */
    UPDATE_INVOICE_VOUCHER(9, "api.com.user.updateInvoiceTitle", "1.0.0"),
    /** [常用信息]删除常用发票抬头 */
    REMOVE_INVOICE_VOUCHER(9, "api.com.user.removeInvoiceTitle", "1.0.0"),

    /** [发票]我的发票列表 */
    QUERY_INVOICE_LIST(12, "api.com.invoice.queryInvoiceList", "1.0.0"),
    /** [发票]按订单号/发票号分页查询 */
    GET_INVOICE_DETAIL_BY_PAGE(12, "api.com.invoice.getInvoiceDetailByPage", "1.0.0"),
    /** [发票]发票详情 */
    QUERY_INVOICE_DETAILS(12, "api.com.invoice.queryInvoiceDetails", "1.0.0"),
    /** [发票]取消发票申请 */
    CANCEL_INVOICE(12, "api.com.invoice.cancelInvoice", "1.0.0"),
    /** [发票]订单可开票信息 */
    GET_INVOICE_APPLY_INFO(12, "api.com.invoice.getInvoiceApplyInfo", "1.0.0"),
    /** [发票]发票邮寄费用 */
    GET_INVOICE_FREE(12, "api.com.invoice.getInvoiceFreight", "1.0.0"),
    /** [发票]提交开票申请 */
    SAVE_INVOICE_FOR_APP(12, "api.com.invoice.saveInvoiceForApp", "1.0.0"),
    /** [发票]修改开票申请 */
    UPDATE_INVOICE_INFO(12, "api.com.invoice.updateInvoiceInfo", "1.0.0");

    /**
     * Built once in the constructor, so every getUrl call returns this same string without calling
     * Urls.buildUrl again.
     */
    private final String url;
    /**
     * The dotted server method name is kept on its own as well as inside the URL, because
     * getMethod hands it out separately.
     */
    private final String method;
    private final String version;

    /**
     * The status is used only to build the URL. Adding a constant needs no other change here,
     * since each getter reads its value from the constant's own fields.
     */
    ComminfoUrls(int status, String method, String version) {
        this.url = Urls.buildUrl(status, method, true);
        this.method = method;
        this.version = version;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getVersion() {
        return version;
    }
}
