/*
 * Response holding status and message, plus returnValue with device, location and network details,
 * all kept as strings in the nested PhoneBaseBean.
 */
package com.alsaria.android.foundation.bean;

public class PhoneBaseModel {

    public String status;
    public String message;

    /**
     * Static nested, so it can be created without a PhoneBaseModel instance.
     */
    public static class PhoneBaseBean {
        public String imsi;
        public String imei;
        public String deviceVersion;
        public String androidid;
        public String lat;
        public String APPversion;
        public String lng;
        public String macAddress;
        public String systemmodel;
        public String wifimac;
        public String wifissid;
        public String boardInfo;
        public String modle;
        public String isAllow;
        public String systemType;
        public String locationType;
        public String networktype;
        public String deviceCompany;
        public String sn;
        public String deviceTradeMark;
        public String systemVersion;
    }

    public PhoneBaseBean returnValue;

}
