/*
 * Holds one page of travel-note drafts along with paging numbers and the user's trip and favourite
 * counts. It is a plain data holder, so unset numbers stay 0 and the list stays null until set.
 */
package com.alsaria.travelnote.bean;

import java.util.List;

/**
 * 旅记分页bean
 */
public class TravelsDraftPageBean {
    /**
     * Can be null when no list was set; callers should check it before iterating.
     */
    private List<TravelsDraft> list;
    private int page;
    private int pageSize;
    private int myTripCount;
    private int myFavoriteCount;

    public List<TravelsDraft> getList() {
        return list;
    }

    public void setList(List<TravelsDraft> list) {
        this.list = list;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getMyTripCount() {
        return myTripCount;
    }

    public void setMyTripCount(int myTripCount) {
        this.myTripCount = myTripCount;
    }

    public int getMyFavoriteCount() {
        return myFavoriteCount;
    }

    public void setMyFavoriteCount(int myFavoriteCount) {
        this.myFavoriteCount = myFavoriteCount;
    }

    /**
     * The list is printed through its own toString, so output grows with the number of drafts.
     */
    @Override
    public String toString() {
        return "TravelsDraftPageBean{" +
                "list=" + list +
                ", page=" + page +
                ", pageSize=" + pageSize +
                ", myTripCount=" + myTripCount +
                ", myFavoriteCount=" + myFavoriteCount +
                '}';
    }
}
