/*
 * Base type for the adapter's rows; selection starts out false.
 */
package com.alsaria.route.order.flight.free;

public abstract class FreeFlightItem {

    private boolean selected = false;

}
