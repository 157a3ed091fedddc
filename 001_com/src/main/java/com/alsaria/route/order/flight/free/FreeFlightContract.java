/*
 * Callbacks the flight presenter makes on its screen: filter and sort results, each leg's pick
 * summary, the final result Intent and the filter conditions. Arrival sorting drives the price
 * callbacks, and price sorting drives the time callbacks.
 */
package com.alsaria.route.order.flight.free;

import android.content.Intent;

import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;

import java.util.ArrayList;

public interface FreeFlightContract {
    interface View2 {
        void onFilterApplied();

        void onSortReset();

        void showResult(Intent data);

        void showSelection(String timeNo);

        void onGroupChanged();

        void showPriceAscending();

        void showPriceDescending();

        void showTimeDescending();

        void showTimeAscending();

        void showConditions(ArrayList<RopGroupbuyQueryConditions> conditions);
    }
}
