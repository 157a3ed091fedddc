/*
 * Holds the bound circus activity id and its start and end dates as strings.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class HolidayCircusTicket implements Serializable {
    public String circusActId;//马戏活动id，有值则表示机票绑定马戏票
    public String circusActStartTime;//活动开始时间 格式是yyyy-MM-dd
    public String circusActEndTime;//活动结束时间 格式是yyyy-MM-dd
}
