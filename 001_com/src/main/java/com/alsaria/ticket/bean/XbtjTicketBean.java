/*
 * Holds one page of traveling-abroad ticket items plus a last-page flag.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.search.pbc.bean.TravelingAbroadBean;

import java.util.List;

public class XbtjTicketBean {
    public boolean isLastPage;
    public List<TravelingAbroadBean.DatasBean> list;
}
