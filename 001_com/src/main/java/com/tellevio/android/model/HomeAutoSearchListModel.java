/*
 * BaseModel carrying a ModelItem, which is a list of HomeAutoSearchModel entries plus a
 * keywordIsDest flag, under either datas or data.
 */
package com.tellevio.android.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class HomeAutoSearchListModel extends BaseModel {
    public class ModelItem {
        public List<HomeAutoSearchModel> list;
        public boolean keywordIsDest;
    }

    public ModelItem datas;
    public ModelItem data;
}
