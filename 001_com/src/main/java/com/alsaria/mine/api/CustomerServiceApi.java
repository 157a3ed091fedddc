package com.alsaria.mine.api;

import android.content.Context;

import com.alsaria.android.archmage.runtime.ServiceMarker;

/**
 * The customer service (online consult) that module mine registers; other modules reach it
 * through ServiceLocator.
 */
public interface CustomerServiceApi extends ServiceMarker {

    /** A consult about a product: its card (title, description, note, picture, url) goes first. */
    void startConsult(Context context, String productDetailTitle, String productDetailDesc, String productDetailNote,
                      String productDetailPicture, String productDetailUrl, long groupId, long staffId, String customInfo);

    void startConsultByIds(Context context, String customInfo, long groupId, long staffId);

    void logout();
}
