package com.alsaria.base.bean.base;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A traveller or contact the user keeps: name, phone, e-mail and identity document.
 * isCheck/checkTime mark it chosen on a fill-in screen.
 */
public class PersonItem implements Serializable {

    /** Identity document types (certType holds the name). */
    public enum PersonType {
        ID_CARD, HUZHAO, GANGAO, TAIBAO, TAIBAOZHENG, HUIXIANG, CUSTOMER_SERVICE_ADVICE
    }

    private String receiverId;
    private String receiverName;
    private String firstName;
    private String lastName;
    private String mobileNumber;
    private String email;
    private String certType;
    private String certNo;
    private String receiverGender;
    private String birthday;
    private String peopleType;
    private String validatity;
    private String issued;
    public String key;
    public boolean isCheck;
    public long checkTime;
    private boolean currentVisible;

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

    public String getReceiverGender() {
        return receiverGender;
    }

    public void setReceiverGender(String receiverGender) {
        this.receiverGender = receiverGender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(String peopleType) {
        this.peopleType = peopleType;
    }

    public String getValidatity() {
        return validatity;
    }

    public void setValidatity(String validatity) {
        this.validatity = validatity;
    }

    public String getIssued() {
        return issued;
    }

    public void setIssued(String issued) {
        this.issued = issued;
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

    /** True once a name, document number or phone number is filled in. */
    public boolean isNotEmpty() {
        return !TextUtils.isEmpty(receiverName) || !TextUtils.isEmpty(certNo) || !TextUtils.isEmpty(mobileNumber);
    }
}
