/*
 * Callback for a picked seat row; the presenter registers itself with its adapter as this
 * listener.
 */
package com.alsaria.route.order.flight.free;

public interface SeatClickListener {
    void onSeatSelected(SeatItem seatItem);
}
