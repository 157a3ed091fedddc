/*
 * Holds one traveller's or ticket receiver's details for a booking check, together with boolean
 * flags that mark which fields and which identity document apply. The document flags drive two
 * derived answers: isNeedcertify reports whether any of six document flags is set, and certify
 * picks one display label by walking the flags in a fixed priority order. Some flags are public
 * fields and others are private with accessors, so direct assignment and setters both change the
 * same state. No serialVersionUID is declared, so the serialization id is computed from the class
 * shape and changes whenever fields or methods change.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class ClientCheckPerson implements Serializable {
    private String peopleType;//	学生票	STUDENT_TICKET

    private String receiverName;
    private String firstName;
    private String lastName;
    private String certNo;//证件号
    private String certType;//证件类型	ID
    private String mobileNumber;//取票人手机号码
    private String birthday;//取票人生日
    private String receiverGender;//取票人性别	MAN
    private String email;//取票人邮箱

    public int count;
    /**
     * These public flags can be read or written directly as fields; their is/set accessors touch
     * the same values, so either path gives the same result.
     */
    public boolean firstNameFlag = false;
    public boolean lastNameFlag = false;
    public boolean fullNameFlag = false;
    public boolean genderFlag = false;
    public boolean mobileFlag = false;
    public boolean phoneFlag = false;
    public boolean faxFlag = false;
    public boolean emailFlag = false;
    public boolean nationalityFlag = false;
    /**
     * These six private flags are the only ones isNeedcertify checks; adding or removing one here
     * without updating that method changes which travellers count as needing a document.
     */
    private boolean idFlag = false;
    private boolean passportFlag = false;
    private boolean passFlag = false;
    private boolean twPassFlag = false;//台湾通行证
    private boolean hkResidentFlag = false;//回乡证
    private boolean twResidentFlag = false;//台胞证
    /**
     * These four document flags have getters but no setters in this class, so callers set them by
     * assigning the public field; certify considers them, while isNeedcertify does not.
     */
    public boolean birthCertificateBabyFlag = false;  //出生证
    public boolean householdRegFlag = false;//户口簿
    public boolean soldierCardFlag = false;//士兵证
    public boolean junGuanCardFlag = false;//军官
    private boolean birthFlag = false;
    private String branchName;//组名
    private String travelType;//出行人	DEFAULT/BACKOFFICE
    private int roomNo;//入住房间号	1
    /**
     * travelId is a public String, while ordPersonId below is a private int with accessors; they
     * are separate fields and nothing here keeps them in step.
     */
    public String travelId;
    private int ordPersonId;//出行人ID

    private boolean occupType;
    /**
     * Each entry pairs a name with a value, both Strings. For Java serialization of this object,
     * the list implementation as well as its elements must be serializable.
     */
    private List<ClientPersonTypeVo> peopType;

    /**
     * True when at least one of the identity, passport or permit flags is set. The
     * birth-certificate, household-register, soldier and officer flags are not part of this check.
     * A traveller with only householdRegFlag set therefore gets false here, even though certify
     * returns a label for them.
     */
    public boolean isNeedcertify() {
        return idFlag || passportFlag || passFlag || twPassFlag || twResidentFlag || hkResidentFlag;
    }

    /**
     * Returns the label of the first set flag in this order: id, passport, pass, twPass,
     * twResident, hkResident, birth certificate, household register, soldier, officer. It returns
     * null when none is set. Only one label is ever returned: with idFlag and passportFlag both
     * true, the result is the identity-card label because idFlag is tested first. Callers must
     * handle null.
     */
    public String certify() {
        if (idFlag) {
            return "身份证";
        } else if (passportFlag) {
            return "护照";
        } else if (passFlag) {
            return "港澳通行证";
        } else if (twPassFlag) {
            return "台湾通行证";
        } else if (twResidentFlag) {
            return "台胞证";
        } else if (hkResidentFlag) {
            return "回乡证";
        } else if (birthCertificateBabyFlag) {
            return "出生证";
        } else if (householdRegFlag) {
            return "户口簿";
        } else if (soldierCardFlag) {
            return "士兵证";
        } else if (junGuanCardFlag) {
            return "军官证";
        }
        return null;
    }

    public boolean isEmailFlag() {
        return emailFlag;
    }

    public void setEmailFlag(boolean emailFlag) {
        this.emailFlag = emailFlag;
    }

    public boolean isFaxFlag() {
        return faxFlag;
    }

    public void setFaxFlag(boolean faxFlag) {
        this.faxFlag = faxFlag;
    }

    public boolean isFirstNameFlag() {
        return firstNameFlag;
    }

    public void setFirstNameFlag(boolean firstNameFlag) {
        this.firstNameFlag = firstNameFlag;
    }

    public boolean isFullNameFlag() {
        return fullNameFlag;
    }

    public void setFullNameFlag(boolean fullNameFlag) {
        this.fullNameFlag = fullNameFlag;
    }

    public boolean isGenderFlag() {
        return genderFlag;
    }

    public void setGenderFlag(boolean genderFlag) {
        this.genderFlag = genderFlag;
    }

    public boolean isIdFlag() {
        return idFlag;
    }

    public void setIdFlag(boolean idFlag) {
        this.idFlag = idFlag;
    }

    public boolean isLastNameFlag() {
        return lastNameFlag;
    }

    public void setLastNameFlag(boolean lastNameFlag) {
        this.lastNameFlag = lastNameFlag;
    }

    public boolean isMobileFlag() {
        return mobileFlag;
    }

    public void setMobileFlag(boolean mobileFlag) {
        this.mobileFlag = mobileFlag;
    }

    public boolean isNationalityFlag() {
        return nationalityFlag;
    }

    public void setNationalityFlag(boolean nationalityFlag) {
        this.nationalityFlag = nationalityFlag;
    }

    public boolean isPassFlag() {
        return passFlag;
    }

    public void setPassFlag(boolean passFlag) {
        this.passFlag = passFlag;
    }

    public boolean isPassportFlag() {
        return passportFlag;
    }

    public void setPassportFlag(boolean passportFlag) {
        this.passportFlag = passportFlag;
    }

    public boolean isPhoneFlag() {
        return phoneFlag;
    }

    public void setPhoneFlag(boolean phoneFlag) {
        this.phoneFlag = phoneFlag;
    }

    public boolean isTwPassFlag() {
        return twPassFlag;
    }

    public void setTwPassFlag(boolean twPassFlag) {
        this.twPassFlag = twPassFlag;
    }

    public boolean isHkResidentFlag() {
        return hkResidentFlag;
    }

    public void setHkResidentFlag(boolean hkResidentFlag) {
        this.hkResidentFlag = hkResidentFlag;
    }

    public boolean isTwResidentFlag() {
        return twResidentFlag;
    }

    public boolean isBirthCertificateBabyFlag() {
        return birthCertificateBabyFlag;
    }

    public boolean isHouseholdRegFlag() {
        return householdRegFlag;
    }

    public boolean isSoldierCardFlag() {
        return soldierCardFlag;
    }

    public boolean isJunGuanCardFlag() {
        return junGuanCardFlag;
    }

    public void setTwResidentFlag(boolean twResidentFlag) {
        this.twResidentFlag = twResidentFlag;
    }

    public boolean isBirthFlag() {
        return birthFlag;
    }

    public void setBirthFlag(boolean birthFlag) {
        this.birthFlag = birthFlag;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    public int getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(int roomNo) {
        this.roomNo = roomNo;
    }

    public int getOrdPersonId() {
        return ordPersonId;
    }

    public void setOrdPersonId(int ordPersonId) {
        this.ordPersonId = ordPersonId;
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

    public String getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(String peopleType) {
        this.peopleType = peopleType;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isOccupType() {
        return occupType;
    }

    public List<ClientPersonTypeVo> getPeopType() {
        return peopType;
    }

    public void setOccupType(boolean occupType) {
        this.occupType = occupType;
    }

    public void setPeopType(List<ClientPersonTypeVo> peopType) {
        this.peopType = peopType;
    }
}
