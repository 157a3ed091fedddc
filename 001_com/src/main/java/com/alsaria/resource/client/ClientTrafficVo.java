/*
 * Serializable base for a single transport leg, extended by the flight and train value objects.
 * Every field is held as a public string, including prices and times.
 */
package com.alsaria.resource.client;

import java.io.Serializable;

public class ClientTrafficVo implements Serializable {

	/**
	 * 上车的时间
	 */
	public String goTime;

	/**
	 * 下车时间
	 */
	public String arriveTime;

	/**
	 * 剩余
	 */
	public String remain;

	/**
	 * 状态:Y：正常 N：不校验
	 */
	public String apiFlag;

	/**
	 * 类型
	 */
	public String type;

	/***
	 * 如果是联票绑定的，这个字段就有用了
	 */
	public String goodsId;

	public String detailId;

	/**
	 * 交通类型
	 */
	public String trafficType;

	/**
	 * 运行时间
	 */
	public String runtime;

	/**
	 * Adult and child prices are strings, so parse them before doing any arithmetic.
	 */
	public String adultAmt;

	public String childAmt;

	public String intervalDays;

	public String groupId;

	/**
	 * 运行时间描述
	 */
	public String runTimeStr;
	/**
	 * 起飞时间描述
	 */
	public String goTimeStr;
	/**
	 * 到达时间描述
	 */
	public String arriveTimeStr;
}
