package com.alsaria.android.main.newHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.main.newHome.adapter.BannerChainAdapter;
import com.alsaria.android.main.R;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.storage.CacheManager;
import com.tellevio.android.archmageinjector.ArchmageInjector;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The home tab against the replacement server: the top bar's search hint and the feed's blocks
 * come from the server's channel info for the city.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainHomeFragmentTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        ComponentManager2.getInstance().init(RuntimeEnvironment.getApplication());
        CacheManager.getInstance().init(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void stop() {
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void showsTheServersSearchHintAndBlocks() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainHomeFragment home = new MainHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View root = home.getView();
        ViewFlipper hints = root.findViewById(R.id.search_hint_viewflipper);

        List<String> texts = new ArrayList<>();
        long end = System.currentTimeMillis() + 15000;
        // the icon block may already show the shared icon list of an earlier home; the server's hint marks its reply
        while (System.currentTimeMillis() < end && !(texts.contains("门票") && hints.getChildCount() == 1
                && "西湖".contentEquals(((TextView) hints.getChildAt(0)).getText()))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            texts.clear();
            collect(root.findViewById(R.id.home_layout), texts);
        }
        // the server's hint replaces the placeholder; the icon block holds the server's channels
        assertEquals(1, hints.getChildCount());
        assertEquals("西湖", ((TextView) hints.getChildAt(0)).getText().toString());
        assertTrue(texts.toString(), texts.containsAll(List.of("门票", "度假", "酒店", "邮轮", "特卖")));
    }

    /** The city chosen on the city screen is the home's city when it shows again: top bar and feed follow it. */
    @Test
    public void choosingACityReloadsTheFeedForIt() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MainHomeFragment home = new MainHomeFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        TextView city = home.getView().findViewById(R.id.city_view);
        waitFor(() -> bannerTitles().contains("三亚海岛季"));
        assertEquals("上海", city.getText().toString());
        // the first load's later replies land before the city changes, so none of them overwrites the new city's feed
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // the city screen (route/HolidayOutsetCityActivity) keeps the chosen city as the outset city
        SharedPrefsUtil.putStringValue(host.get(), "outsetCity", "北京");
        host.pause().resume();
        waitFor(() -> bannerTitles().contains("故宫门票"));
        assertEquals("北京", city.getText().toString());
        assertTrue(bannerTitles().toString(), !bannerTitles().contains("三亚海岛季"));
    }

    /** A later start located in another city than the home's: the home offers to switch to the located city. */
    @Test
    public void offersTheLocatedCityWhenTheHomeCityDiffers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.putBoolean(app, "lineFirst", false);
        SharedPrefsUtil.putStringValue(app, "outsetCity", "北京");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainHomeFragment()).commitNow();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        collect(dialog.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("当前定位你在上海，是否需要切换到上海"));
    }

    /** The channel icons 度假 and 邮轮 open their native channels by the channel codes the server gives them. */
    @Test
    public void channelIconsOpenTheirChannels() throws Exception {
        FragmentActivity host = homeWithModules();
        View root = host.getWindow().getDecorView();
        waitFor(() -> ServerSession.find(root, "邮轮") != null);
        ((View) ServerSession.find(root, "度假").getParent()).performClick();
        assertEquals("com.alsaria.route.channel.domestic.HolidayDomesticActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        ((View) ServerSession.find(root, "邮轮").getParent()).performClick();
        assertEquals("com.alsaria.ship.activity.YouLunActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** A feed's GIF without a default picture (the weather's icons, the top bar's share button) loads as other pictures do. */
    @Test
    public void gifWithoutADefaultPictureLoads() {
        ImageLoader.display("http://127.0.0.1:" + server.port() + "/weather/sunny.gif", new ImageView(RuntimeEnvironment.getApplication()), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home in a screen, with the modules the application registers (their routes and actions). */
    private static FragmentActivity homeWithModules() {
        ServiceLocator.init(RuntimeEnvironment.getApplication());
        ArchmageInjector.injectModules();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainHomeFragment()).commitNow();
        return host;
    }

    private static List<String> bannerTitles() {
        List<String> titles = new ArrayList<>();
        List<CrumbInfoModel.Info> infos = BannerChainAdapter.Companion.getInstance().getInfos();
        if (infos != null) {
            for (CrumbInfoModel.Info info : infos) {
                titles.add(info.getTitle());
            }
        }
        return titles;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
