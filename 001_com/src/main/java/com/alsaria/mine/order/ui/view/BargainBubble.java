/*
 * Shows a small non-focusable popup bubble with a line of bargain text placed above an anchor view
 * and shifted right. The constructor inflates the layout, configures the window and looks up the
 * text view. showMessage sets the text, showAt positions and shows the bubble after the anchor's
 * next layout pass, and hideBubble dismisses it if it is visible. The constructor returns early on
 * a null context and leaves no content or text view, so showMessage and showAt need a bubble built
 * with a real context.
 */
package com.alsaria.mine.order.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.mine.R;

/**
 * 砍价气泡
 */
public class BargainBubble extends PopupWindow {

    private View contentView;
    private TextView messageView;

    public BargainBubble(Context context) {
        super(context);
        if (context == null)
            return;
        
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bargain_bubble, null);
        setContentView(contentView);

        // 配置弹窗
        configure();
        // 绑定视图
        bindViews();
    }

    // 配置弹窗
    private void configure() {
        setFocusable(false);
        setTouchable(true);
        // A transparent background is set while outside touches are off; the bubble takes touches
        // but, being non-focusable, leaves key input with the window beneath.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 输入法弹出时调整大小
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    // 绑定视图
    private void bindViews() {
        messageView = (TextView) contentView.findViewById(R.id.bargainBubbleTv);
    }

    // 更新气泡信息
    public void showMessage(String message) {
        // Null or empty text is ignored, so the bubble keeps whatever it showed before.
        if (TextUtils.isEmpty(message))
            return;

        DisplayUtils.setText(messageView, message);
    }

    // 显示在给定锚点
    public void showAt(final View anchor) {
        // Posting defers the work until the anchor has been laid out, so its width and height are
        // real sizes.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                // The window-token check skips showing if the anchor was detached in between.
                // measure(0, 0) gives the text its unconstrained size, and the y offset lifts the
                // bubble above the anchor. For example, with an anchor 90 wide and 40 high and
                // text 30 high, the offsets are 90/3+10 = 40 and -40-30 = -70.
                if (anchor.getWindowToken() == null)
                    return;
                // 测量气泡文字尺寸
                messageView.measure(0, 0);

                // 显示
                PopupWindowCompat.showAsDropDown(BargainBubble.this, anchor, anchor.getWidth() / 3 + 10, -anchor.getHeight() - messageView.getMeasuredHeight(), Gravity.START);
            }
        });
    }

    // 隐藏气泡
    public void hideBubble() {
        // Dismissing only while showing makes repeated calls harmless.
        if (isShowing()) {
            dismiss();
        }
    }
}
