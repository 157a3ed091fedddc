/*
 * Mutable contact or traveller record. Private fields with accessors hold the stored details, and
 * public fields (key, isCheck, checkTime, the check...Tag flags, the size and phone texts) hold a
 * form's working state. There are two sets of name, phone and gender fields: the receiver ones
 * have setters, while the person ones have only getters. isNotEmpty is the only method that
 * computes anything. The class declares no serialVersionUID, so the serial id is computed from its
 * shape, and adding or removing fields changes it.
 */
package com.alsaria.android.foundation.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A contact or traveller: name, gender, certificate, phone, email and the booking form's marks.
 */
public class PersonItem implements Serializable {

    /** certificate types, as the contact forms offer them */
    public enum PersonType {
        /**
         * The constant names are kept as they stand, and declaration order fixes each ordinal and
         * the order of values(). This enum is not the type of the String field personType.
         */
        ID_CARD, HUZHAO, GANGAO, TAIBAO, TAIBAOZHENG, HUIXIANG, CUSTOMER_SERVICE_ADVICE
    }

    private String receiverId;
    private String receiverName;
    private String receiverGender;
    private String certType;
    private String certNo;
    private String mobileNumber;
    private String email;
    private String birthday;
    private String firstName;
    private String lastName;
    private String issued;
    private String validatity;
    private String peopleType;
    /** The traveller's kind on a hotel+scenic order (1 an adult), as the contacts reply gives it. */
    private Integer passengerType;
    private String certTypeTitle;
    private String personName;
    private String personMobile;
    private String personType;
    private String gender;
    /**
     * currentVisible is private with its own accessors, unlike the public isCheck; both start
     * false.
     */
    private boolean currentVisible;

    /**
     * key and checkTime are plain longs that are 0 until a caller assigns them.
     */
    public long key;
    /**
     * Public and also reachable through isCheck and setCheck; both ways touch the same field.
     */
    public boolean isCheck;
    public long checkTime;
    public boolean isNeedCompletion;
    public int titlePosition;
    public boolean checkfullTag;
    public boolean checknameTag;
    public boolean checkidTag;
    public boolean checkmobileTag;
    public boolean checkemailTag;
    public String abroadRegion;
    public String outboundPhoneText;
    public String heightText;
    public String weightText;
    public String bustText;
    public String shoeSizeText;

    public Integer getPassengerType() {
        return passengerType;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverGender() {
        return receiverGender;
    }

    public void setReceiverGender(String receiverGender) {
        this.receiverGender = receiverGender;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getIssued() {
        return issued;
    }

    public void setIssued(String issued) {
        this.issued = issued;
    }

    public String getValidatity() {
        return validatity;
    }

    public void setValidatity(String validatity) {
        this.validatity = validatity;
    }

    public String getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(String peopleType) {
        this.peopleType = peopleType;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPersonMobile() {
        return personMobile;
    }

    public String getPersonType() {
        return personType;
    }

    public String getGender() {
        return gender;
    }

    public String getCertTypeTitle() {
        return certTypeTitle;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isCurrentVisible() {
        return currentVisible;
    }

    public void setCurrentVisible(boolean currentVisible) {
        this.currentVisible = currentVisible;
    }

    /** true when the person has a name, a certificate number or a phone number */
    public boolean isNotEmpty() {
        // TextUtils.isEmpty treats null and "" as empty but counts a single space as content. Only
        // receiverName, certNo and mobileNumber are checked: a person with only an email or a
        // personName gives false, and one with just certNo "123" gives true.
        return !TextUtils.isEmpty(receiverName) || !TextUtils.isEmpty(certNo) || !TextUtils.isEmpty(mobileNumber);
    }
}
