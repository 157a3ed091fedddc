package com.alsaria.resource.client;

/**
 * 机票Vo
 * 
 */
public class ClientFlightVo extends ClientTrafficVo {

	/**
	 * 航空公司
	 */
	public String companyCode;

	/**
	 * 航空公司
	 */

	public String companyName;

	/**
	 * 航班号
	 */

	public String flightNo;

	/**
	 * 起飞机场三字码
	 */

	public String fromAirPort;

	/**
	 * 到达机场三字码
	 */

	public String toAirPort;

	/**
	 * 机票类型
	 */
	public String flightType;

	/**
	 * 是否联程 1代表联程 0代表非联程
	 */

	public String throughFlag;

	/**
	 * 经停
	 */

	public String throughDesc;

	/**
	 * 机型
	 */

	public String planeCode;

	/**
	 * 有餐标识
	 */

	public String foodSupport;

	/**
	 * Image address for this flight entry. Like every field here it is public and set directly;
	 * shared times and prices come from ClientTrafficVo.
	 */
	public String picUrl;

	/**
	 * 真实起飞机场三字码
	 */

	public String realFromAirPort;

	/**
	 * 真实到达机场三字码
	 */

	public String realToAirPort;

	/**
	 * 起飞机场中文
	 */

	public String fromCityName;

	/**
	 * 到达机场名称
	 */

	public String toCityName;

	/**
	 * 具体舱位
	 */

	public String seatName;

	/**
	 * 舱位
	 */

	public String seatCode;
}
