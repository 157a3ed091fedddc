package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * The rooms of a hotel for the chosen dates (the booking page): the hotel's name and place, its
 * room goods and how it may be shared.
 */
public class HotelRoomV52Response extends BaseModel {

    private HotelRoomV52Data data;

    public HotelRoomV52Data getData() {
        return data;
    }

    public static class HotelRoomV52Data implements Serializable {
        private String productName;
        private double latitude;
        private double longitude;
        private List<HotelRoomV52DatasModel> list;
        private List<ClientShareInfoVo> shareInfoVos;

        public String getProductName() {
            return productName;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public List<HotelRoomV52DatasModel> getList() {
            return list;
        }

        public List<ClientShareInfoVo> getShareInfoVos() {
            return shareInfoVos;
        }
    }
}
