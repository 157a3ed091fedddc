/*
 * Keeps the paging state, sort filter and loaded rows for one product-type tab of the sale list.
 */
package com.alsaria.special.main.bean;

import com.alsaria.special.model.vo.SpecialSortVo;

import java.util.ArrayList;
import java.util.List;

public class SpecialMainStatusBean {

    /**
     * 当前页从1开始
     */
    public int currentPage = 1;

    /**
     * 是否有下一页
     */
    public boolean hasNextPage = true;

    public SpecialSortVo sortVo;

    public List<SpecialMainItem> mainItems;

    public boolean hasLoadData;
    public boolean hasHotDestList;

    public boolean loadMoreEnable = true;

    private String type;

    public SpecialMainStatusBean(String type){
        this.type = type;
        sortVo = new SpecialSortVo();
        mainItems = new ArrayList<>();
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the tab to its first-load state: page 1, more pages assumed, flags reset and rows
     * cleared in place, so anyone holding this same list sees it empty. The sort filter is kept;
     * clearSort drops it separately.
     */
    public void resetList(){
        currentPage = 1;
        hasNextPage = true;
        hasLoadData = false;
        hasHotDestList = false;
        loadMoreEnable = true;
        mainItems.clear();
    }

    public void clearSort(){
        sortVo.clear();
    }
}
