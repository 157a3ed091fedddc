/*
 * Exposes native actions to JS under the module name "ReactNativeModule". forwardDetail logs a
 * click for the calling module and routes by "type": hotel opens an H5 URL, ticket and route open
 * detail pages, and other types only log. forwardViewController starts a new ReactNativeActivity
 * with the extras its setUpListeners reads. Activity start/stop and title changes are handed to
 * UI-thread tasks, and banner clicks parse JSON before routing.
 */
package com.tellevio.android.activity.react;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.gson.Gson;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.base.collector.DataCollector;
import com.alsaria.base.navigation.PageRouter;
import com.alsaria.base.route.BundleRouteUtils;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ReactNativeModule extends ReactContextBaseJavaModule {

    /**
     * Used as the Context for every navigation call.
     */
    private final ReactApplicationContext mReactContext;

    public ReactNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return ReactNativeModule.class.getSimpleName();
    }

    @ReactMethod
    public void forwardDetail(ReadableMap params) {
        String moduleName = "";
        if (params.hasKey("moduleName")) {
            moduleName = params.getString("moduleName");
        }
        String isNeedRhino = "";
        if (params.hasKey("isNeedRhino")) {
            isNeedRhino = params.getString("isNeedRhino");
        }
        if ("SpecialIndex".equals(moduleName)) {
            DataCollector.collect(null, "click", "3ulye",
                    "themerecommend");
        } else if ("SpecialList".equals(moduleName)) {
            DataCollector
                    .collect(null, "click", "3vk8j", "themerecommend");
        } else if ("combine".equals(moduleName) && "true".equals(isNeedRhino)) {
            DataCollector.collect(null, "click", "3bnsc",
                    "accuraterecommend");
            DataCollector.trackEvent(LvmmBaseApplication.getInstance().getApplication(), "jztsA01");
        }

        // type and productId are read without hasKey checks, unlike the optional keys above.
        String type = params.getString("type");
        String productId = "";
        if (!"hotel".equals(type)) {
            productId = params.getString("productId");
        }
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        // A hotel goes straight to its H5 URL, so the productId bundle is not used.
        if ("hotel".equals(type)) {
            String detailUrl = params.getString("h5DetailUrl");
            PageRouter.openH5(mReactContext, detailUrl, "", true);
            return ;
        }
        if ("ticket".equals(type)) {
            // NEW_TASK is set because the React context is not an activity.
            BundleRouteUtils.gotoTicketDetail(mReactContext, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if ("route".equals(type)) {
            BundleRouteUtils.gotoHolidayDetail(mReactContext, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @ReactMethod
    public void forwardViewController(ReadableMap params) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(mReactContext, ReactNativeActivity.class);
        if (params.hasKey("destName")) {
            bundle.putString("destName", params.getString("destName"));
        }
        if (params.hasKey("title")) {
            bundle.putString("title", params.getString("title"));
        }
        if (params.hasKey("tagName")) {
            bundle.putString("tagName", params.getString("tagName"));
        }
        if (params.hasKey("tagId")) {
            bundle.putString("tagId", params.getString("tagId"));
        }

        // This value becomes moduleName in the new activity, and an empty value leaves it at
        // "combine".
        bundle.putString("lvmmmodule", params.getString("lvmmmodule"));
        intent.putExtra("bundle", bundle);
        // NEW_TASK is required to start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mReactContext.startActivity(intent);
    }

    @ReactMethod
    public void startActivity() {
        // Native UI work runs on the UI thread, with the module handed to the task.
        UiThreadUtil.runOnUiThread(new StartActivityTask(this));
    }

    @ReactMethod
    public void stopActivity() {
        UiThreadUtil.runOnUiThread(new StopActivityTask(this));
    }

    @ReactMethod
    public void setViewTitle(ReadableMap params) {
        UiThreadUtil.runOnUiThread(new SetTitleTask(this, params));
    }

    /**
     * 轮播图点击跳转
     * 
     * @param data 跳转参数
     */
    @ReactMethod
    public void forwardBannerClick(String data) {
        Gson gson = new Gson();
        // The JSON string is parsed into CrumbInfoModel.Info through the instrumented Gson
        // wrapper.
        CrumbInfoModel.Info mInfoBean = (CrumbInfoModel.Info) NBSGsonInstrumentation.fromJson(gson, data, CrumbInfoModel.Info.class);
        PageRouter.openBanner(mReactContext, mInfoBean);
    }

}
