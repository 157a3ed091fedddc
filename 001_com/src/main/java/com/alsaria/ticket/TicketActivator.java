/*
 * Ticket module setup that registers TicketActivityResolver so route names can resolve to ticket
 * screens.
 */
package com.alsaria.ticket;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;

public final class TicketActivator extends ArchmageModule {

    @Override
    protected void configure(Application mApplication) {
        registerLocator(new TicketActivityResolver());
    }
}
