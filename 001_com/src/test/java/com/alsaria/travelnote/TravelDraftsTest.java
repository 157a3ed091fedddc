package com.alsaria.travelnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.hybrid.JSCallback;
import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.android.hybrid.fragment.LvmmWebFragment;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.travelnote.correlate.activity.TravelsCorrelateActivity;
import com.alsaria.travelnote.draft.activity.TravelDraftActivity;
import com.alsaria.travelnote.fuck.activity.MineTravelActivityTest;
import com.alsaria.travelnote.order.activity.TravelsOrderActivity;
import com.alsaria.travelnote.search.activity.DestinationSearchActivity;
import com.alsaria.travelnote.travel.activity.ChapterActivity;
import com.alsaria.travelnote.travel.activity.TravelBucketActivity;
import com.alsaria.travelnote.travel.activity.TravelClipImageActivity;
import com.alsaria.travelnote.travel.activity.TravelGridActivity;
import com.alsaria.travelnote.travel.activity.TravelSortActivity;
import com.alsaria.travelnote.travel.activity.TravelsBrowseBigPictureActivity;
import com.alsaria.travelnote.travel.activity.WriteTravelActivity;
import com.alsaria.travelnote.travel.text.LocalImageRepository;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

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

    /** A draft's trash can, confirmed: the server drops the note, and the drafts reloaded no longer list it. */
    @Test
    public void aDraftDeletedOnTheDraftsPageLeavesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SchemaRouter.openSchemaWithIntent(app, "travelnote/TravelDraftActivity", new Intent());
        TravelDraftActivity drafts = Robolectric.buildActivity(TravelDraftActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ServerSession.waitFor(() -> "西湖一日慢游".equals(firstTitle(drafts)));
        row(drafts.findViewById(R.id.tv_travels_title)).findViewById(R.id.iv_trash).performClick();
        ServerSession.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ServerSession.waitFor(() -> !myNotes().contains("西湖一日慢游"));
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

    /**
     * A published note edited from a web page's bridge call (lvJSGoTravelNotesEditPage, no gallery): the writer reopens it,
     * and its publishing goes on to the binding as an edit, with the places and the month the note was bound to.
     */
    @Test
    public void aNoteEditedFromItsWebPageKeepsItsPlacesAndMonth() throws Exception {
        session.call("crmCore/api/apptrip/bindOrders", "id=7001&dest_ids[]=3&dest_ids[]=4&start_time=5");
        Application app = RuntimeEnvironment.getApplication();
        SchemaRouter.openSchemaWithIntent(app, "hybrid/WebViewActivity", new Intent().putExtra("url", "http://m.travel.example/trip/7001"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        LvmmWebFragment page = (LvmmWebFragment) web.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        JSCallback bridge = (JSCallback) shadowOf((WebView) page.getView().findViewById(R.id.webView)).getJavascriptInterface("lvmm");
        bridge.callHandler("lvJSCallNativeHandler",
                "{\"methodName\":\"lvJSGoTravelNotesEditPage\",\"parameter\":{\"isGoImageGallery\":\"0\",\"tripId\":\"7001\"}}", null);
        Intent write = ServerSession.nextScreen(web);
        assertEquals(WriteTravelActivity.class.getName(), write.getComponent().getClassName());
        WriteTravelActivity writer = Robolectric.buildActivity(WriteTravelActivity.class, write).setup().get();
        ServerSession.waitFor(() -> "西湖一日慢游".equals(((EditText) writer.findViewById(R.id.et_travel_title)).getText().toString()));
        // a second on, past the tap guard that the bridge's call set
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        publish(writer);

        TravelsCorrelateActivity bind = Robolectric.buildActivity(TravelsCorrelateActivity.class, ServerSession.nextScreen(writer)).setup().get();
        ServerSession.shown(bind, "编辑游记");
        ServerSession.shown(bind, "5月");
        ServerSession.shown(bind, "杭州");
        ServerSession.shown(bind, "三亚");
    }

    /** 章节: a chapter written on the chapter page goes in after the text the cursor is in, and the server keeps it there. */
    @Test
    public void aChapterAddedInTheWriterJoinsTheNote() throws Exception {
        WriteTravelActivity writer = writer();
        String tripId = writer.getIntent().getBundleExtra("bundle").getString("tripId");
        cursorAfterTheMorning(writer);
        writer.findViewById(R.id.txt_chapter).performClick();
        ShadowActivity.IntentForResult open = shadowOf(writer).getNextStartedActivityForResult();
        assertEquals(ChapterActivity.class.getName(), open.intent.getComponent().getClassName());

        ChapterActivity chapter = Robolectric.buildActivity(ChapterActivity.class, open.intent).setup().get();
        ((EditText) chapter.findViewById(R.id.chapter_content)).setText("中午");
        chapter.findViewById(R.id.txt_finish).performClick();
        shadowOf(writer).receiveResult(open.intent, shadowOf(chapter).getResultCode(), shadowOf(chapter).getResultIntent());

        ServerSession.shown(writer, "中午");
        ServerSession.waitFor(() -> "[上午, 中午, 下午]".equals(chapters(tripId).toString()));
    }

    /** A chapter title tapped in the writer reopens its page: renamed there it changes, deleted it goes with the text under it. */
    @Test
    public void aChapterRenamedOrDeletedOnItsPageChangesTheNote() throws Exception {
        WriteTravelActivity writer = writer();
        String tripId = writer.getIntent().getBundleExtra("bundle").getString("tripId");
        ChapterActivity morning = chapterPage(writer, "上午");
        ((EditText) morning.findViewById(R.id.chapter_content)).setText("清晨");
        morning.findViewById(R.id.txt_finish).performClick();
        shadowOf(writer).receiveResult(morning.getIntent(), shadowOf(morning).getResultCode(), shadowOf(morning).getResultIntent());
        ServerSession.waitFor(() -> "[清晨, 下午]".equals(chapters(tripId).toString()));

        ChapterActivity afternoon = chapterPage(writer, "下午");
        ServerSession.shown(afternoon, "删除").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel_confirm).performClick();
        shadowOf(writer).receiveResult(afternoon.getIntent(), shadowOf(afternoon).getResultCode(), shadowOf(afternoon).getResultIntent());
        ServerSession.waitFor(() -> "[清晨]".equals(chapters(tripId).toString()));
        assertFalse(serverNote(tripId).toString().contains("游船至三潭印月"));
    }

    /** 目录: a chapter chosen in the writer's catalogue is scrolled into sight. */
    @Test
    public void aChapterChosenInTheCatalogueIsScrolledIntoSight() throws Exception {
        // two pictures after the morning's text put the afternoon's chapter below the screen
        String content = "[{\"type\":1,\"content\":\"上午\"},{\"type\":2,\"content\":\"断桥残雪、白堤漫步。\"},{\"type\":3,\"content\":\"img/w1.jpg\"},"
                + "{\"type\":3,\"content\":\"img/w2.jpg\"},{\"type\":1,\"content\":\"下午\"},{\"type\":2,\"content\":\"游船至三潭印月。\"}]";
        session.call("crmCore/api/apptrip/publishTrip", "id=7001&title=西湖一日慢游&content=" + java.net.URLEncoder.encode(content, "UTF-8"));
        WriteTravelActivity writer = writer();
        RecyclerView rows = writer.findViewById(R.id.rv_travel_content);
        writer.findViewById(R.id.txt_travel_index).performClick();
        RecyclerView catalogue = writer.findViewById(R.id.rv_drawer);
        ServerSession.waitFor(() -> laidOut(catalogue) && catalogue.getChildCount() == 3);
        TextView afternoon = catalogue.getChildAt(2).findViewById(R.id.navigation_textView);
        assertEquals("02 下午", afternoon.getText().toString());
        catalogue.getChildAt(2).performClick();
        ServerSession.waitFor(() -> {
            View chapter = laidOut(rows) ? ServerSession.find(rows, "下午") : null;
            return chapter != null && row(chapter).getTop() >= 0 && row(chapter).getBottom() <= rows.getHeight();
        });
    }

    /** Whether the list has settled, the clock moved on a frame's time first. */
    private static boolean laidOut(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
    }

    /** The page of the writer's chapter with this title, opened by tapping it. */
    private static ChapterActivity chapterPage(WriteTravelActivity writer, String title) throws Exception {
        ServerSession.shown(writer, title).performClick();
        Intent open = shadowOf(writer).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), open.getComponent().getClassName());
        ChapterActivity page = Robolectric.buildActivity(ChapterActivity.class, open).setup().get();
        ServerSession.shown(page, "编辑章节标题");
        return page;
    }

    /** 排序: the afternoon's chapter dragged to the top on the sort page, the writer and the server take that order. */
    @Test
    public void aChapterDraggedOnTheSortPageReordersTheNote() throws Exception {
        WriteTravelActivity writer = writer();
        String tripId = writer.getIntent().getBundleExtra("bundle").getString("tripId");
        writer.findViewById(R.id.tv_travel_sort).performClick();
        ShadowActivity.IntentForResult open = shadowOf(writer).getNextStartedActivityForResult();
        assertEquals(TravelSortActivity.class.getName(), open.intent.getComponent().getClassName());

        TravelSortActivity sort = Robolectric.buildActivity(TravelSortActivity.class, open.intent).setup().get();
        RecyclerView rows = sort.findViewById(R.id.recyclerView);
        View afternoon = row(ServerSession.shown(sort, "下午"));
        View top = row(ServerSession.shown(sort, "上午"));
        // pressed and held, then dragged up over the rows above it
        long t = SystemClock.uptimeMillis();
        float x = afternoon.getWidth() / 2f, y = afternoon.getTop() + afternoon.getHeight() / 2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (float to = y; to > top.getTop(); to -= afternoon.getHeight() / 4f) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, to, 0));
            ServerSession.shown(sort, "下午");
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, top.getTop(), 0));
        ServerSession.shown(sort, "完成").performClick();
        shadowOf(writer).receiveResult(open.intent, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());

        ServerSession.waitFor(() -> "[下午, 上午]".equals(chapters(tripId).toString()));
        assertTrue(row(ServerSession.shown(writer, "下午")).getTop() < row(ServerSession.shown(writer, "上午")).getTop());
    }

    /** 排序's 删除: the afternoon's chapter slid open and deleted on the sort page leaves the note. */
    @Test
    public void aChapterDeletedOnTheSortPageLeavesTheNote() throws Exception {
        WriteTravelActivity writer = writer();
        String tripId = writer.getIntent().getBundleExtra("bundle").getString("tripId");
        writer.findViewById(R.id.tv_travel_sort).performClick();
        ShadowActivity.IntentForResult open = shadowOf(writer).getNextStartedActivityForResult();
        TravelSortActivity sort = Robolectric.buildActivity(TravelSortActivity.class, open.intent).setup().get();
        ServerSession.find(row(ServerSession.shown(sort, "下午")), "删除").performClick();
        ServerSession.shown(sort, "完成").performClick();
        shadowOf(writer).receiveResult(open.intent, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        ServerSession.waitFor(() -> "[上午]".equals(chapters(tripId).toString()));
    }

    /** 写游记 from a web page with no picture: the new note's text box under the title takes the cursor. */
    @Test
    public void aNewNotesTextBoxTakesTheCursor() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEditorTravel", true);
        Application app = RuntimeEnvironment.getApplication();
        SchemaRouter.openSchemaWithIntent(app, "travelnote/WriteTravelActivity", new Intent().putExtra("bundle", bundle));
        WriteTravelActivity writer = Robolectric.buildActivity(WriteTravelActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(row(writer.findViewById(R.id.et_travel_title)).findViewById(R.id.et_travel_content).requestFocus());
    }

    /** 更换封面: a picture of the device's album picked for the cover and cropped is the note's cover on the server. */
    @Test
    public void aCoverPickedFromTheAlbumIsTheNotesCover() throws Exception {
        albumWithAPicture();
        WriteTravelActivity writer = writer();
        String tripId = writer.getIntent().getBundleExtra("bundle").getString("tripId");
        ((View) ServerSession.shown(writer, "更换封面").getParent()).findViewById(R.id.img_travel_title).performClick();
        Picked picked = new Picked(writer, "完成（1/1）");

        // cropped to the cover's frame and uploaded
        Intent cropped = picked.confirmedOn(TravelClipImageActivity.class, "确定", writer);
        String cover = cropped.getBundleExtra("bundle").getStringArrayList("uploadList").get(0);
        ServerSession.waitFor(() -> cover.equals(serverNote(tripId).get("thumb").getAsString()));
    }

    /** 图片: a picture of the device's album, uploaded, goes in after the text the cursor is in, and the server keeps it there. */
    @Test
    public void aPictureFromTheAlbumGoesInAfterTheTextTheCursorIsIn() throws Exception {
        albumWithAPicture();
        WriteTravelActivity writer = writer();
        String tripId = writer.getIntent().getBundleExtra("bundle").getString("tripId");
        String uploaded = pictureAfterTheMorning(writer);
        ServerSession.waitFor(() -> serverNote(tripId).getAsJsonArray("content").toString().contains(uploaded));
        List<String> order = new ArrayList<>();
        for (JsonElement p : serverNote(tripId).getAsJsonArray("content")) {
            order.add(p.getAsJsonObject().get("content").getAsString());
        }
        assertEquals(order.indexOf("断桥残雪、白堤漫步。") + 1, order.indexOf(uploaded));
    }

    /** 图片, the grid's 预览: the picture picked, confirmed on the preview, is uploaded into the note as from the grid. */
    @Test
    public void aPicturePreviewedOnTheGridGoesIntoTheNote() throws Exception {
        albumWithAPicture();
        // kept at a short path, as a phone's camera keeps its pictures (/storage/emulated/0/DCIM/...)
        File shortPath = File.createTempFile("IMG_", ".jpg");
        shortPath.deleteOnExit();
        Files.copy(new File(MineTravelActivityTest.Album.picture).toPath(), shortPath.toPath(), StandardCopyOption.REPLACE_EXISTING);
        MineTravelActivityTest.Album.picture = shortPath.getPath();
        WriteTravelActivity writer = writer();
        String tripId = writer.getIntent().getBundleExtra("bundle").getString("tripId");
        cursorAfterTheMorning(writer);
        writer.findViewById(R.id.txt_keyboard_img).performClick();
        Picked picked = new Picked(writer, null);
        picked.grid.findViewById(R.id.txt_travel_preview).performClick();
        Intent confirmed = picked.confirmedOn(TravelsBrowseBigPictureActivity.class, "完成 (1)", writer);
        String uploaded = confirmed.getBundleExtra("bundle").getStringArrayList("uploadList").get(0);
        ServerSession.waitFor(() -> serverNote(tripId).getAsJsonArray("content").toString().contains(uploaded));
    }

    /** 设为封面: a picture in the note, fetched from the picture host and cropped on the crop page, is the note's cover on the server. */
    @Test
    public void aPictureInTheNoteSetAsTheCoverIsTheNotesCover() throws Exception {
        albumWithAPicture();
        WriteTravelActivity writer = writer();
        String tripId = writer.getIntent().getBundleExtra("bundle").getString("tripId");
        String uploaded = pictureAfterTheMorning(writer);
        String cover = setAsCover(session, writer, uploaded);
        ServerSession.waitFor(() -> cover.equals(serverNote(tripId).get("thumb").getAsString()));
    }

    /** The writer's picture with this path, its 设为封面: fetched from the picture host, cropped and uploaded; the cover's path. */
    static String setAsCover(ServerSession session, WriteTravelActivity writer, String uploaded) throws Exception {
        ServerSession.shown(writer, "设为封面").performClick();
        ShadowActivity.IntentForResult crop = shadowOf(writer).getNextStartedActivityForResult();
        assertEquals(TravelClipImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertTrue(crop.intent.getExtras().toString().contains(uploaded));

        // the picture host (the path behind IMAGE_BASE_URL) reached through the server
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(session.server.port()));
        TravelClipImageActivity clip = Robolectric.buildActivity(TravelClipImageActivity.class, crop.intent).setup().get();
        ImageView picture = clip.findViewById(R.id.clip_image_view);
        try {
            ServerSession.waitFor(() -> picture.getDrawable() != null);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        ServerSession.shown(clip, "确定").performClick();
        ServerSession.waitFor(clip::isFinishing);
        shadowOf(writer).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        return shadowOf(clip).getResultIntent().getStringExtra("PATH");
    }

    /** The album's picture put in after the morning's text on the writer's 图片; its path on the server. */
    private static String pictureAfterTheMorning(WriteTravelActivity writer) throws Exception {
        cursorAfterTheMorning(writer);
        writer.findViewById(R.id.txt_keyboard_img).performClick();
        Picked picked = new Picked(writer, "完成（1/9）");
        ServerSession.waitFor(picked.grid::isFinishing);
        picked.handBack(writer);
        return shadowOf(picked.grid).getResultIntent().getBundleExtra("bundle").getStringArrayList("uploadList").get(0);
    }

    /** The cursor at the end of the morning's text, which turns the writer's picture and chapter tools on. */
    private static void cursorAfterTheMorning(WriteTravelActivity writer) throws Exception {
        EditText morning = (EditText) ServerSession.shown(writer, "断桥残雪、白堤漫步。");
        morning.requestFocus();
        morning.setSelection(morning.length());
    }

    /** The device's album: one picture, 900 pixels wide, in its camera folder; the phone's storage mounted, the album allowed. */
    static void albumWithAPicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lake.jpg");
        ImageIO.write(new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        MineTravelActivityTest.Album.picture = picture.getPath();
        Robolectric.setupContentProvider(MineTravelActivityTest.Album.class, "media");
        // the phone's storage, where the picture picked is kept for its upload
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the system's prompt for the album answered yes; the albums, which the process reads once, read afresh
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Field albums = LocalImageRepository.class.getDeclaredField("instance");
        albums.setAccessible(true);
        albums.set(null, null);
    }

    /** The writer's photo popup's 从相册选择: the camera's folder, its picture picked on the grid, then the grid's 完成 (given its label). */
    private static final class Picked {
        final ShadowActivity.IntentForResult album;
        final TravelBucketActivity folders;
        final ShadowActivity.IntentForResult opened;
        final TravelGridActivity grid;

        Picked(WriteTravelActivity writer, String done) throws Exception {
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_album).performClick();
            album = shadowOf(writer).getNextStartedActivityForResult();
            assertEquals(TravelBucketActivity.class.getName(), album.intent.getComponent().getClassName());
            folders = Robolectric.buildActivity(TravelBucketActivity.class, album.intent).setup().get();
            View folder = row(ServerSession.shown(folders, "相机"));
            ((ListView) folder.getParent()).performItemClick(folder, 0, 0);
            opened = shadowOf(folders).getNextStartedActivityForResult();
            grid = Robolectric.buildActivity(TravelGridActivity.class, opened.intent).setup().get();
            GridView cells = grid.findViewById(R.id.travel_grid_view);
            ServerSession.waitFor(() -> cells.getChildCount() == 1);
            cells.getChildAt(0).findViewById(R.id.image_travel_grid).performClick();
            if (done != null) {
                ServerSession.shown(grid, done).performClick();
            }
        }

        /** The screen the grid opened for its result, confirmed with this text; its answer, handed back through the grid and the folders. */
        Intent confirmedOn(Class<? extends android.app.Activity> screen, String confirm, WriteTravelActivity writer) throws Exception {
            ShadowActivity.IntentForResult open = shadowOf(grid).getNextStartedActivityForResult();
            android.app.Activity page = Robolectric.buildActivity(screen, open.intent).setup().get();
            ServerSession.shown(page, confirm).performClick();
            ServerSession.waitFor(page::isFinishing);
            shadowOf(grid).receiveResult(open.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            handBack(writer);
            return shadowOf(page).getResultIntent();
        }

        /** The grid's answer, handed back through the folders to the writer. */
        void handBack(WriteTravelActivity writer) {
            shadowOf(folders).receiveResult(opened.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
            shadowOf(writer).receiveResult(album.intent, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        }
    }

    /** The row of a list that a shown text sits in. */
    private static View row(View text) {
        while (!(text.getParent() instanceof RecyclerView || text.getParent() instanceof ListView)) {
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

    /** The chapter titles of the note the server keeps under this id, in its order. */
    private List<String> chapters(String tripId) {
        List<String> titles = new ArrayList<>();
        for (JsonElement p : serverNote(tripId).getAsJsonArray("content")) {
            if (p.getAsJsonObject().get("type").getAsInt() == 1) {
                titles.add(p.getAsJsonObject().get("content").getAsString());
            }
        }
        return titles;
    }

    /** The user's notes as the server lists them. */
    private String myNotes() {
        try {
            return session.call("crmCore/api/apptrip/getMyTripList", "isDrafts=1&page=1&pageSize=10").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The title of the note the server keeps under this id. */
    private String serverTitle(String tripId) {
        return serverNote(tripId).get("title").getAsString();
    }

    /** The note the server keeps under this id, as its writer reopens it. */
    private JsonObject serverNote(String tripId) {
        try {
            return session.call("crmCore/api/apptrip/getEditTripInfo", "tripId=" + tripId).getAsJsonObject("data").getAsJsonObject("list");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String firstTitle(TravelDraftActivity drafts) {
        View title = drafts.findViewById(R.id.tv_travels_title);
        return title == null ? null : String.valueOf(((TextView) title).getText());
    }
}
