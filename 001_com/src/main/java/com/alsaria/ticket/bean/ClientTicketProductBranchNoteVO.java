package com.alsaria.ticket.bean;

import java.io.Serializable;

/**
 * 门票产品类别下商品列表的note
 */
public class ClientTicketProductBranchNoteVO implements Serializable {
    /**
     * 提示
     */
    public String note;
    /**
     * 是否跳转条件
     */
    public boolean jumpFlag;

}
