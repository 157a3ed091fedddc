/*
 * Drives a template page: loadTemplate chooses a city selection, optionally resolves a station
 * first, then reloadTemplate fetches the template through the model, binds page data, may show a
 * popup, drops elements outside their time window and hands the components to the view.
 * loadTemplate sets the shared fields mContext, citySelected, templateId, sourceType and
 * previewFlag, which reloadTemplate, updateCity and every async callback read, so it must run
 * before the others. updateCity repeats the station or city lookup and then reloads.
 * SharedPreferences keys throttle both the template popup and the city-change prompt.
 */
package com.alsaria.android.lego.legomvp;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.lego.bean.StationCityModel;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.component.sdk.provider.ItemProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TemplatePresenter extends NearbyContract.NearbyPresenter {

    /**
     * Taken from the view in loadTemplate and null until then; prefs, LocationStore and request
     * calls all use it.
     */
    private Context mContext;

    /**
     * Current city or station; its getFromDestId is sent as stationId on every template request,
     * and it is replaced after a station lookup or city switch succeeds.
     */
    private CitySelectedModel citySelected;

    /**
     * 模板ID
     */
    private String templateId;

    /**
     * 数据来源
     */
    private String sourceType;

    /**
     * 查询预览版模板标识
     */
    private String previewFlag;

    /**
     * 记录组件索引
     */
    private int componentIndex;


    private boolean initialized = true;

    /**
     * Static, so all presenter instances share it; renderTemplate clears and refills its tList on
     * each render.
     */
    private static TemplateBean DEFAULT_TEMPLATE = new TemplateBean();

    static {
        // Code 1 matches the success code reloadTemplate checks, and the pre-built empty tList
        // lets renderTemplate call clear and addAll without a null check.
        DEFAULT_TEMPLATE.code=1;
        TemplateBean.TemplateDataBean templateDataBean = new TemplateBean.TemplateDataBean();
        templateDataBean.tList = new ArrayList<>();
        DEFAULT_TEMPLATE.data = templateDataBean;
    }

    public TemplatePresenter(Intent intent) {
        // The model built here is what reloadTemplate reaches through getModel().fetchTemplate.
        super(new NearbyModelImpl());
    }

    @Override
    void loadTemplate(String templateId, String sourceType, String previewFlag) {
        mContext = getView().getContext();
        //城市重置
        String cityType = "ROOT";
        // Only the exact value "JDMP" selects the TICKET selection; null or any other value keeps
        // ROOT.
        if (sourceType != null && sourceType.equals("JDMP"))
            cityType = "TICKET";

        citySelected = LocationStore.loadCitySelection(mContext, cityType);

        this.templateId = templateId;
        this.sourceType = sourceType;
        this.previewFlag = previewFlag;

        // A ticket selection that is a station defers the template load until requestStationInfo
        // succeeds; every other case loads at once.
        if (cityType.equals("TICKET") && citySelected.isStation) {
            //站点信息
            requestStationInfo(citySelected.getStationName());
        } else {
            reloadTemplate();
        }

        // Runs right away, without waiting for either async request above.
        checkCityPopup();
    }

    /**
     * 获取当前选择站点信息
     */
    private void requestStationInfo(String stationName) {

        // The station name is sent under the "cityName" key.
        HttpRequestParams params = new HttpRequestParams("cityName", stationName);

        ApiProvider.request(mContext, Urls.UrlEnum.CMS_CITY_STATION_INFO, params, new ApiCallback() {

            @Override
            public void onSuccess(String json) {
                CommonModel<StationCityModel> resultDate = JsonUtils.fromJsonType(json,
                        new TypeToken<CommonModel<StationCityModel>>() {
                        }.getType());

                // A missing or empty result ends silently: no template request is made and the
                // previous selection stays.
                if (resultDate == null || !resultDate.isDataExist(false))
                    return;

                StationCityModel cityModel = resultDate.datas;
                if (cityModel == null || cityModel.station == null || cityModel.city == null) {
                    return;
                }
                String destId = cityModel.city.getFromDestId();
                // Stored before the selection is reloaded below, so the reload runs after the
                // destination id is saved.
                SharedPrefsUtil.putString(mContext, "ticketDestId", destId);


                // Same type rule as loadTemplate, recomputed from the stored sourceType.
                String cityType = "ROOT";
                if (sourceType != null && sourceType.equals("JDMP"))
                    cityType = "TICKET";

                citySelected = LocationStore.loadCitySelection(mContext, cityType);
                reloadTemplate();
            }

            @Override
            public void onFailure(int errorCode, Throwable e) {
                // On failure the template is not loaded; the view only gets the exception.
                getView().showException(e);
            }
        });

    }


    /**
     * 加载模板数据
     */
    @Override
    void reloadTemplate() {
        // hideLoading is called only on the valid-template branch below.
        getView().showLoading();

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("templateId", templateId);
        // Needs citySelected to be set, which loadTemplate does before any call here.
        params.addParam("stationId", citySelected.getFromDestId());
        // previewFlag is sent only when non-empty; otherwise the request carries just templateId
        // and stationId.
        if(StringUtils.isNotEmpty(previewFlag)) {
            params.addParam("previewFlag", previewFlag);
        }

        RequestCallback requestCallback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String response) {
                TemplateBean template = JsonUtils.fromJson(response, TemplateBean.class);

                // A usable response needs code 1, non-null data and a non-empty tList; otherwise
                // the server's msg is shown (possibly null), or the fallback text when parsing
                // returned null.
                if (template == null || template.code != 1 || template.data == null || !CollectionUtils.isNotEmpty(template.data.tList)) {
                    String msg = (template != null) ? template.msg : "找不到该模板";
                    getView().showErrorMessage(msg);
                    return;
                }

                //页面绑定数据
                getView().hideLoading();
                // Order matters: page data and popup use the full template, then expired elements
                // are filtered out, so only the rendered components lose them.
                getView().bindPageData(template.data);
                //PopUp
                showIfTimely(template.data);
                //过滤时间
                filterExpiredElements(template);
                // 渲染模板
                renderTemplate(template);
            }

            // Shows the popup only inside the optional start/end window, then at most once per 24
            // hours per template id.
            private void showIfTimely(TemplateBean.TemplateDataBean pageInfoBean) {
                // The window applies only when both times are set; if either is missing there is
                // no time limit.
                if (StringUtils.isNotEmpty(pageInfoBean.startTime) && StringUtils.isNotEmpty(pageInfoBean.endTime)) {
                    long start = DateUtils.parseToMillis(pageInfoBean.startTime);
                    long end = DateUtils.parseToMillis(pageInfoBean.endTime);
                    long now = new Date().getTime();
                    //不满足时间要求的模版不提示
                    if (now < start || now > end) return;
                }
                //判断 每个弹窗 24小时提示一次
                boolean aBoolean = SharedPrefsUtil.getBooleanOr(mContext, "lego_id_" + pageInfoBean.tId, true);
                long time = SharedPrefsUtil.getLong(mContext, "lego_timing_" + pageInfoBean.tId);
                long now = new Date(System.currentTimeMillis()).getTime();
                // 24*60*60*1000 = 86,400,000 ms; shown at 10:00 and revisited at 13:00 gives 3 h,
                // so is24 is false, the id flag is already false, and no popup appears.
                boolean is24 = (now - time > 24 * 60 * 60 * 1000);

                if (aBoolean || is24) {
                    getView().showPopUp(pageInfoBean);
                    // Clearing the flag and saving the time make the 24-hour check the only gate
                    // from now on.
                    SharedPrefsUtil.putBoolean(mContext, "lego_id_" + pageInfoBean.tId, false);
                    SharedPrefsUtil.putLong(mContext, "lego_timing_" + pageInfoBean.tId, now);
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable e) {
                getView().showException(e);
            }
        };

        getModel().fetchTemplate(mContext, params, requestCallback);
    }

    /**
     * 过滤时间
     *
     * @param template
     */
    private void filterExpiredElements(TemplateBean template) {
        // Removes, in place, each element whose beginTime..endTime window does not contain now;
        // elements missing either time are kept, and null or empty lists at any level are skipped.
        if (template == null || template.data == null || template.data.tList == null)
            return;

        if (template.data.tList.size() < 1) {
            return;
        }

        for (int i = 0; i < template.data.tList.size(); i++) {
            TemplateBean.TemplateDataBean.ComponentData componentData = template.data.tList.get(i);

            if (componentData == null || componentData.cList == null)
                continue;

            if (componentData.cList.size() < 1) {
                continue;
            }

            List<TemplateBean.TemplateDataBean.ComponentData.ElementData> eLists = componentData.cList;

            for (int j = 0; j < eLists.size(); j++) {

                List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> eList = eLists.get(j).eList;

                if (eList == null || eList.size() == 0) {
                    continue;
                }

                // Removal goes through the iterator so the list can shrink while it is being
                // walked.
                Iterator<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> iterator = eList.iterator();
                while (iterator.hasNext()) {
                    TemplateBean.TemplateDataBean.ComponentData.ElementData.Data elementData = iterator.next();
                    if (StringUtils.isEmpty(elementData.beginTime) || StringUtils.isEmpty(elementData.endTime)) {
                        continue;
                    }

                    long beginTime = DateUtils.parseToMillis(elementData.beginTime);
                    long endTime = DateUtils.parseToMillis(elementData.endTime);
                    long nowTime = new Date().getTime();
                    // Both ends are inclusive: a nowTime equal to beginTime or endTime keeps the
                    // element.
                    if (nowTime < beginTime || nowTime > endTime) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 渲染模板
     *
     * @param template
     */
    private void renderTemplate(TemplateBean template) {
        // The static list holds the same component objects as template, so the stamping below also
        // changes template's components.
        DEFAULT_TEMPLATE.data.tList.clear();
        DEFAULT_TEMPLATE.data.tList.addAll(template.data.tList);

        HashMap<String, Object> properties = new HashMap<>();
        properties.put("current_page", "乐高模版页");
        properties.put("lego_template_id", template.data.tId);
        properties.put("lego_template_name", template.data.tTitle);
        // One view event per render, tagged with the template id and title.
        SensorsFacade.track(SensorsEventName.LegoDetailView.name(), properties);


        // Becomes true once an isBottom component is rendered; if it stays false the view gets
        // renderBottomBar(null).
        boolean bottomNoExist = false;
        List<ItemProvider.Item> items = new ArrayList<>();
        componentIndex = 0;

        // tIndex counts every component, search and bottom ones included: for [search, A, bottom,
        // B] the indexes are 0,1,2,3 and only A and B become list items.
        for (TemplateBean.TemplateDataBean.ComponentData componentData : DEFAULT_TEMPLATE.data.tList) {
            componentData.tId = template.data.tId;
            componentData.tTitle = template.data.tTitle;
            componentData.tIndex = componentIndex;
            componentData.logoUpImage = template.data.logoUpImage;
            componentIndex++;

            // isSearch is checked first, so a component flagged both search and bottom goes only
            // to startComponent.
            if ("yes".equals(componentData.isSearch)) {
                getView().startComponent(componentData);
                continue;
            }

            if ("yes".equals(componentData.isBottom)) {
                getView().renderBottomBar(componentData);
                bottomNoExist = true;
                continue;
            }

            // cCode is the item's key, paired with its component data.
            items.add(new ItemProvider.Item(componentData.cCode, componentData));
        }

        if (!bottomNoExist) {
            getView().renderBottomBar(null);
        }

        componentIndex = 0;
        // The header image is shown only when logoDownImage is non-empty; copywriter is passed
        // with it.
        if (template != null && template.data != null && (!StringUtils.isEmpty(template.data.logoDownImage))) {
            getView().showHeaderImage(template.data.logoDownImage, template.data.copywriter);
        }

        ((NearbyContract.NearbyView) getView()).showComponents(items);

    }


    /**
     * On the very first call it only records that the first visit happened and turns prompts off;
     * every later call checks the location prompt.
     */
    private void checkCityPopup() {
        boolean first = SharedPrefsUtil.getBooleanOr(mContext, "lineFirst", true);
        if (first) {
            SharedPrefsUtil.putBoolean(mContext, "lineFirst", false);
            SharedPrefsUtil.putBoolean(mContext, "line_pop_city", false);
        } else {
            //检测定位城市提示
            checkLocationPrompt();
        }
    }


    /**
     * 检测定位城市 切换
     */
    private void checkLocationPrompt() {
        // Nothing in this file writes per_gpsCity; it is only read here.
        String per = SharedPrefsUtil.getString(mContext, "per_gpsCity");//保存定位城市
        String curr = LocationStore.loadLocation(mContext).city;//当前定位城市

        boolean aBoolean = SharedPrefsUtil.getBooleanOr(mContext, "line_pop_city", true);//是否允许提示
        long time = SharedPrefsUtil.getLong(mContext, "line_time");

        long now = new Date().getTime();
        // One hour is 3,600,000 ms, measured from the stored line_time.
        boolean is1h = now - time > 60 * 60 * 1000;

        // True when prompts are turned off and line_time is less than an hour old.
        boolean condition = (!aBoolean && !is1h);
        // With a saved city: no current location ends the check; names with no containment in
        // either direction re-enable prompts; related names end it when condition holds. For
        // example "Beijing" and "Beijing City" count as related.
        if (!StringUtils.isBlank(per)) {
            if (StringUtils.isBlank(curr)) return;
            //第二次进入 当前定位没有包含 保存定位  显示切换
            if (!curr.contains(per) && !per.contains(curr)) {
                SharedPrefsUtil.putBoolean(mContext, "line_pop_city", true);
            } else if (condition) return;
        }

        // The dialog appears only when both names are non-blank and neither contains the other,
        // and it receives curr for both city arguments.
        String outset = SharedPrefsUtil.getStringValue(mContext, "outsetCity");//发团城市

        //城市无交集 提示切换
        if (!StringUtils.isBlank(outset) && !StringUtils.isBlank(curr) && !curr.contains(outset) && !outset.contains(curr)) {
            //显示切换城市
            getView().showCityChangeDialog(curr, curr, "");
        }
    }

    /**
     * 城市切换
     *
     * @param city
     */
    @Override
    boolean updateCity(String city) {
        // JDMP pages compare against the station name, others against the city name.
        String selectedName = citySelected.getName();
        if (sourceType != null && sourceType.equals("JDMP"))
            selectedName = citySelected.getStationName();
        //改变定位
        if (StringUtils.isEmpty(city)) {
            String curr = LocationStore.loadLocation(mContext).city;//当前定位城市
            switchCity(curr, true);
        } else if (!StringUtils.isBlank(city) && !city.equals(selectedName)) {
            // The tab is updated before the lookup, which reloads the template asynchronously.
            getView().onTabChanged(city);

            if (sourceType != null && sourceType.equals("JDMP")) {
                //站点信息
                requestStationInfo(city);
            } else {
                switchCity(city, true);
            }
            return true;
        }
        return false;
    }

    private void switchCity(String name, boolean saveSelection) {

        // Always looks up ROOT stations; on success the root selection is reloaded and the
        // template fetched, and on failure state stays as it was with no message.
        LocationStore.queryStations(mContext, name, "ROOT", saveSelection, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                citySelected = LocationStore.loadRootCitySelection(mContext);
                reloadTemplate();
            }

            @Override
            public void onFailure(int errorCode, Throwable e) {
            }
        });
    }

    @Override
    public void onDetach() {

    }
}
