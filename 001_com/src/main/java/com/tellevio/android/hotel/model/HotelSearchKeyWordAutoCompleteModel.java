/*
 * Response wrapper for search-box suggestions: data lists HotelKeyWordInfo items, each a tip text
 * plus a type code telling which page the suggestion opens.
 */
package com.tellevio.android.hotel.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索框输入联想信息实体
 */
public class HotelSearchKeyWordAutoCompleteModel extends BaseModel implements Serializable {

    /**
     * Has a getter but no setter, so it is filled only through direct field access such as
     * reflection and stays null otherwise.
     */
    private ArrayList<HotelKeyWordInfo> data;

    public ArrayList<HotelKeyWordInfo> getData() {
        return data;
    }

    /**
     * Non-static, so each item needs an outer instance and serializing it also writes that outer
     * object.
     */
    public class HotelKeyWordInfo implements Serializable {

        /**
         * 搜索关键字
         */
        private String  keyWordTip;

        /**
         * HOTEL_K :关键字（进入住在附近页面）
         HOTEL_E :返回服务缩置项（进入列表页面）
         CITY:城市（进入列表页面）
         HOTEL：酒店（进入详情页面）

         */
        private String  keyWordType;

        public String getKeyWordTip() {
            return keyWordTip;
        }

        public void setKeyWordTip(String keyWordTip) {
            this.keyWordTip = keyWordTip;
        }

        public String getKeyWordType() {
            return keyWordType;
        }

        public void setKeyWordType(String keyWordType) {
            this.keyWordType = keyWordType;
        }
    }
}
