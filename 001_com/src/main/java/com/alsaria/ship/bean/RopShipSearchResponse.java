/*
 * One search result page: filter conditions for the filter area, the ship rows, a customization
 * URL, and lastPage, which tells whether more pages follow.
 */
package com.alsaria.ship.bean;

import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;

import java.util.ArrayList;
import java.util.List;

public class RopShipSearchResponse {
    //为筛选条件区域准备的数据
    public ArrayList<RopGroupbuyQueryConditions> conditionsList;
    //数据列表
    public List<ShipList> shipList;
    //定制是否为空
    public String customizationUrl;
    //是否最后一页
    public boolean lastPage;
}
