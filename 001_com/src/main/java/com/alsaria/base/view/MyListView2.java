/*
 * A vertical LinearLayout that shows every adapter item at once, creating one row per item with no
 * view recycling, so its full height can be laid out inside a scrolling parent. setAdapter removes
 * all children, adds headerView back when hasHeader is set, then calls fillItems. Each row wraps
 * the adapter's view and an ImageView divider, and a tap on the adapter's view goes to
 * itemCallback with the row, the view, the position and the adapter's item.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsaria.base.util.ClassVerifier;

public class MyListView2 extends LinearLayout {
    BaseAdapter adapter;
    private View headerView;
    ItemClickCallback itemCallback;

    public interface ItemClickCallback {
        void onItemClick(ViewGroup parent, View view, int position, Object item);
    }

    boolean hasHeader = false;

    public MyListView2(Context context) {
        super(context);
        if (ClassVerifier.preventVerify) {
        }
        applyAttributes(null);
    }

    public MyListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is AT_MOST Integer.MAX_VALUE >> 2, which is 536870911 and fits the 30
        // bits a MeasureSpec keeps for size; the parent's own height limit is ignored, so the
        // layout is as tall as all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * Rows start at the current row count, so calling it again after the adapter grows adds only
     * the new items: with a header and three rows there are four children, start is three, and
     * items from three up are added. adapter must be set first.
     */
    public void fillItems() {
        int start = getChildCount();
        if (hasHeader) {
            start--;
        }
        // One LayoutParams instance is shared by all rows and dividers.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int index = start; index < adapter.getCount(); index++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setLayoutParams(params);
            item.setOrientation(LinearLayout.VERTICAL);
            // No convertView or parent is given, so the adapter builds a new view each time.
            View view = adapter.getView(index, null, null);
            final int position = index;
            // The listener goes on the adapter's view rather than the row, and reports the final
            // copy of the index.
            view.setOnClickListener(new SendEmailCallback(this, item, position));
            ImageView divider = new ImageView(getContext());
            divider.setLayoutParams(params);
            item.addView(view);
            item.addView(divider);
            addView(item, index);
        }
    }

    public void applyAttributes(AttributeSet attrs) {
        // The attributes are not read; only the vertical orientation is set.
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (hasHeader) {
            addView(headerView);
        }
        fillItems();
    }

    /** A row's click: tells the item callback, when one is set, which row and item were clicked. */
    static class SendEmailCallback implements View.OnClickListener {
        private final MyListView2 listView;
        private final LinearLayout row;
        private final int position;

        SendEmailCallback(MyListView2 listView, LinearLayout row, int position) {
            this.listView = listView;
            this.row = row;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listView.itemCallback != null) {
                // The item is fetched from the adapter at tap time, so it reflects the adapter's
                // data at that moment.
                listView.itemCallback.onItemClick(row, v, position, listView.adapter.getItem(position));
            }
        }
    }
}
