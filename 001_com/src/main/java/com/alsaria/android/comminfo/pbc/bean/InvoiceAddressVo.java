/*
 * Serializable mailing details for an invoice, with ids alongside names for province and city.
 */
package com.alsaria.android.comminfo.pbc.bean;

import java.io.Serializable;

public class InvoiceAddressVo implements Serializable{
    // 发票地址
    public String receiverName;
    public String provinceId;
    public String province;
    public String cityId;
    public String city;
    public String district;
    public String street;
    public String receiverPhone;
    public String postCode;

}
