/*
 * Holds payment detail for a pay flow: the amount due, the amount still waiting, the amount paid
 * by others, and the account balance. It also carries instalment plans, an embedded pay response,
 * the required traveller entries and a flag for whether travellers are needed.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.pay.pbc.bean.RopBtPayResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RopBtPayDetailBean extends BaseModel implements Serializable{
	
	public String objectName;
	public double oughtAmount;
	public String instalmentUrl;
	/**
	 * 代表 金额支付比例; 可以是 30%, 也可以是50%等
	 */
	public String tip;

	public double waitPayAmount;
	/**
	 * 账户余额
	 */
	public double acctCurBal;
	/**
	 * 代付金额
	 */
	public double otherPayAmount;

	public List<RopInstalmentInfosBean> instalmentInfos;
	public RopBtPayResponseBean btPayResponse;

	/**
	 * Declared as an ArrayList, whereas RopZbInstalmentBean types its orderRequired as a List.
	 */
	public ArrayList<ClientCheckPerson> orderRequired;
	public String pageTips;
	public boolean needTravellerFlag;
}
