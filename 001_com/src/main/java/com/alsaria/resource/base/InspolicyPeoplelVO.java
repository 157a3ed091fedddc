package com.alsaria.resource.base;

import java.io.Serializable;

/**
 * 保险相关信息
 * 
 *
 */
public class InspolicyPeoplelVO  implements Serializable{
	
	//被保险人姓名
	public String inspolicyUserName;
	//手机号码
	public String mobileNumber;
	//邮箱地址
	public String email;
	//证件类型
	public String certType;
	//证件号码
	public String certNo;

}
