/*
 * Fetches the separate data sections of the wallet page (bank link, Z-coin deposit and balance,
 * BaiTiao credit info, gift cards, pay-password status, rights and silver shell) and pushes each
 * result to the WalletView given to the constructor. Each public method sends one
 * ApiProvider.requestUrl call and returns at once. The result arrives later in an anonymous
 * ApiCallback, which parses the JSON with JsonUtils and calls the matching view method. None of
 * the methods depends on another having run, and the view and activity are the only shared state.
 * Failure handling differs by method: some dismiss a dialog, some report a default state, some do
 * nothing.
 */
package com.alsaria.mine.wallet2;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.bean.BaiTiaoInfoModel;
import com.alsaria.mine.wallet.bean.BonusAccountModel;
import com.alsaria.mine.wallet.bean.BonusDepositModel;
import com.alsaria.mine.wallet.bean.DecidePasswordModel;
import com.alsaria.mine.wallet.bean.GiftCardAccountModel;
import com.alsaria.mine.wallet.bean.QuanyiBean;
import com.alsaria.mine.wallet.bean.SilverShellBean;
import com.alsaria.mine.wallet.bean.ZBankWalletInfo;

/**
 * 持有api调用,回调到UI层
 */
public class WalletDataLoader {

    /**
     * The view that receives every parsed result; each anonymous callback reaches it through
     * WalletDataLoader.this.callback.
     */
    private WalletContract.WalletView callback;
    /**
     * Passed as the context of every requestUrl call.
     */
    private FragmentActivity activity;

