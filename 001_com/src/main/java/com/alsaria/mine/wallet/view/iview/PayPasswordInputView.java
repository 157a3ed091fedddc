/*
 * Draws an edit text as one row of passwordLength equal square cells: a rounded outer border, a
 * white inner fill, divider lines, and one filled dot per typed character. The constructor sets
 * defaults, then initAttributes scales the sizes and applies XML attributes. onMeasure makes the
 * height one cell wide, and onSizeChanged builds the rectangles onDraw needs. onTextChanged stores
 * the character count and redraws. onDraw never calls the superclass, so the typed characters
 * themselves are never painted, only dots.
 */
package com.alsaria.mine.wallet.view.iview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.alsaria.mine.R;

public class PayPasswordInputView extends AppCompatEditText {
    private int borderColor;
    private float borderWidth;
    private float borderRadius;
    private int passwordLength;
    private int passwordColor;
    /**
     * Read from the passwordWidth attribute, and used as both the circle radius and the dot
     * paint's stroke width.
     */
    private float dotRadius;
    private Paint dotPaint;
    private Paint borderPaint;
    private RectF outerRect;
    private RectF innerRect;
    private int viewWidth;
    /**
     * Always viewWidth / passwordLength, which makes each cell square.
     */
    private int cellHeight;
    /**
     * Count of typed characters, set in onTextChanged; onDraw draws this many dots.
     */
    private int passwordCount;

    /**
     * 构造方法，获取属性值
     *
     * @param context 上下文
     * @param attrs   属性值
     */
    public PayPasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderColor = 0xffcccccc;
        borderWidth = 0;
        borderRadius = 0;
        passwordLength = 6;
        passwordColor = 0xffcccccc;
        dotRadius = 8;
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        // Must run after both paints are created, because initAttributes configures dotPaint.
        initAttributes(context, attrs);
    }

    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // The size defaults are scaled from sp to pixels and truncated to whole numbers first, so any
        // attributes set in XML then replace them.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderWidth, displayMetrics);
        borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderRadius, displayMetrics);
        // For example, with a scaled density of 2.0, the default dot radius of 8 sp becomes 16 px,
        // while the zero border defaults stay 0.
        dotRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dotRadius, displayMetrics);

        // Any attribute missing from the XML keeps the scaled value it was given above.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NewPasswordInputView, 0, 0);

        borderColor = typedArray.getColor(R.styleable.NewPasswordInputView_borderColor, borderColor);
        borderWidth = typedArray.getDimension(R.styleable.NewPasswordInputView_borderWidth, borderWidth);
        borderRadius = typedArray.getDimension(R.styleable.NewPasswordInputView_borderRadius, borderRadius);
        passwordLength = typedArray.getInt(R.styleable.NewPasswordInputView_passwordLength, passwordLength);
        passwordColor = typedArray.getColor(R.styleable.NewPasswordInputView_passwordColor, passwordColor);
        dotRadius = typedArray.getDimension(R.styleable.NewPasswordInputView_passwordWidth, dotRadius);

        // The TypedArray is recycled only after all values have been read.
        typedArray.recycle();

        dotPaint.setColor(passwordColor);
        dotPaint.setStrokeWidth(dotRadius);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineLength;
        float borderX;

        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // Draws the outer rounded border with the full border width, then the inner rectangle
        // filled white with square corners.
        canvas.drawRoundRect(outerRect, borderRadius, borderRadius, borderPaint);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(innerRect, 0, 0, borderPaint);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Dividers use half the border width. There are passwordLength - 1 of them at width * n /
        // passwordLength, with integer division, so width 600 and length 6 give x = 100, 200, 300,
        // 400, 500.
        borderPaint.setStrokeWidth(borderWidth / 2);
        for (lineLength = 1; lineLength < passwordLength; lineLength++) {
            borderX = (float) ((viewWidth * lineLength) / passwordLength);
            canvas.drawLine(borderX, 0, borderX, cellHeight, borderPaint);
        }
        float cy = (float) (cellHeight / 2);
        // cx is half a cell width. Dot i sits at the left edge of cell i plus cx, so width 600 and
        // length 6 place dots at 50, 150, 250 and so on, all on the cell's vertical middle.
        float cx = (float) (viewWidth / passwordLength / 2);
        for (int i = 0; i < passwordCount; i++) {
            canvas.drawCircle(viewWidth * i / passwordLength + cx, cy, dotRadius, dotPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width from the spec is kept. The height mode is kept, but its size is replaced with
        // one cell width, width / passwordLength.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);

        int height = width / passwordLength;
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, mode)
        );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        // Uses the same formula as onMeasure, so the rectangles match the measured height. The
        // inner rectangle is inset 5 px on each side.
        cellHeight = viewWidth / passwordLength;
        outerRect = new RectF(0, 0, viewWidth, cellHeight);
        innerRect = new RectF(
                 outerRect.left + 5
                , outerRect.top + 5
                , outerRect.right - 5
                , outerRect.bottom - 5
        );

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Each text change updates the dot count and invalidates the view so onDraw repaints the
        // dots.
        passwordCount = text.toString().length();
        invalidate();
    }
}
