/*
 * Holds one page of a listing: paging values, version and code as strings, plus a list of
 * DatasBean items. DatasBean is static, so it needs no outer instance; its price and productId are
 * ints that default to 0.
 */
package com.tellevio.android.holiday.model;

import java.util.List;

public class TravelingAbroadBean {

	public String currentPage;
	public String nextPage;
	public String version;
	public String code;
	public List<DatasBean> datas;
	
	public static class DatasBean {
		public String name;
		public String images;
		public String stationId;
		public String marketPrice;
		public String cityName;
		public String departure;  //出发地;
		public String productLabel;  //产品标签；
		public String keyword;
		public String salesLabel;
		public int price; //价格；
		public String url;
		public String type;
		public int productId;
		public String toProductType;
		public String content;
	}
}
