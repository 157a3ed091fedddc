/*
 * Describes one day-level point of a route: its day number, title, content, three meal flag and
 * description pairs, and stay and transport text. Each point nests a list of
 * ProdRouteDetailGroupList modules and a GeneralGroupMapVo, both private and readable only through
 * getters.
 */
package com.alsaria.resource.holiday;

import com.alsaria.resource.other.GeneralGroupMapVo;

import java.io.Serializable;
import java.util.List;

public class ProdLineRouteDetailVoList implements Serializable {
	/**
	 * 行程点id
	 */
	public String detailId;

	/**
	 * 行程路单id
	 */
	public String routeId;

	/**
	 * 住宿类型
	 */
	public String stayType;
	/**
	 * 第几天
	 */
	public String nDay;
	/**
	 * 标题
	 */
	public String title;
	
	/**
	 * 内容
	 */
	public String content;
	
	/**
	*    	早餐标识
	*/
	public String breakfastFlag;
	/**
	*    	早餐信息
	*/
	public String breakfastDesc;
	/**
	*    	午餐标识
	*/
	public String lunchFlag;
	/**
	*    	午餐信息
	*/
	public String lunchDesc;
	/**
	*    	晚餐标识
	*/
	public String dinnerFlag;
	/**
	*    	晚餐信息
	*/
	public String dinnerDesc;
	
	/**
	*    	住宿信息
	*/
	public String stayDesc;
	
	/**
	*    	行程中交通工具
	*/
	public String trafficType;
	
	/**
	*    	行程中交通工具名称
	*/
	public String trafficTypeZh;
	
	/**
	*    	其他交通
	*/
	public String trafficOther;

	private GeneralGroupMapVo generalGroupMap;
	private List<ProdRouteDetailGroupList> prodRouteDetailGroupList;

	public List<ProdRouteDetailGroupList> getProdRouteDetailGroupList() {
		return prodRouteDetailGroupList;
	}

	/**
	 * Exposes the generalGroupMap field under the bean property name generalGroupMapVo, which
	 * follows the getter name rather than the field name.
	 */
	public GeneralGroupMapVo getGeneralGroupMapVo() {
		return generalGroupMap;
	}
}
