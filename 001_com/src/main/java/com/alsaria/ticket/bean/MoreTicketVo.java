/*
 * Wraps a list of ticket types.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

public class MoreTicketVo  implements Serializable {
    public List<TicketTypeVo> items;
}
