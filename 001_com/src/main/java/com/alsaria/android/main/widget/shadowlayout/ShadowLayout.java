/*
 * A FrameLayout that draws a card-style shadow as its background and reserves room for it.
 * initAttributes reads colors, corner radius, elevations, content padding and minimum sizes from
 * XML attributes and hands them to ShadowHelper, which calls back into the inner delegate to set
 * the background, padding and minimum size. The layout owns its padding: the public padding
 * setters do nothing, and the padding applied is shadow padding plus content padding. onMeasure
 * widens AT_MOST and EXACTLY specs so the view is not measured smaller than its shadow.
 */
package com.alsaria.android.main.widget.shadowlayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.alsaria.android.main.R;

public class ShadowLayout extends FrameLayout {

    private static final int[] BACKGROUND_ATTRS = {
            android.R.attr.colorBackground
    };
    /**
     * 实现 cardView 设置绘制阴影和大小的代理
     */
    private final ShadowDelegate delegate = new ShadowDelegate() {
        // Holds the ShadowDrawable so ShadowHelper can read it back and cast it.
        private Drawable background;

        @Override
        public void setBackground(Drawable backgroundDrawable) {
            background = backgroundDrawable;
            setBackgroundDrawable(backgroundDrawable);
        }

        @Override
        public boolean getPreventCornerOverlap() {
            return ShadowLayout.this.getPreventCornerOverlap();
        }

        @Override
        public void setPadding(int left, int top, int right, int bottom) {
            // The shadow padding is stored, then summed with contentPadding: shadow left 6 plus
            // content left 10 gives 16. The call goes to super because this class's own setPadding
            // ignores its input.
            shadowPadding.set(left, top, right, bottom);

            //最外层的padding
            ShadowLayout.super.setPadding(left + contentPadding.left, top
                    + contentPadding.top, right + contentPadding.right, bottom
                    + contentPadding.bottom);
        }

        @Override
        public void setMinimumSize(int minWidth, int minHeight) {
            // Only raises the minimum above what attributes or the public setters stored. Calling
            // super leaves the stored minWidth and minHeight unchanged.
            if (minWidth > ShadowLayout.this.minWidth) {
                ShadowLayout.super.setMinimumWidth(minWidth);
            }
            if (minHeight > ShadowLayout.this.minHeight) {
                ShadowLayout.super.setMinimumHeight(minHeight);
            }
        }

        @Override
        public Drawable getBackground() {
            return background;
        }
    };
    //内容区域的padding
    final Rect contentPadding = new Rect();
    //阴影所需的padding
    final Rect shadowPadding = new Rect();
    //shadow helper
    private ShadowHelper shadowHelper;
    //是否添加系统的padding
    private boolean useCompatPadding;
    //是否阻止Corner和父布局边缘重合或者交叉
    private boolean preventCornerOverlap;

    /**
     * Last minimum from attributes or the public setters, which setMinimumSize compares against.
     */
    int minWidth;
    int minHeight;

