/*
 * Lays out adapter-supplied views by hand as a fixed-column grid. It can insert one shared expand
 * panel, holding a SingleChooseGridView and four triangle markers, right after the selected item's
 * row. setItems rebuilds all children and decides where the panel goes and whether it shows.
 * onMeasure sizes each cell from the width and ratio and sums the rows plus the panel, and
 * onLayout places cells row by row with the panel beneath its row. A tap only stores selectedIndex
 * and forwards the click, so the panel appears or moves on the next setItems call.
 */
package com.alsaria.android.search.pbc.view.filter.View;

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

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.search.pbc.R;
import com.alsaria.android.search.pbc.view.filter.adapter.FilterAdapter2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 一个自定义view，可简单的实现网格效果
 */
public class ExpandableGridView extends RadioGroup {
    private int columnCount;//网格列数
    private int columnPadding;//列间距
    private int rowPadding;//行间距
    private float ratio;//item的高宽比

    private int childWidth;//child宽
    private int childHeight;//child高

    private int selectedIndex = -1;//选中的item（对应的index）
    private BaseAdapter adapter;

    //展开的二级面板
    private FrameLayout frameLayout;
    private LinearLayout linearLayout;//三角形的布局
    private View[] views;//三角形指示 View
    private SingleChooseGridView singleChooseGridView;//expand中需要展开的gridview

    /**
     * Receives taps on grid cells, with a null parent and the cell's view id as the id.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Handed to the panel's grid each time the panel is shown.
     */
    private AdapterView.OnItemClickListener innerItemClickListener;

