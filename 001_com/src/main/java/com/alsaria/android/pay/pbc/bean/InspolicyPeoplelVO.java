package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

/**
 * 预付保险被保人
 */
public class InspolicyPeoplelVO implements Serializable {
    /**
     * 被保人姓名
     */
    public String inspolicyUserName;
    /**
     * 被保人证件号
     */
    public String certNo;
    /**
     * 被保人证件类型
     */
    public String certType;
    /**
     * 被保人手机号
     */
    public String mobileNumber;
    /**
     * 被保人邮箱
     */
    public String email;
}
