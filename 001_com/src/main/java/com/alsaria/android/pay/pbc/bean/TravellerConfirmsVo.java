/*
 * Holds one confirmation item: a code, its description and a flag.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class TravellerConfirmsVo implements Serializable {

    public String code;
    public String desc;
    public String flag; // "Y"

}
