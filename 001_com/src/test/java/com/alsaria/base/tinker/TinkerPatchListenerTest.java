package com.alsaria.base.tinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.tencent.tinker.lib.service.TinkerPatchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's check of a downloaded hot-fix patch, with Tinker as the app's start installs it: on a
 * device with room and memory enough, a patch built for the app's platform goes to Tinker's patch
 * service, and one built for another platform is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TinkerPatchListenerTest {
    private Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // a phone's memory class and some 400 MB free on the data partition
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(256);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200000, 100000, 100000);
    }

    @Test
    public void patchForTheAppsPlatformGoesToThePatchService() throws Exception {
        File patch = patch("all");
        assertEquals(0, new TinkerPatchListener(app).onPatchReceived(patch.getAbsolutePath()));
        List<String> started = new ArrayList<>();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(TinkerPatchService.class.getName()));
    }

    @Test
    public void patchForAnotherPlatformIsRefused() throws Exception {
        File patch = patch("x86");
        assertEquals(-11, new TinkerPatchListener(app).onPatchReceived(patch.getAbsolutePath()));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** A patch as the build makes it: an archive whose package meta names the platform it is for. */
    private File patch(String platform) throws Exception {
        File file = new File(app.getFilesDir(), platform + "_tinker_patch.jar");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("assets/package_meta.txt"));
            zip.write(("platform=" + platform + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return file;
    }
}
