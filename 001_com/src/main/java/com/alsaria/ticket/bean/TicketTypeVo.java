/*
 * Ticket type record extending the comb product record with branch, item and price fields, nested
 * sub-lists, and getKey for a per-goods request key.
 */
package com.alsaria.ticket.bean;

import android.text.TextUtils;

import com.alsaria.ticket.http.TicketUrlEnum;

import java.io.Serializable;
import java.util.List;

/**
 * 门票选择类型VO
 *
 */
public class TicketTypeVo extends ClientTicketCombProductVo implements Serializable {
	public String branchName;
	public String branchCode;
	public String branchType;

	public String itemName;
	public String itemCode;
	/**
	 * Resolved by TicketNameType.getTicketNameType, which needs the exact constant name.
	 */
	public String itemEnName;
	public List<TicketTypeVo> itemDatas;
	public int priority;

	public String minSellPrice;
	public boolean isExpand;
	public boolean isSpecTicketGoods;
	/** Set on goods and orders of the health-tour card (kang lv): they show no booking notice. */
	public boolean cardKangLvFlag;

	public boolean comb;
	public boolean firstBuyFlg;             //首次购买标签
	public String itemDate = "";

	public List<ClientTicketProductBranchVO> productBranchList = null;
	public List<TicketTypeVo> ticketCombGoodsVoList = null;

	//普通订单创建 唯一值
	public String getKey() {
		// A non-empty packageType marks a combination. The key starts with the
		// verify-qualification method URL. A plain goods item "123" gives
		// "method=<url>,goodsId=123", and a combination adds productId or combProductId depending
		// on isSupplier. Null ids print as "null".
		boolean isCombination = !TextUtils.isEmpty(packageType);
		StringBuilder params = new StringBuilder(String.format("method=%s,", TicketUrlEnum.TICKET_VERIFY_QUALIFICATION.getUrl()));
		if(isCombination){
			if (this.isSupplier()) {
				params.append(String.format("productId=%s,goodsId=%s", getProductId(), getSuppGoodsId()));
			} else {
				params.append(String.format("combProductId=%s,goodsId=%s", getProductId(), getSuppGoodsId()));
			}
		}else{
			params.append(String.format("goodsId=%s", getSuppGoodsId()));
		}
		return params.toString();
    }
}
