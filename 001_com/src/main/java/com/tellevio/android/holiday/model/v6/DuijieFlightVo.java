package com.tellevio.android.holiday.model.v6;

/**
 * Deprecated. Times, counts and the price are all kept as raw strings and never parsed here.
 */
@Deprecated
public class DuijieFlightVo {
	
	public String arriveTime; // 到达时间
	public String goTime; //出发时间
	public String companyCode; // 公司代码
	public String companyName; //公司名字
	public String fromAirPort; //起飞机场
	public String fromCityName; //出发城市名字
	public String toAirPort; //到达机场
	public String toCityName; //到达城市名字
	public String goodsId; //商品ID
	public String flightNo; //航班号
	public String planeCode;// 飞机代码
	public String flyTimeStr; //飞行时间字符串
	public String flightType; // 航班类型
	public String throughFlag; // 是否中转
	public String seatCode; //舱位
	public String seatName; //舱位描述
	public String adultAmt; //成人 结算价价格
	public String remain;//剩余个数
}
