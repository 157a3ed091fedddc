/*
 * Mutable holder for one selected cabin while an order is filled in: names and ids, adult, child
 * and room counts, the price, the maximum occupants and a flag for showing plus and minus buttons;
 * the number fields start at 0.
 */
package com.alsaria.ship.bean;

import java.io.Serializable;

public class ShipOrderGoodsCabinModel implements Serializable {
    private static final long serialVersionUID = 7997274879938439974L;
    public String shipItemCabinName; // 选中舱的舱室名称
    public String shipItemproductId; // 产品id
    public String shipItemsuppGoodsId; // 商品子项id
    public String shipItemgoodsType; // 商品子项类型
    public int shipItemAdultNum; // 成人数
    public int shipItemChildNum; // 儿童数
    public double shipItemMoney; // 订单价格
    public boolean isShowBtn; // 需要显示加减按钮
    public int occupantNumer; // 最大入住人数
    public int shipItemRoomNum; // 房间数
}
