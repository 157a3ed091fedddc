/*
 * One guide entry with titles, link, product id and image.
 */
package com.alsaria.ticket.bean.brandHall;

public class BrandTicketGuideVo {

    public String mainTitle;
    public String subTitle;
    public String url;
    public String productId;
    public String imageUrl;
}
