/*
 * Response wrapper for a structured travel route, reached through getStructuredData.
 * StructuredData carries route name, cost text, feature text, counts, a visa flag and link, and
 * detail text and link as public fields. Its private lists hold route details, contract details,
 * product properties, group dates and notices. Only prodLineRouteDetailVoList has a getter.
 */
package com.tellevio.android.holiday.model;

import com.alsaria.resource.client.ClientRouteProductVo.ClientProdProductPropBaseVos;
import com.alsaria.base.bean.GroupDateVoInFive;
import com.alsaria.base.bean.ListNotice;
import com.alsaria.base.bean.ProdContractDetailList;
import com.alsaria.base.bean.ProdLineRouteDetailVoList;
import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class HolidayTravelStructuredModel extends BaseModel implements Serializable {
	private StructuredData data;
	
	public StructuredData getStructuredData() {
		return data;
	}
	/**
	 * An inner class, not a static one, so each instance belongs to an enclosing model.
	 */
	public class StructuredData implements Serializable {
	    public String cancleFlag;
	    public String costExclude;
	    public String costInclude;
	    public String routeName;
	    private List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList;
	    public String productId;
	    public String lineRouteId;
		private List<ProdContractDetailList> prodContractDetailList;
	    public String routeFeature;
	    /**
	     * stayNum, trafficNum and routeNum are strings, so callers must parse them before doing
	     * arithmetic.
	     */
	    public String stayNum;
	    public String trafficNum;
	    public boolean visa;
	    public String visaUrl;
	    private List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos;

	    public String routeNum;
	    public String lineDetailtext;
	    public String lineDetailUrl;
	    public String createTime;
	    private List<GroupDateVoInFive> groupDateVoInFive;
	    private List<ListNotice> listNotice;
		public List<ProdLineRouteDetailVoList> getProdLineRouteDetailVoList() {
			return prodLineRouteDetailVoList;
		}
	}

}
