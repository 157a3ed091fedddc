/*
 * Response bean with two ModelItem slots, each carrying a keywordIsDest flag and a list of
 * HomeAutoSearchModel suggestions.
 */
package com.alsaria.base.search;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class HomeAutoSearchListModel extends BaseModel {





    public ModelItem data;
    public ModelItem datas;
    public class ModelItem{
        public boolean keywordIsDest;
        public List<HomeAutoSearchModel> list;
    }
}
