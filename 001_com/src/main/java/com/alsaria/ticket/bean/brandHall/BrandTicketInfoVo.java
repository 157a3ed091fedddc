/*
 * Serializable so album lists can be put into an Intent bundle.
 */
package com.alsaria.ticket.bean.brandHall;

import com.alsaria.ticket.bean.ClientImageBaseVo;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandTicketInfoVo implements Serializable {

    public String productId;
    public String mainTitle;
    public String brandGuideId;
    /**
     * May be null or empty; the banner view then skips this product.
     */
    public ArrayList<ClientImageBaseVo> imageList;
}
