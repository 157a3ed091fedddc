/*
 * An instalment offer: object name, tip, amount due, pay URL, a plan list and required travellers,
 * with a flag saying whether travellers are needed.
 */
package com.alsaria.orderpay.model;

import java.util.List;

public class RopZbInstalmentBean {
	
	public String objectName;
	public String tip;
	public double oughtAmount;
	public String payUrl;
	public boolean needTravellerFlag;
	public List<RopInstalmentInfosBean> instalmentInfos;
	public List<ClientCheckPerson> orderRequired;

}
