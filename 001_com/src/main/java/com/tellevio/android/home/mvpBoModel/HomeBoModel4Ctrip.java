/*
 * Builds request parameters for the home screen's content blocks from a tag code, sends them
 * through RequestManager with callbacks that hold this model, and parses returned JSON into models
 * passed to the presenter. The selected city is shared state: setCitySelected sets it, or
 * getRequestParams loads it from LocationUtils on first use, and every private builder reads it,
 * so builders only run after that check. loadData chooses the endpoint by inspecting the parameter
 * string. dispatchData is the return path from JSON to presenter.showData and showList.
 */
package com.tellevio.android.home.mvpBoModel;

import android.content.Context;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.groupon.model.SpecialSecKillModel;
import com.tellevio.android.home.fragment.HomeFragment4Ctrip;
import com.tellevio.android.home.listener.mvplinstener.IBoModel;
import com.tellevio.android.home.mvpUiView.HomeView4Ctrip;
import com.tellevio.android.home.presenter.HomePresenter4Ctrip;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.LocationUtils;
import com.tellevio.android.Utils.JsonUtil;

import java.util.HashMap;

public class HomeBoModel4Ctrip implements IBoModel {

    Context context;
    HomeFragment4Ctrip fragment;
    HomePresenter4Ctrip presenter;
    HomeView4Ctrip view;

    HashMap<String, RequestParams> requestCache;
    /**
     * Set to true when loadRegionData starts a station request.
     */
    boolean isLoading;
    /**
     * City the builders read its station code or name from; getRequestParams fills it when null
     * before calling any builder.
     */
    private CitySelectedModel citySelected;
    /**
     * Static, so all instances share it, yet each constructor call replaces it with a new empty
     * map.
     */
    static HashMap<String, String> cache;

    public HomeBoModel4Ctrip(Context context, HomeFragment4Ctrip fragment, HomePresenter4Ctrip presenter) {
        this.context = context;
        this.fragment = fragment;
        this.presenter = presenter;
        // The presenter's view must be a HomeView4Ctrip, or this cast throws ClassCastException.
        this.view = (HomeView4Ctrip) this.presenter.getView();

        this.requestCache = new HashMap<>();
        this.cache = new HashMap<>();
    }

    public void setCitySelected(CitySelectedModel citySelectedModel){
        this.citySelected = citySelectedModel;
    }

    /**
     * Tag codes are compared whole, so the NSY group only matches the exact comma-joined string;
     * for example, "NSY_DC" alone contains no "FGSY" and gets empty params. A null tagCode fails
     * every equals check and then throws NullPointerException at the contains call.
     */
    public RequestParams getRequestParams(String tagCode) {
        if (this.citySelected == null) {
            citySelected = LocationUtils.getSelectedCity(LvmmApplication.getInstance());
        }
        RequestParams params;
        if ("NSY_BANNER7".equals(tagCode)) {
            params = buildBannerParams();
        } else if ("NSY_XLDH,NSY_DC,NSY_SYDC2L,NSY_SYDC4L,RMTJ_2L,RMTJ_BIG,RMTJ_SMALL,RMTJ_LIST,TMTJ,RMMD_WORD,RMMD_PHOTO,RIGHT_SAD,LVMMGG".equals(tagCode)) {
            params = buildNsyParams();
        } else if ("NSY_MS".equals(tagCode)) {
            params = buildSeckillParams();
        } else if ("O2OSTORE".equals(tagCode)) {
            params = buildO2oParams();
        } else if (tagCode.contains("FGSY")) {
            params = buildFgsyParams();
        } else {
            // An unknown tag gets empty params, which loadData then sends as a CMS_INFO request.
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

    private RequestParams buildFgsyParams() {
        RequestParams params = new RequestParams();
        params.put("channelCode", "FGSY");
        params.put("tagCodes", "FGSY_MPDT1,FGSY_MPDT2,FGSY_MPXT1,FGSY_MPXT2,FGSY_ICON");
        params.put("stationCode", citySelected.getStationCode());
        return params;
    }

    private RequestParams buildNsyParams() {
        RequestParams params = new RequestParams();
        params.put("channelCode", "NSY");
        params.put("tagCodes", "NSY_XLDH,NSY_DC,NSY_SYDC2L,NSY_SYDC4L,RMTJ_2L,RMTJ_BIG,RMTJ_SMALL,RMTJ_LIST,TMTJ,RMMD_WORD,RMMD_PHOTO,RIGHT_SAD,LVMMGG");
        params.put("stationCode", citySelected.getStationCode());
        return params;
    }

    private RequestParams buildSeckillParams() {
        RequestParams params = new RequestParams();
        // Always asks for the first page of 10 items; the "seckillType" key is what loadData looks
        // for to route this to HOME_SECKILL_LIST.
        params.put("page", 1);
        params.put("pageSize", 10);
        params.put("stationName", citySelected.getStationName());
        params.put("stationCode", citySelected.getStationCode());
        params.put("seckillType", 1);
        return params;
    }

    private RequestParams buildO2oParams() {
        RequestParams params = new RequestParams();
        // The "O2OSTORE" value is what loadData matches to choose CMS_O2O_STORE.
        params.put("tagCodes", "O2OSTORE");
        params.put("cityName", citySelected.getName());
        return params;
    }

    /**
     * For seckill data, showData receives the parsed model even when parsing yields null, and
     * showList runs only when data and its dataInfos are both present. For other data, showData
     * runs only with a non-null datas list.
     */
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
        // Sends empty parameters through the versioned request path; HomeBootAdCallback receives
        // this model.
        RequestManager.requestWithVersion(context, ApiPaths.RequestType.CMS_BOOT_AD, new RequestParams(), new HomeBootAdCallback(this));
    }



    public void loadRegionData(String fromDestId, final boolean isAbroad) {
        isLoading = true;
        // Station lookup always uses type "ROOT"; the callback keeps fromDestId alongside this
        // model.
        LocationUtils.requestStation(context, fromDestId, "ROOT", isAbroad, new HomeRegionCallback(this, fromDestId));
    }
    /**
     * The endpoint is picked by substring search of params.toString(), with seckill checked first.
     * For example, params from buildO2oParams contain "O2OSTORE" but no "seckillType", so they go
     * to CMS_O2O_STORE, while banner or NSY params fall through to CMS_INFO.
     */
    public void loadData(RequestParams params){
        ApiPaths.RequestType type = ApiPaths.RequestType.CMS_INFO;
        if (params.toString().contains("seckillType")) {
            type = ApiPaths.RequestType.HOME_SECKILL_LIST;
        } else if (params.toString().contains("O2OSTORE")) {
            type = ApiPaths.RequestType.CMS_O2O_STORE;
        }
        RequestManager.requestWithCache(context, type, params, new HomeDataCallback(this,params,type));

    }


    public void loadCmsInfo() {
        final RequestParams param = new RequestParams();
        // Reads the station code from LocationUtils directly, not from the citySelected field.
        param.put("stationCode", LocationUtils.getSelectedCity(LvmmApplication.getInstance()).getStationCode());
        param.put("channelCode", "TJ");

        // The cache key is built before checkVersion is added, so the key never includes that
        // flag. The format is url&params.
        final String cmsKeyCache = String.format("%s&%s", ApiPaths.RequestType.CMS_INFO.getUrl(), param.toString());
        param.put("checkVersion", "true");

        // HomeCmsInfoCallback receives the cache key computed before checkVersion was added.
        RequestManager.requestWithVersion(context, ApiPaths.RequestType.CMS_INFO, param, new HomeCmsInfoCallback(this, cmsKeyCache));
    }


}
