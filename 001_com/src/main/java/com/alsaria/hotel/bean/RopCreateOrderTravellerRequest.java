package com.alsaria.hotel.bean;

/**
 * Rop下单联系人信息
 */
public class RopCreateOrderTravellerRequest {
    /**
     * 名
     */
    public String firstName;

    /**
     * 姓
     */
    public String lastName;
    /**
     * 联系人全名
     */
    public String customerName;


    /**
     * 联系人邮箱
     */
    public String travellerEmail;

    /**
     * 联系人生日
     */
    public String travellerBirth;

    /**
     * 联系人证件号码
     */
    public String travellerIdNo;

    /**
     * 联系人证件类型
     */
    public String travellerIdType;

    /**
     * 联系人手机号
     */
    public String travellerMobile;

    /**
     * 性别
     */
    public String travellerGender;

}
