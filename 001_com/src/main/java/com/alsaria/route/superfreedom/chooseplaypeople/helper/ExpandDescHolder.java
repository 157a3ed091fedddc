/*
 * Builds a collapsible description row. createView inflates the item layout and binds a text view
 * clipped to two lines, plus an expand icon. Clicking the text or the icon switches between two
 * lines and the full text. Content must be set through setContent before createView, because
 * bindViews reads it only once and later changes never reach the view. After the first layout pass
 * the icon is hidden when the text needs two lines or fewer.
 */
package com.alsaria.route.superfreedom.chooseplaypeople.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExpandDescHolder implements View.OnClickListener {
    private String content = "";
    private View rootView;
    private Activity activity;
    private ViewGroup parent;
    private TextView tipView;
    private TextView contentView;
    private ImageView expandIcon;
    /**
     * Whether the full text is showing; only onClick flips it, and only when the text has more
     * than two lines.
     */
    private boolean expanded = false;

    public ExpandDescHolder(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public View createView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.super_free_desc_item, parent, false);
        bindViews();
        return rootView;
    }

    private void bindViews() {
        tipView = rootView.findViewById(R.id.tv_tip);
        contentView = rootView.findViewById(R.id.tv_content);
        expandIcon = rootView.findViewById(R.id.expand_icon_up);

        // A null or empty content is replaced by a fixed placeholder, so the row is never blank.
        if (StringUtils.isEmpty(content)) {
            content = "暂无";
        }
        contentView.setText(content);
        contentView.setMaxLines(2);

        // Hide the expand icon once laid out if the text fits in two lines
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (contentView.getLineCount() <= 2) {
                            expandIcon.setVisibility(View.GONE);
                        }
                        // The listener is removed after its first call so the icon check runs
                        // once, not on every later layout.
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });


        expandIcon.setOnClickListener(this);
        contentView.setOnClickListener(this);
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == expandIcon
                || v == contentView) {
            int lineCount = contentView.getLineCount();
            // Text of two lines or fewer has nothing to toggle, so the click is only reported to
            // the analytics helper and the expanded state is left unchanged.
            if (lineCount <= 2) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!expanded) {
                // Expanding sets the line limit to the reported line count and switches to the up
                // arrow; collapsing below restores the two-line limit and the down arrow.
                contentView.setMaxLines(lineCount);
                expandIcon.setImageResource(R.drawable.comm_top_arrow);
            } else {
                contentView.setMaxLines(2);
                expandIcon.setImageResource(R.drawable.comm_bottom_down_arrow);
            }
            expanded = !expanded;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
