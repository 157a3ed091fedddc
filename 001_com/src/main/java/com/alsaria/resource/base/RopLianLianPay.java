/*
 * Serializable result holding a count and a message as text, a has-card flag, and a list of
 * RopLianLianAgreeCard entries.
 */
package com.alsaria.resource.base;

import java.io.Serializable;
import java.util.List;

public class RopLianLianPay implements Serializable {

    public String retCount;//":"2",
    public String retMsg;//":"绑卡类交易",
    public boolean retHasCard;

    public List<RopLianLianAgreeCard> agreeCards;


    public RopLianLianPay(){}

}
