/*
 * Serializable description of one transport leg. It holds vehicle, carrier and model codes with
 * their display names, departure and arrival dates, times and places, duration and tip text. It
 * can also hold a list of child entries.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class TrafficsItem implements Serializable {
    public String id;
    public String type;        //交通工具编号
    public String typeZh;        //中文说明
    public String name;        //name
    public String airline;//航空公司编号
    public  String airlineName;
    public String trainType;    //列车类型编号
    public String trainTypeName;
    public String airplane;    //飞机型号编号
    public String airplaneName;
    /**
     * Dates, times and duration are kept as raw strings, so this class neither parses nor checks
     * their format.
     */
    public String startDate;    //出发日期
    public String endDate;        //到达日期
    public String startTime;    //出发时间
    public String endTime;        //到达时间
    public String fromSignName;
    public String toSignName;
    public String fromDestName;          //起程地
    public String toDestName;      //到达地
    public String duration;      //时长
    /*
       * 是否有子集
       */
    public boolean hasChild;

    /**
     * 班次和乘客信息类
     */
    public List<ChildClientTraffics> childClientTraffics;
    public String  trifficTips;           //提示内容
}
