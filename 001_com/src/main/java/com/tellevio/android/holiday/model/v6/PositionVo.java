package com.tellevio.android.holiday.model.v6;

import java.io.Serializable;

/**
 * 地图上的位置信息模型
 *
 */
public class PositionVo implements Serializable{

	/**
     * 目的地ID
     */
    public String destId;
    /**
     * 目的地名称
     */
    public String destName;
    /**
     * 目的地位置
     */
    public String address;
    /**
     * 经度
     */
    public String longitude;
    /**
     * 纬度
     */
    public String latitude;

}
