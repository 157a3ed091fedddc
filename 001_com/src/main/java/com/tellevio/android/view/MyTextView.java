/*
 * A deprecated custom View that draws one text on at most two lines, plus a yenText, numberText
 * and startText group in its own sizes and colors at the right end of the second line. The
 * constructors read attributes or fill -1 markers, and initView replaces the markers with defaults
 * and builds one shared Paint and its font metrics. onMeasure reserves two lines of height,
 * onLayout splits the text with measureLines, and onDraw paints the pieces from the arrays
 * measureLines filled. Every helper reconfigures the shared Paint before measuring, because each
 * piece uses different settings.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.android.pay.util.DisplayUtil;
import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

@Deprecated
public class MyTextView extends View {

    public MyTextView(Context context) {
        super(context);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        this.context = context;
        // -1 marks each size and color as unset, so initView swaps in the defaults.
        mainTextSize = secondaryTextSize = accentTextSize = highlightTextSize = -1;
        mainColor = secondaryColor = accentColor = highlightColor = -1;
        text = "";
        initView();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs, 0);
        initView();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs, defStyle);
        initView();
    }

    /**
     * Reads attributes by position in LVMM_CustomTextview: 0 to 3 are sizes, 4 to 7 colors, 8 the
     * text and 9 the number text. Absent sizes and colors come back as -1.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        final int styleId = R.style.LVMM_customTextView_style;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LVMM_CustomTextview, defStyle, styleId);
        mainTextSize = (int) typedArray.getDimension(0, -1);
        secondaryTextSize = (int) typedArray.getDimension(1, -1);
        accentTextSize = (int) typedArray.getDimension(2, -1);
        highlightTextSize = (int) typedArray.getDimension(3, -1);
        text = typedArray.getString(8);
        numberText = typedArray.getString(9);
        mainColor = typedArray.getColor(4, -1);
        secondaryColor = typedArray.getColor(5, -1);
        accentColor = typedArray.getColor(6, -1);
        highlightColor = typedArray.getColor(7, -1);
        typedArray.recycle();
    }

    private void applyDefaultSizes() {
        if (mainTextSize == -1) {
            mainTextSize = DisplayUtil.dip2px(context, 16);
        }
        if (secondaryTextSize == -1) {
            secondaryTextSize = DisplayUtil.dip2px(context, 16);
        }
        if (accentTextSize == -1) {
            accentTextSize = DisplayUtil.dip2px(context, 12);
        }
        if (highlightTextSize == -1) {
            highlightTextSize = DisplayUtil.dip2px(context, 12);
        }
    }

    /**
     * A color equal to -1 counts as unset. Since -1 is also the int of opaque white 0xFFFFFFFF, a
     * white color attribute is replaced by the default too.
     */
    private void applyDefaultColors() {
        if (mainColor == -1) {
            mainColor = context.getResources().getColor(R.color.color_333333);
        }
        if (secondaryColor == -1) {
            secondaryColor = context.getResources().getColor(R.color.color_f3007a);
        }
        if (accentColor == -1) {
            accentColor = context.getResources().getColor(R.color.color_7d7d7d);
        }
        if (highlightColor == -1) {
            highlightColor = context.getResources().getColor(R.color.color_f3007a);
        }
    }

    private void applyDefaultEllipsis() {
        if (StringUtils.isEmpty(ellipsisText)) {
            ellipsisText = "...";
        }
    }
    private void applyMainPaint() {
        configurePaint(mainColor, mainTextSize);
    }

    /**
     * paint is shared by every piece of text, so each measure or draw sets color and size right
     * before it.
     */
    private void configurePaint(int color, int textSize) {
        paint.setColor(color);
        paint.setTextSize(textSize);
    }

    /**
     * fontMetrics is taken once here at the main size; all baselines, including those of the
     * smaller price texts, use these metrics.
     */
    private void initView() {
        applyDefaultSizes();
        applyDefaultColors();
        applyDefaultEllipsis();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        applyMainPaint();
        fontMetrics = paint.getFontMetrics();

    }

    /**
     * Width is the spec size whatever its mode; height is always two main-text lines, even when
     * the text fits on one.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measureHeight();
        LogUtil.debug("MyTextView onMeasure viewHeight:" + viewHeight);
        setMeasuredDimension(desiredWidth, (int) viewHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        viewWidth = getWidth();
        measureLines();
        LogUtil.debug("MyTextView onLayout viewHeight:" + viewHeight);
        super.onLayout(changed, l, t, r, (int) (t + viewHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtil.debug("MyTextView onDraw");
        // Nothing is drawn before the first layout, since the arrays are filled only by
        // measureLines.
        if (lineCenters != null && lineCenters.length > 0) {
            applyMainPaint();
            if (lineCenters.length == 1) {
                // The paint is center-aligned, so drawing at half the text's width puts its left
                // edge at x 0.
                canvas.drawText(text, lineCenters[0], lineBaselines[0], paint);
            } else if (lineCenters.length == 2) {
                canvas.drawText(text.substring(0, lineLengths[0]), lineCenters[0], lineBaselines[0], paint);
                canvas.drawText(text.substring(lineLengths[0], lineLengths[0] + lineLengths[1]), lineCenters[1], lineBaselines[1], paint);
                if (text.length() > lineLengths[0] + lineLengths[1]) {
                    // lineCenters[1] * 2 is the right end of the second line; adding half the
                    // ellipsis width starts the ellipsis right there.
                    canvas.drawText(ellipsisText, lineCenters[1] * 2 + ellipsisHalfWidth, lineBaselines[1], paint);
                }
            }
            configurePaint(accentColor, accentTextSize);
            // The three price pieces are packed against the right edge. With viewWidth 300 and
            // widths of 20 for startText, 40 for numberText and 10 for yenText, their centers are
            // 290, 260 and 235, all on the second line's baseline.
            canvas.drawText(startText, viewWidth - startHalfWidth, fontMetrics.bottom - fontMetrics.top - fontMetrics.ascent, paint);

            configurePaint(secondaryColor, secondaryTextSize);
            canvas.drawText(numberText, viewWidth - startHalfWidth * 2 - numberHalfWidth, fontMetrics.bottom - fontMetrics.top - fontMetrics.ascent, paint);

            configurePaint(highlightColor, highlightTextSize);
            canvas.drawText(yenText, viewWidth - startHalfWidth * 2 - numberHalfWidth * 2 - yenHalfWidth, fontMetrics.bottom - fontMetrics.top - fontMetrics.ascent, paint);

            super.onDraw(canvas);
        }
    }

    // splits the text into at most two lines, leaving room for the price on the second one
    private void measureLines() {
        configurePaint(highlightColor, highlightTextSize);
        yenHalfWidth = paint.measureText(yenText) / 2;

        configurePaint(accentColor, accentTextSize);
        startHalfWidth = paint.measureText(startText) / 2;

        configurePaint(secondaryColor, secondaryTextSize);
        numberHalfWidth = paint.measureText(numberText) / 2;

        int textSize = text.length();
        applyMainPaint();
        float textWidth = paint.measureText(text);
        ellipsisHalfWidth = paint.measureText(ellipsisText) / 2;
        
        // Full width of the price group, which the second line must leave free.
        float restWidth = (yenHalfWidth + startHalfWidth + numberHalfWidth) * 2;

        if (viewWidth >= textWidth) {
            lineCenters = new float[1];
            lineBaselines = new float[1];
            lineLengths = new int[1];
            lineCenters[0] = textWidth / 2;
            lineBaselines[0] = -fontMetrics.ascent;
            lineLengths[0] = textSize;
        } else {
            lineCenters = new float[2];
            lineBaselines = new float[2];
            lineLengths = new int[2];

            // The first guess scales the character count by width: viewWidth 300, textWidth 600
            // and 40 characters give 20. adjustFitLength then refines it, and findFitLength drops
            // one more character if it still overflows.
            int firstLineLengthTemp = (int) (viewWidth / textWidth * textSize);
            int firstLineLength = findFitLength(0, adjustFitLength(0, firstLineLengthTemp, viewWidth, 0), viewWidth);
            lineCenters[0] = paint.measureText(text.substring(0, firstLineLength)) / 2;
            lineBaselines[0] = -fontMetrics.ascent;
            lineLengths[0] = firstLineLength;

            int secondLineLengthTemp;
            // The second line starts from the first line's length, or from the remaining
            // characters if fewer are left. It must fit the width minus the price group and the
            // ellipsis.
            if (textSize >= lineLengths[0] * 2) {
                secondLineLengthTemp = adjustFitLength(lineLengths[0], lineLengths[0], viewWidth - restWidth - ellipsisHalfWidth * 2, 0);
            } else {
                secondLineLengthTemp = adjustFitLength(lineLengths[0], textSize - lineLengths[0], viewWidth - restWidth - ellipsisHalfWidth * 2, 0);
            }
            int secondLineLength = findFitLength(lineLengths[0], secondLineLengthTemp, viewWidth - restWidth - ellipsisHalfWidth * 2);
            lineCenters[1] = paint.measureText(text.substring(lineLengths[0], lineLengths[0] + secondLineLength)) / 2;
            // The second baseline sits one line height (bottom minus top) below the first.
            lineBaselines[1] = fontMetrics.bottom - fontMetrics.top - fontMetrics.ascent;
            lineLengths[1] = secondLineLength;
        }
        viewHeight = (fontMetrics.bottom - fontMetrics.ascent) * 2;
    }

    /**
     * Gives the same two-line height as measureLines without splitting; the measureText result is
     * not used.
     */
    private void measureHeight() {
        applyMainPaint();
        paint.measureText(text);
        viewHeight = (fontMetrics.bottom - fontMetrics.ascent) * 2;
    }
    /**
     * Removes at most one character, covering the one-character overshoot adjustFitLength can
     * leave when it grows a line.
     */
    private int findFitLength(int start, int length, float viewWidth) {
        applyMainPaint();
        float lineWidth = paint.measureText(text.substring(start, start + length));
        if (lineWidth > viewWidth) {
            length--;
        }
        return length;
    }

    // grows or shrinks the length one character at a time until the substring fits the width
    private int adjustFitLength(int start, int length, float viewWidth, int dir) {
        applyMainPaint();
        float lineWidth = paint.measureText(text.substring(start, start + length));

        // dir is 0 on the first call, -1 while shrinking and 1 while growing, so once a direction
        // is chosen it never reverses. Shrinking stops at the first width not above viewWidth, or
        // at 0. Growing stops at the first width not below it, which may be one character too
        // wide, or at the end of the text.
        if (lineWidth > viewWidth && dir != 1) {
            if (length <= 0) {
                length = 0;
            } else {
                length = adjustFitLength(start, length - 1, viewWidth, -1);
            }
        } else if (lineWidth < viewWidth && dir != -1) {
            if (text.length() <= start + length) {
                length = text.length() - start;
            } else {
                length = adjustFitLength(start, length + 1, viewWidth, 1);
            }
        }
        return length;
    }

    private int secondaryTextSize;
    private int accentTextSize;
    private int highlightTextSize;
    private int mainTextSize;

    /**
     * Defaults for the texts; the attribute constructors overwrite text and numberText from
     * indices 8 and 9.
     */
    private String text, numberText = "1234", yenText = "\uffe5", startText = "起", ellipsisText = "...";
    private int mainColor;
    private int secondaryColor;
    private int accentColor;
    private int highlightColor;

    private Paint paint;
    private Paint.FontMetrics fontMetrics;
    private Context context;

    /**
     * Parallel arrays of one or two entries, one per drawn line, refilled by each measureLines
     * call.
     */
    private float[] lineCenters;
    private float[] lineBaselines;
    private int[] lineLengths;
    private int viewWidth;
    private float viewHeight;

    /**
     * Halves, because the paint is center-aligned and draw positions are centers.
     */
    private float yenHalfWidth;
    private float startHalfWidth;
    private float numberHalfWidth;
    private float ellipsisHalfWidth;
}
