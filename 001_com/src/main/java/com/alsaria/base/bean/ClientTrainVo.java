package com.alsaria.base.bean;

/**
 * A train leg that adds seat, station and train number text to the shared traffic fields.
 */
public class ClientTrainVo extends ClientTrafficVo {

	public String trainSeatString;
	public String startStationString;
	public String trainNo;

	//到达站描述
	public String arriveStationString;
	public String trainId;
}
