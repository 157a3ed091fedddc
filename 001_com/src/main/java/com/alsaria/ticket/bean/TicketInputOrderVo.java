/*
 * Serializable setup data for the visitor-information form, extending the ticket type record with
 * invoice, remark, booker-default and agreement settings.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 填写游玩人信息提交数据
 *
 */
public class TicketInputOrderVo extends TicketTypeVo implements Serializable {
	public boolean isCombSplit;
	public InvoiceBasicInfoVo invoiceBasicInfoVo;
	public boolean isSameDest;

	/**
	 * Left uninitialized, so this list stays null until it is assigned.
	 */
	public List<InvoiceType> invoiceTypeList;
	/**
	 * 可以填写备注的长度
	 */
	public int remarkLength;
	public boolean showRemark;
	public boolean showInvoice;
    public RopTicketInputOrderResponse.DefaultBookerInfo defaultBookerInfo;


	public List<String> remarkSpecialCharacter;
	public String defaultRemarkTip;//门票备注默认文案


	public boolean hasMoreFlag;
	/**
	 * Holds TicketTypeVo entries, which can themselves carry itemDatas and ticketCombGoodsVoList
	 * lists.
	 */
	public List<TicketTypeVo> subGoodsList;

	public boolean allowApply;
	public String cmPageId;
	public String cmCategoryId;



	public boolean circusActFlag;//是否是马戏城活动
	public String xieyiName;//打钩的文字内容
	public String xieyiUrl;//具体内容webview 的地址
	public String cashBackDesc;//返钱描述


}
