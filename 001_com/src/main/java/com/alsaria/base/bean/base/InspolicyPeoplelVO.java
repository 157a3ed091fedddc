/*
 * Serializable holder for one person's name, email, certificate number and type, and mobile
 * number.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class InspolicyPeoplelVO implements Serializable {

	public String inspolicyUserName;
	public String email;
	public String certNo;
	public String certType;
	public String mobileNumber;
}
