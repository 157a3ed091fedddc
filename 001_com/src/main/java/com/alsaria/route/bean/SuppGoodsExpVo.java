/*
 * Serializable holder for two public text fields, both null until set.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class SuppGoodsExpVo implements Serializable  {
    public  String  expInfoStr;
    public String unvalidDesc;
}
