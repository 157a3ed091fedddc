/*
 * A modal dialog that shows one image centered on screen, 320dp wide, with its height wrapping the
 * content. The image view itself is fixed at 320dp tall. Tapping the root layout or the close
 * button dismisses it. Callers show the dialog and then load a picture into the view returned by
 * getContentImage.
 */
package com.alsaria.android.lego.imageHot;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.lego.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ImageHotDialog extends Dialog {
    private ImageView contentImage;

    public ImageHotDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.lego_image_hot_dialog);
        Window window = getWindow();
        // Window sizing is applied only when a window exists; otherwise the dialog keeps its
        // default size.
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);

            WindowManager wm = window.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // The width is a fixed 320dp converted to pixels and does not depend on the screen
            // size.
            attributes.width = DisplayUtils.dpToPx(320);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }

        // A tap anywhere on the root layout closes the dialog.
        findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The close button dismisses the dialog in the same way as the root layout.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        contentImage = (ImageView) findViewById(R.id.iv_content);
        ViewGroup.LayoutParams layoutParams = contentImage.getLayoutParams();
        // A fixed height gives the image area a size before any picture arrives, since the window
        // wraps its content.
        layoutParams.height = DisplayUtils.dpToPx(320);
        contentImage.setLayoutParams(layoutParams);
    }

    /**
     * Returns the image view found in the constructor, so it is ready as soon as the dialog
     * exists.
     */
    public ImageView getContentImage() {
        return contentImage;
    }
}