    public ShadowLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Raises the offered size to at least the shadow size and keeps the mode. A shadow width
        // of 24.5 gives 25, so an EXACTLY spec of 20 becomes EXACTLY 25. UNSPECIFIED specs pass
        // through unchanged.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        //定义的getWidth() >= 父布局传下来的getWidth()
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.max((int) Math.ceil(shadowHelper.getShadowWidth(delegate)),
                            MeasureSpec.getSize(widthMeasureSpec)), widthMode);
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.max((int) Math.ceil(shadowHelper.getShadowHeight(delegate)),
                            MeasureSpec.getSize(heightMeasureSpec)), heightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置属性
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Created first because apply below needs it, and so does onMeasure later.
        shadowHelper = new ShadowHelper();
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ShadowLayout, defStyleAttr, R.style.shadowlayout);
        ColorStateList backgroundColor;
        // Without an explicit card color, the theme's colorBackground picks the fill. An HSV value
        // above 0.5 selects the light color, otherwise the dark one.
        if (a.hasValue(R.styleable.ShadowLayout_sl_cardBackgroundColor)) {
            backgroundColor = a.getColorStateList(R.styleable.ShadowLayout_sl_cardBackgroundColor);
        } else {
            // There isn't one set, so we'll compute one based on the theme
            TypedArray aa = getContext().obtainStyledAttributes(BACKGROUND_ATTRS);
            final int themeColorBackground = aa.getColor(0, 0);
            aa.recycle();

            // If the theme colorBackground is light, use our own light color,
            // otherwise dark
            final float[] hsv = new float[3];
            Color.colorToHSV(themeColorBackground, hsv);
            backgroundColor = ColorStateList.valueOf(hsv[2] > 0.5f
                    ? getResources().getColor(R.color.shadowlayout_light_background) :
                    getResources().getColor(R.color.shadowlayout_dark_background));
        }
        //边角半径
        float cornerRadius = a.getDimension(R.styleable.ShadowLayout_sl_cardCornerRadius, 0);
        float elevation = a.getDimension(R.styleable.ShadowLayout_sl_cardElevation, 0);
        float maxElevation = a.getDimension(R.styleable.ShadowLayout_sl_cardMaxElevation, 0);
        useCompatPadding = a.getBoolean(R.styleable.ShadowLayout_sl_cardUseCompatPadding, false);
        preventCornerOverlap = a.getBoolean(R.styleable.ShadowLayout_sl_cardPreventCornerOverlap, true);

        // Each side falls back to the shared sl_contentPadding, which itself defaults to 0.
        int defaultPadding = a.getDimensionPixelSize(R.styleable.ShadowLayout_sl_contentPadding, 0);
        contentPadding.left = a.getDimensionPixelSize(R.styleable.ShadowLayout_sl_contentPaddingLeft, defaultPadding);
        contentPadding.top = a.getDimensionPixelSize(R.styleable.ShadowLayout_sl_contentPaddingTop, defaultPadding);
        contentPadding.right = a.getDimensionPixelSize(R.styleable.ShadowLayout_sl_contentPaddingRight, defaultPadding);
        contentPadding.bottom = a.getDimensionPixelSize(R.styleable.ShadowLayout_sl_contentPaddingBottom, defaultPadding);

        // maxElevation is raised to at least elevation: elevation 8 with max 4 gives 8.
        maxElevation = elevation > maxElevation ? elevation : maxElevation;

        // Read before apply, since setMinimumSize compares against these during apply.
        this.minWidth = a.getDimensionPixelSize(R.styleable.ShadowLayout_android_minWidth, 0);
        this.minHeight = a.getDimensionPixelSize(R.styleable.ShadowLayout_android_minHeight, 0);

        int shadowStartColor = a.getColor(R.styleable.ShadowLayout_sl_shadowStartColor,
                ContextCompat.getColor(context, R.color.shadowlayout_shadow_default_start_color));

        int shadowEndColor = a.getColor(R.styleable.ShadowLayout_sl_shadowEndColor,
                ContextCompat.getColor(context, R.color.shadowlayout_shadow_default_end_color));

        a.recycle();

        // Must come last. The delegate's setPadding adds contentPadding and setMinimumSize reads
        // minWidth and minHeight, so both must already be filled.
        shadowHelper.apply(delegate, context, backgroundColor, cornerRadius, elevation, maxElevation, shadowStartColor, shadowEndColor);
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        // Stored so the delegate's setMinimumSize won't replace it with a smaller shadow size.
        this.minWidth = minWidth;
        super.setMinimumWidth(minWidth);
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        this.minHeight = minHeight;
        super.setMinimumHeight(minHeight);
    }

    /**
     * Ignored, so that relative padding can't replace the combined shadow and content padding.
     */
    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
    }

    /**
     * Ignored for the same reason. Padding is set only through the delegate, which calls super
     * directly.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
    }

    /**
     * Comes from sl_cardPreventCornerOverlap, default true, and reaches the drawable through the
     * delegate.
     */
    public boolean getPreventCornerOverlap() {
        return preventCornerOverlap;
    }

}
