/*
 * Checks the wallet's cash and bonus account screens against the stub server. The first test
 * reaches BonusAccountActivity through the route key, waits for the bonus and deposit texts to
 * load, and checks that the expense entry opens the expense list. The second test pays an order
 * with bonus through direct server calls. It then reads the expense row for that order, cancels
 * the order and reads the refund row. Each test gets its own server session, created in setUp and
 * stopped in tearDown.
 */
package com.alsaria.mine.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.view.activity.BonusAccountActivity;
import com.alsaria.mine.wallet.view.activity.BonusAccountTuikuanActivity;
import com.alsaria.mine.wallet.view.activity.BonusAccountZhichuActivity;
import com.alsaria.orderpay.ServerSession;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The wallet's cash and bonus account (job 38), opened by the route key "mine/BonusAccountActivity"
 * (the mine module's locator, as the start registers it): lina's bonus and deposit balances as the server keeps them, and
 * the expense records open from the account; the records list the bonus an order paid, and its refund once the
 * order is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusAccountActivityTest {
    /**
     * A stub server with the test user logged in, both for the app and for the test's own calls.
     */
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = new ServerSession();
        // the app started as Android starts it: its application, the launcher, the privacy terms
        AppStartTest.launchAndAcceptTerms();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void accountShowsTheServersBalances() throws Exception {
        // A bare host activity exists only to give the router a context whose started intents can
        // be read back.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchema(from, "mine/BonusAccountActivity");
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(BonusAccountActivity.class.getName(), opened.getComponent().getClassName());
        // The account screen is built from the very intent the router produced, so the extras the
        // route set reach it.
        Activity account = Robolectric.buildActivity(BonusAccountActivity.class, opened).setup().get();
        TextView bonus = account.findViewById(R.id.bonus_account_title_money);
        TextView deposit = account.findViewById(R.id.bonus_account_cunkuan_moneytext);
        // The balances arrive asynchronously; waitFor idles the main looper until both texts
        // contain the amounts, failing after 15 seconds. The check uses contains, so text around
        // the number does not matter.
        ServerSession.waitFor(() -> bonus.getText().toString().contains("60") && deposit.getText().toString().contains("800"));

        account.findViewById(R.id.paymoneyView).performClick();
        assertEquals(BonusAccountZhichuActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordsListTheBonusAnOrderPaidAndGotBack() throws Exception {
        // Order placed and paid with bonus on the server before the screen opens, so the records
        // list already holds it.
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        session.call("api.com.order.bonusPay", "orderId=" + orderId);
        // The same routing, intent check and activity build as the first test, done in one call.
        Activity account = ServerSession.open("mine/BonusAccountActivity", BonusAccountActivity.class).get();

        account.findViewById(R.id.paymoneyView).performClick();
        // nextScreen skips permission prompt intents, which have no component, before taking the
        // started screen.
        Activity paid = Robolectric.buildActivity(BonusAccountZhichuActivity.class, ServerSession.nextScreen(account)).setup().get();
        // shown lays the screen out at 1080 by 1920 and waits for a text view holding the order
        // id. Its parent is then treated as the record row whose name and amount views are read.
        View row = (View) ServerSession.shown(paid, orderId).getParent();
        assertEquals("奖金支出金额", ((TextView) row.findViewById(R.id.bonus_account_title_name_sritem)).getText().toString());
        assertEquals("60", ((TextView) row.findViewById(R.id.bonus_account_title_money_sritem)).getText().toString());

        // Cancelled on the server after the account screen is open; the refund list is built
        // afterwards, so it loads the records as they stand after the cancel.
        session.call("api.com.order.cancellOrder", "orderId=" + orderId);
        account.findViewById(R.id.refundmoney_View).performClick();
        Activity refunded = Robolectric.buildActivity(BonusAccountTuikuanActivity.class, ServerSession.nextScreen(account)).setup().get();
        row = (View) ServerSession.shown(refunded, orderId).getParent();
        assertEquals("奖金退款金额", ((TextView) row.findViewById(R.id.bonus_account_title_name_sritem)).getText().toString());
        // The refund row carries the same 60 the bonus payment took.
        assertEquals("60", ((TextView) row.findViewById(R.id.bonus_account_title_money_sritem)).getText().toString());
    }
}
