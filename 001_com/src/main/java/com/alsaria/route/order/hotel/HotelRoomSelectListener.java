/*
 * Callback that receives the room item tapped in the hotel list.
 */
package com.alsaria.route.order.hotel;

public interface HotelRoomSelectListener {
    void onRoomSelected(Object item);
}
