/*
 * Serializable holder for identity document number, type, issued, expiry date and birthplace
 * strings.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class RopOrdPersonIdBaseVo implements Serializable {

	public String idNo;
	public String idType;
	public String issued;
	public String expDate;
	public String birthPlace;
}
