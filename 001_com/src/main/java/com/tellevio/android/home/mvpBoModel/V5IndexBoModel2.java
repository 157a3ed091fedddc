/*
 * Builds request parameters for the V5 index screen's content blocks, sends them through
 * RequestManager with callbacks holding this model, and parses returned JSON into models for the
 * presenter. The selected city is shared state, set by setCitySelected or loaded lazily in
 * getRequestParams, and read by every builder. loadCachedData reads earlier responses from
 * CacheStorage under url-plus-params keys and falls back to bundled default JSON. dispatchData is
 * the common path from JSON text to presenter.showData and showList.
 */
package com.tellevio.android.home.mvpBoModel;

import android.content.Context;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.groupon.model.SpecialSecKillModel;
import com.tellevio.android.home.Json;
import com.tellevio.android.home.fragment.V5IndextFragment2;
import com.tellevio.android.home.listener.mvplinstener.IBoModel;
import com.tellevio.android.home.mvpUiView.V5IndexUiView2;
import com.tellevio.android.home.presenter.V5IndexPresenter2;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.storage.CacheStorage;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.HashMap;

public class V5IndexBoModel2 implements IBoModel {

    Context context;
    V5IndextFragment2 fragment;
    V5IndexPresenter2 presenter;
    V5IndexUiView2 uiView;

    HashMap<String, RequestParams> requestCache;
    private CitySelectedModel citySelected;
    /**
     * Static and shared by all instances; the constructor replaces it with a new map, and getCache
     * creates it if still null.
     */
    static HashMap<String, String> cache;

    public V5IndexBoModel2(Context context, V5IndextFragment2 fragment, V5IndexPresenter2 presenter) {
        this.context = context;
        this.fragment = fragment;
        this.presenter = presenter;
        // The presenter's view must be a V5IndexUiView2, or this cast throws ClassCastException.
        this.uiView = (V5IndexUiView2) this.presenter.getView();

        this.requestCache = new HashMap<>();
        this.cache = new HashMap<>();
    }

    public void setCitySelected(CitySelectedModel citySelectedModel){
        this.citySelected = citySelectedModel;
    }

    /**
     * Every branch uses "literal".equals(tagCode), so a null or unknown tag, or a single tag from
     * the NSY group, returns empty params instead of throwing.
     */
    public RequestParams getRequestParams(String tagCode) {
        if (this.citySelected == null) {
            citySelected = LocationUtils.getSelectedCity(LvmmApplication.getInstance());
        }
        RequestParams params;
        if ("NSY_BANNER7".equals(tagCode)) {
            params = buildBannerParams();
        } else if ("NSY_XLDH,NSY_NBA_76,NSY_ICON_763,LVMMTT,NSY_DC,NSY_SYDC2L,NSY_SYDC4L,RMTJ_2L,RMTJ_BIG,RMTJ_SMALL,RMTJ_LIST,TMTJ,RMMD_WORD,RMMD_PHOTO,RIGHT_SAD,LVMMGG".equals(tagCode)) {
            params = buildNsyParams();
        } else if ("NSY_MS".equals(tagCode)) {
            params = buildSeckillParams();
        } else if ("O2OSTORE".equals(tagCode)) {
            params = buildO2oParams();
        } else {
            params = new RequestParams();
        }
        return params;
    }

    private RequestParams buildBannerParams() {
        RequestParams params = new RequestParams();
        params.put("channelCode", "NSY");
        params.put("tagCodes", "NSY_BANNER7");
        params.put("stationCode", citySelected.getStationCode());
        return params;
    }

    private RequestParams buildNsyParams() {
        RequestParams params = new RequestParams();
        params.put("channelCode", "NSY");
        params.put("tagCodes", "NSY_XLDH,NSY_NBA_76,NSY_ICON_763,LVMMTT,NSY_DC,NSY_SYDC2L,NSY_SYDC4L,RMTJ_2L,RMTJ_BIG,RMTJ_SMALL,RMTJ_LIST,TMTJ,RMMD_WORD,RMMD_PHOTO,RIGHT_SAD,LVMMGG");
        params.put("stationCode", citySelected.getStationCode());
        return params;
    }

    private RequestParams buildSeckillParams() {
        RequestParams params = new RequestParams();
        params.put("page", 1);
        params.put("pageSize", 10);
        // The station name is derived from the city name through LocationUtils.toStationName.
        params.put("stationName", LocationUtils.toStationName(citySelected.getName()));
        params.put("stationCode", citySelected.getStationCode());
        params.put("seckillType", 1);
        return params;
    }

    private RequestParams buildO2oParams() {
        RequestParams params = new RequestParams();
        params.put("tagCodes", "O2OSTORE");
        params.put("cityName", citySelected.getName());
        return params;
    }

