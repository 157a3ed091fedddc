/*
 * Response wrapper that carries a list of RopHolidayTimePriceItem entries as its data.
 */
package com.tellevio.android.holiday.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class PackageTimePriceResponse extends BaseModel {
	public List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> data;
}
