/*
 * Parcelable set of boolean flags that turn traveller form fields on or off, plus the list of Card
 * types on offer. initCardType and initHotelCardType each fill cardTypes with a fixed list. The
 * Parcel constructor and writeToParcel must handle the fields in the same order, with the card
 * list between isShowCard and isShowMobile. Card is Parcelable too, so the list round-trips
 * through its own CREATOR.
 */
package com.alsaria.android.foundation.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 旅游人可选字段对象
 */

public class TraverRequired implements Parcelable {
    // 是否显示中文姓
    public boolean isShowLastName;
    // 是否显示中文名
    public boolean isShowFirstName;
    // 是否显示证件信息
    public boolean isShowCard;
    // 证件类型列表
    public List<Card> cardTypes;
    // 是否显示手机
    public boolean isShowMobile;
    // 是否显示生日
    public boolean isShowBirthday;
    // 是否显示性别
    public boolean isShowGender;
    // 是否显示邮箱
    public boolean isShowEmail;
    // 是否显示游客类型
    public boolean isShowPeopleType;

    // 是否显示姓名
    public boolean isShowName;

    /**
     * These five flags start false like the isShow flags and are parcelled straight after
     * isShowPeopleType.
     */
    public boolean outboundPhoneFlag;
    public boolean heightFlag;
    public boolean weightFlag;
    public boolean bustFlag;
    public boolean shoeSizeFlag;

    /**
     * Declared last but written first to the parcel, before isShowName.
     */
    public boolean isCustom;

    public static final String TRAVER_REQUIRED = "TraverRequired";

    public static final String TRAVER_REQUIREDS = "TraverRequiredS";

    /**
     * Leaves every flag false and cardTypes null until an init method runs; a null list is
     * parcelled as null and read back as null.
     */
    public TraverRequired() {

    }

    /**
     * Replaces any existing list, so calling it after initHotelCardType discards that list; it
     * yields nine cards, including GREEN_CARD and both residence types.
     */
    public void initCardType() {
        cardTypes = new ArrayList<Card>();
        cardTypes.add(new Card("ID_CARD", "身份证"));
        cardTypes.add(new Card("HUZHAO", "护照"));
        cardTypes.add(new Card("GANGAO", "港澳通行证"));
        cardTypes.add(new Card("TAIBAO", "台湾通行证"));
        cardTypes.add(new Card("HUIXIANG", "回乡证"));
        cardTypes.add(new Card("TAIBAOZHENG", "台胞证"));
        cardTypes.add(new Card("GREEN_CARD", "外国人永久居留身份证"));
        cardTypes.add(new Card("GANGAORESIDENCE", "港澳居民居住证"));
        cardTypes.add(new Card("TAIBAORESIDENCE", "台湾居民居住证"));
    }

    /**
     * Six-card variant: it drops TAIBAO, GREEN_CARD and the two residence types, and adds JUNGUAN,
     * which initCardType does not offer.
     */
    public void initHotelCardType() {
        cardTypes = new ArrayList<Card>();
        cardTypes.add(new Card("ID_CARD", "身份证"));
        cardTypes.add(new Card("HUZHAO", "护照"));
        cardTypes.add(new Card("GANGAO", "港澳通行证"));
        cardTypes.add(new Card("HUIXIANG", "回乡证"));
        cardTypes.add(new Card("TAIBAOZHENG", "台胞证"));
        cardTypes.add(new Card("JUNGUAN", "军官证"));
    }

