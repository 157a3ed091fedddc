package com.alsaria.mine.api;

import android.content.Context;

/**
 * The customer-service module's service (QiyuServiceImpl, registered by the mine module): consults
 * about a product or with given ids, and the logout that account's LogoutHelper calls.
 */
public interface CustomerServiceApi {

    void startConsult(Context context, String productDetailTitle, String productDetailDesc, String productDetailNote,
                      String productDetailPicture, String productDetailUrl, long groupId, long staffId, String customInfo);

    void startConsultByIds(Context context, String customInfo, long groupId, long staffId);

    void logout();
}
