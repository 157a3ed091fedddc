/*
 * Flat Serializable record for a guide or product item with public fields only. It mirrors the
 * detail data in HolidaySuperFreeGuideDetailModel but adds departureName and names its hotel list
 * sftHotelProductVOList.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

//超级自由行 - 导游/产品
public class HolidaySuperFreeGuideDetailVo implements Serializable {
	public String averageFee;
	public String departureName;
	public String districtName;
	public String destDistrictId;
	public String guide;
	public String picurl;
	public String recommendId;
	public String recommendName;
	public String routeNum;
	public List<String> tagNameList;
	public int type;
	public List<SftHotelProductVO> sftHotelProductVOList;
	public String visitSeason;
	public SftTravelRecommendRouteDetailVO sftTravelRecommendRouteDetailVO;
}
