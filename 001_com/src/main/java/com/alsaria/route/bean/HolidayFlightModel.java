/*
 * Describes one flight: carrier, flight number, airports, cities, times, seat code and name, adult
 * and child prices, stop-over details, a food flag and a list of seat models. Most fields are
 * private behind plain getters and setters. trafficType and the two terminal fields are public,
 * with no accessors. Every value is stored as given; no method parses, converts or validates it.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 机票
 */
public class HolidayFlightModel implements Serializable {
    private String picUrl; //图片地址
    /**
     * The amounts are doubles that read as 0.0 when unset, unlike the string amounts in
     * HolidayCombTrainVo.
     */
    private double adultAmt;//成人销售价
    private double childAmt; //儿童销售价
    /**
     * Stored as a string rather than a boolean, so an unset value is null and any test must
     * compare text.
     */
    private String apiFlag;//是否为api机票 true是  false不是
    private List<FlightNodeModel> apiFlightNodeVoList; //经停点信息
    private String arriveTime;//到达时间
    private String companyCode; //航空公司编码
    private String companyName;//航空公司名称
    private String detailId;
    private String flightType;//机票类型（去程 返程 联程）
    private String planeCode;
    private String fromAirPort;//出发机场
    private String fromCityName;//出发城市
    private String flightNo; //航空号
    private String goodsId;//商品id
    private String groupId;
    /**
     * intervalDays and remain are strings; any arithmetic on them needs parsing first.
     */
    private String intervalDays;
    private String remain;
    private String seatCode;//坐席编码
    private String seatName;//坐席名称
    private String toCityName;
    private String toAirPort;//到达机场
    /**
     * originTime and destTime are kept apart from goTime and arriveTime; each has its own setter,
     * and none is derived from another.
     */
    private String originTime;
    private String destTime;
    /**
     * Stored as text, so the codes are the strings "0" and "1", not ints.
     */
    private String type; //判断取什么价格进行计算 0是成人，1是儿童
    private String goTime;
    private String runtime;
    /**
     * throughFlag and throughDesc are separate fields set independently of each other.
     */
    private boolean throughFlag;    //是否存在经停 true经停 false 未经停
    private String throughDesc;   //经停地信息
    private boolean foodSupport;
    /**
     * Null until setSeats is called; getSeats returns this same list object, so changes made
     * through it show up here.
     */
    private List<HolidayFlightSeatModel> seats;

    /**
     * Public fields with no accessors, so code that copies this bean through getters and setters
     * leaves them out.
     */
    public String trafficType;

    public String startTerminal;
    public String arriveTerminal;

    public String getDestTime() {
        return destTime;
    }

    public void setDestTime(String destTime) {
        this.destTime = destTime;
    }

    public String getOriginTime() {
        return originTime;
    }

    public void setOriginTime(String originTime) {
        this.originTime = originTime;
    }

    public List<HolidayFlightSeatModel> getSeats() {
        return seats;
    }

    public void setSeats(List<HolidayFlightSeatModel> seats) {
        this.seats = seats;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Returns the adult price unchanged, 0.0 if never set.
     */
    public double getAdultAmt() {
        return adultAmt;
    }

    public void setAdultAmt(double adultAmt) {
        this.adultAmt = adultAmt;
    }

    /**
     * Returns the raw text; no conversion to boolean happens here.
     */
    public String getApiFlag() {
        return apiFlag;
    }

    public void setApiFlag(String apiFlag) {
        this.apiFlag = apiFlag;
    }

    /**
     * Returns the stored node list itself, or null if never set.
     */
    public List<FlightNodeModel> getApiFlightNodeVoList() {
        return apiFlightNodeVoList;
    }

    public void setApiFlightNodeVoList(List<FlightNodeModel> apiFlightNodeVoList) {
        this.apiFlightNodeVoList = apiFlightNodeVoList;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public double getChildAmt() {
        return childAmt;
    }

    public void setChildAmt(double childAmt) {
        this.childAmt = childAmt;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }


    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFlightType() {
        return flightType;
    }

    public void setFlightType(String flightType) {
        this.flightType = flightType;
    }

    public boolean isFoodSupport() {
        return foodSupport;
    }

    public void setFoodSupport(boolean foodSupport) {
        this.foodSupport = foodSupport;
    }

    public String getFromAirPort() {
        return fromAirPort;
    }

    public void setFromAirPort(String fromAirPort) {
        this.fromAirPort = fromAirPort;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    /**
     * Returns goTime as stored text, with no time format applied.
     */
    public String getGoTime() {
        return goTime;
    }

    public void setGoTime(String goTime) {
        this.goTime = goTime;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getIntervalDays() {
        return intervalDays;
    }

    public void setIntervalDays(String intervalDays) {
        this.intervalDays = intervalDays;
    }

    public String getPlaneCode() {
        return planeCode;
    }

    public void setPlaneCode(String planeCode) {
        this.planeCode = planeCode;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    /**
     * Returns the runtime text as stored; no duration parsing happens.
     */
    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getSeatCode() {
        return seatCode;
    }

    public void setSeatCode(String seatCode) {
        this.seatCode = seatCode;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    /**
     * Returns only the stored flag; it does not look at throughDesc or apiFlightNodeVoList.
     */
    public boolean isThroughFlag() {
        return throughFlag;
    }

    public void setThroughFlag(boolean throughFlag) {
        this.throughFlag = throughFlag;
    }

    public String getToAirPort() {
        return toAirPort;
    }

    public void setToAirPort(String toAirPort) {
        this.toAirPort = toAirPort;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    /**
     * Returns the raw code string, null if never set.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThroughDesc() {
        return throughDesc;
    }

    public void setThroughDesc(String throughDesc) {
        this.throughDesc = throughDesc;
    }
}
