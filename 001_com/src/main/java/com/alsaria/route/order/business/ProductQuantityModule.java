package com.alsaria.route.order.business;

/**
 * An order item whose product is booked in a quantity; the fill order page keeps the largest as
 * the limit of the other items.
 */
public interface ProductQuantityModule {
    int getQuantity();
}
