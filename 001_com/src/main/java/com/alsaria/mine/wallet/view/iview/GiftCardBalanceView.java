/*
 * View contract for gift card payment detail lists. It has separate methods for a first list and
 * for appended entries, plus empty, error and loading states.
 */
package com.alsaria.mine.wallet.view.iview;

import com.alsaria.mine.wallet.bean.GiftCardBalanceDetailModel;

import java.util.List;

public interface GiftCardBalanceView {
    public void showDetails(List<GiftCardBalanceDetailModel.GiftCardPayDetailResponse> list);

    public void appendDetails(List<GiftCardBalanceDetailModel.GiftCardPayDetailResponse> list);

    public void showEmpty(String str);

    public void showError(String str);

    public void showLoading();

    public void hideLoading();
}
