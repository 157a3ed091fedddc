/*
 * Serializable description of one ticket item group: its name, English name, code, combined flag,
 * lowest sell price as a string, and a generic list of entries of type T.
 */
package com.tellevio.android.ticket.model.goods;

import java.io.Serializable;
import java.util.List;

/**
 * @describe：门票电子票种交付
 */
public class ClientTicketGoodsItemVo<T> implements Serializable{
    /**
     * The explicit value keeps earlier serialized forms readable across recompiles, as long as it
     * stays unchanged.
     */
    private static final long serialVersionUID = -2218712191337876721L;

    private List<T> itemDatas;

    private String itemName;

    /**
     * TicketNameType looks up its constant by this exact, case-sensitive name.
     */
    private String itemEnName;

    private String itemCode;

    private boolean comb;

    /**
     * The price is kept as text, so parse it before comparing or summing.
     */
    private String minSellPrice;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getMinSellPrice() {
        return minSellPrice;
    }

    public void setMinSellPrice(String minSellPrice) {
        this.minSellPrice = minSellPrice;
    }

    public List<T> getItemDatas() {
        return itemDatas;
    }

    public void setItemDatas(List<T> itemDatas) {
        this.itemDatas = itemDatas;
    }

    public boolean getComb() {
        return comb;
    }

    public void setComb(boolean comb) {
        this.comb = comb;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemEnName() {
        return itemEnName;
    }

    public void setItemEnName(String itemEnName) {
        this.itemEnName = itemEnName;
    }
}
