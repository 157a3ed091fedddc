/*
 * Response model for the cabin selection screen. data holds a date, its display text and weekday,
 * and a list of cabin categories, each a name with a list of RopShipProductResponse.CabinInfo.
 * resolveTabs turns the categories into tab titles in list order, so tab i matches
 * resultList.get(i). The nested data classes are inner, so each instance needs an enclosing
 * ShipBarnSelectModel.
 */
package com.alsaria.ship.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 选择舱室的网络返回数据
 **/
public class ShipBarnSelectModel extends BaseModel implements Serializable {

    private static final long serialVersionUID = -2682368179675355552L;

    /**
     * Private with a getter and setter; getData returns null until it is set.
     */
    private ShipBarnSelectData data;

    public ShipBarnSelectData getData() {
        return data;
    }

    public void setData(ShipBarnSelectData data) {
        this.data = data;
    }


    /**
     * Inner class: creating it in code needs an existing ShipBarnSelectModel.
     */
    public class ShipBarnSelectData implements Serializable {
        private static final long serialVersionUID = -7662243147837619726L;
        private String specDate;
        private String specDateStr;
        private String weekDay;
        private List<ShipBarnCabinInfoItem> resultList; //舱室信息列表

        public String getSpecDate() {
            return specDate;
        }

        public void setSpecDate(String specDate) {
            this.specDate = specDate;
        }

        public String getSpecDateStr() {
            return specDateStr;
        }

        public void setSpecDateStr(String specDateStr) {
            this.specDateStr = specDateStr;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        public List<ShipBarnCabinInfoItem> getResultList() {
            return resultList;
        }

        public void setResultList(List<ShipBarnCabinInfoItem> resultList) {
            this.resultList = resultList;
        }

        /** The cabin categories' names, one tab each (none without a list). */
        public List<String> resolveTabs() {
            // Builds a new list on each call. A null resultList gives an empty list rather than
            // null, a null name is added as a null entry so positions stay aligned, and a null
            // item throws NullPointerException.
            List<String> tabs = new ArrayList<>();
            if (resultList != null) {
                for (ShipBarnCabinInfoItem item : resultList) {
                    tabs.add(item.getName());
                }
            }
            return tabs;
        }
    }

    /**
     * 邮轮的舱室item
     */
    public class ShipBarnCabinInfoItem implements Serializable {

        private static final long serialVersionUID = 7097657459521491164L;
        /**
         * Cabins in this category share the type of ShipDetail.cabinInfo, so a field change there
         * applies here as well.
         */
        private List<RopShipProductResponse.CabinInfo> cabinTypeData;
        private String name;

        public List<RopShipProductResponse.CabinInfo> getCabinTypeData() {
            return cabinTypeData;
        }

        public void setCabinTypeData(List<RopShipProductResponse.CabinInfo> cabinTypeData) {
            this.cabinTypeData = cabinTypeData;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
