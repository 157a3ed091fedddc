/*
 * Parses a structured travel-route response. getStructuredData returns the inner data, which holds
 * route summary strings, a visa flag and URL, and private lists and objects for day-by-day route
 * details, dates, a flight-and-hotel summary, contracts, notices and product properties. Of those
 * private members, only the route detail list and the flight-and-hotel summary have accessors
 * here.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class HolidayTravelStructuredModel extends BaseModel implements Serializable{

	/**
	 * The getter for this field is named getStructuredData rather than getData, so callers must
	 * use that name.
	 */
	private StructuredData data;
	
	public StructuredData getStructuredData(){
		return data;
	}
	
	
	public class StructuredData implements Serializable{
		
		public String lineRouteId;
		public String routeNum;
		public String stayNum;
		public String trafficNum;
		public String productId;
		public String routeName;
		public String routeFeature;
		public String lineDetailUrl;
		public String lineDetailtext;
		public String createTime;
		public String cancleFlag;
		public String costInclude;
		public String costExclude;
		public boolean visa;
		public String visaUrl;
		
		/**
		 * These six members are private and start null. Only prodLineRouteDetailVoList has a
		 * getter, and only clientSumLineVo has both a getter and a setter.
		 */
		private List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList;
		
		private List<GroupDateVoInFive> groupDateVoInFive;
		
		private ClientSumLineVo clientSumLineVo;
		
		private List<ProdContractDetailList> prodContractDetailList;
		
		private List<ListNotice> listNotice;
		
		private List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos;
		
		
		/**
		 * 获取行程数据
		 */
		public List<ProdLineRouteDetailVoList> getProdLineRouteDetailVoList(){
			return prodLineRouteDetailVoList;
		}
		
		/**
		 * 获取航班酒店数据
		 */
		public ClientSumLineVo getClientSumLineVo() {
			return clientSumLineVo;
		}

		public void setClientSumLineVo(ClientSumLineVo clientSumLineVo) {
			this.clientSumLineVo = clientSumLineVo;
		}
	}
	
}
