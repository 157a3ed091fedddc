/*
 * Exposes one RopZbInstalmentBean as a public data field on a BaseModel subclass.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class RopZbInstalmentData extends BaseModel {
	
	public RopZbInstalmentBean data;

}
