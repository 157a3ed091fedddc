/*
 * Callbacks that let list-loading code push pages of QR code items, an empty state and load-more
 * state into a view.
 */
package com.tellevio.android.mine.wealth.ui.view;

import com.tellevio.android.mine.base.view.IBase.IBaseView;
import com.tellevio.android.mine.wealth.bean.QRCodeItemModel;

import java.util.List;

public interface IQRCodeView extends IBaseView {
	void appendItems(List<QRCodeItemModel> items);
	void setItems(List<QRCodeItemModel> items);
	void showEmpty();
	void enableLoadMore();
	void disableLoadMore();
}
