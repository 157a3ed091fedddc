package com.alsaria.resource.hotel;

import java.io.Serializable;

/**
 * @Description: H5超级搜索类
 */
public class HotelH5RequestModel  implements Serializable {
	public String queryText;//模糊查询参数
	public String subjectCode;//分类code值
	public String cityId;//地区ID
	public String cityName;//地区名称
	public String arrivalDate;//入住日期
	public String departureDate;//离店日期
	public String hotel_brand;//酒店品牌，多个品牌用逗号分割
	public String hotelStar;//酒店星级，多个用逗号分割
	public String landMarkIds;//地标ID，多个用逗号分割
	public String facilities;//酒店设施ID，多个用逗号分割
	public String pageIndex;//页码
	public String pageSize;//分页大小
	public String sort;//排序方式
	public String distance;
	public String longitude;
	public String latitude;
	public String rebateFlag;//优惠标记
	public String promotionFlag;//促销标记
	public String price;//价格

	public String version;

}
