/*
 * Links a main goods, by a nullable Long id, to a secondary goods by string id. It also holds the
 * relation type, visit date and a maximum quantity.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class GoodsRelationVo implements Serializable {

    public String relationId;
    public String relationType;   //商品关联类型
    public String relationTypeCnName; //类型中文名
    public Long mainGoodsId;        //主商品ID
    public String secGoodsId;          //次商品ID
    public String visitDate;
    public int maxQuantity;

}
