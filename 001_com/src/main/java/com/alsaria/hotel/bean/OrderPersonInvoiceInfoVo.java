/*
 * Holds a hotel order's invoice as plain public String fields: the title and content, the
 * receiver's name, phone and email, a postal address split into parts, the buyer's tax and bank
 * data, the purchase way and the invoice fee id. Every field is public and can be read or set
 * directly, while getters and setters cover only some of them. The class is Serializable and holds
 * only Strings, so the whole object can be put into an intent or bundle.
 */
package com.alsaria.hotel.bean;

import java.io.Serializable;

/**
 * The invoice of a hotel order as the order-fill reply carries it and the order request sends it
 * back: title, tax data, delivery address and the receiver.
 */
public class OrderPersonInvoiceInfoVo implements Serializable {

    public String title;
    public String contactName;
    public String mobile;
    /**
     * The address is kept in parts. Province, city, street and postal code have accessors, but
     * district is reachable only through the field.
     */
    public String province;
    public String city;
    public String district;
    public String street;
    public String postalCode;
    public String content;
    /**
     * receiverEmail has no accessor and is read or set only as a field.
     */
    public String receiverEmail;
    /**
     * Of the buyer's tax and bank fields, only taxNumber has a getter and setter. bankAccount,
     * buyerAddress, buyerTelephone and accountBankAccount are reached as fields.
     */
    public String taxNumber;
    public String bankAccount;
    public String buyerAddress;
    public String buyerTelephone;
    public String accountBankAccount;
    public String purchaseWay;
    public String invoiceFeeId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public String getPurchaseWay() {
        return purchaseWay;
    }

    public void setPurchaseWay(String purchaseWay) {
        this.purchaseWay = purchaseWay;
    }
}
