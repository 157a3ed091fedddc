/*
 * Serializable summary of one product: images, id, type, name, category id, base adult and child
 * quantities, a child price text and its tag list.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class ProductVo implements Serializable {
    public List<ClientImageBaseVo> clientImageBaseVos;
    public String productId;
    public String productType;
    public String productName;/*产品名称*/
    public long bizCategoryId;//Long 小类别ID 4cruiseLine、3ticket、

    public String childPriceDesc;

    public int baseAdultQuantity;//成人最小起订数量
    public int baseChildQuantity;//儿童最小起订数量
    /*
    * 投放渠道组合
    *
    * */
    public List<ClientProdProductPropBaseVos> clientProdProductPropBaseVos;//标签列表


}
