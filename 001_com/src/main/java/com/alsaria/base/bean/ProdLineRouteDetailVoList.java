/*
 * One day of a line route: traffic, meal and stay descriptions plus title and content, with a list
 * of detail groups under it.
 */
package com.alsaria.base.bean;

import com.alsaria.resource.other.GeneralGroupMapVo;

import java.io.Serializable;
import java.util.List;

public class ProdLineRouteDetailVoList implements Serializable {
    
    public String detailId;
    public String  routeId;
    public String  trafficType;
    public String trafficTypeZh;
    public String  trafficOther;
    public String  breakfastFlag;
    public String  breakfastDesc;
    public String  lunchFlag;
    public String  lunchDesc;
    public String  dinnerFlag;
    public String  dinnerDesc;
    public String  stayType;
    public String stayDesc;
    public String  title;
    public String  content;
    public String nDay;

    /**
     * This field and the group list below are private with getters only, and nothing in the class
     * assigns them, so they stay null unless set reflectively, for example by deserialization.
     */
    private GeneralGroupMapVo generalGroupMap;
    
    private List<ProdRouteDetailGroupList> prodRouteDetailGroupList;

    public List<ProdRouteDetailGroupList> getProdRouteDetailGroupList() {
		return prodRouteDetailGroupList;
    }

    public GeneralGroupMapVo getGeneralGroupMapVo() {
        return generalGroupMap;
    }
}
