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
import com.alsaria.travelnote.draft.activity.TravelDraftActivity;
import com.alsaria.travelnote.travel.activity.WriteTravelActivity;
import com.tellevio.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        String tripId = write.getBundleExtra("bundle").getString("tripId");

        // the writer loads the note from the server; its title changed and published goes back there
        WriteTravelActivity writer = Robolectric.buildActivity(WriteTravelActivity.class, write).setup().get();
        EditText title = writer.findViewById(R.id.et_travel_title);
        ServerSession.waitFor(() -> "西湖一日慢游".equals(title.getText().toString()));
        title.setText("西湖一日慢游（再访）");
        writer.findViewById(R.id.txt_publish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ServerSession.waitFor(() -> "西湖一日慢游（再访）".equals(serverTitle(tripId)));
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
