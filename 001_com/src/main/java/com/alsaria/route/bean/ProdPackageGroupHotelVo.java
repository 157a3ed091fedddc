/*
 * Carries the hotel part of a package group; ProdPackageGroupVo reads stayDays as a
 * comma-separated day list.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ProdPackageGroupHotelVo implements Serializable {



    public String groupHotelId;
    //所属组合id
    public String groupId;

    //住几晚
    public String stayDays;

    //住宿描述
    public String hotelCombContent;
}
