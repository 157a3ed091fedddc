/*
 * Each test opens the sheet from a plain activity through SchemaRouter with one goods id and one
 * name. It builds the sheet from the intent ServerSession.nextScreen returns for that activity,
 * then waits until the sheet's container holds an LvmmWebFragment with a view. A ServerSession is
 * created before and stopped after each test. The tests then press a control and read the result
 * the sheet set for its caller.
 */
package com.alsaria.android.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.hybrid.activity.InsuranceDialogWebViewActivity;
import com.alsaria.android.hybrid.fragment.LvmmWebFragment;
import com.alsaria.orderpay.ServerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Once the app has started, an order form's insurance opens "hybrid/InsuranceDialogWebViewActivity":
 * a sheet without a title bar (its theme has no action bar) that asks the server for the insurance's
 * page and holds the web page; the page's title "show_1" offers the pay button, and the sheet tells
 * the order form whether the user chose to pay.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceDialogWebViewActivityTest {
    private ServerSession session;

    @Before
    public void start() throws Exception {
        session = new ServerSession();
    }

    @After
    public void stop() {
        session.stop();
    }

    private InsuranceDialogWebViewActivity openSheet() throws Exception {
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        // goodsIds and names travel as string list extras, one entry each here.
        SchemaRouter.openSchemaWithIntent(form, "hybrid/InsuranceDialogWebViewActivity", new Intent()
                .putStringArrayListExtra("goodsIds", new ArrayList<>(List.of("I100")))
                .putStringArrayListExtra("names", new ArrayList<>(List.of("李娜"))));
        InsuranceDialogWebViewActivity sheet = Robolectric.buildActivity(InsuranceDialogWebViewActivity.class,
                ServerSession.nextScreen(form)).setup().get();
        // The web fragment may not be in place right after setup, so the test waits for it and its
        // view before looking up the web view or the pay bar.
        ServerSession.waitFor(() -> sheet.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LvmmWebFragment
                && sheet.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView() != null);
        return sheet;
    }

    @Test
    public void closingTellsTheFormNotToPay() throws Exception {
        InsuranceDialogWebViewActivity sheet = openSheet();
        // The pay bar stays hidden until the page's title signal.
        assertEquals(View.GONE, sheet.findViewById(R.id.layout_toPay).getVisibility());
        sheet.findViewById(R.id.insurance_close).performClick();
        assertTrue(sheet.isFinishing());
        ShadowActivity shadow = shadowOf(sheet);
        // Closing still reports RESULT_OK; the choice lies in the toPay extra, read with default
        // true so only an explicit false passes.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertFalse(shadow.getResultIntent().getBooleanExtra("toPay", true));
    }

    @Test
    public void thePagesSignalOffersPaying() throws Exception {
        InsuranceDialogWebViewActivity sheet = openSheet();
        WebView page = sheet.findViewById(R.id.webView);
        // The web chrome client's title callback is called directly with "show_1", the signal the
        // page gives through its title.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "show_1");
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.layout_toPay).getVisibility());
        sheet.findViewById(R.id.tv_toPay).performClick();
        assertTrue(sheet.isFinishing());
        // The default is false here, so only an explicit true passes.
        assertTrue(shadowOf(sheet).getResultIntent().getBooleanExtra("toPay", false));
    }
}
