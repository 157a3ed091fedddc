/*
 * Builds the list of wallet entries that payConfig marks as not usable, restyled with unusable
 * backgrounds, on top of the hooks of WalletPayBaseFragment. initData chooses which bonus and
 * deposit entries to add, onRetry handles the gift-card step, and each bind method runs the base
 * binding before changing only the row's look.
 */
package com.alsaria.orderpay.walletpayment.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.walletpayment.bean.WalletModel;
import com.alsaria.orderpay.walletpayment.bean.WalletPayConfig;

/**
 * 钱包支付不可用列表
 */

public class WalletUnusableFragment extends WalletPayBaseFragment {

    public WalletUnusableFragment(WalletPayConfig payConfig) {
        super(payConfig);
    }

    @Override
    protected void initData() {
        // Bonus and deposit entries are added only when their isUsable flag is false, the opposite
        // test from the usable list.
        if (!payConfig.bonus.isUsable) {
            addBonusItem();
        }

        if (!payConfig.deposit.isUsable) {
            addDepositItem();
        }

        // initData reuses onRetry for the gift-card step, so a retry repeats only that step.
        onRetry();
    }

    @Override
    protected void onRetry() {
        // rejectCards runs only when gift cards are flagged usable; otherwise this step does
        // nothing.
        if (payConfig.giftCard.isUsable) {
            rejectCards();
        }
    }

    @Override
    protected void onItemSelected(int pos) {
        // empty
    }

    @Override
    protected void bindBonusItem(CommonViewHolder viewHolder, int position, WalletModel item) {
        super.bindBonusItem(viewHolder, position, item);
        // The base binding runs first, so only the row background is swapped afterwards.
        viewHolder.getConvertView().setBackgroundResource(R.drawable.bonus_unusable_bg);
    }

    @Override
    protected void bindDepositItem(CommonViewHolder viewHolder, int position, WalletModel item) {
        super.bindDepositItem(viewHolder, position, item);
        viewHolder.getConvertView().setBackgroundResource(R.drawable.deposit_unusable_bg);
    }

    @Override
    protected void bindExtraItem(CommonViewHolder viewHolder, int position, WalletModel item) {
        if (item.giftCard == null) {
            return;
        }

        // A NONSUPPORT status gets its own background; any other status, null included, gets the
        // general unavailable one.
        if ("NONSUPPORT".equals(item.giftCard.cardStatus)) {
            viewHolder.getConvertView().setBackground(ContextCompat.getDrawable(context, R.drawable.gift_card_not_support_bg));
        } else {
            viewHolder.getConvertView().setBackground(ContextCompat.getDrawable(context, R.drawable.comm_unavailable_gift_card_bg));
        }

        // For every gift-card row, the status label becomes white text on the unavailable badge.
        TextView tvStatusTv = viewHolder.getView(R.id.tv_card_status);
        tvStatusTv.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
        tvStatusTv.setBackground(ContextCompat.getDrawable(context, R.drawable.orderpay_unavailable_gift_card_type_bg));
    }

    @Override
    public void loadWallets() {
        showEmpty("此订单暂无不可用的奖金、存款、礼品卡");
    }
}
