/*
 * Lays out ImageView children in a grid of equal cells, with a fixed number of columns and a cell
 * height derived from a width-to-height ratio read from XML attributes. Children are added through
 * addImage, from one model with its own placeholders and click listener, or through addImages,
 * from parallel lists of URLs and placeholder resources. onMeasure gives every child the same
 * exact cell size, and onLayout then places the children row by row using those measured sizes.
 * dispatchDraw draws divider lines over the children after they are drawn. Measuring, layout and
 * drawing all divide by columns, so it must be at least 1.
 */
package com.tellevio.android.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.alsaria.base.bean.ImageInfoModel;
import com.alsaria.base.view.imageview.RatioImageView;
import com.alsaria.base.view.imageview.ScaleImageView;
import com.alsaria.imageloader.ImageLoader;

import java.util.List;

public class ChannelView extends ViewGroup {

    /**
     * Chooses ScaleImageView over RatioImageView in addImages; addImage uses the model's own flag
     * instead.
     */
    private boolean    shouldScale;
    private Paint      dividerPaint;
    private int        columns  = 2;
    private int        spacing;
    /**
     * -1 keeps each loader's own scale type, 0 selects FIT_XY, and any other value selects
     * CENTER_CROP.
     */
    private int        scaleType;
    private int        dividerWidth;
    /**
     * Width part over height part; cell height is cell width divided by this value.
     */
    private float      aspectRatio;
    private boolean    showBorder;
    private int        defaultImageRes;
    OnItemClickListener itemClickListener;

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
        // Values are read by position in the styleable array: 0 columns, 1 shouldScale, 2 spacing,
        // 3 default image, 4 divider width, 5 divider color, 6 and 7 ratio parts, 8 border, 9
        // scale type.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChannelView);
        try {
            columns = a.getInt(0, 2);
            spacing = a.getDimensionPixelSize(2, 0);
            defaultImageRes = a.getResourceId(3, R.drawable.coverdefault_any);
            scaleType = a.getInt(9, -1);
            int widthPart = a.getInt(6, 100);
            int heightPart = a.getInt(7, 100);
            // With the default parts of 100 and 100 the ratio is 1, which gives square cells.
            aspectRatio = (float) widthPart / (float) heightPart;
            dividerWidth = a.getDimensionPixelSize(4, 0);
            int dividerColor = a.getColor(5, Color.LTGRAY);
            showBorder = a.getBoolean(8, false);
            shouldScale = a.getBoolean(1, false);

            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setStyle(Paint.Style.STROKE);
            dividerPaint.setColor(dividerColor);
            dividerPaint.setStrokeWidth(dividerWidth);
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }

