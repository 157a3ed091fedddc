package com.alsaria.orderpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.dialog.CommBackDialog;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.mine.order.activity.MineOrderDetailActivity;
import com.alsaria.mine.wallet.view.activity.SetPayPasswordActivity;
import com.alsaria.mine.wallet.view.activity.SetPayPasswordVerifyCodeActivity;
import com.alsaria.mine.wallet.view.activity.UseGiftCardListActivity;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.ServerSession;
import com.google.gson.JsonObject;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;

/**
 * The cashier, opened as the fill-order pages open it (route key "orderpay/BookOrderPayVSTActivity"
 * through the order-pay module's locator, with their bundle) for an order placed on the server: it shows what is still owed once the
 * usable bonus is taken off, and the order stays unpaid until a payment is recorded. Confirmed, it
 * pays by balance: the bonus first, then the deposit once the user's pay password is entered; a user
 * without one sets it first from the deposit row (an SMS check, then the password twice). The pay
 * result then opens the order's detail. A gift card chosen from the user's cards pays what the bonus
 * leaves, once the SMS code sent to her mobile is entered.
 */
@RunWith(RobolectricTestRunner.class)
public class BookOrderPayVSTActivityTest {
    private ServerSession session;
    private String orderId;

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
    public void cashierShowsWhatIsOwedForAnUnpaidOrder() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        JsonObject order = session.call("api.com.order.getPayChannel", "orderId=" + orderId).getAsJsonObject("data");

