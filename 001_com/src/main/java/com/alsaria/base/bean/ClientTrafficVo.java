/*
 * Holds the fields shared by the train and flight legs that extend it: ids, go and arrive times,
 * adult and child amounts, remaining count and run time. Every value, numbers included, is kept as
 * a String.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class ClientTrafficVo implements Serializable {

	//详情Id
	public String detailId;

	//开始时间
	public String goTime;
	
	public String groupId;

	public String arriveTime;

	public String adultAmt;

	public String intervalDays;

	public String childAmt;

	//类型
	public String type;

	public String trafficType;

	public String apiFlag;

	//商品Id
	public String goodsId;
	public String remain;

	//用时
	public String runtime;

	//到达时间描述
	public String arriveTimeStr;
	//出发时间描述
	public String goTimeStr;
	//运行时间描述
	public String runTimeStr;
}
