/*
 * Describes refund rules either as one simple text (simpleRacDesc) or as a table of time-window
 * rows with text before and after it; getTestRacVo builds a fixed sample of the table form.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClientTicketRacVo  implements Serializable {
    /**
     * Column headers for the complex table; the sample uses two, matching TicketComplexRacVo's
     * timeZoneDesc and rule.
     */
    public List<String> tableTitle;
    /**
     * 退款规则，是否是简单退款规则
     */
    public boolean simpleRacFlag;
    public String simpleRacDesc;//简单退款规则
    public List<TicketComplexRacVo> complexRacList;
    public String complexRacFrontDesc;
    public String complexRacBehindDesc;
    public static class TicketComplexRacVo  implements Serializable {
        public String timeZoneDesc;
        public String rule;


        /**
         * Each row pairs a time-window description with the rule that applies in it.
         */
        public TicketComplexRacVo(String timeZoneDesc, String rule) {
            this.timeZoneDesc = timeZoneDesc;
            this.rule = rule;
        }
    }

    /**
     * Returns a new instance with three rows and simpleRacFlag false, so only the complex fields
     * are filled and simpleRacDesc stays null.
     */
    public static ClientTicketRacVo getTestRacVo() {
        ClientTicketRacVo racVo = new ClientTicketRacVo();
        racVo.tableTitle = Arrays.asList("时间区间", "规则");
        List<TicketComplexRacVo> ticketComplexRacVoList = new ArrayList<TicketComplexRacVo>();
        ticketComplexRacVoList.add(new TicketComplexRacVo("游玩日前1天00:00前申请", "不收取任何手续费"));
        ticketComplexRacVoList.add(new TicketComplexRacVo("游玩日当天18:00前申请", "需扣除每张门票30%手续费"));
        ticketComplexRacVoList.add(new TicketComplexRacVo("游玩日当天18:00后申请", "不可退款"));
        racVo.simpleRacFlag = false;
        racVo.complexRacList = ticketComplexRacVoList;
        racVo.complexRacFrontDesc = "付款后未使用/未取票，可在“我的订单”中申请退款，规则请见下表。";
        racVo.complexRacBehindDesc = "订单不支持部分退。已使用/已取票不可退款，敬请谅解。";
        return racVo;
    }
}
