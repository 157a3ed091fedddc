/*
 * Holds one page of cruise search results: the shipList entries, the filter conditionsList, and
 * lastPage, which reads false when absent.
 */
package com.tellevio.android.ship.model;

import com.tellevio.android.ticket.model.conditions.RopGroupbuyQueryConditions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：邮轮搜索列表数据
 */
public class RopShipSearchResponse implements Serializable {
    private static final long serialVersionUID = -8572283225172607738L;

    public boolean lastPage;
    public List<ShipList> shipList;//搜索返回的基本信息
    public ArrayList<RopGroupbuyQueryConditions> conditionsList;
}
