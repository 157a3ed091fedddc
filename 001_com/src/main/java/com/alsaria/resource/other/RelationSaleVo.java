package com.alsaria.resource.other;

import java.io.Serializable;
import java.util.List;

/**
 * <p>类->JavaBean：<br/>
 * 作用：可售关系对象<br/>
 * <br/>
 * </p>
 */
public class RelationSaleVo implements Serializable {

	/**
	 * The fixed id lets serialized copies still load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public long categoryId;//种类

	public String type;//类型

    public String name;//相关产品名称
 	public List<SuppGoodsSaleReVo> suppGoodsSaleReVos;//可售关系信息

}
