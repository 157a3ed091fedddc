/*
 * Extends BaseModel with two public fields, data and datas, both of the generic payload type T.
 */
package com.tellevio.android.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class CommonModel<T> extends BaseModel {
	public T data;
	public T datas;
}
