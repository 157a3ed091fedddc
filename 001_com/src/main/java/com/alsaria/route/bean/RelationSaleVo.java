/*
 * Serializable public-field holder tying a list of related sale goods to a category id, type,
 * product id and display name.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class RelationSaleVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<SuppGoodsSaleReVo> suppGoodsSaleReVos;
    public long categoryId;

    public String type;
    public String productId;
    /**
     * 文案
     */
    public String name;
}
