/*
 * Serializable response carrying a single orderInfo string.
 */
package com.alsaria.route.ns.bean;

import java.io.Serializable;

public class RopProductOrderInfoResponse implements Serializable {
    public String orderInfo;
}
