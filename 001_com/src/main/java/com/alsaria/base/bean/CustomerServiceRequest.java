/*
 * A collector request with four extra short-named string fields; the constructor fills the device
 * and location data the same way as the parent's Context constructor.
 */
package com.alsaria.base.bean;

import android.content.Context;

import java.util.List;

public class CustomerServiceRequest extends CollectorRequest {
	public String qn;
	public String lt;
	public String ei;
	public String pc;

	public CustomerServiceRequest(Context context, List<CollectorItem> items) {
		super(context, items);
	}

}
