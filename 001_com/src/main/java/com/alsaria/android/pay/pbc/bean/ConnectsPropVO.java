/*
 * Groups the traveller and transfer details for a transport add-on: head count, luggage, flight,
 * visa and child flags, destination, and branch. It also defines string codes that identify the
 * kinds of add-on item.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class ConnectsPropVO implements Serializable{

	/**
	 * 酒+X打包时，后端定义的门票加交通代理项代码
	 */
	public static final String TRAFFIC_TICKET="traffic_ticket";
	/**
	 * 酒+X打包时，后端定义的赠送机票加交通代理项代码
	 */
	public static final String GIVE_AIR="give_air";
	/**
	 * 酒+X打包时，后端定义的进出港加交通代理项代码
	 */
	public static final String ACCESS_AIR="access_air";
	/**
	 * 酒+X打包时，后端定义的接送机/站代理项代码
	 */
	public static final String CITY_TRAFFIC="city_traffic";
	/**
	 * 酒+X打包时，后端定义的租车代理项代码
	 */
	public static final String RENT_CAR="rent_car";
	
	 public String  peopleNumber  ;
	 public String  luggageNumber  ;
	 public String  flightNumber  ;
	 public boolean  hasVisa  ;
	 /**
	  * The field is spelled hasClild, so anything that maps fields by name must use this exact
	  * spelling.
	  */
	 public boolean  hasClild  ;
	 public String  destName  ;
	 public String  destAdress  ;
	 public String  branchName;
	 public String  branchCode  ;
}