    /**
     * Reads one byte per flag, where any nonzero byte means true, in exactly the order
     * writeToParcel writes them. A new field must go in the same spot in both methods, or every
     * later value shifts.
     */
    protected TraverRequired(Parcel in) {
        isCustom = in.readByte() != 0;
        isShowName = in.readByte() != 0;
        isShowLastName = in.readByte() != 0;
        isShowFirstName = in.readByte() != 0;
        isShowCard = in.readByte() != 0;
        // Card.CREATOR rebuilds each element of the list.
        cardTypes = in.createTypedArrayList(Card.CREATOR);
        isShowMobile = in.readByte() != 0;
        isShowBirthday = in.readByte() != 0;
        isShowGender = in.readByte() != 0;
        isShowEmail = in.readByte() != 0;
        isShowPeopleType = in.readByte() != 0;
        outboundPhoneFlag = in.readByte() != 0;
        heightFlag = in.readByte() != 0;
        weightFlag = in.readByte() != 0;
        bustFlag = in.readByte() != 0;
        shoeSizeFlag = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes a single byte, 1 or 0, matching the reads in the Parcel
        // constructor.
        dest.writeByte((byte) (isCustom ? 1 : 0));
        dest.writeByte((byte) (isShowName ? 1 : 0));
        dest.writeByte((byte) (isShowLastName ? 1 : 0));
        dest.writeByte((byte) (isShowFirstName ? 1 : 0));
        dest.writeByte((byte) (isShowCard ? 1 : 0));
        dest.writeTypedList(cardTypes);
        dest.writeByte((byte) (isShowMobile ? 1 : 0));
        dest.writeByte((byte) (isShowBirthday ? 1 : 0));
        dest.writeByte((byte) (isShowGender ? 1 : 0));
        dest.writeByte((byte) (isShowEmail ? 1 : 0));
        dest.writeByte((byte) (isShowPeopleType ? 1 : 0));
        dest.writeByte((byte) (outboundPhoneFlag ? 1 : 0));
        dest.writeByte((byte) (heightFlag ? 1 : 0));
        dest.writeByte((byte) (weightFlag ? 1 : 0));
        dest.writeByte((byte) (bustFlag ? 1 : 0));
        dest.writeByte((byte) (shoeSizeFlag ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers use this to rebuild instances; newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<TraverRequired> CREATOR = new Creator<TraverRequired>() {
        @Override
        public TraverRequired createFromParcel(Parcel in) {
            return new TraverRequired(in);
        }

        @Override
        public TraverRequired[] newArray(int size) {
            return new TraverRequired[size];
        }
    };

    /**
     * Pairs a type code with its display name. The CARD_TYPE constants hold the same codes the
     * init methods use, so compare cardType against them rather than against cardName.
     */
    public static class Card implements Parcelable {
        public String cardType;
        public String cardName;
        public static final String CARD_TYPE_ID_CARD = "ID_CARD";
        public static final String CARD_TYPE_HUZHAO = "HUZHAO";
        public static final String CARD_TYPE_GANGAO = "GANGAO";
        public static final String CARD_TYPE_TAIBAO = "TAIBAO";
        public static final String CARD_TYPE_HUIXIANG = "HUIXIANG";
        public static final String CARD_TYPE_TAIBAOZHENG = "TAIBAOZHENG";
        public static final String CARD_TYPE_GREEN_CARD = "GREEN_CARD";
        public static final String CARD_TYPE_HK_MACAO_RESIDENCE = "GANGAORESIDENCE";
        public static final String CARD_TYPE_TAIWAN_RESIDENCE = "TAIBAORESIDENCE";
        public static final String CARD_TYPE_JUNGUAN = "JUNGUAN";
        public static final String CUSTOMER_SERVICE_ADVICE="CUSTOMER_SERVICE_ADVICE";

        public Card() {

        }

        public Card(String cardType, String cardName) {
            this.cardType = cardType;
            this.cardName = cardName;
        }

        /**
         * Reads cardType and then cardName, the same order writeToParcel writes them.
         */
        protected Card(Parcel in) {
            cardType = in.readString();
            cardName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cardType);
            dest.writeString(cardName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Card> CREATOR = new Creator<Card>() {
            @Override
            public Card createFromParcel(Parcel in) {
                return new Card(in);
            }

            @Override
            public Card[] newArray(int size) {
                return new Card[size];
            }
        };
    }

}
