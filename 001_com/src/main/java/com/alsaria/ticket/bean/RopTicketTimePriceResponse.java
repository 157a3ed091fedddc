/*
 * Wraps a list of per-date prices for a ticket, each with sell price, date, aperiodic description,
 * goods name and display type kept as strings. DisplayType lists six display states, each with a
 * Chinese label returned by getValue.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class RopTicketTimePriceResponse extends BaseModel implements Serializable {

    private List<ClientTimePriceVo>data;

    public List<ClientTimePriceVo> getData() {
        return data;
    }

    public void setData(List<ClientTimePriceVo> data) {
        this.data = data;
    }

    /**
     * Static nested, so list items carry no reference to the response; specDate stays a string and
     * is not parsed here.
     */
    public static class ClientTimePriceVo  implements Serializable{
        private String sellPrice;
        private String specDate;
        private String aperiodicDesc;
        private String goodsName;
        private String displayType;

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getSpecDate() {
            return specDate;
        }

        public void setSpecDate(String specDate) {
            this.specDate = specDate;
        }

        public String getAperiodicDesc() {
            return aperiodicDesc;
        }

        public String getDisplayType() {
            return displayType;
        }

        public void setDisplayType(String displayType) {
            this.displayType = displayType;
        }

        public String getGoodsName() {
            return goodsName;
        }
    }


    public enum DisplayType {
        /**
         * 正常=正常、不可预定=不可预定、售罄=售罄、预约预售=预约预售、正在预售=正在预售，
         */
        DISPLAY_BLANK("空白显示"),
        DISPLAY_NORMAL("正常显示"),
        DISPLAY_NO_ORDER("不可订"),
        DISPLAY_SOLD_OUT("售罄"),
        PRESELL_NOW("正在预售"),//可预订
        PRESELL_AFTER("预约预售");//不可预订
        /**
         * Set once by the constructor and never changed, so each constant's label is fixed, and
         * getValue returns it as is.
         */
        private String value;

        DisplayType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
