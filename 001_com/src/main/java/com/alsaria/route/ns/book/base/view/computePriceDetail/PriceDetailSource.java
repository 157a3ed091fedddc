/*
 * Produces the rows that setPriceDetail hands to the detail adapter.
 */
package com.alsaria.route.ns.book.base.view.computePriceDetail;

import java.util.List;

public interface PriceDetailSource {
    List<PriceDetailItem> getItems();
}
