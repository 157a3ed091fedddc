/*
 * Serializable holder for one insurance option: its id, description, name, price and type, how
 * many copies may be bought and whether the user has selected it.
 */
package com.alsaria.hotel.bean;

import java.io.Serializable;

public class ClientInsureDetailVO implements Serializable{

    /**
     * 保单号
     */
    public String insureId;

    /**保单描述**/
    public String insureInfo;

    /**保单名字**/
    public String insureName;

    /**可投保份数**/
    public int insureNum;

    /**保单价格**/
    public String insurePrice;

    /**保单类型**/
    public int insureType;

    /**是否选中**/
    public boolean insureUseTag;
}
