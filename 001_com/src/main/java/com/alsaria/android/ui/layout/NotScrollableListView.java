/*
 * Shows every item of a BaseAdapter at once as rows of a vertical LinearLayout, with optional
 * divider views between rows, so nothing scrolls or recycles. rebuildChildren clears and recreates
 * all rows from the adapter. The data-set observer built in the constructor calls rebuildChildren
 * on each change or invalidation. Clicks and long clicks on enabled rows are forwarded to the
 * AdapterView listeners held in fields.
 */
package com.alsaria.android.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * A non-scrolling ListView.
 */
public class NotScrollableListView extends LinearLayout {

    public NotScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows always stack vertically, whatever orientation XML sets.
        setOrientation(VERTICAL);
        readDividerAttributes(attrs);
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuildChildren();
                super.onChanged();
            }

            @Override
            public void onInvalidated() {
                rebuildChildren();
                super.onInvalidated();
            }
        };
    }

    private void rebuildChildren() {
        // Each rebuild discards all old rows, so per-row view state is lost and getView always
        // gets null as its convertView; with no adapter, the layout is simply left empty.
        removeAllViews();
        if (this.adapter != null) {
            int adapterCount = this.adapter.getCount();
            ViewGroup.LayoutParams dividerParams = null;
            if (divider != null && dividerHeight > 0) {
                // One LayoutParams instance is shared by all divider views made in this rebuild.
                dividerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
            }
            for (int i = 0; i < adapterCount; i++) {
                final View currentChild = this.adapter.getView(i, null, this);

                // Disabled items get no listeners, so tapping them reports nothing.
                if (this.adapter.isEnabled(i)) { // the item is enabled, enable click and long-click events
                    // Position and item id are captured when the row is built and stay fixed until
                    // the next rebuild.
                    final int position = i;
                    final long itemId = this.adapter.getItemId(i);
                    currentChild.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                // The AdapterView argument is null because this layout is not an
                                // AdapterView, so listeners must not rely on it.
                                itemClickListener.onItemClick(null, v, position, itemId);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    currentChild.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (itemLongClickListener != null) {
                                itemLongClickListener.onItemLongClick(null, v, position, itemId);
                            }
                            // Returning false leaves the long press unconsumed.
                            return false;
                        }
                    });
                }

                this.addView(currentChild);
                // Dividers go only between rows: 3 items give 3 rows plus 2 dividers, 5 children
                // in all.
                if (divider != null && dividerHeight > 0 && i < adapterCount - 1) {
                    View dividerView = new View(getContext());
                    dividerView.setBackgroundDrawable(divider);
                    dividerView.setLayoutParams(dividerParams);
                    this.addView(dividerView);
                }
            }
        }
    }

    private void readDividerAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().
                obtainStyledAttributes(attrs, new int[]{
                        android.R.attr.divider,
                        android.R.attr.dividerHeight
                });
        try {
            // Indices 0 and 1 follow the order of the attribute array above. A missing
            // dividerHeight yields 0, which turns dividers off in rebuildChildren.
            divider = typedArray.getDrawable(0);
            dividerHeight = typedArray.getDimensionPixelSize(1, 0);
        } finally {
            typedArray.recycle();
        }
    }


    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    /**
     * Created once per instance in the constructor.
     */
    private final DataSetObserver dataSetObserver;
    private Drawable divider;
    private int dividerHeight;
}
