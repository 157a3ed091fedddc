/*
 * Background boot task that refreshes persisted business configuration. runBizConfigTasks runs
 * these steps in sequence: version bookkeeping, the status-switch request, the two hybrid config
 * requests, the station-city cache fill, the vacation fetch and the daily counter reset. The
 * request-based steps pass ApiCallback instances that write results into SharedPrefsUtil,
 * CacheManager, a WebView cookie, SensorsManager and downloaded hybrid bundles. Failure callbacks
 * mostly leave earlier stored values in place; the status switch is the exception and falls back
 * to fixed defaults.
 */
package com.alsaria.android.foundation.framework.boot;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.archmage.runtime.BootTask;
import com.alsaria.android.foundation.bean.HybridConfig;
import com.alsaria.android.foundation.bean.poornet.RemoteConfigModel;
import com.alsaria.android.foundation.bean.statistic.StatusSwitchModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.VacationManager;
import com.alsaria.android.foundation.business.webview.HybridController;
import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.foundation.business.webview.hybrid.HybridDownloadCallback;
import com.alsaria.android.foundation.framework.FrameworkConfig;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.sensors.SensorsManager;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.Stopwatch;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.storage.CacheManager;

public class PullBizConfigTask extends BootTask {

    @Override
    protected Object doInBackground(Application application, Bundle data) {
        return runBizConfigTasks(application, data);
    }

    protected Void runBizConfigTasks(Application application, Bundle data) {
        final Stopwatch watch = new Stopwatch("AppBootTime.PullBizConfigTask");

        checkVersionChange(application);
        watch.addSplit("updateAppVersionConfig");

        initStatusSwitch2(application);
        watch.addSplit("initStatusSwitch");

        initHybridConfig2(application);
        watch.addSplit("initHybridConfig");

        updateStationCity(application);
        watch.addSplit("updateStationCity");

        VacationManager.getInstance().fetchVacations();
        watch.addSplit("saveVacationData");

        // This step gets no split of its own, so its time is folded into the final report.
        resetDailyCounters(application);

        watch.printReport();
        return null;
    }

    /**
     * Compares today's date string with the stored "history_date". When they differ, including
     * when nothing is stored, it saves today and resets "media_play_times" to 0. The counter
     * therefore restarts once per date change. Repeated runs on the same date change nothing.
     */
    private static void resetDailyCounters(Application application){
        final String today = DateUtils.getCurrentDate();
        final String lastHistoryDate = SharedPrefsUtil.getStringValue(application, "history_date");
        if (!today.equals(lastHistoryDate)) {
            SharedPrefsUtil.putStringValue(application, "history_date", today);
            SharedPrefsUtil.putInt(application, "media_play_times", 0);
        }
    }

    /**
     * Tracks upgrades in "currentVersion" and "preVersion". On a first install with nothing
     * stored, both keys get the running version and a device code is fetched. On an upgrade from
     * 1.0 to 1.1, currentVersion becomes 1.1 and preVersion becomes 1.0, and the device code is
     * fetched again. With an unchanged version nothing is written.
     */
    private static void checkVersionChange(Application application) {

        String newVersion = AppUtils.getVersionName(application, false);
        String currentVersion = SharedPrefsUtil.getString(application, "currentVersion");
        if (StringUtils.isEmpty(currentVersion)) {
            SharedPrefsUtil.putString(application, "currentVersion", newVersion);
            SharedPrefsUtil.putString(application, "preVersion", newVersion);
            StatisticFacade.fetchDeviceCode(application);
        } else if (!currentVersion.equals(newVersion)) {
            SharedPrefsUtil.putString(application, "currentVersion", newVersion);
            SharedPrefsUtil.putString(application, "preVersion", currentVersion);
            // Only a logged-out user with a leftover non-empty session id has it cleared on
            // upgrade; a logged-in user keeps theirs.
            if (!UserManager.isLoggedIn(application) && !StringUtils.isEmpty(UserManager.getSessionId(application))) {
                UserManager.setSessionId(application, "");
            }
            StatisticFacade.fetchDeviceCode(application);
        }
    }

