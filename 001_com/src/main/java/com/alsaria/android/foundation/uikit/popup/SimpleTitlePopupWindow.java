package com.alsaria.android.foundation.uikit.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.R;

/**
 * A bottom sheet with a title and a close button at the top, the screen's content in the middle
 * and an OK button at the bottom; either button closes it. The content is filled in by the
 * subclass the first time the sheet shows.
 */
public abstract class SimpleTitlePopupWindow extends PopupWindow {
    protected Context context;
    private final View rootView;
    private final FrameLayout contentLayout;
    private boolean contentFilled;

    /** maxHeight bounds the content; values beyond the screen's height leave it unbounded. */
    protected SimpleTitlePopupWindow(Context context, String title, int maxHeight) {
        this(context, title, "确定", maxHeight);
    }

    /** buttonText names the closing button. */
    protected SimpleTitlePopupWindow(Context context, String title, String buttonText, int maxHeight) {
        super(context);
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x80000000);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xffffffff);
        panel.setClickable(true);

        FrameLayout header = new FrameLayout(context);
        TextView titleView = new TextView(context);
        titleView.setId(R.id.simple_title_view);
        titleView.setText(title);
        titleView.setTextColor(0xff333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        header.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView closeView = new ImageView(context);
        closeView.setId(R.id.simple_close_view);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setOnClickListener(dismissListener);
        int closeSize = (int) (40 * density);
        header.addView(closeView, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.END | Gravity.CENTER_VERTICAL));
        panel.addView(header);

        contentLayout = new FrameLayout(context);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int contentHeight = maxHeight > 0 && maxHeight < screenHeight ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        panel.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));

        TextView okView = new TextView(context);
        okView.setId(R.id.ok_view);
        okView.setText(buttonText);
        okView.setTextColor(0xffffffff);
        okView.setBackgroundColor(0xffd30775);
        okView.setGravity(Gravity.CENTER);
        okView.setOnClickListener(dismissListener);
        panel.addView(okView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        root.setOnClickListener(dismissListener);
        rootView = root;
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private final View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /** Puts the screen's content into the sheet. */
    public abstract void fillContent(ViewGroup contentLayout);

    /** Called once the content is in place. */
    public void onContentReady() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) rootView.findViewById(id);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!contentFilled) {
            contentFilled = true;
            fillContent(contentLayout);
            onContentReady();
        }
        super.showAtLocation(parent, gravity, x, y);
    }
}
