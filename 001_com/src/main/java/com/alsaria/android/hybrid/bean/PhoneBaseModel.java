/*
 * Plain data holder for a reply made of status, message and a returnValue. The returnValue carries
 * device, network and app fields, all as public strings with no logic.
 */
package com.alsaria.android.hybrid.bean;

public class PhoneBaseModel {

    public String status;
    public PhoneBaseBean returnValue;
    public String message;

    public static class PhoneBaseBean {

        public String isAllow;
        public String imsi;
        public String wifimac;
        public String networktype;
        public String systemmodel;
        public String wifissid;
        public String modle;
        public String sn;
        public String APPversion;
        public String androidid;
    }
}
