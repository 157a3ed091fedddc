package com.alsaria.storage.model;

import java.io.Serializable;

/**
 * Holds one identity document's type, number, expiry date, birthplace and issuer as strings.
 */
public class RopOrdPersonIdBaseVo  implements Serializable {
    public String idType;
    public String idNo;
    public String expDate;
    public String birthPlace;
    public String issued;
}
