/*
 * Maps plain string keys to hotel activity classes, so code that holds only a key can find which
 * activity to start. resolveClass compares the key against fourteen fixed names in turn and
 * returns the class for the first match, or null when nothing matches. getName gives the locator's
 * group name.
 */
package com.alsaria.hotel;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.hotel.activity.HotelBackAndChangeActivity;
import com.alsaria.hotel.activity.HotelCardPayActivity;
import com.alsaria.hotel.activity.HotelChangeLiveDateActivity;
import com.alsaria.hotel.activity.HotelChooseCardActivity;
import com.alsaria.hotel.activity.HotelCitySelectActivity;
import com.alsaria.hotel.activity.HotelDetailActivity;
import com.alsaria.hotel.activity.HotelEverydayDetailActivity;
import com.alsaria.hotel.activity.HotelIndexSearchActivity;
import com.alsaria.hotel.activity.HotelFillInvoiceInfoActivity;
import com.alsaria.hotel.activity.HotelKeywordActivity;
import com.alsaria.hotel.activity.HotelKeywordSearchActivity;
import com.alsaria.hotel.activity.HotelMapDetailActivity;
import com.alsaria.hotel.activity.HotelOrderFillActivity;
import com.alsaria.hotel.activity.HotelPostAddressActivity;

public final class HotelActivityRouter implements ClassLocator {

    @Override
    public Class<?> resolveClass(String key) {
        if ("HotelBackAndChangeActivity".equals(key)) {
            return HotelBackAndChangeActivity.class;
        }
        if ("HotelCardPayActivity".equals(key)) {
            return HotelCardPayActivity.class;
        }
        if ("HotelChangeLiveDateActivity".equals(key)) {
            return HotelChangeLiveDateActivity.class;
        }
        if ("HotelChooseCardActivity".equals(key)) {
            return HotelChooseCardActivity.class;
        }
        if ("HotelCitySelectActivity".equals(key)) {
            return HotelCitySelectActivity.class;
        }
        if ("HotelDetailActivity".equals(key)) {
            return HotelDetailActivity.class;
        }
        if ("HotelEverydayDetailActivity".equals(key)) {
            return HotelEverydayDetailActivity.class;
        }
        if ("HotelFillInvoiceInfoActivity".equals(key)) {
            return HotelFillInvoiceInfoActivity.class;
        }
        if ("HotelIndexSearchActivity".equals(key)) {
            return HotelIndexSearchActivity.class;
        }
        if ("HotelKeywordActivity".equals(key)) {
            return HotelKeywordActivity.class;
        }
        if ("HotelKeywordSearchActivity".equals(key)) {
            return HotelKeywordSearchActivity.class;
        }
        if ("HotelMapDetailActivity".equals(key)) {
            return HotelMapDetailActivity.class;
        }
        if ("HotelOrderFillActivity".equals(key)) {
            return HotelOrderFillActivity.class;
        }
        if ("HotelPostAddressActivity".equals(key)) {
            return HotelPostAddressActivity.class;
        }
        // Unknown, misspelled or null keys end here, so callers must handle a null class.
        return null;
    }
    
    @Override
    public String getName() {
        // Constant group name for this locator.
        return "hotel";
    }
}
