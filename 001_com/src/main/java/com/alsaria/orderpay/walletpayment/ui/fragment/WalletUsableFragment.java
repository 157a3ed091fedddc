/*
 * Builds the list of wallet entries that can pay the order and draws check marks from payConfig,
 * on top of WalletPayBaseFragment. initData adds the bonus and deposit entries whose isUsable flag
 * is set, then onRetry either validates gift cards or refreshes. Item clicks go to
 * handleItemClick, and each bind method reads payConfig's check state to choose the row's check
 * icon.
 */
package com.alsaria.orderpay.walletpayment.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.walletpayment.bean.WalletModel;
import com.alsaria.orderpay.walletpayment.bean.WalletPayConfig;

/**
 * 钱包支付可用列表
 */

public class WalletUsableFragment extends WalletPayBaseFragment {

    public WalletUsableFragment(WalletPayConfig payConfig) {
        super(payConfig);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base view setup, so the submit state reflects payConfig as soon as the
        // view exists.
        updateSubmitState();
    }

    @Override
    protected void initData() {

        if (payConfig.bonus.isUsable) {
            addBonusItem();
        }

        if (payConfig.deposit.isUsable) {
            addDepositItem();
        }

        onRetry();
    }

    @Override
    protected void onRetry() {
        // Either validateCards or refreshData runs, so one of the two follows every initData and
        // every retry.
        if (payConfig.giftCard.isUsable) {
            validateCards();
        } else {
            refreshData();
        }
    }

    /**
     * 条目点击交由基类处理
     */
    @Override
    protected void onItemSelected(int pos) {
        handleItemClick(pos);
    }

    @Override
    protected void bindBonusItem(CommonViewHolder viewHolder, int position, WalletModel item) {
        super.bindBonusItem(viewHolder, position, item);

        ImageView ivCheck = viewHolder.getView(R.id.iv_check);
        // The icon is hidden when the bonus is not usable; otherwise it shows checked or unchecked
        // according to payConfig.bonus.isCheck.
        if (payConfig.bonus.isUsable) {
            ivCheck.setVisibility(View.VISIBLE);

            if (payConfig.bonus.isCheck) {
                ivCheck.setImageResource(R.drawable.wallet_pay_check);
            } else {
                ivCheck.setImageResource(R.drawable.wallet_pay_not_check);
            }
        } else {
            ivCheck.setVisibility(View.GONE);
        }

    }

    @Override
    protected void bindDepositItem(CommonViewHolder viewHolder, int position, WalletModel item) {
        super.bindDepositItem(viewHolder, position, item);
        ImageView ivCheck = viewHolder.getView(R.id.iv_check);
        // The icon is shown only when the deposit is usable, not frozen and needs no password set;
        // for example, a frozen deposit shows no icon even when isCheck is true.
        if (payConfig.deposit.isUsable && !payConfig.deposit.isFrozen && !payConfig.deposit.isNeedSetPassword) {
            ivCheck.setVisibility(View.VISIBLE);
            if (payConfig.deposit.isCheck) {
                ivCheck.setImageResource(R.drawable.wallet_pay_check);
            } else {
                ivCheck.setImageResource(R.drawable.wallet_pay_not_check);
            }
        } else {
            ivCheck.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindExtraItem(CommonViewHolder viewHolder, int position, WalletModel item) {
        // Rows without a gift card are left exactly as the base bound them.
        if (item.giftCard == null) {
            return;
        }

        bindGiftCardDetail(viewHolder, item.giftCard);

        ImageView ivCheck = viewHolder.getView(R.id.iv_check);
        ivCheck.setVisibility(View.VISIBLE);
        // A card counts as checked when its cardNo is in checkCardNumbers; the icon itself is
        // visible on every gift-card row.
        if (payConfig.giftCard.checkCardNumbers.contains(item.giftCard.cardNo)) {
            ivCheck.setImageResource(R.drawable.comm_gift_card_check);
        } else {
            ivCheck.setImageResource(R.drawable.comm_gift_card_not_check);
        }
    }

    @Override
    public void loadWallets() {
        showEmpty("此订单暂无可用的奖金、存款、礼品卡");
    }
}
