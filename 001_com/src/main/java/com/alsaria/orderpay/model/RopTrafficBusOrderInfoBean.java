/*
 * A bus order summary made of strings and a passenger name array, each null until assigned.
 */
package com.alsaria.orderpay.model;

public class RopTrafficBusOrderInfoBean {
	
	public String trafficBusProductName;
	public String trafficBusDepartureTime;
	public String trafficBusOughtAmountYuan;
	public String[] trafficBusPassengerNameArray;

}
