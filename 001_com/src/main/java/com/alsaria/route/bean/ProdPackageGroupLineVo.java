/*
 * Carries the line part of a package group; ProdPackageGroupVo reads startDay as its day list for
 * route categories.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ProdPackageGroupLineVo implements Serializable {



    public String groupLineId;
    public String groupId;

    //总天数
    public String travelDays;
    //  住几晚
    public String stayDays;
    public int adult;
    public int child;
    public String startDay;

}
