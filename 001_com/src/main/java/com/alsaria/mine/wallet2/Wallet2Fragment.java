/*
 * Shows the balances of the user's wallet accounts and routes taps on each account row to web
 * pages or native screens. A WalletDataLoader presenter, built in onActivityCreated, requests
 * every account. Results return through the WalletContract.WalletView callbacks, which fill the
 * text views and store the help and entry URLs that the click handlers open later. Flags set just
 * before leaving for the gift card, bank wallet or rights pages tell onResume which single account
 * to reload on return. A non-empty stored pay amount triggers a full reload. Deposit fields
 * (mobile, validity, recharge permission) gate the recharge and pay-password flows.
 */
package com.alsaria.mine.wallet2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.BaiTiaoInfoModel;
import com.alsaria.mine.utils.SensorsEventHelper;
import com.alsaria.mine.wallet.bean.BonusAccountData;
import com.alsaria.mine.wallet.bean.BonusAccountModel;
import com.alsaria.mine.wallet.bean.BonusDepositModel;
import com.alsaria.mine.wallet.bean.GiftCardAccountModel;
import com.alsaria.mine.wallet.bean.QuanyiBean;
import com.alsaria.mine.wallet.bean.SilverShellBean;
import com.alsaria.mine.wallet.view.activity.BindingGiftCardActivity;
import com.alsaria.mine.wallet.view.activity.BonusCunkuanBindingMobileActivity;
import com.alsaria.mine.wallet.view.activity.BonusCunkuanChongzhiActivity;
import com.alsaria.mine.wallet.view.activity.MineGiftCardActivity;
import com.alsaria.mine.wallet.view.activity.SetPayPasswordVerifyCodeActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class Wallet2Fragment extends LvmmBaseFragment implements View.OnClickListener, WalletContract.WalletView {
    /**
     * Filled from deposit data. When blank, goToPayPassword sends the user to bind a mobile
     * instead of to code verification.
     */
    private String mobileNumber = "";// 钱包手机号
    private boolean mobileCanChecked; // 手机是否可绑定
    private boolean accountValid; // 账户是否有效
    /**
     * Set only by setPayHidden. Recharge proceeds only while it is true, and the 支付管理 tap passes
     * its negation as isSet.
     */
    private boolean payHidden;

    /**
     * Copied from deposit data; goToRecharge opens the recharge screen only when it is true.
     */
    private boolean canRecharge;
    /**
     * Cleared when a full load starts and set when the deposit callback arrives, so goToRecharge
     * ignores taps until the deposit fields are current.
     */
    private boolean dataLoaded;  // 存款数据是否加载完成

    /**
     * Created in onActivityCreated; onResume, handleIntent and the click handlers call it without
     * a null check.
     */
    private WalletDataLoader presenter;
    private TextView playPriceView;//玩票余额
    private TextView cashPriceView; // 存款余额
    private TextView bonusPriceView; // 奖金余额
    private TextView zhifuView;     // 支付

    private TextView baitiaoAmountView;
    private String baiTiaoUrl;

    /**
     * Re-read from shared preferences on every resume. When non-empty, it takes priority over
     * mobileNumber as the number sent to code verification.
     */
    private String mobileNo;

    private TextView giftCardPriceView;
    private View rootView;

    //权益构建
    private String rightsConstructUrl;
    //权益介绍
    private String rightsIntroductionUrl;

    //奖金账户链接
    private String bonusUrl;
    //众邦钱包链接及状态
    private String zbankUrl;
    /**
     * Stays 0 until setZbankInfo runs, and 0 makes openZbank refuse with a toast.
     */
    private int zbankStatus;

    // 礼品卡帮助链接
    private String giftCardUrl;

    // 奖金帮助链接
    private String bonusHelpUrl;
    // 存款帮助链接
    private String depositHelpUrl = "";

    // 是否需要更新礼品卡金额
    private boolean isNeedGiftCardUpdate = false;

    // 是否需要刷新众邦钱包
    private boolean isZBankNeedRefresh = false;

    // 是否需要刷新 玩票
    private boolean isNeedPlayRefresh = false;
    private TextView silverShellNumView;
    private String silverShellHelpUrl;
    private String silverShellRechargeUrl;
    private String silverShellInfoUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached to container here; the returned view is attached by the fragment framework.
        rootView = inflater.inflate(R.layout.wallet2_layout, container,
                false);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.rfl_zbank).setOnClickListener(this);
        rootView.findViewById(R.id.rfl_cash).setOnClickListener(this);
        rootView.findViewById(R.id.rfl_bonus).setOnClickListener(this);
        rootView.findViewById(R.id.rfl_gift_card).setOnClickListener(this);
        rootView.findViewById(R.id.rfl_play).setOnClickListener(this);
        rootView.findViewById(R.id.rll_zhifu).setOnClickListener(this);
        rootView.findViewById(R.id.rfl_silver_shell).setOnClickListener(this);
        rootView.findViewById(R.id.iv_cash_ask).setOnClickListener(this);
        rootView.findViewById(R.id.iv_bonus_ask).setOnClickListener(this);
        rootView.findViewById(R.id.iv_gift_card_ask).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cash_recharge).setOnClickListener(this);
        //点击绑定礼品卡
        rootView.findViewById(R.id.tv_bind_gift_card).setOnClickListener(this);
        //点击帮助
        rootView.findViewById(R.id.iv_play_ask).setOnClickListener(this);
        //立即购买消失
        rootView.findViewById(R.id.tv_play_buy).setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_silver_shell_ask_icon).setOnClickListener(this);
        rootView.findViewById(R.id.tv_silver_shell_charge).setOnClickListener(this);
        rootView.findViewById(R.id.rfl_baitiao).setOnClickListener(this);
        baitiaoAmountView = (TextView) rootView.findViewById(R.id.tv_baitiao_amount);
        // Stays hidden until showBaitiaoAmount receives a non-blank amount.
        baitiaoAmountView.setVisibility(View.GONE);

        cashPriceView = (TextView) rootView.findViewById(R.id.tv_cash_price);
        bonusPriceView = (TextView) rootView.findViewById(R.id.tv_bonus_price);
        giftCardPriceView = (TextView) rootView.findViewById(R.id.tv_gift_card_price);
        playPriceView = (TextView) rootView.findViewById(R.id.tv_play_price);
        zhifuView = (TextView) rootView.findViewById(R.id.tv_zhifu);
        TextView zbankRequestView = (TextView) rootView.findViewById(R.id.tv_zbank_request_ktong);
        silverShellNumView = (TextView) rootView.findViewById(R.id.tv_silver_shell_num);
        zbankRequestView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes this fragment as the view and the base class's activity reference; the first full
        // load follows at once.
        presenter = new WalletDataLoader(this, activity);
        loadAccounts();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the host activity outright and consumes the key, so the base handler never
        // sees it.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            getActivity().finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        mobileNo = SharedPrefsUtil.getStringValue(getActivity(), "alterbindmobile");
        // A non-empty stored alternate mobile means the number was changed elsewhere, so binding
        // is marked unavailable.
        if (!StringUtils.isEmpty(mobileNo)) {
            mobileCanChecked = false;
        }
        String payMoney = SharedPrefsUtil.getStringValue(getActivity(), "paymoney");
        // A stored pay amount signals that a payment happened. onStop blanks it, so this full
        // reload repeats only until the fragment next stops.
        if (!StringUtils.isEmpty(payMoney)) {
            AppLogger.logInfo("" + payMoney);
            loadAccounts();
        }

        // Each flag is reset before its reload, so one departure yields one targeted refresh.
        if (isNeedGiftCardUpdate) {
            isNeedGiftCardUpdate = false;
            presenter.loadGiftCardAccount();
        }

        if (isZBankNeedRefresh) {
            isZBankNeedRefresh = false;
            presenter.loadZBankWallet();
        }
        if (isNeedPlayRefresh) {
            isNeedPlayRefresh = false;
            presenter.loadQuanYi();
        }
        // back from 支付管理: the pay-password page sends "from_set_pay_password" (handleIntent) only to
        // the cashier and the profile, and only finishes for the wallet's "from_account"
        presenter.checkPayPasswordState();
        super.onResume();
    }

    @Override
    public void onStop() {
        Analytics.logEvent(getActivity(), "");
        // Blanks the payment marker so the next resume does no full reload unless a payment stores
        // it again.
        SharedPrefsUtil.putStringValue(getActivity(), "paymoney", "");
        super.onStop();
    }

    /**
     * 处理从其他页面传来的消息通知
     */
    public void handleIntent(Intent intent) {
        // Called by the activity for each new intent. Only the pay-password page's marker triggers
        // a recheck; other "from" values are ignored.
        if (intent == null) {
            return;
        }
        String from = intent.getStringExtra("from");

        if ("from_set_pay_password".equals(from)) {
            presenter.checkPayPasswordState();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Dispatches on view id. Every branch except back and the 白条 row records a module click
        // before acting.
        int i1 = v.getId();
        if (i1 == R.id.iv_back) {
            getActivity().finish();

        } else if (i1 == R.id.rfl_zbank) {//众邦钱包
            trackEvent("", "");
            openZbank();

        } else if (i1 == R.id.tv_cash_recharge) {//玩转存款_充值
            trackEvent("", "");
            // Recharge goes through the presenter's pay-password check rather than opening the
            // recharge screen directly.
            presenter.checkPayPasswordWithMessage();

        } else if (i1 == R.id.rfl_bonus) {//玩转奖金
            trackEvent("", "");
            openBonusUrl();

        } else if (i1 == R.id.rfl_gift_card) {//玩转礼品卡
            trackEvent("", "");
            openGiftCardList();
        } else if (i1 == R.id.rfl_play) {//权益的构建
            trackEvent("", "");
            isNeedPlayRefresh = true;//标记需要刷新玩票数据
            openRightsUrl(rightsConstructUrl);

        } else if (i1 == R.id.tv_bind_gift_card) {//绑定礼品卡
            trackEvent("", "");
            openBindGiftCard();

        } else if (i1 == R.id.iv_cash_ask) {//玩转存款帮助
            trackEvent("", "");
            openCashHelp();

        } else if (i1 == R.id.iv_bonus_ask) {//玩转奖金帮助
            trackEvent("", "");
            openBonusHelp();

        } else if (i1 == R.id.iv_gift_card_ask) {//玩转礼品卡帮助
            trackEvent("", "");

            openGiftCardHelp();

        } else if (i1 == R.id.rll_zhifu) {//支付管理
            trackEvent("", null);
            // Passes true (add password) when payHidden is false and false (update password) when
            // it is true.
            goToPayPassword(null, payHidden ? false : true);

        } else if (i1 == R.id.iv_play_ask) {
            trackEvent("", "");
            openRightsUrl(rightsIntroductionUrl);
        } else if (i1 == R.id.rfl_silver_shell) {
            trackEvent("", "");
            openUrl(silverShellInfoUrl);
        } else if (i1 == R.id.iv_silver_shell_ask_icon) {
            trackEvent("", "");
            openUrl(silverShellHelpUrl);
        } else if (i1 == R.id.tv_silver_shell_charge) {
            trackEvent("", "");
            openUrl(silverShellRechargeUrl);
        } else if (i1 == R.id.rfl_baitiao) {
            // With an empty URL the toast appears and openUrl then does nothing, so no page opens.
            if (TextUtils.isEmpty(baiTiaoUrl)) {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "暂不能查看小驴白条", 0);
            }
            openUrl(baiTiaoUrl);
        }

        // Runs after every id, including ids with no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the url in the hybrid web view through the schema router; null or empty URLs are
     * silently ignored.
     */
    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
        }
    }

    /**
     * 玩转权益 & 玩转权益 帮助
     */
    private void openRightsUrl(String url) {
        // Same routing as openUrl, used for both the rights construction and the rights
        // introduction entries.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
        }
    }

    /**
     * 访问奖金账户网页
     */
    private void openBonusUrl() {
        // Uses isBlank, so whitespace-only URLs are skipped as well as empty ones.
        if (!StringUtils.isBlank(bonusUrl)) {
            Intent intent = new Intent();
            intent.putExtra("url", bonusUrl);
            SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
        }
    }

    /**
     * 打开众邦钱包
     */
    private void openZbank() {
        // Status 0 refuses. Any other status opens zbankUrl as stored, even if it is null, and
        // marks the wallet for refresh on return.
        if (zbankStatus == 0) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "暂不能查看众邦钱包", 0);
            return;
        }
        isZBankNeedRefresh = true;
        Intent intent = new Intent();
        intent.putExtra("url", zbankUrl);
        SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4112 matches the request code in openBindGiftCard. A successful bind reloads the gift
        // card here, and the flag set there causes one more reload in onResume.
        if (requestCode == 4112 && resultCode == Activity.RESULT_OK) {
            presenter.loadGiftCardAccount();
        }
    }

    /**
     * 绑定礼品卡
     */
    private void openBindGiftCard() {
        // Set before leaving so onResume refreshes the balance even when the result is not
        // RESULT_OK.
        isNeedGiftCardUpdate = true; // 刷新礼品卡
        Intent bindGiftCardIntent = new Intent(getActivity(), BindingGiftCardActivity.class);
        startActivityForResult(bindGiftCardIntent, 4112);
    }

    /**
     * 礼品卡列表
     */
    private void openGiftCardList() {
        // Started without a result, so this flag is the only way the balance is refreshed after
        // return.
        isNeedGiftCardUpdate = true; // 刷新礼品卡
        Intent giftCardListIntent = new Intent(getActivity(), MineGiftCardActivity.class);
        startActivity(giftCardListIntent);
    }

    /**
     * 玩转礼品卡帮助
     */
    private void openGiftCardHelp() {
        if (!TextUtils.isEmpty(giftCardUrl)) {
            Intent intent = new Intent();
            intent.putExtra("url", giftCardUrl);
            intent.putExtra("title", "如何玩礼品卡");
            SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
        }
    }

    /**
     * 打开玩转存款帮助
     */
    private void openCashHelp() {
        Analytics.logEvent(getActivity(), "");
        // depositHelpUrl starts as "" and is replaced by the deposit callback, so taps before that
        // show the toast.
        if (TextUtils.isEmpty(depositHelpUrl)) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "暂不能查看玩转存款", 0);
        } else {
            Intent intent = new Intent();
            intent.putExtra("url", depositHelpUrl);
            intent.putExtra("title", "如何玩转存款");
            SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
        }
    }

    /**
     * 打开奖金帮助页面
     */
    private void openBonusHelp() {
        Analytics.logEvent(getActivity(), "");
        if (TextUtils.isEmpty(bonusHelpUrl)) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "暂不能查看玩转奖金", 0);
        } else {
            Intent intent = new Intent();
            intent.putExtra("url", bonusHelpUrl);
            intent.putExtra("title", "如何玩转奖金");
            SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
        }
    }

    /**
     * 加载钱包各账户数据
     */
    private void loadAccounts() {
        // Shows the loading dialog; showBonusDeposit and dismissDialog close it.
        dialogShow();
        presenter.loadZBankWallet();
        // Cleared after the bank wallet request is issued but before the deposit request, so
        // goToRecharge blocks until the new deposit result arrives.
        dataLoaded = false;
        presenter.loadBonusDeposit();
        presenter.loadBonusAccount();
        presenter.loadGiftCardAccount();
        presenter.checkPayPasswordState();
        presenter.loadQuanYi();
        presenter.loadSilverShell();
        presenter.loadBaiTiaoInfo();
    }


    @Override
    public void setZbankInfo(int status, String zbankUrl, String usercode_url) {
        // usercode_url is accepted but not stored.
        this.zbankStatus = status;
        this.zbankUrl = zbankUrl;
    }

    @Override
    public void showBaitiaoInfo(BaiTiaoInfoModel model) {
        baiTiaoUrl = model.getData().getBaiTiaoUrl();
        String amount = model.getData().getAmount();
        // A blank amount hides only the amount text; the row's visibility is decided below.
        if (!StringUtils.isBlank(amount)) {
            showBaitiaoAmount(amount);
        } else {
            baitiaoAmountView.setVisibility(View.GONE);
        }

        // The row is hidden only when both the URL and the amount are empty. A whitespace-only
        // amount with no URL keeps the row visible but hides the amount, because isBlank and
        // isEmpty differ on whitespace.
        if (TextUtils.isEmpty(baiTiaoUrl) && TextUtils.isEmpty(amount)) {
            rootView.findViewById(R.id.rfl_baitiao).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.rfl_baitiao).setVisibility(View.VISIBLE);
        }
    }

    private void showBaitiaoAmount(String amount) {
        String text = "" + amount;
        SpannableString msp = new SpannableString(text);
        // Shrinks the first character to 70% size, e.g. "1200" draws "1" smaller. Callers pass
        // only non-blank amounts, so index 0 to 1 always exists.
        msp.setSpan(new RelativeSizeSpan((float) 0.7), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        baitiaoAmountView.setVisibility(View.VISIBLE);
        baitiaoAmountView.setText(msp);
    }


    @Override
    public void showBonusDeposit(BonusDepositModel model) {
        // Ends loading and unblocks recharge even when the model is null. In that case, the
        // earlier mobile, validity and recharge fields stay as they were.
        dialogDismiss();
        dataLoaded = true;
        if (model != null && model.getData() != null) {
            BonusDepositModel.DepositData data = model.getData();
            // maxPayMoney is formatted by formatAmount, e.g. "1234.5" shows as "1,234.5" in an
            // English locale.
            cashPriceView.setText(formatAmount(data.maxPayMoney));
            mobileCanChecked = data.mobileCanChecked;
            mobileNumber = data.mobileNumber;
            accountValid = data.valid;
            canRecharge = data.canRecharge;
            AppLogger.logInfo("手机号是否可绑定: " + mobileCanChecked);
            AppLogger.logInfo("账户是否被冻结: " + accountValid);
            depositHelpUrl = data.helpUrl;
        } else {
            cashPriceView.setText("0");
        }
    }

    @Override
    public void showBonusAccount(BonusAccountModel model) {
        if (model != null && model.getData() != null) {
            BonusAccountData data = model.getData();
            // bonusBalanceYuan is a double; negative values display as "0" through
            // formatAmountValue.
            bonusPriceView.setText(formatAmountValue(data.bonusBalanceYuan));
            bonusHelpUrl = data.helpUrl;
            bonusUrl = data.bonusUrl;
        } else {
            bonusPriceView.setText("0");
        }
    }

    /**
     * Returns "0" for blank or unparsable input. Otherwise it uses the default-locale number
     * format, which groups thousands and keeps at most three fraction digits: "1234.5678" becomes
     * "1,234.568" in an English locale.
     */
    String formatAmount(String amount) {
        amount = StringUtils.clean(amount);
        if (StringUtils.isBlank(amount)) {
            return "0";
        }
        double num;
        try {
            num = Double.parseDouble(amount);
        } catch (Exception e) {
            return "0";
        }
        return NumberFormat.getNumberInstance().format(num);
    }

    String formatAmountValue(double amount) {
        // Negative amounts show as "0"; others go through ArithmeticUtils.roundTo with 2 and are
        // then formatted from their text form.
        if (amount < 0) return "0";
        return formatAmount("" + ArithmeticUtils.roundTo(amount, 2));
    }

    @Override
    public void showGiftCardInfo(GiftCardAccountModel.GiftCardMoneyInfoResponse response) {
        // Rounding to two places first fixes the fraction digits before NumberFormat, which would
        // otherwise keep up to three.
        String amount = roundAmount(response.giftCardBalance, 2);
        giftCardPriceView.setText(formatAmount(amount));
        giftCardUrl = response.giftCardUrl;
    }

    /**
     * Empty gives "0" and integers come back unchanged ("100" stays "100"). Decimals use HALF_UP,
     * so "10.005" becomes "10.01" and "3.1" becomes "3.10", which formatAmount then shows as
     * "3.1". Text that contains a dot but is not a number makes the BigDecimal constructor throw.
     */
    private String roundAmount(String amount, int scale) {
        if (StringUtils.isEmpty(amount)) {
            return "0";
        }
        if (scale < 0) {
            //参数的基本合法性验证
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        if (!amount.contains(".")) {
            //没有小数部分,无需舍入
            return amount;
        }
        BigDecimal b = new BigDecimal(amount);
        //四舍五入保留 scale 位小数
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    @Override
    public void goToPayPassword(String content, boolean isSet) {
        // Without a wallet mobile the user must first bind one, so content and isSet are ignored
        // in that branch.
        if (StringUtils.isBlank(mobileNumber)) {
            goToSetPayPassword();
        } else {
            if (isSet) {
                goToVerifyCode(content, "add_pay_password", "");
            } else {
                goToVerifyCode(content, "update_pay_password", "");
            }
        }
    }

    private void goToSetPayPassword() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The extras are wrapped in a Bundle under the "bundle" key, the same shape that
        // goToVerifyCode sends.
        bundle.putString("CunKuan_Btn", "set_pay_password");
        bundle.putString("from", "from_account");
        bundle.putString("method", "add_pay_password");
        bundle.putString("title", "");
        intent.putExtra("bundle", bundle);
        intent.setClass(getActivity(), BonusCunkuanBindingMobileActivity.class);
        getActivity().startActivity(intent);
        Analytics.logEvent(getActivity(), "");
    }

    private void goToVerifyCode(String content, String method, String title) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(getActivity(), SetPayPasswordVerifyCodeActivity.class);
        // Prefers the number stored in preferences, read in onResume, over the one from deposit
        // data.
        if (!TextUtils.isEmpty(mobileNo)) {
            bundle.putString("mobile_no", mobileNo);
        } else {
            bundle.putString("mobile_no", mobileNumber);
        }
        if (!TextUtils.isEmpty(content)) {
            bundle.putString("notice", content);
        }
        bundle.putString("from", "from_account");
        bundle.putString("method", method);
        bundle.putString("title", title);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void setPayHidden(boolean hidden) {
        if (hidden) {
            payHidden = false;
            zhifuView.setText("");
        } else {
            payHidden = true;
            zhifuView.setText("");
        }
    }

    @Override
    public void goToRecharge() {
        // Taps that arrive before the deposit result do nothing.
        if (!dataLoaded) {
            return;
        }
        // A frozen account shows a non-cancelable dialog. A valid account with payHidden false
        // does nothing. With payHidden true, the recharge screen opens only if canRecharge is set;
        // otherwise a message is shown.
        if (accountValid) {
            if (payHidden) {
                if (canRecharge) {
                    Intent cunkuanChongzhiIntent = new Intent();
                    cunkuanChongzhiIntent.setClass(getActivity(), BonusCunkuanChongzhiActivity.class);
                    getActivity().startActivity(cunkuanChongzhiIntent);
                    Analytics.logEvent(getActivity(), "");
                } else {
                    ToastUtils.showMessage(getActivity(), "", false);
                }
            }
        } else {
            showDialog(getActivity(), getActivity().getResources().getString(R.string.bonus_cunkuan_dongjietext), false);
        }
    }

    @Override
    public void showRights(QuanyiBean bean) {
        // A null bean or null data leaves the previous balance and URLs in place.
        if (bean != null && bean.data != null) {

            String amount = roundAmount(bean.data.sumAmount, 2);
            playPriceView.setText(formatAmount(amount));
            rightsIntroductionUrl = bean.data.rightsIntroductionUrl;
            rightsConstructUrl = bean.data.rightsConstructUrl;
        }
    }

    @Override
    public void showSilverShell(SilverShellBean bean) {

        // The balance is shown only when it is non-blank and a recharge record exists. Otherwise
        // INVISIBLE keeps the view's space in the layout.
        if(!StringUtils.isBlank(bean.getData().getSilverShellBalanceYuan())&&bean.getData().isHasRechargeRecord()){

            silverShellNumView.setVisibility(View.VISIBLE);
            silverShellNumView.setText(StringUtils.clean(bean.getData().getSilverShellBalanceYuan()));
        }else{
            silverShellNumView.setVisibility(View.INVISIBLE);
        }
        // The three URLs are stored in every case, for use by the silver-shell click branches.
        silverShellInfoUrl = bean.getData().getSilverShellInfoUrl();
        silverShellRechargeUrl = bean.getData().getSilverShellRechargeUrl();
        silverShellHelpUrl = bean.getData().getSilverShellHelpUrl();

    }


    /**
     * Both button callbacks are empty. allowDismiss controls back-key and outside-touch
     * cancelling, and goToRecharge passes false.
     */
    private static void showDialog(Activity activity, String message, boolean allowDismiss) {
        final NewAlertDialog dialog = new NewAlertDialog(activity, message,
                new NewAlertDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.setCancelable(allowDismiss);
        dialog.setCanceledOnTouchOutside(allowDismiss);
        dialog.showTitle().setText("");
        dialog.showConfirmButton().setText("");
        dialog.show();
    }

    @Override
    public void dismissDialog() {
        // Skips dismissal when the view was never created.
        if (rootView != null)
            dialogDismiss();
    }

    /**
     * Every module click shares the same module name; only the event and the tag vary.
     */
    private void trackEvent(String event, String tag) {
        SensorsEventHelper.trackModuleClick("", event, tag);
    }

}
