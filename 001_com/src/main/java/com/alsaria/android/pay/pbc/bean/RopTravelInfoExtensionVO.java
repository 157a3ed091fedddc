/*
 * Holds optional transfer details for a trip: outbound and return flights and dates, and hotel
 * names and addresses for round, outbound and return transfers. isEmpty tells whether any of them
 * was filled.
 */
package com.alsaria.android.pay.pbc.bean;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;

public class RopTravelInfoExtensionVO implements Serializable {
    public String departureflight; // 出发航班
    public String visitDate;// 游玩当天接送往返酒店接送专车

    /**
     * 尊爵级
     * （往返航班时间）
     * */
    public String returnflight; // 返回航班
    public String backDate; // 返回日期

    /**
     * 品臻级产品往返接送数据
     */
    public String roundTransferHotelName;
    public String roundTransferHotelAddress;

    /**
     * 出发时
     * */
    public String departHotelName;
    public String departHotelAddress;
    /**
     * 返回时
     * */
    public String backHotelName;
    public String backHotelAddress;

    /**
     * 判断该对象是否为空
     */
    public boolean isEmpty() {

        // Returns false at the first field that StringUtils.isEmpty does not treat as empty, and
        // returns true only when all ten fields are empty. A newly added field needs its own check
        // here, or isEmpty will ignore it.
        if (!StringUtils.isEmpty(departureflight)) {
            return false;
        }
        if (!StringUtils.isEmpty(visitDate)) {
            return false;
        }
        if (!StringUtils.isEmpty(returnflight)) {
            return false;
        }
        if (!StringUtils.isEmpty(backDate)) {
            return false;
        }
        if (!StringUtils.isEmpty(roundTransferHotelName)) {
            return false;
        }
        if (!StringUtils.isEmpty(roundTransferHotelAddress)) {
            return false;
        }
        if (!StringUtils.isEmpty(departHotelName)) {
            return false;
        }
        if (!StringUtils.isEmpty(departHotelAddress)) {
            return false;
        }
        if (!StringUtils.isEmpty(backHotelName)) {
            return false;
        }
        if (!StringUtils.isEmpty(backHotelAddress)) {
            return false;
        }
        return true;
    }
}