    /**
     * Fetches the status switches. saveStatusSwitch always writes all three together:
     * hotelBookingByH5 and homePopToSort go to prefs, and sensorsClose sets the SensorsManager
     * paused state.
     */
    private static void initStatusSwitch2(final Application application) {
        ApiProvider.request(application, Urls.UrlEnum.APP_COMM_IBM, null, new ApiCallback(false) {

            private void saveStatusSwitch(boolean hotelBookingByH5, boolean homePopToSort, boolean sensorsClosed) {
                SharedPrefsUtil.putBoolean(application, "hotelBookingByH5", hotelBookingByH5);
                SharedPrefsUtil.putBoolean(application, "homePopToSort", homePopToSort);
                SensorsManager.getInstance().setPaused(sensorsClosed);
            }

            @Override
            public void onSuccess(String content) {

                AppLogger.logInfo("AppBootThread initStatusSwitch() onSuccess() content:" + content);
                final StatusSwitchModel overseaHotelModel = JsonUtils.fromJson(content, StatusSwitchModel.class);
                if (overseaHotelModel != null) {
                    saveStatusSwitch(overseaHotelModel.hotelBookingByH5, overseaHotelModel.homePopToSort, overseaHotelModel.sensorsClose);
                } else {
                    // An unparsable response and a request failure both fall back to the same
                    // defaults: H5 booking off, home pop-to-sort on, Sensors paused.
                    saveStatusSwitch(false, true, true);
                }
            }

            @Override
            public void onFailure(int errCode, Throwable error) {
                saveStatusSwitch(false, true, true);
            }

        });
    }

