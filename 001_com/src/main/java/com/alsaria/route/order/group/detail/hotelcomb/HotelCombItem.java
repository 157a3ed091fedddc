/*
 * Holds one row for the hotel-package detail list: its flags pick the row layout, and its text or
 * url fields supply the content.
 */
package com.alsaria.route.order.group.detail.hotelcomb;

import java.util.List;

public class HotelCombItem {

    public boolean isGallery;
    public List<String> photoUrls;

    public boolean isBranchGallery;

    public boolean isName;
    public String name;

    public boolean isTitle;
    public String titleText;

    public boolean isContent;
    public String contentText;

}
