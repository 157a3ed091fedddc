/*
 * Guide-page content: module and scenic-spot entry lists plus background image.
 */
package com.alsaria.ticket.bean.brandHall;

import java.util.List;

public class GuideBook {

    public List<BrandTicketGuideVo> brandStoreModuleList;
    public List<BrandTicketGuideVo> brandStoreScenicsList;
    public String backImageUrl;
}
