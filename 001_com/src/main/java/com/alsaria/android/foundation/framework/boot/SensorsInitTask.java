/*
 * Sets up the Sensors analytics SDK at boot. Debug builds mark SensorsManager disabled and return
 * before the SDK instance is created. Other builds do the following in order: create the shared
 * instance against a test or production endpoint, log in any stored user, register super
 * properties, track the installation and enable auto tracking unless SensorsManager is paused.
 * Crash tracking and the heat map are then always enabled. The paused state is only read here;
 * PullBizConfigTask's status-switch callback is what sets it.
 */
package com.alsaria.android.foundation.framework.boot;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.archmage.runtime.SimpleBootTask;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.FrameworkConfig;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.statistic.sensors.SensorsManager;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.ChannelUtils;
import com.alsaria.android.foundation.utils.Stopwatch;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsInitTask extends SimpleBootTask {

    @Override
    protected void runTask(Application application, Bundle alias) {
        final Stopwatch watch = new Stopwatch("AppBootTime.SensorsApi");
        initSensors(application);
        watch.addSplit("SensorsApi");
        watch.printReport();

    }

    private static void initSensors(Application application) {
        // The endpoint is chosen by isTestEnv, independently of isDebug, so a non-debug test build
        // reports to the test project.
        String sa_server_url = FrameworkConfig.DebugConfig.isTestEnv ? "https://trace.travel.example/sa?project=default" : "https://trace.travel.example/sa?project=production";
        // The SDK debug mode stays off in every environment.
        final SensorsDataAPI.DebugMode debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
        SensorsManager.getInstance().setDisabled(FrameworkConfig.DebugConfig.isDebug);

        /**
         * 禁用 神策 SDK
         */
        if (FrameworkConfig.DebugConfig.isDebug) {
            return;
        }

        // The three-argument sharedInstance creates the instance that every later no-argument
        // sharedInstance() call returns, so it must come first.
        SensorsDataAPI.sharedInstance(application, sa_server_url, debugMode);

        String currentUserId = UserManager.getLoginId(application.getApplicationContext());
        // Login is skipped when no user id is stored, leaving the SDK's anonymous id in use.
        if (!TextUtils.isEmpty(currentUserId)) {
            SensorsFacade.login(currentUserId);
        }

        // Each property block has its own try, so a JSONException while building one set does not
        // skip the other.
        try {
            JSONObject properties = new JSONObject();
            properties.put("platform_type", "Android");
            properties.put("website_name", LocationStore.loadRootCitySelection(application.getApplicationContext()).getName());
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {

        }

        try {
            JSONObject properties = new JSONObject();
            properties.put("download_channel", ChannelUtils.getChannel());
            // new_user carries the result of isFirstLaunchAfterUpdate, and download_channel the
            // current channel.
            properties.put("new_user", AppUtils.isFirstLaunchAfterUpdate(application.getApplicationContext()));
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
        } catch (JSONException e) {

        }

        // When paused, auto tracking and the fragment and React Native view tracking are all
        // skipped; crash tracking and the heat map below still run.
        if (!SensorsManager.getInstance().isPaused()) {
            /**
             * 打开 $AppStart,$AppEnd,$AppViewScreen,$AppClick 自动追踪
             */
            try {
                List<SensorsDataAPI.AutoTrackEventType> autoTrackEventTypeList = new ArrayList<>();
                autoTrackEventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
                autoTrackEventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
                autoTrackEventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
                autoTrackEventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
                SensorsDataAPI.sharedInstance().enableAutoTrack(autoTrackEventTypeList);

                // The ignore call shares the try with enableAutoTrack, so an exception from
                // enabling auto tracking also skips the ignore.
                ignoreHolidayDetailTrack();

            } catch (Exception e) {

            }

            // These two calls sit outside the try, so an exception from either of them is not
            // caught here.
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
            SensorsDataAPI.sharedInstance().enableReactNativeAutoTrack();

        }

        SensorsDataAPI.sharedInstance().trackAppCrash();
        SensorsDataAPI.sharedInstance().enableHeatMap();

    }

    /**
     * Loads the detail activity by name through reflection, so this module needs no compile-time
     * reference to it. If the class is absent, the exception is printed and that activity stays
     * auto-tracked.
     */
    private static void ignoreHolidayDetailTrack() {
        try {
            Class<?> mIgnoredClass = Class.forName("com.alsaria.route.detail.activity.HolidayDetailActivity");
            SensorsDataAPI.sharedInstance().ignoreAutoTrackActivity(mIgnoredClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
