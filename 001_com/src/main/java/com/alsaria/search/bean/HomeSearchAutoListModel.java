/*
 * Parsed autocomplete response: completionList carries the HomeSearchAutoBean rows, alongside
 * best-match category hints, an input echo, a generated id, and separate lists of completion
 * entries and brand tickets.
 */
package com.alsaria.search.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * 自动补齐接口返回的模型
 */
public class HomeSearchAutoListModel extends BaseModel {

    public boolean newCompletion = false;
    public String inputWords;
    //最佳匹配类
    public String suggestFirstCategory;
    //最佳匹配景点
    public String suggestSecondCategory;
    public String suggestType;
    public boolean redirectFirstFlag;
    public  List<HomeSearchAutoBean> completionList;
    public String generateId;
    public List<ClientSearchCompletionBean> searchCompletionEntries;
    public List<TicketSearchBean> brandTicketList;
}
