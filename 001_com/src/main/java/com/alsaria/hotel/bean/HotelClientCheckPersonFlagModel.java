/*
 * Response model saying which guest fields the booking form must show. data holds an overall flag
 * for whether traveller details are needed and a list of per-traveller flag sets;
 * HotelUtil.buildTravellerRequired reads one such set to choose the name, mobile, email and
 * document fields. Every flag starts false and is only read through its getter.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店展示属性
 *
 */
public class HotelClientCheckPersonFlagModel extends BaseModel implements Serializable {

    public HotelClientCheckPersonFlag data;

    /**
     * Both nested types are inner (non-static) classes, so each instance is tied to an enclosing
     * instance and cannot be constructed without one.
     */
    public class HotelClientCheckPersonFlag implements Serializable {

        public boolean needTravellerFlag = false;

        /**
         * Has no initializer, so it is null until assigned; check it before iterating.
         */
        public List<HotelClientCheckPersonFlagTravellers> travellers;

        public class HotelClientCheckPersonFlagTravellers implements Serializable {

            public boolean birthFlag = false;

            //邮箱
            public boolean emailFlag = false;

            public boolean faxFlag = false;

            public boolean firstNameFlag = false; //是否展示名

            public boolean fullNameFlag = false; //是否展示姓名

            public boolean genderFlag = false;

            /**
             * In buildTravellerRequired idFlag enables ID_CARD, passportFlag HUZHAO, passFlag
             * GANGAO and twPassFlag TAIBAO, in that fixed order after any type matching the
             * product code.
             */
            public boolean idFlag = false; //是否展示身份证

            public boolean lastNameFlag = false; //是否展示姓

            public boolean mobileFlag = false; //是否展示手机号

            public boolean nationalityFlag = false;

            public boolean passFlag = false; //是否展示港澳通行证

            public boolean passportFlag = false; //是否展示护照

            public boolean phoneFlag = false;

            public boolean twPassFlag = false; //是否展示台湾通行证

            /**
             * buildTravellerRequired reads the full, first and last name flags, the mobile and
             * email flags and the four document flags through these getters.
             */
            public boolean isBirthFlag() {
                return birthFlag;
            }

            public boolean isEmailFlag() {
                return emailFlag;
            }

            public boolean isFaxFlag() {
                return faxFlag;
            }

            public boolean isFirstNameFlag() {
                return firstNameFlag;
            }

            public boolean isFullNameFlag() {
                return fullNameFlag;
            }

            public boolean isGenderFlag() {
                return genderFlag;
            }

            public boolean isIdFlag() {
                return idFlag;
            }

            public boolean isLastNameFlag() {
                return lastNameFlag;
            }

            public boolean isMobileFlag() {
                return mobileFlag;
            }

            public boolean isNationalityFlag() {
                return nationalityFlag;
            }

            public boolean isPassFlag() {
                return passFlag;
            }

            public boolean isPassportFlag() {
                return passportFlag;
            }

            public boolean isPhoneFlag() {
                return phoneFlag;
            }

            public boolean isTwPassFlag() {
                return twPassFlag;
            }

        }
        
    }
}
