package com.alsaria.travelnote.travel.text;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.alsaria.base.http.CmsConstants;

import java.io.Closeable;
import java.io.IOException;

/**
 * The travel-note writer's dialog sizing, image hosts and stream closing.
 */
public class TravelDialogUtils {
    /** Host of the server-relative image paths ("/uploads/...") of a note. */
    public static final String IMAGE_BASE_URL = CmsConstants.IMAGE_BASE_URL;
    /** Host of the photos a note's paragraphs name. */
    public static final String IMAGE_URL_PREFIX = CmsConstants.IMAGE_URL_PREFIX;

    /** Makes the dialog the given share of the screen's width. */
    public static void setDialogWidth(Dialog dialog, double widthRatio, Activity activity) {
        Window window = dialog.getWindow();
        if (window == null || activity == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (metrics.widthPixels * widthRatio);
        window.setAttributes(params);
    }

    public static void resizeDialog(Dialog dialog, double widthRatio, Activity activity) {
        setDialogWidth(dialog, widthRatio, activity);
    }

    /** Sizes the dialog as setDialogWidth does and dims the screen behind it. */
    public static void showDimDialog(Dialog dialog, double widthRatio, Activity activity) {
        setDialogWidth(dialog, widthRatio, activity);
        if (dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
