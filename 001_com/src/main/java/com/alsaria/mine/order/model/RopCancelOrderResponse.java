/*
 * Holds a success flag, amount text and a reason as private fields; the fixed serialVersionUID
 * keeps serialized forms compatible across changes to the class.
 */
package com.alsaria.mine.order.model;

import java.io.Serializable;

public class RopCancelOrderResponse implements Serializable {
    private static final long serialVersionUID = -5568618804102116946L;
    private boolean successFlag;
    private String amount;
    private String unCancelReason;
}
