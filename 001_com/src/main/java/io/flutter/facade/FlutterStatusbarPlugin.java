/*
 * Bridges a Flutter method channel to native Android screens and back. registerWith stores the
 * host activity in static state, opens the channel and installs a fresh handler; onMethodCall then
 * dispatches each incoming call by method name, parsing JSON arguments into a FlutterToNativeModel
 * to open a detail, city-picker or web page, or to show a toast, and casting the activity to
 * LvmmBaseActivity to show or dismiss a loading dialog. methodCall goes the other way, pushing the
 * stored city selection to Flutter as JSON. Everything relies on the static channel and activity,
 * so registerWith must run first.
 */
package io.flutter.facade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterStatusbarPlugin implements MethodChannel.MethodCallHandler {

    private static final String FLUTTER_PLUGIN="com.alsaria.lvflutterChannel";

    /**
     * Static state set by registerWith and shared by every handler instance and by methodCall;
     * stationName holds the last city name sent to Flutter.
     */
    static MethodChannel channel;
    static String stationName;
    static Activity activity;

    /**
     * Request code passed when the city-picker page is opened for a result.
     */
    private static final int FlUTTER_REQUEST = 65299;

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        AppLogger.logError("FlutterStatusbarPlugin model onMethodCall" + methodCall.method);
        if (("jumpToPage".equals(methodCall.method))) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            /***
             * 通过model 来区分跳转机制
             */
            FlutterToNativeModel model = JsonUtils.fromJson((String) methodCall.arguments, FlutterToNativeModel.class);

            // When parsing yields null, no page is opened.
            if (model != null) {
                if ("gotoGrouponDetailPage".equals(model.pageName)) {
                    bundle.putString("productId", model.productId);
                    bundle.putString("suppGoodsId", model.productId);
                    bundle.putString("branchType", model.branchType);

                    // Parameters travel as one Bundle under the "bundle" extra, whereas the web
                    // page branch puts them directly on the intent.
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(activity, "special/SpecialDetailActivity", intent);
                } else if ("gotoSelectCityPage".equals(model.pageName)) {
                    /**
                     * 跳转选择城市
                     *
                     */
                    bundle.putString("type", "SALEMAIN");

                    intent.putExtra("bundle", bundle);
                    // Opened for a result with FlUTTER_REQUEST so the activity's result callback
                    // can tell this picker apart from other requests.
                    SchemaRouter.openSchemaForResult(activity, "route/HolidayOutsetCityActivity", intent, FlUTTER_REQUEST);

                } else if ("gotoWebviewPage".equals(model.pageName)) {
                    /**
                     * 跳转webview页面
                     *
                     */
                    intent.putExtra("url", model.url);
                    intent.putExtra("title", model.urlName);
                    // shouldTransfer is false only when the URL contains the search-index
                    // fragment; any other URL gets true.
                    intent.putExtra("shouldTransfer", !model.url.contains("mainSearch/index.htm?from=temai"));
                    SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity",intent);

                }
            }
        } else if (("backAction".equals(methodCall.method))) {
            /**
             * 返回
             */
        } else if (("startActivityAnimatingAction".equals(methodCall.method))) {
            /**
             * 菊花开始
             */

            ((LvmmBaseActivity) activity).dialogShow(true);

        } else if (("stopActivityAnimatingAction".equals(methodCall.method))) {
            /**
             * 菊花消失
             */

            ((LvmmBaseActivity) activity).dialogDismiss();

        } else if (("showToast".equals(methodCall.method))) {
            /**
             * 显示toast
             */
            FlutterToNativeModel model = JsonUtils.fromJson((String) methodCall.arguments, FlutterToNativeModel.class);

            if (model != null) {
                AppToast.showShort(activity, model.msg);

            }

        }

    }

    /**
     * Calling it again replaces the activity and channel and resets stationName to empty, so the
     * next methodCall always sends.
     */
    public static void registerWith(PluginRegistry.Registrar registrar, Activity mactivity) {
        stationName = "";
        activity = mactivity;
        channel = new MethodChannel(registrar.messenger(), FLUTTER_PLUGIN);
        channel.setMethodCallHandler(new FlutterStatusbarPlugin());


    }

    /**
     * *
     * 选择城市完成发送数据给flutter
     */
    public static void methodCall() {

        if (channel != null) {
            CitySelectedModel citySelectedModel = LocationStore.loadRootCitySelection(activity);
            FlutterCityModel flutterCityModel = new FlutterCityModel();
            flutterCityModel.setCityName(citySelectedModel.getName());
            flutterCityModel.setStationName(LocationStore.findProvinceName(citySelectedModel.getName()));
            AppLogger.logError("FlutterStatusbarPlugin model methodCall" + citySelectedModel.getName());

            // Sends only on a change: after registerWith stationName is "", so city "A" is sent; a
            // second call with "A" is skipped; a switch to "B" is sent.
            if (StringUtils.isEmpty(stationName) || !stationName.equals(citySelectedModel.getName())) {

                channel.invokeMethod("_selectCityCallback", JsonUtils.toJson(flutterCityModel));
            }
            // Updated on every call, sent or not, so the next comparison uses the latest
            // selection.
            stationName = citySelectedModel.getName();

        }
    }
}