    public WalletDataLoader(WalletContract.WalletView callback, FragmentActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * 获取Z银行钱包信息
     */
    public void loadZBankWallet() {
        // This local is also named callback, so inside the anonymous class the view can only be
        // reached as WalletDataLoader.this.callback; the argument at the end of the method is this
        // ApiCallback, not the view.
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String btResultStr) {
                ZBankWalletInfo data = JsonUtils.fromJson(btResultStr, ZBankWalletInfo.class);
                // Flag 1 with the URL is sent only when code is 1, data exists and zBankUrl is
                // non-empty. For example, code 1 with zBankUrl "" falls to the else branch and
                // reports 0 with nulls, the same result as a bad code or a failed request.
                if (data != null && data.getCode() == 1 && data.data != null) {
                    String zBankUrl = data.data.zBankUrl;
                    if (!TextUtils.isEmpty(zBankUrl)) {
                        WalletDataLoader.this.callback.setZbankInfo(1, zBankUrl, null);
                    } else {
                        WalletDataLoader.this.callback.setZbankInfo(0, null, null);
                    }
                } else {
                    WalletDataLoader.this.callback.setZbankInfo(0, null, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                WalletDataLoader.this.callback.setZbankInfo(0, null, null);
            }
        };
        ApiProvider.requestUrl(activity, MineUrls.MINE_ZBANK_URL, null, callback);
    }

    /**
     * 获取Z币存款金额
     */
    public void loadBonusDeposit() {
        ApiCallback apiCallback = new ApiCallback(false) {

            @Override
            public void onSuccess(String btResultStr) {
                // Any non-null body is parsed and shown without a check on the result code or on a
                // null parse result; only a null body or a failure dismisses the dialog.
                if (btResultStr != null) {
                    BonusDepositModel bonusDepositModel = JsonUtils.fromJson(btResultStr, BonusDepositModel.class);
                    WalletDataLoader.this.callback.showBonusDeposit(bonusDepositModel);
                } else {
                    WalletDataLoader.this.callback.dismissDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                WalletDataLoader.this.callback.dismissDialog();
            }
        };
        ApiProvider.requestUrl(activity, MineUrls.MINE_BONUSCUNKUAN, null, apiCallback);
    }

    /**
     * 获取钱包白条功能信息
     */
    public void loadBaiTiaoInfo() {
        ApiCallback apiCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String btResultStr) {
                BaiTiaoInfoModel data = JsonUtils.fromJson(btResultStr, BaiTiaoInfoModel.class);
                // Only code 1 with non-null data reaches showBaitiaoInfo; every other outcome,
                // including a failed request, just dismisses the dialog.
                if (data != null && data.getCode() == 1 && data.getData() != null) {
                    WalletDataLoader.this.callback.showBaitiaoInfo(data);
                } else {
                    WalletDataLoader.this.callback.dismissDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                WalletDataLoader.this.callback.dismissDialog();
            }
        };
        ApiProvider.requestUrl(activity, MineUrls.MINE_BAI_TIAO_INFO, null, apiCallback);
    }

    /**
     * 获取Z币金额
     */
    public void loadBonusAccount() {
        ApiCallback apiCallback = new ApiCallback(false) {

            @Override
            public void onSuccess(String btResultStr) {
                // Same handling as loadBonusDeposit: a non-null body goes to the view unchecked,
                // and a null body or a failure dismisses the dialog.
                if (btResultStr != null) {
                    BonusAccountModel bonusAccountModel = JsonUtils.fromJson(btResultStr, BonusAccountModel.class);
                    WalletDataLoader.this.callback.showBonusAccount(bonusAccountModel);
                } else {
                    WalletDataLoader.this.callback.dismissDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                WalletDataLoader.this.callback.dismissDialog();
            }
        };
        ApiProvider.requestUrl(activity, MineUrls.MINE_BONUS_ACCOUNTS_INFO, null, apiCallback);
    }

    /**
     * 获取礼品卡用户账户详细信息
     */
    public void loadGiftCardAccount() {
        // Uses the no-argument ApiCallback constructor; every other callback in this class passes
        // false.
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(String btResultStr) {

                // Empty or null bodies, parse results without data, and failures all leave the
                // view untouched; only the inner data object is handed on.
                if (TextUtils.isEmpty(btResultStr)) return;
                GiftCardAccountModel data = JsonUtils.fromJson(btResultStr, GiftCardAccountModel.class);
                //更新绑卡列表信息
                if (data != null && data.data != null) {
                    WalletDataLoader.this.callback.showGiftCardInfo(data.data);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
            }
        };
        ApiProvider.requestUrl(activity, MineUrls.MINE_GIFT_CARD_ACCOUNT, null, apiCallback);
    }

    /**
     * 查询用户是否已经设置支付密码（可用于交易支付操作）。
     */
    public void checkPayPasswordWithMessage() {
        ApiCallback apiCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String btResultStr) {
                if (btResultStr == null) {
                    WalletDataLoader.this.callback.goToPayPassword("为了保证账户资金安全，需要先设置支付密码，才可以正常使用钱包功能", true);
                    return;
                }
                DecidePasswordModel data = JsonUtils.fromJson(btResultStr, DecidePasswordModel.class);
                // Only bool true goes to recharge. A null body, an unparsed body, bool false and a
                // failed request all open the pay-password prompt with the same message and true.
                if (data != null && data.data != null && data.data.bool) {
                    WalletDataLoader.this.callback.goToRecharge();
                } else {
                    WalletDataLoader.this.callback.goToPayPassword("为了保证账户资金安全，需要先设置支付密码，才可以正常使用钱包功能", true);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                WalletDataLoader.this.callback.goToPayPassword("为了保证账户资金安全，需要先设置支付密码，才可以正常使用钱包功能", true);
            }
        };
        ApiProvider.requestUrl(activity, MineUrls.MINE_BONUS_DECIDE_PAY_PASSWORD, null, apiCallback);
    }

    /**
     * 是否隐藏支付设置入口
     */
    public void checkPayPasswordState() {
        // Queries the same endpoint as checkPayPasswordWithMessage but only toggles the
        // pay-settings entry. The entry is shown (false) only when bool is true and is hidden in
        // every other outcome, including failure.
        ApiCallback apiCallback = new ApiCallback(false) {@Override
        public void onSuccess(String btResultStr) {
            if (btResultStr == null) {
                WalletDataLoader.this.callback.setPayHidden(true);
            }
            DecidePasswordModel data = JsonUtils.fromJson(btResultStr, DecidePasswordModel.class);
            if (data != null && data.data != null && data.data.bool) {
                WalletDataLoader.this.callback.setPayHidden(false);
            } else {
                WalletDataLoader.this.callback.setPayHidden(true);
            }
        }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                WalletDataLoader.this.callback.setPayHidden(true);
            }
        };
        ApiProvider.requestUrl(activity, MineUrls.MINE_BONUS_DECIDE_PAY_PASSWORD, null, apiCallback);
    }

    public void loadQuanYi() {
        ApiCallback apiCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String btResultStr) {
                // The parsed bean goes to showRights with no code or null check, and failures are
                // ignored, so the view gets exactly what the parse returns.
                QuanyiBean data = JsonUtils.fromJson(btResultStr, QuanyiBean.class);
                WalletDataLoader.this.callback.showRights(data);
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {}
        };
        ApiProvider.requestUrl(activity, MineUrls.MINE_GET_QUAN_YI, null, apiCallback);
    }

    public void loadSilverShell() {
        ApiCallback apiCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String btResultStr) {
                SilverShellBean data = JsonUtils.fromJson(btResultStr, SilverShellBean.class);
                // The view is updated only for code 1 with data; any other response and every
                // failure leave it unchanged.
                if (data != null && 1 == data.getCode() && data.getData() != null) {
                    WalletDataLoader.this.callback.showSilverShell(data);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {}
        };
        ApiProvider.requestUrl(activity, MineUrls.MINE_GET_SILVER_SHELL_INFO, null, apiCallback);
    }

}
