package com.alsaria.route.bean;

import java.io.Serializable;

/**
 * Day lists here are split on commas by ProdPackageGroupVo.
 */
public class ProdPackageGroupTransportVo implements Serializable {

    public String groupTransportId;
    public String groupId;

    //待出发的天数集合
    public String toStartDays;//出发
    /**
     * backStartDays is used for the day list only when toStartDays is empty and it is set.
     */
    public String backStartDays;//同detail的start_days
    public String backDestination;//返回
    public String toDestination;//同detail的destination

    //待出发的目的地点Code集合
    public String backStartPoint;//返回
    public String toStartPoint;//同detail的start_point


    public TransportDistrictVo backStartPointDistrictVo;//返回
    public TransportDistrictVo toStartPointDistrictVo;//同detail的start_point_district_vo
    public TransportDistrictVo backDestinationDistrictVo;//返回
    public TransportDistrictVo toDestinationDistrictVo;//同detail的end_point_district_vo

    public String transportType;


}
