/*
 * Carries one themed item of a general group map as a serializable bean. It has public fields and
 * no accessors, so callers read and write the fields directly.
 */
package com.alsaria.resource.other;

import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class GeneralGroupMapItemVo implements Serializable{
	
	/**
	 * 主题id
	 */
	public String id;
	/**
	 * 主题名称
	 */
	public String name;
	
	/**
	 * 是否为模板文字描述
	 */
	public boolean useTemplateFlag;
	/**
	 * 模板文字
	 */
	public String templateText;
	
	/**
	 * 乘车内容
	 */
	public String vehicleDesc;
	public String briefExplain;
	
	public String scenicExplain;
	
	
	/**
	 * 活动描述
	 */
	public String activityDesc;
	/**
	 * 房型
	 */
	public String roomType;
	
	/**
	 * 套餐逻辑关系名称
	 */
	public String logicRelateionName;
	
	
	public String moduleType;

	/**
	 * Sets no field, so every string stays null and useTemplateFlag stays false until assigned.
	 */
	public GeneralGroupMapItemVo() {
		// 引用ClassVerifier，使其随本类加载
		if (ClassVerifier.PREVENT_VERIFY) {}
	}

}
