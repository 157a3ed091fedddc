/*
 * ORMLite-mapped contact record stored in table OrderContactModel, with a database-generated
 * numeric key and string columns for names, gender, mobile, email, birth, identity document
 * numbers, validity and issue place. Plain getters and setters expose every column. swapContacter
 * converts a Contacer into a new instance, copying only four of its fields, and returns null for a
 * null input.
 */
package com.tellevio.android.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "OrderContactModel")
public class OrderContactModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * generatedId lets the database assign this key when the row is created; a new object holds 0
     * until then.
     */
    @DatabaseField(canBeNull = false, generatedId = true, columnName = "CONTACT_KEY")
    private long contactKey;
    @DatabaseField(columnName = "FIRST_NAME")
    private String firstName;// 名字
    @DatabaseField(columnName = "LAST_NAME")
    private String lastName;// 姓氏

    /**
     * Stored apart from firstName and lastName; nothing here derives one from the others, so they
     * can disagree.
     */
    @DatabaseField(columnName = "FULL_NAME")
    private String fullName;// 姓名
    @DatabaseField(columnName = "GENDER")
    private String gender;// 性别
    @DatabaseField(columnName = "MOBILE") 
    private String mobile;// 电话

    @DatabaseField(columnName = "EMAIL")
    private String email;// 邮箱
    @DatabaseField(columnName = "ID_CARD")
    private String idCard;// 身份证号码
    /**
     * Each identity document type has its own column, so a contact can hold several numbers at
     * once.
     */
    @DatabaseField(columnName = "PASSPORT_CARD")
    private String passportCard;// 护照号码
    @DatabaseField(columnName = "PASS_CARD")
    private String passCard;// 港澳通行证号码
    @DatabaseField(columnName = "TW_PASS_CARD")
    private String twPassCard;// 台湾通行证号码
    /**
     * The columnName values fix the table's column names, so renaming a Java field such as this
     * one leaves the schema unchanged.
     */
    @DatabaseField(columnName = "TW_RESIDENT_CARD")
    private String tw_Resident_Card;// 台湾居住证号码
    @DatabaseField(columnName = "HK_RESIDENT_CARD")
    private String hk_Resident_Card;// 香港居住证号码
    @DatabaseField(columnName = "GREEN_CARD")
    private String greenCard;// 外国人永久居留身份证号码
    /**
     * Validity, issue and birth are free strings; no date or format is checked here.
     */
    @DatabaseField(columnName = "VALIDITY")
    private String validity;// 有效期限
    @DatabaseField(columnName = "ISSUE")
    private String issue;// 签发地
    @DatabaseField(columnName = "BIRTH")
    private String birth;// 生日
    @DatabaseField(columnName = "CARD_TAG")
    private String cardTag;
    
    @DatabaseField(columnName = "RECEIVER_ID")
    private String receiverId;
    @DatabaseField(columnName = "PEOPLE_TYPE")
    private String peopleType;// 人群类型（成人、儿童…）

 

    public long getContactKey() {
        return contactKey;
    }

    /**
     * ORMLite uses this id to choose the row for updates and deletes, so changing it retargets
     * those operations.
     */
    public void setContactKey(long contactKey) {
        this.contactKey = contactKey;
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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPassportCard() {
        return passportCard;
    }

    public void setPassportCard(String passportCard) {
        this.passportCard = passportCard;
    }

    public String getPassCard() {
        return passCard;
    }

    public void setPassCard(String passCard) {
        this.passCard = passCard;
    }

    public String getTwPassCard() {
        return twPassCard;
    }

    public void setTwPassCard(String twPassCard) {
        this.twPassCard = twPassCard;
    }
    public String getTw_Resident_Card() {
        return tw_Resident_Card;
    }

    public void setTw_Resident_Card(String tw_Resident_Card) {
        this.tw_Resident_Card = tw_Resident_Card;
    }

    public String getHk_Resident_Card() {
        return hk_Resident_Card;
    }

    public void setHk_Resident_Card(String hk_Resident_Card) {
        this.hk_Resident_Card = hk_Resident_Card;
    }

    public String getGreenCard() {
        return greenCard;
    }

    public void setGreenCard(String greenCard) {
        this.greenCard = greenCard;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    /**
     * Returns the constant 1L used as the serialization version.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    
    public String getCardTag() {
        return cardTag;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(String peopleType) {
        this.peopleType = peopleType;
    }

    /**
     * Returns a new instance that copies name to fullName, number to mobile, and email and idCard
     * as they are. Address is dropped, every other field stays null and contactKey stays 0. Since
     * Contacer fields default to empty strings, unset ones arrive as empty strings. Example: name
     * A and number 123 give fullName A and mobile 123.
     */
    public static OrderContactModel swapContacter(Contacer contacer) {
        OrderContactModel contactorRes = null;
        // A null input returns null instead of an empty model.
        if (contacer != null) {
            contactorRes = new OrderContactModel();
            contactorRes.setFullName(contacer.name);
            contactorRes.setMobile(contacer.number);
            contactorRes.setEmail(contacer.email);
            contactorRes.setIdCard(contacer.idCard);
        }
        return contactorRes;
    }
}
