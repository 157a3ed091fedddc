/*
 * Keeps the list of product tabs, each wrapping a ProductTab with its own product list and paging
 * state. setTabList rebuilds the wrappers from beans, and getCurTabVo finds a wrapper by name.
 */
package com.alsaria.android.main.model;

import android.text.TextUtils;

import com.alsaria.android.foundation.bean.ProductOfTab;
import com.alsaria.android.foundation.bean.ProductTab;
import com.alsaria.android.foundation.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductTabVo {

    /**
     * getTabList hands out this same list, so callers see later rebuilds.
     */
    private List<TabVo> tabList = new ArrayList<>();

    public List<TabVo> getTabList() {
        return tabList;
    }

    /**
     * Clears first, so null or empty input leaves no tabs. Beans with an empty name are skipped,
     * while duplicate names are kept in order.
     */
    public void setTabList(List<ProductTab> list) {

        tabList.clear();
        if (CollectionUtils.isEmpty(list)){
            return;
        }
        for (ProductTab tabName : list) {
            if (TextUtils.isEmpty(tabName.getName())) {
                continue;
            }
            TabVo tabVo = new TabVo();
            tabVo.tabName = tabName;
            tabList.add(tabVo);
        }
    }

    /**
     * Compares the argument with each tab's name, not its code, and returns the first match. Empty
     * input or no match gives null.
     */
    public TabVo getCurTabVo(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        for (TabVo tabVo : tabList) {
            if (code.equals(tabVo.tabName.getName())) {
                return tabVo;
            }
        }
        return null;
    }

    public static class TabVo {
        public ArrayList<ProductOfTab> productList = new ArrayList<>();
        /**
         * Paging starts at page 1 for every tab.
         */
        public int curPage = 1;
        public boolean isLastPage;
        public ProductTab tabName;
        public String recBatchId;
        public String displayId;

        /**
         * True only when the tab's code, not its name, equals "HOTEL".
         */
        public boolean isHotel() {
            return tabName != null && "HOTEL".equals(tabName.getCode());
        }

        public boolean tabHasDatas(){
            return !CollectionUtils.isEmpty(productList);
        }


    }


}
