/*
 * Forms one node of a tree: key, value and pinYin strings plus a list of child nodes of the same
 * type, so nesting can reach any depth.
 */
package com.tellevio.android.model;

import java.util.ArrayList;

public class TicketCityItem {
    private String key;
    private String pinYin;
    /**
     * This stays null until setList runs, so a recursive walk has to check it before iterating.
     */
    private ArrayList<TicketCityItem> list;
    private String value;

    public String getKey() {
        return key;
    }

    public ArrayList<TicketCityItem> getList() {
        return list;
    }

    public String getPinYin() {
        return pinYin;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setList(ArrayList<TicketCityItem> list) {
        this.list = list;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
