/*
 * Order-form section contract: supplies a view, handles activity results, and returns submission
 * parameters keyed by name.
 */
package com.tellevio.android.holiday.business.base;

import android.content.Intent;
import android.view.View;

import com.tellevio.android.holiday.model.Params;

import java.util.Map;

/**
 * 订单提交里面的item：行程、交通、机票、门票等
 */
public interface HolidayOrderItem {
	View getView2();
	void onActivityResult(int requestCode, int resultCode, Intent data);
	Map<String, Params> getParamsMap();
}
