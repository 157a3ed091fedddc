/*
 * Serializable link from a main goods, identified by a Long, to a related goods identified by a
 * String, with the relation type, its label and a quantity cap.
 */
package com.tellevio.android.holiday.model.v6;

import java.io.Serializable;

public class GoodsRelationVo implements Serializable
{
    /**
     * 【主goodsid】
     */
    public Long mainGoodsId;
    
    /**
     * 关联ID
     */
    public String relationId;

    /**
     * 【关联商品id】
     */
    public String secGoodsId;

    /**
     * 【关联商品type】
     */
    public String relationType;
    
    public int maxQuantity;//最大购买的关联数量
    
    /**
     * 【关联商品type中文名】
     */
    public String relationTypeCnName;
    
}
