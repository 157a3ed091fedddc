package com.alsaria.travelnote.fuck.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.hybrid.bean.WebH5ReturnModel;
import com.alsaria.android.hybrid.route.UrlRouter;
import com.alsaria.comment.activity.AllCommentActivityTest;
import com.alsaria.comment.activity.MineCommentBucketActivity;
import com.alsaria.comment.activity.MineCommentGridActivity;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.share.ScreenshotShareTest;
import com.alsaria.travelnote.fuck.utils.TravelSyncManager;
import com.alsaria.travelnote.fuck.widget.editTravel.DraggableImageView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tellevio.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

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
        // each row's figures (days, pictures) are the server's
        assertFalse(shown.toString(), shown.contains("null"));
    }

    /** A web link to the user's notes that names its third tab (showIndex 2) opens on it: the notes' earnings. */
    @Test
    public void aWebLinkOpensTheTabItNames() throws Exception {
        Intent open = webLink("MineTravelActivity", "2");
        assertEquals(MineTravelActivity.class.getName(), open.getComponent().getClassName());
        MineTravelActivity page = Robolectric.buildActivity(MineTravelActivity.class, open).setup().get();
        assertTrue(((RadioButton) page.findViewById(R.id.travelWing)).isChecked());
        assertEquals(2, ((ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** The notes' home a web link names (TravelActivity750): its add button opens the editor on a new note, which the sync makes the user's. */
    @Test
    public void aNewNoteFromTheNotesHomeIsSyncedToTheServer() throws Exception {
        Intent open = webLink("TravelActivity750", null);
        assertEquals(TravelActivity750.class.getName(), open.getComponent().getClassName());
        TravelActivity750 home = Robolectric.buildActivity(TravelActivity750.class, open).setup().get();
        home.findViewById(R.id.add_travel).performClick();
        Intent write = shadowOf(home).getNextStartedActivity();
        assertEquals(EditTravelActivity.class.getName(), write.getComponent().getClassName());

        EditTravelActivity editor = Robolectric.buildActivity(EditTravelActivity.class, write).setup().get();
        EditText title = editor.findViewById(R.id.nickName);
        title.requestFocus();
        title.setText("外滩一夜");
        title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ServerSession.shown(textPage(editor), "保存").performClick();
        ServerSession.shown(editor, "坐船看了三潭印月。");
        sync(editor);
        ServerSession.waitFor(() -> mine().contains("外滩一夜"));
    }

    /** A note of the user's, opened, its page's 编辑, its title changed, a text added and the note synced from the editor's menu. */
    @Test
    public void aNoteEditedInTheEditorIsSyncedToTheServer() throws Exception {
        EditTravelActivity editor = openEditor().get();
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

        sync(editor);
        ServerSession.waitFor(() -> "西湖一日雨游".equals(serverNote().get("title").getAsString()));
        // the whole note is synced: its stops and texts stay, the new text with them
        String synced = serverNote().getAsJsonArray("tripDays").toString();
        assertTrue(synced, synced.contains("断桥残雪、白堤漫步。") && synced.contains("湖边喝了一杯龙井。"));
    }

    /** A text written on the editor's 文字 page and linked (点击关联地点) to a place picked on AddPoiActivity is synced as that place's stop. */
    @Test
    public void aTextLinkedToAPlaceIsSyncedUnderIt() throws Exception {
        EditTravelActivity editor = openEditor().get();
        TravelNoteActivity text = textPage(editor);
        text.findViewById(R.id.relevancePoi).performClick();
        pickOrientalPearl(text);
        ServerSession.shown(text, "保存").performClick();
        ServerSession.shown(editor, "东方明珠广播电视塔");
        assertOrientalPearlHoldsTheTextOnceSynced(editor);
    }

    /**
     * A text saved without a place joins the day's stop that has none; its 点击关联地点 opens RelevancePoiActivity, where a place
     * added (添加地点) takes the text dragged onto it, and once done the sync keeps it there.
     */
    @Test
    public void aTextDraggedOntoAPlaceAddedIsSyncedUnderIt() throws Exception {
        EditTravelActivity editor = openEditor().get();
        TravelNoteActivity text = textPage(editor);
        ServerSession.shown(text, "保存").performClick();
        ((View) ServerSession.shown(editor, "点击关联地点").getParent()).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(RelevancePoiActivity.class.getName(), open.getComponent().getClassName());

        RelevancePoiActivity link = Robolectric.buildActivity(RelevancePoiActivity.class, open).setup().get();
        ServerSession.shown(link, "添加地点").performClick();
        pickOrientalPearl(link);
        ViewGroup group = link.findViewById(R.id.relevancePoiGroupView);
        View from = ServerSession.shown(link, "坐船看了三潭印月。");
        View to = ServerSession.shown(link, "东方明珠广播电视塔");
        int[] g = new int[2], a = new int[2], b = new int[2];
        group.getLocationInWindow(g);
        from.getLocationInWindow(a);
        to.getLocationInWindow(b);
        // pressed and held on the text, then dragged onto the place and let go
        long t = SystemClock.uptimeMillis();
        group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0] - g[0] + 5, a[1] - g[1] + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        group.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, b[0] - g[0] + 5, b[1] - g[1] + 5, 0));
        group.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, b[0] - g[0] + 5, b[1] - g[1] + 5, 0));
        ServerSession.shown(link, "全部关联完成");
        ServerSession.shown(link, "完成").performClick();
        assertTrue(link.isFinishing());
        assertOrientalPearlHoldsTheTextOnceSynced(editor);
    }

    /** 更多 -> 删除 in the editor, confirmed: the server drops the note, and the editor closes. */
    @Test
    public void aNoteDeletedFromTheEditorLeavesTheServer() throws Exception {
        EditTravelActivity editor = openEditor().get();
        editor.findViewById(R.id.travel_more).performClick();
        latestPopup().findViewById(R.id.travelDelete).performClick();
        latestPopup().findViewById(R.id.submit).performClick();
        ServerSession.waitFor(editor::isFinishing);
        assertFalse(mine().contains("西湖一日慢游"));
    }

    /** The editor's 文字 page, opened, with a text written on it. */
    private static TravelNoteActivity textPage(EditTravelActivity editor) {
        editor.findViewById(R.id.addWord).performClick();
        TravelNoteActivity text = Robolectric.buildActivity(TravelNoteActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ((EditText) text.findViewById(R.id.word)).setText("坐船看了三潭印月。");
        return text;
    }

    /** On AddPoiActivity, which the caller opened for its result and which lists the scenic spots of the user's city (上海), 东方明珠 picked; its answer handed back. */
    private static void pickOrientalPearl(android.app.Activity caller) throws Exception {
        ShadowActivity.IntentForResult find = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(AddPoiActivity.class.getName(), find.intent.getComponent().getClassName());
        AddPoiActivity places = Robolectric.buildActivity(AddPoiActivity.class, find.intent).setup().get();
        View place = ServerSession.shown(places, "东方明珠广播电视塔");
        ListView list = (ListView) place.getParent();
        list.performItemClick(place, list.getPositionForView(place), 0);
        shadowOf(caller).receiveResult(find.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    /** The note synced from the editor's menu; the server keeps the text under the stop 东方明珠广播电视塔 (T100). */
    private void assertOrientalPearlHoldsTheTextOnceSynced(EditTravelActivity editor) throws Exception {
        sync(editor);
        ServerSession.waitFor(() -> serverNote().getAsJsonArray("tripDays").toString().contains("东方明珠广播电视塔"));
        JsonObject stop = null;
        for (JsonElement track : serverNote().getAsJsonArray("tripDays").get(0).getAsJsonObject().getAsJsonArray("tracks")) {
            stop = "东方明珠广播电视塔".equals(track.getAsJsonObject().get("poiName").getAsString()) ? track.getAsJsonObject() : stop;
        }
        assertEquals("T100", stop.get("poiId").getAsString());
        assertEquals("坐船看了三潭印月。", stop.getAsJsonArray("segments").get(0).getAsJsonObject().get("text").getAsString());
    }

    /** 更多 -> 同步游记; on a mobile network the editor asks first. */
    private static void sync(EditTravelActivity editor) {
        editor.findViewById(R.id.travel_more).performClick();
        latestPopup().findViewById(R.id.travelUpdate).performClick();
        latestPopup().findViewById(R.id.submit).performClick();
    }

    /** 关联到购买过的旅游度假产品: one of the user's ordered products picked on its list becomes the note's, and the sync keeps it. */
    @Test
    public void aProductLinkedInTheEditorIsSyncedWithTheNote() throws Exception {
        session.order("api.com.route.order.createOrder", "81002", "P2001");
        EditTravelActivity editor = openEditor().get();
        editor.findViewById(R.id.releanceProduct).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(RelevanceTravelProductActivity.class.getName(), open.getComponent().getClassName());
        RelevanceTravelProductActivity products = Robolectric.buildActivity(RelevanceTravelProductActivity.class, open).setup().get();
        View row = ServerSession.shown(products, "北京4日跟团游");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        products.findViewById(R.id.bar_btn_right).performClick();
        assertTrue(products.isFinishing());
        ServerSession.shown(editor, "北京4日跟团游");
        sync(editor);
        ServerSession.waitFor(() -> serverNote().has("relatedProduct"));
        assertEquals("81002", serverNote().getAsJsonObject("relatedProduct").get("productId").getAsString());
    }

    /** The editor's 图片: a picture of the device's album, picked on the picture folders and their grid, joins the note; 更换封面 makes it the cover. */
    @Test
    public void aPicturePickedFromTheAlbumJoinsTheNote() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lake.jpg");
        // a picture that decodes, as the sync sends it decoded
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Album.picture = picture.getPath();
        Robolectric.setupContentProvider(Album.class, "media");
        ActivityController<EditTravelActivity> editing = openEditor();
        EditTravelActivity editor = editing.get();
        assertEquals(0, pictures(editor.getWindow().getDecorView()));

        editor.findViewById(R.id.addImage).performClick();
        Intent open = ServerSession.nextScreen(editor);
        assertEquals(MineCommentBucketActivity.class.getName(), open.getComponent().getClassName());
        MineCommentBucketActivity folders = Robolectric.buildActivity(MineCommentBucketActivity.class, open).setup().get();
        View folder = ServerSession.shown(folders, "相机");
        while (!(folder.getParent() instanceof ListView)) {
            folder = (View) folder.getParent();
        }
        ((ListView) folder.getParent()).performItemClick(folder, 0, 0);
        open = shadowOf(folders).getNextStartedActivity();
        assertEquals(MineCommentGridActivity.class.getName(), open.getComponent().getClassName());

        MineCommentGridActivity grid = Robolectric.buildActivity(MineCommentGridActivity.class, open).setup().get();
        View done = ServerSession.shown(grid, "确定");
        GridView cells = grid.findViewById(R.id.mine_comment_grid_lists);
        View root = grid.getWindow().getDecorView();
        ServerSession.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return cells.getChildCount() == 1;
        });
        cells.getChildAt(0).findViewById(R.id.comment_griditem_image).performClick();
        done.performClick();
        assertTrue(grid.isFinishing() && folders.isFinishing());

        // back in the editor, the picture is in the note
        editing.pause().resume();
        ServerSession.waitFor(() -> pictures(editor.getWindow().getDecorView()) == 1);

        // 更换封面: the picture picked on ChangeTravelCoverActivity becomes the note's cover
        editor.findViewById(R.id.changeCover).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ChangeTravelCoverActivity.class.getName(), pick.intent.getComponent().getClassName());
        ChangeTravelCoverActivity covers = Robolectric.buildActivity(ChangeTravelCoverActivity.class, pick.intent).setup().get();
        GridView coverCells = covers.findViewById(R.id.coverPictures);
        View coverRoot = covers.getWindow().getDecorView();
        ServerSession.waitFor(() -> {
            coverRoot.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            coverRoot.layout(0, 0, 1080, 1920);
            return coverCells.getChildCount() == 2; // the picture, and no cover
        });
        coverCells.performItemClick(coverCells.getChildAt(0), 0, 0);
        covers.onBackPressed();
        shadowOf(editor).receiveResult(pick.intent, shadowOf(covers).getResultCode(), shadowOf(covers).getResultIntent());

        // synced, the picture is uploaded and the server keeps its address in the note, and as its cover
        sync(editor);
        ServerSession.waitFor(() -> serverNote().getAsJsonArray("tripDays").toString().contains("/uploads/")
                && !TravelSyncManager.getInstance().isRunning());
        String synced = serverNote().getAsJsonArray("tripDays").toString();
        assertTrue(synced, synced.matches(".*\"imgUrl\":\"http://[^\"]+/uploads/\\d+\\.jpg\".*") && !synced.contains(picture.getPath()));
        assertTrue(serverNote().get("coverImg").getAsString(), serverNote().get("coverImg").getAsString().matches("http://[^\"]+/uploads/\\d+\\.jpg"));
    }

    /** A text of the note pressed and held to drag it, and the gesture then cancelled by the system: the drag ends, and the editor's tools and the text come back. */
    @Test
    public void aCancelledDragEndsTheDrag() throws Exception {
        EditTravelActivity editor = openEditor().get();
        View held = ServerSession.shown(editor, "断桥残雪、白堤漫步。");
        ViewGroup list = editor.findViewById(R.id.editTravelListView);
        int[] l = new int[2], a = new int[2];
        list.getLocationInWindow(l);
        held.getLocationInWindow(a);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0] - l[0] + 5, a[1] - l[1] + 5, 0));
        ((View) held.getParent()).performLongClick(); // held: its grid's long press starts the drag
        assertEquals(View.GONE, editor.findViewById(R.id.bottom_bar).getVisibility());
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, a[0] - l[0] + 25, a[1] - l[1] + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, a[0] - l[0] + 25, a[1] - l[1] + 5, 0));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottom_bar).getVisibility());
        ServerSession.shown(editor, "断桥残雪、白堤漫步。");
    }

    /** How many of the note's pictures the editor shows. */
    private static int pictures(View view) {
        int n = view instanceof DraggableImageView ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += pictures(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    /** The device's pictures (MediaStore's "media" provider): one picture in its camera album, no thumbnails. */
    public static class Album extends ScreenshotShareTest.MediaStoreWithScreenshot {
        public static String picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(projection);
            if (uri.getPath().endsWith("/media")) {
                rows.addRow(new Object[] {"1", "1", null, picture, "lake.jpg", "lake", "4", "相机", "image/jpeg"});
            }
            return rows;
        }
    }

    /** The user's note 西湖一日慢游, opened from her notes, its page's 编辑: the editor, showing the note. */
    private static ActivityController<EditTravelActivity> openEditor() throws Exception {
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

        // the editor shows the note's texts
        ActivityController<EditTravelActivity> editor = Robolectric.buildActivity(EditTravelActivity.class, edit).setup();
        ServerSession.shown(editor.get(), "断桥残雪、白堤漫步。");
        return editor;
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

    /** The screen a web page's link to this class name (and tab) opens, through the app's link router. */
    private static Intent webLink(String className, String showIndex) {
        WebH5ReturnModel link = new WebH5ReturnModel();
        link.className = className;
        link.showIndex = showIndex;
        android.app.Activity web = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UrlRouter.openNativePage(web, link, true);
        return shadowOf(web).getNextStartedActivity();
    }

    /** The user's notes as the server lists them. */
    private String mine() {
        try {
            return session.call("api.com.trip.note.user", "").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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
