package com.alsaria.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 基本JSON映射，data、datas 给后期调用更加方便
 */
public class CommonModel<T> extends BaseModel{

	/**
	 * 对象数据
	 */
	public T data;
	/**
	 * 集合数据
	 */
	public T datas;
}
