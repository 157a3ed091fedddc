/*
 * Holds one page of ticket search results with their filters, and replace() turns the parsed
 * response into the fields the rest of the code reads.
 */
package com.alsaria.android.search.pbc.bean;

import java.util.ArrayList;
import java.util.List;

public class ClientTicketSearchVo {
    public String customizationUrl;
    public int totalTicketSearch;
    public boolean lastPage;
    public PromoteTagBean promoteTag;
    public ArrayList<RopTicketSearchBean> ticketList;
    public List<RopGroupbuyQueryConditionsProd> sortFilters;
    public ArrayList<RopGroupbuyQueryConditions> filters;
    private boolean hasNext;

    public boolean isLastPage() {
        return this.lastPage;
    }

    public ArrayList<RopTicketSearchBean> getTicketList() {
        return this.ticketList;
    }

    public void replace() {
        if (this.filters != null && !this.filters.isEmpty()) {
            for (RopGroupbuyQueryConditions item : this.filters) {
                item.replace();
            }
        }

        // Must run after hasNext is filled in; while hasNext keeps its default false, lastPage
        // becomes true.
        this.lastPage = !this.hasNext;

    }
}
