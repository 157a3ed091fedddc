/*
 * Response wrapper whose data holds one order as a RopBaseOrderResponse; getData returns null
 * until setData runs.
 */
package com.tellevio.android.hotel.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.storage.model.RopBaseOrderResponse;

import java.io.Serializable;

public class HotelOrderDetailV52Response extends BaseModel implements Serializable {
	/**
	 * Fixed at 1 so serialized instances stay readable after compatible edits.
	 */
	private static final long serialVersionUID = 1L;
	private RopBaseOrderResponse data;

    public RopBaseOrderResponse getData() {
        return data;
    }

    public void setData(RopBaseOrderResponse data) {
        this.data = data;
    }
}
