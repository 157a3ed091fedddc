/*
 * Decides which ticket station the channel page loads and drives the presenter's loads. It reads
 * and writes shared preferences and LocationStore. refreshStation either resolves the station on
 * first load or loads the city channel. resolveStation picks a load from the saved station name
 * and code. applyStation saves a station response or falls back. shouldPopCity and matchGpsStation
 * decide whether the view shows the switch-station prompt. firstLoad is public and is also read
 * and set by the fragment.
 */
package com.alsaria.ticket.ticketChannelMvp.station;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.StationModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ticket.bean.StationCityModel;
import com.alsaria.ticket.ticketChannelMvp.presenter.TicketChannelPresenter;

public class StationLocator {

    private TicketChannelPresenter presenter;

    private Context context;

    /**
     * Cleared by refreshStation's first call; the fragment reads it in onResume and sets it true
     * again after a confirmed switch.
     */
    public boolean firstLoad = true;

    public StationLocator(TicketChannelPresenter presenter, Context context) {

        this.presenter = presenter;

        this.context = context;

    }

    public void showTitle(String title) {

        presenter.getView().showStationName(title);

    }


    /**
     * The first call clears firstLoad and runs resolveStation; later calls load the channel for
     * the saved station name with the given city.
     */
    public void refreshStation(@Nullable String city) {

        if (firstLoad) {

            firstLoad = false;

            resolveStation();

        } else {

            CitySelectedModel csm = LocationStore.loadCitySelection(context, "TICKET");

            presenter.loadCityChannel(csm.getStationName(), city);

        }
    }

    /**
     * gpsCity is parsed as a JSON CommonModel of StationCityModel. If the data is missing or lacks
     * a station or city, the method returns without writing. Otherwise it stores the dest and
     * block ids and refreshes the station.
     */
    public void parseStationCity(String title, String gpsCity) {

        CommonModel<StationCityModel> model = JsonUtils.fromJsonType(gpsCity, new TypeToken<CommonModel<StationCityModel>>() {
        }.getType());

        if (model == null || !model.isDataExist(false)) {

            return;

        }

        StationCityModel smcModel = model.datas;

        if (smcModel.station == null || smcModel.city == null) {

            return;

        }

        SharedPrefsUtil.putString(context, "ticketDestId", smcModel.city.getFromDestId());

        SharedPrefsUtil.putString(context, "ticketBlockId", smcModel.city.getId());

        refreshStation(null);
    }


    /**
     * Decision table. No saved station and no city name: load channel and tab products. No saved
     * station but a city name: load that city's channel. Saved station without a code:
     * loadTabs(stationName). Saved station with a code: load channel and tab products.
     */
    public void resolveStation() {

        String stationName = SharedPrefsUtil.getStringValue(context, "ticketStationName");

        if (StringUtils.isEmpty(stationName)) {

            String cityName = LocationStore.loadCitySelection(context, "TICKET").getName();

            AppLogger.logInfo("stationName gps is:" + cityName);

            if (StringUtils.isEmpty(cityName)) {

                presenter.loadChannel();

                presenter.loadTabProducts();

            } else {

                presenter.loadCityChannel(cityName, null);

            }

        } else {

            String stationCode = SharedPrefsUtil.getStringValue(context, "ticketStationCode");

            if (StringUtils.isEmpty(stationCode)) {


                presenter.loadTabs(stationName);

            } else {

                presenter.loadChannel();

                presenter.loadTabProducts();

            }

        }

    }

    /**
     * Loading is hidden before parsing. A parsed response is saved as the station, with blockId
     * stored only if non-empty, then channel and products load. A failed parse falls back through
     * showStationFailed.
     */
    public void applyStation(String response, String stationName, String blockId) {

        presenter.getView().hideLoading();

        StationModel gpsModel = JsonUtils.fromJson(response, StationModel.class);

        if (gpsModel != null) {

            LocationStore.saveStations(context, gpsModel, stationName);

            if (!StringUtils.isEmpty(blockId)) {

                SharedPrefsUtil.putString(context, "ticketBlockId", blockId);

            }

            presenter.loadChannel();

            presenter.loadTabProducts();

        } else {

            presenter.getView().showStationFailed();

        }
        // Runs in both branches, so the title reflects whichever station was just saved.
        showTitle(LocationStore.loadCitySelection(context, "TICKET").getStationName());
    }

    /**
     * Returns true when no previous located city is stored, or when the current and stored cities
     * do not contain each other. In that case pop_city is also set true. It returns false when the
     * current city is empty. Otherwise it returns the time-gated flag.
     */
    public boolean shouldPopCity() {

        String perGpsCity = SharedPrefsUtil.getString2(context, "per_gpsCity");

        String city = LocationStore.loadLocation(context).city;

        boolean isPop = SharedPrefsUtil.getBooleanOr(context, "pop_city", true);

        long lineTime = SharedPrefsUtil.getLong2(context, "line_time");

        long currTime = System.currentTimeMillis() - lineTime;

        // The flag stays false only while pop_city is false and at most one hour (3,600,000 ms)
        // has passed since line_time. For example, 30 minutes after a cancel gives 1,800,000, so
        // it stays false; after 61 minutes it becomes true.
        if (!isPop && currTime <= 60 * 60 * 1000) {

            isPop = false;

        } else {

            isPop = true;

        }

        AppLogger.logInfo("perCity is:" + perGpsCity + "  city is:" + city + "  ispop is:" + isPop);

        if (StringUtils.isEmpty(perGpsCity)) {

            return true;

        } else if (StringUtils.isEmpty(city)) {

            return false;

        } else {

            // Containment, not equality: "Hangzhou" and "Hangzhou City" count as the same city.
            if (!city.contains(perGpsCity) && !perGpsCity.contains(city)) {

                SharedPrefsUtil.putBoolean(context, "pop_city", true);

                return true;

            } else {

                return isPop;

            }

        }

    }

    /**
     * 判断定位的站点是否是当前的站点
     */
    public void matchGpsStation(String result, String gpsCity) {


        // Parses the location result and returns silently on a null model or null or empty data
        // list.
        StationModel cm = JsonUtils.fromJson(result, StationModel.class);
        if (cm == null) {

            return;

        }
        if (cm.getDatas() == null) {

            return;

        }
        if (cm.getDatas().isEmpty()) {

            return;

        }
        // Every TICKET entry with a non-empty name is checked. One dialog is shown for each entry
        // whose name and the saved station name do not contain each other.
        for (int i = 0; i < cm.getDatas().size(); i++) {

            if ("TICKET".equals(cm.getDatas().get(i).getType())) {

                String stationGpsName = cm.getDatas().get(i).getStation_name();

                String stationGpsCode = cm.getDatas().get(i).getStation_code();

                AppLogger.logInfo("gps code is name is:" + stationGpsName + "  code is:" + stationGpsCode);

                if (!StringUtils.isEmpty(stationGpsName)) {

                    CitySelectedModel csm = LocationStore.loadCitySelection(context, "TICKET");

                    if (!stationGpsName.contains(csm.getStationName()) && !csm.getStationName().contains(stationGpsName)) {

                        presenter.getView().showSwitchDialog(cm, gpsCity, stationGpsName, stationGpsCode);

                    }
                }

            }

        }

    }
}
