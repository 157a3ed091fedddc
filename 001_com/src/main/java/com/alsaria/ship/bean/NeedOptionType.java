/*
 * Lists contact field types and ID document types, each with a display label and a card type key.
 * getOptionTypeByCardType searches only the seven document constants and returns UNKOWN when none
 * of them matches. The other constants can therefore be reached only by name, never through a key
 * lookup.
 */
package com.alsaria.ship.bean;

//联系人证件类型
public enum NeedOptionType {
    ID_CARD("身份证", "IdFlag") {
    },
    EmailType("邮箱", "") {
    },
    EntityTicketType("实体票", "") {
    },
    FirstNameType("名", "") {
    },
    LastNameType("姓", "") {
    },
    PeopleType("人群", "") {
    },
    HUZHAO("护照", "PassportFlag") {
    },
    GANGAO("港澳通行证", "PassFlag") {
    },
    TAIBAO("台湾通行证", "TwPassFlag") {
    },
    TAIBAOZHENG("台胞证","twResidentFlag"){
    },
    HUIXIANG("回乡证", "hkResidentFlag") {
    },
    GREEN_CARD("外国人永久居留身份证","GREEN_CARD"){
    },
    UNKOWN("未知", "") {
    }, ;

    private String value;
    private String cardType;

    NeedOptionType(String value, String cardType) {
        this.value = value;
        this.cardType = cardType;
    }

    public String getValue() {
        return value;
    }

    public String getCardType() {
        return cardType;
    }

    /** The document type of a card type key (exact), else UNKOWN. */
    public static NeedOptionType getOptionTypeByCardType(String cardType) {
        // Only these seven are searched, and matching is exact and case-sensitive: "PassportFlag"
        // gives HUZHAO, but "passportflag" or null gives UNKOWN. Keys also differ in case among
        // themselves, such as "IdFlag" and "twResidentFlag".
        for (NeedOptionType type : new NeedOptionType[]{ID_CARD, HUZHAO, GANGAO, TAIBAO, TAIBAOZHENG, HUIXIANG, GREEN_CARD}) {
            if (type.getCardType().equals(cardType)) {
                return type;
            }
        }
        return UNKOWN;
    }
}
