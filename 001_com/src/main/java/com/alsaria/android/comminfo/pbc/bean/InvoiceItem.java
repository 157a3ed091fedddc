package com.alsaria.android.comminfo.pbc.bean;

import java.io.Serializable;

/**
 * One saved invoice title of the user: a person's or a company's title, with the company's tax
 * number, registered address and phone, and bank account. The invoice picker hands it back to the
 * order screens as the "invoiceItem" extra.
 */
public class InvoiceItem implements Serializable {

    private String invoiceId;
    /** The kind of title (person or company). */
    private String titleType;
    private String title;
    private String taxNumber;
    private String registerAddress;
    private String registerPhone;
    private String bank;
    private String account;

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }

    public void setRegisterAddress(String registerAddress) {
        this.registerAddress = registerAddress;
    }

    public String getRegisterPhone() {
        return registerPhone;
    }

    public void setRegisterPhone(String registerPhone) {
        this.registerPhone = registerPhone;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
