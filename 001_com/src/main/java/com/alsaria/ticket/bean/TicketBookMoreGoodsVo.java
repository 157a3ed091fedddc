/*
 * Serializable wrapper carrying a list of related ticket goods in its one public field.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

public class TicketBookMoreGoodsVo implements Serializable {
    public List<TicketBookGoodsVo> relateTicketGoodsVos;
}
