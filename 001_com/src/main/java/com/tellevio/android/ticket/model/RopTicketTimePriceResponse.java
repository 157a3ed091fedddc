/*
 * Models a time-and-price lookup result: a BaseModel holding a list of per-date price entries,
 * plus an enum of the display states an entry may report. Each entry keeps product id, price,
 * dates, stock and display state as strings, with one boolean flag. Nothing is parsed or checked
 * here, so callers must convert price and stock before doing arithmetic and must match displayType
 * against the enum themselves.
 */
package com.tellevio.android.ticket.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 获取时间价格model
 */
public class RopTicketTimePriceResponse extends BaseModel implements Serializable {
    /**
     * Null until set. The list is stored and returned as given.
     */
    private List<ClientTimePriceVo> data;

    public List<ClientTimePriceVo> getData() {
        return data;
    }

    public void setData(List<ClientTimePriceVo> data) {
        this.data = data;
    }

    public class ClientTimePriceVo implements Serializable{
        /**
         * 产品id
         */
        private String productId;
        /**
         * 售卖价格
         */
        private String sellPrice;
        /**
         * specDate is stored and returned unchanged, and its format is not checked here.
         */
        private String specDate;

        /**
         * 有效期-起始日期
         */
        private String startDate;

        /**
         * 有效期-结束日期
         */
        private String endDate;
        /**
         * 是否不区间的时间
         */
        private boolean isAperiodic;
        /**
         * 不区间的时间
         */
        private String aperiodicDesc;
        /**
         * 可用库存
         */
        private String stock;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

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

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        /**
         * The field isAperiodic is exposed through isAperiodic() and setAperiodic(), so bean tools
         * that derive property names from accessors see the property as aperiodic.
         */
        public boolean isAperiodic() {
            return isAperiodic;
        }

        public void setAperiodic(boolean isAperiodic) {
            this.isAperiodic = isAperiodic;
        }

        public String getAperiodicDesc() {
            return aperiodicDesc;
        }

        public void setAperiodicDesc(String aperiodicDesc) {
            this.aperiodicDesc = aperiodicDesc;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        /**
         * 展示类型
         * 包括：
         * 空白显示：DISPLAY_BLANK
         * 正常显示：DISPLAY_NORMAL
         * 不可订：DISPLAY_NO_ORDER
         * 售罄：DISPLAY_SOLD_OUT
         * 正在预售：PRESELL_NOW
         * 预约预售：PRESELL_AFTER
         */
        private String displayType;

        /**
         * The returned value is plain text, not a DisplayType. To get the enum, pass it to
         * DisplayType.valueOf, for example "DISPLAY_SOLD_OUT". valueOf throws
         * IllegalArgumentException for any string that is not an exact constant name, and
         * NullPointerException for null.
         */
        public String getDisplayType() {
            return displayType;
        }

        public void setDisplayType(String displayType) {
            this.displayType = displayType;
        }
    }

    /**
     * Each constant carries a Chinese label as its value. The constant name, not the label, is
     * what corresponds to the displayType string.
     */
    public enum DisplayType{
        /**
         * 空白显示
         */
        DISPLAY_BLANK("空白显示"),
        /**
         * 正常显示
         */
        DISPLAY_NORMAL("正常显示"),
        /**
         * 不可订
         */
        DISPLAY_NO_ORDER("不可订"),
        /**
         * 售罄
         */
        DISPLAY_SOLD_OUT("售罄"),
        /**
         * 正在预售
         */
        PRESELL_NOW("正在预售"),
        /**
         * 预约预售
         */
        PRESELL_AFTER("预约预售");

        private String value;

        private DisplayType(String value){
            this.value = value;
        }

        /**
         * Returns the label given to the constructor. It serves for display, not for lookup
         * through valueOf.
         */
        public String getValue() {
            return value;
        }
    }
}