        BookOrderPayVSTActivity cashier = openCashier(orderId);
        String shown = ((TextView) cashier.findViewById(R.id.confirmPayTv)).getText().toString();
        double owed = order.get("oughtAmountYuan").getAsDouble();
        double bonus = order.get("actBonus").getAsDouble();
        assertTrue(shown, shown.equals("确认支付 " + PayNavigationHelper.formatPriceYuan(owed))
                || shown.equals("确认支付 " + PayNavigationHelper.formatPriceYuan(owed - bonus)));
        assertEquals("UNPAY", session.call("api.com.order.getOrder", "orderId=" + orderId)
                .getAsJsonObject("data").get("paymentStatus").getAsString());
    }

    @Test
    public void payingAgainFromTheWebPageShowsTheOrderItNames() throws Exception {
        String first = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        String again = session.order("api.com.csa.ticket.order.createOrder", "T101", "G1011");
        JsonObject order = session.call("api.com.order.getPayChannel", "orderId=" + again).getAsJsonObject("data");
        BookOrderPayVSTActivity cashier = openCashier(first);

        // the web pay page sends the user back to pay the order it names
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(cashier, new Intent()
                .putExtra("from", "from_h5_pay_again").putExtra("orderId", again));
        double owed = order.get("oughtAmountYuan").getAsDouble();
        double bonus = order.get("actBonus").getAsDouble();
        ServerSession.waitFor(() -> {
            String shown = ((TextView) cashier.findViewById(R.id.confirmPayTv)).getText().toString();
            return shown.equals("确认支付 " + PayNavigationHelper.formatPriceYuan(owed))
                    || shown.equals("确认支付 " + PayNavigationHelper.formatPriceYuan(owed - bonus));
        });
    }

    @Test
    public void theServersChannelsAreListedAndOneTappedIsChosen() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        BookOrderPayVSTActivity cashier = openCashier(orderId);
        ViewGroup rows = cashier.findViewById(R.id.pay_check_layout);
        ServerSession.waitFor(() -> rows.getChildCount() == 3);
        assertEquals(View.VISIBLE, cashier.findViewById(R.id.pay_methods_layout).getVisibility());
        View weixin = rows.getChildAt(1);
        assertEquals("微信支付", ((TextView) weixin.findViewById(R.id.payTitle)).getText().toString());
        weixin.performClick();
        ImageView check = weixin.findViewById(R.id.payCheck);
        assertEquals(R.drawable.payment_ischeck, shadowOf(check.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bonusThenDepositWithThePayPasswordPayTheOrder() throws Exception {
        BookOrderPayVSTActivity cashier = cashierWithPayPassword("T101", "G1012");

        cashier.findViewById(R.id.confirmPayTv).performClick();
        enterPayPassword("135790");
        ServerSession.waitFor(cashier::isFinishing);
        Intent result = shadowOf(cashier).getNextStartedActivity();
        assertEquals(OrderPayFinishActivity.class.getName(), result.getComponent().getClassName());
        // the pay result's "view the order" opens this order's detail
        OrderPayFinishActivity finish = Robolectric.buildActivity(OrderPayFinishActivity.class, result).setup().get();
        ServerSession.shown(finish, "支付成功");
        // its 猜你喜欢 block shows the other products of the order's city, 东方明珠广播电视塔 first
        ServerSession.shown(finish, "东方明珠广播电视塔");
        assertNotNull(ServerSession.find(finish.findViewById(R.id.orderpay_success_like), "东方明珠广播电视塔"));
        ServerSession.shown(finish, "查看订单").performClick();
        Intent detail = shadowOf(finish).getNextStartedActivity();
        assertEquals(MineOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getStringExtra("orderId"));
        // 110 owed (a price without weekend rise): the 60 bonus first, then 50 from the deposit
        assertPaidLeaving(750);
        assertEquals(0, session.call("api.com.user.getMoneyInfo", "").getAsJsonObject("data").get("awardBalance").getAsDouble(), 0.001);
    }

    @Test
    public void aNewRetailOrderPaidOpensItsResultPageWithItsCodeAndType() throws Exception {
        session.call("api.com.order.addPayPassword", "password=" + Md5Utils.md5Lower("135790"));
        orderId = session.order("api.com.csa.ticket.order.createOrder", "T101", "G1012");
        // opened from the new-retail web page, which passes its code and type
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("queryType", "NEWRETAIL");
        bundle.putString("h5NewRetailCode", "NR01");
        bundle.putString("h5NewRetailType", "SHOP");
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(web, "orderpay/BookOrderPayVSTActivity", new Intent().putExtra("bundle", bundle));
        BookOrderPayVSTActivity cashier = Robolectric.buildActivity(BookOrderPayVSTActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        awaitDepositChosen(cashier);

        cashier.findViewById(R.id.confirmPayTv).performClick();
        enterPayPassword("135790");
        ServerSession.waitFor(cashier::isFinishing);
        String resultPage = shadowOf(cashier).getNextStartedActivity().getStringExtra("Traffic_H5Url");
        assertTrue(resultPage, resultPage.endsWith("&newRetailCode=NR01&newRetailType=SHOP"));
    }

    @Test
    public void afterARefusedChannelTheDepositPaysAllTheBonusLeft() throws Exception {
        BookOrderPayVSTActivity cashier = cashierWithPayPassword("T101", "G1011");
        ViewGroup rows = cashier.findViewById(R.id.pay_check_layout);
        ServerSession.waitFor(() -> rows.getChildCount() == 3);

        // 160 owed: the bonus of 60, the rest by 支付宝, which the server refuses once the bonus is taken
        cashier.findViewById(R.id.cunkuan_layout).performClick();
        assertEquals("支付宝", ((TextView) rows.getChildAt(0).findViewById(R.id.payTitle)).getText().toString());
        rows.getChildAt(0).performClick();
        cashier.findViewById(R.id.confirmPayTv).performClick();
        TextView bonus = cashier.findViewById(R.id.bonus_money);
        ServerSession.waitFor(() -> bonus.getText().toString().equals("¥60(已抵扣)"));

        // back on the cashier (its confirm button takes one tap a second) the deposit is asked for all the 100 left
        Thread.sleep(1100);
        cashier.findViewById(R.id.cunkuan_layout).performClick();
        assertTrue(((TextView) cashier.findViewById(R.id.cunkuan_notice)).getText().toString().endsWith("当前订单用¥100"));
        cashier.findViewById(R.id.confirmPayTv).performClick();
        enterPayPassword("135790");
        ServerSession.waitFor(cashier::isFinishing);
        assertPaidLeaving(700);
    }

    @Test
    public void aSecondRefusedChannelShowsTheBonusPaidBeforeIt() throws Exception {
        // 6 tickets of 160: the deposit's 800 and 支付宝 (refused), then the bonus of 60 and 支付宝 again (refused)
        session.call("api.com.order.addPayPassword", "password=" + Md5Utils.md5Lower("135790"));
        orderId = session.call("api.com.csa.ticket.order.createOrder", "productId=T101&goodsIds=G1011&quantities=6")
                .getAsJsonObject("data").get("orderId").getAsString();
        BookOrderPayVSTActivity cashier = openCashier(orderId);
        awaitDepositChosen(cashier);
        ViewGroup rows = cashier.findViewById(R.id.pay_check_layout);
        ServerSession.waitFor(() -> rows.getChildCount() == 3);
        cashier.findViewById(R.id.bonus_layout).performClick();
        rows.getChildAt(0).performClick();
        cashier.findViewById(R.id.confirmPayTv).performClick();
        enterPayPassword("135790");
        ServerSession.waitFor(() -> cashier.findViewById(R.id.cunkuan_layout).getVisibility() == View.GONE);

        Thread.sleep(1100);
        cashier.findViewById(R.id.bonus_layout).performClick();
        cashier.findViewById(R.id.confirmPayTv).performClick();
        TextView bonus = cashier.findViewById(R.id.bonus_money);
        ServerSession.waitFor(() -> bonus.getText().toString().equals("¥60(已抵扣)"));
    }

    @Test
    public void aWrongPayPasswordLeavesTheRestOwed() throws Exception {
        BookOrderPayVSTActivity cashier = cashierWithPayPassword("T100", "G1002");

        cashier.findViewById(R.id.confirmPayTv).performClick();
        enterPayPassword("000000");
        // the deposit refuses: the page offers to try again or to reset the password, and stays
        ServerSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommBackDialog);
        assertFalse(cashier.isFinishing());
        assertEquals("UNPAY", session.call("api.com.order.getOrder", "orderId=" + orderId)
                .getAsJsonObject("data").get("paymentStatus").getAsString());
        assertEquals(800, session.call("api.com.user.getMoneyInfo", "").getAsJsonObject("data")
                .get("cashBalance").getAsDouble(), 0.001);
    }

    @Test
    public void theDepositWithoutAPayPasswordAsksToSetOneFirst() throws Exception {
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        BookOrderPayVSTActivity cashier = openCashier(orderId);
        ServerSession.waitFor(() -> ((TextView) cashier.findViewById(R.id.cunkuan_notice)).getText().toString().contains("可勾选使用"));

        // the deposit row opens the SMS check on the user's mobile, then the pay-password page
        cashier.findViewById(R.id.cunkuan_layout).performClick();
        SetPayPasswordActivity set = passSmsCheck(session, shadowOf(cashier).getNextStartedActivity());

        // a run of digits is refused, a confirmation that differs starts over, then it is set
        TextView error = set.findViewById(com.alsaria.mine.R.id.error_tv);
        typePassword(set, "123456");
        assertEquals("请不要设置完全连续的数字", error.getText().toString());
        // two digits taking turns are no run: taken, so a different confirmation starts over
        typePassword(set, "121212");
        typePassword(set, "135791");
        assertEquals("两次输入不一致，请重新输入", error.getText().toString());
        typePassword(set, "135790");
        typePassword(set, "135791");
        assertEquals("两次输入不一致，请重新输入", error.getText().toString());
        typePassword(set, "135790");
        typePassword(set, "135790");
        ServerSession.waitFor(set::isFinishing);
        assertEquals(BookOrderPayVSTActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertTrue(session.call("api.com.order.decidePayPassword", "").getAsJsonObject("data").get("bool").getAsBoolean());
    }

    @Test
    public void aGiftCardChosenFromItsListPaysTheRestAfterAnSmsCheck() throws Exception {
        // lina's card of 300
        session.call("api.com.gift.addGiftCard", "cardNo=880000000001&passWord=31000001");
        String orderId = session.order("api.com.csa.ticket.order.createOrder", "T101", "G1012");
        BookOrderPayVSTActivity cashier = openCashier(orderId);
        View giftCards = cashier.findViewById(R.id.gift_card_layout);
        ServerSession.waitFor(() -> giftCards.getVisibility() == View.VISIBLE);

        // the row opens her usable cards; the one checked goes back to the cashier
        giftCards.performClick();
        Intent choose = shadowOf(cashier).getNextStartedActivity();
        assertEquals(UseGiftCardListActivity.class.getName(), choose.getComponent().getClassName());
        UseGiftCardListActivity cards = Robolectric.buildActivity(UseGiftCardListActivity.class, choose).setup().get();
        View root = cards.getWindow().getDecorView();
        View pages = cards.findViewById(com.alsaria.mine.R.id.view_pager);
        ServerSession.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return pages.findViewById(com.alsaria.mine.R.id.iv_check) != null;
        });
        pages.findViewById(com.alsaria.mine.R.id.iv_check).performClick();
        cards.findViewById(com.alsaria.mine.R.id.btn_submit).performClick();
        assertTrue(cards.isFinishing());
        shadowOf(cashier).receiveResult(choose, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        ServerSession.waitFor(() -> cashier.findViewById(R.id.gift_card_money).getVisibility() == View.VISIBLE);

        // confirmed: the bonus pays first, then the card once the code sent to her mobile is entered
        cashier.findViewById(R.id.confirmPayTv).performClick();
        ServerSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.password_et) != null
                && session.server.smsCode("13800000001") != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.password_et)).setText(session.server.smsCode("13800000001"));
        ServerSession.waitFor(cashier::isFinishing);
        // 110 owed: the 60 bonus, then 50 from the card
        assertEquals("PAYED", session.call("api.com.order.getOrder", "orderId=" + orderId)
                .getAsJsonObject("data").get("paymentStatus").getAsString());
        JsonObject card = session.call("api.com.gift.giftCardList", "status=valid").getAsJsonObject("data")
                .getAsJsonArray("giftCard").get(0).getAsJsonObject();
        assertEquals(250, card.get("balance").getAsDouble(), 0.001);
    }

    /** The SMS check of lina's mobile that comes before the pay-password page, passed; that page opened. */
    public static SetPayPasswordActivity passSmsCheck(ServerSession session, Intent next) throws InterruptedException {
        assertEquals(SetPayPasswordVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        SetPayPasswordVerifyCodeActivity verify = Robolectric.buildActivity(SetPayPasswordVerifyCodeActivity.class, next).setup().get();
        verify.findViewById(com.alsaria.mine.R.id.get_code_btn).performClick();
        ServerSession.waitFor(() -> session.server.smsCode("13800000001") != null);
        ((EditText) verify.findViewById(com.alsaria.mine.R.id.mobile_code_et)).setText(session.server.smsCode("13800000001"));
        verify.findViewById(com.alsaria.mine.R.id.next_btn).performClick();
        ServerSession.waitFor(verify::isFinishing);
        return Robolectric.buildActivity(SetPayPasswordActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
    }

    /** Types six digits into the pay-password page, which checks them half a second later. */
    public static void typePassword(SetPayPasswordActivity page, String digits) {
        ((EditText) page.findViewById(com.alsaria.mine.R.id.password_et)).setText(digits);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * lina's pay password set on the wallet page before (it is sent as its MD5), then her order of one unit
     * of the goods (kept in orderId) on the cashier, once the deposit takes what the bonus leaves.
     */
    private BookOrderPayVSTActivity cashierWithPayPassword(String productId, String goodsId) throws Exception {
        session.call("api.com.order.addPayPassword", "password=" + Md5Utils.md5Lower("135790"));
        orderId = session.order("api.com.csa.ticket.order.createOrder", productId, goodsId);
        BookOrderPayVSTActivity cashier = openCashier(orderId);
        awaitDepositChosen(cashier);
        return cashier;
    }

    /** The order paid on the server, lina's deposit left at cash. */
    private void assertPaidLeaving(double cash) throws Exception {
        assertEquals("PAYED", session.call("api.com.order.getOrder", "orderId=" + orderId)
                .getAsJsonObject("data").get("paymentStatus").getAsString());
        assertEquals(cash, session.call("api.com.user.getMoneyInfo", "").getAsJsonObject("data")
                .get("cashBalance").getAsDouble(), 0.001);
    }

    /** Waits until the deposit row, its pay password set, takes what the bonus leaves. */
    private static void awaitDepositChosen(BookOrderPayVSTActivity cashier) throws InterruptedException {
        ServerSession.waitFor(() -> ((TextView) cashier.findViewById(R.id.cunkuan_notice)).getText().toString().contains("当前订单用"));
    }

    /** Types the password into the pay-password dialog that the cashier shows once the bonus is paid. */
    private static void enterPayPassword(String password) throws InterruptedException {
        ServerSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.checkPasswordEt) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.checkPasswordEt)).setText(password);
    }

    /** The cashier opened as a fill-order page opens it, once it shows the sum to confirm. */
    private static BookOrderPayVSTActivity openCashier(String orderId) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        Activity fillOrder = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(fillOrder, "orderpay/BookOrderPayVSTActivity", new Intent().putExtra("bundle", bundle));
        Intent intent = shadowOf(fillOrder).getNextStartedActivity();
        assertEquals(BookOrderPayVSTActivity.class.getName(), intent.getComponent().getClassName());
        BookOrderPayVSTActivity cashier = Robolectric.buildActivity(BookOrderPayVSTActivity.class, intent).setup().get();
        ServerSession.waitFor(() -> cashier.findViewById(R.id.confirmPayTv) != null
                && ((TextView) cashier.findViewById(R.id.confirmPayTv)).getText().toString().startsWith("确认支付"));
        return cashier;
    }
}
