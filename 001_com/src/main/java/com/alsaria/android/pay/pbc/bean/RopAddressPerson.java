/*
 * Holds one order contact's identity and contact fields as public strings: full and split names,
 * gender, nationality, document type and number, and a person id.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class RopAddressPerson implements Serializable {
	public String email;
    public String fax;
    public String fullName;
    public String gender;
    public String idNo; //证件号码
    public String idType; // 证件类别 USER_CARD_TYPE
    public String mobile; // 传递人手机号
    public String personType; // 旅游类型
    public String firstName;
    public String lastName;
    public String nationality;
    public String ordPersonId;
}
