/*
 * Pairs an invoice type's display value with its integer code.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;

public  class InvoiceType  implements Serializable {
    public String value;
    public int code;
}
