/*
 * Turns a page's pay link into a launch of the native payment screen, tagged with whether the
 * current page is an order detail. handleUrl records that flag from the page url, and goToPay
 * reads it while building the payment bundle. After release, goToPay does nothing.
 */
package com.alsaria.android.hybrid.bridge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.hybrid.plugin.BasePlugin;

/**
 * The page's own state: whether it is an order detail (from its url) and its method=goToPay
 * links, which open the native payment of the order they name.
 */
public class JsPageHandler extends BasePlugin {

    private Fragment fragment;
    private WebViewHelper webViewHelper;
    /**
     * Set only by handleUrl, so until it runs a goToPay call reports the fill page
     * (h5TrafficFill).
     */
    private boolean isOrderDetail;

    public JsPageHandler(Fragment fragment, WebViewHelper webViewHelper) {
        this.fragment = fragment;
        this.webViewHelper = webViewHelper;
    }

    public void handleUrl(String url) {
        isOrderDetail = url != null && url.contains("orderDetail");
    }

    public void goToPay(String payUrl, boolean keepOpen) {
        // This also covers a released handler, whose fragment is null, and a fragment that is no
        // longer attached to an activity.
        if (fragment == null || fragment.getActivity() == null || StringUtils.isEmpty(payUrl)) {
            return;
        }
        Uri uri = Uri.parse(payUrl);
        Bundle bundle = new Bundle();
        // orderMainId wins over orderId, and only one of them goes in: ?orderMainId=7&orderId=9
        // sends just orderMainId=7. With neither parameter, orderId is put as null.
        String orderMainId = uri.getQueryParameter("orderMainId");
        if (!StringUtils.isEmpty(orderMainId)) {
            bundle.putString("orderMainId", orderMainId);
        } else {
            bundle.putString("orderId", uri.getQueryParameter("orderId"));
        }
        bundle.putString("queryType", uri.getQueryParameter("queryType"));
        bundle.putString("from", isOrderDetail ? "h5TrafficDetail" : "h5TrafficFill");
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(fragment.getActivity(), "orderpay/BookOrderPayVSTActivity", intent);
        // Without keepOpen, the web screen finishes right after it asks for the payment screen, so
        // the page is gone when payment returns.
        if (!keepOpen) {
            fragment.getActivity().finish();
        }
    }

    public void release() {
        fragment = null;
        webViewHelper = null;
    }
}
