/*
 * A bottom popup for choosing a photo source, with take-photo, album and cancel entries, built on
 * the animated base window. It inflates one root layout, slides its inner panel, and gives callers
 * the three text views through getters so they can attach their own actions. A tap on the root
 * outside the panel dismisses the popup. The enum places any popup beside an anchor, or closes it
 * if it is already showing.
 */
package com.alsaria.travelnote.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.travelnote.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 选择照片来源的底部弹窗：拍照、相册、取消
 */


public abstract class TravelPopupWindow extends BasePopupWindow {

    private LinearLayout innerLayout;
    private View rootView;

    private TextView takePhotoText;
    private TextView albumText;
    private TextView cancelText;


    public TravelPopupWindow(Context context) {
        super(context);

        // rootView is already set here because the base constructor ran initView.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Setting a click listener, even null, makes the panel clickable, so taps on it are
        // consumed instead of reaching the root listener that dismisses.
        rootView.findViewById(R.id.ll_travel_inner).setOnClickListener(null);
    }

    /**加载弹窗布局*/
    @Override
    protected void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the layout params on the file's root element are not
        // applied.
        rootView = inflater.inflate(R.layout.travel_select_photo_pop, null);
        setContentView(rootView);
    }

    @Override
    protected View getAnimatedView() {
        // Looked up on every call; the base calls this during construction and again for each
        // animation.
        innerLayout = rootView.findViewById(R.id.ll_travel_inner);
        return innerLayout;
    }

    @Override
    protected void bindViews() {
        //获取其他view
        takePhotoText = rootView.findViewById(R.id.txt_take_photo);
        albumText = rootView.findViewById(R.id.txt_album);
        cancelText = rootView.findViewById(R.id.txt_travel_cancel);

    }

    public TextView getTakePhotoText() {
        return takePhotoText;
    }

    public TextView getAlbumText() {
        return albumText;
    }

    public TextView getCancelText() {
        return cancelText;
    }


    /**相对于anchor的显示方向*/
    public enum SHOW_DIRECTION {
        /**
         * location is read as the anchor's x and y. The window's right edge lands on the anchor's
         * left edge; for example, anchor x 300 and window width 200 give x 100.
         */
        SHOW_LEFT {
            @Override
            protected void showOrDismiss(View anchor, PopupWindow window,
                                         int[] location) {
                if (!window.isShowing()) {
                    window.showAtLocation(anchor, Gravity.NO_GRAVITY,
                            location[0] - window.getWidth(), location[1]);
                } else {
                    window.dismiss();
                }
            }
        },
        /**
         * Puts the window's bottom edge at the anchor's top: y is location[1] minus the window
         * height.
         */
        SHOW_TOP {
            @Override
            protected void showOrDismiss(View anchor, PopupWindow window,
                                         int[] location) {
                if (!window.isShowing()) {
                    window.showAtLocation(anchor, Gravity.NO_GRAVITY,
                            location[0], location[1] - window.getHeight());
                } else {
                    window.dismiss();
                }
            }
        },
        /**
         * Starts the window at the anchor's right edge; for example, anchor x 300 and anchor width
         * 80 give x 380.
         */
        SHOW_RIGHT {
            @Override
            protected void showOrDismiss(View anchor, PopupWindow window,
                                         int[] location) {
                if (!window.isShowing()) {
                    window.showAtLocation(anchor, Gravity.NO_GRAVITY,
                            location[0] + anchor.getWidth(), location[1]);
                } else {
                    window.dismiss();
                }
            }
        },
        SHOW_BOTTOM {
            @Override
            protected void showOrDismiss(View anchor, PopupWindow window,
                                         int[] location) {
                if (!window.isShowing()) {
                    // location is not used here; the window drops down below the anchor.
                    window.showAsDropDown(anchor);
                } else {
                    window.dismiss();
                }
            }
        };

        /**
         * Each constant shows the window if it is hidden and dismisses it otherwise, so calling
         * twice toggles it.
         */
        protected abstract void showOrDismiss(View anchor, PopupWindow window,
                                              int[] location);
    }

}
