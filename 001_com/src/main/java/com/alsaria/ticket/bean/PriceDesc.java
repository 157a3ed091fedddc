/*
 * Serializable holder pairing a sub-tag name with its description text.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;

public class PriceDesc implements Serializable{


    public String subTagName;

    public String desc;

}
