/*
 * Invoice details for an order: title, postal recipient and split address, an e-invoice email, and
 * buyer tax and bank data.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ClientOrderPersonInvoiceAddressVo implements Serializable {

    /** 上次选择的发票信息 */
    public String lastInvoiceFlag;

    /** 发票类型 */
    public String title;

    /** 发票邮寄对象 */
    public String contactName;

    /** 邮寄对象的电话 */
    public String mobile;

    /** 省 */
    public String province;
    /** 市 */
    public String city;
    /** 区 */
    public String district;
    /** 街道 */
    public String street;
    //邮政编码
    public String postalCode;
    /** 邮寄地址 */
    public String content;


    //电子发票邮箱
    public String receiverEmail;

    /**
     * The buyer tax and bank fields are plain Strings, and this class applies no format checks to
     * them.
     */
    public String taxNumber;
    public String bankAccount;
    public String buyerAddress;
    public String buyerTelephone;
    public String accountBankAccount;
    public String purchaseWay;
}
