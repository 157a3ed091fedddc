/*
 * A train order summary made of strings and a passenger name array, laid out like the bus bean and
 * null until assigned.
 */
package com.alsaria.orderpay.model;

public class RopTrainOrderInfoBean {
	
	public String trainProductName;
	public String trainDepartureTime;
	public String trainOughtAmountYuan;
	public String[] trainPassengerNameArray;

}
