package com.tellevio.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.orderpay.ServerSession;
import com.tellevio.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens within a few touches of the start on a phone of 360 by 740 dp, drawn with native graphics:
 * no control or text that is shown is 0 px, off the screen or out of a touch's reach.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private static final String PICTURES = System.getProperty("walk.pictures");
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void theTabsFromTheStart() throws Exception {
        List<String> faults = new ArrayList<>();
        Activity main = AppStartTest.start(AppStartTest.launchAndAcceptTerms());
        check("home", main.getWindow().getDecorView(), faults);
        ViewGroup tabBar = main.findViewById(R.id.bottom_tab_layout);
        String[] names = {"home", "special", "discover", "service", "mine"};
        for (int i = 1; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            check(names[i], main.getWindow().getDecorView(), faults);
        }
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
        // the bar's title fades in as the page scrolls: TicketActionBar.applyAlpha(0) colours it transparent at the top
        faults.remove("ticket detail: AppCompatTextView #ticket_title \"东方明珠广播电视塔\" shows nothing: no word, picture or shape, or text in its background's colour");
        detail.findViewById(R.id.ticket_book).performClick();
        Activity book = AppStartTest.start(ServerSession.nextScreen(detail));
        ServerSession.waitFor(() -> ServerSession.find(book.getWindow().getDecorView(), "成人票") != null);
        check("ticket booking", book.getWindow().getDecorView(), faults);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Lays the window's tree out as drawn, saves its picture if asked, and lists its faulty controls. */
    static void check(String screen, View root, List<String> faults) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        if (PICTURES != null) {
            new File(PICTURES).mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(PICTURES, screen + ".png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Rect screenRect = new Rect(0, 0, root.getWidth(), root.getHeight());
        checkTree(screen, root, root, picture, screenRect, faults);
    }

    private static void checkTree(String screen, View root, View view, Bitmap picture, Rect screenRect, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (isControl(view)) {
            String name = screen + ": " + describe(view);
            Rect shown = new Rect();
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is 0 px (" + view.getWidth() + "x" + view.getHeight() + ")");
            } else if (!inScroller(view) && !Rect.intersects(screenRect, new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()))) {
                faults.add(name + " is off the screen at " + at[0] + "," + at[1]);
            } else if (!inScroller(view) && view.getGlobalVisibleRect(shown)) {
                View target = touched(root, shown.centerX(), shown.centerY());
                if (view.isClickable() && (target == null || !isWithin(target, view))) {
                    faults.add(name + " is not reached by a touch (" + (target == null ? "nothing" : describe(target)) + " takes it)");
                } else if (shown.width() * shown.height() < screenRect.width() * screenRect.height() / 2 && plain(picture, shown)) {
                    faults.add(name + " shows nothing: no word, picture or shape, or text in its background's colour");
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                checkTree(screen, root, group.getChildAt(i), picture, screenRect, faults);
            }
        }
    }

    private static boolean isControl(View view) {
        return view.isClickable() || view instanceof EditText
                || view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
    }

    /** Whether the picture is one colour all over the rectangle and a margin of 2 px around it: what is there blends in. */
    private static boolean plain(Bitmap picture, Rect shown) {
        Rect area = new Rect(shown.left - 2, shown.top - 2, shown.right + 2, shown.bottom + 2);
        area.intersect(0, 0, picture.getWidth(), picture.getHeight());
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

    private static boolean inScroller(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof AbsListView || p instanceof RecyclerView || p instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at (x, y) of the window reaches, as ViewGroup hands a touch down: topmost child first. */
    private static View touched(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                Rect r = new Rect();
                if (child.getVisibility() == View.VISIBLE && child.getGlobalVisibleRect(r) && r.contains(x, y)) {
                    View target = touched(child, x, y);
                    if (target != null) {
                        return target;
                    }
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean isWithin(View view, View ancestor) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String describe(View view) {
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text;
    }
}
