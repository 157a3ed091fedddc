/*
 * Serializable result of cancelling an order: a success flag, the reason it could not be
 * cancelled, and an amount.
 */
package com.tellevio.android.order.model;

import java.io.Serializable;

public class RopCancelOrderResponse implements  Serializable{

	private static final long serialVersionUID = -5568618804102116946L;
	private boolean successFlag;
	private String unCancelReason;
	private String amount;

}
