/*
 * Drives a hotel booking from the detail page to the order form's guest-name picker, then checks
 * that picking a traveller copies that name into the guest's name field. A fresh ServerSession is
 * created before the test and stopped after it, and it supplies the server's answers. Each screen
 * is built from the intent the previous one started, so the steps must run in order: route to the
 * detail, click its booking button, build the form, open the picker. Each step waits until the
 * view it needs has appeared, because the server's answers arrive asynchronously.
 */
package com.alsaria.comminfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.hotel.R;
import com.alsaria.hotel.activity.HotelDetailActivity;
import com.alsaria.hotel.activity.HotelOrderFillActivity;
import com.alsaria.orderpay.ServerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * lina's travellers, kept on the replacement server as her common information, chosen on an order
 * form: the hotel's (its room booked from the detail that "hotel/HotelDetailActivity" opens) offers
 * them for the guest's name, and the one picked fills it.
 */
@RunWith(RobolectricTestRunner.class)
public class TravellersChosenOnOrderFormTest {
    /**
     * One session per test: created in setUp and stopped in tearDown, so no server outlives its
     * test.
     */
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = new ServerSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void travellerPickedForTheGuestFillsTheName() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("productId", "H100");
        // The router only starts an intent on the throwaway activity, so the next line takes that
        // intent from its shadow and builds the detail from it; productId in the "bundle" extra
        // selects the hotel.
        SchemaRouter.openSchemaWithIntent(from, "hotel/HotelDetailActivity", new Intent().putExtra("bundle", bundle));
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        // The booking button's text appears only after the rooms load, and find returns null
        // before then, so clicking without this wait would fail.
        ServerSession.waitFor(() -> ServerSession.find(detail.getWindow().getDecorView(), "预订") != null);
        ServerSession.find(detail.getWindow().getDecorView(), "预订").performClick();
        HotelOrderFillActivity fill = Robolectric.buildActivity(HotelOrderFillActivity.class, shadowOf(detail).getNextStartedActivity())
                .setup().get();
        View choose = fill.findViewById(R.id.img_hotel_choose_name);
        // the picker offers the user's travellers once the server has answered with them
        ServerSession.waitFor(() -> {
            // While the choose icon is hidden, a click would open nothing, so the condition just
            // reports not ready.
            if (choose.getVisibility() != View.VISIBLE) {
                return false;
            }
            choose.performClick();
            // The picker can open before the travellers have arrived, so only a popup whose list
            // already holds the name ends the wait.
            if (indexOf(latestPopup(), "张强") >= 0) {
                return true;
            }
            // Dismissing the premature popup means the next attempt's click opens a new one, and
            // latestPopup then refers to it.
            latestPopup().dismiss();
            return false;
        });
        // After the wait, the latest popup is the one whose list contained the name.
        PopupWindow window = latestPopup();
        ListView names = window.getContentView().findViewById(R.id.ll_hotel_person);
        int zhang = indexOf(window, "张强");
        // The row index is passed as both the position and the id.
        names.performItemClick(null, zhang, zhang);
        // The picked row fills the form only after the confirm button inside the same popup is
        // clicked.
        window.getContentView().findViewById(R.id.txt_hotel_confirm).performClick();
        assertEquals("张强", ((EditText) fill.findViewById(R.id.edit_hotel_last_name)).getText().toString());
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The row of the name in the picker window's list, or -1. */
    private static int indexOf(PopupWindow window, String name) {
        // Items are compared with equals, so the adapter must hold the names as plain strings; the
        // first matching row wins.
        ListView names = window.getContentView().findViewById(R.id.ll_hotel_person);
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            if (name.equals(names.getAdapter().getItem(i))) {
                return i;
            }
        }
        // For example, a list that has not loaded yet gives -1, which the wait treats as not
        // ready.
        return -1;
    }
}
