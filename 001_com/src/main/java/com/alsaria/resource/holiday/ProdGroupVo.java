/*
 * Describes one packaged item of a product group. It holds ids for route, destination, group,
 * category and product, a sequence, and night and day counts kept as Strings. It also holds a
 * currentProd flag that is false unless set.
 */
package com.alsaria.resource.holiday;

import java.io.Serializable;

public class ProdGroupVo implements Serializable{

	/**
     * 打包项id
     */
    public String prodReId;

    /**
     * 路线id
     */
    public String lineRouteId;


    /**
     * 目的地id
     */
    public String productDestId;

    /**
     * 分组id
     */
    public String groupId;


    /**
     * 序号
     */
    public String seq;

    /**
     * 是否当前打包产品
     */
    public boolean currentProd;

    /**
     * 品类id
     */
    public String categoryId;

    /**
     * 晚数
     */
    public String stayNum;
	
    /**
     * 日数
     */
    public String routeNum;

    /**
     * 产品ID
     */
    public String productId;
}
