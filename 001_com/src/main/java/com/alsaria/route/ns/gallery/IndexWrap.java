package com.alsaria.route.ns.gallery;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable carrier passed to the pager: categories, tab labels and the opened photo's
 * position.
 */
public class IndexWrap implements Serializable{
    public List<PhotoTypeListEntity> allTypes ;
    public List<String> tabNames;
    public int typeIndex, subIndex;
}
