package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

/**
 * The WeChat pay order the server hands back for an order (the fields of WeChat's pay request);
 * the cashier passes it on to orderpay/WXPayEntryActivity in the intent.
 */
public class WeiXinPayInfoModel implements Serializable {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
    /** WeChat's "package" field. */
    public String packageValue;
}
