/*
 * Serializable bound-card record of six text fields; the empty constructor leaves every field
 * null.
 */
package com.alsaria.resource.base;

import java.io.Serializable;

public class RopLianLianAgreeCard implements Serializable {

    public String cardNo;

    public String cardType;// "D",
    public String bankName;// "招商银行银联借记卡",
    public String bankCode;// "03080000",
    public String agreeNo;
    public String bindMobile;

    public RopLianLianAgreeCard(){}
}
