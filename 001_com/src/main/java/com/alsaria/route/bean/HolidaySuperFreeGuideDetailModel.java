/*
 * Wraps a guide-service detail response. getData exposes an inner object with destination, cost,
 * season and tag fields, one route detail object, a route detail list and a hotel list. The inner
 * class is non-static, so an instance holds a reference to its enclosing model and cannot be
 * created without one.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

//超级自由行 - 导游服务详情
public class HolidaySuperFreeGuideDetailModel extends BaseModel {
	
	private HolidaySuperFreeGuideDetailData data;
	
	public HolidaySuperFreeGuideDetailData getData() {
		return data;
	}
	
	public class HolidaySuperFreeGuideDetailData implements Serializable {
		public int type;
	    public String recommendName;
	    public String recommendId;
	    public String arrivalCity;
	    public String arrivalCityCode;
	    public String destDistrictId;
	    public String districtName;
	    public String averageFee;
	    public String routeNum;
	    public String guide;
	    public String picurl;
	    public String visitSeason;
	    /**
	     * This single route detail sits beside trRouteDetailList as a separate field, and nothing
	     * here keeps the two in step.
	     */
	    public SftTravelRecommendRouteDetailVO sftTravelRecommendRouteDetailVO;
	    public List<String> tagNameList;
	    /* 线路描述 */
	    public List<SftTravelRecommendRouteDetailVO> trRouteDetailList;
	    public List<SftHotelProductVO> hotelList;
	}

}
