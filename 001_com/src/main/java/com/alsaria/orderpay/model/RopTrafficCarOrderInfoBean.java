/*
 * Four car order strings (stroke, type, time and phone), each null until assigned.
 */
package com.alsaria.orderpay.model;

public class RopTrafficCarOrderInfoBean {
	public String trafficCarStroke;
	public String trafficCarType;
	public String trafficCarTime;
	public String trafficCarPhone;

}
