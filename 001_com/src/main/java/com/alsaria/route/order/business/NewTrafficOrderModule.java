package com.alsaria.route.order.business;

import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.bean.ApiFlightNoVo;

import java.util.List;

/**
 * The traffic item of a fill order page: the flights the price reply recommends, the tags shown
 * while seats are locked, and its part of the order parameters.
 */
public interface NewTrafficOrderModule {
    void setRecommendFlights(List<ApiFlightNoVo> flights);

    List<?> getTagList();

    void appendParams(HttpRequestParams params);
}
