package com.alsaria.route.order.business;

import java.util.Map;

/**
 * An order item that counts its travellers, by "adult" and "child".
 */
public interface PeopleCountModule {
    Map<String, Integer> getTravellerCounts();
}
