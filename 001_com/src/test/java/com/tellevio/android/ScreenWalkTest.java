/*
 * Walks the app's screens under Robolectric with native graphics and draws each window into a
 * bitmap. For every shown control it records a fault when the control is zero-sized, outside the
 * window, clipped away by a parent, not reached by a touch at its centre, or lost in a plain area.
 * Each test moves by clicks and main-looper idling, calls check at each stop, and asserts once at
 * the end so that all of a run's faults are reported together. One stub server serves the whole
 * class: its port goes into system properties for the base URL and the HTTP proxy, and these are
 * cleared after the last test. check paints the window, and checkTree walks the tree, using
 * touched, isWithin, inScroller and plain to decide each case.
 */
package com.tellevio.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.main.elecfence.EnterFenceDialog;
import com.alsaria.base.view.ptr.spring.SpringView;
import com.alsaria.orderpay.ServerSession;
import com.tellevio.android.activity.main.MainActivityV2;
import com.tellevio.android.activity.splash.SplashActivity;
import com.tellevio.android.activity.splash.WelcomeActivity;
import com.tellevio.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens within a few touches of the start on a phone of 360 by 740 dp, drawn with native graphics:
 * no control, text or web view that is shown is 0 px, off the screen, cut off by its parents or out of a touch's reach.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    /**
     * Output directory for the pictures, from the walk.pictures system property; when it is unset,
     * no picture is written. Each file is named after its screen label, so two stops with the same
     * label overwrite one picture.
     */
    private static final String PICTURES = System.getProperty("walk.pictures");
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port the server actually listens on is read back through port() for every property
        // below.
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        // The standard JDK proxy properties send plain HTTP requests made through the default
        // proxy selection to the stub as well, whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the properties before stopping keeps later test classes in the same JVM from
        // aiming at a stopped server.
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void theTabsFromTheStart() throws Exception {
        // Faults from every stop collect here; nothing fails until the single assert at the end.
        List<String> faults = new ArrayList<>();
        Activity main = AppStartTest.start(AppStartTest.launchAndAcceptTerms());
        // Waits until the home's content has arrived, so the first check does not see a
        // half-filled screen.
        ServerSession.waitFor(() -> ServerSession.find(main.getWindow().getDecorView(), "东方明珠广播电视塔") != null);
        check("home", main.getWindow().getDecorView(), faults);
        ViewGroup tabBar = main.findViewById(R.id.bottom_tab_layout);
        String[] names = {"home", "special", "discover", "service", "mine"};
        // Starts at index 1 because tab 0 is the home, already checked. names is indexed by tab
        // position, so a bar with more than five children would run past the array.
        for (int i = 1; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).performClick();
            // Idling runs the work the click posted, so the new tab is in place before it is
            // drawn.
            shadowOf(Looper.getMainLooper()).idle();
            check(names[i], main.getWindow().getDecorView(), faults);
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** The Mine tab's most-used entries by touch: the login page in both modes and its register and password pages, settings and its about page, the browsing history. */
    @Test
    public void theMineEntries() throws Exception {
        List<String> faults = new ArrayList<>();
        Activity main = AppStartTest.start(AppStartTest.launchAndAcceptTerms());
        ((ViewGroup) main.findViewById(R.id.bottom_tab_layout)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each row is one path from the Mine tab: its ids are clicked in order, each on the page
        // the previous click led to.
        int[][] ways = {{com.alsaria.mine.R.id.tv_un_login_btn, com.alsaria.account.R.id.login_twotv, com.alsaria.account.R.id.register_area},
                {com.alsaria.mine.R.id.tv_un_login_btn, com.alsaria.account.R.id.forget_pwd},
                {com.alsaria.mine.R.id.iv_setting, com.alsaria.mine.R.id.set_aboutlvmm}, {com.alsaria.mine.R.id.ll_mine_history}};
        for (int[] way : ways) {
            // Every path starts again from the main activity, whatever state the earlier paths
            // left it in.
            Activity page = main;
            for (int touch : way) {
                page.findViewById(touch).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                android.content.Intent next;
                // Started intents without a component are skipped, so only an intent naming an
                // activity, or none at all, ends the loop.
                do { // the system's permission prompts aside
                    next = shadowOf(page).getNextStartedActivity();
                } while (next != null && next.getComponent() == null);
                // When no activity was started, the click changed the same page in place, and the
                // label says so.
                page = next == null ? page : AppStartTest.start(next);
                check(page.getLocalClassName() + (next == null ? " after a touch" : ""), page.getWindow().getDecorView(), faults);
            }
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /**
     * From the service tab, signed out: the 订单服务 page's login prompt, the WeChat entry's web page, the login that
     * 意见反馈 asks for and the phone entry's popup; from the discover tab, 游记's album list (behind the login, which
     * lina passes); then lina's 订单服务 page, empty as she has no orders yet.
     */
    @Test
    public void theTabEntries() throws Exception {
        List<String> faults = new ArrayList<>();
        Activity main = AppStartTest.start(AppStartTest.launchAndAcceptTerms());
        MineFromStartTest.pointLvmmApiAt(main.getApplication());
        ViewGroup tabBar = main.findViewById(R.id.bottom_tab_layout);
        tabBar.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.alsaria.mine.R.id.rl_tab_order).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the pager's scroll to the page
        check("orders signed out", main.getWindow().getDecorView(), faults);
        main.findViewById(com.alsaria.mine.R.id.txt_weichat_label).performClick();
        Activity wechat = AppStartTest.start(ServerSession.nextScreen(main));
        check("wechat", wechat.getWindow().getDecorView(), faults);
        main.findViewById(com.alsaria.mine.R.id.rl_tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((View) ServerSession.find(main.getWindow().getDecorView(), "意见反馈").getParent()).performClick();
        Activity login = AppStartTest.start(ServerSession.nextScreen(main));
        check("feedback login", login.getWindow().getDecorView(), faults);
        main.findViewById(com.alsaria.mine.R.id.toolBarRight).performClick();
        // A popup window is not part of the activity's decor view, so its own content root is
        // checked.
        check("phones", shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().getRootView(), faults);
        tabBar.getChildAt(2).performClick();
        main.findViewById(R.id.txt_write_travel).performClick();
        Activity albums = AppStartTest.start(ServerSession.nextScreen(main));
        albums.findViewById(com.alsaria.account.R.id.login_twotv).performClick();
        ((EditText) albums.findViewById(com.alsaria.account.R.id.usernameEt)).setText("lina");
        ((EditText) albums.findViewById(com.alsaria.account.R.id.passwordEt)).setText("lina1234");
        albums.findViewById(com.alsaria.account.R.id.loginBtn).performClick();
        // The album list appearing shows that the login went through; the login form and the list
        // share this activity.
        ServerSession.waitFor(() -> albums.findViewById(R.id.bucket_lists) != null);
        check("albums", albums.getWindow().getDecorView(), faults);
        tabBar.getChildAt(3).performClick();
        main.findViewById(com.alsaria.mine.R.id.rl_tab_order).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Waits for the empty-orders message, now that the page is loaded for the signed-in user.
        ServerSession.waitFor(() -> ServerSession.find(main.getWindow().getDecorView(), "亲，您还没有相关订单哦～") != null);
        check("orders", main.getWindow().getDecorView(), faults);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** The home bar's search hint (the search, a word typed, the list of a suggestion, the box emptied) and its city (the city picker). */
    @Test
    public void theHomeSearchAndCity() throws Exception {
        List<String> faults = new ArrayList<>();
        Activity main = AppStartTest.start(AppStartTest.launchAndAcceptTerms());
        // the home's search bar comes with its template, after the start
        ServerSession.waitFor(() -> main.findViewById(R.id.search_hint_viewflipper) != null);
        ViewFlipper hints = main.findViewById(R.id.search_hint_viewflipper);
        ServerSession.waitFor(() -> hints.getCurrentView() != null);
        hints.getCurrentView().performClick();
        Activity search = AppStartTest.start(ServerSession.nextScreen(main));
        View root = search.getWindow().getDecorView();
        ServerSession.waitFor(() -> ServerSession.find(root, "西湖游船") != null);
        check("search", root, faults);
        ((EditText) search.findViewById(R.id.seacher_edit)).setText("东方明珠");
        ServerSession.waitFor(() -> ServerSession.find(root, "东方明珠广播电视塔") != null);
        check("search word", root, faults);
        ServerSession.find(root, "东方明珠广播电视塔").performClick();
        Activity results = AppStartTest.start(ServerSession.nextScreen(search));
        ServerSession.waitFor(() -> ServerSession.find(results.getWindow().getDecorView(), "东方明珠广播电视塔") != null);
        check("search results", results.getWindow().getDecorView(), faults);
        search.findViewById(R.id.delete).performClick();
        // Emptying the box is checked once the hot-search layout is shown again.
        ServerSession.waitFor(() -> search.findViewById(R.id.hotSearchLayout).isShown());
        check("search emptied", root, faults);
        // The city view is clicked on the main activity, which stays open underneath the search
        // screens.
        main.findViewById(R.id.city_view).performClick();
        Activity picker = AppStartTest.start(ServerSession.nextScreen(main));
        ServerSession.waitFor(() -> ServerSession.find(picker.getWindow().getDecorView(), "杭州") != null);
        check("city", picker.getWindow().getDecorView(), faults);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** The home's first product card by touch: the sight's ticket detail, and its 预订 the booking form. */
    @Test
    public void theChannelsAndDetails() throws Exception {
        List<String> faults = new ArrayList<>();
        Activity main = AppStartTest.start(AppStartTest.launchAndAcceptTerms());
        View home = main.getWindow().getDecorView();
        ServerSession.waitFor(() -> ServerSession.find(home, "东方明珠广播电视塔") != null);
        ((View) ServerSession.find(home, "东方明珠广播电视塔").getParent()).findViewById(R.id.iv_img).performClick();
        Activity detail = AppStartTest.start(ServerSession.nextScreen(main));
        ServerSession.waitFor(() -> ServerSession.find(detail.getWindow().getDecorView(), "成人票") != null);
        check("ticket detail", detail.getWindow().getDecorView(), faults);
        detail.findViewById(R.id.ticket_book).performClick();
        Activity book = AppStartTest.start(ServerSession.nextScreen(detail));
        ServerSession.waitFor(() -> ServerSession.find(book.getWindow().getDecorView(), "成人票") != null);
        check("ticket booking", book.getWindow().getDecorView(), faults);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /**
     * The screens before the tabs: the privacy terms, the tip that declining them shows, the prompt that accepting them
     * shows, the dialogs over the home at the start (the update prompt, the scenic-area
     * reminder), and the first-run guide's last page (opened by its route, as no touch leads there on a first run).
     */
    @Test
    public void theStartScreens() throws Exception {
        List<String> faults = new ArrayList<>();
        // setup takes the activity through create, start and resume, so it is laid out and
        // drawable.
        ActivityController<WelcomeActivity> terms = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity welcome = terms.get();
        check("privacy terms", welcome.getWindow().getDecorView(), faults);
        welcome.findViewById(R.id.cancel_view).performClick();
        // The latest dialog is the tip that the cancel click opened; its ok dismisses it before
        // the terms are accepted.
        Dialog tip = ShadowDialog.getLatestDialog();
        check("privacy tip", tip.getWindow().getDecorView(), faults);
        tip.findViewById(R.id.ok).performClick();
        welcome.findViewById(R.id.ok_view).performClick();
        check("privacy prompt", ShadowDialog.getLatestDialog().getWindow().getDecorView(), faults);
        // The terms screen is destroyed before the home is started again.
        terms.destroy();
        // A copy of the dialogs shown so far, so that the loop below checks only those the home's
        // start adds.
        List<Dialog> earlier = new ArrayList<>(ShadowDialog.getShownDialogs());
        // The stubbed location is set only for the home's start and cleared in finally, so a
        // failure cannot carry it into later tests.
        System.setProperty("stub.location", "30.259,120.148");
        try {
            Intent home = AppStartTest.launchAndAcceptTerms();
            MainActivityV2 main = (MainActivityV2) AppStartTest.start(home);
            AppStartTest.standardHomeShownWhereLocated(main);
            // Waits until the fence dialog is showing, which marks the start's dialogs as up.
            ServerSession.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof EnterFenceDialog && d.isShowing()));
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                // Only new dialogs that are still showing are checked, each labelled by its
                // class's simple name.
                if (shown.isShowing() && !earlier.contains(shown)) {
                    check(shown.getClass().getSimpleName(), shown.getWindow().getDecorView(), faults);
                }
            }
        } finally {
            System.clearProperty("stub.location");
        }
        SplashActivity guide = ServerSession.open("app/SplashActivity", SplashActivity.class).get();
        ((ViewPager) guide.findViewById(R.id.view_page)).setCurrentItem(2, false);
        ServerSession.shown(guide, "立即体验");
        check("first-run guide", guide.getWindow().getDecorView(), faults);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Lays the window's tree out as drawn, saves its picture if asked, and lists its faulty controls. */
    static void check(String screen, View root, List<String> faults) throws Exception {
        // Idling first lets pending layout and posted work finish, so sizes and positions are
        // final before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        // Bitmap.createBitmap throws on a zero width or height, so the root must already be laid
        // out.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        if (PICTURES != null) {
            new File(PICTURES).mkdirs();
            // PNG is lossless, so the quality argument of 100 has no effect on the file.
            try (FileOutputStream out = new FileOutputStream(new File(PICTURES, screen + ".png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The window rectangle at the origin matches the coordinates from getLocationInWindow.
        Rect screenRect = new Rect(0, 0, root.getWidth(), root.getHeight());
        checkTree(screen, root, root, picture, screenRect, faults);
    }

    /**
     * Depth-first; returning early skips a hidden or fully transparent view together with its
     * subtree. The branches are ordered, so each control gets at most one fault, the first that
     * applies. Controls inside a scroller stop after the size check. The plainness test applies
     * only to visible areas under half the window: for a 720 by 1480 px window the limit is
     * 532,800 px², so a control showing 720 by 800 px (576,000) is never tested for plainness.
     */
    private static void checkTree(String screen, View root, View view, Bitmap picture, Rect screenRect, List<String> faults) {
        // Only the view's own alpha is read here; a transparent ancestor has already stopped the
        // walk above it.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        if (isControl(view)) {
            String name = screen + ": " + describe(view);
            // A scrolled control may legitimately sit off screen or be clipped, so it skips every
            // check that depends on position.
            boolean scrolled = inScroller(view);
            Rect shown = new Rect();
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (view instanceof WebView) {
                // the test's WebView keeps no frame (its layout is not run), so only its measured size tells
                if (view.getMeasuredWidth() == 0 || view.getMeasuredHeight() == 0) {
                    faults.add(name + " is 0 px (" + view.getMeasuredWidth() + "x" + view.getMeasuredHeight() + " measured)");
                }
            } else if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is 0 px (" + view.getWidth() + "x" + view.getHeight() + ")");
            } else if (!scrolled && !Rect.intersects(screenRect, new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()))) {
                faults.add(name + " is off the screen at " + at[0] + "," + at[1]);
            } else if (!scrolled && !view.getGlobalVisibleRect(shown)) {
                faults.add(name + " is out of sight at " + at[0] + "," + at[1] + ": a parent cuts it off");
            } else if (!scrolled) {
                // The test touch lands at the centre of the visible part, not of the whole view.
                View target = touched(root, shown.centerX(), shown.centerY());
                // The touch passes when it reaches the view or any view inside it. Controls that
                // are not clickable skip this and go on to the plainness test.
                if (view.isClickable() && (target == null || !isWithin(target, view))) {
                    faults.add(name + " is not reached by a touch (" + (target == null ? "nothing" : describe(target)) + " takes it)");
                } else if (shown.width() * shown.height() < screenRect.width() * screenRect.height() / 2 && plain(picture, shown)) {
                    faults.add(name + " shows nothing: no word, picture or shape, or text in its background's colour");
                }
            }
        }
        // Children are visited even below a control, so nested controls are checked on their own.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                checkTree(screen, root, group.getChildAt(i), picture, screenRect, faults);
            }
        }
    }

    /** Clickables, fields, web pages and texts; a text left empty or coloured transparent by code, with no shape or picture, shows and offers nothing. */
    private static boolean isControl(View view) {
        // An empty or fully transparent text counts as a control only when it is clickable and has
        // a background or a compound drawable. An EditText is exempt, so an empty field is still
        // checked.
        if (view instanceof TextView && !(view instanceof EditText) && (((TextView) view).getText().toString().trim().isEmpty()
                || Color.alpha(((TextView) view).getCurrentTextColor()) == 0)) {
            Drawable[] sides = ((TextView) view).getCompoundDrawables();
            return view.isClickable() && (view.getBackground() != null || sides[0] != null || sides[1] != null || sides[2] != null || sides[3] != null);
        }
        // Any other text view counts, clickable or not.
        return view.isClickable() || view instanceof EditText || view instanceof WebView || view instanceof TextView;
    }

    /** Whether the picture is one colour all over the rectangle and a margin of 2 px around it: what is there blends in. */
    private static boolean plain(Bitmap picture, Rect shown) {
        // The area grows by 2 px on each side and is then clamped to the bitmap. For example,
        // shown (10,10)-(50,30) becomes (8,8)-(52,32), so 44 by 24 pixels are compared.
        Rect area = new Rect(shown.left - 2, shown.top - 2, shown.right + 2, shown.bottom + 2);
        area.intersect(0, 0, picture.getWidth(), picture.getHeight());
        // Comparison is by exact ARGB value against the top-left pixel, so any anti-aliased edge
        // already counts as content.
        int first = picture.getPixel(area.left, area.top);
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                if (picture.getPixel(x, y) != first) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether the view lies in a scroller or a pull-to-refresh view, which brings it into sight when needed. */
    private static boolean inScroller(View view) {
        // The walk stops at the first parent that is not a View, which is the top of the window.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof AbsListView || p instanceof RecyclerView || p instanceof ViewPager || p instanceof SpringView) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at (x, y) of the window reaches, as ViewGroup hands a touch down: topmost child first. */
    private static View touched(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The last child is drawn on top, so children are tried in reverse index order;
            // elevation and custom drawing order play no part here.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                Rect r = new Rect();
                // Only a visible child whose visible rectangle contains the point is searched. If
                // its subtree yields nothing, the search moves on to lower siblings and finally to
                // this view.
                if (child.getVisibility() == View.VISIBLE && child.getGlobalVisibleRect(r) && r.contains(x, y)) {
                    View target = touched(child, x, y);
                    if (target != null) {
                        return target;
                    }
                }
            }
        }
        // Null when neither this view nor anything under the point can take a click or long click.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /**
     * True when view is the ancestor itself or lies anywhere below it.
     */
    private static boolean isWithin(View view, View ancestor) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String describe(View view) {
        String id;
        try {
            // Ids without a resource entry, such as ones assigned in code, make the lookup throw,
            // and then the raw number is shown instead.
            id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            id = String.valueOf(view.getId());
        }
        // Text is quoted so that a fault names which label it concerns, even an empty one.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text;
    }
}
