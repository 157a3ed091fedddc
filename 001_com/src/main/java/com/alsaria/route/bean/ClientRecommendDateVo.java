package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

//从任意时间出发
public class ClientRecommendDateVo implements Serializable {
    //tag recommended dates
    public String daysTrip; //放假行程天数
    public String stayNum; //放假住店次数
    public String routeNum; //放假飞机 / 火车趟数


    public String productName;
    public String productId;
    public String bizCategoryId;
    /**
     * Y/N text, not a boolean. The counts above are strings as well.
     */
    public String muiltDpartureFlag; //多出发地标签 Y/N
    public String tips;


    public List<String> districtIds;
    public List<String> destIds;
}
