package com.alsaria.mine.wallet2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.view.activity.BonusChongzhiSuccessActivity;
import com.alsaria.mine.wallet.view.activity.BonusCunkuanChongzhiActivity;
import com.alsaria.mine.wallet.view.activity.SetPayPasswordActivity;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.orderpay.activity.BookOrderPayVSTActivityTest;
import com.tellevio.android.AppStartTest;
import com.unionpay.uppay.UPPayActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The wallet's deposit recharge (job 38), from the user centre's wallet "mine/Wallet2Activity" (the mine
 * module's locator, as the start registers it): an amount and UnionPay chosen, the recharge committed on
 * the server, paid through the UnionPay stand-in (the test answers for the payer and, as the bank, sends
 * the server the payment's notice), and the wallet then shows the deposit the server raised.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletRechargeTest {
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = new ServerSession();
        // the app started as Android starts it: its application, the launcher, the privacy terms
        AppStartTest.launchAndAcceptTerms();
    }

    @After
    public void tearDown() {
        UPPayActivity.setTestAnswer(null);
        session.stop();
    }

    @Test
    public void rechargePaidByUnionPayRaisesTheDeposit() throws Exception {
        // the wallet recharges only once a pay password is set
        session.call("api.com.order.addPayPassword", "password=" + Md5Utils.md5Lower("135790"));
        ActivityController<Wallet2Activity> walletScreen = ServerSession.open("mine/Wallet2Activity", Wallet2Activity.class);
        Wallet2Activity wallet = walletScreen.get();
        TextView deposit = wallet.findViewById(R.id.tv_cash_price);
        ServerSession.waitFor(() -> "800".equals(deposit.getText().toString()));
        // the recharge opens once the wallet has the pay password's state, which it asks for with the balances
        Intent rechargeIntent = rechargeOpened(wallet);
        walletScreen.pause().stop();
        Activity recharge = Robolectric.buildActivity(BonusCunkuanChongzhiActivity.class, rechargeIntent).setup().get();
        View amount200 = ServerSession.shown(recharge, "200");
        // the page shows its default amount as the grid lays out (posted); the amount tapped comes after
        shadowOf(Looper.getMainLooper()).idle();
        amount200.performClick();
        ((View) ServerSession.shown(recharge, "银联支付").getParent()).performClick();
        recharge.findViewById(R.id.bonus_chongzhi_bottom_buttOK).performClick();

        Intent toBank = ServerSession.nextScreen(recharge);
        assertEquals(UPPayActivity.class.getName(), toBank.getComponent().getClassName());
        // not paid yet: the deposit stays as it was
        assertEquals("800", session.call("api.com.user.getMoneyInfo", "").getAsJsonObject("data").get("maxPayMoney").getAsString());
        // the payer pays at the bank, and the bank tells the server of the payment
        UPPayActivity.setTestAnswer("success");
        assertEquals(1, session.call("unionpay.backNotify", "respCode=00&tn=" + toBank.getStringExtra("tn")).get("code").getAsInt());
        Activity bank = Robolectric.buildActivity(UPPayActivity.class, toBank).setup().get();
        shadowOf(recharge).receiveResult(toBank, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());

        Intent successIntent = ServerSession.nextScreen(recharge);
        assertEquals(BonusChongzhiSuccessActivity.class.getName(), successIntent.getComponent().getClassName());
        Activity success = Robolectric.buildActivity(BonusChongzhiSuccessActivity.class, successIntent).setup().get();
        assertEquals("恭喜你，成功充值¥200", ((TextView) success.findViewById(R.id.bonus_account_chongzhi_title)).getText().toString());
        success.findViewById(R.id.bonus_account_chongzhi_backchongbtn).performClick();

        walletScreen.restart().resume();
        ServerSession.waitFor(() -> "1,000".equals(deposit.getText().toString()));
    }

    @Test
    public void rechargeOpensOnceThePayPasswordIsSetFromTheWallet() throws Exception {
        ActivityController<Wallet2Activity> walletScreen = ServerSession.open("mine/Wallet2Activity", Wallet2Activity.class);
        Wallet2Activity wallet = walletScreen.get();
        ServerSession.waitFor(() -> "800".equals(((TextView) wallet.findViewById(R.id.tv_cash_price)).getText().toString()));
        // 支付管理: the SMS check of her mobile, then the new password twice; the page closes back to the wallet
        wallet.findViewById(R.id.rll_zhifu).performClick();
        SetPayPasswordActivity set = BookOrderPayVSTActivityTest.passSmsCheck(session, ServerSession.nextScreen(wallet));
        walletScreen.pause();
        BookOrderPayVSTActivityTest.typePassword(set, "135790");
        BookOrderPayVSTActivityTest.typePassword(set, "135790");
        ServerSession.waitFor(set::isFinishing);
        walletScreen.resume();
        rechargeOpened(wallet);
    }

    /** 充值 tapped once the wallet knows the pay password is set: the recharge page it opens. */
    private static Intent rechargeOpened(Wallet2Activity wallet) throws Exception {
        Field payPasswordSet = Wallet2Fragment.class.getDeclaredField("payHidden");
        payPasswordSet.setAccessible(true);
        Object walletPage = wallet.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Wallet2Fragment).findFirst().get();
        ServerSession.waitFor(() -> {
            try {
                return payPasswordSet.getBoolean(walletPage);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        wallet.findViewById(R.id.tv_cash_recharge).performClick();
        Intent rechargeIntent = ServerSession.nextScreen(wallet);
        assertEquals(BonusCunkuanChongzhiActivity.class.getName(), rechargeIntent.getComponent().getClassName());
        return rechargeIntent;
    }
}
