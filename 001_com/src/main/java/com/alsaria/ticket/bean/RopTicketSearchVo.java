/*
 * Holds ticket search results in public lists, namely hotels, three rows of ticket entries and a
 * product list, plus a policy code; there is no logic.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.search.pbc.bean.RopTicketSearchBean;

import java.io.Serializable;
import java.util.List;

public class RopTicketSearchVo implements Serializable {

    public List<RopHotelVo> hotelList;

    public List<RopTicketSearchBean> firstRowTickList;
    public List<RopTicketSearchBean> secondRowTickList;
    public List<RopTicketSearchBean> thirdRowTickList;

    public  String policyCode;


    public List<RopTicketSearchBean> productList;

}
