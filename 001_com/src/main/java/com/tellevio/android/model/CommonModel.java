package com.tellevio.android.model;

/**
 * Holds the payload in two fields, data and datas. Callers may need to check both.
 */
public class CommonModel<T> extends BaseModel {
	public T data;
	public T datas;
}
