/*
 * Starts a local stub server, points the app's base URL and the JVM's HTTP proxy at it, and sets
 * up the modules the way the application does at start. The test then opens the keyword route from
 * a bare activity and checks that the list shows the matching ticket and not an unmatched one. It
 * also checks that recreating the activity leaves exactly one list fragment. The static helpers
 * awaitText, find and texts walk a view tree by text, and awaitText pumps the main looper and lays
 * out the screen until the text appears.
 */
package com.alsaria.ticket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.storage.CacheManager;
import com.alsaria.ticket.fragment.TicketSearchListFragment;
import com.tellevio.android.archmageinjector.ArchmageInjector;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The ticket result list the way the program reaches it: the keyword key "ticket/TicketActivity"
 * (the global search's ticket result, joined to TicketSearchListActivity) resolves through the
 * ticket module's locator and lists the tickets the replacement server matches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketSearchListActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server take any free port, which is then read back through server.port()
        // for every address below.
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        // Setting the standard proxy properties sends plain HTTP that goes through the JVM's
        // default proxy selection to the stub server too, not only requests built from
        // app.baseUrl.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Application app = RuntimeEnvironment.getApplication();
        // what the application does at start: the modules' locators and action handlers
        ComponentManager2.getInstance().init(app);
        CacheManager.getInstance().init(app, false);
        ServiceLocator.init(app);
        ArchmageInjector.injectModules();
    }

    @After
    public void stop() {
        // The properties are process-wide, so they are cleared here; otherwise a later test would
        // inherit the address of this stopped server.
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void keywordRouteListsTheMatchingTickets() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", "东方明珠");
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(from, "ticket/TicketActivity", intent);

        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(TicketSearchListActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<TicketSearchListActivity> controller =
                Robolectric.buildActivity(TicketSearchListActivity.class, next).setup();
        View root = controller.get().getWindow().getDecorView();
        awaitText(root, "东方明珠广播电视塔");
        // The negative check shows that the list is filtered by the keyword and does not simply
        // show everything the server holds.
        assertTrue(texts(root).toString(), !texts(root).contains("上海海洋水族馆"));

        // turned: the restored list stays the only one
        TicketSearchListActivity turned = controller.recreate().get();
        // Idling runs the restored fragment transactions before the count; without it a duplicate
        // fragment added late could be missed.
        shadowOf(Looper.getMainLooper()).idle();
        int lists = 0;
        for (Fragment fragment : turned.getSupportFragmentManager().getFragments()) {
            lists += fragment instanceof TicketSearchListFragment ? 1 : 0;
        }
        // A second TicketSearchListFragment added on recreate on top of the restored one would
        // make this 2.
        assertEquals(1, lists);
    }

    /** The shown text view that reads text, once the screen has it. */
    static TextView awaitText(View root, String text) throws InterruptedException {
        // The deadline is wall-clock time because the loop really sleeps, which gives the network
        // threads time to answer.
        long end = System.currentTimeMillis() + 15000;
        TextView found = find(root, text);
        while (found == null && System.currentTimeMillis() < end) {
            // Idle runs posted main-thread work, and the forced 1080x1920 measure and layout let
            // list views create their child rows so that find can reach them.
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(20);
            found = find(root, text);
        }
        // On timeout the message lists every text on screen, for example "东方明珠广播电视塔 not in [...]".
        assertNotNull(text + " not in " + texts(root), found);
        return found;
    }

    private static TextView find(View view, String text) {
        // contentEquals needs an exact match rather than a substring, and the search returns the
        // first match in depth-first order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // EditText and Button are TextViews, so they add their text here; a TextView is not
        // descended into, because it is not a ViewGroup.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
