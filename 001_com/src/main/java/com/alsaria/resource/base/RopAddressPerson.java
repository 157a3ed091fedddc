package com.alsaria.resource.base;

import java.io.Serializable;

/**
 * 
 *  发件人、收件人联系人实体类
 *
 */
    public class RopAddressPerson implements Serializable {

	/**
	 * 联系人信息ID
	 */
	public String ordPersonId;
	
	/**
	 * 姓名 
	 */
	public String fullName;
	
	/**
	 * 姓 
	 */
	public String lastName;
	
	/**
	 * 名
	 */
	public String firstName;
	
	/**
	 * 电话
	 */
	public String mobile;
	
	/**
	 * fax 
	 */
	public String fax;
	
	/**
	 * email 
	 */
	public String email;
	
	/**
	 * 性别:M, F
	 */
	public String gender;
	
	/**
	 * 人物类型
	 */
	public String personType;
	
	/**
	 * id类型
	 */
	public String idType;
	
	/**
	 * 证件号码
	 */
	public String idNo;
	
	/**
	 * 国籍
	 */
	public String nationality;

}
