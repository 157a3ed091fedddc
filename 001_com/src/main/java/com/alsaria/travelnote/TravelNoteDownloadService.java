/*
 * Shows a mobile-data warning popup for the "downloadTripDetail" call. invoke reads a date, a view
 * and an activity from params. It checks the network state, and only on a connected non-Wi-Fi
 * network does it build and show a full-screen popup over the activity's content view. The popup's
 * cancel button, or a tap outside its inner box, dismisses it. Every path returns null, so the
 * popup is the only effect.
 */
package com.alsaria.travelnote;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.archmage.ArchmageService;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 下载service
 */
public class TravelNoteDownloadService extends ArchmageService {

    /**
     * Any other method name falls through to the final return null.
     */
    @Override
    public Object invoke(@NonNull String method, @Nullable Object... params) {

        if ("downloadTripDetail".equals(method)) {


            // Callers must pass at least three entries typed String, View, Activity in that order;
            // a shorter array or a different type throws at the casts below.
            if (params == null)
                return null;

            String date = (String) params[0];
            View anchorView = (View) params[1];
            Activity activity = (Activity) params[2];
            // The activity's content root serves as the parent view for showAtLocation at the end.
            View view = activity.findViewById(android.R.id.content);

            // A null or empty date skips the whole branch, so nothing is shown.
            if (!TextUtils.isEmpty(date)) {
                View contentView = View.inflate(activity, R.layout.microtravel_detail_download_popupwindows, null);
                // The popup covers the screen and the touch
                // listener below sees every tap.
                PopupWindow popupWindowDown = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                date.trim();


                // With no connection a failure toast is shown and nothing else happens; on Wi-Fi
                // the call returns silently, so the popup appears only on a connected non-Wi-Fi
                // network.
                if (!NetworkUtils.isNetworkConnected(ComponentManager2.getInstance().getContext())) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail,
                            "网络连接异常，请检查网络设置", 1);

                    return null;
                } else if (NetworkUtils.isWifi(ComponentManager2.getInstance().getContext())) {
                    return null;
                }
                TextView text = (TextView) contentView.findViewById(R.id.text);

                TextView canceldownpop = (TextView) contentView.findViewById(R.id.canceldownpop);
                // Cancel dismisses the popup only while it is still showing.
                canceldownpop.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View arg0) {
                        if (popupWindowDown != null && popupWindowDown.isShowing())
                            popupWindowDown.dismiss();
                        // Analytics hook that records the click after the dismissal.
                        SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                    }
                });
                TextView keep_on = (TextView) contentView.findViewById(R.id.keep_on);
                keep_on.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View arg0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                    }
                });

                text.setText(
                        "当前为非wifi环境" + "\n"
                                + "系统将在非wifi环境下停止下载");

                // Focusable lets the popup take input focus from the activity while it is shown.
                popupWindowDown.setFocusable(true);

                popupWindowDown.setAnimationStyle(R.style.centerInCenterOutStyle);


                // Hit test on finger-up: getTop/getBottom/getLeft/getRight are in the box's parent
                // coordinates and are compared with the event coordinates in contentView. For
                // example, with box bounds top 400 and bottom 900, a release at y=200 dismisses
                // the popup, while y=600 with x inside keeps it open.
                contentView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        int top = contentView.findViewById(R.id.downloadwindow).getTop();
                        int bot = contentView.findViewById(R.id.downloadwindow).getBottom();

                        int lef = contentView.findViewById(R.id.downloadwindow).getLeft();
                        int rig = contentView.findViewById(R.id.downloadwindow).getRight();
                        int y = (int) event.getY();
                        int x = (int) event.getX();

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (y < top || y > bot || x < lef || x > rig) {

                                popupWindowDown.dismiss();
                            }
                        }

                        // Returning true consumes every touch event on the backdrop, including
                        // taps that do not dismiss.
                        return true;
                    }

                });

                // ARGB colour with alpha 0xB0 out of 0xFF, giving a translucent black backdrop
                // behind the box.
                popupWindowDown.setBackgroundDrawable(new ColorDrawable(0xb0000000));
                // The popup is MATCH_PARENT in both directions, so with zero offsets it fills the
                // window over the content root.
                popupWindowDown.showAtLocation(view,
                        Gravity.CENTER_VERTICAL, 0, 0);

            }

        }
        return null;
    }
}
