package com.alsaria.resource.base;

import java.io.Serializable;

//分销联票 联票 属性
public class ConnectsPropVO implements Serializable{
	/**
	 * No serialVersionUID is declared, so any change to the fields changes the computed one and
	 * earlier serialized instances no longer load.
	 */
	public static final String   RENT_CAR = "rent_car"; // 是否包含租车
	public static final String   TRAFFIC_TICKET = "traffic_ticket"; // 是否包含交通票
	public static final String   CITY_TRAFFIC = "city_traffic"; // 是否包含市内交通
	public static final String   ACCESS_AIR = "access_air"; // 是否出发地赠送机票
	public static final String   GIVE_AIR = "give_air"; //  往返机票赠送/升舱
	//行李数
	public String luggageNumber;
	//儿童
	public  boolean  hasClild;
	//航班号
	public String flightNumber;
	//地接社
	public String branchCode;
	//地接社
	public String branchName;
	//行程年龄/人数
	public String peopleNumber;
	//是否有签证
	public boolean hasVisa;
	//签证国家
	public String destName;
	//签证出发地
	public String destAdress;
	
}
