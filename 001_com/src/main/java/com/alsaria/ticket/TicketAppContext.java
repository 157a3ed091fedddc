/*
 * Ticket business context holding one mutable, process-wide static session ticket parameter.
 */
package com.alsaria.ticket;

import com.alsaria.android.foundation.business.BusinessContext;

public class TicketAppContext extends BusinessContext {
    public static String sessionTicketParam;
}
