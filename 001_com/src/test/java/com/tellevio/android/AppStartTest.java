package com.tellevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationClient;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.LvmmApi;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.main.elecfence.ElectronicFenceManager;
import com.alsaria.android.main.elecfence.ElectronicFencePopup;
import com.alsaria.android.main.elecfence.EnterFenceDialog;
import com.alsaria.android.main.newHome.MainHomeFragment;
import com.alsaria.orderpay.ServerSession;
import com.tellevio.android.activity.main.MainActivityV2;
import com.tellevio.android.activity.splash.SplashActivity;
import com.tellevio.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does, against the replacement server: the manifest's application, its
 * launcher activity, the privacy terms accepted on their own dialog, then the route to the home
 * screen. With -Dstart.print=true it prints the visible texts of each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static final boolean PRINT = Boolean.getBoolean("start.print");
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
    public void launcherReachesMainActivityV2() throws Exception {
        Intent next = launchAndAcceptTerms();
        assertNotNull("WelcomeActivity opened no screen", next);
        assertEquals("com.tellevio.android.activity.main.MainActivityV2", next.getComponent().getClassName());
        Activity main = start(next);
        ViewGroup tabBar = main.findViewById(R.id.bottom_tab_layout);
        assertEquals(5, tabBar.getChildCount());
        // umeng's common SDK, started on the way, finds its asms part
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));
    }

    /** Declining the privacy terms (不同意) shows the tip that they are needed; its button closes it, back on the terms. */
    @Test
    public void decliningThePrivacyTermsShowsTheirTip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity welcome = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        welcome.findViewById(R.id.cancel_view).performClick();
        idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.privacy_tip), ((TextView) tip.findViewById(R.id.msg_view)).getText().toString());
        tip.findViewById(R.id.ok).performClick();
        assertFalse(tip.isShowing());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.privacy_layout).getVisibility());
    }

    /** The first-run guide ("app/SplashActivity") plays its pages' animations; its last page's 立即体验 opens the home. */
    @Test
    public void firstRunGuideEndsOnTheHome() throws Exception {
        launchAndAcceptTerms();
        SplashActivity guide = ServerSession.open("app/SplashActivity", SplashActivity.class).get();
        ViewPager pages = guide.findViewById(R.id.view_page);
        ServerSession.waitFor(() -> composed(pages));
        pages.setCurrentItem(2, false);
        ServerSession.waitFor(() -> composed(pages));
        ServerSession.shown(guide, "立即体验").performClick();
        assertEquals(MainActivityV2.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /** Whether the guide's pages that the pager holds (the shown one and its neighbour) have their animations loaded. */
    private static boolean composed(ViewGroup pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            LottieAnimationView animation = (LottieAnimationView) (page instanceof LottieAnimationView ? page : ((ViewGroup) page).getChildAt(0));
            if (animation.getComposition() == null) {
                return false;
            }
        }
        return pages.getChildCount() == 2;
    }

    /**
     * Located inside a scenic area the server holds (the data set's West Lake boats): the standard home,
     * the tab that the home tab's fragment asks its activity for, reminds of the area, and "现在看看"
     * opens the area's ticket.
     */
    @Test
    public void standardHomeRemindsOfTheScenicAreaTheDeviceIsIn() throws Exception {
        System.setProperty("stub.location", "30.259,120.148");
        try {
            MainActivityV2 main = (MainActivityV2) start(launchAndAcceptTerms());
            standardHomeShownWhereLocated(main);
            ServerSession.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof EnterFenceDialog && d.isShowing()));
            assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MainHomeFragment && f.isVisible()));
            Dialog reminder = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof EnterFenceDialog).findFirst().get();
            assertEquals("您已进入\n西湖游船\n范围内",
                    ((TextView) reminder.findViewById(com.alsaria.android.main.R.id.msg_view)).getText().toString());
            reminder.findViewById(com.alsaria.android.main.R.id.cancel).performClick();
            Intent ticket = ServerSession.nextScreen(main);
            assertEquals("com.alsaria.ticket.ticketDetailMvp.view.activity.TicketDetailActivity", ticket.getComponent().getClassName());
            assertEquals("T300", ticket.getBundleExtra("bundle").getString("productId"));
        } finally {
            System.clearProperty("stub.location");
        }
    }

    /**
     * The device located where stub.location says (as a screen that locates it, the nearby pages, stores the fix),
     * then the standard home shown: the tab that the home tab's fragment asks MainActivityV2 for, in front, its views built.
     */
    public static void standardHomeShownWhereLocated(MainActivityV2 main) throws Exception {
        newFencePrompts();
        // LvmmApi, made once a process, sends the location stored for this application (an earlier test's may have made it)
        java.lang.reflect.Field apiContext = LvmmApi.class.getDeclaredField("context");
        apiContext.setAccessible(true);
        apiContext.set(LvmmApi.getInstance(), main.getApplication());
        LocationClient.getInstance().requestLocation();
        ServerSession.waitFor(() -> LocationStore.loadLocation(main).latitude != 0);
        LvmmBaseFragment home = (LvmmBaseFragment) main.getSupportFragmentManager().findFragmentByTag("Home");
        home.callParentActivity(new LvmmBaseActivity.ActivityCall("showStandardHomeFragment"));
        ViewGroup tabBar = main.findViewById(R.id.bottom_tab_layout);
        assertEquals(6, tabBar.getChildCount());
        tabBar.getChildAt(0).performClick();
        // the standard home builds its views now, before a reply already queued (the unread messages' badge) reaches it
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MainHomeFragment && f.getView() != null));
    }

    /** The home's fence prompts as a new process has them: none built yet (their singletons outlive a test). */
    public static void newFencePrompts() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[] {ElectronicFenceManager.class, ElectronicFencePopup.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * The launcher activity of the manifest's application, its privacy terms accepted and the
     * permission prompt allowed: the intent of the screen it opens next (null if none).
     */
    public static Intent launchAndAcceptTerms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LvmmTinkerApplication);
        // Android installs the app with a native library folder (React Native's SoLoader reads it)
        app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", 0).getAbsolutePath();
        Activity welcome = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // the privacy terms read as written words, their three documents named
        ServerSession.assertNoNameWords(welcome.getWindow().getDecorView());

        welcome.findViewById(R.id.ok_view).performClick();
        idle();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        print("privacy dialog", confirm);
        confirm.findViewById(R.id.tvPositive).performClick();
        idle();

        // the system's permission prompt, answered "allow"
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            idle();
        }

        return shadowOf(welcome).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        print(type.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String screen, View root) {
        if (PRINT) {
            StringBuilder out = new StringBuilder("== ").append(screen).append('\n');
            collectTexts(root, out);
            System.out.print(out);
        }
    }

    /** The texts (a view without text by its description, in brackets) of the shown views, in tree order. */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (text != null && text.toString().trim().length() > 0) {
            out.append("  ").append(text.toString().trim()).append('\n');
        } else if (view.getContentDescription() != null) {
            out.append("  [").append(view.getContentDescription()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
