/*
 * Shows a single block of free text in a dialog sized to nearly the full screen, with a fixed
 * title and a close button. The constructor stores the text and builds the dialog, and the content
 * view then puts that text into the tags layout as one TextView.
 */
package com.tellevio.android.ticket.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class InsuranceDescDialog extends BaseDialog {

    private String desc;

    public InsuranceDescDialog(Context c,String desc) {
        super(c);
        this.desc = desc;
        setupDialog();
        // full width, screen height minus the top of the visible frame
        int height = DisplayUtils.getScreenHeight((Activity)c) - DisplayUtils.getVisibleFrame(c).top;
        // When the status bar is translucent, its height is subtracted as well. For example, a
        // screen height of 1920 with a frame top of 60 gives 1860, or 1800 if the status bar is 60
        // tall.
        super.setSize(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.isTranslucentStatusBar() ? height - DisplayUtils.getStatusBarHeight(c) : height);
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(context, R.layout.dialog_desc_layout, null);
        ((TextView)view.findViewById(R.id.title_view)).setText("预订须知");
        LinearLayout v = (LinearLayout)view.findViewById(R.id.tags_layout);
        // Clears whatever children the inflated layout holds, so the description below is the only
        // entry.
        v.removeAllViews();
        TextView tv = new TextView(context);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ARGB value with full alpha, giving an opaque grey.
        tv.setTextColor(0xff666666);
        tv.setTextSize(14);
        // Adds 5dp, converted to pixels, between lines and keeps the line-height multiplier at 1.
        tv.setLineSpacing(DisplayUtils.dip2px(context, 5), 1);
        tv.setText(desc);
        v.addView(tv);
        view.findViewById(R.id.close_view).setOnClickListener(new InsuranceCloseListener(this));
        return view;
    }

    /** The close button dismisses the dialog. */
    static class InsuranceCloseListener implements View.OnClickListener {
        private final InsuranceDescDialog dialog;

        InsuranceCloseListener(InsuranceDescDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
