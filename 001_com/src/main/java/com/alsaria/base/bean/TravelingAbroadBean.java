/*
 * Local tour search result page: a list of DatasBean product entries with response code, current
 * and next page and version. Each entry can be mapped onto a CrumbInfoModel.Info through
 * covert2InfoModel, which copies its fields across for use elsewhere.
 */
package com.alsaria.base.bean;

import com.alsaria.android.foundation.bean.CrumbInfoModel;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;

/**
 * 搜索主页本地游景点数据
 */
public class TravelingAbroadBean {
	public List<DatasBean> datas;
	public String code;
	public String currentPage;
	public String nextPage;
	public String version;

	public TravelingAbroadBean() {
		// 引用 AntilazyLoad，防止类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static class DatasBean {
		public boolean forPhone;
		public boolean hasBuyPresent;
		public String images;
		public String departure;
		public String price;
		public String marketPrice;
		public String content;
		public String url;
		public boolean promotionFlag;
		public int productId;
		public String type;
		public String name;
		public String productLabel;
		public String keyword;
		public String distanceStr;
		public String commentGood;
		public String star;
		public String city;
		public String cityName;
		public String virtualSaleQuantity;
		public boolean recommend;
		public boolean orderTodayAble;
		public String provinceName;
		public String salesLabel;
		public String search_type; //在App进行本地游搜索时，返回当前产品所属的城市ID
		public String toProductType;// 目的地产品类型(地址)
		public String cashBack;
		public String[] tagNames;
		public String stationId;

		/**
		 * Always returns a new Info; for null data it returns one with none of its setters called
		 * rather than null, so callers need not check.
		 */
		public static CrumbInfoModel.Info covert2InfoModel(DatasBean data) {
			CrumbInfoModel.Info info = new CrumbInfoModel.Info();
			if (data != null) {
				// The int product id becomes text, for example 1234 becomes "1234".
				info.setObject_id(String.valueOf(data.productId));

				info.setType(data.type);
				// The type "ticket" is rewritten to "place" after the plain copy; every other
				// type, null included, passes through unchanged because equals is called on the
				// literal.
				if ("ticket".equals(data.type)) {
					info.setType("place");
				}
				info.setProductDestId(data.stationId);//往详情传目的地id
				info.setToProductType(data.toProductType);
				info.setTitle(data.name);
				info.setPrice(data.price);
				info.setMarket_price(data.marketPrice);
				info.setLarge_image(data.images);
				info.setUrl(data.url);
				info.setContent(data.content);
				info.setKeyword(data.keyword);
				// cityName is copied into both the destination name here and the city name below.
				info.setDestName(data.cityName); // 出发地
				info.setProductTypeStr(data.productLabel);
				info.setBack_word1(data.salesLabel);
				info.setCityName(data.cityName);
				info.setSearch_type(data.search_type);
			}
			return info;
		}
	}
}
