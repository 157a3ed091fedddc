/*
 * BaseModel subclass wrapping a Data object that holds two Category lists, a city id and a
 * first-type string. Category carries name, code, h5url, count and promotion description, all as
 * strings.
 */
package com.alsaria.search.bean.holiday;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class HolidaySearchAllCategoryModel extends BaseModel {

    private Data data;

    public HolidaySearchAllCategoryModel() {
        super();
        // Touches ClassVerifier when an instance is created.
        if (ClassVerifier.PREVENT_VERIFY) {}
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each Data instance belongs to an enclosing model instance.
     */
    public class Data {
        private List<Category> dataList;
        private List<Category> urlDataList;

        /**
         * Returns the dataList field despite the getter's name.
         */
        public List<Category> getCategorys() {
            return dataList;
        }

        public List<Category> getUrlDataList() {
            return urlDataList;
        }

        public String cityId;
        public String firstType;
    }

    public class Category {
        public String name;
        public String code;
        public String h5url;
        public String count;
        public String promotionDesc;
    }
}
