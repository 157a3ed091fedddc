/*
 * Drives the app from launch to the main screen's version-update offer under Robolectric. Before
 * each test, system properties send every HTTP request to a local StubServer, and after the test
 * they are cleared. offerFromTheStart is the shared path: it goes past the terms, builds
 * MainActivityV2, waits for the offer dialog and checks its version text. The first two tests
 * click close or update on that offer and inspect the services the application started. The third
 * drives APPVersionDownLoad directly from cached check results. versionIn opens the saved package
 * as a zip, which is how the download test tells that the download has finished.
 */
package com.tellevio.android.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.alsaria.mine.utils.DownloadFileService;
import com.alsaria.storage.CacheManager;
import com.alsaria.orderpay.ServerSession;
import com.tellevio.android.AppStartTest;
import com.tellevio.android.R;
import com.tellevio.android.dialog.APPVersionDownLoad;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/**
 * The app update from the program's start, against the replacement server: the main screen's daily
 * version check (on resume) finds the server's newer version and offers it; "later" (the close
 * button) dismisses the offer with no download, "update" has the download service fetch the
 * package the server names.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        // The port actually bound is read back through server.port() below, so the properties
        // follow whatever StubServer.start(0) chose.
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        // The standard JVM proxy properties route plain-HTTP connections that honor them through
        // the same server, so requests to hosts other than the base URL also reach it.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // a phone with its storage mounted, where the package is saved
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stop() {
        // These properties are JVM-wide, so clearing them keeps later tests from sending requests
        // to the server that is stopped on the next line.
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** The update offer the main screen shows once the app has started. */
    private static Dialog offerFromTheStart() throws Exception {
        Intent next = AppStartTest.launchAndAcceptTerms();
        Robolectric.buildActivity(MainActivityV2.class, next).setup();
        // Requiring R.id.version skips any other dialog that happens to be the latest one, and the
        // cast on the next lines relies on that view existing.
        ServerSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.version) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("V8.2.0", ((TextView) offer.findViewById(R.id.version)).getText().toString());
        return offer;
    }

    @Test
    public void laterDismissesTheOfferWithNoDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Dialog offer = offerFromTheStart();
        // Services started during launch are cleared here, so getNextStartedService below reports
        // only what the click started, and null if it started nothing.
        shadowOf(app).clearStartedServices();
        offer.findViewById(R.id.close).performClick();
        assertFalse(offer.isShowing());
        assertNull("a download started", shadowOf(app).getNextStartedService());
    }

    @Test
    public void updateDownloadsTheServersPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Dialog offer = offerFromTheStart();

        // the download service as the system runs it: one instance, bound by the offer and started
        ServiceController<DownloadFileService> service = Robolectric.buildService(DownloadFileService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadFileService.class), service.get().onBind(null));
        shadowOf(app).clearStartedServices();
        offer.findViewById(R.id.update).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("no download started", started);
        assertEquals(DownloadFileService.class.getName(), started.getComponent().getClassName());
        // Delivers the intent the click started to the same instance, with flags 0 and startId 1
        // for a first start.
        service.withIntent(started).startCommand(0, 1);

        // the package the server serves for the newest version
        File apk = new File(Environment.getExternalStorageDirectory(), "demoapp/demoapp.apk");
        // versionIn returns null while the file is missing or only partly written, so the wait
        // keeps polling until a complete package holds 8.2.0.
        ServerSession.waitFor(() -> "8.2.0".equals(versionIn(apk)));
    }

    @Test
    public void updateOpensTheLinkOfTheLatestCheck() throws Exception {
        AppStartTest.launchAndAcceptTerms();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        APPVersionDownLoad downLoad = new APPVersionDownLoad(activity);
        // Two check results are cached and checked in turn; the click below must use the link of
        // the second one, 8.2.0, not the first.
        for (String version : new String[]{"8.1.0", "8.2.0"}) {
            CacheManager.getInstance().putString(CLIENT_OFFLINE_CACHE_KEY.UPDATE_VERSION.name(),
                    "{\"code\":1,\"data\":{\"version\":\"" + version + "\",\"hasNewVersion\":true,\"backup\":true,"
                            + "\"updateUrl\":\"http://127.0.0.1/demoapp-" + version + ".apk\"}}");
            downLoad.checkUpdate(true);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        // Here the update click starts an activity whose data string is the cached updateUrl.
        assertEquals("http://127.0.0.1/demoapp-8.2.0.apk",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static String versionIn(File apk) {
        // Any failure, such as a missing file, an incomplete archive or a missing entry, lands in
        // the catch and reads as not yet downloaded.
        try (ZipFile zip = new ZipFile(apk); InputStream in = zip.getInputStream(zip.getEntry("version.txt"))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception notYet) {
            return null;
        }
    }
}
