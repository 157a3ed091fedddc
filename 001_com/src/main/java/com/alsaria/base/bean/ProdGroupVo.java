/*
 * Describes one product inside a group; route and stay counts and seq are strings, and currentProd
 * is a plain flag that defaults to false.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class ProdGroupVo implements Serializable {
    public String groupId;
    public String productId;
    public String productDestId;
    public String categoryId;
    public String  prodReId;
    public String  routeNum;
    public String  stayNum;
    public String  seq;
    public String lineRouteId;
    public boolean currentProd;
}
