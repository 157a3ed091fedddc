/*
 * Category listing response. Its data carries a first type, a city id and two lists of Category
 * entries. Each Category has a code, a name, a count kept as a String, a promotion text and an
 * h5url.
 */
package com.alsaria.search.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class SearchAllCategoryModel extends BaseModel {

    private SearchCategoryData data;

    public SearchCategoryData getData() {
        return data;
    }

    public void setData(SearchCategoryData data) {
        this.data = data;
    }

    public class SearchCategoryData {
        public String firstType;
        public String cityId;
        /**
         * Both lists are private and have getters only; nothing in this class sets them.
         */
        private List<Category> dataList;
        private List<Category> urlDataList;

        public List<Category> getDataList() {
            return dataList;
        }

        public List<Category> getUrlDataList() {
            return urlDataList;
        }
    }

    public class Category {
        public String code;
        public String name;
        public String count;
        public String promotionDesc;
        public String h5url;
    }
}
