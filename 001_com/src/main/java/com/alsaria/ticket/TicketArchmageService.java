/*
 * Answers the "url" command with the TicketUrlEnum constant named by the first argument. Any other
 * command returns null.
 */
package com.alsaria.ticket;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.archmage.ArchmageService;
import com.alsaria.ticket.http.TicketUrlEnum;

public class TicketArchmageService extends ArchmageService {

    @Override
    public Object invoke(@NonNull String s, @Nullable Object... objects) {
        if ("url".equals(s)) {
            // valueOf throws for a name that is not a constant, and the cast fails if the argument
            // is not a String.
            return TicketUrlEnum.valueOf((String) objects[0]);
        }
        return null;
    }
}
