package com.alsaria.travelnote.fuck.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alsaria.comment.activity.AllCommentActivityTest;
import com.alsaria.orderpay.ServerSession;
import com.google.gson.JsonObject;
import com.tellevio.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The user's own travel notes as a web page opens them ("travelnote/MineTravelActivity", the
 * first tab): the notes the server holds for lina, and none of another user's; one of them
 * edited in the note editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for all of the user's notes to be laid out
public class MineTravelActivityTest {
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
    public void myNotesTabListsTheUsersNotes() throws Exception {
        MineTravelActivity page = openMyNotes();
        View root = page.getWindow().getDecorView();
        ServerSession.waitFor(() -> AllCommentActivityTest.texts(root).contains("三亚海边五日"));
        List<String> shown = AllCommentActivityTest.texts(root);
        assertTrue(shown.toString(), shown.contains("西湖一日慢游"));
        assertFalse(shown.toString(), shown.contains("故宫半日攻略"));
    }

    /** A note of the user's, opened, its page's 编辑, its title changed, a text added and the note synced from the editor's menu. */
    @Test
    public void aNoteEditedInTheEditorIsSyncedToTheServer() throws Exception {
        MineTravelActivity mine = openMyNotes();
        View row = ServerSession.shown(mine, "西湖一日慢游");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent read = shadowOf(mine).getNextStartedActivity();
        assertEquals(TravelDetailActivity.class.getName(), read.getComponent().getClassName());

        // the note's page, opened from the user's own list, offers to edit it
        TravelDetailActivity page = Robolectric.buildActivity(TravelDetailActivity.class, read).setup().get();
        ServerSession.shown(page, "编辑").performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(EditTravelActivity.class.getName(), edit.getComponent().getClassName());

        // the editor shows the note's texts and its title, which is changed
        EditTravelActivity editor = Robolectric.buildActivity(EditTravelActivity.class, edit).setup().get();
        ServerSession.shown(editor, "断桥残雪、白堤漫步。");
        EditText title = editor.findViewById(R.id.nickName);
        assertEquals("西湖一日慢游", title.getText().toString());
        title.requestFocus();
        title.setText("西湖一日雨游");
        title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // 文字: a text written on its page and saved joins the note
        editor.findViewById(R.id.addWord).performClick();
        Intent write = shadowOf(editor).getNextStartedActivity();
        assertEquals(TravelNoteActivity.class.getName(), write.getComponent().getClassName());
        TravelNoteActivity text = Robolectric.buildActivity(TravelNoteActivity.class, write).setup().get();
        ((EditText) text.findViewById(R.id.word)).setText("湖边喝了一杯龙井。");
        ServerSession.shown(text, "保存").performClick();
        ServerSession.shown(editor, "湖边喝了一杯龙井。");

        // 更多 -> 同步游记; on a mobile network the editor asks first
        editor.findViewById(R.id.travel_more).performClick();
        latestPopup().findViewById(R.id.travelUpdate).performClick();
        latestPopup().findViewById(R.id.submit).performClick();
        ServerSession.waitFor(() -> "西湖一日雨游".equals(serverNote().get("title").getAsString()));
        // the whole note is synced: its stops and texts stay, the new text with them
        String synced = serverNote().getAsJsonArray("tripDays").toString();
        assertTrue(synced, synced.contains("断桥残雪、白堤漫步。") && synced.contains("湖边喝了一杯龙井。"));
    }

    private static MineTravelActivity openMyNotes() {
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        return Robolectric.buildActivity(MineTravelActivity.class,
                AllCommentActivityTest.routed("travelnote/MineTravelActivity", bundle, MineTravelActivity.class)).setup().get();
    }

    private static View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Note 7001 as the server gives it to a reader. */
    private JsonObject serverNote() {
        try {
            return session.call("api.com.trip.note.details", "tripId=7001").getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
