/*
 * Public-field item for a nearby list, mixing display texts, ids, price strings and flags with
 * optional hotel, route-search and Info objects.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.search.bean.holiday.HolidayHotelListModel.Hotels;

public class HolidayNearbyItemVo {
    public String title;
    public String img;
    public String content;
    public String url;
    /**
     * The only private field, read and written through getBean and setBean; every other field is
     * accessed directly.
     */
    private RopRouteSearchBean bean;
    public Hotels hotels;
    public String productId;
    public String productDestId;
    public String suppGoodsId;
    public String hotelId;
    public String hotelName;
    public String routeDataFrom;
    public String branchType;

    public String price_du;
    public String place;
    public String price;
    public String nsDetailUrl;

    public boolean hui;
    public boolean zeng;
    public String groupon;
    public double fan;
    public CrumbInfoModel.Info info;

    public RopRouteSearchBean getBean() {
        return bean;
    }

    public void setBean(RopRouteSearchBean bean) {
        this.bean = bean;
    }
}
