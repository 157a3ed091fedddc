package com.tellevio.android.groupon.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

/**
 * Response wrapper whose payload sits in data, which stays null until set.
 */
public class SpecailPriceModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 6052736658241629680L;

	private SpecailPriceModel$Data data;

	public SpecailPriceModel$Data getData() {
		return data;
	}

	public void setData(SpecailPriceModel$Data data) {
		this.data = data;
	}
}
