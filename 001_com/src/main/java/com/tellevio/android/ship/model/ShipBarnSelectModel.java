/*
 * Carries the cart selection used when moving on to order entry. getData returns a
 * ShipBarnSelectData holding one date as specDate, specDateStr and weekDay, plus a resultList of
 * ShipBarnCabinInfoItem groups. Each group pairs a name with the RopShipProductResponse.CabinInfo
 * list for that cabin type. Fields are private behind plain accessors with no checks, so setters
 * store whatever they are given, null included. Getters hand back the stored list reference, not a
 * copy. Inner classes are non-static, so each instance is tied to an enclosing instance.
 */
package com.tellevio.android.ship.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Description：邮轮购物车-- 选择购物车 跳转下单的时候的数据实体
 */
public class ShipBarnSelectModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = -2682368179675355552L;
    /**
     * Starts null; nothing in this class gives it a default.
     */
    private ShipBarnSelectData data;

    public ShipBarnSelectData getData() {
        return data;
    }

    public void setData(ShipBarnSelectData data) {
        this.data = data;
    }

    /**
     * Description： 舱类item对应的cabininfo
     */
    public class ShipBarnCabinInfoItem implements Serializable {

        private static final long serialVersionUID = 7097657459521491164L;
        /**
         * Reuses the detail response's CabinInfo, so a field added there shows up here too.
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

    /**
     * Description：邮轮购物车-- 选择购物车 跳转下单的时候的数据实体-- 选择的时候的数据结构
     */
    public class ShipBarnSelectData implements Serializable {
        private static final long serialVersionUID = -7662243147837619726L;
        /**
         * specDate and specDateStr are independent strings; setting one leaves the other
         * unchanged.
         */
        private String specDate;
        private String specDateStr;
        private String weekDay;
        private List<ShipBarnCabinInfoItem> resultList;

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
    }
}
