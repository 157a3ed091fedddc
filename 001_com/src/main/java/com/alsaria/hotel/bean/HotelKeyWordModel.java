/*
 * Keyword search response nested three levels deep: data holds a result page with a hasNext flag,
 * each result item has a name and a list of places, and each place carries coordinates, ids, type,
 * stage, score and a name. Every nested type is a serializable inner class declaring
 * serialVersionUID 1L, and each can only be built with an enclosing HotelKeyWordModel.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelKeyWordModel extends BaseModel implements Serializable {


    private static final long serialVersionUID = 1L;
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Holds the list of result items for one page.
     */
    public class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private boolean hasNext;

        private List<DataItem> list;

        public List<DataItem> getList() {
            return list;
        }

        public void setList(List<DataItem> list) {
            this.list = list;
        }

    }

    /**
     * Inner and non-static, like Data and HotelKeyWordItem, so creating one requires an enclosing
     * HotelKeyWordModel.
     */
    public class DataItem implements Serializable {
        private static final long serialVersionUID = 1L;

        private String name;

        private ArrayList<HotelKeyWordItem> ropHotelVerPlaceList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<HotelKeyWordItem> getRopHotelVerPlaceList() {
            return ropHotelVerPlaceList;
        }

        public void setRopHotelVerPlaceList(ArrayList<HotelKeyWordItem> ropHotelVerPlaceList) {
            this.ropHotelVerPlaceList = ropHotelVerPlaceList;
        }

    }

    public class HotelKeyWordItem implements Serializable {
        private static final long serialVersionUID = 1L;

        private String aroundNum;

        /**
         * Coordinates here are strings, unlike the double coordinates in the hotel detail model.
         */
        private String latitude;

        private String longitude;

        private String parentId;

        private String placeId;

        private String placeName;

        private String placeType;

        /**
         * Score is the place's only numeric field; aroundNum is kept as a string.
         */
        private int score;

        private String stage;

        public String getPlaceName() {
            return placeName;
        }

        public void setPlaceName(String placeName) {
            this.placeName = placeName;
        }

    }
}
