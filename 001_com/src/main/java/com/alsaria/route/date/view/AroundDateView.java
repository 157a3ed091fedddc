/*
 * Declares a LinearLayout subclass with a protected constructor and a nested enum of date display
 * states, each carrying a Chinese label that getValue returns.
 */
package com.alsaria.route.date.view;

import android.widget.LinearLayout;

public class AroundDateView extends LinearLayout {

    /**
     * 日期展示类型
     */
    public static enum DisplayType {

        DISPLAY_BLANK("空白显示"), DISPLAY_NORMAL("正常显示"), DISPLAY_NO_ORDER("不可订"), DISPLAY_SOLD_OUT("售罄"),PRESELL_NOW("正在预售"),PRESELL_AFTER("预约预售");

        private String value;

        DisplayType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    protected AroundDateView() {
        super(null);
    }

}
