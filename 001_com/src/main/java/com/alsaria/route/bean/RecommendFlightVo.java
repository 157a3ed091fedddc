/*
 * Serializable view of a recommended flight offer, carrying a combined traffic resource and a list
 * of single-trip flights, plus a background tag text and a transport type and name. Most fields go
 * through getters and setters, but categoryId and clientSimpleTrafficVo are public fields with no
 * accessors.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendFlightVo implements Serializable {
    /**
     * 机票背景色标签
     */
    private String tips;
    /**
     * 组合机票资源信息
     */
    private CombTrafficModel comboTraffic;
    /**
     * 单程机票资源信息
     */
    private List<HolidayFlightModel> singleTraffics;

    /**
     * 交通方式类型 单程 or 往返
     */
    private String transportType;

    /**
     * 交通方式名字 单程 ,往返
     */
    private String transportName;


    /**
     * Public with no accessor, so code reads and writes it directly rather than through the bean
     * methods.
     */
    public String categoryId;

    public ClientTrainVo2 clientSimpleTrafficVo;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public CombTrafficModel getComboTraffic() {
        return comboTraffic;
    }

    public void setComboTraffic(CombTrafficModel comboTraffic) {
        this.comboTraffic = comboTraffic;
    }

    public List<HolidayFlightModel> getSingleTraffics() {
        return singleTraffics;
    }

    public void setSingleTraffics(List<HolidayFlightModel> singleTraffics) {
        this.singleTraffics = singleTraffics;
    }

    public String getTransportType() {
        return transportType;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }

    public String getTransportName() {
        return transportName;
    }

    public void setTransportName(String transportName) {
        this.transportName = transportName;
    }
}
