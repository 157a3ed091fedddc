/*
 * Grid ViewGroup that places its children in a fixed number of equal-width columns, derives each
 * cell's height from a width:height ratio, and draws separator lines between cells. Children come
 * from a BaseAdapter in rebuildChildren, which dataObserver runs on data changes. onMeasure sizes
 * every child exactly, onLayout positions them by index, and dispatchDraw draws lines over them.
 * In the layout editor, placeholder images fill two rows.
 */
package com.alsaria.android.foundation.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alsaria.android.foundation.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChannelView extends ViewGroup {

    private int columns=2;
    private int spacing;
    private float ratio;
    private int defaultImage;
    private int scaleType;
    private int separatorWidth;
    private Paint separatorPaint;
    private boolean drawBorderLine;
    private boolean shouldScale;

    private ChannelView.OnItemClickListener itemClickListener;
    private BaseAdapter adapter;

    public ChannelView(Context context) {
        this(context, null);
    }

    public ChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.ChannelView);
        try {
            columns=attr.getInt(R.styleable.ChannelView_columns,2);
            spacing = attr.getDimensionPixelSize(R.styleable.ChannelView_spacing,0);
            defaultImage = attr.getResourceId(R.styleable.ChannelView_default_img, R.drawable.comm_coverdefault_any);
            scaleType = attr.getInt(R.styleable.ChannelView_itemScaleType, -1);
            // The cell ratio is normalWidth / normalHeight, both defaulting to 100 (ratio 1); 170
            // and 100 give 1.7, so a 340 px wide cell is 200 px tall.
            ratio = (float) attr.getInt(R.styleable.ChannelView_normalWidth, 100) / attr.getInt(R.styleable.ChannelView_normalHeight, 100);
            separatorWidth = attr.getDimensionPixelSize(R.styleable.ChannelView_separatorWidth,0);
            int separatorColor = attr.getColor(R.styleable.ChannelView_separatorColor, Color.LTGRAY);
            drawBorderLine=attr.getBoolean(R.styleable.ChannelView_drawBorderLine,false);
            shouldScale = attr.getBoolean(R.styleable.ChannelView_shouldScale,false);
            separatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            separatorPaint.setColor(separatorColor);
            separatorPaint.setStrokeWidth(separatorWidth);
        } finally {
            attr.recycle();
        }
        // Only in the layout editor are children added here; at runtime the grid starts empty
        // until rebuildChildren runs.
        if (isInEditMode()) {
            addPlaceholders();
        }
    }

    private final DataSetObserver dataObserver = new DataSetObserver() {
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
    /**
     * Rebuilds all children from the adapter with fresh views and no recycling. Disabled positions
     * are skipped, so child indices can differ from adapter positions; each click reports the
     * captured adapter position, not the child index.
     */
    private void rebuildChildren() {
        removeAllViews();
        if (adapter != null) {
            for (int i=0,size = adapter.getCount();i<size;i++) {
                final int position = i;
                View itemView = adapter.getView(position, null, this);
                if(adapter.isEnabled(position)){
                    itemView.setBackgroundColor(Color.WHITE);
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            itemClickListener.onItemClick(ChannelView.this, view, position);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    addView(itemView);
                }
            }
        }
    }


    private void addPlaceholders() {
        // setColumns also requests layout; the loop below adds columns * 2 images, exactly two
        // rows.
        setColumns(columns);
        // Add placeholders to visualize gridview in IDE
        for (int i = 0; i < columns * 2; i++) {
            ImageView placeholder = new ImageView(getContext());
            placeholder.setBackgroundResource(R.drawable.comm_coverdefault_170);
            addView(placeholder);
        }

    }


    /**
     * Child i goes to row i / columns and column i % columns. With 2 columns, child 3 sits at row
     * 1, column 1, with left = paddingLeft + cell width + spacing. All children share the measured
     * size set in onMeasure.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int left =getPaddingLeft();
        for(int i=0;i<getChildCount();i++){
            int row = i/columns;
            int column = i%columns;
            View view = getChildAt(i);
            int childLeft = left + (view.getMeasuredWidth())*column+column*spacing;
            int childTop = top+(view.getMeasuredHeight())*row+row*spacing;
            int childRight = childLeft+view.getMeasuredWidth();
            int childBottom = childTop+view.getMeasuredHeight();
            view.layout(childLeft,childTop,childRight,childBottom);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int left =getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        int count = getChildCount();
        // Example: 720 px wide, 20 px padding on every side, 2 columns, spacing 10 gives width =
        // 720 - 10 - 40 = 670 and cells 335 px wide. With ratio 1 each cell is also 335 px tall,
        // since the +0.5 rounds to nearest. Integer division drops any leftover pixel.
        int width = MeasureSpec.getSize(widthMeasureSpec) - ((columns-1)*spacing)-left - right;
        int viewWidth = width / columns;
        int viewHeight = (int) (viewWidth / ratio + 0.5);
        // Rows round up: 5 children in 2 columns give 3 rows.
        int rows = getChildCount() / columns;
        if (getChildCount() % columns != 0) {//如果子个数能被列数整除的话就不加1
            rows++;
        }

        //测量childview的宽度，childview的全部宽度
        for(int i=0;i<count;i++){
            View view = getChildAt(i);
             view.measure(MeasureSpec.makeMeasureSpec(viewWidth,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight,MeasureSpec.EXACTLY));
        }

        // Height is exact whatever the parent's height spec; continuing the example with 5
        // children, 335 * 3 + 40 + 2 * 10 = 1065.
        int height=viewHeight*rows+top+bottom+Math.max(rows-1,0)*spacing;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
    }

    //画分隔线，线的位置按线宽的一半向上取整偏移
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (separatorWidth == 0) return;
        int count = getChildCount();
        if(count==0) return;
        int lines = count/columns;
        if (count % columns > 0){
            lines++;
        }
        // Integer halving, then +0.5: a 3 px separator gives 1 + 0.5 = 1.5 px and a 4 px one gives
        // 2.5 px. Lines are pulled in from cell edges by this amount.
        final float separatorWidth = this.separatorWidth / 2 + 0.5f;
        if (drawBorderLine) {
            View firstChild = getChildAt(0);
            View lastChild = getChildAt(count - 1);
            canvas.drawLine(0, firstChild.getTop(), getMeasuredWidth(), firstChild.getTop(), separatorPaint);
            canvas.drawLine(0, lastChild.getBottom() - separatorWidth, getMeasuredWidth(), lastChild.getBottom() - separatorWidth, separatorPaint);
        }
        for (int i = 0; i < count; i++) {
            // A cell whose index + 1 is a multiple of columns is in the last column and gets no
            // right-hand line.
            if((i+1)%columns==0){
                continue;
            }
            //把最后一列除去
            View child = getChildAt(i);
            canvas.drawLine(child.getRight() - separatorWidth, child.getTop(), child.getRight() - separatorWidth, child.getBottom(), separatorPaint);
        }

        for (int i = 0; i < count; i++) {
           // This is the 1-based row of child i, rounded up. With 2 columns and 5 children, child
           // 4 gives 5 / 2 = 2 plus 1 = row 3, the last, so it gets no bottom line; child 3 gives
           // row 2 and does.
           int line = ((i+1)/columns);
            if((i+1)%columns>0){
                line++;
            }
            if(line==lines){
                //把最后一行除去
                continue;
            }
            View child = getChildAt(i);
            canvas.drawLine(child.getLeft(), child.getBottom() - separatorWidth, child.getRight(), child.getBottom() - separatorWidth, separatorPaint);
        }
    }

    /**
     * requestLayout re-runs onMeasure and onLayout with the new column count.
     */
    public void setColumns(int columns) {
        this.columns = columns;
        requestLayout();
    }


    /**
     * Receives the adapter position of the clicked item.
     */
    public interface OnItemClickListener{
         void onItemClick(ChannelView channelView,View view,int postion);

    }

}
