/*
 * Display contract for a gift card list screen: it receives one page of cards with hasNext,
 * totalSize and an isRefresh flag, the balance text, an error message and the help link.
 */
package com.alsaria.mine.wallet.view;

import com.alsaria.mine.wallet.bean.GiftCardListModel;

import java.util.List;

public interface GiftCardListView {
    void showGiftCards(List<GiftCardListModel.GiftCardDetailResponse> giftCardDetails, boolean hasNext, int totalSize, boolean isRefresh);

    void showBalance(String money);

    void showError(String msg);

    void showHelpUrl(String helpUrl);
}
