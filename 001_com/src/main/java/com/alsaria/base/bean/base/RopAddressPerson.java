/*
 * Serializable holder for one order person: names, id document, contact details, gender,
 * nationality and type, all plain strings with no checks.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class RopAddressPerson implements Serializable{

	public String ordPersonId;
	public String firstName;
	public String idNo;
	public String fullName;
	public String personType;
	public String email;
	public String gender;
	public String lastName;
	public String mobile;
	public String idType;
	public String nationality;
	public String fax;
}
