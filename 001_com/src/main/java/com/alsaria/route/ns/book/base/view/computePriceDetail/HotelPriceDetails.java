/*
 * Holds an order amount and a list of hotel price details as public fields. getItems turns them
 * into display rows through PriceRowBuilder.buildPackageRows on each call.
 */
package com.alsaria.route.ns.book.base.view.computePriceDetail;

import com.alsaria.route.ns.bean.CalOrderAmount;
import com.alsaria.route.ns.bean.NsHsPriceDetails;

import java.util.ArrayList;
import java.util.List;

public class HotelPriceDetails implements PriceDetailSource {
    public CalOrderAmount orderAmount;
    public ArrayList<NsHsPriceDetails> hotelDetails;

    @Override
    public List<PriceDetailItem> getItems() {
        return PriceRowBuilder.buildPackageRows(this);
    }
}
