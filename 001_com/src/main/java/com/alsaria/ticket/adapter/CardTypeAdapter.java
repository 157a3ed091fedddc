/*
 * Abstract string-list adapter on TicketBasicAdapter whose constructor only passes the context to
 * its base.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;

public abstract class CardTypeAdapter  extends TicketBasicAdapter<String> {
    private int selectedPosition=-1;
    public CardTypeAdapter(Context context) {
        super(context);
    }
}
