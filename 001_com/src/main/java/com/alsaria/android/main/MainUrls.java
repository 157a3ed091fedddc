/*
 * Lists the endpoints this module calls. Each entry is built from a status code that selects a URL
 * prefix, a path or method name, and an optional version. The constructor builds the full URL
 * once, when the enum is initialized, and passes it through UrlUtils.formatUrl. getMethod returns
 * the raw path, and getVersion returns the version, which is empty for two-argument entries.
 */
package com.alsaria.android.main;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.UrlUtils;

public enum MainUrls implements ApiEndpoint {
    /**
     * 快速登录
     */
    Home_FastLogin(9, "api.com.user.sso.fastlogin", "1.0.0"),

    Home_ChannelInfo(2, "/Home/getChannelInfos"),

    /**
     * 新的首页接口
     */
    NewHome_ChannelInfo(2, "/HomeAfterEpidemicSituation/getChannelInfos"),

    /**
     * 大家都在买
     */
    Home_Recommend(11, "crmCore/api/Home/getHotCitys"),

    Home_Member(2, "/Home/getMemberInfos"),

    /**
     * 关于旅游app获取各栏目信息
     */
    HOME_SEARCH_DEST(13, "api.com.csa.complex.searchByDestId", "1.0.0"),

    /**
     * 抢購
     */
    Home_Check_SaleGoods(100, "https://m.host.example/gia/api/aroundApi/getGroupBuyHotList", "1.0.0"),


    /**
     * 目的地 頭圖
     */
    TravelHome_Cover(11, "crmCore/api/travel/getCoverPicture"),

    /**
     * 目的地 首页推荐语
     */
    TravelHome_GetInfos(2, "/Api/getInfos"),

    /**
     * 目的地 top榜单
     */
    TravelHome_TopTickets(11, "crmCore/api/travel/getTravelTopTickets"),

    /**
     * 目的地 周边景点
     */
    TravelHome_NearbyTickets(11, "crmCore/api/travel/getTravelNearbyTickets"),

    /**
     * 目的地 热门目的地
     */
    TravelHome_NearbyDest(11, "crmCore/api/travel/getTravelHotDestNext"),

    /**
     * 目的地 攻略
     */
    TravelHome_Raiders(11, "crmCore/api/travel/getTravelRaiders"),

    /**
     * 目的地 美食
     */
    TravelHome_Foods(11, "crmCore/api/travel/getTravelFoods"),

    /**
     * 目的地 周边酒店
     */
    TravelHome_Hotel(11, "crmCore/api/travel/getTravelNearbyHotels")


    ;


    /**
     * Two-argument entries get an empty version. For example, Home_ChannelInfo with status 2
     * becomes the bullet index URL with s=/Home/getChannelInfos.
     */
    private MainUrls(int status, String path) {
        this(status, path, "");
    }

    /**
     * The status picks the prefix. 3 and any unlisted code share the default api router. 2 and 11
     * use the mobile host, 8, 9, 10 and 13 select other router paths, and 100 takes the path as
     * the complete URL. For example, TravelHome_Cover (status 11) yields the mobile host followed
     * by crmCore/api/travel/getCoverPicture, before formatting.
     */
    private MainUrls(int status, String path, String version) {
        this.status = status;
        if (status == 3) {
            this.url = "http://api.host.example/api/router/rest.do?method=" + path;
        } else if (status == 2) {
            this.url = "http://m.host.example/bullet/index.php?s=" + path;
        } else if (status == 8) {
            this.url = "http://api.host.example/route/router/rest.do?method=" + path;
        } else if (status == 10) {
            this.url = "http://api.host.example/other/router/rest.do?method=" + path;
        } else if (status == 9) {
            this.url = "http://api.host.example/usso/router/rest.do?method=" + path;
        } else if (status == 11) {
            this.url = "http://m.host.example/" + path;
        } else if (status == 13) {
            this.url = "http://m.host.example/nsearch/router/rest.do?method=" + path;
        } else if(status == 100){
            this.url = path;
        } else {
            this.url = "http://api.host.example/api/router/rest.do?method=" + path;
        }
        this.url = UrlUtils.formatUrl(this.url);
        // method keeps the raw path even when it is a whole URL (status 100) or a slash path such
        // as /Api/getInfos.
        method = path;
        this.version = version;
    }

    private String method;
    private String version;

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

    private int status;
    private String url;
}
