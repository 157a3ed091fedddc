/*
 * Thin, stateless wrappers that turn each contact, address, city-list and invoice-voucher
 * operation into one ApiProvider call. Each method builds a fresh HttpRequestParams and passes it,
 * with a fixed endpoint, to ApiProvider; the caller's ApiCallback receives the result. The params
 * are empty, built from one or two named values, or wrap a caller's attribute map. Contact,
 * address and voucher lookups go through ApiProvider.request, and every delete, update, add and
 * remove goes through ApiProvider.postUrl. The city list alone uses requestWithCache, and
 * endpoints come from both the shared Urls.UrlEnum and the module's ComminfoUrls.
 */
package com.alsaria.comminfo.api;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.comminfo.base.ComminfoUrls;

import java.util.Map;

public class MineInfoApi {
    /**
     * Sends the caller's params unchanged, so the caller chooses the filter fields such as
     * receiversType.
     */
    public void getContacts(final Context context, final HttpRequestParams params, ApiCallback contactCallback) {
        ApiProvider.request(context, Urls.UrlEnum.MINE_CONTACT, params, contactCallback);
    }

    public void getAddresses(final Context context, ApiCallback contactCallback) {
        HttpRequestParams params = new HttpRequestParams();
        ApiProvider.request(context, ComminfoUrls.MINE_GET_ADDRESS, params, contactCallback);
    }

    /**
     * Posts exactly two fields, receiverId and receiversType, taken as given with no check for
     * null or empty values.
     */
    public void deleteContact(final Context context, String id, String type, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("receiverId", id);
        params.addParam("receiversType", type);
        ApiProvider.postUrl(context, ComminfoUrls.MINE_CONTACT_DELETE, params, callback);
    }

    /**
     * The attribute map supplies every form field, and its keys become the parameter names, so
     * they must match what the endpoint expects.
     */
    public void updateContact(final Context context, Map<String, String> attrs, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams(attrs);
        ApiProvider.postUrl(context, Urls.UrlEnum.MINE_CONTACT_UPDATE, params, callback);
    }

    public void addContact(final Context context, Map<String, String> attrs, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams(attrs);
        ApiProvider.postUrl(context, ComminfoUrls.MINE_CONTACT_ADD, params, callback);
    }

    public void getAddressCities(Context context, ApiCallback callback) {
        // Passes null instead of a params object and goes through requestWithCache; it is the only
        // method here that does either.
        ApiProvider.requestWithCache(context, Urls.UrlEnum.HOLIDAY_ORDER_ADDRESS_CITY, null, callback);
    }

    public void deleteAddress(final Context context, String addressNo, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("addressNo", addressNo);
        ApiProvider.postUrl(context, ComminfoUrls.MINE_DELETE_ADDRESS, params, callback);
    }

    public void updateAddress(final Context context, Map<String, String> attrs, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams(attrs);
        ApiProvider.postUrl(context, ComminfoUrls.MINE_UPDATE_ADDRESS, params, callback);
    }

    public void addAddress(final Context context, Map<String, String> attrs, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams(attrs);
        ApiProvider.postUrl(context, ComminfoUrls.MINE_ADD_ADDRESS, params, callback);
    }

    public void getInvoiceVouchers(final Context context, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        ApiProvider.request(context, ComminfoUrls.GET_INVOICE_VOUCHER, params, callback);
    }

    /**
     * The voucher id is sent under the plain key id.
     */
    public void removeInvoiceVoucher(final Context context, String voucherId, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("id", voucherId);
        ApiProvider.postUrl(context, ComminfoUrls.REMOVE_INVOICE_VOUCHER, params, callback);
    }

    public void updateInvoiceVoucher(final Context context, Map<String, String> attrs, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams(attrs);
        ApiProvider.postUrl(context, ComminfoUrls.UPDATE_INVOICE_VOUCHER, params, callback);
    }

    public void addInvoiceVoucher(final Context context, Map<String, String> attrs, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams(attrs);
        ApiProvider.postUrl(context, ComminfoUrls.ADD_INVOICE_VOUCHER, params, callback);
    }
}
