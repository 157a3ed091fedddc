/*
 * Response model carrying a list of per-date price entries on top of whatever BaseModel holds.
 * Each entry exposes price, date, date description, display type and goods name as read-only
 * strings, and DisplayType lists the possible display states with their labels.
 */
package com.alsaria.resource.ticket;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 日期价格信息列表
 *
 */
public class RopTicketTimePriceResponse extends BaseModel
        implements Serializable {
    //返回数据
    private List<ClientTimePriceVo> data;

    public List<ClientTimePriceVo> getData() {
        return data;
    }

    public void setData(List<ClientTimePriceVo> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing response; with
     * getters only, its fields stay null unless written without a setter.
     */
    public class ClientTimePriceVo implements Serializable {
        private String sellPrice;//销售价
        private String specDate;//日期
        private String aperiodicDesc;//日期描述
        private String displayType;//显示类型
        private String goodsName;//产品名

        public String getSellPrice() {
            return sellPrice;
        }

        public String getSpecDate() {
            return specDate;
        }

        public String getAperiodicDesc() {
            return aperiodicDesc;
        }

        public String getDisplayType() {
            return displayType;
        }

        public String getGoodsName() {
            return goodsName;
        }
    }

    public enum DisplayType {
        DISPLAY_BLANK("空白显示"),
        DISPLAY_NORMAL("正常显示"),
        DISPLAY_NO_ORDER("不可订"),
        DISPLAY_SOLD_OUT("售罄"),
        PRESELL_NOW("正在预售"),
        PRESELL_AFTER("预约预售");

        private String value;
        DisplayType(String s) {
            this.value = s;
        }

        public String getValue() {
            return value;
        }
    }
}
