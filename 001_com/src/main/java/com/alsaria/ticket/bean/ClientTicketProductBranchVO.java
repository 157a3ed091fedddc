package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 门票产品类别下商品列表
 */
public class ClientTicketProductBranchVO implements Serializable {

    // 选中
    public boolean isChecked;

    // 头部提示
    public List<ClientTicketProductBranchNoteVO> productBranchNoteVOList = null;

    //名称
    public String productBranchName;

    // 商品集合
    public List<ClientTicketGoodsSpecVO> ticketGoodsSpecList = null;
}
