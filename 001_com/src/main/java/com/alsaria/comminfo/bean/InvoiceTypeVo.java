package com.alsaria.comminfo.bean;

import java.io.Serializable;

/**
 * How an invoice is issued: invoiceTypeCode "1" paper by post, "2" electronic to invoiceMail.
 */
public class InvoiceTypeVo implements Serializable {
    public String invoiceTypeCode;
    public String invoiceTypeName;
    public String invoiceMail;
}
