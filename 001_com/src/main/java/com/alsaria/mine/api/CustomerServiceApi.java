package com.alsaria.mine.api;

import android.content.Context;

/**
 * The customer service entry that other modules reach through the service locator; QiyuServiceImpl
 * implements it over the Qiyu SDK.
 */
public interface CustomerServiceApi {

    void startConsult(Context context, String productDetailTitle, String productDetailDesc, String productDetailNote,
                      String productDetailPicture, String productDetailUrl, long groupId, long staffId, String customInfo);

    void startConsultByIds(Context context, String customInfo, long groupId, long staffId);

    void logout();
}
