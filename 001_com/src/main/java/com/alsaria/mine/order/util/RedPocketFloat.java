/*
 * Shows a floating red-pocket image as its own window through the activity's WindowManager, placed
 * near the lower right of the screen. show must run before hide, because show creates the view and
 * fetches the window manager. A click removes the float and then notifies the listener.
 */
package com.alsaria.mine.order.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.mine.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RedPocketFloat {

    private Activity activity;

    private ImageView pocketView;

    private WindowManager windowManager;

    /**
     * This may be null; a click then removes nothing and only the tracking call runs.
     */
    private PocketClickListener listener;

    public interface PocketClickListener {
        void onClick();
    }

    public RedPocketFloat(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PocketClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        params.format = PixelFormat.RGBA_8888;
        // With this flag the float never takes input focus, so key input stays with the activity
        // window beneath it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;  // 不可聚焦
        params.gravity = Gravity.START | Gravity.TOP;  // 调整悬浮窗显示的停靠位置为左侧置顶
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        pocketView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.layout_share_red_pocket, null);
        // The view is measured with no size limits to learn its natural size, which the position
        // maths below needs.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        pocketView.measure(widthSpec, heightSpec);
        // The view is first added at the default offset and then moved by updateViewLayout once x
        // and y are known.
        windowManager.addView(pocketView, params);
        int width = pocketView.getMeasuredWidth();
        int height = pocketView.getMeasuredHeight();

        // 设置红包显示的起始位置
        // 将悬浮窗控件初始置于屏幕的右边缘
        params.x = (int)(DisplayUtils.getScreenWidth(activity) - width * 1.5);
        // Offsets count from the top-left because of START|TOP gravity. For example, screen
        // 1080x1920 with a 100x100 view gives x=930 and y=1670, so the view sits half a width in
        // from the right edge and one and a half heights up from the bottom.
        params.y = (int)(DisplayUtils.getScreenHeight(activity) - height * 2.5);
        windowManager.updateViewLayout(pocketView, params);

        pocketView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The float is removed before the listener runs, so the listener sees it
                    // already gone.
                    hide();
                    listener.onClick();
                }
                // The analytics tracking call runs on every click, with or without a listener.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void hide() {
        // A null parent means the view is no longer attached, so a second hide does nothing
        // instead of removing it again.
        if (pocketView != null && pocketView.getParent() != null) {
            windowManager.removeView(pocketView);
        }
    }

}
