package com.alsaria.android.foundation.statistic.sensors;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.framework.component.LvmmBaseSensorActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorsManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SensorsManager instance;

    private SensorsManager() {
    }

    public static SensorsManager getInstance() {
        if (instance == null) {
            synchronized (SensorsManager.class) {
                if (instance == null) {
                    instance = new SensorsManager();
                }
            }
        }
        return instance;
    }

    /**
     * While either flag is set, every call except flush2 is skipped.
     */
    private boolean paused = false;
    private boolean disabled = false;

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void track2(String eventName, JSONObject jsonObject) {
        if (!disabled && !paused) {
            SensorsDataAPI.sharedInstance().track(eventName, jsonObject);
        }
    }

    public void trackScreen(Activity activity) {
        if (!disabled && !paused) {
            SensorsDataAPI.sharedInstance().trackViewScreen(activity);
        }
    }

    public void login2(String accountId) {
        if (!disabled && !paused) {
            SensorsDataAPI.sharedInstance().login(accountId);
        }
    }

    public void showWebView(WebView webView, boolean isSupportJellyBean, boolean isSupport) {
        if (!disabled && !paused) {
            SensorsDataAPI.sharedInstance().showUpWebView(webView, isSupportJellyBean, isSupport);
        }
    }

    public void setGpsLocation(double latitude, double longitude) {
        if (!disabled && !paused) {
            SensorsDataAPI.sharedInstance().setGPSLocation(latitude, longitude);
        }
    }

    /**
     * Ignores the paused and disabled flags, so queued events are flushed regardless.
     */
    public void flush2() {
        SensorsDataAPI.sharedInstance().flush();
    }

    public void registerSuperProperties2(Context context, String cityName, boolean ignoreLastPageInfo) {
        if (!disabled && !paused) {
            try {
                JSONObject jsonObject = new JSONObject();
                // website_name comes from the stored root city selection, not from cityName. With
                // version name V and city C, replace_version is ["V_C版"].
                if (StringUtils.isNotEmpty(cityName)) {
                    jsonObject.put("website_name", LocationStore.loadRootCitySelection(context).getName());
                    String replaceAppVersion = AppUtils.getVersionName(context, false) + "_" + cityName + "版";
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(replaceAppVersion);
                    jsonObject.put("replace_version", jsonArray);
                }
                // Source page info is added even when cityName is empty. Any exception in this
                // block drops the whole registration.
                addSourcePageInfo(jsonObject, ignoreLastPageInfo);
                SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
            } catch (Exception e) {
            }
        }
    }

    private void addSourcePageInfo(JSONObject jsonObject, boolean ignoreLastPageInfo) throws JSONException {
        List<WeakReference<Activity>> activityList = ComponentManager2.getInstance()
                .getActivityStack();
        if (activityList == null || activityList.size() < 1) {
            return;
        }
        int size = activityList.size();
        // With ignoreLastPageInfo true the scan starts at the last entry (size-1); with false it
        // skips that entry (size-2). With one activity and false, the loop does not run.
        int emptyCount = ignoreLastPageInfo ? 1 : 2;
        for (int index = size - emptyCount; index >= 0; index--) {
            WeakReference<Activity> weakActivity = activityList.get(index);
            final Activity activity = weakActivity.get();
            // The nearest live LvmmBaseSensorActivity supplies both source keys. Cleared
            // references and other activity types are skipped, and if none matches, no keys are
            // added.
            if (activity != null && activity instanceof LvmmBaseSensorActivity) {
                LvmmBaseSensorActivity sensorActivity = (LvmmBaseSensorActivity) activity;
                jsonObject.put("source_page_url", sensorActivity.getSourcePageUrl());
                jsonObject.put("source_page_mark", sensorActivity.getSourcePageMark());
                return;
            }
        }
    }

}
