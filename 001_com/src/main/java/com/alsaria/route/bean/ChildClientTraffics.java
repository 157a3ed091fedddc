/*
 * Serializable record for one traffic leg, with its type, dates, times, places and carrier, that
 * can hold nested legs of the same type in childClientTraffics.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class ChildClientTraffics implements Serializable{
    /**
     * hasChild is stored apart from childClientTraffics, and nothing in this class keeps the flag
     * and the list in sync.
     */
    public boolean hasChild;
    public String trifficTips;
    public String id;
    public String name;
    public String startDate;
    public String endDate;
    public String duration;
    public String airplane;
    public String airplaneName;
    public String trainType;
    public String trainTypeName;
    public String startTime;
    public String endTime;
    public String fromSignName;
    public String toSignName;
    public String fromDestName;
    public String toDestName;
    public String airline;
    public String airlineName;
    public String type;//交通工具类型：FLIGHT-飞机,TRAIN-火车,BUS-汽车
    public String typeZh;
    /**
     * Same type as the enclosing class, so legs can nest to any depth; null means no nested list
     * was set.
     */
    public List<ChildClientTraffics> childClientTraffics;
}
