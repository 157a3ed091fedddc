package com.alsaria.route.bean;

import java.io.Serializable;

/**
 * Values like expireDays ("1天") and changeTime are display text, not numbers to compute with.
 */
public class ClientAlertScenicGoodsVo implements Serializable{

    /**
     * id : 106535
     * name : 北京日出门票
     * limitTime : 限节假日
     * changeTime : 最迟提前3天
     * expireDays : 1天
     * changeAddress : 到就近景区窗口换票
     */

    public String id;
    public String name;
    public String limitTime;
    public String changeTime;
    public String expireDays;
    public String changeAddress;
    public String importWarning;//重要提示
    public String entryStyle; //入园方式
}
