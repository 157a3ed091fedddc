/*
 * Holds paging counters for trip notes in a non-static inner NotePage, which needs an enclosing
 * RopTripNoteVo.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;

public class RopTripNoteVo implements Serializable{
    public NotePage pages;

    public class NotePage implements Serializable {
        public int pageCount;
        public int page;
        public int pageSize;
        public int itemCount;
    }

}