    public ExpandableGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Vertical orientation is set, but onLayout positions every child itself.
        setOrientation(VERTICAL);
        readStyleAttributes(attrs);
    }

    /**
     * 读取自定义属性
     */
    private void readStyleAttributes(AttributeSet attrs) {
        // Defaults when unset: 4 columns, 10 dp gaps, and ratio 2, which makes a cell twice as
        // tall as it is wide.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable
                .ExpandableGridView);

        // 功能列数目
        columnCount = typedArray.getInt(R.styleable.ExpandableGridView_android_columnCount, 4);
        // 功能模块的横向边距
        columnPadding = typedArray.getDimensionPixelSize(R.styleable.ExpandableGridView_columnPadding,
                DisplayUtils.dpToPx(10));
        //功能模块的竖向边距
        rowPadding = typedArray.getDimensionPixelSize(R.styleable.ExpandableGridView_rowPadding,
                DisplayUtils.dpToPx(10));
        //功能模块的高宽比
        ratio = typedArray.getFloat(R.styleable.ExpandableGridView_ratio, 2f);
        typedArray.recycle();
    }

    /**
     * 设置网格条目及展开的二级内容
     */
    public void setItems(BaseAdapter originAdapter, FilterAdapter2 twoAdapter) {
        if (originAdapter == null) {
            return;
        }
        adapter = originAdapter;
        removeAllViews();

        for (int i = 0; i < originAdapter.getCount(); i++) {
            // 在选中项所在行之后插入二级面板
            if (selectedIndex != -1 && i == (selectedIndex / columnCount + 1) * columnCount) {
                ensureExpandPanel(i);
            }
            // Views are fetched with no recycled view or parent, and each click records its
            // position before forwarding.
            View v = originAdapter.getView(i, null, null);
            addView(v);

            final int position = i;
            v.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    selectedIndex = position;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, v, position, v.getId());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // When no next row exists, for example 7 items with the panel due at 8, the panel is
        // appended after the last cell.
        if (selectedIndex != -1 && originAdapter.getCount() <=
                (selectedIndex / columnCount + 1) * columnCount) {
            ensureExpandPanel(originAdapter.getCount());
        }

        if (selectedIndex != -1 && selectedIndex < originAdapter.getCount()) {
            // An empty second-level adapter hides the panel instead of showing an empty grid.
            if (twoAdapter.getCount() > 0) {
                frameLayout.setVisibility(VISIBLE);
                singleChooseGridView.setAdapter(twoAdapter);
                // 隐藏所有三角形指示，只显示选中列的
                for (View va : views) {
                    va.setVisibility(INVISIBLE);
                }
                // Only the first four columns have markers, so a selected column beyond them shows
                // none.
                if (selectedIndex % columnCount < views.length) {
                    views[selectedIndex % columnCount].setVisibility(VISIBLE);
                }
                singleChooseGridView.setItemClickListener(innerItemClickListener);
            } else {
                frameLayout.setVisibility(GONE);
            }
        } else {
            if (frameLayout != null) {
                frameLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 添加展开面板，首次调用时 inflate 布局
     */
    private void ensureExpandPanel(int index) {
        // On the first call the layout is inflated and appended as the last child, which sits at
        // position index because exactly index cells precede it; later calls re-add the same panel
        // after removeAllViews detached it.
        if (frameLayout == null) {
            inflate(getContext(), R.layout.single_choose_layout, this);
            frameLayout = (FrameLayout) getChildAt(index);
            linearLayout = (LinearLayout) frameLayout.findViewById(R.id.ll_two_triangle);
            views = new View[]{
                    frameLayout.findViewById(R.id.ll_two_triangle_0),
                    frameLayout.findViewById(R.id.ll_two_triangle_1),
                    frameLayout.findViewById(R.id.ll_two_triangle_2),
                    frameLayout.findViewById(R.id.ll_two_triangle_3)
            };
            singleChooseGridView = (SingleChooseGridView) findViewById(R.id.scgv_tow_view);
        } else {
            addView(frameLayout);
        }
    }

    /**
     * 预测量，设置按列分布的控件的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass supplies the measured width and the panel grid's measured height used
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth = getMeasuredWidth();
        // For example, width 1000, padding 20 on each side, columnPadding 10 and 4 columns give
        // 1000 - 30 - 40 = 930, so childWidth is 232 and childHeight is 464 with ratio 2.
        parentWidth -= (columnPadding * (columnCount - 1) + getPaddingLeft() +
                getPaddingRight());

        childWidth = parentWidth / columnCount;
        childHeight = (int) (childWidth * ratio);

        int totalHeight = getPaddingTop() + getPaddingBottom();

        int idx = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);

            // 二级展开面板
            if (v instanceof FrameLayout) {
                if (frameLayout.getVisibility() == View.VISIBLE) {
                    // 加上二级面板的高度
                    totalHeight += singleChooseGridView.getMeasuredHeight() + rowPadding;
                    // 调整三角背景的宽度
                    ViewGroup.LayoutParams linearLayoutParams = linearLayout.getLayoutParams();
                    linearLayoutParams.width = getMeasuredWidth() - getPaddingLeft() -
                            getPaddingRight();

                    // The triangle strip gets a fixed 15 raw pixels, not dp.
                    linearLayoutParams.height = 15;
                }
            } else {
                idx++;

                ViewGroup.LayoutParams lp = getChildAt(i).getLayoutParams();
                lp.width = childWidth;
                lp.height = childHeight;
                // A row's height is added at its first cell, and a row gap for every row after the
                // first: 9 cells in 4 columns give 3 heights and 2 gaps.
                if (idx % columnCount == 0) {
                    totalHeight += childHeight;
                }
                if (idx != 0 && idx % columnCount == 0) {
                    totalHeight += rowPadding;
                }
            }
        }
        // The second pass measures children with the new layout params and forces the summed
        // height.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(totalHeight,
                View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int y = getPaddingTop();

        int count = getChildCount();
        int idx = -1;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);

            if (view instanceof FrameLayout) {
                // child可见才参与layout
                if (view.getVisibility() == View.VISIBLE) {
                    // y is still the top of the row above the panel, so the panel starts one row
                    // and gap lower; advancing y by the panel height plus a gap makes the next row
                    // step land below the panel.
                    int top = y + childHeight + rowPadding;
                    y = y + singleChooseGridView.getMeasuredHeight() + rowPadding;
                    view.layout(getPaddingLeft(), top, getPaddingLeft() + singleChooseGridView
                                    .getMeasuredWidth(),
                            top + singleChooseGridView.getMeasuredHeight()
                    );
                }
            } else {
                idx++;
                // A new row starts at every columnCount-th cell, returning x to the left padding.
                if (idx != 0 && idx % columnCount == 0) {
                    x = getPaddingLeft();
                    y += childHeight + rowPadding;
                }
                view.layout(x, y, x + childWidth, y + childHeight);
                x += childWidth + columnPadding;
            }
        }
    }

    public void setItemClickListeners(AdapterView.OnItemClickListener listener,
                                      AdapterView.OnItemClickListener listener2) {
        this.itemClickListener = listener;
        this.innerItemClickListener = listener2;
    }
}
