package com.alsaria.ticket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.main.newHome.MainHomeFragment;
import com.alsaria.storage.CacheManager;
import com.alsaria.ticket.R;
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
 * The ticket channel the way the program reaches it: the home feed's "门票" channel icon opens
 * "ticket/TicketChannelActivity" through the ticket module's locator, and the channel lists the
 * tickets the replacement server holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketChannelActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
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
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void homeTicketIconOpensTheChannelWithTheServersTickets() throws Exception {
        openChannel();
    }

    /** On a first start, with no station kept, the channel is the default city's (上海: the device has no location). */
    @Test
    public void firstStartShowsTheDefaultCitysStation() throws Exception {
        TextView station = openChannel().get().findViewById(R.id.bar_btn_right);
        assertEquals("上海", station.getText().toString());
    }

    /**
     * The channel's nearby cities, the other cities that sell tickets, nearest first: a city's tab
     * opens the nearby cities page on that city, listing its tickets.
     */
    @Test
    public void nearbyCityOpensItsTickets() throws Exception {
        Activity channel = openChannel().get();
        RecyclerView feed = findRecycler(channel.getWindow().getDecorView());
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        View root = channel.getWindow().getDecorView();
        awaitText(root, "周边城市");
        awaitText(root, "北京");
        awaitText(root, "杭州").performClick();

        Intent next = shadowOf(channel).getNextStartedActivity();
        assertEquals(TicketNearbyCitiesActivity.class.getName(), next.getComponent().getClassName());
        Activity cities = Robolectric.buildActivity(TicketNearbyCitiesActivity.class, next).setup().get();
        awaitText(cities.getWindow().getDecorView(), "西湖游船");
    }

    /**
     * Back on the channel after the station changed elsewhere, the feed starts again at its top, so
     * the back-to-top button that the scroll down showed goes away.
     */
    @Test
    public void channelBackAtItsTopForAnotherStationHidesBackToTop() throws Exception {
        ActivityController<TicketChannelActivity> controller = openChannel();
        Activity channel = controller.get();
        View root = channel.getWindow().getDecorView();
        View toTop = channel.findViewById(R.id.to_top_view);
        RecyclerView feed = findRecycler(root);
        awaitVisibility(root, toTop, View.VISIBLE, () -> feed.scrollBy(0, 100000));

        SharedPrefsUtil.putString(channel, "ticketStationName", "北京");
        controller.pause().resume();
        awaitVisibility(root, toTop, View.GONE, () -> { });
    }

    /**
     * Lets the screen work at the device's own size, which the back-to-top cutoff is reckoned from,
     * taking the step on each pass, until the view has that visibility.
     */
    private static void awaitVisibility(View root, View view, int visibility, Runnable step) throws InterruptedException {
        DisplayMetrics screen = root.getResources().getDisplayMetrics();
        long end = System.currentTimeMillis() + 15000;
        while (view.getVisibility() != visibility && System.currentTimeMillis() < end) {
            step.run();
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, screen.widthPixels, screen.heightPixels);
            Thread.sleep(20);
        }
        assertEquals(visibility, view.getVisibility());
    }

    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ActivityController<TicketChannelActivity> openChannel() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainHomeFragment home = new MainHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View icon = awaitText(home.getView(), "门票");
        // the home keeps the city's ticket station from its own start before the user taps an icon
        long end = System.currentTimeMillis() + 15000;
        while (TextUtils.isEmpty(SharedPrefsUtil.getStringValue(host, "ticketStationName")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ((View) icon.getParent()).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("the icon opened no screen", next);
        assertEquals(TicketChannelActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<TicketChannelActivity> channel = Robolectric.buildActivity(TicketChannelActivity.class, next).setup();
        awaitText(channel.get().getWindow().getDecorView(), "东方明珠广播电视塔");
        return channel;
    }

    /** The shown text view that reads text, once the screen has it. */
    public static TextView awaitText(View root, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        TextView found = find(root, text);
        while (found == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Thread.sleep(20);
            found = find(root, text);
        }
        assertNotNull(text + " not in " + texts(root), found);
        return found;
    }

    private static TextView find(View view, String text) {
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

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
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
