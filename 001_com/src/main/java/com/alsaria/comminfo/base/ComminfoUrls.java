package com.alsaria.comminfo.base;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.Urls;

/**
 * Url集合 of module comminfo (contacts, addresses, invoices); module "comminfo" hands an entry out by
 * its name (UrlRouteHandler, "url").
 */
public enum ComminfoUrls implements ApiEndpoint {

    /** [用户]联系人 */
    MINE_CONTACT_ADD(9, "api.com.user.addContact", "1.0.0"),
    MINE_CONTACT_DELETE(9, "api.com.user.removeContact", "1.0.0"),
    /** [用户]订单游客 */
    PAY_ADD_ORDER_CONTACT(9, "api.com.user.addOrderContact", "1.0.0"),

    /** [用户]地址 */
    MINE_GET_ADDRESS(9, "api.com.user.getAddress", "1.0.0"),
    MINE_ADD_ADDRESS(9, "api.com.user.addAddress", "1.0.0"),
    MINE_UPDATE_ADDRESS(9, "api.com.user.updateAddress", "1.0.0"),
    MINE_DELETE_ADDRESS(9, "api.com.user.deleteAddress", "1.0.0"),

    /** [用户]发票抬头 */
    GET_INVOICE_VOUCHER(9, "api.com.user.getInvoiceVoucher", "1.0.0"),
    ADD_INVOICE_VOUCHER(9, "api.com.user.addInvoiceVoucher", "1.0.0"),
    UPDATE_INVOICE_VOUCHER(9, "api.com.user.updateInvoiceVoucher", "1.0.0"),
    REMOVE_INVOICE_VOUCHER(9, "api.com.user.removeInvoiceVoucher", "1.0.0"),

    /** [订单]发票 */
    GET_INVOICE_APPLY_INFO(12, "api.com.order.getInvoiceApplyInfo", "1.0.0"),
    GET_INVOICE_FREE(12, "api.com.order.getInvoiceFree", "1.0.0"),
    SAVE_INVOICE_FOR_APP(12, "api.com.order.saveInvoiceForApp", "1.0.0"),
    UPDATE_INVOICE_INFO(12, "api.com.order.updateInvoiceInfo", "1.0.0"),
    QUERY_INVOICE_LIST(12, "api.com.order.queryInvoiceList", "1.0.0"),
    QUERY_INVOICE_DETAILS(12, "api.com.order.queryInvoiceDetails", "1.0.0"),
    GET_INVOICE_DETAIL_BY_PAGE(12, "api.com.order.getInvoiceDetailByPage", "1.0.0"),
    CANCEL_INVOICE(12, "api.com.order.cancelInvoice", "1.0.0");

    private final String url;
    private final String method;
    private final String version;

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
