/*
 * Hotel API endpoints. Each constant's constructor turns a numeric service type into a router base
 * URL with the method name appended. By default it then passes that URL through UrlUtils.buildUrl
 * with an empty extra-argument array. The getters expose the resulting url, the raw method name
 * and the version through ApiEndpoint. A proType outside the six handled values leaves url null
 * when it reaches the signing step.
 */
package com.alsaria.android.nearby.http;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.UrlUtils;

/**
 * 酒店的相关联网地址
 *
 */
public enum HotelUrlEnum implements ApiEndpoint {


    /**
     * Type 13 selects the nsearch router on the mobile host, not the api host used by type 3.
     */
    HOTEL_LIST_SEARCH_ROUTE_HOTEL(13, "api.com.csa.hotel.search", "2.0.0"),

    /**
     * 周边酒店搜索
     */
    HOTEL_LIST_SEARCH(3, "api.com.search.searchHotel", "3.0.0");

    private String url;
    private String method;
    private String version;

    /**
     * Every constant here uses this form, so every URL in this enum is passed through
     * UrlUtils.buildUrl.
     */
    private HotelUrlEnum(int proType, String method, String version) {
        this(proType, method, version, true);
    }

    private HotelUrlEnum(int proType, String method, String version,
                         boolean isSign) {
        if (proType == 3) {
            url = "http://api.tripservice.example/api/router/rest.do?method=" + method;
        } else if (proType == 2) {
                url = "http://m.tripservice.example/bullet/index.php?s=" + method;
        } else if (proType == 7) {
            url = "http://api.tripservice.example/nticket/router/rest.do?method=" + method;
        } else if (proType == 9) {//usso 用户服务
            url = "http://api.tripservice.example/usso/router/rest.do?method=" + method;
        } else if (proType == 10) {
            url = "http://api.tripservice.example/other/router/rest.do?method=" + method;
        }else if (proType == 13) {
            url = "http://m.tripservice.example/nsearch/router/rest.do?method=" + method;
        }

        // Signing runs after the base URL is chosen, so buildUrl receives the full method-bearing
        // URL.
        if (isSign) {
            url = UrlUtils.buildUrl(url, new String[0]);
        }

        // The method is stored unchanged, separate from the URL it was appended to.
        this.method = method;
        this.version = version;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getVersion() {
        return version;
    }

}
