package com.tellevio.android.comm.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.robolectric.RuntimeEnvironment;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.framework.archmage.ArchmageService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * "qrcode/AQRCaptureActivity" reads the code of a picture from the album (the camera is a device
 * that isn't here) and hands the link it holds to the hybrid module ("hybrid/startActivityWithUrl"),
 * which opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AQRCaptureActivityTest {
    /** The hybrid module's action handler, as far as this screen reaches: it records the links. */
    public static class HybridRecorder extends ArchmageService {
        static String openedUrl;

        @Override
        public Object invoke(@NonNull String action, @Nullable Object... args) {
            if ("startActivityWithUrl".equals(action)) {
                openedUrl = (String) args[1];
            }
            return true;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File file = folder.newFile("qr.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void pictureCodeOpensItsPage() throws Exception {
        ServiceLocator.init(RuntimeEnvironment.getApplication());
        ArchmageRouter.register("hybrid", HybridRecorder.class);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchema(home, "qrcode/AQRCaptureActivity");
        Intent scan = shadowOf(home).getNextStartedActivity();
        AQRCaptureActivity capture = (AQRCaptureActivity) Robolectric.buildActivity(AQRCaptureActivity.class, scan).setup().get();

        capture.findViewById(com.tellevio.android.R.id.qr_album).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(qrPicture("https://www.example.org/summer/qr.html"))));

        for (int i = 0; i < 100 && HybridRecorder.openedUrl == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("https://www.example.org/summer/qr.html", HybridRecorder.openedUrl);
        assertTrue(capture.isFinishing());
    }
}
