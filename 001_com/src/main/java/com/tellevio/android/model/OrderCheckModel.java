/*
 * A BaseModel response for an order check. It carries one Data object with the expected number of
 * travellers, a flag about emergency contacts, and a list of traveller option Items, each holding
 * a name, a mobile number and a card number as strings. Item is declared Serializable, while Data
 * is not.
 */
package com.tellevio.android.model;


import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class OrderCheckModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        /**
         * When never set, travellerNumber stays 0 and noEmergencyContact stays false.
         */
        private int travellerNumber;
        private boolean noEmergencyContact;
        private List<Item> travellerOptions;

        public int getTravellerNumber() {
            return travellerNumber;
        }

        public void setTravellerNumber(int travellerNumber) {
            this.travellerNumber = travellerNumber;
        }

        public boolean isNoEmergencyContact() {
            return noEmergencyContact;
        }

        public void setNoEmergencyContact(boolean noEmergencyContact) {
            this.noEmergencyContact = noEmergencyContact;
        }

        public List<Item> getTravellerOptions() {
            return travellerOptions;
        }

        public void setTravellerOptions(List<Item> travellerOptions) {
            this.travellerOptions = travellerOptions;
        }
    }

    /**
     * A non-static inner class, so Java serialization of an Item also writes its hidden reference
     * to the enclosing OrderCheckModel, and that instance must itself be serializable. The field
     * names are upper-case, and the getters and setters repeat them exactly, for example
     * getCARD_NUMBER.
     */
    public class Item implements Serializable{

        private String NAME;
        private String MOBILE;
        private String CARD_NUMBER;

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        public String getCARD_NUMBER() {
            return CARD_NUMBER;
        }

        public void setCARD_NUMBER(String CARD_NUMBER) {
            this.CARD_NUMBER = CARD_NUMBER;
        }
    }
}
