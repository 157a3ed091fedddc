/*
 * Lays out image tiles in one of three arrangements picked by layoutType: rows of three (3), one
 * large tile beside a two-by-two block (5), or one large tile beside three rows of two (7).
 * setTags picks the arrangement from the image count and adds one ScaleImageView per URL, loaded
 * through Glide with placeholderColor as both placeholder and error drawable. onMeasure splits the
 * usable width into a 388/1212 column and two 412/1212 columns and gives each child an exact size.
 * onLayout then positions children from those measured sizes, so it depends on the preceding
 * measure pass.
 */
package com.tellevio.android.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.alsaria.base.view.imageview.ScaleImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CtripTagView extends ViewGroup {
    /**
     * Default gap of 2 dp converted to pixels; the field initializer runs after the super
     * constructor, so getResources is already usable here, and readAttributes may override the
     * value.
     */
    private int                 spacing         = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                                                        getResources().getDisplayMetrics());
    OnItemClickListener         onItemClickListener;
    // 3: rows of three tiles, 5: one large tile beside four small ones, 7: one large tile beside pairs of small ones
    private @MultipleType int   layoutType      = 7;

    /**
     * Used for both the loading placeholder and the error drawable in setTags.
     */
    private              int    placeholderColor = Color.TRANSPARENT;

    /**
     * This constructor reads no attributes, so spacing keeps its 2 dp default and placeholderColor
     * stays transparent.
     */
    public CtripTagView(Context context, @MultipleType int multiType) {
        super(context);
        layoutType = multiType;
    }

    public CtripTagView(Context context) {
        // A null AttributeSet still goes through readAttributes, so every value falls back to the
        // defaults given there, and layoutType ends up 5 rather than the field's 7.
        this(context, null);
    }

    public CtripTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtripTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CtripTagView);

        try {
            // The indices are positions in the CtripTagView styleable array; a missing layout
            // attribute yields 5.
            layoutType = array.getInt(2, 5);
            spacing = array.getDimensionPixelSize(0, spacing);
            placeholderColor = array.getColor(1, placeholderColor);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            array.recycle();
        }
    }
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            // Child 0's width is the left column width, and every other tile's x is offset from
            // it; with no children the loop body never runs, so this is never read.
            int childWidth = getChildAt(0).getMeasuredWidth();
            View child = getChildAt(i);
            switch (layoutType) {
            // Odd indices fill the first small column at row i/2, even indices fill the second
            // column one row up: i=1,2 share row 0, i=3,4 row 1, i=5,6 row 2.
            case 7:
                if (i == 0) {
                    child.layout(paddingLeft, paddingTop, paddingLeft + childWidth, paddingTop + child.getMeasuredHeight());
                } else {
                    int row = i / 2;
                    int x = paddingLeft + childWidth + spacing;
                    int y;
                    if (i % 2 == 1) {
                        y = paddingTop + row * (child.getMeasuredHeight() + spacing);
                    } else {
                        x += child.getMeasuredWidth() + spacing;
                        y = paddingTop + (row - 1) * (child.getMeasuredHeight() + spacing);
                    }
                    child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                }
                break;
            case 3:
                if (i == 0) {
                    child.layout(paddingLeft, paddingTop, paddingLeft + childWidth, paddingTop + child.getMeasuredHeight());
                } else {
                    int row = i / 3;
                    // For i=1 x is paddingLeft + childWidth + spacing and for i=2 one small width
                    // and gap further; for a multiple of three (i%3 - 1) is -1, which cancels
                    // childWidth because those children are measured at the same 388 width, so i=3
                    // lands back at paddingLeft on row 1.
                    int x = paddingLeft + childWidth + ((i % 3) - 1) * child.getMeasuredWidth() + spacing * (i % 3);
                    int y = paddingTop + row * child.getMeasuredHeight() + row * spacing;
                    child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                }
                break;
            case 5:
                if (i == 0) {
                    child.layout(paddingLeft, paddingTop, paddingLeft + childWidth, paddingTop + child.getMeasuredHeight());
                } else {
                    int row = i / 3;
                    int x = paddingLeft + childWidth + ((i % 3) - 1) * child.getMeasuredWidth() + spacing * (i % 3);
                    int y = paddingTop + row * child.getMeasuredHeight() + row * spacing;
                    // i=3 would compute paddingLeft + childWidth - w, so shifting by one width and
                    // gap moves it under i=1; i=4 moves under i=2, forming a two-by-two block
                    // beside the large tile.
                    if (i >= 3) {
                        x += child.getMeasuredWidth() + spacing;
                    }
                    child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                }
                break;
            }
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int count = getChildCount();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Three columns need two gaps, so two spacings and the horizontal padding are removed
        // before splitting.
        int tagWidth = widthSize - 2 * spacing - paddingLeft - paddingRight;
        // 388 + 412 + 412 = 1212, so the large column and two small columns fill tagWidth up to
        // truncation; tagWidth 1067 gives 341 and 362 px, 341 + 362 + 362 = 1065.
        int baseSize = tagWidth * 388 / 1212;
        int height = 0;

        // Any layoutType other than 3, 5 or 7 measures no children and leaves height at 0.
        switch (layoutType) {
            case 7:
                // For example, baseSize 341 gives a 446 px large tile and (446 - 12) / 3 = 144 px
                // small tiles.
                int firstChildHeight = baseSize * 508 / 388;
                int childHeight = (firstChildHeight - 2 * spacing) / 3;
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if (i == 0) {
                        child.measure(MeasureSpec.makeMeasureSpec(baseSize, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(firstChildHeight, MeasureSpec.EXACTLY));
                    } else {
                        child.measure(MeasureSpec.makeMeasureSpec(tagWidth * 412 / 1212, MeasureSpec
                            .EXACTLY),
                            MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                    }
                }

                // The small tiles stack three rows plus two gaps within firstChildHeight, so the
                // large tile alone sets the height.
                height = firstChildHeight + paddingTop + paddingBottom;
                break;
            case 3:
                // baseSize 341 gives 341 * 215 / 388 = 188 px per row.
                int itemHeight = baseSize * 215 / 388;
                // Rounds up so a partial last row still counts; 7 children give 3 rows.
                int rows = count / 3;
                if (count % 3 != 0) {
                    rows++;
                }
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    // The first tile of each row gets the 388 width, which onLayout relies on to
                    // place it at paddingLeft.
                    if (i % 3 == 0) {
                        child.measure(MeasureSpec.makeMeasureSpec(tagWidth * 388 / 1212, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                    } else {
                        child.measure(MeasureSpec.makeMeasureSpec(tagWidth * 412 / 1212, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                    }
                }

                // Math.max keeps the gap term at zero when there are no children, so an empty view
                // is just its padding.
                height = (paddingTop + itemHeight * rows) + spacing * Math.max(rows - 1, 0) + paddingBottom;
                break;
            case 5:
                // baseSize 341 gives a 295 px large tile and, with a 6 px spacing, (295 - 6) / 2 =
                // 144 px small tiles for the two rows.
                firstChildHeight = baseSize * 336 / 388;
                childHeight = (firstChildHeight - spacing) / 2;
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if (i == 0) {
                        child.measure(MeasureSpec.makeMeasureSpec(baseSize, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(firstChildHeight, MeasureSpec.EXACTLY));
                    } else {
                        child.measure(MeasureSpec.makeMeasureSpec(tagWidth * 412 / 1212, MeasureSpec
                            .EXACTLY),
                            MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                    }
                }

                height = firstChildHeight + paddingTop + paddingBottom;
                break;
        }

        // The height is passed as EXACTLY so the default measurement records the computed height,
        // while the width comes from the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Tiles are appended to any existing children, so callers clear old ones first, as
     * CtripView.bindTagView does.
     */
    public void setTags(List<String> tagImages, final List<String> tagNames) {
        int count = tagImages.size();
        int size = tagNames.size();

        // A count of 0 also matches here; counts other than multiples of three, 5 and 7 keep the
        // current layoutType.
        if (count % 3 == 0) {
            setLayoutType(3);
        } else {

            switch (count) {
                case 5:
                    setLayoutType(5);
                    break;
                case 7:
                    setLayoutType(7);
                    break;
                default:
                    break;
            }
        }

        for (int i = 0; i < count; i++) {
            String tag = tagImages.get(i);
            ScaleImageView scaleImageView = new ScaleImageView(getContext());
            scaleImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            com.bumptech.glide.Glide.with(getContext()).load(tag).placeholder(new ColorDrawable(placeholderColor))
                .error(new ColorDrawable(placeholderColor)).into(scaleImageView);
            scaleImageView.setOnClickListener(new TagItemClickListener(this, i, count, size, tagNames, i));
            addView(scaleImageView);
        }
    }

    /**
     * requestLayout makes the next measure and layout pass use the new arrangement.
     */
    public void setLayoutType(@MultipleType int type) {
        this.layoutType = type;
        requestLayout();
    }

    public interface OnItemClickListener {
        void onItemClick(CtripTagView parent, View view, int position, String alt);
    }

    /**
     * Source-only marker on layout type ints; it declares no allowed values, so any int still
     * compiles.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MultipleType{}
}
