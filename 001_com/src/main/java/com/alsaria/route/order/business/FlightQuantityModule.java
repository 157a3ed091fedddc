package com.alsaria.route.order.business;

/**
 * An order item with flight seats; the fill order page keeps the largest count as the limit of the
 * passenger items.
 */
public interface FlightQuantityModule {
    int getQuantity();
}
