/*
 * Response model holding a batch id and a list of BaseSearchProductBean entries.
 */
package com.alsaria.search.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class NoDataSearchModel extends BaseModel {

    public String batchId;

    public List<BaseSearchProductBean> dataList;

}
