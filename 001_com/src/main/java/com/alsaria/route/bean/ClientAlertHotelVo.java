/*
 * Serializable hotel notice record holding id, name, contact details, check-in limits and arrival
 * and leave times, all as text.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ClientAlertHotelVo implements Serializable {

    public String id;
    public String name;
    public String phone;
    public String address;
    public String checkinStyle;//入住限制
    public String arriveTime;//到达时间
    public String leaveTime;//离开时间
}
