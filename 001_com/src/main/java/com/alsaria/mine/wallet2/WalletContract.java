/*
 * Defines the callbacks through which the wallet data loader hands results to the screen. There is
 * one callback per account type for showing balances, plus navigation hooks for the pay password
 * and recharge, bank wallet details and closing the loading dialog. Wallet2Fragment implements
 * WalletView.
 */
package com.alsaria.mine.wallet2;

import com.alsaria.mine.base.bean.BaiTiaoInfoModel;
import com.alsaria.mine.wallet.bean.BonusAccountModel;
import com.alsaria.mine.wallet.bean.BonusDepositModel;
import com.alsaria.mine.wallet.bean.GiftCardAccountModel;
import com.alsaria.mine.wallet.bean.QuanyiBean;
import com.alsaria.mine.wallet.bean.SilverShellBean;

public interface WalletContract {

    interface WalletView {
        /**
         * 跳转设置或修改支付密码
         */
        void goToPayPassword(String content, boolean isSet);

        /**
         * 设置支付提示状态
         */
        void setPayHidden(boolean visble);

        /**
         * 跳转到充值页面
         */
        void goToRecharge();

        /**
         * 设置众邦钱包信息
         */
        void setZbankInfo(int zbankStatus, String zbankUrl, String usercode_url);

        /**
         * In Wallet2Fragment this callback also closes the loading dialog and unblocks recharge.
         */
        void showBonusDeposit(BonusDepositModel bean);

        void showBonusAccount(BonusAccountModel bean);

        void showGiftCardInfo(GiftCardAccountModel.GiftCardMoneyInfoResponse bean);

        /**
         * Lets the loader close the loading dialog when a request ends without a deposit result.
         */
        void dismissDialog();

        void showRights(QuanyiBean bean);

        void showSilverShell(SilverShellBean bean);

        void showBaitiaoInfo(BaiTiaoInfoModel bean);

    }

}
