/*
 * Robolectric tests that drive the app's scan flow from launch against a stub server. Each test
 * starts a fresh server and points the base URL and HTTP proxy properties at it. The first test
 * goes from the home scan button to the guide and the scanner, feeds the scanner a generated QR
 * picture through the album pick, and checks the web page it opens. The second test answers the
 * camera prompt and checks that the covered home screen's saved state can be written to a parcel.
 */
package com.tellevio.android.comm.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.orderpay.ServerSession;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tellevio.android.AppStartTest;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * From the start: the home tab's scan button opens the first scan's guide ("qrcode/AQRCodeActivity"),
 * which opens the scanner ("qrcode/AQRCaptureActivity"); the scanner reads the code of a picture from
 * the album (the camera is a device that isn't here) and the hybrid module opens the link it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AQRCaptureActivityTest {

    /**
     * Holds the generated QR picture; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the stub take any free port, which server.port() then reports for the
        // properties below.
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        // Java HTTP clients that read the standard proxy properties send their requests to the
        // stub, whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // Cleared so that later tests in the same JVM do not reach a stopped server.
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /**
     * Builds a 240x240 QR image of the text and writes it as PNG into the temporary folder.
     * newFile throws if qr.png already exists, so this can be called only once per test.
     */
    private File qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // A set module is drawn black and an unset one white.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File file = folder.newFile("qr.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void homeScanReadsAPictureAndOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = start(AppStartTest.launchAndAcceptTerms());
        // The camera is granted before the click, so no prompt should come up; the second test
        // covers the prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the scan button is in the home template's navigation bar, which comes from the server
        ServerSession.waitFor(() -> main.findViewById(com.alsaria.android.main.R.id.code_view) != null);
        main.findViewById(com.alsaria.android.main.R.id.code_view).performClick();
        Activity guide = start(shadowOf(main).getNextStartedActivity());
        assertEquals(AQRCodeActivity.class, guide.getClass());
        guide.findViewById(com.tellevio.android.R.id.qr_start_scan).performClick();
        Activity capture = start(shadowOf(guide).getNextStartedActivity());
        assertEquals(AQRCaptureActivity.class, capture.getClass());

        capture.findViewById(com.tellevio.android.R.id.qr_album).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the album result as if the user had picked the generated file.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(qrPicture("https://www.example.org/summer/qr.html"))));

        // Polls up to 100 times at 50 ms (about 5 seconds), idling the main looper each time so
        // posted work runs, until the scanner finishes.
        for (int i = 0; i < 100 && !capture.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(capture.isFinishing());
        Intent page = shadowOf(capture).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.org/summer/qr.html", page.getStringExtra("url"));
    }

    @Test
    public void scanAllowedAtItsPromptOpensTheGuideAndHomeKeepsItsState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent home = AppStartTest.launchAndAcceptTerms();
        // The controller is kept, not dropped as in start, so the home screen can be driven
        // through pause and stop later.
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(home.getComponent().getClassName()), home).setup();
        Activity main = controller.get();
        ServerSession.waitFor(() -> main.findViewById(com.alsaria.android.main.R.id.code_view) != null);
        main.findViewById(com.alsaria.android.main.R.id.code_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the system's camera prompt, answered "allow"
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED for every
        // requested permission.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AQRCodeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the guide covers the home, which Android stops, keeping its state in a parcel
        Bundle state = new Bundle();
        // Mimics Android stopping the home screen once the guide covers it.
        controller.pause().saveInstanceState(state).stop();
        Parcel parcel = Parcel.obtain();
        // Writing the bundle to a parcel throws if any saved value cannot be parceled, so the test
        // fails on unparcelable state.
        state.writeToParcel(parcel, 0);
        parcel.recycle();
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded by the name in the intent's component. An intent without a
        // component fails here with a NullPointerException.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work the new activity posted during setup before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
