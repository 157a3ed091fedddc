/*
 * Implements the model side of the sale main screen's contract. Each method builds request
 * parameters and hands the query to ApiProvider with a URL from SpecialUrls. Results arrive only
 * through the passed ApiCallback, and no state is kept between calls, so the methods can run in
 * any order. Most endpoints take only the station name; the all-info query adds paging and the
 * filter values held in a SpecialSortVo.
 */
package com.alsaria.special.main.request;

import android.content.Context;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.special.http.SpecialUrls;
import com.alsaria.special.main.contract.SpecialMainContract;
import com.alsaria.special.model.vo.SpecialSortVo;

public class SpecialMainRequest implements SpecialMainContract.Model {

    /**
     * Fetches the destination list for the station, with the product type fixed to ALL so every
     * type's places come back.
     */
    @Override
    public void queryPlaceList(Context context, String stationName, ApiCallback callback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("productType", "ALL");
        httpRequestParams.addParam("stationName", stationName);
        ApiProvider.request(context, SpecialUrls.SALE_QUERY_PARAMS_PLACE_LIST, httpRequestParams, callback);
    }

    /**
     * Requests one page of group-buy items for the city and product type. The station name passes
     * through LocationStore.formatCityName first, and the other filters come from sortVo. Both
     * cityModel and sortVo must be non-null, because their fields are read directly.
     */
    @Override
    public void queryGroupBuyAllInfos(Context context, int pageNo, String productType, CitySelectedModel cityModel,
                                      SpecialSortVo sortVo, ApiCallback callback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.put("stationName", LocationStore.formatCityName(cityModel.getName()));
        httpRequestParams.addParam("stationCode", cityModel.getStationCode());
        httpRequestParams.addIntParam("page", pageNo);
        // The page size is fixed here, so callers cannot change how many items one page holds.
        httpRequestParams.addIntParam("pageSize", 7);
        httpRequestParams.addParam("productType", productType);
        httpRequestParams.put("toPlaceId", sortVo.dest);
        httpRequestParams.addParam("sortType", "");
        httpRequestParams.put("visitTime", sortVo.date);
        httpRequestParams.put("startPrice", sortVo.price1);
        httpRequestParams.put("endPrice", sortVo.price2);
        httpRequestParams.put("vstChildType", sortVo.category);
        ApiProvider.request(context, SpecialUrls.SALE_GET_GROUP_BUY_ALL_INFOS, httpRequestParams, callback);
    }

    /**
     * The flight, every-day, super-tail and recommend queries differ only in their URL, and each
     * sends just the station name.
     */
    @Override
    public void queryFlightList(Context context, String stationName, ApiCallback callback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("stationName", stationName);
        ApiProvider.request(context, SpecialUrls.SALE_FLIGHT_LIST, httpRequestParams, callback);
    }

    @Override
    public void queryEveryDayList(Context context, String stationName, ApiCallback callback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("stationName", stationName);
        ApiProvider.request(context, SpecialUrls.SALE_EVERY_DAY_LIST, httpRequestParams, callback);
    }

    @Override
    public void querySuperTailList(Context context, String stationName, ApiCallback callback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("stationName", stationName);
        ApiProvider.request(context, SpecialUrls.SALE_SUPER_TAIL_LIST, httpRequestParams, callback);
    }

    @Override
    public void queryRecommendList(Context context, String stationName, ApiCallback callback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("stationName", stationName);
        ApiProvider.request(context, SpecialUrls.SALE_RECOMMEND_LIST, httpRequestParams, callback);
    }

    /**
     * Asks for the current seckill state of one product's goods. All four ids are sent exactly as
     * passed, and the answer goes to the callback.
     */
    @Override
    public void querySeckillStatus(Context context, String productId, String suppGoodsId,
                                   String branchType, String fromPlaceId, ApiCallback callback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("productId", productId);
        httpRequestParams.addParam("suppGoodsId", suppGoodsId);
        httpRequestParams.addParam("branchType", branchType);
        httpRequestParams.addParam("fromPlaceId", fromPlaceId);
        ApiProvider.request(context, SpecialUrls.SALE_SECK_STATUS, httpRequestParams, callback);
    }

}
