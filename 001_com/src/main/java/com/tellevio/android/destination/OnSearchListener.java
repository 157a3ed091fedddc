package com.tellevio.android.destination;

/**
 * 目的地查询
 */
@Deprecated
public interface OnSearchListener {

}
