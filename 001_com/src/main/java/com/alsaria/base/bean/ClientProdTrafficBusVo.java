/*
 * A serializable bus record for a product, with the departure time, place, trip type and cancel
 * flag held as strings.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class ClientProdTrafficBusVo implements Serializable {

	public String groupId;
	
	public String startTime;

	//发车地点
	public String adress;
	
	public String busId;
	public String tripType ;
	public String memo;
	public String productId;
	//能否取消
	public String cancelFlag;
}
