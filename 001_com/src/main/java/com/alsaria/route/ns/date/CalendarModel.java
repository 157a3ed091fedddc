/*
 * Loads the price calendar by having the given loading layout fetch the holiday price-calendar URL
 * with the caller's parameters and callback.
 */
package com.alsaria.route.ns.date;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.http.RouteUrls;

public class CalendarModel implements PriceCalendarContract.Model {

    @Override
    public void loadCalendar(LoadingLayout1 loading, HttpRequestParams params,
            RequestCallback callback) {
        loading.fetchData(RouteUrls.HOLIDAY_NS_PRICE_CALENDAR, params, callback);
    }
}
