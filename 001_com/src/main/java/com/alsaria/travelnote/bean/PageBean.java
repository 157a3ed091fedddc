package com.alsaria.travelnote.bean;

import java.util.List;

/**
 * One page of a travel-note list and the paging of the whole list.
 */
public class PageBean<T> {
    private List<T> list;
    private Pages pages;

    public List<T> getList() {
        return list;
    }

    public Pages getPages() {
        return pages;
    }

    public static class Pages {
        private int itemCount;

        /** The number of items in the whole list. */
        public int getItemCount() {
            return itemCount;
        }
    }
}
