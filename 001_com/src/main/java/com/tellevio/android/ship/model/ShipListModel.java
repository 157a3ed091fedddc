/*
 * Models paged cruise search with filters. data holds a ShipListData, whose shipList carries the
 * hits and whose lastPage marks whether more pages follow. Its conditionsList groups ConditionList
 * code/value pairs under a conditionsType.
 */
package com.tellevio.android.ship.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description：邮轮搜索分页数据实体
 */
public class ShipListModel implements Serializable {
    private static final long serialVersionUID = -2325278630711921778L;

    public ShipListData data;

    /**
     * Description：筛选条件邮轮--- conditionList数据实体
     */
    public class ConditionList implements Serializable {

        private static final long serialVersionUID = -610764480355046385L;
        public String code;
        public String value;
    }

    /**
     * Description：筛选条件邮轮--- 分类conditionsList数据实体
     */
    public class ConditionsList implements Serializable {

        private static final long serialVersionUID = -8495939784062800843L;
        public List<ConditionList> conditionsList;
        public String conditionsType;
    }

    /**
     * Description：邮轮搜索分页数据实体
     */
    public class ShipListData implements Serializable {

        private static final long serialVersionUID = 7430520195821344448L;
        /**
         * A primitive, so a response without lastPage reads false, which means more pages.
         */
        public boolean lastPage; //为true说明没有更多的分页
        public List<ConditionsList> conditionsList;
        public List<ShipList> shipList;
    }
}
