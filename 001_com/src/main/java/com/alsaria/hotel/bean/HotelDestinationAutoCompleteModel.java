/*
 * Response model for destination autocomplete: data is a list of suggestion entries, each holding
 * a count, city name, code, text to display, result type and result text. All fields are private
 * behind matching getters and setters, and data stays null until set.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelDestinationAutoCompleteModel extends BaseModel implements Serializable {

    private ArrayList<HotelDestinationInfo> data;

    public ArrayList<HotelDestinationInfo> getData() {
        return data;
    }

    public void setData(ArrayList<HotelDestinationInfo> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so every entry keeps a reference to its enclosing response;
     * serializing an entry therefore serializes that Serializable response too.
     */
    public class HotelDestinationInfo implements Serializable {
        /**
         * The count is a primitive int, so an unset value reads as 0, not null.
         */
        private int amount;
        private String cityName;
        private String code;
        private String displayWords;
        private String resultType;
        private String resultWords;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDisplayWords() {
            return displayWords;
        }

        public void setDisplayWords(String displayWords) {
            this.displayWords = displayWords;
        }

        public String getResultType() {
            return resultType;
        }

        public void setResultType(String resultType) {
            this.resultType = resultType;
        }

        public String getResultWords() {
            return resultWords;
        }

        public void setResultWords(String resultWords) {
            this.resultWords = resultWords;
        }
    }
}