    final void dispatchData(String jsonData, boolean isSeckill) {
        if (isSeckill) {
            SpecialSecKillModel model = JsonUtil.fromJson(jsonData, SpecialSecKillModel.class);
            presenter.showData(model);
            if (model == null || model.getData() == null || model.getData().getDataInfos() == null) return;
            presenter.showList(model.getData().getDataInfos());

        } else {
            CrumbInfoModel model = JsonUtil.fromJson(jsonData, CrumbInfoModel.class);
            if (model != null && model.getDatas() != null) {
                presenter.showData(model.getDatas());
            }
        }
    }

    public void loadBootAd() {
        RequestParams params = new RequestParams();
        // The boot ad request is scoped by the selected city's fromDestId, sent as "area".
        params.put("area", LocationUtils.getSelectedCity(this.context).getFromDestId());
        RequestManager.requestWithVersion(context, ApiPaths.RequestType.CMS_BOOT_AD, params, new V5BootAdCallback(this));
    }

    /**
     * Cache keys are the endpoint URL joined directly to the params string, so they hit only when
     * presenter.buildParams produces the same params the cached response was stored under.
     */
    public void loadCachedData(boolean isdispath) {
        String navData, lineData, seckillData, o2oData;

        CacheStorage lruCache = CacheStorage.getInstance();
        navData = lruCache.get(ApiPaths.RequestType.CMS_INFO.getUrl() + presenter.buildParams("NSY_BANNER7").toString());
        lineData = lruCache.get(ApiPaths.RequestType.CMS_INFO.getUrl() + presenter.buildParams("NSY_XLDH,NSY_NBA_76,NSY_ICON_763,LVMMTT,NSY_DC,NSY_SYDC2L,NSY_SYDC4L,RMTJ_2L,RMTJ_BIG,RMTJ_SMALL,RMTJ_LIST,TMTJ," +
                "RMMD_WORD,RMMD_PHOTO,RIGHT_SAD,LVMMGG").toString());
        seckillData = lruCache.get(ApiPaths.RequestType.HOME_SECKILL_LIST.getUrl() + presenter.buildParams("NSY_MS").toString());
        o2oData = lruCache.get(ApiPaths.RequestType.CMS_O2O_STORE.getUrl() + presenter.buildParams("O2OSTORE").toString());

        // If either the banner or the NSY data is missing, only the default tags JSON is
        // dispatched, whatever isdispath is, and seckill and O2O data are skipped. If both are
        // present and isdispath is false, nothing is dispatched.
        if (StringUtils.isEmpty(navData) || StringUtils.isEmpty(lineData)) {
            //默认数据
            dispatchData(Json.getTagsJson(), false);
        } else if (isdispath) {
            dispatchData(navData, false);
            dispatchData(lineData, false);
            // Only the seckill entry is parsed as SpecialSecKillModel; the O2O entry goes through
            // the CrumbInfoModel path.
            dispatchData(seckillData, true);
            dispatchData(o2oData, false);
        }
    }

    public void loadRegionData(String fromDestId, final boolean isAbroad) {
        LocationUtils.requestStation(this.context, fromDestId, "ROOT", isAbroad, new V5RegionCallback(this, fromDestId));
    }
    /**
     * Same routing as loadData elsewhere: "seckillType" in the params string selects
     * HOME_SECKILL_LIST first, then "O2OSTORE" selects CMS_O2O_STORE, and anything else is
     * CMS_INFO.
     */
    public void loadData(RequestParams params){
        ApiPaths.RequestType type = ApiPaths.RequestType.CMS_INFO;
        if (params.toString().contains("seckillType")) {
            type = ApiPaths.RequestType.HOME_SECKILL_LIST;
        } else if (params.toString().contains("O2OSTORE")) {
            type = ApiPaths.RequestType.CMS_O2O_STORE;
        }
        RequestManager.requestWithCache(context, type, params, new V5DataCallback(this,params,type));

    }


    public void loadCmsInfo() {
        final RequestParams param = new RequestParams();
        param.put("stationCode", LocationUtils.getSelectedCity(LvmmApplication.getInstance()).getStationCode());
        param.put("channelCode", "TJ");

        // The key joins URL and params with no separator, the same form loadCachedData looks up,
        // and is built before checkVersion so that flag never enters it.
        final String cmsKeyCache = String.format("%s%s", ApiPaths.RequestType.CMS_INFO.getUrl(), param.toString());
        param.put("checkVersion", "true");

        RequestManager.requestWithVersion(context, ApiPaths.RequestType.CMS_INFO, param, new V5CmsInfoCallback(this, cmsKeyCache));
    }
    /**
     * Returns the shared static map, creating it only if no instance has been constructed yet.
     */
    public static HashMap<String, String> getCache() {
        if (cache == null) {
            cache = new HashMap<>();
        }
        return cache;
    }

}
