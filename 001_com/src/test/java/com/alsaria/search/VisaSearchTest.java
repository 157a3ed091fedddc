package com.alsaria.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.hybrid.bean.WebH5ReturnModel;
import com.alsaria.android.ui.adapterview.SimpleListView;
import com.alsaria.base.route.BundleRouteUtils;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.android.hybrid.route.UrlRouter;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.ship.ShipDetailTest;
import com.alsaria.ship.activity.OrderContactActivity;
import com.alsaria.search.activity.HolidayAbroadSearchActivity;
import com.alsaria.search.activity.TicketSearchActivity;
import com.alsaria.search.activity.VisaSearchActivity;
import com.alsaria.search.activity.holiday.HolidayAbroadListActivity;
import com.alsaria.search.activity.holiday.HolidaySearchActivity;
import com.alsaria.search.fragment.TicketSearchExtentFragment;
import com.alsaria.search.view.ActionBarViewSearch;
import com.alsaria.ticket.ticketDetailMvp.view.activity.TicketDetailActivity;
import com.google.gson.JsonObject;
import com.tellevio.android.search.V7IndexSearchActivity;
import com.tellevio.android.visa.activity.VisaDateSelectActivity;
import com.tellevio.android.visa.activity.VisaDetailsActivity;
import com.tellevio.android.visa.activity.VisaIndexActivity;
import com.tellevio.android.visa.activity.VisaIndexHelpActivity;
import com.tellevio.android.visa.activity.VisaMaterialDetailActivity;
import com.tellevio.android.visa.activity.VisaOrderFilledActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * Visas from the start: the visa search's key ("search/VisaSearchActivity", as the web pages open
 * it) shows the hot countries; one of them lists the visas the replacement server finds on the
 * results' visa tab, and a visa opens its page. The ticket search, opened by a page's link, shows
 * the server's hot words and lists the tickets the server completes a typed word to, and a ticket
 * opens its detail. The holiday and abroad searches, opened as their channels' search bars open
 * them, complete a typed word to the destination and the tours the server finds, and the
 * destination lists its results by its id. A visa's word on the home search offers the visa, whose
 * page mails its materials and books it: its day and copies, the order form, the travellers, the
 * cashier. The visa channel's page shows the server's guides and recommended visa, which opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class VisaSearchTest {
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
    public void hotCountryListsTheServersVisasAndOpensOne() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // the departure city chosen on the city screen: the server's 上海
        LocationStore.saveOutsetCity(from, "上海", "9");
        SchemaRouter.openSchemaWithIntent(from, "search/VisaSearchActivity", new Intent());
        Intent searchIntent = shadowOf(from).getNextStartedActivity();
        assertEquals(VisaSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        VisaSearchActivity search = Robolectric.buildActivity(VisaSearchActivity.class, searchIntent).setup().get();

        GridView countries = search.findViewById(R.id.hot_search_view);
        int japan = 0;
        while (!"日本".equals(((CrumbInfoModel.Info) countries.getItemAtPosition(japan)).getTitle())) {
            japan++;
        }
        countries.performItemClick(countries.getAdapter().getView(japan, null, countries), japan, japan);

        ServerSession.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent listIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(HolidayAbroadListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals("from_visa", listIntent.getBundleExtra("bundle").getString("from"));
        HolidayAbroadListActivity list = Robolectric.buildActivity(HolidayAbroadListActivity.class, listIntent).setup().get();
        visaRow(list.getWindow().getDecorView(), "日本单次旅游签证(上海送签)").performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        // the visa's page, which the server serves
        assertEquals("http://m.travel.example/visa/visaDetail/V100", page.getStringExtra("url"));
    }

    /**
     * The row of the result list's visa tab that holds the visa's name, laid out once the server's
     * visas are in (more than the list's "load more" row).
     */
    public static View visaRow(View root, String name) throws InterruptedException {
        ServerSession.waitFor(() -> ShipDetailTest.results(root) != null && ShipDetailTest.results(root).getAdapter().getItemCount() > 1);
        RecyclerView rows = ShipDetailTest.results(root);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        View item = ServerSession.find(rows, name);
        while (item.getParent() != rows) {
            item = (View) item.getParent();
        }
        return item;
    }

    @Test
    public void typedCountrySearchesOnTheKeyboardsSearchKey() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LocationStore.saveOutsetCity(from, "上海", "9");
        VisaSearchActivity search = ServerSession.open("search/VisaSearchActivity", VisaSearchActivity.class).get();
        EditText box = ((ActionBarViewSearch) search.findViewById(R.id.v5_search_actionbar)).getSearchEdit();
        // a typed word is matched to the country the visas are for (the app's country list)
        box.setText("riben");
        ServerSession.shown(search, "日本");
        // a hot country by its pinyin or a part of its name
        box.setText("hanguo");
        ServerSession.shown(search, "韩国");
        box.setText("泰");
        ServerSession.shown(search, "泰国");
        box.setText("日本");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent list = ServerSession.nextScreen(search);
        assertEquals(HolidayAbroadListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("from_visa", list.getBundleExtra("bundle").getString("from"));
    }

    @Test
    public void visaIndexOpensItsRecommendedVisa() throws Exception {
        // the visa channel's key, as the home search's visa channel opens it
        VisaIndexActivity index = ServerSession.open("main/VisaIndexActivity", VisaIndexActivity.class).get();
        ServerSession.shown(index, "签证办理流程");
        ServerSession.shown(index, "日本单次旅游签证(上海送签)");
        ListView recommended = index.findViewById(R.id.visa_index_recommend_listview);
        recommended.performItemClick(recommended.getChildAt(0), 0, 0);
        Intent detail = ServerSession.nextScreen(index);
        assertEquals(VisaDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("V1001", detail.getBundleExtra("bundle").getString("goodsId"));
    }

    @Test
    public void visaIndexGuideShowsItsText() throws Exception {
        VisaIndexActivity index = ServerSession.open("main/VisaIndexActivity", VisaIndexActivity.class).get();
        ListView guides = index.findViewById(R.id.visa_index_listview);
        ServerSession.shown(index, "签证办理流程");
        guides.performItemClick(guides.getChildAt(0), 0, 0);
        VisaIndexHelpActivity guide = Robolectric.buildActivity(VisaIndexHelpActivity.class, ServerSession.nextScreen(index)).setup().get();
        ServerSession.shown(guide, "选择签证并预订，按清单准备材料寄出，领馆审核后出签寄回。");
    }

    @Test
    public void visaPageIsShownAgainWhenRecreated() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle visa = new Bundle();
        visa.putString("goodsId", "V1001");
        // as the visa home opens a visa
        BundleRouteUtils.startVisaDetail(from, visa);
        ActivityController<VisaDetailsActivity> detail = Robolectric.buildActivity(VisaDetailsActivity.class, ServerSession.nextScreen(from)).setup();
        ServerSession.shown(detail.get(), "90天");
        // as after a rotation: the framework recreates the page's fragments, and the page shows the visa again
        detail.recreate();
        ServerSession.shown(detail.get(), "日本单次旅游签证(上海送签)");
    }

    @Test
    public void visaWordOnTheHomeSearchBooksTheVisa() throws Exception {
        // the home search, as the home bar opens it: the visa row of the word offers the visa
        V7IndexSearchActivity home = ServerSession.open("search/V7IndexSearchActivity", V7IndexSearchActivity.class).get();
        ((EditText) home.findViewById(R.id.seacher_edit)).setText("日本");
        ServerSession.shown(home, "日本单次旅游签证(上海送签)").performClick();
        Intent opened = ServerSession.nextScreen(home);
        assertEquals(VisaDetailsActivity.class.getName(), opened.getComponent().getClassName());
        VisaDetailsActivity detail = Robolectric.buildActivity(VisaDetailsActivity.class, opened).setup().get();

        // the materials of a kind of applicant, mailed to the user's address
        ((View) ServerSession.shown(detail, "所需资料").getParent()).performClick();
        ServerSession.shown(detail, "在职人员");
        ListView kinds = detail.findViewById(R.id.visa_material_listview);
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        VisaMaterialDetailActivity materials = Robolectric.buildActivity(VisaMaterialDetailActivity.class, ServerSession.nextScreen(detail)).setup().get();
        ServerSession.shown(materials, "在职证明");
        ServerSession.shown(materials, "发至邮箱").performClick();
        ServerSession.waitFor(materials::isFinishing);

        // two copies for the first day it can be had
        detail.findViewById(R.id.visa_buy).performClick();
        VisaDateSelectActivity dates = Robolectric.buildActivity(VisaDateSelectActivity.class, ServerSession.nextScreen(detail)).setup().get();
        String day = LocalDate.now().plusDays(7).toString();
        ServerSession.waitFor(() -> dates.getWindow().getDecorView().findViewWithTag(day) != null);
        dates.getWindow().getDecorView().findViewWithTag(day).performClick();
        dates.findViewById(R.id.visa_img_plus).performClick();
        dates.findViewById(R.id.visa_submit_order).performClick();
        VisaOrderFilledActivity form = Robolectric.buildActivity(VisaOrderFilledActivity.class, ServerSession.nextScreen(dates)).setup().get();
        // the server's price of the copies on the day, and the user as the contact
        ServerSession.shown(form, "¥798");
        TextView contactName = form.findViewById(R.id.visa_order_contact_name);
        ServerSession.waitFor(() -> "李娜".contentEquals(contactName.getText()));
        ((TextView) form.findViewById(R.id.visa_order_edit_email)).setText("lina@mail.example");
        // the address the materials go back to is asked for first
        form.findViewById(R.id.visa_next_summit).performClick();
        assertNotNull(ServerSession.find(ShadowToast.getLatestToast().getView(), "请输入正确的收件地址"));
        ((TextView) form.findViewById(R.id.visa_order_detail_address)).setText("人民大道1号");
        form.findViewById(R.id.visa_next_summit).performClick();

        // the server's check names a traveller a copy, whose names and passports make the order
        Intent contactIntent = ServerSession.nextScreen(form);
        assertEquals(OrderContactActivity.class.getName(), contactIntent.getComponent().getClassName());
        OrderContactActivity contact = Robolectric.buildActivity(OrderContactActivity.class, contactIntent).setup().get();
        ViewGroup rows = contact.findViewById(R.id.contact_linear);
        ServerSession.waitFor(() -> rows.getChildCount() > 0);
        int traveller = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.edit_address_people) != null) {
                ((TextView) row.findViewById(R.id.edit_address_people)).setText(traveller == 0 ? "李娜" : "王强");
                ((TextView) row.findViewById(R.id.passport_num)).setText("E1234567" + traveller);
                ((TextView) row.findViewById(R.id.txt_gender)).setText(traveller == 0 ? "女" : "男");
                ((TextView) row.findViewById(R.id.txt_birthday)).setText("1990-01-01");
                if (traveller++ == 0) {
                    ((TextView) row.findViewById(R.id.edit_mobile)).setText("13800000001");
                }
            }
        }
        assertEquals(2, traveller);
        contact.findViewById(R.id.orderbook_bottom_button).performClick();
        Intent cashier = ServerSession.nextScreen(contact);
        assertEquals("com.alsaria.orderpay.activity.BookOrderPayVSTActivity", cashier.getComponent().getClassName());
        JsonObject order = session.call("api.com.order.getOrder", "orderId=" + cashier.getBundleExtra("bundle").getString("orderId"))
                .getAsJsonObject("data");
        assertEquals("V100", order.get("productId").getAsString());
        assertEquals("798", order.get("oughtAmount").getAsString());
    }

    @Test
    public void ticketSearchCompletesTheWordToTheServersTickets() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebH5ReturnModel link = new WebH5ReturnModel();
        link.className = "TicketSearchActivity";
        UrlRouter.openNativePage(page, link, true);
        Intent searchIntent = ServerSession.nextScreen(page);
        assertEquals(TicketSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        TicketSearchActivity search = Robolectric.buildActivity(TicketSearchActivity.class, searchIntent).setup().get();
        TicketSearchExtentFragment fragment = (TicketSearchExtentFragment) search.getSupportFragmentManager()
                .findFragmentByTag("ticketSearchFragment");

        // the server's ticket hot words, then both Lujiazui tickets for the word, and not the Forbidden City's
        ServerSession.shown(search, "陆家嘴");
        fragment.searchInput.setText("陆家嘴");
        View title = ServerSession.shown(search, "上海海洋水族馆");
        assertEquals(2, fragment.adapter.getCount() - 1);
        View row = title;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent detail = ServerSession.nextScreen(search);
        assertEquals(TicketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("T101", detail.getBundleExtra("bundle").getString("productId"));
    }

    @Test
    public void holidaySearchCompletesTheWordToTheDestinationAndItsTours() throws Exception {
        // as the group tour channel's search bar opens it
        HolidaySearchActivity search = openSearch("search/HolidaySearchActivity", "grouptour", HolidaySearchActivity.class);
        ((ActionBarViewSearch) search.findViewById(R.id.v5_search_actionbar)).getSearchEdit().setText("东京");
        // Tokyo itself first, then its two tours
        ServerSession.shown(search, "东京5日4晚自由行");
        SimpleListView rows = search.findViewById(R.id.search_list);
        assertEquals(3, rows.getChildCount());
        View tokyo = ServerSession.find(rows, "东京");
        while (tokyo.getParent() != rows) {
            tokyo = (View) tokyo.getParent();
        }
        tokyo.performClick();
        assertListsTokyo(ServerSession.nextScreen(search));
    }

    @Test
    public void holidaySearchKeyListsTheWordsDestination() throws Exception {
        HolidaySearchActivity search = openSearch("search/HolidaySearchActivity", "grouptour", HolidaySearchActivity.class);
        EditText box = ((ActionBarViewSearch) search.findViewById(R.id.v5_search_actionbar)).getSearchEdit();
        box.setText("东京");
        box.onEditorAction(box.getImeActionId());
        // the list gets the destination id the server gives the word
        assertEquals("3009", ServerSession.nextScreen(search).getBundleExtra("bundle").getString("dest_id"));
    }

    @Test
    public void abroadSearchCompletesTheWordToTheDestinationAndItsTours() throws Exception {
        // as the abroad channel's search bar opens it
        HolidayAbroadSearchActivity search = openSearch("search/HolidayAbroadSearchActivity", "abroad", HolidayAbroadSearchActivity.class);
        ((EditText) search.findViewById(R.id.seacher_edit)).setText("东京");
        ServerSession.shown(search, "东京5日4晚自由行");
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.nearby_pull_listview)).getRefreshableView();
        // below the pull list's header: Tokyo itself first, then its two tours
        assertEquals(4, rows.getAdapter().getCount());
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        assertListsTokyo(ServerSession.nextScreen(search));
    }

    /** The search screen that a channel's search bar opens by its key, shown. */
    private static <T extends Activity> T openSearch(String key, String channel, Class<T> screen) throws InterruptedException {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("from", channel);
        SchemaRouter.openSchemaWithIntent(page, key, new Intent().putExtra("bundle", bundle));
        Intent opened = ServerSession.nextScreen(page);
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /** The result list, opened for the destination Tokyo by its id. */
    private static void assertListsTokyo(Intent list) {
        assertEquals(HolidayAbroadListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("东京", list.getBundleExtra("bundle").getString("keyword"));
        assertEquals("5", list.getBundleExtra("bundle").getString("dest_id"));
    }
}
