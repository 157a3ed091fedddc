package com.tellevio.android.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.main.model.BootAdModel;
import com.alsaria.mine.homepage.bean.UnReadCountModel;
import com.alsaria.mine.utils.DownloadFileService;
import com.alsaria.storage.CacheManager;
import com.tellevio.android.R;
import com.tellevio.android.dialog.APPVersionDownLoad;
import com.tellevio.android.model.NewTabModel;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/**
 * The app update against the replacement server: the main screen's daily version check finds a
 * newer version, offers it, and the download service fetches its package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdateTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        ComponentManager2.getInstance().init(RuntimeEnvironment.getApplication());
        // the version check keeps its reply in the cache, which the start sets up
        CacheManager.getInstance().init(RuntimeEnvironment.getApplication(), false);
        // a phone with its storage mounted, where the package is saved
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stop() {
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** The main screen as its presenter sees it: checkAppVersion hands on as MainActivityV2 does. */
    private static MainContract.View screen(final Activity activity) {
        return new MainContract.View() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void checkAppVersion(boolean isAutoCheck) {
                new APPVersionDownLoad(activity).checkUpdate(isAutoCheck);
            }

            @Override
            public void registerRedPointReceiver() {
            }

            @Override
            public void updateTabIcons(CommonModel<NewTabModel> tabModelCommonModel) {
            }

            @Override
            public void updateMessageBadge(boolean value) {
            }

            @Override
            public void showUnReadCount(UnReadCountModel model) {
            }

            @Override
            public void setHasElectronOrCoupon(boolean value) {
            }

            @Override
            public void showBootAd(BootAdModel model) {
            }

            @Override
            public void showBootAdPopup(BootAdModel model) {
            }
        };
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    @Test
    public void newerVersionIsOfferedAndItsPackageDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainPresenter presenter = new MainPresenter();
        presenter.attachView(screen(activity));
        presenter.checkUpdateVersion();

        long end = System.currentTimeMillis() + 15000;
        while ((ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.version) == null)
                && System.currentTimeMillis() < end) {
            idle();
        }
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull("no update offered", offer);
        assertTrue(offer.isShowing());
        assertEquals("V8.2.0", ((TextView) offer.findViewById(R.id.version)).getText().toString());

        // the download service as the system runs it: one instance, bound by the offer and started
        ServiceController<DownloadFileService> service = Robolectric.buildService(DownloadFileService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadFileService.class), service.get().onBind(null));
        offer.findViewById(R.id.update).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("no download started", started);
        assertEquals(DownloadFileService.class.getName(), started.getComponent().getClassName());
        service.withIntent(started).startCommand(0, 1);

        File apk = new File(Environment.getExternalStorageDirectory(), "demoapp/demoapp.apk");
        String version = null;
        end = System.currentTimeMillis() + 15000;
        while (version == null && System.currentTimeMillis() < end) {
            idle();
            version = versionIn(apk);
        }
        // the package the server serves for the newest version
        assertEquals("8.2.0", version);
    }

    private static String versionIn(File apk) {
        try (ZipFile zip = new ZipFile(apk); InputStream in = zip.getInputStream(zip.getEntry("version.txt"))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception notYet) {
            return null;
        }
    }
}
