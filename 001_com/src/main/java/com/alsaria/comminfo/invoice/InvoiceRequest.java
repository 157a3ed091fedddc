/*
 * Builds form parameters for three invoice endpoints and sends each with ApiProvider.requestUrl
 * and the caller's callback. queryFee asks for apply info by order, category and type.
 * submitInvoice posts to the save URL and submitInvoiceWithType to the update URL. Both submit
 * methods share the same rules: title fields only for title type "1" or "2", address fields only
 * when invoice type is "1" and an address is given, tax and bank fields whenever an item is given,
 * and email only for type "2".
 */
package com.alsaria.comminfo.invoice;

import android.content.Context;

import com.alsaria.android.comminfo.pbc.bean.InvoiceAddressVo;
import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.comminfo.base.ComminfoUrls;

/**
 * Holds no state. Each call builds fresh parameters, so calls do not affect one another.
 */
public class InvoiceRequest implements FillInInvoiceContract.FillInInvoicePresenter {

    @Override
    public void queryFee(Context context, String orderId, String categoryId, String invoiceType, RequestCallback callback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("orderId", orderId);
        httpRequestParams.addParam("categoryId", categoryId);
        httpRequestParams.addParam("invoiceType", invoiceType);
        // All three values are added as given, including nulls read from the Intent.
        ApiProvider.requestUrl(context, ComminfoUrls.GET_INVOICE_APPLY_INFO, httpRequestParams, callback);
    }

    @Override
    public void submitInvoice(Context context, InvoiceAddressVo vo, InvoiceItem invoiceItem, String orderId, String content,
                              String invoiceType, String balance, String titleType, String title, String email, String goodsId, String categoryId, RequestCallback callback) {
        /** 创建一个请求参数对象 */
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("orderId", orderId);
        httpRequestParams.addParam("content", content);
        httpRequestParams.addParam("invoiceType", invoiceType);
        httpRequestParams.addParam("balance", balance);
        // Carries the delivery fee ids, which the presenter leaves empty until a fee has been
        // loaded.
        httpRequestParams.addParam("goodsId", goodsId);
        httpRequestParams.addParam("categoryId", categoryId);
        // Example: titleType "2" sends titleNum 2 with companyName, and "1" sends titleNum 1 with
        // personName. Any other value, including null, sends no title fields.
        if ("2".equals(titleType)) {
            httpRequestParams.addIntParam("titleNum", 2);
            httpRequestParams.addParam("companyName", title);
        } else if ("1".equals(titleType)) {
            httpRequestParams.addIntParam("titleNum", 1);
            httpRequestParams.addParam("personName", title);
        }

        // The address is dropped for any type other than "1", even when vo is not null.
        if (vo != null && "1".equals(invoiceType)) {
            httpRequestParams.addParam("province", vo.province);
            httpRequestParams.addParam("city", vo.city);
            httpRequestParams.addParam("district", vo.district);
            httpRequestParams.addParam("street", vo.street);
            httpRequestParams.addParam("postCode", vo.postCode);
            httpRequestParams.addParam("receiverName", vo.receiverName);
            httpRequestParams.addParam("receiverPhone", vo.receiverPhone);
        }

        if (invoiceItem != null) {
            // The save endpoint gets the tax number under "taxNumber", while the update endpoint
            // uses "taxNum". Each key must stay with its own endpoint.
            httpRequestParams.addParam("taxNumber", invoiceItem.getTaxNumber());
            httpRequestParams.addParam("bankAccount", invoiceItem.getBank());
            httpRequestParams.addParam("accountBankAccount", invoiceItem.getAccount());
            httpRequestParams.addParam("registryAddress", invoiceItem.getRegisterAddress());
            httpRequestParams.addParam("registryPhone", invoiceItem.getRegisterPhone());
        }

        // email is sent only for type "2", which is also the only type where the presenter
        // requires a mail.
        if ("2".equals(invoiceType)) {
            httpRequestParams.addParam("email", email);
        }

        ApiProvider.requestUrl(context, ComminfoUrls.SAVE_INVOICE_FOR_APP, httpRequestParams, callback);
    }

    @Override
    public void submitInvoiceWithType(Context context, InvoiceAddressVo vo, InvoiceItem invoiceItem, String invoiceId,
                                      String orderId, String content, String invoiceType, String balance, String titleType,
                                      String title, String deliveryType, String invoiceStatus, String email, RequestCallback callback) {

        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // invoiceId picks the record to change. invoiceStatus and deliveryType are always added,
        // unlike the optional groups.
        httpRequestParams.addParam("invoiceId", invoiceId);
        httpRequestParams.addParam("orderId", orderId);
        httpRequestParams.addParam("content", content);
        httpRequestParams.addParam("invoiceType", invoiceType);
        httpRequestParams.addParam("balance", balance);
        if ("2".equals(titleType)) {
            httpRequestParams.addIntParam("titleNum", 2);
            httpRequestParams.addParam("companyName", title);
        } else if ("1".equals(titleType)) {
            httpRequestParams.addIntParam("titleNum", 1);
            httpRequestParams.addParam("personName", title);
        }
        httpRequestParams.addParam("invoiceStatus", invoiceStatus);
        if (vo != null && "1".equals(invoiceType)) {
            httpRequestParams.addParam("province", vo.province);
            httpRequestParams.addParam("city", vo.city);
            httpRequestParams.addParam("district", vo.district);
            httpRequestParams.addParam("street", vo.street);
            httpRequestParams.addParam("postCode", vo.postCode);
            httpRequestParams.addParam("receiverName", vo.receiverName);
            httpRequestParams.addParam("receiverPhone", vo.receiverPhone);
        }
        if (invoiceItem != null) {
            // The key here is "taxNum", not the "taxNumber" that submitInvoice uses.
            httpRequestParams.addParam("taxNum", invoiceItem.getTaxNumber());
            httpRequestParams.addParam("bankAccount", invoiceItem.getBank());
            httpRequestParams.addParam("accountBankAccount", invoiceItem.getAccount());
            httpRequestParams.addParam("registryAddress", invoiceItem.getRegisterAddress());
            httpRequestParams.addParam("registryPhone", invoiceItem.getRegisterPhone());
        }
        if ("2".equals(invoiceType)) {
            httpRequestParams.addParam("email", email);
        }
        // The presenter always passes an empty string here.
        httpRequestParams.addParam("deliveryType", deliveryType);

        // Same parameter rules as submitInvoice, plus invoiceId and status and without goodsId and
        // categoryId, sent to the update URL.
        ApiProvider.requestUrl(context, ComminfoUrls.UPDATE_INVOICE_INFO, httpRequestParams, callback);
    }


}
