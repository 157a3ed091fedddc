/*
 * Callback that receives the room number tapped in the choice list.
 */
package com.alsaria.route.order.group.chooseres.base.dialog.hotel;

public interface OnRoomNumSelectListener {
    void onRoomNumSelected(int number);
}
