/*
 * Adds no fields or methods of its own; it is the combined-product bean under a separate
 * serializable type.
 */
package com.tellevio.android.ticket.model.product;

import java.io.Serializable;

public class ClientTicketCombProductDetailVo extends ClientTicketCombProductVo implements Serializable{
    private static final long serialVersionUID = -6456561101583942105L;
}
