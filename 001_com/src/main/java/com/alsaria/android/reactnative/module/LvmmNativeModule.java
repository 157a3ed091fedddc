/*
 * Lets React Native JavaScript open native screens and read native state through a single bridge
 * method, invokeNative, which dispatches on the map's methodName string. Most actions pick the
 * current activity as Context, or the application context when no activity is attached, and open a
 * route through SchemaRouter or HybridNavigator. Route extras are packed into a Bundle stored
 * under the Intent key "bundle". Query actions build WritableNativeMap results and return them
 * through the caller's Callback; the location query answers only after a location broadcast
 * arrives. Back navigation and toasts are posted to the UI thread.
 */
package com.alsaria.android.reactnative.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableNativeMap;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationClient;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.utils.ChannelUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.NotificationHelper;
import com.alsaria.mine.api.CustomerServiceApi;

import javax.annotation.Nonnull;

public class LvmmNativeModule extends ReactContextBaseJavaModule {

    /**
     * Holds the receiver registered by the latest getPlacemark call; a receiver clears this field
     * when it fires, but only if no newer call has replaced it.
     */
    private BroadcastReceiver receiver;

    public LvmmNativeModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript reaches this module under this name, as NativeModules.LvmmNativeModule, so
        // renaming it breaks every JS caller.
        return "LvmmNativeModule";
    }

    /**
     * Dispatches on params.methodName; an unknown name matches no branch and does nothing. Only
     * getLoginInfo, getPlacemark, enableNotification and getNativeCommonParam use the callback.
     * Every other action leaves it uninvoked, so JS should not wait on it for those.
     */
    @ReactMethod
    public void invokeNative(ReadableMap params, Callback callback) {
        String methodName = params.getString("methodName");
        if ("forwardViewController".equals(methodName)) {
            forwardViewController(params);

        } else if ("getLoginInfo".equals(methodName)) {
            getLoginInfo(params, callback);

        } else if ("gotoWeb".equals(methodName)) {
            gotoWeb(params);

        } else if ("goBackViewController".equals(methodName)) {
            goBackViewController();

        } else if ("goOnlineService".equals(methodName)) {
            goOnlineService(params);

        } else if ("getPlacemark".equals(methodName)) {
            getPlacemark(callback);

        } else if ("showToast".equals(methodName)) {
            showToast(params);

        } else if ("enableNotification".equals(methodName)) {
            enableNotification(callback);

        } else if ("go2settingNotification".equals(methodName)) {
            go2settingNotification();

        } else if ("startLoading".equals(methodName)) {
            startLoading();

        } else if ("stopLoading".equals(methodName)) {
            stopLoading();

        } else if ("getNativeCommonParam".equals(methodName)) {
            getNativeCommonParam(callback);

        } else if ("indexGo2TabIndex".equals(methodName)) {
            // Uses the foreground activity when one exists, otherwise the application context, so
            // the route can still be opened while no activity is attached.
            Context ctx = getCurrentActivity() == null ? getReactApplicationContext() : getCurrentActivity();
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The requested tab is written to shared AppState before the main route is opened, so
            // the value is already set when that route is handled; CLEAR_TOP brings back an
            // existing main screen instead of stacking a new one.
            AppState.pageIndex = params.getInt("tabIndex");
            SchemaRouter.openSchemaWithIntent(ctx, "app/MainActivity", intent);

        } else if ("goSetPayPasswordByClickType".equals(methodName)) {
            String type = params.getString("type");
            String mobileNumber = params.getString("mobileNumber");
            // The setPassword flag chooses between update and add mode. true gives method
            // "update_pay_password" and the re-set title; false gives "add_pay_password" and the
            // plain set title.
            boolean is_update = params.getBoolean("setPassword");
            // Only type "1" opens the verify-code screen; any other type, or a null type, does
            // nothing.
            if ("1".equals(type)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("mobile_no", mobileNumber);
                bundle.putString("from", "from_account");
                bundle.putString("method", is_update ? "update_pay_password" : "add_pay_password");
                bundle.putString("title", is_update ? "重新设置支付密码" : "设置支付密码");
                intent.putExtra("bundle", bundle);
                Activity activity = getCurrentActivity();
                // The screen opens only from a live activity; with no current activity the request
                // is dropped silently, as in the next few branches.
                if (activity != null) {
                    SchemaRouter.openSchemaWithIntent(activity, "mine/SetPayPasswordVerifyCodeActivity", intent);
                }
            }

        } else if ("goBindGiftCard".equals(methodName)) {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                SchemaRouter.openSchema(activity, "mine/BindingGiftCardActivity");
            }

        } else if ("goMyGiftCard".equals(methodName)) {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                SchemaRouter.openSchema(activity, "mine/MineGiftCardActivity");
            }

        } else if ("gotoProductWeb".equals(methodName)) {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                String url = params.getString("url");
                // Opens the URL in the hybrid web container with an empty title and the flag
                // false.
                HybridNavigator.startActivityWithUrl(activity, url, "", false);
            }

        } else if ("goMyCounpon".equals(methodName)){
            Activity activity = getCurrentActivity();
            if (activity != null) {
                SchemaRouter.openSchema(activity, "coupon/MineCouponV2Activity");
            }
        }
    }

    /**
     * Collects device, channel, version, network and last stored location values into one map of
     * strings and returns it as the callback's only argument. The current activity is passed as-is
     * to each helper.
     */
    private void getNativeCommonParam(Callback callback) {
        Activity activity = getCurrentActivity();
        WritableNativeMap params = new WritableNativeMap();
        params.putString("udid", CommonRequestParams.getUuid(activity));
        params.putString("firstChannel", CommonRequestParams.getChannel(activity));
        params.putString("secondChannel", ChannelUtils.getChannel());
        params.putString("lvversion", CommonRequestParams.getVersionName(activity));
        params.putString("osVersion", DisplayUtils.getOsVersion());
        params.putString("deviceName", DisplayUtils.getDeviceName());
        params.putString("netWorkType", NetworkUtils.getNetworkType(activity));
        LocationInfoModel location = LocationStore.loadLocation(activity);
        // Coordinates are turned into strings by concatenation, so a latitude of 31.2 is sent as
        // "31.2".
        params.putString("globalLatitude", location.latitude + "");
        params.putString("globalLongitude", location.longitude + "");
        params.putString("format", "json");
        params.putString("DORRARIO_DEVICEID", AppState.dorrarioDeviceId);

        callback.invoke(params);
    }

    /**
     * Shows the loading dialog only when the foreground screen is an LvmmBaseActivity; on any
     * other activity, or none, the call has no effect. stopLoading follows the same rule.
     */
    private void startLoading() {
        Activity activity = getCurrentActivity();
        if (activity instanceof LvmmBaseActivity) {
            ((LvmmBaseActivity) activity).dialogShow(false);
        }
    }

    private void stopLoading() {
        Activity activity = getCurrentActivity();
        if (activity instanceof LvmmBaseActivity) {
            ((LvmmBaseActivity) activity).dialogDismiss();
        }
    }

    private void go2settingNotification() {
        Context ctx = getCurrentActivity() == null ? getReactApplicationContext() : getCurrentActivity();
        NotificationHelper.openNotificationSettings(ctx);
    }

    private void enableNotification(Callback callback) {
        Context ctx = getCurrentActivity() == null ? getReactApplicationContext() : getCurrentActivity();
        // Reports whether notifications are enabled for the app, returned as {enableNotification:
        // true|false}.
        boolean enable = NotificationHelper.isNotificationEnabled(ctx);
        WritableNativeMap map = new WritableNativeMap();
        map.putBoolean("enableNotification", enable);
        callback.invoke(map);
    }

    /**
     * Wraps the URL in a crumb info of type "url" and lets HybridNavigator choose how to display
     * it; the current activity is passed even when it is null.
     */
    private void gotoWeb(ReadableMap params) {
        CrumbInfoModel.Info info = new CrumbInfoModel.Info();
        info.setType("url");
        info.setUrl(params.getString("url"));
        HybridNavigator.startActivityWithInfoSimple(getCurrentActivity(), info, null);
    }

    /**
     * Opens the order list filtered to hotel orders through the orderQueryType extra; reached only
     * from forwardViewController.
     */
    private void goHotelOrder() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderQueryType", "HOTEL");
        intent.putExtra("bundle", bundle);

        Context ctx = getCurrentActivity() == null ? getReactApplicationContext() : getCurrentActivity();
        SchemaRouter.openSchemaWithIntent(ctx, "mine/OrderListActivity", intent);
    }

    /**
     * Opens the favorites screen with favorite_type "hotel"; reached only from
     * forwardViewController.
     */
    private void goMyFav() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("favorite_type", "hotel");
        intent.putExtra("bundle", bundle);

        Context ctx = getCurrentActivity() == null ? getReactApplicationContext() : getCurrentActivity();
        SchemaRouter.openSchemaWithIntent(ctx, "mine/MineFavorite2Activity", intent);
    }
    private void goOnlineService(ReadableMap params) {
        // Defaults used when params lack a usable groupId. A missing or non-numeric groupId makes
        // parseLong throw, which keeps both defaults. Because qtype is read after the parse, it
        // also stays at its default in that case.
        long groupId = 1023669L;
        String qtype = "31069";
        try {
            groupId = Long.parseLong(params.getString("groupId"));
            qtype = params.getString("qtype");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts a customer-service consult through the CustomerServiceApi found via
        // ServiceLocator, passing only the context, group id and qtype plus a zero long.
        ServiceLocator.get(CustomerServiceApi.class).startConsult(getCurrentActivity() == null ? getReactApplicationContext() : getCurrentActivity(),
                null,null, null, null, null, groupId, 0L, qtype);
    }

    /**
     * Maps a controller name from JS to a native route. MineCommentWriteActivity goes to
     * goHotelOrderDetail, which opens the comment-write route. MineOrderDetailActivity goes to
     * writeComment, which opens the order-detail route. Unknown names do nothing.
     */
    private void forwardViewController(ReadableMap params) {
        String viewControllerName = params.getString("ViewControllerName");
        if ("MyFavoritesContainerViewController".equals(viewControllerName)) {
            goMyFav();

        } else if ("AllOrderListController".equals(viewControllerName)) {
            goHotelOrder();

        } else if ("MineCommentWriteActivity".equals(viewControllerName)) {
            goHotelOrderDetail(params);
        } else if ("MineOrderDetailActivity".equals(viewControllerName)) {
            String orderId = params.getString("orderId");
            writeComment(orderId);
        }
    }

    /**
     * Opens the comment-write route for one order, passing its orderId, its category_code as
     * FatherCategoryCode, and the fixed bizType "BIZ_VST".
     */
    private void goHotelOrderDetail(ReadableMap params) {
        Context ctx = getCurrentActivity() == null ? getReactApplicationContext() : getCurrentActivity();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", params.getString("orderId"));
        bundle.putString("FatherCategoryCode", params.getString("category_code"));
        bundle.putString("bizType", "BIZ_VST");
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(ctx, "comment/MineCommentWriteActivity", intent);
    }

    /**
     * Opens the order-detail route for the given orderId with bizType "BIZ_VST".
     */
    private void writeComment(String orderId) {
        Context ctx = getCurrentActivity() == null ? getReactApplicationContext() : getCurrentActivity();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("bizType", "BIZ_VST");
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(ctx, "mine/MineOrderDetailActivity", intent);
    }

    /**
     * When the user is logged in, the callback gets two maps: the full profile from
     * convertUserInfo, then session and city data from getLoginInfoMap.
     */
    private void getLoginInfo(ReadableMap params, Callback callback) {
        Context ctx = getCurrentActivity() == null ? getReactApplicationContext() : getCurrentActivity();
        // When the user is not logged in, the callback is never invoked. The login screen opens
        // only if needlogin is true, so JS must not wait for a reply here.
        if (!UserManager.isLoggedIn(ctx)) {
            boolean needlogin = params.getBoolean("needlogin");
            if (needlogin) {
                toLogin();
            }
            return;
        }

        UserInfo userInfo = UserManager.getCurrentUser(ctx);

        callback.invoke(convertUserInfo(userInfo), getLoginInfoMap(userInfo, ctx));
    }

    /**
     * Opens the login route with an empty bundle.
     */
    private void toLogin() {
        Context ctx = getCurrentActivity() == null ? getReactApplicationContext() : getCurrentActivity();
        Intent intent1 = new Intent();
        Bundle bundle1 = new Bundle();
        intent1.putExtra("bundle", bundle1);

        SchemaRouter.openSchemaWithIntent(ctx, "account/LoginActivity", intent1);
    }

    /**
     * Combines the selected root city, the device udid and session id, and, when login data
     * exists, the user id and userNo. userNo is taken from loginData.id, not loginData.userNo.
     */
    private WritableNativeMap getLoginInfoMap(UserInfo userInfo, Context context) {
        WritableNativeMap userInfoMap = new WritableNativeMap();
        CitySelectedModel cityInfoModel = LocationStore.loadRootCitySelection(context);
        userInfoMap.putString("stationCode", cityInfoModel.getStationCode());
        userInfoMap.putString("stationName", cityInfoModel.getStationName());
        userInfoMap.putString("fromDestId", cityInfoModel.getFromDestId());

        userInfoMap.putString("udid", CommonRequestParams.getUuid(context));
        userInfoMap.putString("lvsessionId", CommonRequestParams.getSessionId(context));

        if (userInfo != null && userInfo.loginData != null) {
            userInfoMap.putString("userId", userInfo.loginData.userId);
            userInfoMap.putString("userNo", userInfo.loginData.id);
        }

        return userInfoMap;
    }

    /**
     * Flattens loginData into a JS map, keyed by its field names. Boxed Boolean and Integer fields
     * are null-checked, with null mapping to false or 0. If userInfo or its loginData is null, an
     * empty map is returned.
     */
    private WritableNativeMap convertUserInfo(UserInfo userInfo) {
        WritableNativeMap userInfoMap = new WritableNativeMap();

        if (userInfo != null && userInfo.loginData != null) {
            userInfoMap.putString("awardBalance", userInfo.loginData.awardBalance);
            userInfoMap.putString("cashBalance", userInfo.loginData.cashBalance);
            userInfoMap.putString("cityId", userInfo.loginData.cityId);
            userInfoMap.putString("cityName", userInfo.loginData.cityName);
            userInfoMap.putString("createdDate", userInfo.loginData.createdDate);
            userInfoMap.putString("email", userInfo.loginData.email);
            userInfoMap.putString("id", userInfo.loginData.id);
            userInfoMap.putString("imageUrl", userInfo.loginData.imageUrl);
            userInfoMap.putString("level", userInfo.loginData.level);
            userInfoMap.putBoolean("mobileCanChecked", userInfo.loginData.mobileCanChecked == null ? false : userInfo.loginData.mobileCanChecked);
            userInfoMap.putString("mobileNumber", userInfo.loginData.mobileNumber);
            userInfoMap.putBoolean("nameCanUpdate", userInfo.loginData.nameCanUpdate == null ? false : userInfo.loginData.nameCanUpdate);
            userInfoMap.putString("nickName", userInfo.loginData.nickName);
            userInfoMap.putInt("point", userInfo.loginData.point == null ? 0 : userInfo.loginData.point);
            userInfoMap.putString("provinceId", userInfo.loginData.provinceId);
            userInfoMap.putString("provinceName", userInfo.loginData.provinceName);
            userInfoMap.putString("realName", userInfo.loginData.realName);
            userInfoMap.putBoolean("saveCreditCard", userInfo.loginData.saveCreditCard == null ? false : userInfo.loginData.saveCreditCard);
            userInfoMap.putString("showName", userInfo.loginData.showName);
            userInfoMap.putString("slogo", userInfo.loginData.slogo);
            userInfoMap.putString("storedCardAmount", userInfo.loginData.storedCardAmount);
            userInfoMap.putString("storedCardBalance", userInfo.loginData.storedCardBalance);
            userInfoMap.putBoolean("unSafedUser", userInfo.loginData.unSafedUser);
            userInfoMap.putString("userGender", userInfo.loginData.userGender);
            userInfoMap.putString("userId", userInfo.loginData.userId);
            userInfoMap.putString("userName", userInfo.loginData.userName);
            userInfoMap.putString("userNo", userInfo.loginData.userNo);
            userInfoMap.putString("withdraw", userInfo.loginData.withdraw);
            // memberInfo is added as a nested map only when present; JS must treat the key as
            // optional.
            if (userInfo.loginData.memberInfo != null) {
                WritableNativeMap memberInfo = new WritableNativeMap();
                memberInfo.putInt("curGradeMinExpValue", userInfo.loginData.memberInfo.curGradeMinExpValue == null ? 0 : userInfo.loginData.memberInfo.curGradeMinExpValue.intValue());
                memberInfo.putString("expValue", userInfo.loginData.memberInfo.expValue);
                memberInfo.putString("memberCenterUrl", userInfo.loginData.memberInfo.memberCenterUrl);
                // isVip is a number in the model: 1 becomes true, and null or any other value,
                // such as 0 or 2, becomes false.
                memberInfo.putBoolean("isVip", userInfo.loginData.memberInfo.isVip == null ? false : (userInfo.loginData.memberInfo.isVip == 1));
                memberInfo.putInt("memberGrade", userInfo.loginData.memberInfo.memberGrade == null ? 0 : userInfo.loginData.memberInfo.memberGrade.intValue());
                memberInfo.putString("memberGradeStr", userInfo.loginData.memberInfo.memberGradeStr);
                memberInfo.putInt("nextGradeMinExpValue", userInfo.loginData.memberInfo.nextGradeMinExpValue == null ? 0 : userInfo.loginData.memberInfo.nextGradeMinExpValue.intValue());
                memberInfo.putString("nextMemberGrade", userInfo.loginData.memberInfo.nextMemberGrade);
                memberInfo.putString("nextMemberGradeStr", userInfo.loginData.memberInfo.nextMemberGradeStr);
                memberInfo.putInt("toNextGradeExpValue", userInfo.loginData.memberInfo.toNextGradeExpValue == null ? 0 : userInfo.loginData.memberInfo.toNextGradeExpValue.intValue());
                userInfoMap.putMap("memberInfo", memberInfo);
            }
        }

        return userInfoMap;
    }

    /**
     * Asynchronous: registers a one-shot receiver for the location broadcast, then asks
     * LocationClient for a fresh fix. The reply is sent when the broadcast arrives, not on return.
     */
    private void getPlacemark(Callback callback) {
        Context ctx = getCurrentActivity() == null ? (Context) getReactApplicationContext() : getCurrentActivity();
        // If both context sources are null, the method returns without invoking the callback.
        if (ctx == null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alsaria.location.broadcast");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast carries no data that is read here; the result is reloaded from
                // LocationStore, so it reflects whatever the store holds when the broadcast
                // arrives.
                LocationInfoModel location = LocationStore.loadLocation(context);
                WritableNativeMap params = new WritableNativeMap();
                params.putString("address", location.address);
                params.putString("city", location.city);
                params.putString("country", location.country);
                params.putDouble("latitude", location.latitude);
                params.putDouble("longitude", location.longitude);
                params.putString("province", location.province);
                // The district value is sent under the key "county", as the JS side expects.
                params.putString("county", location.district);

                // The first argument is null and the second is the location map. React Native
                // callbacks may be invoked only once, so the receiver unregisters itself right
                // after.
                callback.invoke(null, params);

                context.unregisterReceiver(this);
                // The field is cleared only if it still points to this receiver, so a newer
                // pending getPlacemark receiver is not forgotten.
                if (receiver == this) {
                    receiver = null;
                }
            }
        };

        // Registration comes before the request so that a broadcast sent quickly in response is
        // not missed.
        ctx.registerReceiver(receiver, filter);
        LocationClient.getInstance().requestLocation();
    }

    private void goBackViewController() {
        // onBackPressed must run on the main thread, while bridge methods are called on a
        // background thread, hence the post.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                // The activity is looked up when the posted task runs rather than when it is
                // posted. Skipping a missing or finishing activity avoids acting on a screen that
                // is already closing.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.onBackPressed();
            }
        });
    }

    private void showToast(ReadableMap params) {
        // The message is read on the bridge thread before posting, so the task captures a plain
        // String rather than the ReadableMap.
        String msg = params.getString("message");
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context ctx = getCurrentActivity() == null ? getReactApplicationContext() : (Context) getCurrentActivity();
                if (ctx != null) {
                    Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
                    // Centers the short toast on screen instead of using the default bottom
                    // position.
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }
}
