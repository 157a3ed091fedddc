/*
 * Holds one insured person's certificate type code, certificate number, name and phone as public
 * string fields.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

/**
 * 被保人信息PO
 */
public class InsuredInfoVO implements Serializable{
	
	//被保人
	public String insuredCertificateType;  //;被保人证件类型 ROP_INSURANCE_CARD_TYPE
	public String insuredCertificateInfo; //;被保人证件号码类型
	public String insuredName;
	public String insuredPhone; //;联系方式
	
}
