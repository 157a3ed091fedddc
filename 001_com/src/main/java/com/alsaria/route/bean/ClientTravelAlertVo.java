/*
 * Carries travel alert data as a Serializable value object. The ticket and hotel alert lists, text
 * and extra notes are public fields. The safety item list is private and reached through a getter
 * and setter.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class ClientTravelAlertVo implements Serializable {

    private List<RopResponseSafteyVo> safetyVoList;

    public List<ClientAlertScenicVo> ticketList;
    public String text;
    public AlertVo newAlertUrl;

    public String supplements;
    public String ticketExtra;
    public String hotelExtra;
    public String newAlert;

    public List<ClientAlertHotelVo> hotelList;

    public List<RopResponseSafteyVo> getSafetyVoList() {
        return safetyVoList;
    }

    public void setSafetyVoList(List<RopResponseSafteyVo> safetyVoList) {
        this.safetyVoList = safetyVoList;
    }
}
