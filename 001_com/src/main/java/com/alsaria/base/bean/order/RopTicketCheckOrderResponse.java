/*
 * Models an order-check response as serializable beans. The response holds one
 * RopTicketCheckOrderData, which holds flags, an emergency contact, a traveller list, promotion
 * and sale unit lists, a user login result and a list of related local products. ClientCheckPerson
 * pairs person values, such as names, certificate and contact details, with a set of independent
 * boolean flags. The classes do no validation or computation: every accessor reads or writes its
 * field directly, so callers share the same lists and objects the response holds. No call order is
 * required, and any field left unset stays null, false or 0.
 */
package com.alsaria.base.bean.order;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.user.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Inherits whatever BaseModel declares; the only state added here is data, which stays null until
 * setData is called or a deserializer fills it.
 */
public class RopTicketCheckOrderResponse  extends BaseModel implements Serializable
{
    /**
     * Package-private, so classes in com.alsaria.base.bean.order can read and write it without
     * going through the accessors.
     */
    RopTicketCheckOrderData data;



    /**
     * Returns the held object itself, not a copy, so changes made through it show in this
     * response; null if data was never set.
     */
    public RopTicketCheckOrderData getData() {
        return data;
    }

    public void setData(RopTicketCheckOrderData data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing
     * RopTicketCheckOrderResponse.
     */
    public  static class RopTicketCheckOrderData  implements Serializable
    {

        /**
         * Primitive booleans here default to false, so a response that never sets one cannot be
         * told apart from one that sets it to false.
         */
        private boolean ecFlag;

        /**
         * A single person held apart from the travellers list; nothing here adds it to that list
         * or checks it against that list.
         */
        private ClientCheckPerson emergencyPerson;

        /**
         * Kept apart from the lists: nothing in this class keeps hasPromotion consistent with
         * promotionVos, so a reader can see true with a null or empty list, or the reverse.
         */
        private boolean hasDiscountCoupon;
        private boolean hasPromotion;

        private boolean needTravellerFlag;
        /**
         * Stored as given and null until set; no empty default list is created.
         */
        private List<ClientPromPromotionVo> promotionVos;

        /**
         * Elements are instances of the inner class
         * RopTicketCheckOrderResponse.RelationLocalProductVo, and each one holds a reference to
         * the response that created it.
         */
        private List<RelationLocalProductVo> relationLocalList;



        private List<SaleUnit> saleUnits;
        /**
         * Plain text with no default; null until set.
         */
        private String travellerPrompt;

        public ClientCheckPerson getEmergencyPerson() {
            return emergencyPerson;
        }

        public void setEmergencyPerson(ClientCheckPerson emergencyPerson) {
            this.emergencyPerson = emergencyPerson;
        }

        /**
         * Reads the travellers field, which is declared just below these accessors; field order
         * does not affect this in Java.
         */
        public List<ClientCheckPerson> getTravellers() {
            return travellers;
        }

        public void setTravellers(List<ClientCheckPerson> travellers) {
            this.travellers = travellers;
        }

        private List<ClientCheckPerson> travellers;


        public boolean isNeedTravellerFlag() {
            return needTravellerFlag;
        }

        public void setNeedTravellerFlag(boolean needTravellerFlag) {
            this.needTravellerFlag = needTravellerFlag;
        }

        /**
         * The is prefix sits on a field that already starts with has, so JavaBeans introspection
         * reports the property as hasPromotion, matching the field name.
         */
        public boolean isHasPromotion() {
            return hasPromotion;
        }

        public void setHasPromotion(boolean hasPromotion) {
            this.hasPromotion = hasPromotion;
        }

        /**
         * Same naming pattern as isHasPromotion, giving the bean property hasDiscountCoupon.
         */
        public boolean isHasDiscountCoupon() {
            return hasDiscountCoupon;
        }

        public void setHasDiscountCoupon(boolean hasDiscountCoupon) {
            this.hasDiscountCoupon = hasDiscountCoupon;
        }

        public  List<ClientPromPromotionVo> getPromotionVos() {
            return promotionVos;
        }

        public void setPromotionVos( List<ClientPromPromotionVo> promotionVos) {
            this.promotionVos = promotionVos;
        }

        public List<SaleUnit> getSaleUnits() {
            return saleUnits;
        }

        public void setSaleUnits(List<SaleUnit> saleUnits) {
            this.saleUnits = saleUnits;
        }

        public boolean isEcFlag() {
            return ecFlag;
        }

        public void setEcFlag(boolean ecFlag) {
            this.ecFlag = ecFlag;
        }

        /**
         * Holds a UserInfo.LoginResultData from the user bean package; it is separate from the
         * travellers and stays null until set.
         */
        private UserInfo.LoginResultData userRegisterResponse;

        public UserInfo.LoginResultData getUserRegisterResponse() {
            return userRegisterResponse;
        }

        public void setUserRegisterResponse(UserInfo.LoginResultData userRegisterResponse) {
            this.userRegisterResponse = userRegisterResponse;
        }

        public List<RelationLocalProductVo> getRelationLocalList() {
            return relationLocalList;
        }

        public void setRelationLocalList(List<RelationLocalProductVo> relationLocalList) {
            this.relationLocalList = relationLocalList;
        }

        public String getTravellerPrompt() {
            return travellerPrompt;
        }

        public void setTravellerPrompt(String travellerPrompt) {
            this.travellerPrompt = travellerPrompt;
        }
    }


    /**
     * Static nested bean for one person that only stores values. Its flags and values are set
     * independently, so a flag being true does not guarantee that a related value is non-null.
     */
    public static class ClientCheckPerson implements Serializable {

        /**
         * Protected, so subclasses and classes in this package can read these directly; the
         * explicit false matches the Java default for boolean fields.
         */
        protected boolean firstNameFlag = false;
        protected boolean lastNameFlag = false;
        protected boolean fullNameFlag = false;
        protected boolean genderFlag = false;

        protected boolean mobileFlag = false;
        protected boolean phoneFlag = false;
        protected boolean faxFlag = false;
        protected boolean emailFlag = false;
        protected boolean nationalityFlag = false;

        /**
         * Private, unlike the flags above, so subclasses must go through the is and set accessors
         * for these.
         */
        private boolean idFlag = false;
        private boolean passportFlag = false;
        private boolean passFlag = false;
        private boolean twPassFlag = false;
        private boolean hkResidentFlag = false;
        private boolean twResidentFlag = false;
        private boolean birthFlag = false;



        /**
         * 随从名称
         */
        private String branchName;
        /**
         * 旅游类型。
         */
        private String travelType;
        /**
         * 房号
         */
        private int roomNo;
        /**
         * id
         */
        private int ordPersonId;
        /**
         * 名字
         */
        private String receiverName;
        /**
         * 英文名
         */
        private String firstName;
        /**
         * 英文姓
         */
        private String lastName;
        /**
         * 类型
         */
        private String peopleType;
        /**
         * 证件号
         */
        private String certNo;
        /**
         * 证件类型
         */
        private String certType;
        /**
         * 联系电话
         */
        private String mobileNumber;

        /**
         * 性别
         */
        private String receiverGender;

        /**
         * bir
         */
        private String birthday;

        /**
         * Reads emailFlag only; the email value below is a separate field and is not checked.
         */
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


        /**
         * email
         */
        private String email;

        public boolean isFirstNameFlag() {
            return firstNameFlag;
        }

        public void setFirstNameFlag(boolean firstNameFlag) {
            this.firstNameFlag = firstNameFlag;
        }

        /**
         * fullNameFlag has no value field of its own in this class; the name values kept here
         * include receiverName, firstName and lastName.
         */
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

        /**
         * Like passportFlag, passFlag, twPassFlag and the resident flags, idFlag has no field of
         * its own here; certificate data is kept only as the certType and certNo strings.
         */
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

        public void setTwResidentFlag(boolean twResidentFlag) {
            this.twResidentFlag = twResidentFlag;
        }

        /**
         * birthFlag pairs in name with birthday, which is a String, so no date format is enforced
         * here.
         */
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

        /**
         * roomNo is an int, so an unset room reads as 0, the same as an explicit room 0.
         */
        public int getRoomNo() {
            return roomNo;
        }

        public void setRoomNo(int roomNo) {
            this.roomNo = roomNo;
        }



        /**
         * ordPersonId is an int that defaults to 0, so 0 cannot be told apart from a missing id.
         */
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

        /**
         * certType and certNo are free strings; nothing here checks that a number matches its
         * type.
         */
        public String getCertType() {
            return certType;
        }

        public void setCertType(String certType) {
            this.certType = certType;
        }

        /**
         * mobileNumber is separate from the mobileFlag and phoneFlag booleans, and no format is
         * checked.
         */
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
    }

    /**
     * Inner, not static: it can only be created through an enclosing response, as response.new
     * RelationLocalProductVo(). Each instance keeps a hidden reference to that response, which
     * Java serialization writes out along with it.
     */
    public class RelationLocalProductVo implements  Serializable{
        public List<PersonItem> getPersonItems() {
            return personItems;
        }

        public void setPersonItems(List<PersonItem> personItems) {
            this.personItems = personItems;
        }

        /**
         * Stored as given, so its size is not tied to travellerNum or to the quantities below.
         */
        private List<PersonItem> personItems;
        /**
         * 成人数
         */
        private int adultQuantity;
        /**
         * 儿童数
         */
        private int childQuantity;
        /**
         * 本地参团 产品
         * 本地游
         */
        private String goodsId;

        private String productName;
        /**
         * Kept apart from adultQuantity and childQuantity, and nothing here keeps travellerNum
         * equal to their sum: 2 adults and 1 child can still come with a travellerNum other than
         * 3.
         */
        private int travellerNum;

        /**
         * Quantities are ints that default to 0; no range is enforced, so negative values are
         * stored as given.
         */
        public int getAdultQuantity() {
            return adultQuantity;
        }

        public void setAdultQuantity(int adultQuantity) {
            this.adultQuantity = adultQuantity;
        }

        public int getChildQuantity() {
            return childQuantity;
        }

        public void setChildQuantity(int childQuantity) {
            this.childQuantity = childQuantity;
        }

        /**
         * goodsId is an identifier held as text rather than as a number.
         */
        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getTravellerNum() {
            return travellerNum;
        }

        public void setTravellerNum(int travellerNum) {
            this.travellerNum = travellerNum;
        }
    }
}
