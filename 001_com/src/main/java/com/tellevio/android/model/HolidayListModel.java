/*
 * Holds a holiday list response on top of BaseModel: subjects carries the filter options returned
 * with the list and datas the HolidayListItem rows, both null until set.
 */
package com.tellevio.android.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * 度假列表的model
 * 
 */
public class HolidayListModel extends BaseModel
{

    /**
     * 请求列表返回的过滤条件
     */
    private List<FilterItemModel> subjects;
    /**
     * 请求列表返回的数据集合
     */
    private List<HolidayListItem> datas;

    public List<FilterItemModel> getSubjects()
    {
        return subjects;
    }

    public void setSubjects(List<FilterItemModel> subjects)
    {
        this.subjects = subjects;
    }

    public List<HolidayListItem> getDatas()
    {
        return datas;
    }

    public void setDatas(List<HolidayListItem> datas)
    {
        this.datas = datas;
    }
}
