package com.alsaria.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.search.activity.ShipSearchActivity;
import com.alsaria.search.activity.holiday.HolidayAbroadListActivity;
import com.alsaria.search.view.ActionBarViewSearch;
import com.alsaria.ship.activity.ShipListFramgmentActivity;
import com.alsaria.ship.activity.YouLunActivity;
import com.alsaria.ship.bean.ShipList;
import com.alsaria.ship.company.ShipCompanyActivity;
import com.alsaria.ship.detail.activity.ShipDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Cruises from the start: the app's application registers the ship module, whose route keys open
 * the cruise list ("ship/ShipListFramgmentActivity", the key the search filters give) and a
 * cruise's detail ("ship/ShipDetailsFragmentActivity", the key the paid order page gives) with its
 * sailings and the cabins the replacement server prices for the first one, the user's favourite
 * state and the coupons usable on it; booking opens the cabin choice page for the product's
 * sailings, its facilities the ship's introduction. The cruise channel ("ship/YouLunActivity")
 * shows the server's routes, companies and recommended cruises, and searches the server's cruises,
 * listed on the search results' cruise tab, whose rows open the cruise's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipDetailTest {
    private ServerSession session;

    @Before
    public void start() throws Exception {
        session = new ServerSession();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void listRowOpensTheCruisesPage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(from, "ship/ShipListFramgmentActivity", new Intent());
        Intent listIntent = shadowOf(from).getNextStartedActivity();
        assertEquals(ShipListFramgmentActivity.class.getName(), listIntent.getComponent().getClassName());
        ShipListFramgmentActivity list = Robolectric.buildActivity(ShipListFramgmentActivity.class, listIntent).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ship_pull_listview)).getRefreshableView();
        ServerSession.waitFor(() -> rows.getCount() > rows.getHeaderViewsCount());

        // the cruise's row, at its position in the list
        int position = 0;
        while (!(rows.getItemAtPosition(position) instanceof ShipList)) {
            position++;
        }
        assertEquals("S100", ((ShipList) rows.getItemAtPosition(position)).productId);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getItemIdAtPosition(position));
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals("http://m.travel.example/youlun/cruise-S100", page.getStringExtra("url"));
    }

    @Test
    public void detailShowsTheSailingsCabinsAndBooksOnTheCabinPage() throws Exception {
        session.call("api.com.user.addFavorite", "objectId=S100&objectType=SHIP");
        ShipDetailActivity detail = openDetail();
        View root = detail.getWindow().getDecorView();
        awaitText(root, "内舱房");
        LocalDate first = LocalDate.now().plusDays(1);
        assertTrue(texts(root).toString(), texts(root).contains(first.toString()));
        assertTrue(texts(root).toString(), texts(root).contains("3999"));
        assertTrue(texts(root).toString(), texts(root).contains("海洋量子号"));
        // lina's favourite, and the two coupons that hold for cruises
        ServerSession.waitFor(() -> texts(root).contains("度假满2000减200"));
        assertTrue(texts(root).toString(), texts(root).contains("满1000减100"));
        assertFalse(texts(root).toString(), texts(root).contains("门票立减20元"));
        assertEquals(R.drawable.comm_detail_bottom_collect_select,
                shadowOf(((ImageView) root.findViewById(R.id.favorites_img)).getDrawable()).getCreatedFromResId());

        root.findViewById(R.id.book_now).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        String url = web.getStringExtra("url");
        assertTrue(url, url.startsWith("http://m.travel.example/ship/S100/chooseRoom?productId=S100"));
        assertTrue(url, url.endsWith("&prodGroupDates=" + first + "," + first.plusDays(3) + ","
                + first.plusDays(6) + "," + first.plusDays(9)));
    }

    @Test
    public void facilitiesOpenTheShipsIntroduction() throws Exception {
        ShipDetailActivity detail = openDetail();
        detail.findViewById(R.id.ll_ship_introduce).performClick();
        Intent companyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShipCompanyActivity.class.getName(), companyIntent.getComponent().getClassName());
        assertEquals("SP10", companyIntent.getBundleExtra("bundle").getString("shipProductId"));

        ShipCompanyActivity company = Robolectric.buildActivity(ShipCompanyActivity.class, companyIntent).setup().get();
        View root = company.getWindow().getDecorView();
        awaitText(root, "主餐厅");
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("海洋量子号"));
        assertTrue(shown.toString(), shown.contains("16.8万吨"));
        // a restaurant whose theme is a bar is named as one
        assertTrue(shown.toString(), shown.contains("帆船酒吧（酒吧）"));
        assertTrue(shown.toString(), shown.contains("免税店"));
        assertTrue(shown.toString(), shown.contains("270度景观厅"));
    }

    @Test
    public void topBarsBackIconLeavesTheCruisesPage() throws Exception {
        ShipDetailActivity detail = openDetail();
        detail.findViewById(R.id.gradient_top_bar).findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void channelSearchListsTheServersCruises() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // the departure city chosen on the city screen: the server's 上海
        LocationStore.saveOutsetCity(from, "上海", "9");
        SchemaRouter.openSchemaWithIntent(from, "ship/YouLunActivity", new Intent());
        Intent channelIntent = shadowOf(from).getNextStartedActivity();
        assertEquals(YouLunActivity.class.getName(), channelIntent.getComponent().getClassName());
        YouLunActivity channel = Robolectric.buildActivity(YouLunActivity.class, channelIntent).setup().get();

        // the channel's blocks (YL) from the server: its routes, companies and 上海's recommended cruise
        ServerSession.shown(channel, "日韩航线");
        ServerSession.shown(channel, "上海出发");
        // and no sign-in code button, which the channel has no use for
        assertNull(ServerSession.find(channel.getWindow().getDecorView(), "获取验证码"));
        // a recommended cruise opens its page, a company the cruises of its ships
        itemClick(ServerSession.shown(channel, "海洋量子号"));
        assertEquals("http://m.travel.example/youlun/cruise-S100", shadowOf(channel).getNextStartedActivity().getStringExtra("url"));
        itemClick(ServerSession.shown(channel, "皇家加勒比"));
        assertEquals("皇家加勒比", shadowOf(channel).getNextStartedActivity().getBundleExtra("bundle").getString("keyword"));

        // the search bar in the channel's action bar
        channel.getSupportActionBar().getCustomView().findViewById(R.id.seacher_edit).performClick();
        Intent searchIntent = shadowOf(channel).getNextStartedActivity();
        assertEquals(ShipSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        ShipSearchActivity search = Robolectric.buildActivity(ShipSearchActivity.class, searchIntent).setup().get();
        ServerSession.waitFor(() -> search.getSupportFragmentManager().findFragmentByTag("ticketSearchFragment") != null);
        // typed, then the keyboard's enter key
        EditText edit = ((ActionBarViewSearch) search.getSupportFragmentManager().findFragmentByTag("ticketSearchFragment")
                .getView().findViewById(R.id.v5_search_actionbar)).getSearchEdit();
        edit.setText("邮轮");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        ServerSession.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent listIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(HolidayAbroadListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals("from_ship", listIntent.getBundleExtra("bundle").getString("from"));
        HolidayAbroadListActivity list = Robolectric.buildActivity(HolidayAbroadListActivity.class, listIntent).setup().get();
        View root = list.getWindow().getDecorView();
        // the cruise tab's rows, laid out once the server's cruises are in
        // (more than the list's "load more" row)
        ServerSession.waitFor(() -> results(root) != null && results(root).getAdapter().getItemCount() > 1);
        RecyclerView rows = results(root);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertTrue(texts(rows).toString(), texts(rows).contains("日韩邮轮5晚6天"));
        assertTrue(texts(root).toString(), texts(root).contains("邮轮"));
        // its row opens the cruise's page, as the app's cruise pages go (youlun/cruise-), which the server serves
        View row = ServerSession.find(rows, "日韩邮轮5晚6天");
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals("http://m.travel.example/youlun/cruise-S100", shadowOf(list).getNextStartedActivity().getStringExtra("url"));
    }

    /** Taps the list or grid item that holds the view. */
    private static void itemClick(View view) {
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> items = (AdapterView<?>) view.getParent();
        int position = items.getPositionForView(view);
        items.performItemClick(view, position, position);
    }

    /** S100's detail as the paid order page's route key opens it, once its name is shown. */
    private ShipDetailActivity openDetail() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent detailIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("productId", "S100");
        detailIntent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(from, "ship/ShipDetailsFragmentActivity", detailIntent);
        detailIntent = shadowOf(from).getNextStartedActivity();
        assertEquals(ShipDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        ShipDetailActivity detail = Robolectric.buildActivity(ShipDetailActivity.class, detailIntent).setup().get();
        awaitText(detail.getWindow().getDecorView(), "日韩邮轮5晚6天");
        return detail;
    }

    private static void awaitText(View root, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!texts(root).contains(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(text + " not in " + texts(root), texts(root).contains(text));
    }

    /** The search results' list: the shown tab's recycler view. */
    public static RecyclerView results(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = results(((ViewGroup) view).getChildAt(i));
                if (found != null && found.getAdapter() != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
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
