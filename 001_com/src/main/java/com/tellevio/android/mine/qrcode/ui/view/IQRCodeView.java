/*
 * View contract for a screen that lists QR code items and their history, with loading toggles and
 * an empty state.
 */
package com.tellevio.android.mine.qrcode.ui.view;

import com.tellevio.android.mine.base.view.IBase.IBaseView;
import com.tellevio.android.mine.qrcode.bean.QRCodeItemModel;

import java.util.List;

public interface IQRCodeView extends IBaseView {

    void showQRCodeList(List<QRCodeItemModel> qrcodeList);

    void showQRCodeHistory(List<QRCodeItemModel> historyList);

    void showLoading4();

    void hideLoading3();

    void showEmptyState();
}
