package com.alsaria.mine.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.view.activity.BindingGiftCardActivity;
import com.alsaria.mine.wallet.view.activity.GiftCardBalanceDetailActivity;
import com.alsaria.mine.wallet.view.activity.MineGiftCardActivity;
import com.alsaria.orderpay.ServerSession;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Gift cards (job 39), opened by the route key "mine/MineGiftCardActivity" (the mine module's
 * locator, as the start registers it; the wallet and RN pages open it so): lina binds a card by its number and password, and the account then
 * shows the card's balance, as the server computes it from the cards bound to her; the account's
 * records list what a card paid on her orders.
 */
@RunWith(RobolectricTestRunner.class)
public class MineGiftCardActivityTest {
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
    public void boundCardCountsInTheGiftCardAccount() throws Exception {
        Activity wallet = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchema(wallet, "mine/MineGiftCardActivity");
        Intent opened = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MineGiftCardActivity.class.getName(), opened.getComponent().getClassName());
        Activity cards = Robolectric.buildActivity(MineGiftCardActivity.class, opened).setup().get();
        TextView balance = cards.findViewById(R.id.tv_gift_card_balance);
        ServerSession.waitFor(() -> "0".equals(balance.getText().toString()));

        cards.findViewById(R.id.tv_binding_gift_card).performClick();
        Intent bindIntent = shadowOf(cards).getNextStartedActivity();
        assertEquals(BindingGiftCardActivity.class.getName(), bindIntent.getComponent().getClassName());
        Activity bind = Robolectric.buildActivity(BindingGiftCardActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.et_gift_card_number)).setText("880000000001");
        ((EditText) bind.findViewById(R.id.et_gift_card_password)).setText("31000001");
        bind.findViewById(R.id.btn_binding).performClick();
        ServerSession.waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        shadowOf(cards).receiveResult(bindIntent, Activity.RESULT_OK, null);
        ServerSession.waitFor(() -> "300".equals(balance.getText().toString()));
        // a card is bound once
        assertEquals(-1, session.call("api.com.gift.addGiftCard", "cardNo=880000000001&password=31000001").get("code").getAsInt());
    }

    @Test
    public void recordsListWhatTheCardPaid() throws Exception {
        session.call("api.com.gift.addGiftCard", "cardNo=880000000001&password=31000001");
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T101", "G1012");
        assertEquals(1, session.call("api.com.gift.giftCardPay", "orderId=" + orderId + "&cardNo=880000000001").get("code").getAsInt());

        Activity cards = ServerSession.open("mine/MineGiftCardActivity", MineGiftCardActivity.class).get();
        cards.findViewById(R.id.tv_gift_card_detail).performClick();
        Intent detailIntent = ServerSession.nextScreen(cards);
        assertEquals(GiftCardBalanceDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity records = Robolectric.buildActivity(GiftCardBalanceDetailActivity.class, detailIntent).setup().get();
        View paid = ServerSession.shown(records, "-110元");
        assertEquals("消费", ((TextView) ((View) paid.getParent()).findViewById(R.id.tv_type)).getText().toString());
    }
}
