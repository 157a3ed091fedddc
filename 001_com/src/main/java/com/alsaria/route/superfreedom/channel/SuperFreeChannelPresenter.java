/*
 * Prepares the super free travel channel screen and holds the trip the user is editing.
 * loadInitialData fills the view in one of two ways: from the newest stored search record, or from
 * defaults. The defaults are a Shanghai departure, an optional destination name passed in the
 * launching intent, and preset dates; the presenter then asks the data source for the code of the
 * stored location city. The setters and getters keep the departure and return cities and the two
 * date strings the view reports back. requestRecommends loads recommendations, and its callback
 * passes any non-empty list to the view. The context is cast to LvmmBaseActivity, so the presenter
 * must be built with such an activity.
 */
package com.alsaria.route.superfreedom.channel;

import android.content.Context;
import android.content.Intent;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.CityChoiceVo;
import com.alsaria.route.bean.HolidaySuperFreeGetCityCodeModel;
import com.alsaria.route.bean.HolidaySuperFreeRecordVo;
import com.alsaria.route.bean.TravelRecommendMode;
import com.alsaria.route.superfreedom.DateUtils;
import com.alsaria.route.superfreedom.SuperFreeRecordStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超级自由行频道 Presenter
 *
 */

public class SuperFreeChannelPresenter extends CityChoiceContract.CityChoicePresenter {
    /**
     * Serves as the activity whose intent is read, and as the context for stored records,
     * preferences, requests and statistics.
     */
    private Context activityContext;
    // 出发地填充
    private CityChoiceVo departureCity;
    private CityChoiceVo returnCity;
    // 出发日期填充
    private String departureDate;
    private String returnDate;
    /**
     * Starts as the "fromDistrictId" intent extra and is replaced by the stored record's value
     * when that record is used; getDestDistrictId exposes it.
     */
    private String destDistrictId;
    private String fromDistrictName;

    SuperFreeChannelPresenter(Context activityContext) {
        super(new SuperFreeRemoteDataSource());
        this.activityContext = activityContext;
    }

    @Override
    public void loadInitialData() {

        // Both extras come from the bundle stored under "bundle"; if the intent or that bundle is
        // absent, they stay null.
        Intent intent = ((LvmmBaseActivity) activityContext).getIntent();
        if (intent != null && intent.getBundleExtra("bundle") != null) {
            fromDistrictName = intent.getBundleExtra("bundle").getString("fromDistrictName");
            destDistrictId = intent.getBundleExtra("bundle").getString("fromDistrictId");
        }
        StatisticFacade.setRouteCode(activityContext, "3tqxx");
        //首页加载数据
        //加载历史数据
        List<HolidaySuperFreeRecordVo> existRecordList = SuperFreeRecordStore.getRecords(activityContext, "super_free_record");
        // A stored record is reused only when no destination name arrived with the intent, and
        // only its first entry is taken; an intent-supplied name always leads to the default
        // branch.
        if (StringUtils.isEmpty(fromDistrictName) && existRecordList != null && existRecordList.size() > 0) {
            HolidaySuperFreeRecordVo superFreeRecordVo = existRecordList.get(0);
            //出发地
            CityChoiceVo cityChoiceVo = new CityChoiceVo();
            cityChoiceVo.city = superFreeRecordVo.departureCity;
            cityChoiceVo.districtId = superFreeRecordVo.departureCityCode;
            //目的地
            CityChoiceVo sdestinationVo = new CityChoiceVo();
            sdestinationVo.city = superFreeRecordVo.returnCity;
            sdestinationVo.districtId = superFreeRecordVo.returnCityCode;
            // The view receives the record's two cities, then its two dates and the adult and
            // child counts, one value per callback in this order.
            getView().onCitySelected(cityChoiceVo);
            getView().onHotCitySelected(sdestinationVo);
            //出发日期
            getView().showDefaultCity(superFreeRecordVo.departureDate);
            //返回日期
            getView().showDepartureCity(superFreeRecordVo.returnDate);
            //大人数量
            getView().showDestinationCity(superFreeRecordVo.adultNum);
            //儿童数量
            getView().showTravelDate(superFreeRecordVo.childNum);

            // Overwrites any id read from the intent with the one saved in the record.
            destDistrictId = superFreeRecordVo.destDistrictId;
        } else {
            //默认出发城市为上海SHA
            CityChoiceVo cityChoiceVo = new CityChoiceVo();
            cityChoiceVo.city = "上海";
            cityChoiceVo.districtId = "SHA";
            getView().onCitySelected(cityChoiceVo);
            //推荐到目的地--频道携带过来的
            if (StringUtils.isNotEmpty(fromDistrictName)) {
                CityChoiceVo destinationCity = new CityChoiceVo();
                destinationCity.city = fromDistrictName;
                getView().onHotCitySelected(destinationCity);
            } else {
                // Without a name from the intent, the destination is set to null.
                getView().onHotCitySelected((CityChoiceVo) null);
            }
            //明天出发
            String departureDate = DateUtils.addDays(DateUtils.getTodayString(), 1);
            //四天后返回
            String departureDate1 = DateUtils.addDays(DateUtils.getTodayString(), 4);
            //出发时间
            getView().showDefaultCity(!StringUtils.isNotEmpty(fromDistrictName) ? null : departureDate);
            //返回时间
            getView().showDepartureCity(StringUtils.isNotEmpty(fromDistrictName) ? departureDate1 : null);
            //需要定位当前城市
            RequestCallback requestCallback = new RequestCallback(this) {
                @Override
                public void onSuccess(String json) {
                    HolidaySuperFreeGetCityCodeModel cityCodeModel = JsonUtils.fromJson(json, HolidaySuperFreeGetCityCodeModel.class);
                    if (cityCodeModel != null && !StringUtils.isEmpty(cityCodeModel.data) && !"SHA".equals(cityCodeModel.data)) {
                        CityChoiceVo cityChoiceVo = new CityChoiceVo();
                        cityChoiceVo.city = LocationStore.loadRootCitySelection(activityContext).getName();
                        cityChoiceVo.districtId = cityCodeModel.data;
                        SuperFreeChannelPresenter.this.getView().onCitySelected(cityChoiceVo);
                    }
                }

                @Override
                public void onFailure(int i, Throwable e) {
                }
            };
            // The lookup key is the name of the stored root city selection; the answer arrives
            // later, so the view shows Shanghai first and may switch afterwards.
            getModel().fetchCities(activityContext, LocationStore.loadRootCitySelection(activityContext).getName(), requestCallback);
        }
    }


