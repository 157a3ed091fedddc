/*
 * Draws a selectable date tile in place of the standard radio button look. The tile has a rounded
 * rectangle coloured by checked state, the button's text centred above the fixed word "DAY", and,
 * when checked, a dot inside a ring in a narrow right-hand column. initPaints sets up the paints
 * and dp-based sizes during construction. onMeasure sizes the tile from the measured text unless
 * the parent gives an exact size, and onSizeChanged stores the final size in the rectangles that
 * onDraw reads. setChecked triggers a redraw so the colour follows the state.
 */
package com.alsaria.android.main.message.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.alsaria.android.main.R;
import com.alsaria.android.ui.textview.TextViewUtils;

public class DateRadioButton extends AppCompatRadioButton {


    private String tag = "TAG";
    private int width;
    private int height;

    /**
     * Shared by the background and the checked dot. onDraw recolours it before the background, so
     * the dot, drawn only when checked, is always in checkedColor.
     */
    private Paint fillPaint;
    private int checkedColor;
    private int normalColor;

    /**
     * All constructors reach initPaints, which replaces these three defaults with dp values before
     * any measuring or drawing.
     */
    private int spacing = 16;
    private int cornerRadius = 6;
    private int dayColumnWidth = 40;
    private Paint labelPaint;
    private Paint dayPaint;
    private Paint ringPaint;

    private Context context;

    private RectF bounds;
    private RectF backgroundRect;
    private Rect labelBounds;
    private Rect dayBounds;

    public DateRadioButton(Context context) {
        this(context, null);
    }

    public DateRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Builds the button from code. Padding widens the natural size worked out in onMeasure, and
     * setChecked here also invalidates.
     */
    public DateRadioButton(Context context, String title, int size, int padding, boolean checked) {
        this(context);

        setText(title);
        setPadding(padding, padding, padding, padding);
        setChecked(checked);
        TextViewUtils.setTextSize(this, size);
        labelPaint.setTextSize(getTextSize());
        dayPaint.setTextSize(getTextSize());

    }


    /**
     * Text size for both label paints is read here, from the size the button has at
     * construction, and again after the text-size constructor applies its size.
     */
    private void initPaints() {

        // 按钮可点击
        setClickable(true);

        checkedColor = ContextCompat.getColor(context, R.color.color_check);
        normalColor = ContextCompat.getColor(context, R.color.color_normal);

        fillPaint = new Paint();
        fillPaint.setDither(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(checkedColor);
        fillPaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        labelPaint.setTextSize(getTextSize());
        labelPaint.setColor(Color.WHITE);

        dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setDither(true);
        dayPaint.setStyle(Paint.Style.FILL);
        dayPaint.setTypeface(Typeface.DEFAULT_BOLD);
        dayPaint.setTextSize(getTextSize());
        dayPaint.setColor(Color.WHITE);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dp2px(context, 1.5f));
        ringPaint.setColor(checkedColor);

        backgroundRect = new RectF();
        bounds = new RectF();

        labelBounds = new Rect();
        dayBounds = new Rect();
        bounds = new RectF();

        // The right column reserved for the check mark is 20dp wide. The background rectangle
        // stops short of it.
        dayColumnWidth = dp2px(context, 20);
        spacing = dp2px(context, 8);
        cornerRadius = dp2px(context, 3);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);

        invalidate();
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);

        // The rectangles are filled here, so they follow every size change. backgroundRect keeps
        // left and top at 0 and ends dayColumnWidth before the right edge.
        height = getMeasuredHeight();
        width = getMeasuredWidth();

        bounds.left = 0;
        bounds.top = 0;
        bounds.right = width;
        bounds.bottom = height;

        backgroundRect.right = width - dayColumnWidth;
        backgroundRect.bottom = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        measureText(labelPaint, getText().toString().trim(), labelBounds);
        measureText(dayPaint, "DAY", dayBounds);

        // The natural height stacks the label and "DAY" with spacing between them plus vertical
        // padding. The natural width is the wider of the two texts plus horizontal padding. For
        // example, a label 30x20 px, DAY 40x20, spacing 24 and no padding give height 64 and width
        // 40, so labelSize is 64.
        int labelH = (labelBounds.bottom - labelBounds.top) + (dayBounds.bottom - dayBounds.top) + spacing + getPaddingTop() + getPaddingBottom();
        int labelW = Math.max((labelBounds.right - labelBounds.left), (dayBounds.right - dayBounds.left)) + getPaddingLeft() + getPaddingRight();

        // the label area is kept square, sized by its larger side
        int labelSize = Math.max(labelH, labelW);

        int W;
        int H;

        // AT_MOST and UNSPECIFIED both take the natural size, even when it exceeds widthSize. With
        // the numbers above and a 60 px column, W is 124.
        if (widthMode != MeasureSpec.EXACTLY) {
            W = labelSize + dayColumnWidth;
        } else {
            W = widthSize;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            H = labelSize;
        } else {
            H = heightSize;
        }

        setMeasuredDimension(W, H);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fillPaint.setColor(isChecked() ? checkedColor : normalColor);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, fillPaint);

        measureText(labelPaint, getText().toString().trim(), labelBounds);
        measureText(dayPaint, "DAY", dayBounds);

        // This is the label's baseline: half of the height minus spacing. At height 64 and spacing
        // 24 it is 20.
        float labelY = (bounds.bottom - spacing) * 0.5f;


        int labelW = labelBounds.right;
        // offsetY adds the ascents of both texts (their negative tops) and the spacing, which
        // pushes the DAY baseline below the centre. With tops of -15 each, offsetY is 54 and the
        // DAY baseline is (64+54)/2 = 59.
        int offsetY = -labelBounds.top - dayBounds.top + spacing;
        int offsetX = dayBounds.right;

        // Each text is centred horizontally in the area left of the check column, with
        // bounds.right used as the full width.
        canvas.drawText(getText().toString().trim(), (bounds.right - dayColumnWidth - labelW) * 0.5f, labelY, labelPaint);
        canvas.drawText("DAY", (bounds.right - dayColumnWidth - offsetX) * 0.5f, (bounds.bottom + offsetY) * 0.5f, dayPaint);

        if (isChecked()) {
            // The filled dot (radius 2.5dp) and the stroked ring (radius 5dp) share a centre 7dp
            // from the right edge at half the height.
            canvas.drawCircle(bounds.right - dp2px(context, 7), bounds.bottom * 0.5f, dp2px(context, 2.5f), fillPaint);
            canvas.drawCircle(bounds.right - dp2px(context, 7), bounds.bottom * 0.5f, dp2px(context, 5), ringPaint);
        }
    }

    //测量文字的宽高
    public void measureText(Paint paint, String text, Rect rect) {
        paint.getTextBounds(text, 0, text.length(), rect);
    }

    //dp转换为px
    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 1.5dp at density
        // 2.75 is 4.125, which gives 4.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
