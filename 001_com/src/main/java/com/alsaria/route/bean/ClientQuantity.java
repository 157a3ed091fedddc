/*
 * Purchase limits for a product: an overall minimum and maximum plus separate adult and child
 * bounds, each a private int with plain accessors.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ClientQuantity implements Serializable {
    private static final long serialVersionUID = 7165881364417134091L;

    /**
     * Nothing here checks that a minimum stays at or below its maximum. An unset field reads as 0,
     * so a limit of 0 cannot be told apart from one never supplied. Callers comparing a chosen
     * count, say 3 adults against a maxAdultQuantity of 2, must do the check themselves.
     */
    private int maxQuantity; //限制最高购买数
    private int minQuantity; //限制最低购买数
    private int maxAdultQuantity; //成人限购量，最多
    private int minAdultQuantity; //成人限购量，最少

    private int maxChildQuantity; //儿童限购量，最多
    private int minChildQuantity; //儿童限购量，最少

    public int getMaxAdultQuantity() {
        return maxAdultQuantity;
    }

    public void setMaxAdultQuantity(int maxAdultQuantity) {
        this.maxAdultQuantity = maxAdultQuantity;
    }

    public int getMaxChildQuantity() {
        return maxChildQuantity;
    }

    public void setMaxChildQuantity(int maxChildQuantity) {
        this.maxChildQuantity = maxChildQuantity;
    }


    public int getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public int getMinAdultQuantity() {
        return minAdultQuantity;
    }

    public void setMinAdultQuantity(int minAdultQuantity) {
        this.minAdultQuantity = minAdultQuantity;
    }

    public int getMinChildQuantity() {
        return minChildQuantity;
    }

    public void setMinChildQuantity(int minChildQuantity) {
        this.minChildQuantity = minChildQuantity;
    }

    public int getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
    }
}
