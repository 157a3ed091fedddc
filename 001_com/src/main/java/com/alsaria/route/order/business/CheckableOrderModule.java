package com.alsaria.route.order.business;

/**
 * An order item that checks its own input before the order is submitted.
 */
public interface CheckableOrderModule {
    boolean validate();
}
