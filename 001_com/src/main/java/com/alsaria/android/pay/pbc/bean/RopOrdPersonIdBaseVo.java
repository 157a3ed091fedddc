/*
 * Holds one identity document: its type, number, issuer, place of birth and expiry.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class RopOrdPersonIdBaseVo implements Serializable {
	public String birthPlace;
    public String expDate;
    public String idNo;
    public String idType;
    public String issued;

}
