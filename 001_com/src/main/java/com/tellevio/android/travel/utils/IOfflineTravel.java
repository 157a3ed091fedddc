/*
 * Abstract MessageHandlerTask subtype that OfflineTravelTasker.Tasker builds on.
 */
package com.tellevio.android.travel.utils;

import com.alsaria.base.handler.MessageHandlerTask;

public abstract class IOfflineTravel extends MessageHandlerTask {
    
}
