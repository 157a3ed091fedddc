package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * The user's saved credit cards for a hotel booking (the reply's data.data list); the card page
 * lists them, and an empty list goes straight to entering a new card.
 */
public class HotelCardInfoModel extends BaseModel {

    private CardData data;

    public CardData getData() {
        return data;
    }

    public static class CardData implements Serializable {
        private List<CardInfo> data;

        public List<CardInfo> getData() {
            return data;
        }
    }

    /** One saved card, under the reply's field names. */
    public static class CardInfo implements Serializable {
        private String creditCardNo;
        private String creditCardHolder;
        private String identifyCardNo;
        private String identifyCardType;

        public String getCardNo() {
            return creditCardNo;
        }

        public String getHolderName() {
            return creditCardHolder;
        }

        public String getIdNo() {
            return identifyCardNo;
        }

        public String getIdType() {
            return identifyCardType;
        }
    }
}
