package com.alsaria.base.bean.base;

import java.io.Serializable;

/**
 * A person on an order: the contact or a traveller, with the document they travel on.
 */
public class RopOrdPersonBaseVo implements Serializable {

    /** Identity document types of an order person, with their Chinese names. */
    public enum ORDER_PERSON_ID_TYPE {
        CUSTOMER_SERVICE_ADVICE("客服联系我提供"), ERTONG("儿童无证件"), GANGAO("港澳通行证"),
        HUIXIANG("回乡证"), HUZHAO("护照"), ID_CARD("身份证"),
        JUNGUAN("军官证"), OTHER("其他"), TAIBAO("台湾通行证"),
        TAIBAOZHENG("台胞证");

        private final String cnName;

        ORDER_PERSON_ID_TYPE(String cnName) {
            this.cnName = cnName;
        }

        public String getCode() {
            return name();
        }

        public String getCnName() {
            return cnName;
        }

        /** The Chinese name of the type whose code is given, or the code itself. */
        public static String getCnName(String code) {
            for (ORDER_PERSON_ID_TYPE type : values()) {
                if (type.getCode().equals(code)) {
                    return type.getCnName();
                }
            }
            return code;
        }
    }

    private String personType;
    private String mobile;
    private String fullName;
    private String idType;
    private String idNo;
    private String peopleType;
    private String email;
    private String ordPersonId;
    private String productName;
    private String roomId;
    private String lastName;
    private String firstName;
    private String gender;
    private String birthday;
    private RopOrdPersonIdBaseVo ropOrdPersonIdBaseVo;
    /** Unmasked mobile and document number, where mobile and idNo come masked. */
    private String mobileFullDisplay;
    private String idNoFullDisplay;
    /** Abroad phone and the sizes a traveller gives for some products. */
    public String areaCode;
    public String outboundPhone;
    public String height;
    public String bust;
    public String weight;
    public String shoeSize;

    public String getPersonType() {
        return personType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFullName() {
        return fullName;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getPeopleType() {
        return peopleType;
    }

    public String getEmail() {
        return email;
    }

    public String getOrdPersonId() {
        return ordPersonId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public RopOrdPersonIdBaseVo getRopOrdPersonIdBaseVo() {
        return ropOrdPersonIdBaseVo;
    }

    public String getMobileFullDisplay() {
        return mobileFullDisplay;
    }

    public String getIdNoFullDisplay() {
        return idNoFullDisplay;
    }
}
