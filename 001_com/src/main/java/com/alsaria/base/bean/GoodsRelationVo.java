/*
 * Links a main goods item to a secondary one; mainGoodsId is a nullable Long while secGoodsId is a
 * String.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class GoodsRelationVo implements Serializable {
    public String  relationId;
    public String  relationTypeCnName;
    public String  relationType;
    public String  secGoodsId;
    public Long mainGoodsId;
    public int maxQuantity;
}
