/*
 * Validates the contact details and then builds and shows a ContactDialog with them. Both
 * overloads run the same steps; the second also passes originId into the dialog's online
 * parameters. Neither overload uses cooperatorId or floorAdId, and the ids given to the dialog are
 * fixed values.
 */
package com.alsaria.mine.customer_service.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.alsaria.android.archmage.annotation.ServiceImpl;
import com.alsaria.mine.service.ContactService;

@ServiceImpl
public class ContactDialogServiceImpl implements ContactService {

    @Override
    public void showContactDialog(Activity activity, String bizKey, final String phoneNumber,
                                  String areaCode, String wechatNo, ContactCallback contactCallback,
                                  String productId, String branchId, String productName, String optionName, String onlineServiceId,
                                  long cooperatorId, long floorAdId) {
        // At least one of phone number, wechat number or product id must be non-empty.
        // TextUtils.isEmpty treats null as empty, so passing all three as null also throws.
        if (TextUtils.isEmpty(phoneNumber) &&
                TextUtils.isEmpty(wechatNo) &&
                TextUtils.isEmpty(productId)) {
            throw new IllegalArgumentException("电话号码、微信号码、产品信息不能同时为空");
        }

        // bizKey must not be null because equals is called on it. The value "0" becomes null
        // before it reaches the builder, and any other value is passed through unchanged.
        if (bizKey.equals("0")) {
            bizKey = null;
        }

        new ContactDialog.Builder(activity)
                .setBizKey(bizKey)
                .setPhone(phoneNumber, areaCode)
                .setWeixinId(wechatNo)
                .setOnlineParams(productId, branchId, productName, optionName, onlineServiceId)
                .setContactCallback(contactCallback)
                .setIds(1023669L, 0L)
                .build().show();
    }

    @Override
    public void showContactDialog(Activity activity, String bizKey, final String phoneNumber, String areaCode,
                                  String wechatNo, ContactCallback contactCallback, String productId, String branchId,
                                  String productName, String optionName, String onlineServiceId, String originId, long cooperatorId, long floorAdId) {
        // This is the same check as in the first overload: it throws IllegalArgumentException when
        // all three values are empty or null.
        if (TextUtils.isEmpty(phoneNumber) &&
                TextUtils.isEmpty(wechatNo) &&
                TextUtils.isEmpty(productId)) {
            throw new IllegalArgumentException("电话号码、微信号码、产品信息不能同时为空");
        }

        // The same rules apply here: bizKey must be non-null, and "0" is mapped to null.
        if (bizKey.equals("0")) {
            bizKey = null;
        }

        new ContactDialog.Builder(activity)
                .setBizKey(bizKey)
                .setPhone(phoneNumber, areaCode)
                .setWeixinId(wechatNo)
                .setOnlineParams(productId, branchId, productName, optionName, onlineServiceId, originId)
                .setContactCallback(contactCallback)
                .setIds(1023669L, 0L)
                .build().show();
    }
}
