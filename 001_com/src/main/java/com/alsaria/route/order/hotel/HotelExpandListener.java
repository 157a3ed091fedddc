/*
 * Callback that receives the toggle item tapped in the hotel list.
 */
package com.alsaria.route.order.hotel;

public interface HotelExpandListener {
    void onClick(Object Item);
}
