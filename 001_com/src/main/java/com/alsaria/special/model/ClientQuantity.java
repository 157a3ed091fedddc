/*
 * Holds the minimum and maximum limits for total, adult and child counts as public ints, each of
 * which reads 0 when not filled.
 */
package com.alsaria.special.model;

import java.io.Serializable;

public class ClientQuantity implements Serializable {
    private static final long serialVersionUID = 6785826612935494131L;
    public int maxQuantity;

    public int minQuantity;

    public int maxAdultQuantity;

    public int minAdultQuantity;

    public int maxChildQuantity;

    public int minChildQuantity;
}
