/*
 * Maps simple activity names to the search module's activity classes so a route target given by
 * name can be resolved to a class. The locator reports its own name as "search".
 */
package com.alsaria.search;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.search.activity.HolidayAbroadSearchActivity;
import com.alsaria.search.activity.ShipSearchActivity;
import com.alsaria.search.activity.TicketSearchActivity;
import com.tellevio.android.search.V7IndexSearchActivity;
import com.alsaria.search.activity.VisaSearchActivity;
import com.alsaria.search.activity.holiday.HolidayAbroadListActivity;
import com.alsaria.search.activity.holiday.HolidaySearchActivity;
import com.alsaria.search.activity.holiday.HolidaySearchProductListActivity;

public final class SearchActivityResolver implements ClassLocator {

    @Override
    public Class<?> resolveClass(String className) {
            if ("HolidayAbroadSearchActivity".equals(className)) {
            return HolidayAbroadSearchActivity.class;
        }

            if ("ShipSearchActivity".equals(className)) {
            return ShipSearchActivity.class;
        }

            if ("TicketSearchActivity".equals(className)) {
            return TicketSearchActivity.class;
        }

            if ("V7IndexSearchActivity".equals(className)) {
            return V7IndexSearchActivity.class;
        }

            if ("VisaSearchActivity".equals(className)) {
            return VisaSearchActivity.class;
        }

            if ("HolidayAbroadListActivity".equals(className)) {
            return HolidayAbroadListActivity.class;
        }

            if ("HolidaySearchActivity".equals(className)) {
            return HolidaySearchActivity.class;
        }

            if ("HolidaySearchProductListActivity".equals(className)) {
            return HolidaySearchProductListActivity.class;
        }

        return null;
    }

    @Override
    public String getName() {
        return "search";
    }

}
