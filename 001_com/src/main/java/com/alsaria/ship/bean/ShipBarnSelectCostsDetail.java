/*
 * Cost breakdown for a selected cabin spec, made of four DetailItems for two adult slots, a child
 * and the room gap, each holding a price string and a count string. Identity rests on spec alone,
 * so two details with the same spec are equal and collide in sets and maps whatever their items
 * hold.
 */
package com.alsaria.ship.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 邮轮的费用明细里面再加
 */
public class ShipBarnSelectCostsDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    public String spec;//-非必需
    public DetailItem fstAdultDetail; //第一成人项的价格和费用--必需
    public DetailItem secAdultDetail; //第二成人项的价格和费用--必需
    public DetailItem childDetail; //儿童项的价格和费用--必需
    public DetailItem gapDetail; //补房差项的价格和费用--必需

    /**
     * 数据是否为空
     *
     * @return
     */
    public boolean isEmpty() {
        // Empty only when all four counts are exactly "0"; a count such as "00" or null counts as
        // not empty, and a null item throws NullPointerException.
        if ("0".equals(fstAdultDetail.num) && "0".equals(secAdultDetail.num) && "0".equals(childDetail.num) && "0".equals(gapDetail.num))
            return true;
        return false;
    }


    /**
     * 一些基本项
     */
    public static class DetailItem implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Stores both values as given; null arguments replace the field defaults.
         */
        public DetailItem(String price, String num) {
            this.price = price;
            this.num = num;
        }

        public String price = ""; //传后端的是分，给前端展示的时候，需要转化为元
        public String num = "" ; //房间数量
    }


    @Override
    public int hashCode() {
        // A null spec hashes to 0, which keeps this consistent with equals, where TextUtils.equals
        // treats two null specs as equal.
        if (spec == null)
            return 0;
        return spec.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ShipBarnSelectCostsDetail) {
            ShipBarnSelectCostsDetail secondTraget = (ShipBarnSelectCostsDetail) obj;
            return TextUtils.equals(secondTraget.spec, spec);
        }
        return false;
    }
}
