package com.alsaria.base.bean.comment;

import java.io.Serializable;
import java.util.List;

/**
 * @doc:支持POI数据的VO类
 */
public class CmtPoiDetail implements Serializable{
	
	public String poiName;//poi 名称
	public String poiType;// poi type
	public List<PoiAddress> poiAddress;// 地址信息
	
	/**
	 * This is an inner, non-static class, so each PoiAddress needs an enclosing CmtPoiDetail
	 * instance.
	 */
	public class PoiAddress implements Serializable {
		public String address;//地址
	}
	
}
