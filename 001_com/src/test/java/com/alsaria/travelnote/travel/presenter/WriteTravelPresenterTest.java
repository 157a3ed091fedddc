/*
 * Drives WriteTravelPresenter against a ServerSession through a stub TravelEditView whose
 * callbacks store the saved id and the loaded note in fields. The test saves, polls until
 * onTravelSaved fires, then loads that id and polls until onTravelLoaded fires, so loading depends
 * on the save's reply arriving first.
 */
package com.alsaria.travelnote.travel.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alsaria.orderpay.ServerSession;
import com.alsaria.travelnote.storage.EditTripModel;
import com.alsaria.travelnote.storage.WriteTravelBean;
import com.alsaria.travelnote.storage.WriteTravelModel;
import com.alsaria.travelnote.travel.view.TravelEditView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Publishing a note from the writer, logged in: its paragraphs (cover text, heading, picture, text)
 * go to the replacement server, which answers the note's new id; reopening that id for editing
 * gives the writer back the same title and paragraphs.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteTravelPresenterTest {
    private ServerSession session;
    /**
     * Null until onTravelSaved runs; the first waitFor polls it.
     */
    private String savedId;
    /**
     * Null until onTravelLoaded runs; the second waitFor polls it.
     */
    private EditTripModel.EditTripInfo loaded;

    @Before
    public void logIn() throws Exception {
        session = new ServerSession();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void publishedNoteReopensWithItsParagraphs() throws Exception {
        TravelEditView editor = new TravelEditView() {
            @Override
            public void onTravelLoaded(EditTripModel.EditTripInfo travel) {
                loaded = travel;
            }

            @Override
            public void onTravelSaved(String travelId, ArrayList<WriteTravelBean> content) {
                savedId = travelId;
            }

            // Left empty because this test uploads nothing.
            @Override
            public void onImageUploaded(String imageUrl) {
            }
        };
        WriteTravelPresenter presenter = new WriteTravelPresenter(RuntimeEnvironment.getApplication(), editor, true);
        ArrayList<WriteTravelBean> content = new ArrayList<>();
        // Sent with empty text; on reload it holds the summary text given to saveTravel, as the
        // checks below expect.
        content.add(paragraph(2, ""));
        content.add(paragraph(1, "外滩夜景"));
        content.add(paragraph(3, "http://pics.travel.example/img/w1.jpg"));
        content.add(paragraph(2, "沿着外滩走到十六铺码头。"));
        // The new note goes in with TRIP_ID_NONE, so its id comes only from the server's answer to
        // onTravelSaved.
        presenter.saveTravel(new WriteTravelModel(), WriteTravelModel.TRIP_ID_NONE, "draft-1", "上海一夜", "黄浦江边的晚上。",
                "http://pics.travel.example/img/w1.jpg", 2, content, 0, false, null, 0, false, null);
        waitFor(() -> savedId != null);

        presenter.loadTravel(savedId);
        waitFor(() -> loaded != null);
        assertEquals(savedId, loaded.id);
        assertEquals("上海一夜", loaded.title);
        // All four paragraphs come back in the order they were sent.
        assertEquals(4, loaded.content.size());
        assertEquals("黄浦江边的晚上。", loaded.content.get(0).content);
        assertEquals(1, loaded.content.get(1).type);
        assertEquals("http://pics.travel.example/img/w1.jpg", loaded.content.get(2).content);
        assertEquals("沿着外滩走到十六铺码头。", loaded.content.get(3).content);
    }

    private static WriteTravelBean paragraph(int type, String text) {
        WriteTravelBean bean = new WriteTravelBean();
        bean.type = type;
        bean.content = text;
        return bean;
    }

    /**
     * Checks the condition every 20 ms for up to 15 seconds, then asserts it once more so a miss
     * fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs whatever is queued on the main looper, so callbacks posted there can fire
            // between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
