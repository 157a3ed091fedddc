/*
 * Groups two insurance lists, a special-insurance note and an allTraveller flag, all as public
 * fields.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

public class ClientInsuranceGoodsVo implements Serializable {
	public List<TicketInsuranceVo> retirementInsurance;
	public List<TicketInsuranceVo> accidentInsurance; // 意外保险
	public String specialInsuranceDesc;//特殊保险说明
	public boolean allTraveller;
}
