package com.alsaria.route.order.business;

/**
 * An order item whose count the fill order page bounds by the travellers (or flight seats) chosen
 * elsewhere.
 */
public interface PassengerCountModule {
    void setMaxQuantity(int maxQuantity);
}
