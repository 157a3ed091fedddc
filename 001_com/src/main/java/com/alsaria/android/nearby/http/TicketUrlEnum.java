/*
 * Ticket-related API endpoints, built the same way as the hotel endpoints. A numeric service type
 * picks the router base URL and the method name is appended to it. By default UrlUtils.buildUrl
 * then processes the URL with an empty argument array. The url, method and version are exposed
 * through ApiEndpoint.
 */
package com.alsaria.android.nearby.http;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.UrlUtils;

/**
 * 景点门票相关的接口
 *
 */
public enum TicketUrlEnum implements ApiEndpoint{

    /**
     * 获取详情页自由行购买页面链接
     */
    TICKET_DETIAL_FOOT_FREENESS(3, "api.com.route.search.getFreeTourFromTicet", "1.0.0"),
    /**
     * This lone semicolon ends the constant list, which holds only one entry.
     */
    ;
    private String url;
    private String method;
    private String version;

    /**
     * The only constant uses this form, so its URL is always signed.
     */
    private TicketUrlEnum(int proType, String method, String version) {
        this(proType, method, version, true);
    }

    private TicketUrlEnum(int proType, String method, String version,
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

        // Signing must come after the base URL is set, because buildUrl rewrites that value.
        if (isSign) {
            url = UrlUtils.buildUrl(url, new String[0]);
        }

        // The method name is kept separately from the URL that embeds it.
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
