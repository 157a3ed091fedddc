/*
 * Builds request parameters for the home screen. A static city selection is loaded each time a
 * HomeBiz is constructed. buildParams reloads it when the stored station code differs, then merges
 * station, version and debug fields with the config's own parameters. getHomeParams picks one of
 * four fixed parameter sets by flag priority, and createModel wraps this object in the home model
 * implementation.
 */
package com.tellevio.android.home.biz;

import android.content.Context;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.home.contract.HomeContract;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.http.RequestConfig;
import com.alsaria.base.util.CityUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.HashMap;

public class HomeBiz {
    /**
     * 记录上一次的 station
     */
    private static CitySelectedModel cachedCity;

    Context context;

    public HomeBiz(Context context) {
        this.context = context;
        cachedCity = CityUtil.getCitySelected(LvmmApplication.getContext());
    }

    /**
     * The static cachedCity must already be set by the constructor, because the reload check reads
     * its station code first.
     */
    final HashMap<String, String> buildParams(RequestConfig config) {
        String stationCodeOld = SharedPrefsUtil.getString(context, "stationCode");
        // Reloads only when the cached code is non-empty and differs from the stored
        // "stationCode". A cached empty code is kept as it is, even if the stored value has
        // changed.
        if(!StringUtils.isEmpty(cachedCity.getStationCode()) && !cachedCity.getStationCode().equals(stationCodeOld)){
            cachedCity = CityUtil.getCitySelected(LvmmApplication.getContext());
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("stationCode",cachedCity.getStationCode());
        params.put("stationName", cachedCity.getStationName());
        params.put("version", "1.0.0");
        params.put("IS_DEBUG", "1");
        // Added last, so any key the config also supplies, such as "version", replaces the value
        // set above.
        params.putAll(config.getParams(context));
        return params;
    }

    /**
     * The flags are checked in order banner, nearby, O2O. The first true flag wins, so (true,
     * true, false) yields the banner set, and all false yields the seckill list request for page 1
     * with 10 items per page.
     */
    public static HashMap<String, String> getHomeParams(boolean isBanner, boolean isNearBy, boolean isO2O) {
        HashMap<String, String> paramBanner = new HashMap<>();
        if (isBanner) {
            paramBanner.put("s", "/Api/getInfos");
            paramBanner.put("channelCode", "NSY");
            paramBanner.put("tagCodes", "NSY_BANNER");
        } else if (isNearBy) {
            paramBanner.put("s", "/Api/getInfos");
            paramBanner.put("channelCode", "NSY");
            paramBanner.put("tagCodes", "NSY_NBA_76,NSY_NSA_76,LVMMTT," +
                    "NSY_SYDC,NSY_SYDC2L,NSY_SYDC4L,RMTJ_2L,RMTJ_BIG,RMTJ_SMALL,RMTJ_LIST,TMTJ");
        } else if(isO2O)
        {
            paramBanner.put("s", "/Api2/getO2OInfo");
            // Reads the static city that the latest constructor or buildParams reload stored.
            paramBanner.put("cityName",cachedCity.getName());
            paramBanner.put("tagCodes", "O2OSTORE");
        }
        else {
            paramBanner.put("method", "api.com.groupbuy.getIndexSeckillList");
            paramBanner.put("seckillType", "1");
            paramBanner.put("pageSize", "10");
            paramBanner.put("page", "1");
        }
        return paramBanner;
    }

    public HomeContract.IHomeModel createModel() {
        return new HomeModelImpl(this);
    }
}
