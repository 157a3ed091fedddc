/*
 * Groups a product's ticket goods into named categories, each a TicketTypeVo or a list of them,
 * plus the goods count and the showTicketGoodsDisplayOnTop flag, all as public fields.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

public class ClientSuppGoodsVoResponse implements Serializable {
	
	public TicketTypeVo groupPurchaseGoodsList; // 团购票
	public TicketTypeVo recommendTicketGoodsList; // 推荐票
	public TicketTypeVo combTicketGoodsList;//套票
	public int suppGoodsNumOfProductBranch; //产品下商品数目
	public List<TicketTypeVo> categoryTicket;
	public TicketTypeVo recomendTicketGoodsList; //推荐商品
	public TicketTypeVo showTicketGoodsList; //显示商品
	public List<TicketTypeVo> ticketGoodsBranchNameVOList;
	public List<TicketTypeVo> simpleTicketGoodsList;
	public TicketTypeVo otherTicketGoodsList;
	public boolean showTicketGoodsDisplayOnTop;
}
