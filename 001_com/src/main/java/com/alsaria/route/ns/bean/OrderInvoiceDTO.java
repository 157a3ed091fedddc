/*
 * Serializable invoice record in which every field, fee and createTime included, is a String, so
 * any amount or time is parsed by the caller. It groups invoice type and content, tax and bank
 * details, receiver contact fields and an email.
 */
package com.alsaria.route.ns.bean;

import java.io.Serializable;

/**
 * 新增或者修改发票的备注信息
 */
public class OrderInvoiceDTO implements Serializable {
    public String id;
    public String invoiceId;
    public String type;// 发票类型
    public String item;// 发票内容
    public String taxNum;

    public String billingCode;//统一社会信用代码
    public String fee;//订单实付(元)
    public String address;
    public String phone;
    public String bankName;
    public String bankNum;

    public String receiveName;
    public String receivePhone;
    public String receiveAddress;
    public String frontStatus;

    public String billingType;
    public String billingName;
    public String email;
    public String insuranceInvoice;
    public String createTime;
    public String userInvoiceHeadId;
}
