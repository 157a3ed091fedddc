/*
 * Callbacks that a loader uses to put a company screen into its loading, empty, content or error
 * state and to show the description.
 */
package com.alsaria.ship.company.ui;

import com.alsaria.ship.company.bean.ShipCompanyItem;

import java.util.List;

public interface ShipCompanyView {
    void showLoading();
    void showEmpty(String msg);
    void showItems(List<ShipCompanyItem> items);
    void showError(Throwable error);
    void showDescription(String desc);
}
