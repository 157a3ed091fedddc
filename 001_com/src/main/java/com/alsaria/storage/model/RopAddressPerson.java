package com.alsaria.storage.model;

import java.io.Serializable;

/**
 * Holds one order person's contact details, identity document and name parts as public strings;
 * fullName sits beside firstName and lastName and is not derived from them here.
 */
public class RopAddressPerson implements Serializable {
    public String ordPersonId;
    public String personType;
    public String email;
    public String mobile;
    public String fax;
    public String idType;
    public String idNo;
    public String lastName;
    public String firstName;
    public String gender;
    public String nationality;
    public String fullName;
    
}
