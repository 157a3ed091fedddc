package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

/**
 * The WeChat pay order the server hands back for an order; the cashier passes it on to
 * orderpay/WXPayEntryActivity in the intent.
 */
public class WeiXinPayInfoModel implements Serializable {
}
