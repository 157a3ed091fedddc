/*
 * Holds the cruise order form values as public Strings. shipTotalNum should equal adults plus
 * children, so "2" and "1" give "3", but nothing here computes or checks it.
 */
package com.tellevio.android.ship.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

/**
 * Description: 提交邮轮订单数据保存类
 */
public class ShipOrderFillCabinModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = -1573422644301071790L;

    public String shipProductId;
    public String shipProductName;
    public String shipCabinName;
    public String shipGoDates;
    public String shipAdultNum;
    public String shipChildNum;
    public String shipTotalNum; //总人数 小孩人数加成人人数
    public String shipRoomNum;
    public String shipTotalMoney;
}
