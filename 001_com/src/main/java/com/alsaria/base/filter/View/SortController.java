/*
 * Builds a white filter panel: a scrolling list of condition groups, each with a title row and one
 * row per product, above a two-button bar. Tapping a product flips its checked flag on the model
 * object itself. The whole list is then redrawn from conditions through bindConditions, so the
 * rows always show the model. The reset button defers to the inherited reset. The confirm button
 * only closes popupWindow, because each tap has already stored the choice on its product.
 */
package com.alsaria.base.filter.View;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsaria.resource.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.base.RopGroupbuyQueryConditionsProd;

/**
 * The sort tab's default filter panel: each condition group with its products, one choice per group
 * unless the group allows several, and a bar to clear the choices or confirm them (closing the popup).
 */
public class SortController extends ConditionManager {
    /**
     * Holds the rows that bindConditions rebuilds; it sits inside the scroll view, so a long list
     * scrolls while the bar stays in place.
     */
    private final LinearLayout groupsLayout;

    public SortController(BaseTabSortView tabView, Context context, View anchor) {
        super(tabView, context, anchor);
        setBackgroundColor(Color.WHITE);
        ScrollView scroll = new ScrollView(context);
        groupsLayout = new LinearLayout(context);
        groupsLayout.setOrientation(VERTICAL);
        scroll.addView(groupsLayout);
        // Zero height with weight 1 makes the scroll view take the space left above the bar, which
        // is added after it and so sits at the bottom.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(context);
        // Both buttons get width 0 and weight 1, so they split the bar evenly.
        bar.addView(barButton("重置", Color.WHITE, Color.parseColor("#333333"), new ResetListener()),
                new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(barButton("确定", Color.parseColor("#d30775"), Color.WHITE, new ConfirmListener()),
                new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bar);
    }

    private TextView barButton(String text, int background, int textColor, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 30, 0, 30);
        button.setBackgroundColor(background);
        button.setTextColor(textColor);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    protected void bindConditions() {
        // The rows are rebuilt from conditions on every call, so a click never patches a single
        // row; with null conditions the panel is left empty.
        groupsLayout.removeAllViews();
        if (conditions == null) return;
        for (RopGroupbuyQueryConditions group : conditions) {
            // A group with no products gets no title row either.
            if (group.conditionsList == null || group.conditionsList.isEmpty()) continue;
            TextView title = new TextView(getContext());
            title.setText(group.getConditionsType());
            title.setTextColor(Color.parseColor("#999999"));
            title.setPadding(30, 20, 30, 10);
            groupsLayout.addView(title);
            for (RopGroupbuyQueryConditionsProd prod : group.conditionsList) {
                TextView item = new TextView(getContext());
                item.setText(prod.getValue());
                item.setPadding(30, 20, 30, 20);
                // Selection state and text colour both follow the product's checked flag, with the
                // accent colour marking a checked product.
                item.setSelected(prod.isChecked());
                item.setTextColor(prod.isChecked() ? Color.parseColor("#d30775") : Color.parseColor("#333333"));
                item.setOnClickListener(new ProdClickListener(group, prod));
                groupsLayout.addView(item);
            }
        }
    }

    /** Checks or unchecks a product; in a single-choice group checking one unchecks the others. */
    private class ProdClickListener implements View.OnClickListener {
        private final RopGroupbuyQueryConditions group;
        private final RopGroupbuyQueryConditionsProd prod;

        ProdClickListener(RopGroupbuyQueryConditions group, RopGroupbuyQueryConditionsProd prod) {
            this.group = group;
            this.prod = prod;
        }

        @Override
        public void onClick(View v) {
            // Example in a single-choice group where A is checked: tapping B gives check true,
            // clears A and B, then checks B. Tapping B again gives check false, skips the clearing
            // and leaves the group with nothing checked.
            boolean check = !prod.isChecked();
            if (check && !group.mutipleFlag) {
                for (RopGroupbuyQueryConditionsProd other : group.conditionsList) other.setChecked(false);
            }
            prod.setChecked(check);
            // The redraw shows the other products' cleared flags too; it replaces the view that
            // was clicked, along with this listener.
            bindConditions();
        }
    }

    private class ResetListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            reset();
        }
    }

    private class ConfirmListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Does nothing when no popup is showing.
            if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        }
    }
}
