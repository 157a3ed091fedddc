package com.alsaria.ticket.orderPlayersInfo;

import com.alsaria.android.foundation.bean.PersonItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The players of the booking in progress, kept between the booking screen and its players step:
 * the travellers entered per goods id, and the person picked as contact on the booking screen.
 * The booking presenter clears both when a new booking starts.
 */
public final class PlayersInfoCache {

    /** Travellers per supplier goods id, as the players step last saved them. */
    public static final Map<String, List<PersonItem>> playerListCache = new HashMap<>();

    /** The contact picked on the booking screen; the players step puts it first. */
    public static PersonItem selectedPerson;

    private PlayersInfoCache() {
    }

    public static void clear() {
        playerListCache.clear();
        selectedPerson = null;
    }
}
