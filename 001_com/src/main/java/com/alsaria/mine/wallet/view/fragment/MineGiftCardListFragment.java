/*
 * Lists the user's valid gift cards for viewing only. It asks the base list for status "valid" and
 * sends null as query type, subcompany code and order id. Rows get the shared status styling and
 * no tap handling.
 */
package com.alsaria.mine.wallet.view.fragment;

import android.widget.RelativeLayout;

import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.ui.viewholder.ViewHolderForRecyclerView;
import com.alsaria.mine.wallet.bean.GiftCardListModel;

/**
 * @description 我的 - 我的钱包 - 我的礼品卡列表fragment
 */
public class MineGiftCardListFragment extends BaseGiftCardListFragment {

    @Override
    protected String getQueryType() {
        return null;
    }

    @Override
    protected String getSubcompanyCode() {
        return null;
    }

    @Override
    protected String getOrderId() {
        return null;
    }

    @Override
    protected void bindCardDetail(ViewHolderForRecyclerView holder, GiftCardListModel.GiftCardDetailResponse item) {
        styleCardStatus(holder, item);
    }

    @Override
    protected void bindCardAction(ViewHolderForRecyclerView holder, GiftCardListModel.GiftCardDetailResponse item) {
        // Both tap areas get a null listener, so tapping a card header or amount area in this list
        // does nothing.
        RelativeLayout rlTop = (RelativeLayout) holder.findView(R.id.tv_card_toprl);
        RelativeLayout relBottom = (RelativeLayout) holder.findView(R.id.money_choice_layout);
        rlTop.setOnClickListener(null);
        relBottom.setOnClickListener(null);
    }
    @Override
    protected String getCardStatus() {
        return "valid";
    }
}
