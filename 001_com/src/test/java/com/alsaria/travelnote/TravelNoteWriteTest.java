package com.alsaria.travelnote;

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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.main.widget.tabhost.BottomTabWidget;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.travelnote.correlate.activity.TravelsCorrelateActivity;
import com.alsaria.travelnote.travel.activity.TravelBucketActivity;
import com.alsaria.travelnote.travel.activity.TravelGridActivity;
import com.alsaria.travelnote.travel.activity.WriteTravelActivity;
import com.tellevio.android.AppStartTest;
import com.tellevio.android.R;
import com.tellevio.android.activity.main.MainActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Writing a travel note from the start, logged in: the launcher, the Discover tab, its write
 * button, which routes "travelnote/TravelBucketActivity" through the travel-note module's
 * activator to the photo albums the note starts from; a picture picked there is uploaded and
 * opens the writer with it.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelNoteWriteTest {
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

    /** With ten notes of the user's on the server, the draft box is full: the albums say so, and their confirmation closes them. */
    @Test
    public void aFullDraftBoxClosesTheAlbums() throws Exception {
        for (int i = 0; i < 8; i++) {
            session.call("crmCore/api/apptrip/publishTrip", "title=" + java.net.URLEncoder.encode("草稿" + i, "UTF-8"));
        }
        TravelDraftsTest.albumWithAPicture();
        Bundle from = new Bundle();
        from.putString("from", "fromH5");
        Application app = RuntimeEnvironment.getApplication();
        SchemaRouter.openSchemaWithIntent(app, "travelnote/TravelBucketActivity", new Intent().putExtra("bundle", from));
        Activity albums = Robolectric.buildActivity(TravelBucketActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ServerSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ServerSession.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "草稿箱中只允许存放10篇游记，请先发表或删除游记") != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm_ok).performClick();
        assertTrue(albums.isFinishing());
    }

    @Test
    public void discoverTabWriteButtonStartsANoteFromAnAlbumPicture() throws Exception {
        Intent next = AppStartTest.launchAndAcceptTerms();
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BottomTabWidget bar = main.findViewById(R.id.bottom_tab_layout);
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View write = main.findViewById(R.id.txt_write_travel);
        assertEquals(View.VISIBLE, write.getVisibility());

        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens the main screen opened on its own
        }
        write.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertNotNull("the write button opened no screen", open);
        assertNotNull(open.toString(), open.getComponent());
        assertEquals(TravelBucketActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("fromH5", open.getBundleExtra("bundle").getString("from"));

        TravelDraftsTest.albumWithAPicture();
        Activity albums = Robolectric.buildActivity(TravelBucketActivity.class, open).setup().get();
        View folder = ServerSession.shown(albums, "相机");
        while (!(folder.getParent() instanceof ListView)) {
            folder = (View) folder.getParent();
        }
        ((ListView) folder.getParent()).performItemClick(folder, 0, 0);
        TravelGridActivity grid = Robolectric.buildActivity(TravelGridActivity.class, shadowOf(albums).getNextStartedActivity()).setup().get();
        GridView cells = grid.findViewById(R.id.travel_grid_view);
        ServerSession.waitFor(() -> cells.getChildCount() == 1);
        cells.getChildAt(0).findViewById(R.id.image_travel_grid).performClick();
        // a second on, past the tap guard that the write button's tap set
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerSession.shown(grid, "完成（1/9）").performClick();

        // uploaded, its count confirmed, the picture opens the writer
        ServerSession.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ServerSession.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本次选择1张照片，成功上传1张") != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm_ok).performClick();
        Intent writing = shadowOf(grid).getNextStartedActivity();
        assertEquals(WriteTravelActivity.class.getName(), writing.getComponent().getClassName());
        String uploaded = writing.getBundleExtra("bundle").getStringArrayList("uploadList").get(0);
        assertTrue(uploaded, uploaded.startsWith("/uploads/"));
        WriteTravelActivity writer = Robolectric.buildActivity(WriteTravelActivity.class, writing).setup().get();

        // titled, the picture its cover, published: the server keeps the new note, which goes on to its binding
        ((EditText) writer.findViewById(R.id.et_travel_title)).setText("外滩一夜");
        String cover = TravelDraftsTest.setAsCover(session, writer, uploaded);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        writer.findViewById(R.id.txt_publish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // the writer closes as it opens the note's binding
        ServerSession.waitFor(writer::isFinishing);
        List<String> opened = new ArrayList<>();
        for (Intent started; (started = shadowOf(writer).getNextStartedActivity()) != null; ) {
            opened.add(started.getComponent().getClassName());
        }
        assertTrue(opened.toString(), opened.contains(TravelsCorrelateActivity.class.getName()));
        String mine = session.call("crmCore/api/apptrip/getMyTripList", "page=1&pageSize=10").toString();
        assertTrue(mine, mine.contains("外滩一夜") && mine.contains(cover));
    }
}
