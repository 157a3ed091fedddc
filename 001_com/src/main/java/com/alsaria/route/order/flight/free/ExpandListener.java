/*
 * Callback that receives the ExpandItem of a tapped expand row.
 */
package com.alsaria.route.order.flight.free;

public interface ExpandListener {
    void onExpandClick(ExpandItem item);
}
