/*
 * Holds an order's invoice buyer, tax and delivery details. Two methods split them into separate
 * objects for the address form and the invoice form, and each call builds a new object.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.comminfo.pbc.bean.InvoiceAddressVo;
import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;

import java.io.Serializable;

/**
 * 订单发票基础信息
 */
public class InvoiceBasicInfoVo implements Serializable {
    public String buyerAddress;//购方详细地址
    public String bankAccount;//银行开户行
    public String accountBankAccount;//账号
    public String buyerTelephone;//购方电话号码
    public String postalCode;//邮编
    public String receiverEmail;

    // 快递
    public String content;//快递类容
    public String deliveryType;
    public String expressAmountYuan;//快递价格
    public String street;
    public String city;
    public String district;
    public String province;
    public String contactName;//收件人名字
    public String mobile;//收件人手机号

    public String title;//订单抬头
    public String taxNumber;//纳税人识别号
    public String purchaseWay,purchaseWayCnName;
    /**
     * Copies only the address and receiver fields, renaming postalCode to postCode, contactName to
     * receiverName and mobile to receiverPhone; email, delivery and fee fields are not carried
     * over.
     */
    public InvoiceAddressVo getAddressVo() {
        InvoiceAddressVo invoiceAddressVo=new InvoiceAddressVo();
        invoiceAddressVo.province=this.province;
        invoiceAddressVo.city=this.city;
        invoiceAddressVo.district=this.district;
        invoiceAddressVo.street=this.street;
        invoiceAddressVo.postCode=this.postalCode;
        invoiceAddressVo.receiverName=this.contactName;
        invoiceAddressVo.receiverPhone=this.mobile;
        return invoiceAddressVo;
    }
    public InvoiceItem getInvoiceVo() {
        InvoiceItem invoiceVo=new InvoiceItem();
        // Only an exact "company" match selects "2"; null or any other value, including "Company",
        // gives "1".
        invoiceVo.setTitleType("company".equals(this.purchaseWay)?"2":"1");//1个人,2单位
        invoiceVo.setRegisterAddress(this.buyerAddress);//注册地址
        invoiceVo.setRegisterPhone(this.buyerTelephone);//注册电话
        invoiceVo.setBank(this.bankAccount);//开户银行
        invoiceVo.setAccount(this.accountBankAccount);//银行账号
        invoiceVo.setTitle(this.title);//发票抬头
        invoiceVo.setTaxNumber(this.taxNumber);//纳税人识别号
        return invoiceVo;
    }
}
