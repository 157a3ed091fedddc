/*
 * Serializable link from a product to a related product, its branch type and its goods list.
 * cancelInsurance is a plain flag that defaults to false.
 */
package com.alsaria.resource.other;

import com.alsaria.resource.holiday.ProductBranchBaseVo;
import com.alsaria.resource.holiday.ProductVo;

import java.io.Serializable;
import java.util.List;

public class SuppGoodsSaleReVo implements Serializable {
	public long categoryId;
	public String productId;	//产品ID
	public ProductVo reProduct; //产品信息
	public ProductBranchBaseVo reProductBranchBaseVo;//产品子类型
	public String reType;//关联产品类型

	public String reId;
	public String reBranchId;
    public List<GoodsBaseVo> goodsVOList;
    
    public boolean cancelInsurance;		// 产品不可取消
}
