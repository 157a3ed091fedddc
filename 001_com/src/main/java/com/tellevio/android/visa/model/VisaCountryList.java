/*
 * Plain holder for a list of visa countries; getList returns null until setList is called.
 */
package com.tellevio.android.visa.model;

import java.util.List;

/**
 * 已废弃
 */
@Deprecated
public class VisaCountryList {
	private List<VisaCountryModel> list = null;

	public List<VisaCountryModel> getList() {
		return list;
	}

	public void setList(List<VisaCountryModel> list) {
		this.list = list;
	}

}
