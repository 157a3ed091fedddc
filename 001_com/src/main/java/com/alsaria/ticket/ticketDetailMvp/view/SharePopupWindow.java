/*
 * Shows a small share bubble as a popup window below an anchor view. The popup is non-focusable,
 * wraps its content and does not react to outside touches. A touch-down on the bubble either
 * dismisses it or forwards to the share listener, depending on where the finger lands.
 * showAtAnchor defers placement until the anchor has been laid out and attached.
 */
package com.alsaria.ticket.ticketDetailMvp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;

public class SharePopupWindow extends PopupWindow {

    private Context context;
    private View bubbleContent;
    /**
     * The view inside the inflated layout that takes touches and whose measured width is used to
     * place the popup.
     */
    private View bubbleView;
    private View.OnClickListener shareListener;

    public SharePopupWindow(Context context, View.OnClickListener shareListener) {
        super(context);

        this.context = context;
        this.shareListener = shareListener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bubbleContent = inflater.inflate(R.layout.share_bubble, null);

        setContentView(bubbleContent);

        configureWindow();
        bindTouchListener();
    }

    private void configureWindow() {
        setFocusable(false);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void bindTouchListener() {
        bubbleView = bubbleContent.findViewById(R.id.share_bubble);
        bubbleView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the first touch-down is handled here; returning false for move and up lets
                // them pass on.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }

                // Measuring gives a width for the split test below. With a measured width of 220
                // px, 220 * 10 / 11 = 200 in integer math, so a touch at x >= 200 dismisses and
                // anything left of it shares.
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                //用户点击关闭按钮
                if (event.getX() >= view.getMeasuredWidth() * 10 / 11) {
                    dismiss();
                    return true;
                }

                //用户点击分享
                shareListener.onClick(view);
                return true;
            }
        });
    }

    public void showAtAnchor(final View anchor) {
        // Posting runs the placement after the anchor's pending layout, so getLeft, getBottom and
        // the window token are current.
        anchor.post(new Runnable() {

            @Override
            public void run() {
                //anchor未被绑定
                if (anchor.getWindowToken() == null) {
                    // Without a window token showAtLocation has no window to attach to, so nothing
                    // is shown.
                    return;
                }

                bubbleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                int y = anchor.getBottom();
                // When the status bar is translucent, the top of the visible display frame is
                // added so the bubble lands below the anchor rather than under the bar.
                if (DisplayUtils.isStatusBarTranslucent()) {
                    Rect system = DisplayUtils.getVisibleDisplayFrame(context);
                    y += system.top;
                }

                // The bubble is centred on the anchor's left edge: anchor left 300 and bubble
                // width 200 give x = 300 - 100 = 200.
                showAtLocation(anchor, Gravity.NO_GRAVITY, anchor.getLeft() - bubbleView.getMeasuredWidth() / 2, y);
            }
        });
    }

}
