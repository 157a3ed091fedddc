/*
 * Extends BaseModel with a list of per-traveller records that implement Parcelable, so they can be
 * passed between Android components. Each record carries contact data plus Y/N style flags for
 * which identity documents to collect. The Parcel constructor and writeToParcel must stay in step:
 * writeToParcel writes two longs and then sixteen strings, and the constructor reads them back in
 * the same order. Adding, removing or reordering a field in one without the other shifts every
 * later value.
 */
package com.alsaria.mine.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class OrderDelayTraversModel extends BaseModel {

    public Data data;

    public static class Data {
        public List<OrdTraverAdditionConfVO> travAdditionVos;
    }

    public static class OrdTraverAdditionConfVO implements Parcelable {
        public long travAdditionConfId;
        public String createTime;
        public long orderId;
        public String orderPersonId;
        public String userName;
        public String phoneNum;
        public String email;
        public String enName;
        public String occup;
        public String idType;
        public String valid;
        public String relateContactId;
        public String idTypeFlag;//是否收集证件信息 Y/N
        public String idFlag;//	是否收集身份证信息
        public String passportFlag;//是否收集护照
        public String passFlag;// 	是否收集通行证
        public String twPassFlag;//是否收集台湾通行证
        public String twResidentFlag; //是否收集台湾居住证
        public String hkResidentFlag;//是否收集港澳居住证

        /**
         * Kept alongside the Parcel constructor, because declaring any constructor removes the
         * default no-arg one.
         */
        public OrdTraverAdditionConfVO() {
        }

        /**
         * Rebuilds a record in the exact order writeToParcel used, since a Parcel stores values by
         * position and has no field names.
         */
        protected OrdTraverAdditionConfVO(Parcel in) {
            travAdditionConfId = in.readLong();
            orderId = in.readLong();
            orderPersonId = in.readString();
            userName = in.readString();
            phoneNum = in.readString();
            email = in.readString();
            enName = in.readString();
            occup = in.readString();
            idType = in.readString();
            valid = in.readString();
            relateContactId = in.readString();
            idTypeFlag = in.readString();
            idFlag = in.readString();
            passportFlag = in.readString();
            passFlag = in.readString();
            twPassFlag = in.readString();
            twResidentFlag = in.readString();
            hkResidentFlag = in.readString();
        }

        /**
         * Android looks up this static CREATOR field to rebuild records, and createFromParcel
         * delegates to the protected constructor.
         */
        public static final Creator<OrdTraverAdditionConfVO> CREATOR = new Creator<OrdTraverAdditionConfVO>() {
            @Override
            public OrdTraverAdditionConfVO createFromParcel(Parcel in) {
                return new OrdTraverAdditionConfVO(in);
            }

            @Override
            public OrdTraverAdditionConfVO[] newArray(int size) {
                // Returns an array of nulls of the given size, which the platform then fills.
                return new OrdTraverAdditionConfVO[size];
            }
        };

        @Override
        public int describeContents() {
            // Returning 0 signals no special contents such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the longs first and then the strings in the order the constructor reads them;
            // the flags argument is ignored.
            dest.writeLong(travAdditionConfId);
            dest.writeLong(orderId);
            dest.writeString(orderPersonId);
            dest.writeString(userName);
            dest.writeString(phoneNum);
            dest.writeString(email);
            dest.writeString(enName);
            dest.writeString(occup);
            dest.writeString(idType);
            dest.writeString(valid);
            dest.writeString(relateContactId);
            dest.writeString(idTypeFlag);
            dest.writeString(idFlag);
            dest.writeString(passportFlag);
            dest.writeString(passFlag);
            dest.writeString(twPassFlag);
            dest.writeString(twResidentFlag);
            dest.writeString(hkResidentFlag);

        }
    }

}
