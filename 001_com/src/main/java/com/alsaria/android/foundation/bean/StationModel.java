/*
 * Reply model for the station search that inherits BaseModel's envelope. datas holds one
 * StationInfo per station, each read through getters, and station_name is the only field that can
 * be changed.
 */
package com.alsaria.android.foundation.bean;

import java.util.List;

/**
 * Stations found by the station search (autoStation).
 */
public class StationModel extends BaseModel {
    private List<StationInfo> datas;

    public List<StationInfo> getDatas() {
        return datas;
    }

    public static class StationInfo {
        private String station_name;
        private String station_code;
        private String station_id;
        private String pinyin;
        private String type;
        private String foreignUrl;
        /**
         * Read through isForeign; as a primitive it is false until set.
         */
        private boolean isForeign;

        public String getStation_name() {
            return station_name;
        }

        /**
         * Lets a caller replace the shown name while the code, id and other values stay as
         * received.
         */
        public void setStation_name(String station_name) {
            this.station_name = station_name;
        }

        public String getStation_code() {
            return station_code;
        }

        public String getStation_id() {
            return station_id;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getType() {
            return type;
        }

        public String getForeignUrl() {
            return foreignUrl;
        }

        public boolean isForeign() {
            return isForeign;
        }
    }
}
