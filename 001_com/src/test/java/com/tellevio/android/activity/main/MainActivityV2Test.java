/*
 * Exercises the main screen and the lego blocks of its Home feed under Robolectric. Tests that
 * need the app start go through AppStartTest.launchAndAcceptTerms, and every request goes to a
 * local StubServer that startServer wires in and stopServer unwires through base-URL and proxy
 * properties. The lego-block tests bind single components on a bare FragmentActivity through bind,
 * which calls attachContext, registerItem, createItemView and bindItemView in that order. Two
 * tests start their own JDK HttpServer, repoint app.baseUrl at it and answer through reply.
 * shownPage and tagTop read the state that the assertions compare.
 */
package com.tellevio.android.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.localstore.LocalStore1Component;
import com.alsaria.android.lego.newstips.NewsTipsView;
import com.alsaria.android.lego.prodrcmd7.ProRcmd7Component;
import com.alsaria.android.lego.prodrcmd8.RouteTabContentDelegate;
import com.alsaria.android.lego.prodrcmd9.ProRcmd9Component;
import com.alsaria.android.lego.tabprdStaggered.TabPrdStaggeredContent;
import com.alsaria.android.lego.tabprdlist2.TabPrdListComponent;
import com.alsaria.android.lego.themenav3.ThemeNav3Component;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.android.main.widget.tabhost.BottomTabWidget;
import com.alsaria.component.sdk.contentmanager.recycler.RecyclerViewContentManager;
import com.alsaria.component.sdk.framework.ComponentAdapter;
import com.alsaria.orderpay.ServerSession;
import com.tellevio.android.AppStartTest;
import com.tellevio.android.R;
import com.tellevio.stubserver.StubServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The main screen as the start opens it (the launcher, its terms accepted), against the replacement server: its tab bar with
 * the five tabs, the Home tab's fragment shown first, a tab asked for through AppState.pageIndex
 * selected on the next resume, and each tab's page shown when its tab is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityV2Test {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The port actually bound is read back through server.port(), so the properties follow
        // whatever StubServer.start(0) chose.
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // These properties are JVM-wide; the two tests that overwrite app.baseUrl with their own
        // server also rely on this clearing.
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** The tab's page shown in the content area (null if none), failing if two show at once. */
    private static Fragment shownPage(MainActivityV2 main) {
        Fragment page = null;
        // getFragments lists only fragments added to the activity's own manager, so child
        // fragments nested inside a tab's page are not counted here.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getId() == R.id.content) {
                // This fires on a second visible fragment in the content container, because page
                // is already set by the first one.
                assertNull("two tabs' pages show at once", page);
                page = fragment;
            }
        }
        return page;
    }

    @Test
    public void showsTheTabBarWithHomeFirstAndSwitchesToTheAskedTab() throws Exception {
        Intent next = AppStartTest.launchAndAcceptTerms();
        assertEquals(MainActivityV2.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivityV2> controller = Robolectric.buildActivity(MainActivityV2.class, next).setup();
        MainActivityV2 main = controller.get();
        // Waits until the Home tab's fragment is attached to R.id.content before the tab bar is
        // read.
        ServerSession.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) != null);

        BottomTabWidget bar = main.findViewById(R.id.bottom_tab_layout);
        List<String> labels = new ArrayList<>();
        // The bar's child order is the tab order, and each label is read from the child's content
        // description.
        for (int i = 0; i < bar.getChildCount(); i++) {
            labels.add(String.valueOf(bar.getChildAt(i).getContentDescription()));
        }
        assertEquals(Arrays.asList("首页", "特卖", "发现", "客服", "我的"), labels);
        assertTrue(bar.getChildAt(0).isSelected());
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content);
        assertNotNull("the Home tab shows no fragment", home);
        // Home (index 0) and the tab at index 2 both show NearbyFragment, as the pages array below
        // also expects.
        assertEquals("com.alsaria.android.lego.legomvp.NearbyFragment", home.getClass().getName());

        // a page that asks for the Discover tab (CategoryUtil.backToMain) gets it on the next resume
        AppState.pageIndex = 2;
        // Pausing and resuming runs onResume again, which is where the requested index is picked
        // up.
        controller.pause().resume();
        ServerSession.waitFor(() -> bar.getChildAt(2).isSelected());
        assertTrue(bar.getChildAt(2).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());
        // With index 2 selected, the txt_write_travel view is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_write_travel).getVisibility());
        // The index is reset to -1 after use, so a later resume does not switch tabs again.
        assertEquals(-1, AppState.pageIndex);

        String[] pages = {"com.alsaria.android.lego.legomvp.NearbyFragment",
                "com.alsaria.android.hybrid.fragment.LvmmWebFragment",
                "com.alsaria.android.lego.legomvp.NearbyFragment",
                "com.alsaria.mine.customer_service.ui.fragment.CustomerMainFragment",
                "com.alsaria.mine.homepage2.MineFragment2"};
        // Clicks every tab from the last down to Home, starting while index 2 is selected.
        for (int i = pages.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            // Copied into its own local because the lambda below can capture only effectively
            // final values, and i changes.
            String expected = pages[i];
            // shownPage also fails the test if two pages are visible at once while this wait
            // polls.
            ServerSession.waitFor(() -> shownPage(main) != null && expected.equals(shownPage(main).getClass().getName()));
            assertTrue(bar.getChildAt(i).isSelected());
        }
    }

    /** The Service tab left for another tab: none of its pages is marked as seen by the user. */
    @Test
    public void serviceTabLeftMarksNoneOfItsPagesSeen() throws Exception {
        MainActivityV2 main = (MainActivityV2) AppStartTest.start(AppStartTest.launchAndAcceptTerms());
        BottomTabWidget bar = main.findViewById(R.id.bottom_tab_layout);
        // Index 3 is the Service tab, whose page is CustomerMainFragment.
        bar.getChildAt(3).performClick();
        ServerSession.waitFor(() -> shownPage(main) != null && shownPage(main).getClass().getName().endsWith("CustomerMainFragment"));
        Fragment service = shownPage(main);
        bar.getChildAt(0).performClick();
        // After the switch to Home, each child page of the Service fragment must report a
        // user-visible hint of false.
        for (Fragment page : service.getChildFragmentManager().getFragments()) {
            assertFalse(page.getClass().getName(), page.getUserVisibleHint());
        }
    }

    /** A product of the home's 猜你喜欢, the server's template for the city: its picture opens the product, a sight its ticket detail. */
    @Test
    public void homeRecommendationOpensTheProduct() throws Exception {
        MainActivityV2 main = (MainActivityV2) AppStartTest.start(AppStartTest.launchAndAcceptTerms());
        // The parent of the view showing the product's title is its item row, which holds the
        // picture iv_img.
        View item = (View) ServerSession.shown(main, "东方明珠广播电视塔").getParent();
        item.findViewById(R.id.iv_img).performClick();
        Intent detail = ServerSession.nextScreen(main);
        assertEquals("com.alsaria.ticket.ticketDetailMvp.view.activity.TicketDetailActivity", detail.getComponent().getClassName());
        // The product id travels inside a nested Bundle stored under the extra named "bundle".
        assertEquals("T100", detail.getBundleExtra("bundle").getString("productId"));
    }

    /** The Home feed's lego blocks bound as the feed binds them: without elements in their first group, and a ticker again. */
    @Test
    public void legoBlocksBindWithoutAFirstGroupAndRebindTheTickerOnce() {
        // A bare host activity with no main screen, so each block is bound alone, exactly as bind
        // drives it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // no groups, or a first group without elements and a second with one
        for (String data : new String[]{"{\"cList\":[]}", "{\"cList\":[{},{\"eList\":[{\"title\":\"西湖\"}]}]}"}) {
            for (LegoBaseComponent block : new LegoBaseComponent[]{new LocalStore1Component(), new ProRcmd7Component(),
                    new RouteTabContentDelegate(), new ProRcmd9Component()}) {
                bind(host, block, data);
            }
        }
        NewsTipsView tips = new NewsTipsView();
        View ticker = bind(host, tips, "{\"cList\":[{\"eList\":[{\"title\":\"西湖\"},{\"title\":\"黄山\"}]}]}");
        // A second bind of the same view with two elements still leaves exactly 2 flipper
        // children, so rebinding does not append to the first bind's children.
        tips.bindItemView(ticker, 0, null);
        assertEquals(2, ((ViewFlipper) ticker.findViewById(com.alsaria.android.lego.R.id.lego_news_2)).getChildCount());
        // the staggered tab list with its tabs but no elements in its first group hides its list
        TabPrdStaggeredContent staggered = new TabPrdStaggeredContent();
        // The staggered content needs a content manager over a LoadMoreRecyclerView as its
        // container before it is bound.
        RecyclerViewContentManager feed = new RecyclerViewContentManager(host);
        feed.setContainer(new LoadMoreRecyclerView(host));
        staggered.setContainer(feed);
        View tabs = bind(host, staggered, "{\"cSubTips\":[{\"tabName\":\"精选\"}],\"cList\":[{},{\"eList\":[{\"title\":\"西湖\"}]}]}");
        // The tab name is present but the first group has no elements, so the list view inside the
        // returned tabs view must be GONE.
        assertEquals(View.GONE, tabs.findViewById(com.alsaria.android.lego.R.id.recyclerView).getVisibility());
    }

    /** The 3rd theme navigation bound again, as a refreshed feed binds it, places its first row's tag as a first bind does. */
    @Test
    public void themeNav3RebindPlacesTheFirstRowsTagAsAFirstBind() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String tagged = "{\"cList\":[{\"eList\":[{\"title\":\"西湖\",\"content\":\"新\"},{\"title\":\"黄山\"}]}]}";
        // Reference: a first bind made directly with the data whose first element carries a
        // content value.
        View first = bind(host, new ThemeNav3Component(), tagged);
        ThemeNav3Component nav = new ThemeNav3Component();
        // This component is first bound without that content value, then registered with the
        // tagged data and bound again on the same view.
        View again = bind(host, nav, "{\"cList\":[{\"eList\":[{\"title\":\"西湖\"},{\"title\":\"黄山\"}]}]}");
        nav.registerItem(JsonUtils.fromJson(tagged, TemplateBean.TemplateDataBean.ComponentData.class));
        nav.bindItemView(again, 0, null);
        // The rebound view's tag must sit at the same top margin as the tag placed by the first
        // bind.
        assertEquals(tagTop(first), tagTop(again));
    }

    /** The 2nd tab product list's next page that comes without elements ends the feed's loading. */
    @Test
    public void tabPrdList2EndsLoadingWhenTheNextPageHasNoElements() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress().getPort(); a
        // backlog of 0 uses the system default.
        HttpServer pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A reply with code 1 and no data stands for a next page with no elements.
        pages.createContext("/more", exchange -> reply(exchange, 200, "{\"code\":1}"));
        pages.start();
        // Overrides the base URL set in startServer; stopServer clears it after the test.
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + pages.getAddress().getPort());
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            TabPrdListComponent block = new TabPrdListComponent();
            block.attachContext(host);
            // One group with one element, a next-page token of "2" and one tab whose URL path is
            // /more.
            block.setData(JsonUtils.fromJson("{\"cList\":[{\"eList\":[{\"title\":\"西湖\"}],\"ePageToken\":\"2\","
                    + "\"eSubTips\":[{\"tabUrl\":\"http://m.travel.example/more?page=\"}]}]}", TemplateBean.TemplateDataBean.ComponentData.class));
            ComponentAdapter adapter = block.getAdapter();
            adapter.bindItemView(adapter.createItemView(new FrameLayout(host), 0), 0, null);
            List<Boolean> ends = new ArrayList<>();
            // The result listener is registered only after the bind, so only results reported from
            // this point on are collected.
            block.setResultListener((name, lastPage) -> ends.add(lastPage));
            ServerSession.waitFor(() -> !ends.isEmpty());
            // Exactly one result is expected, and it must mark the last page.
            assertEquals(List.of(true), ends);
        } finally {
            // stop(0) closes the server without waiting for open exchanges, in the finally block
            // so a failed assertion still frees the port.
            pages.stop(0);
        }
    }

    /** The 9th product block shows the tabs that loaded also when the last tab's request to finish fails. */
    @Test
    public void prodRcmd9ShowsTheLoadedTabWhenTheLastFails() throws Exception {
        HttpServer tabs = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Without an executor, the JDK server handles exchanges on its single dispatcher thread,
        // so the sleeping /late handler would hold up /ok.
        tabs.setExecutor(Executors.newCachedThreadPool());
        tabs.createContext("/ok", exchange -> reply(exchange, 200, "{\"code\":1,\"data\":{\"eList\":[{\"title\":\"西湖\"}]}}"));
        tabs.createContext("/late", exchange -> {
            try {
                // The one-second delay makes /late answer, with a 500, after /ok has already
                // answered.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            reply(exchange, 500, "");
        });
        tabs.start();
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + tabs.getAddress().getPort());
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            View block = bind(host, new ProRcmd9Component(), "{\"cList\":[{\"eList\":[{\"title\":\"西湖\"}],"
                    + "\"eSubTips\":[{\"tabUrl\":\"http://m.travel.example/ok\"},{\"tabUrl\":\"http://m.travel.example/late\"}]}]}");
            RecyclerView list = block.findViewById(com.alsaria.android.lego.R.id.pro7recyclerView);
            // The only item expected is the one element returned by /ok.
            ServerSession.waitFor(() -> list.getAdapter().getItemCount() == 1);
        } finally {
            tabs.stop(0);
        }
    }

    /**
     * Order matters: the context is attached before registering data, and the view is created
     * before it is bound. The view is returned for the view lookups the tests make.
     */
    private static View bind(Context host, LegoBaseComponent block, String data) {
        block.attachContext(host);
        block.registerItem(JsonUtils.fromJson(data, TemplateBean.TemplateDataBean.ComponentData.class));
        View view = block.createItemView(new FrameLayout(host), 0);
        block.bindItemView(view, 0, null);
        return view;
    }

    private static int tagTop(View nav) {
        // The cast on the next line requires tag_view's layout params to be MarginLayoutParams.
        View tag = nav.findViewById(com.alsaria.android.lego.R.id.channel2_1).findViewById(com.alsaria.android.lego.R.id.tag_view);
        return ((ViewGroup.MarginLayoutParams) tag.getLayoutParams()).topMargin;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // In the JDK server, a length of -1 means no body, while 0 would mean chunked, so an empty
        // body is sent as -1; writing zero bytes after that is harmless.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
