/*
 * Draws a PIN-style input box: one rounded frame split into passwordLength equal square cells,
 * with a filled dot in each cell for each typed character. The constructor loads sizes and colours
 * into the two paints. onMeasure makes the height one cell wide, and onSizeChanged derives the
 * cell size and the frame rectangles that onDraw reads. onTextChanged stores the text length and
 * requests a redraw.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.alsaria.base.R;

public class PasswordInputView extends AppCompatEditText {

    private int borderColor = Color.LTGRAY;

    private float borderWidth = 5;

    private float borderRadius = 0;

    private int passwordLength = 6;

    private int passwordColor = Color.LTGRAY;

    private float passwordWidth = 8;

    private float passwordRadius = 3;

    private int viewWidth,cellHeight;

    private int textLength;

    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);

    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);

    private RectF borderRect,innerRect;

    public PasswordInputView(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        initAttributes(cxt, attrs);
    }

    /**
     * Defaults are first converted from sp to pixels and truncated to int. For example,
     * borderWidth 5 with a scaled density of 2 gives 10 px. XML attributes then override them;
     * those values are already in pixels.
     */
    private void initAttributes(Context cxt, AttributeSet attrs) {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderWidth, dm);
        borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderRadius, dm);

        passwordWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, passwordWidth, dm);
        passwordRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, passwordRadius, dm);

        TypedArray a = cxt.getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordInputView, 0, 0 );

        borderColor = a.getColor(R.styleable.PasswordInputView_borderColor, borderColor);
        borderWidth = a.getDimension(R.styleable.PasswordInputView_borderWidth, borderWidth);
        borderRadius = a.getDimension(R.styleable.PasswordInputView_borderRadius, borderRadius);

        passwordLength = a.getInt(R.styleable.PasswordInputView_passwordLength, passwordLength);
        passwordColor = a.getColor(R.styleable.PasswordInputView_passwordColor, passwordColor);
        passwordWidth =  a.getDimension(R.styleable.PasswordInputView_passwordWidth, passwordWidth);
        passwordRadius =  a.getDimension(R.styleable.PasswordInputView_passwordRadius, passwordRadius);

        a.recycle();

        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);

        dotPaint.setStrokeWidth(passwordWidth);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(passwordColor);
    }



    @Override
    protected void onDraw(Canvas canvas) {

        borderPaint.setColor(borderColor);
        // Border paint fills by default, so the outer rectangle is painted solid and the white
        // inner one drawn over it leaves a borderWidth frame. Drawing them in the other order would hide
        // the frame.
        canvas.drawRoundRect(borderRect, borderRadius, borderRadius, borderPaint);

        borderPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(innerRect, borderRadius, borderRadius, borderPaint);

        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(3);
        // Dividers sit at integer-divided multiples of the cell width. With viewWidth 600 and
        // passwordLength 6 they fall at x = 100, 200, 300, 400, 500, so 5 lines for 6 cells.
        for (int i = 1; i < passwordLength; i++) {
            float l = viewWidth*i/passwordLength;
            canvas.drawLine(l, 0, l, cellHeight, borderPaint);
        }

        // Dot centres sit half a cell in, each one cell further along. With viewWidth 600 and
        // length 6 that gives x = 50, 150, 250 and y = cellHeight/2. passwordWidth is used as the
        // circle radius.
        float y = cellHeight/2;
        float x = viewWidth/passwordLength/2;
        for (int i = 0; i < textLength; i++) {
            float left = viewWidth*i/passwordLength + x;
            canvas.drawCircle(left, y, passwordWidth, dotPaint);

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to width / passwordLength while keeping the caller's height mode,
        // so a 600 px width with 6 cells asks for a 100 px height and square cells.
        int wsm = MeasureSpec.getSize(widthMeasureSpec);
        int hsm = MeasureSpec.getMode(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(wsm/passwordLength, hsm));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // The cell height comes from the width, not from h, so drawing stays square even if the
        // parent grants a different height. The inner rectangle is inset by borderWidth on every
        // side, which leaves the visible frame.
        cellHeight = viewWidth/passwordLength;

        borderRect = new RectF(0,0,viewWidth, cellHeight);
        innerRect = new RectF(borderRect.left + borderWidth,borderRect.top + borderWidth, borderRect.right - borderWidth, borderRect.bottom - borderWidth);

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // One dot is drawn per character. invalidate() schedules onDraw with the new count.
        String str = text.toString();
        textLength = str.length();

        invalidate();
    }
}
