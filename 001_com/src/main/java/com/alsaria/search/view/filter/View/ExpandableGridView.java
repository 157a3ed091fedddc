/*
 * Lays out adapter item views in a fixed-column grid and, when an item is selected, inserts an
 * expansion frame after the row holding that item. The frame holds a SingleChooseGridView filled
 * from a second source, with an arrow shown above the selected column. setAdapter rebuilds the
 * children and decides where the frame goes and whether it shows. onMeasure sizes each cell from
 * the width, column count and ratio, and onLayout places the cells row by row, leaving room for
 * the frame when it is visible.
 */
package com.alsaria.search.view.filter.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.alsaria.search.R;
import com.alsaria.search.view.filter.adapter.ItemSource;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * <p/>
 * 极简 GirdView，使用列数，列间距，行间距
 */
public class ExpandableGridView extends RadioGroup {
    private int columnCount;
    private int columnPadding;
    private int rowPadding;
    /**
     * Defaults to 2, so cells are twice as tall as wide unless the attribute is set.
     */
    private float ratio;    //宽高比 height/width

    private BaseAdapter adapter;

    private SingleChooseGridView singleChooseGridView;
    private FrameLayout expandFrame;
    private LinearLayout triangleContainer;
    private View[] triangleViews;

    AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemClickListener secondItemClickListener;
    /**
     * -1 means no selection, in which case the frame is hidden or never added.
     */
    int selectedPosition = -1;



    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        readAttributes(attrs);
    }


    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableGridView);
        columnCount = a.getInt(R.styleable.ExpandableGridView_android_columnCount, 4);
        columnPadding = a.getDimensionPixelSize(R.styleable.ExpandableGridView_columnPadding, DisplayUtils.dpToPx(10));
        rowPadding = a.getDimensionPixelSize(R.styleable.ExpandableGridView_rowPadding, DisplayUtils.dpToPx(10));
        ratio = a.getFloat(R.styleable.ExpandableGridView_ratio, 2f);
        a.recycle();
    }


    /**
     * The frame goes in before the first item of the row after the selected one, at index
     * (selectedPosition / columnCount + 1) * columnCount; e.g. 4 columns and selection 5 give 8,
     * so the frame follows items 4..7. A null adapter leaves the view unchanged.
     */
    public void setAdapter(BaseAdapter adapter, ItemSource source) {
        if (adapter != null) {
            this.adapter = adapter;
            removeAllViews();

            for (int i = 0; i < adapter.getCount(); i++) {
                if (selectedPosition != -1 && i == ((selectedPosition / columnCount) + 1) * columnCount) {
                    addExandFrame(i);
                }
                View view = adapter.getView(i, null, null);
                addView(view);
                view.setOnClickListener(new ItemClickHandler(this, i));
            }

            // When that index is at or past the item count, e.g. 7 items with selection 5, the
            // frame is appended after the last item instead.
            if (selectedPosition != -1 && adapter.getCount() <= ((selectedPosition / columnCount) + 1) * columnCount) {
                addExandFrame(adapter.getCount());
            }

            // source is only read when the selection lies inside the adapter; an empty source
            // hides the frame.
            if (selectedPosition != -1 && selectedPosition < adapter.getCount()) {
                if (source.getCount() > 0) {
                    expandFrame.setVisibility(View.VISIBLE);
                    singleChooseGridView.setAdapter(source);
                    for (View v : triangleViews) {
                        v.setVisibility(View.INVISIBLE);
                    }
                    // Only four arrows exist; a later column shows none.
                    if (selectedPosition % columnCount < triangleViews.length) {
                        triangleViews[selectedPosition % columnCount].setVisibility(View.VISIBLE);
                    }
                    // The second listener is attached to the inner grid only here, so
                    // setOnItemClickListeners must be called before setAdapter for it to take
                    // effect.
                    singleChooseGridView.setOnItemClickListener(secondItemClickListener);
                } else {
                    expandFrame.setVisibility(View.GONE);
                }
            } else {
                if (expandFrame != null) {
                    expandFrame.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * When the frame is first inflated, exactly `position` children exist, so the inflated root
     * appended to this group lands at index position and getChildAt finds it; later calls re-add
     * the cached frame, which removeAllViews had detached.
     */
    private void addExandFrame(int position) {
        if (expandFrame == null) {
            inflate(getContext(), R.layout.single_choose_layout, this);
            expandFrame = (FrameLayout) getChildAt(position);
            triangleContainer = (LinearLayout) expandFrame.findViewById(R.id.ll_two_triangle);
            triangleViews = new View[4];
            triangleViews[0] = expandFrame.findViewById(R.id.ll_two_triangle_0);
            triangleViews[1] = expandFrame.findViewById(R.id.ll_two_triangle_1);
            triangleViews[2] = expandFrame.findViewById(R.id.ll_two_triangle_2);
            triangleViews[3] = expandFrame.findViewById(R.id.ll_two_triangle_3);
            singleChooseGridView = (SingleChooseGridView) findViewById(R.id.scgv_tow_view);
        } else {
            addView(expandFrame);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the children, including the frame, so the inner grid's measured
        // height is known in the loop below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        width = width - getPaddingLeft() - getPaddingRight() - (columnCount - 1) * columnPadding;
        // e.g. width 1080, no padding, 4 columns and 30 px column padding give (1080 - 90) / 4 =
        // 247 px wide cells, 494 px high with ratio 2.
        itemWidth = width / columnCount;
        itemHeight = (int) (itemWidth * ratio);

        int childCount = getChildCount();

        // 用于布局的时候 区分是第几个child
        int j = -1;

        int height = getPaddingTop() + getPaddingBottom();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            if (childView instanceof FrameLayout) {
                if (expandFrame.getVisibility() == View.VISIBLE) {
                    height += singleChooseGridView.getMeasuredHeight() + rowPadding;

                    ViewGroup.LayoutParams leftParams = triangleContainer.getLayoutParams();
                    leftParams.width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                    leftParams.height = 15;
                }
            } else {
                ++j;
                ViewGroup.LayoutParams params = childView.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;

                // Each row adds one cell height, and each row after the first also adds
                // rowPadding; 7 items in 4 columns give 2 × 494 + 30 plus vertical padding.
                if (j % columnCount == 0) {
                    height += itemHeight;
                }

                if (j != 0 && j % columnCount == 0)
                    height += rowPadding;
            }
        }
        // Measured again with the summed height as EXACTLY, so the cell sizes set above apply to
        // the children.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }


    private int itemWidth;
    private int itemHeight;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int startLeft = getPaddingLeft();
        int startTop = getPaddingTop();

        // 用于布局的时候 区分是第几个child
        int j = -1;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof FrameLayout) {
                if (childView.getVisibility() == View.VISIBLE) {

                    // The frame follows the last item of its row, so startTop still marks that
                    // row's top; the frame starts one cell height and one rowPadding below it.
                    int top = startTop + itemHeight + rowPadding;
                    // startTop is advanced by the frame's height and padding so the next row lands
                    // below the frame; e.g. row at 0, cells 494, padding 30, frame 200: frame at
                    // 524..724, next row at 230 + 494 + 30 = 754.
                    startTop += singleChooseGridView.getMeasuredHeight() + rowPadding;

                    int right = getPaddingLeft() + singleChooseGridView.getMeasuredWidth();
                    int bot = top + singleChooseGridView.getMeasuredHeight();

                    childView.layout(getPaddingLeft(), top, right, bot);
                }

            } else {
                ++j;

                // A new row starts at every multiple of columnCount among the item views; the
                // frame does not count toward j.
                if (j != 0 && j % columnCount == 0) {
                    startLeft = getPaddingLeft();
                    startTop += itemHeight + rowPadding;
                }
                int right = startLeft + itemWidth;
                int bottom = startTop + itemHeight;
                childView.layout(startLeft, startTop, right, bottom);
                startLeft += itemWidth + columnPadding;
            }
        }
    }


    /**
     * The first listener is stored for the top-level items; the second is applied to the inner
     * grid the next time setAdapter shows the frame.
     */
    public void setOnItemClickListeners(AdapterView.OnItemClickListener onItemClickListener1, AdapterView.OnItemClickListener onItemClickListener2) {
        this.onItemClickListener = onItemClickListener1;
        this.secondItemClickListener = onItemClickListener2;
    }


}
