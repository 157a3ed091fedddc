/*
 * Response model whose data field is a public list of ReceiverBean entries.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class HolidaySynchronizeBean extends BaseModel {
	public List<ReceiverBean> data;
}
