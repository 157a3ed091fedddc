/*
 * Drives the app from its start screen to the main activity and makes a screenshot appear in the
 * image store. It registers a small ContentProvider under the media store authority and sends a
 * change notice for external images. The test waits until a share panel opens on the main screen,
 * then taps its Weibo channel through H5ShareTest.tapChannel. It checks that the started activity
 * is WBShareActivity, marked as a pure image share with the screenshot's path. The stub server is
 * started and stopped around each test, as in H5ShareTest.
 */
package com.alsaria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.orderpay.ServerSession;
import com.tellevio.android.AppStartTest;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * From the start, a screenshot taken while the app shows a screen (the device's media store, here
 * a small provider, records it) opens the share panel on that screen, whose Weibo channel shares
 * the screenshot as a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotShareTest {
    private StubServer server;

    /** The device's image store, holding one screenshot just taken. */
    public static class MediaStoreWithScreenshot extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance itself; the test sets the path
         * before registering it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection, selection and order and always returns one row,
            // describing a PNG at the given path with its real file size.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED});
            // DATE_ADDED is in seconds, and setting it to the current time makes the row look
            // newly added.
            cursor.addRow(new Object[]{path, "image/png", new File(path).length(), System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used here; the other operations return null or 0 and change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        System.clearProperty("app.baseUrl");
        server.stop();
    }

    @Test
    public void screenshotOpensTheSharePanelWhoseWeiboSharesThePicture() throws Exception {
        Intent toMain = AppStartTest.launchAndAcceptTerms();
        FragmentActivity main = (FragmentActivity) AppStartTest.start(toMain);
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the screenshot is announced, ahead of any read of
        // the image store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        File shot = new File(app.getCacheDir(), "Screenshots/Screenshot_20261215.png");
        shot.getParentFile().mkdirs();
        // Writes four bytes so the file exists and the SIZE column reports a non-zero length of 4.
        Files.write(shot.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        MediaStoreWithScreenshot.path = shot.getAbsolutePath();
        // Registering under MediaStore.AUTHORITY sends queries for media store image URIs to this
        // provider.
        Robolectric.setupContentProvider(MediaStoreWithScreenshot.class, MediaStore.AUTHORITY);
        // The change notice on the external images URI reaches any observer the app registered,
        // which then queries the provider above.
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Polls until the share panel fragment appears, since it opens only after the notified
        // observer has run.
        ServerSession.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("shareFragment") != null);

        // Drops activity starts recorded so far, so the next recorded start is the one the Weibo
        // tap causes.
        shadowOf(app).clearNextStartedActivities();
        H5ShareTest.tapChannel(main, "新浪微博");
        Intent weibo = shadowOf(app).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), weibo.getComponent().getClassName());
        // The share must be marked as a pure image carrying the screenshot's absolute path, the
        // same path the provider row reported.
        assertTrue(weibo.getBooleanExtra("pureimage", false));
        assertEquals(shot.getAbsolutePath(), weibo.getStringExtra("imagepath"));
    }
}
