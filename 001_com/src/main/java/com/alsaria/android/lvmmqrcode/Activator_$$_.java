/*
 * Registers with the module runtime a class locator named "qrcode". The locator maps the simple
 * names AQRCodeActivity and AQRCaptureActivity to their activity classes.
 */
package com.alsaria.android.lvmmqrcode;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;
import com.alsaria.android.archmage.runtime.ClassLocator;
import com.tellevio.android.comm.library.AQRCaptureActivity;
import com.tellevio.android.comm.library.AQRCodeActivity;

/**
 * The QR scan module: route keys "qrcode/AQRCodeActivity" (the first scan's guide) and
 * "qrcode/AQRCaptureActivity" (the scanner).
 */
public final class Activator_$$_ extends ArchmageModule {
    @Override
    protected void configure(Application app) {
        // configure needs nothing from the Application beyond registering the locator.
        registerLocator(new QrCodeClassLocator());
    }

    private static final class QrCodeClassLocator implements ClassLocator {
        @Override
        public Class<?> resolveClass(String className) {
            if ("AQRCodeActivity".equals(className)) {
                return AQRCodeActivity.class;
            }
            if ("AQRCaptureActivity".equals(className)) {
                return AQRCaptureActivity.class;
            }
            // Any other name resolves to null here.
            return null;
        }

        @Override
        public String getName() {
            return "qrcode";
        }
    }
}
