/*
 * Holds one invoice record with no logic of its own: status, type, purchase way, buyer tax and
 * bank details, delivery address, contact and amounts.
 */
package com.alsaria.mine.order.model;

public class InvoiceBasicInfoVoListBean {

    /**
     * String fields start as empty strings so they can be read without null checks, except
     * receiverEmail and expressOrderId, which stay null until assigned.
     */
    public String invoiceId = "";
    public String status = "";
    public String invoiceType = "";
    public String invoiceSourceType = "";
    public String statusCnName = "";
    public String amount = "";
    public String title = "";
    public String content = "";
    public String deliveryType = "";
    public String purchaseWay = "";
    public String purchaseWayCnName = "";
    public String taxNumber = "";
    public String buyerAddress = "";
    public String buyerTelephone = "";
    public String bankAccount = "";
    public String accountBankAccount = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String postalCode = "";
    public String fullName = "";
    public String mobile = "";
    public String receiverEmail;
    /**
     * The two yuan amounts are doubles defaulting to 0, while amount above is kept as text.
     */
    public double amountYuan;
    public double expressAmountYuan;
    public String expressOrderId;
}
