/*
 * Holds a hotel product with contact, address, star, stay times and dates, images and its
 * branches, and each branch lists its goods.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class SftHotelProductVO implements Serializable {
    public String productId;
    public String productName;
    public String placeType;
    public String categoryId;
    public String telPhone;
    public String hotelStar;
    public String productAddress;
    public String description;
    public String traffic;
    public String facilities;
    public String commentCount;
    public String hotelBrand;
    public String earliestArriveTime;
    public String latestLeaveTime;
    public String visitDate;
    public String leaveDate;
    public String latitude;
    public String longitude;
    /**
     * A second latitude and longitude pair kept beside the first; all four coordinates are strings
     * here, whereas SuperFreeHotelModel stores them as doubles.
     */
    public String gaodelatitude;
    public String gaodelongitude;
    public List<String> images;
    public List<SftHotelBranchVO> branchVOs;
}
