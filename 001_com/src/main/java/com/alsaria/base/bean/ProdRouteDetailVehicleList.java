package com.alsaria.base.bean;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

/**
 * No serialVersionUID is declared; adding or removing a field breaks reading copies serialized
 * before the change.
 */
public class ProdRouteDetailVehicleList implements Serializable {

	public String createTime; // 创建时间

	public String updateTime; // 修改时间

	public String templateCode;// 模板编号

	public String pickUpDay; // 接机是否需要选择天

	public String vehicleDesc;// 描述

	public String groupId; // 分组号

	public String vehicleTime; // 交通时间

	/**
	 * Kilometres and times are Strings here and must be parsed before use.
	 */
	public String vehicleKm; // 车程公里数

	public String vehicleId; // 交通ID

	public String useTemplateFlag; // 是否需要模板标识

	public String vehicleOtherInfo;// 备注

	public String pickUpFlag; // 是否接机项目

	public String vehicleType; // 交通类型

	public String vehicleName; // 交通名称

	public ProdRouteDetailVehicleList() {
		// 引用 AntilazyLoad，防止类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
