package com.tellevio.android.comm.library;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Stand-in for the scanner's camera driver: the camera is a device that isn't available here, so
 * no preview is opened; it keeps only the framing rectangle the viewfinder draws, a centred square
 * of 5/8 of the screen's width.
 */
public final class CameraManager {
    private static CameraManager instance;

    private final Rect framingRect;

    private CameraManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int side = metrics.widthPixels * 5 / 8;
        int left = (metrics.widthPixels - side) / 2;
        int top = (metrics.heightPixels - side) / 3;
        framingRect = new Rect(left, top, left + side, top + side);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context.getApplicationContext());
        }
    }

    public static synchronized CameraManager getInstance() {
        return instance;
    }

    public Rect getFramingRect() {
        return framingRect;
    }
}