    /**
     * Issues two independent requests: the poor-network indicator config, sent with a null
     * context, and the hybrid config, sent with the application.
     */
    private static void initHybridConfig2(final Application application) {
        ApiProvider.request(null, Urls.UrlEnum.CMS_POOR_NET_INDICATOR_CONFIG, null, new ApiCallback(false) {

            @Override
            public void onSuccess(String response) {
                AppLogger.logInfo("AppBootThread initHybridConfig() onSuccess() response:" + response);

                // An empty body, a null model or null data each return without writing anything,
                // so values stored by earlier launches remain.
                if (TextUtils.isEmpty(response)) {
                    return;
                }

                RemoteConfigModel model = JsonUtils.fromJson(response, RemoteConfigModel.class);
                if (model == null) {
                    return;
                }
                RemoteConfigModel.DataEntity data = model.getData();
                if (data == null) {
                    return;
                }

                boolean closeMulWebView = data.isCloseMultipleWebView();

                // The close-multiple-WebView flag is written both as a cookie for web pages and as
                // the CLOSE_MULTIPLE_WEBVIEW preference.
                WebViewHelper.setCookie(".travel.example", "closeMultipleWebView=" + closeMulWebView);
                SharedPrefsUtil.putBoolean(application, "CLOSE_MULTIPLE_WEBVIEW", closeMulWebView);

                boolean openSwitch = data.isQuestionnaireSwitchOpen();
                SharedPrefsUtil.putBoolean(application, "QuestionnaireSwitch", openSwitch);

                String homeTypePercent = data.faceHomeType;
                // homeTypePercent and the groupon template id are written only when non-empty,
                // keeping the old value otherwise. switchGroupUrl below is written
                // unconditionally, so an empty value overwrites the stored one.
                if (!TextUtils.isEmpty(homeTypePercent)) {
                    SharedPrefsUtil.putStringValue(application, "homeTypePercent", homeTypePercent);
                }

                String grouponSwitchUrl = data.getSwitchGroupUrl();
                SharedPrefsUtil.putStringValue(application, "switchGroupUrl", grouponSwitchUrl);

                String grouponTemplateId = data.grouponTemplateId;
                if (!TextUtils.isEmpty(grouponTemplateId)) {
                    SharedPrefsUtil.putStringValue(application, "groupon_temple_id", grouponTemplateId);
                }

            }

            // A failure is ignored, and all previously stored values stay as they were.
            @Override
            public void onFailure(int errCode, Throwable error) {

            }
        });

        ApiProvider.request(application, Urls.UrlEnum.CMS_HYBRID_CONFIG, null, new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                // The raw response is saved before parsing, so it is stored even when parsing
                // yields null.
                SharedPrefsUtil.putString(application, "HYBRID_CONFIG", response);
                HybridConfig config = JsonUtils.fromJson(response, HybridConfig.class);
                if (config == null) {
                    return;
                }
                // Each entry whose open type is "RN" gets its own HybridController download. The
                // bundle's MD5 is saved under bName + "VERSIONMD5" only after the download
                // succeeds. Example: bName "home" with md5 "x" writes "homeVERSIONMD5" = "x". A
                // failed download keeps the old MD5.
                for (final HybridConfig.DatasEntity entity : config.getDatas()) {
                    if ("RN".equals(entity.getOpenType())) {
                        HybridController controller = new HybridController(application);
                        controller.downloadBundle(entity, new HybridDownloadCallback() {
                            @Override
                            public void onDownloaded() {
                                SharedPrefsUtil.putStringValue(application, entity.getBName() + "VERSIONMD5", entity.getMd5());
                            }


                            @Override
                            public void onDownloadFailed() {

                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(int errCode, Throwable error) {
                if (FrameworkConfig.DebugConfig.isDebug) {
                    error.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the station-city cache only when it is empty and this is not the first launch after an
     * update. The response is cached under the endpoint URL, and the destination id is then
     * recomputed for each saved outset city.
     */
    private void updateStationCity(final Application application) {
        String stationUrl = Urls.UrlEnum.HOLIDAY_ROUTE_CITY.getUrl();
        String old = CacheManager.getInstance().getCache(stationUrl);
        // Example: an empty cache on an ordinary launch triggers the request. A cached value, or
        // the first launch after an update, skips it.
        if (StringUtils.isEmpty(old) && !AppUtils.isFirstLaunchAfterUpdate(application)) {
            ApiProvider.requestWithCache(application, Urls.UrlEnum.HOLIDAY_ROUTE_CITY, null, new ApiCallback(false) {
                @Override
                public void onSuccess(String resp) {
                    AppLogger.logInfo("AppBootThread updateStationCity response:" + resp);
                    String stationUrl = Urls.UrlEnum.HOLIDAY_ROUTE_CITY.getUrl();
                    CacheManager.getInstance().putString(stationUrl, resp);

                    // 更新选中的目的地的destId
                    String outsetCity = SharedPrefsUtil.getStringValue(application, "outsetCity");
                    String outsetCityZby = SharedPrefsUtil.getStringValue(application, "outsetCityZby");
                    String outsetCityGny = SharedPrefsUtil.getStringValue(application, "outsetCityGny");
                    String outsetCityGty = SharedPrefsUtil.getStringValue(application, "outsetCityGty");
                    String outsetCityCjy = SharedPrefsUtil.getStringValue(application, "outsetCityCjy");
                    AppLogger.logInfo("AppBootThread choose city is:" + outsetCity + outsetCityZby + outsetCityGny + outsetCityCjy);

                    // Each of the five outset-city prefs maps to its own dest-id key with the same
                    // suffix: none, Zby, Gny, Gty and Cjy. An empty city is skipped, and its
                    // stored dest id is left untouched.
                    if (!StringUtils.isEmpty(outsetCity)) {
                        String destId = LocationStore.findDestId(outsetCity);
                        SharedPrefsUtil.putStringValue(application, "outsetCityDestId", destId);
                        AppLogger.logInfo("choose city is:" + outsetCity + destId);
                    }

                    if (!StringUtils.isEmpty(outsetCityZby)) {
                        String destId = LocationStore.findDestId(outsetCityZby);
                        SharedPrefsUtil.putStringValue(application, "outsetCityDestIdZby", destId);
                        AppLogger.logInfo("choose city is:" + outsetCityZby + destId);
                    }
                    if (!StringUtils.isEmpty(outsetCityGny)) {
                        String destId = LocationStore.findDestId(outsetCityGny);
                        SharedPrefsUtil.putStringValue(application, "outsetCityDestIdGny", destId);
                        AppLogger.logInfo("choose city is:" + outsetCityGny + destId);
                    }
                    if (!StringUtils.isEmpty(outsetCityGty)) {
                        String destId = LocationStore.findDestId(outsetCityGty);
                        SharedPrefsUtil.putStringValue(application, "outsetCityDestIdGty", destId);
                        AppLogger.logInfo("choose city is:" + outsetCityGty + destId);
                    }
                    if (!StringUtils.isEmpty(outsetCityCjy)) {
                        String destId = LocationStore.findDestId(outsetCityCjy);
                        SharedPrefsUtil.putStringValue(application, "outsetCityDestIdCjy", destId);
                        AppLogger.logInfo("choose city is:" + outsetCityCjy + destId);
                    }

                }

                // A failure leaves the cache empty, so the next ordinary launch passes the check
                // above and requests again.
                @Override
                public void onFailure(int errCode, Throwable error) {

                }
            });
        }

    }


}