        // In the layout editor, placeholder cells stand in for images that only load at runtime.
        if (isInEditMode()) {
            addPreviewViews();
        }
    }

    private void addPreviewViews() {
        setColumns(columns);
        // Adds columns * 2 placeholders, which is two full rows.
        for (int i = 0; i < columns * 2; i++) {
            ImageView loader = new ImageView(getContext());
            loader.setBackgroundResource(R.drawable.coverdefault_170);
            addView(loader);
        }
    }

    @Override
    public void addView(View child) {
        // Grid children must be ImageViews; addImage, addImages and the preview all add through
        // this overload.
        super.addView(child);
        if (!(child instanceof ImageView)) {
            throw new IllegalArgumentException("ChannelView's child must be a ImageView.");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Row-major order: with 3 columns, child 5 goes to row 1, column 2.
            int rowNum = i / columns;
            int columnNum = i % columns;
            View view = getChildAt(i);
            // All children share one measured size from onMeasure, so the offset is plain
            // multiplication; for example, padding 10, width 100, spacing 8 and column 2 give 10 +
            // 200 + 16 = 226.
            int left = paddingLeft + columnNum * view.getMeasuredWidth() + columnNum * spacing;
            int top = paddingTop + rowNum * view.getMeasuredHeight() + rowNum * spacing;
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int cellWidth;
        int cellHeight;

        int count = getChildCount();

        // Only the size of the width spec is used; its mode is ignored.
        int preferredWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Example: width 722, 2 columns, spacing 20 and padding 16 on each side give (722 - 20 -
        // 32) / 2 = 335.
        cellWidth = (preferredWidth - (columns - 1) * spacing - paddingLeft - paddingRight) / columns;
        // Adding 0.5 before truncating rounds to the nearest pixel: a 2:1 ratio gives 335 / 2 =
        // 167.5, which becomes 168.
        cellHeight = (int) (cellWidth / aspectRatio + 0.5);

        // Ceiling of count / columns, so 5 children in 2 columns need 3 rows.
        int rows = getChildCount() / columns;
        if (getChildCount() % columns != 0) {
            rows++;
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Every child gets exactly the cell size, whatever its own layout params ask for.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        // Continuing the example with 3 rows: 3 * 168 + 2 * 20 + 32 = 576. With no children, only
        // the padding remains.
        int preferredHeight = rows * cellHeight + paddingTop + Math.max(rows - 1, 0) * spacing + paddingBottom;
        // The parent's height spec is replaced by this exact height; the width comes from the
        // incoming spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(preferredHeight, MeasureSpec.EXACTLY));
    }

    /**
     * 添加图片加载器
     */
    public void addImage(ImageInfoModel imageInfo) {
        // A null model adds nothing.
        if (imageInfo != null) {
            RatioImageView loader;
            if (imageInfo.isShouldScale()) {
                loader = new ScaleImageView(getContext());
            } else {
                loader = new RatioImageView(getContext());
            }

            if (-1 != scaleType) {
                loader.setScaleType(0 == scaleType ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
            }

            loader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            loader.setOnClickListener(imageInfo.getClickListener());

            loader.setRatio(imageInfo.getWidth(), imageInfo.getHeight());
            // A -1 placeholder or error resource in the model falls back to the view-level default
            // image.
            ImageLoader.getInstance(getContext()).displayImage(imageInfo.getImageUrl(), -1 != imageInfo.getDefaultResId() ? imageInfo.getDefaultResId() : defaultImageRes,
                    -1 != imageInfo.getErrorResId() ? imageInfo.getErrorResId() : defaultImageRes, loader);

            addView(loader);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        super.dispatchDraw(canvas);
        // Drawing after super.dispatchDraw puts the dividers on top of the images; a zero width
        // turns all of them off.
        if (dividerWidth == 0) {
            return;
        }

        int count = getChildCount();
        if (count == 0) {
            return;
        } else {
            int totalRowNum = count / columns;
            if (count % columns > 0) {
                totalRowNum = totalRowNum + 1;
            }
            // The border is two full-width lines, along the top of the first child and along the
            // bottom of the last child.
            if (showBorder) {
                View firstChild = getChildAt(0);
                View lastChild = getChildAt(count - 1);

                float startX = 0;
                float endX = getMeasuredWidth();
                float startY = firstChild.getTop();
                float endY = startY;
                canvas.drawLine(startX, startY, endX, endY, dividerPaint);

                startY = lastChild.getBottom();
                endY = startY;
                canvas.drawLine(startX, startY, endX, endY, dividerPaint);
            }

            for (int i = 0; i < count; i++) {
                // Draws a vertical line on the right edge of every cell except those in the last
                // column, moved left by half the stroke (integer division, so 3 becomes 1) to keep
                // it inside the cell.
                if ((i + 1) % columns != 0) {
                    View child = getChildAt(i);
                    float startX = child.getRight() - dividerWidth / 2;
                    float endX = startX;
                    float startY = child.getTop();
                    float endY = child.getBottom();
                    canvas.drawLine(startX, startY, endX, endY, dividerPaint);
                }
            }

            for (int i = 0; i < count; i++) {
                // This gives the 1-based row of child i as the ceiling of (i + 1) / columns; with
                // 2 columns, children 0 and 1 are in row 1 and child 2 is in row 2.
                int rowNum = (i + 1) / columns;
                if ((i + 1) % columns > 0) {
                    rowNum = rowNum + 1;
                }
                // Only cells outside the last row get a line along their bottom edge.
                if (rowNum != totalRowNum) {
                    View child = getChildAt(i);
                    float startX = child.getLeft();
                    float endX = child.getRight();
                    float startY = child.getBottom() - dividerWidth / 2;
                    float endY = startY;
                    canvas.drawLine(startX, startY, endX, endY, dividerPaint);
                }
            }
        }
    }

    public void setColumns(int n) {
        columns = n;
        // Requests a new measure and layout so cell sizes are recomputed for the new column count.
        requestLayout();
    }

    public void addImages(List<String> urls, List<Integer> defaultResList) {
        // defaultResList needs an entry at every index of urls; an entry of -1 falls back to the
        // view-level default image.
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            int defaultRes = defaultResList.get(i);
            RatioImageView loader;
            if (shouldScale) {
                loader = new ScaleImageView(getContext());
            } else {
                loader = new RatioImageView(getContext());
            }

            if (-1 != scaleType) {
                loader.setScaleType(0 == scaleType ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
            }

            loader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            com.alsaria.imageloader.ImageLoader2.displayImage(url, loader, Integer.valueOf(defaultRes != -1 ? defaultRes : defaultImageRes));

            // Each listener gets this view and i, which counts from 0 within this call rather than
            // over all children.
            loader.setOnClickListener(new ItemClickListener(this, i));

            addView(loader);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        public void onItemClick(ChannelView parent, View view, int position);
    }

}
