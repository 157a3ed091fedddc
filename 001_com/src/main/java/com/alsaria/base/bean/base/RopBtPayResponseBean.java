/*
 * Serializable holder for a payment response: balance and amount figures as doubles, card and bank
 * details, several URLs, approval and activation flags, a mobile number and tips text.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class RopBtPayResponseBean implements Serializable{

	public double acctCurBal;
	
	public String debitCardNo;
	public double returnAmt;
	public String nextPayDate;
	public double totalAmt;
	
	public String btDetialUrl;
	
	public String appPayUrl;
	
	public String payUrl;
	
	public String decardOpenBank;
	public boolean inApprove;
	public boolean activation;
	public String activateUrl;
	
	public String mobileNo;
	
	public String tips;
	
}
