package com.alsaria.route.bean;

/**
 * Times and dates here are display strings; only flyTime is numeric, so comparing by days needs no
 * parsing.
 */
public class ApiFlightNoVo {
    public long flyTime;//离出发日期天数，例如离出发时间距离7天，则flytime为7
    public String flyTimeStr;//某日，如“8月22日”
    public String goTime;//出发时间，如“06：00”
    public String arriveTime;//到达时间，如“08：40”

    public String startTerminal;//起飞航站楼
    public String arriveTerminal;//到达航站楼
    public boolean throughFlag;//是否是经停航班 boolean变量(true:是；false：否)

    public String fromCityName;//出发城市名称
    public String toCityName;//到达城市名称
    public String fromAirPort;//出发机场名称
    public String toAirPort;//到达机场名称
    public String companyName;//航空公司名称
    public String companyCode;//航空公司代码

    public String flyGroupId;//航班组Id
    public String goodsId;
    public String originalGoodsId;

    //是否含餐
    public boolean foodSupport;

    public String planeCode;//机型

    //舱位信息
    public String seatCode;
    public String seatName;
    public int remain;
    public double adultAmt;
    public double childAmt;

    public long flightType;//提示标记
}
