/*
 * Gathers device, network, app version and stored location details into a PhoneBaseBean and
 * serialises it with JsonUtils. getPhoneInfoResponse wraps the bean in a PhoneBaseModel with
 * status "1", while getPhoneInfoJson serialises the bare bean. The serial number and MAC address
 * are read only when READ_PHONE_STATE and ACCESS_WIFI_STATE respectively are granted; otherwise
 * the serial is "" (Android O and later) and the MAC is a fixed string.
 */
package com.alsaria.android.foundation.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.bean.PhoneBaseModel;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.CommonRequestParams;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 设备相关信息的封装
 *
 */
public class PhoneInfoUtils {
    public static String getPhoneInfoResponse(Context context) {
        PhoneBaseModel phoneBaseModel = new PhoneBaseModel();
        phoneBaseModel.status = "1";
        phoneBaseModel.returnValue = buildPhoneBaseBean(context);
        return JsonUtils.toJson(phoneBaseModel);
    }

    private static PhoneBaseModel.PhoneBaseBean buildPhoneBaseBean(Context context) {
        PhoneBaseModel.PhoneBaseBean phoneBaseBean = new PhoneBaseModel.PhoneBaseBean();
        // From Android O, Build.getSerial needs READ_PHONE_STATE. The check uses the
        // ComponentManager2 context, not the argument. Older versions read the static Build.SERIAL
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 兼容O
            if (EasyPermissions.hasPermissions(ComponentManager2.getInstance().getContext(), Manifest.permission.READ_PHONE_STATE)) {
                phoneBaseBean.sn = Build.getSerial();
            } else {
                phoneBaseBean.sn = "";
            }
        } else {
            phoneBaseBean.sn = Build.SERIAL;
        }
        phoneBaseBean.modle = DisplayUtils.getDeviceModel();
        phoneBaseBean.imsi = DisplayUtils.getImsi(context);
        phoneBaseBean.androidid = DisplayUtils.getAndroidId(context);
        phoneBaseBean.systemmodel = DisplayUtils.getSystemVersion();
        phoneBaseBean.APPversion = AppUtils.getVersionName(context, false);
        phoneBaseBean.networktype = NetworkUtils.getNetworkType(context);
        // The Wi-Fi BSSID and SSID are filled only when the network type equals "wifi" in any
        // letter case. Otherwise those fields keep the bean's defaults.
        if (phoneBaseBean.networktype.equalsIgnoreCase("wifi")) {
            phoneBaseBean.wifimac = NetworkUtils.getWifiBssid(context);
            phoneBaseBean.wifissid = NetworkUtils.getWifiSsid(context);
        }
        phoneBaseBean.macAddress = getMacAddress(context);
        phoneBaseBean.deviceTradeMark = DisplayUtils.getDeviceBrand();
        phoneBaseBean.deviceCompany = DisplayUtils.getManufacturer();
        phoneBaseBean.deviceVersion = DisplayUtils.getDeviceModel();
        phoneBaseBean.boardInfo = DisplayUtils.getBoardInfo();

        // The imei field carries the UUID from CommonRequestParams, not a hardware identifier.
        phoneBaseBean.imei = CommonRequestParams.getUuid(context);
        phoneBaseBean.systemType = "Android";
        phoneBaseBean.systemVersion = DisplayUtils.getSystemVersion();

        // Coordinates and the locationType tag are set only when a location has been stored. The
        // doubles are turned into strings by concatenation with "".
        LocationInfoModel locationInfoModel = LocationStore.loadLocation(context);
        if (locationInfoModel != null)
        {
            phoneBaseBean.lng = locationInfoModel.longitude+"";
            phoneBaseBean.lat = locationInfoModel.latitude+"";
            phoneBaseBean.locationType = "bd09II";
        }

        return phoneBaseBean;
    }

    /**
     * Unlike getPhoneInfoResponse, this returns the bean's JSON without the status wrapper.
     */
    public static String getPhoneInfoJson(Context context) {
        return JsonUtils.toJson(buildPhoneBaseBean(context));
    }
    /**
     * 获取mac
     */
    private static String getMacAddress(Context context) {
        // A null context falls back to the ComponentManager2 context, so both the permission check
        // and the MAC lookup always get a context.
        if (context == null) {
            context = ComponentManager2.getInstance().getContext();
        }
        //如果有权限就去获取
        if (EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return NetworkUtils.getMacAddress(context);
        } else {//无权限时返回默认地址
            // Without ACCESS_WIFI_STATE, NetworkUtils is never called and this fixed address is
            // returned.
            return "02:00:00:00:00:00";
        }
    }
}
