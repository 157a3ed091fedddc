package com.alsaria.comminfo.bean;

import com.alsaria.android.comminfo.pbc.bean.InvoiceAddressVo;

import java.io.Serializable;
import java.util.List;

/**
 * One invoice of the user's list: its title, orders, issue type, postal address and bank account,
 * the amount in fen (balance) and the operations its state allows (operatorStrategy).
 */
public class InvoiceListResponseVo implements Serializable {
    public String invoiceId;
    public String invoiceProject;
    public String categoryId;
    public String balance;
    public String invoiceStatusCode;
    public String invoiceStatusDesc;
    public String operatorStrategy;
    public String elecInvoiceUrl;
    public String expressOrderId;
    public String tourType;
    private InvoiceTitleVo title;
    private List<String> orderId;
    private InvoiceAddressVo invoiceAddress;
    private BankAccountVo bankAccountVo;
    private InvoiceTypeVo invoiceTypeVo;

    public InvoiceTitleVo getTitle() {
        return title;
    }

    public List<String> getOrderId() {
        return orderId;
    }

    public InvoiceAddressVo getInvoiceAddress() {
        return invoiceAddress;
    }

    public BankAccountVo getBankAccountVo() {
        return bankAccountVo;
    }

    public InvoiceTypeVo getInvoiceTypeVo() {
        return invoiceTypeVo;
    }

    /** The company's registration and bank details printed on a special invoice. */
    public static class BankAccountVo implements Serializable {
        public String registryAddress;
        public String registryPhone;
        public String bankAccount;
        public String accountBankAccount;
    }
}
