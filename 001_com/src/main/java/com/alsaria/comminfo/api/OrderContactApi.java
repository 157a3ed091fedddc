/*
 * Posts the travellers filled in for an order to the order-contact endpoint. postOrderContacts
 * hands its inputs to buildContactParams, which flattens the PersonItem list into one parallel
 * list per field. Those lists go out alongside the orderId and the caller's ordPersonId list, and
 * the result is posted with the caller's callback.
 */
package com.alsaria.comminfo.api;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.comminfo.base.ComminfoUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单中填写/确认联系人的API
 */
public class OrderContactApi {
    public void postOrderContacts(final Context context, final String orderId,
                                  final List<PersonItem> personItems, ApiCallback callback, final ArrayList<String> extOrdPersonIds) {
        ApiProvider.postUrl(context, ComminfoUrls.PAY_ADD_ORDER_CONTACT,
                buildContactParams(orderId, personItems, extOrdPersonIds), callback);
    }

    /**
     * A null or empty person list yields empty params, so not even orderId is sent. Otherwise each
     * field list gets one entry per person in list order, so index i of every list describes the
     * same person. The ordPersonId list is added as given and is not aligned or length-checked
     * here.
     */
    private HttpRequestParams buildContactParams(String orderId, List<PersonItem> personItems,
                                                 ArrayList<String> extOrdPersonIds) {
        HttpRequestParams params = new HttpRequestParams();
        if (personItems != null && personItems.size() >= 1) {
            List<String> receiverNames = new ArrayList<>();
            List<String> firstNames = new ArrayList<>();
            List<String> lastNames = new ArrayList<>();
            List<String> peopleTypes = new ArrayList<>();
            List<String> certNos = new ArrayList<>();
            List<String> certTypes = new ArrayList<>();
            List<String> mobileNumbers = new ArrayList<>();
            List<String> receiverGenders = new ArrayList<>();
            List<String> birthdays = new ArrayList<>();

            // Missing values are sent as empty strings rather than skipped, which keeps the lists
            // equal in length: with two persons where only the first has a certNo, certNo becomes
            // [that number, ""].
            for (PersonItem item : personItems) {
                receiverNames.add(nullToEmpty(item.getReceiverName()));
                firstNames.add(nullToEmpty(item.getFirstName()));
                lastNames.add(nullToEmpty(item.getLastName()));
                peopleTypes.add(nullToEmpty(item.getPeopleType()));
                certNos.add(nullToEmpty(item.getCertNo()));
                certTypes.add(nullToEmpty(item.getCertType()));
                mobileNumbers.add(nullToEmpty(item.getMobileNumber()));
                receiverGenders.add(nullToEmpty(item.getReceiverGender()));
                birthdays.add(nullToEmpty(item.getBirthday()));
            }

            params.addParam("orderId", orderId);
            params.addListParam("ordPersonId", extOrdPersonIds);
            params.addListParam("receiverName", receiverNames);
            params.addListParam("firstName", firstNames);
            params.addListParam("lastName", lastNames);
            params.addListParam("peopleType", peopleTypes);
            params.addListParam("certNo", certNos);
            params.addListParam("certType", certTypes);
            params.addListParam("mobileNumber", mobileNumbers);
            params.addListParam("receiverGender", receiverGenders);
            params.addListParam("birthday", birthdays);
        }

        return params;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both come back as ""; any other string is
     * returned unchanged.
     */
    private String nullToEmpty(String str) {
        if (TextUtils.isEmpty(str)) str = "";

        return str;
    }
}
