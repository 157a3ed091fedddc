/*
 * A serializable container for one page of ticket search results: the ticket list, a flag for
 * whether this page is the last one, and the filter conditions that come with it. The fields are
 * public, and the getters and setters read and write those same fields, so both routes see the
 * same values.
 */
package com.alsaria.ticket.bean;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.ticket.RopTicketSearchBean;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.ArrayList;

public class ClientTicketSearchVo implements Serializable {
    public ArrayList<RopTicketSearchBean> tickList;
    /**
     * True when no further page follows this one; callers use it to stop paging.
     */
    public boolean lastPage;

    public ArrayList<RopGroupbuyQueryConditions> conditionsVOs;

    public ClientTicketSearchVo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public ArrayList<RopGroupbuyQueryConditions> getConditionsVOs() {
        return conditionsVOs;
    }

    public void setConditionsVOs(ArrayList<RopGroupbuyQueryConditions> conditionsVOs) {
        this.conditionsVOs = conditionsVOs;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public ArrayList<RopTicketSearchBean> getTickList() {
        return tickList;
    }

    public void setTickList(ArrayList<RopTicketSearchBean> tickList) {
        this.tickList = tickList;
    }
}
