/*
 * Callbacks a voucher-list screen implements on top of LoadingToastView: receiving list or detail
 * items and switching loading and error states.
 */
package com.alsaria.mine.qrcode.ui.view;

import com.alsaria.mine.base.view.iview.LoadingToastView;
import com.alsaria.mine.qrcode.bean.QRCodeItemModel;

import java.util.List;

public interface QRCodeListView extends LoadingToastView{
    void showItems(List<QRCodeItemModel> list);

    void showDetails(List<QRCodeItemModel> list);
    void showLoading();
    void hideLoading();
    void showError();
}
