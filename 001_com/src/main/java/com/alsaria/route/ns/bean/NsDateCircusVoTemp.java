/*
 * Serializable wrapper holding a single TicketResourceDTO reference.
 */
package com.alsaria.route.ns.bean;

import java.io.Serializable;

public class NsDateCircusVoTemp implements Serializable {

    public TicketResourceDTO mTicketResourceDTO;
}