    /**
     * Builds the two menu entries in display order, each a map with a "title" string and an "img"
     * drawable id.
     */
    protected List<Map<String, Object>> getMenuItems() {
        List<Map<String, Object>> data = new ArrayList<>();

        Map<String, Object> item = new HashMap<>();
        item.put("title", "联系客服");
        item.put("img", R.drawable.comm_pop_telephone);
        data.add(item);
        item = new HashMap<>();
        item.put("title", "回到首页");
        item.put("img", R.drawable.comm_pop_back_main);
        data.add(item);
        return data;
    }


    @Override
    void setSelectedCity(CityChoiceVo cityVo) {
        //点击出发地
        departureCity = cityVo;
        // Besides keeping the city in memory, every call writes it as JSON under
        // "super_free_departure" in shared preferences.
        SharedPrefsUtil.putString(activityContext, "super_free_departure", JsonUtils.toJson(cityVo));
    }

    @Override
    void setHotCity(CityChoiceVo cityVo) {
        this.returnCity = cityVo;
    }

    @Override
    void queryCities(String cityName) {
        // The value is kept as the departure date and read back through getDepartureName.
        this.departureDate = cityName;
    }

    @Override
    void setCityKeyword(String keyword) {
        // The value is kept as the return date and read back through getDestinationName.
        this.returnDate = keyword;
    }

    @Override
    CityChoiceVo getSelectedCity() {
        return departureCity;
    }

    @Override
    CityChoiceVo getHotCity() {
        return returnCity;
    }

    @Override
    String getDepartureName() {
        return departureDate;
    }

    @Override
    String getDestinationName() {
        return returnDate;
    }

    /**
     * The code goes to the data source's saveCities, which sends it as the arrival city code of
     * the recommendation request; the response goes to recommendCallback.
     */
    void requestRecommends(String departureCode) {
        getModel().saveCities(activityContext, departureCode, recommendCallback);
    }

    /**
     * Trip fields are added only when a record is given; the click is logged under route code
     * "3tqxx" with the recommendation id and name in either case.
     */
    void trackRecommendClick(String pageType, HolidaySuperFreeRecordVo recordVo, String recommendId, String recommendName) {
        Map<String, Object> params = new HashMap<>();
        if (recordVo != null) {
            params.put("startCity", recordVo.departureCity);
            params.put("arriveCity", recordVo.returnCity);
            params.put("startTime", recordVo.departureDate);
            params.put("backTime", recordVo.returnDate);
            params.put("adults", recordVo.adultNum);
            params.put("kids", recordVo.childNum);
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("recommendId", recommendId);
        extra.put("recommendName", recommendName);
        StatisticFacade.logEventWithParams(extra, "click", "3tqxx", pageType, params);
    }

    public String getDestDistrictId() {
        return destDistrictId;
    }

    /**
     * A response is shown only when its data holds at least one recommendation; failures leave the
     * view unchanged.
     */
    RequestCallback recommendCallback = new RequestCallback(this, false) {
        @Override
        public void onSuccess(String response) {
            TravelRecommendMode mode = JsonUtils.fromJson(response, TravelRecommendMode.class);
            if (mode != null && mode.getData() != null && mode.getData().getTravelRecommends() != null && mode.getData().getTravelRecommends().size() > 0) {
                SuperFreeChannelPresenter.this.getView().showRecommendations(mode.getData().getTravelRecommends());
            }
        }

        @Override
        public void onFailure(int i, Throwable throwable) {

        }
    };
}
