/*
 * A plain request model made only of public String fields, with no methods. Every field starts
 * null and is filled by whoever builds the request.
 */
package com.alsaria.android.foundation.bean.statistic;

/**
 * Desc:公共模型
 */

public class BaseCollectorRequestBean {
    /**
     * There is no validation or defaulting, so any of these fields may still be null when the bean
     * is used.
     */
    public String ot;
    public String dt;
    public String us;
    public String uf;
    public String ui;
    public String sk;
    public String nv;
    public String nt;
    public String pc;
    public String prov;
    public String cp;
    public String edi;
    public String ml;
    public String lt;
    public String url;
    public String mt;
    public String un;
    public String ip;
    public String bc;
    public String lo;
    public String la;
    public String sti;
    public String sessionid;
    public String pname;
    public String tabName;
}
