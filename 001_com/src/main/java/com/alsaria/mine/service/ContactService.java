package com.alsaria.mine.service;

import android.app.Activity;

import com.alsaria.android.archmage.runtime.ServiceMarker;

/**
 * The contact-us panel that module mine offers to the detail pages: phone, WeChat and online
 * service for one product.
 */
public interface ContactService extends ServiceMarker {

    void showContactDialog(Activity activity, String bizKey, String phoneNumber, String areaCode, String wechatNo,
                           ContactCallback contactCallback, String productId, String branchId, String productName,
                           String optionName, String onlineServiceId, long cooperatorId, long floorAdId);

    void showContactDialog(Activity activity, String bizKey, String phoneNumber, String areaCode, String wechatNo,
                           ContactCallback contactCallback, String productId, String branchId, String productName,
                           String optionName, String onlineServiceId, String originId, long cooperatorId, long floorAdId);

    /** Told which way the user chose to get in touch ("weixin", ...). */
    interface ContactCallback {
        void onClick(String type);
    }

    interface OnShareClickListener extends ContactCallback {
    }
}
