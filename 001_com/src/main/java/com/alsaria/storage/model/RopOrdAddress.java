package com.alsaria.storage.model;

import java.io.Serializable;

/**
 * Stores a postal address split into province, city, district and street, linked to a person
 * through ordPersonId.
 */
public class RopOrdAddress  implements Serializable {
    public String ordAddressId;
    public String ordPersonId;
    public String postalCode;
    public String province;
    public String city;
    public String district;
    public String street;
}
