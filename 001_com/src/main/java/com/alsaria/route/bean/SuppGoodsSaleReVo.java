/*
 * Serializable record of public fields that ties an id, name, type and branch id to its goods
 * list, its product and its product branch.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class SuppGoodsSaleReVo implements Serializable {
    public  long  categoryId;
    public  String  reId ;
    public  String  name;
    public  String  reType;
    public String  productId;
    public  boolean cancelInsurance;
    public  String reBranchId;
    public List<GoodsBaseVo> goodsVOList;
    public  ProductVo reProduct ;
    public ProductBranchBaseVo reProductBranchBaseVo;
}
