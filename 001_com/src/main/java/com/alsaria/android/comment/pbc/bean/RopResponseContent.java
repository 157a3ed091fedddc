package com.alsaria.android.comment.pbc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list reply (comments and the like): its items and whether another page follows.
 */
public class RopResponseContent<T> implements Serializable {
    public List<T> list;
    private boolean hasNext;
    private String count;

    public List<T> getList() {
        return list;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public String getCount() {
        return count;
    }
}
