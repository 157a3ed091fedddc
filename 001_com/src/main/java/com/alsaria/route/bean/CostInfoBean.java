/*
 * A cost information row whose type takes one of the TITLE, EXTRA or INFO constants, with title
 * and info text beside it.
 */
package com.alsaria.route.bean;

public class CostInfoBean {

    public static final int TITLE = 1, EXTRA = 2, INFO = 3;
    public String title, info;
    public int type;

    public CostInfoBean(int type, String title, String info) {
        this.type = type;
        this.title = title;
        this.info = info;
    }
}
