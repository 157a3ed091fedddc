/*
 * Callbacks a detail screen implements to show loaded data or an error message.
 */
package com.tellevio.android.mine.ious.view;

import com.alsaria.base.bean.base.RopBtPayResponseBean;

public interface IMineIousView {
	void showDetail(RopBtPayResponseBean data);
	void showError(String error);
}
