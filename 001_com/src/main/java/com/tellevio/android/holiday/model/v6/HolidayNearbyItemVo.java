/*
 * Serializable entry for a holiday search list: display fields such as title, image, price and
 * place, ids for product, hotel and goods, and optional links to a hotel entry, crumb info and a
 * route search bean. Only bean is private and exposed through getBean and setBean; every other
 * field is public and unchecked.
 */
package com.tellevio.android.holiday.model.v6;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.bean.holiday.RopRouteSearchResponse;
import com.alsaria.base.bean.hotel.HotelListModel;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

/**
 * 出境搜索列表VO
 */
public class HolidayNearbyItemVo implements Serializable
{
	public String productDestId;
	public String url;
	public String title;
	public String img;
	public boolean hui;
	public String suppGoodsId;
	public double fan;
	public boolean zeng;
	public String price; // 价格
	public String price_du; // 赠送多少度
	public String place; // 目的地
	public HotelListModel.Hotels hotels; //酒店
	public String groupon; // 用户的拼团数目

    // 带出发城市
    public CrumbInfoModel.Info info;
	public String hotelId;
	public String productId;
	public String branchType;
	public String content;
	public String hotelName;
	public String routeDataFrom;

	public HolidayNearbyItemVo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public RopRouteSearchResponse.RopRouteSearchBean getBean() {
		return bean;
	}

	public void setBean(RopRouteSearchResponse.RopRouteSearchBean bean) {
		this.bean = bean;
	}

	/**
	 * Kept private behind the accessor pair, unlike the other fields, and starts null.
	 */
	private RopRouteSearchResponse.RopRouteSearchBean bean;

}
