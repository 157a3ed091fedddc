/*
 * Builds a vertical list of grouped text rows from a map of group titles to items, and folds it to
 * its first four rows behind a toggle when it is long. buildViews turns the map into child views,
 * a header row then indented item rows per entry in the map's iteration order, and always appends
 * the toggle text as the last child. The whole view is its own click listener: each tap anywhere
 * on it flips the rows after the fourth between hidden and shown, tracked in the expanded flag.
 */
package com.alsaria.route.detail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HolidayIncludeView extends LinearLayout implements View.OnClickListener {
    private Map<String, List<String>> itemGroups;
    private TextView expandButton;
    /**
     * One-element array used as a mutable toggle; false means collapsed, which is the state
     * buildViews leaves.
     */
    boolean[] expanded = {false};
    public HolidayIncludeView(Context context, Map<String, List<String>> items) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor("#ffffff"));
        itemGroups = items;
        setClickable(true);
        setPadding(DisplayUtils.dip2px(getContext(), 16),DisplayUtils.dip2px(getContext(), 8),
                DisplayUtils.dip2px(getContext(), 16),DisplayUtils.dip2px(getContext(), 8));
        buildViews();
    }

    /**
     * Delegates to the three-argument constructor, so the views are built there from an empty map.
     */
    public HolidayIncludeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setOrientation(LinearLayout.VERTICAL);
    }

    @SuppressLint("NewApi")
    public HolidayIncludeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With no data buildViews adds only the toggle, and since one child is not more than five,
        // the toggle is hidden.
        itemGroups = Collections.emptyMap();
        buildViews();
        setOrientation(LinearLayout.VERTICAL);
    }


    private void buildViews() {

        setOnClickListener(this);

        // Clears earlier children so a rebuild never duplicates rows.
        this.removeAllViews();

        TextView textView;
        for (Map.Entry<String, List<String>> entry : itemGroups.entrySet()) {
            String key = entry.getKey();
            textView = createItemView(0, key);
            textView.setTextColor(Color.parseColor("#000000"));
            // The header icon depends only on whether the title contains a fixed substring; every
            // other title gets the ticket icon.
            if (key.contains("酒店")) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.holiday_hotel_package, 0, 0, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticket_package, 0, 0, 0);
            }
            this.addView(textView);
            for (String item : entry.getValue()) {
                textView = createItemView(8, item);
                textView.setTextColor(Color.parseColor("#666666"));
                this.addView(textView);
            }
        }

        expandButton = new TextView(getContext());
        LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mlayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        expandButton.setLayoutParams(mlayoutParams);
        expandButton.setText("展开全部");
        expandButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
        expandButton.setTextColor(Color.parseColor("#666666"));
        this.addView(expandButton);

        // The child count includes the toggle, so this means five or more rows. Rows from index 4
        // up to the one before the toggle are hidden. Example: seven rows plus toggle make eight
        // children; indices 4–6 hide, rows 0–3 and the toggle stay.
        if (getChildCount() > 5) {
            for (int i = 4; i < getChildCount() - 1; i++) {
                getChildAt(i).setVisibility(View.GONE);
            }
        } else {
            expandButton.setVisibility(View.GONE);
        }


    }


    /**
     * paddingLeft is in dp and converted to px; the row fills the parent's width and its text is
     * 16dip.
     */
    private TextView createItemView(int paddingLeft, String content) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(linearLp);
        textView.setPadding(DisplayUtils.dip2px(getContext(), paddingLeft),0,0,0);
        textView.setText(content);
        return textView;
    }

    public TextView getExpandButton() {
        return expandButton;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Uses the same threshold and range as buildViews, so it shows or hides exactly the rows
        // folded at build time. The flag flips once after the loop, and the toggle text and arrow
        // match the new state.
        if (HolidayIncludeView.this.getChildCount() > 5) {
            for (int i = 4; i < getChildCount() - 1; i++) {
                if (expanded[0]) {
                    HolidayIncludeView.this.getExpandButton().setText("展开全部");
                    HolidayIncludeView.this.getExpandButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
                    HolidayIncludeView.this.getChildAt(i).setVisibility(View.GONE);
                    HolidayIncludeView.this.requestLayout();
                } else {
                    HolidayIncludeView.this.getExpandButton().setText("收起全部");
                    HolidayIncludeView.this.getChildAt(i).setVisibility(View.VISIBLE);
                    HolidayIncludeView.this.getExpandButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);
                    HolidayIncludeView.this.requestLayout();
                }
            }
            expanded[0] = !expanded[0];
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
