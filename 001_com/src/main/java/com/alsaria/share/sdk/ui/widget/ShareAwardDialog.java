/*
 * Centered dialog that shows the share-award explanation at a fixed 320dp width, with its height
 * wrapping the content. A tap on the layout's root view closes it.
 */
package com.alsaria.share.sdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.share.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShareAwardDialog extends Dialog {

    public ShareAwardDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.layout_dialog_share_award);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            WindowManager manager = window.getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(outMetrics);
            // Only the width is fixed; the height follows the layout content.
            lp.width = DisplayUtils.dpToPx(320);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // Tapping the view with id layout dismisses the dialog and then reports the click.
        findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
