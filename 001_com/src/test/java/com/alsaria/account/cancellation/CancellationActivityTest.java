/*
 * Opens CancellationActivity with the member's mobile in USER_MOBILE, clicks through its steps,
 * and identifies the current step by the fragment held in fragment_container. openAndVerify
 * carries the flow through the notice and the SMS check, and each test then looks at where the
 * flow lands. ServerSession runs the server for every test: it places orders, hands out SMS codes,
 * and answers the final login that shows the account still exists.
 */
package com.alsaria.account.cancellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alsaria.account.R;
import com.alsaria.orderpay.ServerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Account cancellation ("account/CancellationActivity", opened from the profile page with the
 * member's mobile), entered at the screen as lina: an open order stops it at the error page (the
 * cancellation itself runs from the Mine tab in MineFromStartTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CancellationActivityTest {
    /**
     * The mobile passed to the screen; the server files the SMS code it sends under this number.
     */
    private static final String LINA_MOBILE = "13800000001";

    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        // A new server session for each test, so an order placed in one test is not seen by
        // another.
        session = new ServerSession();
    }

    @After
    public void tearDown() {
        // Stopping the session here keeps this test's orders out of the next test.
        session.stop();
    }

    @Test
    public void anOpenOrderStopsAtTheErrorPage() throws Exception {
        // a ticket of data.json, ordered and not yet paid
        session.order("api.com.csa.ticket.order.createOrder", "T100", "G1002");
        // The order has to exist before the screen opens, so that verification finds it.
        CancellationActivity activity = openAndVerify();
        // The open order sends the flow to the error page rather than to a further step.
        ServerSession.waitFor(() -> current(activity) instanceof CancellationErrorFragment);

        // tv_pre_step on the error page leads back to step 2.
        activity.findViewById(R.id.tv_pre_step).performClick();
        ServerSession.waitFor(() -> current(activity) instanceof CancellationStep2Fragment);
        // The login still returns code 1, so the account was not cancelled.
        assertEquals(1, session.call("api.com.user.sso.login", "username=lina&password=lina1234").get("code").getAsInt());
    }

    @Test
    public void aLaterStepStaysWhenTheScreenIsRecreated() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancellationActivity.class).putExtra("USER_MOBILE", LINA_MOBILE);
        // The controller is kept, not just the activity, so that the same screen can be recreated
        // further on.
        ActivityController<CancellationActivity> controller = Robolectric.buildActivity(CancellationActivity.class, intent).setup();
        controller.get().findViewById(R.id.tv_next_step).performClick();
        ServerSession.waitFor(() -> current(controller.get()) instanceof CancellationStep2Fragment);

        // The test passes only if the rebuilt activity restores step 2 and does not fall back to
        // the first page.
        controller.recreate();
        assertTrue(current(controller.get()) instanceof CancellationStep2Fragment);
    }

    /** Opens the screen as the profile page does, passes the notice and checks the SMS code. */
    private CancellationActivity openAndVerify() throws Exception {
        // The same extra the profile page supplies.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancellationActivity.class).putExtra("USER_MOBILE", LINA_MOBILE);
        CancellationActivity activity = Robolectric.buildActivity(CancellationActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_next_step).performClick();
        ServerSession.waitFor(() -> current(activity) instanceof CancellationStep2Fragment);

        ((EditText) activity.findViewById(R.id.et_pic_code)).setText("ab12");
        // The picture code is filled before the send click.
        activity.findViewById(R.id.tv_send_code).performClick();
        // The SMS code is sent asynchronously; without this wait the code field would get null.
        ServerSession.waitFor(() -> session.server.smsCode(LINA_MOBILE) != null);
        ((EditText) activity.findViewById(R.id.et_msg_code)).setText(session.server.smsCode(LINA_MOBILE));
        // The verify button is enabled once both codes have been filled.
        assertTrue(activity.findViewById(R.id.btn_verify).isEnabled());
        activity.findViewById(R.id.btn_verify).performClick();
        return activity;
    }

    private static Object current(CancellationActivity activity) {
        // The fragment now in fragment_container, or null before any has been added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
