package com.alsaria.travelnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.travelnote.correlate.activity.TravelsCorrelateActivity;
import com.alsaria.travelnote.draft.activity.TravelDraftActivity;
import com.alsaria.travelnote.order.activity.TravelsOrderActivity;
import com.alsaria.travelnote.search.activity.DestinationSearchActivity;
import com.alsaria.travelnote.travel.activity.WriteTravelActivity;
import com.google.gson.JsonObject;
import com.tellevio.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The logged-in user's travel-note drafts, opened by their route through the travel-note module's
 * activator: the notes the server keeps for the user, merged with those kept on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelDraftsTest {
    private ServerSession session;

    @Before
    public void logIn() throws Exception {
        session = new ServerSession();
        // a tap guarded against double taps counts as a process's first: the guard's last tap is a static
        // that an earlier test's tap leaves at the fake clock's time, which starts again with each test
        java.lang.reflect.Field lastClick = com.alsaria.android.foundation.utils.DateUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void draftsRouteListsTheUsersNotesFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SchemaRouter.openSchemaWithIntent(app, "travelnote/TravelDraftActivity", new Intent());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull("the route opened no screen", open);
        assertEquals(TravelDraftActivity.class.getName(), open.getComponent().getClassName());

        TravelDraftActivity drafts = Robolectric.buildActivity(TravelDraftActivity.class, open).setup().get();
        ServerSession.waitFor(() -> firstTitle(drafts) != null);
        assertEquals("西湖一日慢游", firstTitle(drafts));
        // a note the server holds is in step with it
        assertEquals("已同步", ((TextView) drafts.findViewById(R.id.tv_travels_state)).getText().toString());
    }

    @Test
    public void aNoteOpenedFromTheDraftsIsPublishedToTheServer() throws Exception {
        WriteTravelActivity writer = writer();
        String tripId = writer.getIntent().getBundleExtra("bundle").getString("tripId");
        EditText title = writer.findViewById(R.id.et_travel_title);
        title.setText("西湖一日慢游（再访）");
        publish(writer);
        ServerSession.waitFor(() -> "西湖一日慢游（再访）".equals(serverTitle(tripId)));
    }

    /** 添加拍摄地点 under a picture of the note: the place found by its name is the picture's, and the writer's save keeps it. */
    @Test
    public void aPictureTakesThePlaceFoundForIt() throws Exception {
        // the note as the writer published it before: a text and a picture
        String content = "[{\"type\":2,\"content\":\"从断桥走到苏堤。\"},{\"type\":3,\"content\":\"http://pics.travel.example/img/w1.jpg\"}]";
        session.call("crmCore/api/apptrip/publishTrip", "id=7001&title=西湖一日慢游&thumb=http://pics.travel.example/img/n1.jpg&content="
                + java.net.URLEncoder.encode(content, "UTF-8"));
        WriteTravelActivity writer = writer();
        ServerSession.shown(writer, "添加拍摄地点").performClick();
        findSanya(writer);

        ServerSession.shown(writer, "三亚");
        ServerSession.waitFor(() -> keptPicture().has("dest_name"));
        assertEquals("http://pics.travel.example/img/w1.jpg", keptPicture().get("content").getAsString());
        assertEquals("三亚", keptPicture().get("dest_name").getAsString());
        assertEquals(4, keptPicture().get("dest_id").getAsLong());
    }

    /** The picture of note 7001 (its second paragraph) as the server keeps it for its writer. */
    private JsonObject keptPicture() {
        try {
            return session.call("crmCore/api/apptrip/getEditTripInfo", "tripId=7001").getAsJsonObject("data").getAsJsonObject("list")
                    .getAsJsonArray("content").get(1).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** On the place search the caller opened, 三亚 found by its name and its row (in 海南) tapped; the search's answer handed back. */
    private static void findSanya(android.app.Activity caller) throws Exception {
        ShadowActivity.IntentForResult find = shadowOf(caller).getNextStartedActivityForResult();
        DestinationSearchActivity search = Robolectric.buildActivity(DestinationSearchActivity.class, find.intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("三亚");
        RecyclerView places = search.findViewById(R.id.recycleView);
        ServerSession.waitFor(() -> places.getAdapter().getItemCount() == 1);
        row(ServerSession.shown(search, "海南")).performClick();
        shadowOf(caller).receiveResult(find.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /**
     * A published note goes on to its binding (发表游记): a place found by its name and one of the user's orders
     * picked, the server keeps the note's places and order, and its page names the order's product.
     */
    @Test
    public void aPublishedNoteIsBoundToAPlaceAndAnOrder() throws Exception {
        session.order("api.com.route.order.createOrder", "81002", "P2001");
        WriteTravelActivity writer = writer();
        String tripId = writer.getIntent().getBundleExtra("bundle").getString("tripId");
        publish(writer);
        Intent open = ServerSession.nextScreen(writer);
        assertEquals(TravelsCorrelateActivity.class.getName(), open.getComponent().getClassName());
        TravelsCorrelateActivity bind = Robolectric.buildActivity(TravelsCorrelateActivity.class, open).setup().get();

        // 添加目的地: the place found by its name (三亚, in 海南)
        bind.findViewById(R.id.tv_add_destination).performClick();
        findSanya(bind);

        // 选择订单: the user's order
        bind.findViewById(R.id.tv_select_order).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(bind).getNextStartedActivityForResult();
        TravelsOrderActivity orders = Robolectric.buildActivity(TravelsOrderActivity.class, pick.intent).setup().get();
        row(ServerSession.shown(orders, "北京4日跟团游")).performClick();
        orders.findViewById(R.id.tv_ensure).performClick();
        shadowOf(bind).receiveResult(pick.intent, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());

        bind.findViewById(R.id.tv_ensure).performClick();
        ServerSession.waitFor(bind::isFinishing);
        JsonObject note = session.call("api.com.trip.note.details", "tripId=" + tripId).getAsJsonObject("data");
        // its places: the note's own (杭州) and the one found
        assertEquals("[\"3\",\"4\"]", note.get("destIds").toString());
        assertEquals("北京4日跟团游", note.getAsJsonObject("relatedProduct").get("productName").getAsString());
    }

    /** The row of a list that a shown text sits in. */
    private static View row(View text) {
        while (!(text.getParent() instanceof RecyclerView)) {
            text = (View) text.getParent();
        }
        return text;
    }

    /** 发表 and its confirmation. */
    private static void publish(WriteTravelActivity writer) {
        writer.findViewById(R.id.txt_publish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    }

    /** The drafts' first note (西湖一日慢游) opened in the writer, which loads it from the server. */
    private static WriteTravelActivity writer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SchemaRouter.openSchemaWithIntent(app, "travelnote/TravelDraftActivity", new Intent());
        TravelDraftActivity drafts = Robolectric.buildActivity(TravelDraftActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ServerSession.waitFor(() -> firstTitle(drafts) != null);
        View row = drafts.findViewById(R.id.tv_travels_title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent write = shadowOf(drafts).getNextStartedActivity();
        assertEquals(WriteTravelActivity.class.getName(), write.getComponent().getClassName());
        WriteTravelActivity writer = Robolectric.buildActivity(WriteTravelActivity.class, write).setup().get();
        EditText title = writer.findViewById(R.id.et_travel_title);
        ServerSession.waitFor(() -> "西湖一日慢游".equals(title.getText().toString()));
        return writer;
    }

    /** The title of the note the server keeps under this id. */
    private String serverTitle(String tripId) {
        try {
            return session.call("crmCore/api/apptrip/getEditTripInfo", "tripId=" + tripId).getAsJsonObject("data").getAsJsonObject("list").get("title").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String firstTitle(TravelDraftActivity drafts) {
        View title = drafts.findViewById(R.id.tv_travels_title);
        return title == null ? null : String.valueOf(((TextView) title).getText());
    }
}
