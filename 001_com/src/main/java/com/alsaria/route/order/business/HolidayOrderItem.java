/*
 * Defines one section of the holiday order form. A section builds its view and exposes price maps
 * keyed by string. It reacts to adult and child count changes and to activity results. It also
 * adds, removes, selects and refreshes price info for the section.
 */
package com.alsaria.route.order.business;

import android.content.Intent;
import android.view.View;

import com.alsaria.route.bean.RopTicketCountPriceResponse;

import java.util.List;
import java.util.Map;

public interface HolidayOrderItem {

	public View createView();

	public Map<String, String> getPriceMap(boolean isCalcByOdd);
	
	public Map<String, List<String>> getPriceListMap(boolean iCalcById, boolean iCalcByValid);

	public void onCountChanged(int adultCount, int childCount);

	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data);

	public void addPriceInfo(
			RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo);

	public void updatePriceText(String price, String suppId);

	public boolean isPriceSelected();

	public void removePriceInfo(RopTicketCountPriceResponse.ClientPriceInfoVo bak);

	void refreshPrice();

}
