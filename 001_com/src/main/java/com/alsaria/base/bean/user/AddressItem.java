/*
 * Plain holder of one saved address: recipient, phone, province and city with their ids, street
 * address, post code and number. Each field has a getter and all but recNameTxt a setter. Being
 * Serializable, it can be put whole into an Intent or Bundle extra.
 */
package com.alsaria.base.bean.user;

import java.io.Serializable;

/**
 * A postal address the user keeps for deliveries.
 */
public class AddressItem implements Serializable {
    /**
     * All fields start null and stay so until set or filled; every getter returns the stored value
     * as is, null included.
     */
    private String addressNo;
    private String province;
    private String city;
    private String recipientName;
    private String mobileNumber;
    private String address;
    /**
     * The ids are kept apart from the names; each setter changes one field only, so an update must
     * set name and id together.
     */
    private String provinceId;
    private String cityId;
    private String postCode;
    /** The label the server gives the recipient (as "默认"), shown beside the name. */
    private String recNameTxt;

    public String getAddressNo() {
        return addressNo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    /**
     * Callers cannot change this value, since it has no setter.
     */
    public String getRecNameTxt() {
        return recNameTxt;
    }

    public void setAddressNo(String addressNo) {
        this.addressNo = addressNo;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
