/*
 * Builds property maps from a component's template data and sends them to the Sensors facade as
 * module click, product click, module impression and recommendation impression events. Every
 * method tags its event with subject system "Lego", the page and code ids, and a module name, and
 * most also add a one-based floor index. trackTabClick is the only method that uses shared state:
 * a static list of tab-and-component keys, so each pair reports its impression once. The other
 * calls are independent and can be made in any order.
 */
package com.alsaria.android.lego.common;

import android.text.TextUtils;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.lego.bean.TemplateBean.TemplateDataBean.ComponentData;
import com.alsaria.android.lego.bean.TemplateBean.TemplateDataBean.ComponentData.ElementData.Data;
import com.alsaria.android.lego.bean.TemplateBean.TemplateDataBean.ComponentData.cSubTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据埋点统计类
 */
public class LegoTracker {
    /**
     * Each key is the tab name joined to the component code, e.g. tab "Hot" with code "A1" gives
     * "HotA1". Nothing in this class clears the list, so it grows with every new pair.
     */
    private static List<String> impressedKeys = new ArrayList<>();

    /**
     * 实体组件埋点
     */
    public static void trackModuleClick(ComponentData componentData, CrumbInfoModel.Info info) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("suject_system", "Lego");
        properties.put("current_page", componentData.tTitle);
        properties.put("page_id", componentData.tId);
        properties.put("code_id", componentData.cCode);
        // Falls back to the component code when the primary title is null or empty.
        properties.put("module_name", !TextUtils.isEmpty(componentData.cPrimaryTitle) ? componentData.cPrimaryTitle : componentData.cCode);
        // tIndex is zero-based, so the first floor reports 1.
        properties.put("floor_index", componentData.tIndex + 1);
        // When the title is empty, the button_name key is left out entirely rather than sent as an
        // empty string.
        if (!TextUtils.isEmpty(info.getTitle()))
            properties.put("button_name", info.getTitle());
        // itemIndex is zero-based, so item 0 reports button_index 1.
        properties.put("button_index", info.itemIndex + 1);
        properties.put("button_target_url", info.getUrl() != null ? info.getUrl() : "");
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), properties);
    }


    /**
     * 实体组件埋点
     */
    public static void trackModuleClick(ComponentData componentData, CrumbInfoModel.Info info, int position) {
        // Unlike the two-argument overload, button_index takes position exactly as given with no
        // +1, so callers must pass a value that is already one-based.
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("suject_system", "Lego");
        properties.put("current_page", componentData.tTitle);
        properties.put("page_id", componentData.tId);
        properties.put("code_id", componentData.cCode);
        properties.put("module_name", !TextUtils.isEmpty(componentData.cPrimaryTitle) ? componentData.cPrimaryTitle : componentData.cCode);
        properties.put("floor_index", componentData.tIndex + 1);
        if (!TextUtils.isEmpty(info.getTitle()))
            properties.put("button_name", info.getTitle());
        properties.put("button_index", position);
        properties.put("button_target_url", info.getUrl() != null ? info.getUrl() : "");
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), properties);
    }

    /**
     * 点击子tab，并且曝光，埋点
     */
    public static void trackTabClick(ComponentData componentData, cSubTip tipData, int i, LocationInfoModel point) {
        // Delegates with showImp true, so the target URL is looked up from the element list.
        trackTabClick(componentData, tipData, i, point, true);
    }


    /**
     * showImp only decides whether button_target_url is filled from the first element list. The
     * impression for a key seen for the first time is still sent either way.
     */
    public static void trackTabClick(ComponentData componentData, cSubTip tipData, int i, LocationInfoModel point, boolean showImp) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("suject_system", "Lego");
        properties.put("page_id", componentData.tId);
        properties.put("code_id", componentData.cCode);
        // A null first element list, a null element, or an i at or beyond the list size all yield
        // an empty target URL.
        if (showImp && componentData.cList != null && componentData.cList.get(0) != null &&
                componentData.cList.get(0).eList != null && i < componentData.cList.get(0).eList.size() &&
                componentData.cList.get(0).eList.get(i) != null) {
            properties.put("button_target_url", componentData.cList.get(0).eList.get(i).url);
        } else {
            properties.put("button_target_url", "");
        }
        properties.put("current_page", componentData.tTitle);
        properties.put("module_name", !TextUtils.isEmpty(componentData.cPrimaryTitle) ? componentData.cPrimaryTitle : componentData.cCode);
        properties.put("floor_index", componentData.tIndex + 1);
        if (!TextUtils.isEmpty(tipData.tabName))
            properties.put("button_name", tipData.tabName);
        properties.put("button_index", i + 1);
        // The click event goes out first. The same map is then extended with tab, location and
        // batch fields and reused for the impression, so the impression also carries every click
        // property.
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), properties);
        properties.put("product_tab", tipData.tabName);
        properties.put("tab_index", i + 1);
        // point must not be null here, because its coordinates are read without a check.
        properties.put("userLa", point.latitude);
        properties.put("userLo", point.longitude);
        properties.put("recBanner", 0);
        properties.put("recBatchId", componentData.cList != null && componentData.cList.get(0) != null ? componentData.cList.get(0).recBatchId : "");
        if (!impressedKeys.contains(tipData.tabName + componentData.cCode)) {
            // Only the first call for a given tab-and-code key sends ModuleImpression; later
            // clicks on that tab send only the click. This event name comes from getEventName(),
            // while the other events use the enum constant's name().
            SensorsFacade.track(SensorsEventName.ModuleImpression.getEventName(), properties);
            impressedKeys.add(tipData.tabName + componentData.cCode);
        }
    }

    public static void trackProductClick(ComponentData componentData, CrumbInfoModel.Info info, LocationInfoModel point) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("suject_system", "Lego");
        properties.put("page_id", componentData.tId);
        properties.put("code_id", componentData.cCode);
        // An itemIndex of -1 reports an empty string for tab_index and recBanner. Any other value
        // reports the index plus one, e.g. 2 gives 3, so the value is a String in one case and an
        // Integer in the other.
        properties.put("tab_index", info.itemIndex == -1 ? "" : info.itemIndex + 1);
        properties.put("current_page", componentData.tTitle);
        properties.put("recBanner", info.itemIndex == -1 ? "" : info.itemIndex + 1);
        properties.put("module_name", !TextUtils.isEmpty(componentData.cPrimaryTitle) ? componentData.cPrimaryTitle : componentData.cCode);
        // getProductId is preferred. When it is empty, the object id is used if it is non-null,
        // and when both are missing no product_id key is sent.
        if (!TextUtils.isEmpty(info.getProductId())) {
            properties.put("product_id", String.valueOf(info.getProductId()));
        } else if (info.getObject_id() != null) {
            properties.put("product_id", info.getObject_id());
        }
        // Location is optional here; without a point the coordinate keys are left out.
        if (point != null) {
            properties.put("userLa", point.latitude);
            properties.put("userLo", point.longitude);
        }
        properties.put("product_name", info.getTitle());
        properties.put("product_price", ArithmeticUtils.formatPrice(info.getPrice()));
        properties.put("product_tab", info.tabName != null ? info.tabName : "");
        // Requires cList to have a first entry. Its recBatchId also sets if_rec: a null or empty
        // batch id gives 0 and any other value gives 1.
        properties.put("recBatchId", componentData.cList.get(0).recBatchId);
        properties.put("if_rec", TextUtils.isEmpty(componentData.cList.get(0).recBatchId) ? 0 : 1);
        SensorsFacade.track(SensorsEventName.ProductClick.name(), properties);
    }

    /**
     * Reports a recommendation impression for the whole component, with the tab fields blank and
     * recBanner 0. recBatchId is read from the first cList entry, so cList must hold at least one
     * element.
     */
    public static void trackRecImpression(ComponentData componentData) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("suject_system", "Lego");
        properties.put("current_page", componentData.tTitle);
        properties.put("page_id", componentData.tId);
        properties.put("module_name", !TextUtils.isEmpty(componentData.cPrimaryTitle) ? componentData.cPrimaryTitle : componentData.cCode);
        properties.put("code_id", componentData.cCode);
        properties.put("product_tab", "");
        properties.put("tab_index", "");
        properties.put("recBanner", 0);
        properties.put("recBatchId", componentData.cList.get(0).recBatchId);
        SensorsFacade.track(SensorsEventName.RECImpression.name(), properties);
    }

    /**
     * 实体元素埋点
     */
    public static void trackElementClick(ComponentData componentData, Data data) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("suject_system", "Lego");
        properties.put("current_page", componentData.tTitle);
        properties.put("page_id", componentData.tId);
        properties.put("code_id", componentData.cCode);
        properties.put("module_name", !TextUtils.isEmpty(componentData.cPrimaryTitle) ? componentData.cPrimaryTitle : componentData.cCode);
        properties.put("floor_index", componentData.tIndex + 1);
        properties.put("button_name", data.title != null ? data.title : "");
        // data.index is zero-based, so index 0 reports 1. A null title or URL is sent as an empty
        // string instead of being left out.
        properties.put("button_index", data.index + 1);
        properties.put("button_target_url", data.url != null ? data.url : "");
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), properties);
    }


    /**
     * 实体元素埋点，无跳链时不上报
     */
    public static void trackElementClickWithUrl(ComponentData componentData, Data data) {
        // Returns before building anything when the URL is null or empty, so elements without a
        // link report no click.
        if (TextUtils.isEmpty(data.url)) return;
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("suject_system", "Lego");
        properties.put("page_id", componentData.tId);
        properties.put("code_id", componentData.cCode);
        properties.put("current_page", componentData.tTitle);
        properties.put("module_name", !TextUtils.isEmpty(componentData.cPrimaryTitle) ? componentData.cPrimaryTitle : componentData.cCode);
        properties.put("floor_index", componentData.tIndex + 1);
        properties.put("button_index", data.index + 1);
        properties.put("button_name", data.title != null ? data.title : "");
        properties.put("button_target_url", data.url != null ? data.url : "");
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), properties);
    }

    /**
     * 点击埋点
     */
    public static void trackButtonClick(ComponentData componentData, String suffixName, int position) {
        // The target URL comes from the component's own cUrl rather than from an element.
        // button_name and button_index are sent exactly as passed, with no offset.
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("suject_system", "Lego");
        properties.put("current_page", componentData.tTitle);
        properties.put("page_id", componentData.tId);
        properties.put("code_id", componentData.cCode);
        properties.put("button_target_url", componentData.cUrl != null ? componentData.cUrl : "");
        properties.put("module_name", !TextUtils.isEmpty(componentData.cPrimaryTitle) ? componentData.cPrimaryTitle : componentData.cCode);
        properties.put("floor_index", componentData.tIndex + 1);
        properties.put("button_name", suffixName);
        properties.put("button_index", position);
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), properties);
    }
}
