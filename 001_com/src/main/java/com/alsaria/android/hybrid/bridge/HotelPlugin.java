/*
 * Handles hotel links from the web page. A goods-detail link opens a room dialog through the
 * router's hotel/showDialog entry, and a fill-order link opens the native order form with the
 * link's query values. dialogShown records that a dialog was opened, so release sends
 * hotel/cleanDialog once and resets the flag.
 */
package com.alsaria.android.hybrid.bridge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.hybrid.plugin.BasePlugin;

import java.util.HashMap;

/**
 * The hotel pages' calls: a room's goods dialog (module hotel's "showDialog") and the native
 * order form.
 */
public class HotelPlugin extends BasePlugin {

    private Fragment fragment;
    private WebViewHelper webViewHelper;
    private boolean dialogShown;

    public HotelPlugin(Fragment fragment, WebViewHelper webViewHelper) {
        this.fragment = fragment;
        this.webViewHelper = webViewHelper;
    }

    public void openGoodsDetail(HashMap<String, String> params, String checkIn, String checkOut) {
        if (fragment.getActivity() == null) {
            return;
        }
        // The dialog is marked as shown only after the invoke. With no activity nothing is invoked
        // and the flag stays as it was.
        ArchmageRouter.invoke("hotel/showDialog", params, checkIn, checkOut, fragment.getActivity());
        dialogShown = true;
    }

    /** method=hotelGoodsDetail links: goodsId, arrivalDate and departureDate from the query. */
    public boolean handleGoodsDetail(Uri uri) {
        // Query values missing from the link go into the map as null. The method returns true even
        // when openGoodsDetail finds no activity and opens nothing.
        HashMap<String, String> params = new HashMap<>();
        String checkIn = uri.getQueryParameter("arrivalDate");
        String checkOut = uri.getQueryParameter("departureDate");
        params.put("arrivalDate", checkIn);
        params.put("departureDate", checkOut);
        params.put("goodsId", uri.getQueryParameter("goodsId"));
        params.put("from", "from_h5hotel");
        openGoodsDetail(params, checkIn, checkOut);
        return true;
    }

    /** method=hotelFillOrder links open the native order form of the room they name. */
    public boolean handleFillOrder(Uri uri) {
        if (fragment.getActivity() == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("from", "from_h5hotel");
        // Link names map to the order form's keys: productId to hotelId, arrivalDate to liveIn,
        // departureDate to liveOut, productBranchId to ratePlanId, and goodsId to roomTypeId.
        bundle.putString("hotelId", uri.getQueryParameter("productId"));
        bundle.putString("liveIn", uri.getQueryParameter("arrivalDate"));
        bundle.putString("liveOut", uri.getQueryParameter("departureDate"));
        bundle.putString("ratePlanId", uri.getQueryParameter("productBranchId"));
        bundle.putString("roomTypeId", uri.getQueryParameter("goodsId"));
        // allowUnLogin is added only for users who are not logged in; logged-in users get no such
        // key.
        if (!UserManager.isLoggedIn(fragment.getActivity())) {
            bundle.putBoolean("allowUnLogin", true);
        }
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(fragment.getActivity(), "hotel/HotelOrderFillActivity", intent);
        return true;
    }

    public void release() {
        // Calling release again, or without a dialog ever shown, sends nothing.
        if (dialogShown) {
            ArchmageRouter.invoke("hotel/cleanDialog");
            dialogShown = false;
        }
    }
}
