package com.alsaria.resource.client;

/**
 * 列车Vo
 */
public class ClientTrainVo extends ClientTrafficVo {

	/**
	 * 车次号
	 */

	public String trainNo;


	/**
	 * 车次ID
	 */
	public String trainId;

	/**
	 * 始发站
	 */
	public String startStationString;

	/**
	 * 终点站
	 */
	public String arriveStationString;

	/**
	 * 表示云卡票列车车厢与座位.表示火车票的显示所需字段.
	 */
	public String trainSeatString;


}
