/*
 * Serializable holder for a response message, a has-card flag, a count kept as text, and a list of
 * RopLianLianAgreeCard entries.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;
import java.util.List;

public class RopLianLianPay implements Serializable {
	public String retMsg;
	public boolean retHasCard;
	public String retCount;
	public List<RopLianLianAgreeCard> agreeCards;

}
