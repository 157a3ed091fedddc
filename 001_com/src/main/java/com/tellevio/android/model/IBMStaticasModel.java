/*
 * Plain holder of status flags and a code; every boolean starts false except homePopToSort, which
 * starts true.
 */
package com.tellevio.android.model;

import com.alsaria.base.util.ClassVerifier;

public class IBMStaticasModel {
	public boolean status;
	public String code;
	public boolean hotelBookingByH5;
	public boolean ctripswitch;
	public boolean homePopToSort=true;

	public IBMStaticasModel() {
		// intentionally empty; only references ClassVerifier
		if (ClassVerifier.PREVENT_VERIFY) {
		}
	}
}
