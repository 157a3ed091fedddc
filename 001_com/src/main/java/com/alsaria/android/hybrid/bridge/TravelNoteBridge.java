/*
 * Page plugin for travel notes that keeps the host fragment, its activity, a main-thread Handler
 * and the WebView helper. Trip-detail downloads are handed to the router.
 */
package com.alsaria.android.hybrid.bridge;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.hybrid.plugin.BasePlugin;

import java.util.HashMap;

/**
 * 旅游笔记相关
 */
public class TravelNoteBridge extends BasePlugin {

    private Activity activity;
    private Handler handler;
    private HashMap<String, String> pageParams = new HashMap<>();
    private WebViewHelper webViewDelegate;
    private Fragment fragment;

    public TravelNoteBridge(Fragment fragment, WebViewHelper webViewDelegate) {
        this.fragment = fragment;
        this.webViewDelegate = webViewDelegate;
        // The fragment must already be attached. Otherwise getActivity() returns null and the
        // Handler line below throws.
        activity = fragment.getActivity();
        handler = new Handler(activity.getMainLooper());
    }

    /**
     * h5 下载行程详情
     */
    public void downloadTripDetail(String param, View sender, final Activity callbackContext) {
        // Forwarded under "travelnote/downloadTripDetail" with its arguments in the same order.
        ArchmageRouter.invoke("travelnote/downloadTripDetail", param, sender, callbackContext);
    }

}
