/*
 * Implements HolidayOrderItem with no view, no parameters and no handling of activity results.
 * Both getView and getParams return null, and onActivityResult does nothing.
 */
package com.tellevio.android.holiday.business;

import android.content.Intent;
import android.view.View;

import com.tellevio.android.holiday.model.Params;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.util.Map;

public class HolidayOrderItemActionInfo implements HolidayOrderItem {

	public HolidayOrderItemActionInfo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public View getView() {
		return null;
	}
	
	@Override
	public Map<String, Params> getParams() {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}
