/*
 * Response model for a holiday product's dated price calendar. A data block gives the total count,
 * a has-next flag, remarks, an extra string, a child-on-sale flag and a detail url, and holds a
 * list of per-date items. Each item carries departure date, prices in yuan and stock as strings,
 * plus a display type meant to equal one of the DisplayType constants.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class RopHolidayTimePriceResponse extends BaseModel {

    private RopHolidayTimePriceData data;

    public RopHolidayTimePriceData getData() {
        return data;
    }

    public void setData(RopHolidayTimePriceData data) {
        this.data = data;
    }


    /**
     * Non-static inner class. count, hasNext and list are package-private and reached through
     * their accessors, while the flags and texts after them are public fields.
     */
    public class RopHolidayTimePriceData {

        /**
         * 总数
         */
        int count;

        /**
         * 是否还有下一页
         */
        boolean hasNext;

        /**
         * Initialized to false, and extra below to an empty string, so an instance built through
         * its constructor starts with these values instead of null.
         */
        public boolean suppChildOnSaleFlag = false;


        public String extra = "";

        public String remarks;
        /**
         * 日历是否跳转lineDetailUrl
         */
        public String lineDetailUrl;

        /**
         * 列表信息
         */
        List<RopHolidayTimePriceItem> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Named isHasNext to follow the JavaBeans is-prefix for a boolean field called hasNext.
         */
        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }


        public List<RopHolidayTimePriceItem> getList() {
            return list;
        }

        public void setList(List<RopHolidayTimePriceItem> list) {
            this.list = list;
        }

    }

    /**
     * One dated calendar entry. Every price and the stock are strings, so callers must parse them
     * before doing arithmetic or comparisons.
     */
    public class RopHolidayTimePriceItem {
        private boolean childOnSaleFlag;
        /**
         * 出发日期
         */
        private String departureDate;
        /**
         * 门市价,元（获取缓存）
         */
        private String marketPriceYuan;
        /**
         * 产品ID
         */
        private String productId;
        /**
         * 成人售价,整数，其值为(返现+卖价)。单位为元
         */
        private String sellPrice;

        /**
         * 时间
         */
        private String specDate;
        /**
         * 当天限量
         */
        private String stock;
        /**
         * 儿童售价,整数，其值为(返现+卖价)。单位为元
         */
        private String childSellPrice;

        /**
         * 展示类型 实销亮显卖价划掉门市价 显示行程编号 显示文案 NORMAL : 门市价实销   SOLD_OUT : 库存不足          PRESELL_NOW : 显示文案     PRESELL_AFTER：显示行程编号
         */
        private String displayType;


        /**
         * 用户选中的实体
         */
        public boolean isChoose;
        /**
         * This field and the ones after it are public with no accessors, so they are set and read
         * directly.
         */
        public String suppGoodsId;

        public String lineRouteId;
        public String routeName;

        public String remarks;

        public boolean isChildOnSaleFlag() {
            return childOnSaleFlag;
        }

        public void setChildOnSaleFlag(boolean childOnSaleFlag) {
            this.childOnSaleFlag = childOnSaleFlag;
        }

        public String getDepartureDate() {
            return departureDate;
        }

        public void setDepartureDate(String departureDate) {
            this.departureDate = departureDate;
        }

        public String getMarketPriceYuan() {
            return marketPriceYuan;
        }

        public void setMarketPriceYuan(String marketPriceYuan) {
            this.marketPriceYuan = marketPriceYuan;
        }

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

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getChildSellPrice() {
            return childSellPrice;
        }

        public void setChildSellPrice(String childSellPrice) {
            this.childSellPrice = childSellPrice;
        }

        /**
         * Returns the raw string. Compare it with the DisplayType constants using equals, not ==,
         * because strings built at runtime are not the interned constants.
         */
        public String getDisplayType() {
            return displayType;
        }

        public void setDisplayType(String displayType) {
            this.displayType = displayType;
        }
    }

    /**
     * Holds only string constants, used as static fields without an instance. An item matches when
     * its displayType equals the exact text; for example, "DISPLAY_SOLD_OUT" matches
     * DISPLAY_SOLD_OUT.
     */
    public class DisplayType {
        /**
         * 门市价实销
         */
        public static final String DISPLAY_NORMAL = "DISPLAY_NORMAL";

        /**
         * 库存不足
         */
        public static final String DISPLAY_SOLD_OUT = "DISPLAY_SOLD_OUT";

        /**
         * 显示文案
         */
        public static final String PRESELL_NOW = "PRESELL_NOW";

        /**
         * 显示行程编号
         */
        public static final String PRESELL_AFTER = "PRESELL_AFTER";
    }
}
