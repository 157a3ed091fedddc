package com.alsaria.orderpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.network.LvmmApi;
import com.alsaria.storage.CacheManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellevio.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

/**
 * The replacement server with lina logged in, for the app (its stored session) and for the
 * test's own calls that place and pay orders.
 */
public final class ServerSession {
    public final StubServer server;
    private String session;

    public ServerSession() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        Application app = RuntimeEnvironment.getApplication();
        ComponentManager2.getInstance().init(app);
        ServiceLocator.init(app);
        CacheManager.getInstance().init(app, false);
        // the user's setting for system toasts, so that the messages a page shows can be read
        app.getSharedPreferences("active_info", Context.MODE_PRIVATE).edit().putBoolean("is_notification_enable", true).commit();
        session = call("api.com.user.login.getSessionId", "").getAsJsonObject("data").get("lvsessionid").getAsString();
        JsonObject login = call("api.com.user.sso.login", "username=lina&password=lina1234");
        assertEquals(1, login.get("code").getAsInt());
        // stored as the login page stores a successful answer
        UserManager.saveLogin(app, UserInfo.parseFromJson(login.toString()), login.toString(), true);
        UserManager.setSessionId(app, session);
        UserManager.setSessionId(lvmmApiContext(), session);
    }

    /** LvmmApi reads the session through the application it was first made with. */
    private static Context lvmmApiContext() throws Exception {
        Field context = LvmmApi.class.getDeclaredField("context");
        context.setAccessible(true);
        return (Context) context.get(LvmmApi.getInstance());
    }

    /** The app logged out, as a visitor; the test's own calls stay lina's. */
    public void logoutApp() throws Exception {
        UserManager.logout(RuntimeEnvironment.getApplication());
        UserManager.logout(lvmmApiContext());
    }

    public void stop() {
        System.clearProperty("app.baseUrl");
        server.stop();
    }

    /** Posts form fields to the server's router as lina and gives its answer. */
    public JsonObject call(String method, String form) throws Exception {
        return call(server, session, method, form);
    }

    /** Posts form fields to the server's router under the session given and gives its answer. */
    public static JsonObject call(StubServer server, String session, String method, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/router/rest.do?method="
                + method + "&version=1.0.0&lvsessionid=" + URLEncoder.encode(session == null ? "" : session, "UTF-8")).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }

    /** Places an order of one unit of the goods through the given create method; gives its id. */
    public String order(String method, String productId, String goodsId) throws Exception {
        JsonObject created = call(method, "productId=" + productId + "&goodsIds=" + goodsId + "&quantities=1");
        assertEquals(created.toString(), 1, created.get("code").getAsInt());
        return created.getAsJsonObject("data").get("orderId").getAsString();
    }

    /** The shown view of the tree with this text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * No shown text of the tree holds words made from a string resource's name (as "Cancel order hint"
     * for cancel_order_hint, "Favorite sale and seconds kill" for favorite_saleAndSecondsKill): the
     * app's texts are written words.
     */
    public static void assertNoNameWords(View view) {
        java.util.List<String> words = new java.util.ArrayList<>();
        for (Field name : com.tellevio.android.R.string.class.getFields()) {
            String spaced = name.getName().replaceAll("([a-z0-9])([A-Z])", "$1 $2").replace('_', ' ').toLowerCase();
            words.add(Character.toUpperCase(spaced.charAt(0)) + spaced.substring(1));
        }
        assertNoNameWords(view, words);
    }

    private static void assertNoNameWords(View view, java.util.List<String> words) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            for (String word : words) {
                assertTrue(text, !text.contains(word));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertNoNameWords(((ViewGroup) view).getChildAt(i), words);
            }
        }
    }

    /** Whether the server's weekend rise (Store.price) falls on the day: a Friday or Saturday. */
    public static boolean weekend(LocalDate day) {
        return day.getDayOfWeek() == DayOfWeek.FRIDAY || day.getDayOfWeek() == DayOfWeek.SATURDAY;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The screen a route key opens (through the module locators the start registered), created and shown. */
    public static <T extends Activity> ActivityController<T> open(String key, Class<T> screen) throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchema(from, key);
        Intent opened = nextScreen(from);
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup();
    }

    /** The next screen the activity starts, past the system's permission prompts (intents without a component) it asks for as a screen starts. */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        waitFor(() -> {
            Intent started = shadowOf(activity).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                shadowOf(activity).getNextStartedActivity();
            }
            return started != null && started.getComponent() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The shown view with this text, once the screen, laid out as a phone's, shows it. */
    public static View shown(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return find(root, text) != null;
        });
        return find(root, text);
    }
}
