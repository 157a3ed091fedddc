/*
 * Edit text for code entry that draws a rounded outer frame, a white inner area, vertical dividers
 * and one filled dot per typed character, in place of the usual text. onMeasure forces the height
 * to one cell width. onSizeChanged caches the size and the two rectangles that onDraw reuses.
 * onTextChanged records only how many characters are present and then redraws. As a result, onDraw
 * shows a dot count and never the characters themselves.
 */
package com.alsaria.orderpay.view;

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

import com.alsaria.orderpay.R;

/**
 * 验证码密码输入框
 */
public class PasswordMsgInputView extends AppCompatEditText {

    private int borderColor = 0xFFCCCCCC;//边框颜色
    private float borderWidth = 0;//边框宽度
    private float borderRadius = 0;//边角弧度
    private int passwordLength = 6;//密码长度
    private int passwordColor = 0xFFCCCCCC;//密码颜色
    /**
     * Used as the dot radius in drawCircle and set from the passwordWidth attribute.
     */
    private float passwordRadius =8;//密码宽度
    private Paint fillPaint,borderPaint,dividerPaint;
    private int viewWidth , viewHeight;
    // 已输入的字符数
    private int textLength ;
    /**
     * Created in onSizeChanged. onDraw relies on both being set.
     */
    private RectF outerRect,innerRect;


    /**
     * This is the only constructor, so any code creating the view must supply an AttributeSet.
     */
    public PasswordMsgInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Defaults are converted from sp to pixels before the attributes are read, so a missing
        // attribute falls back to the scaled value. For example, passwordRadius 8 becomes 16 px at
        // a text scale of 2.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderWidth, dm);
        borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, borderRadius, dm);
        passwordRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, passwordRadius, dm);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.PasswordMsgInputView, 0, 0);
        borderColor = typedArray.getColor(R.styleable.PasswordMsgInputView_borderColor, borderColor);
        borderWidth = typedArray.getDimension(R.styleable.PasswordMsgInputView_borderWidth, borderWidth);
        borderRadius = typedArray.getDimension(R.styleable.PasswordMsgInputView_borderRadius, borderRadius);
        passwordLength = typedArray.getInt(R.styleable.PasswordMsgInputView_passwordLength, passwordLength);
        passwordColor = typedArray.getColor(R.styleable.PasswordMsgInputView_passwordColor, passwordColor);
        passwordRadius = typedArray.getDimension(R.styleable.PasswordMsgInputView_passwordWidth, passwordRadius);
        typedArray.recycle();
        fillPaint.setColor(passwordColor);
        fillPaint.setStrokeWidth(passwordRadius);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paint settings are reapplied on every draw because borderPaint switches between stroke
        // and fill within the same pass.
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);

        borderPaint.setStrokeWidth(borderWidth);
        canvas.drawRoundRect(outerRect,borderRadius,borderRadius,borderPaint);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.FILL);
        // The white fill is inset 5 px on each side inside the stroked frame.
        canvas.drawRoundRect(innerRect,0,0,borderPaint);
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(borderColor);
        dividerPaint.setStyle(Paint.Style.STROKE);
        // Dividers are drawn at half the frame's width.
        dividerPaint.setStrokeWidth(borderWidth /2f);
        for (int i=1;i<passwordLength;i++) {
            // Lines are drawn at each inner cell boundary. Width 300 with 6 cells gives x = 50,
            // 100, 150, 200 and 250.
            canvas.drawLine(viewWidth*i/passwordLength, 0, viewWidth*i/passwordLength, viewHeight, dividerPaint);
        }
        // Integer division runs before the values become floats. For example, height 51 gives cy
        // 25, and width 300 with 6 cells gives cx 25.
        float  cy = viewHeight/2, cx = viewWidth/passwordLength/2;
        for (int i = 0; i < textLength; i++) {
            // Center of cell i. With width 300 and 6 cells, the dots sit at x = 25, 75, 125 and so
            // on.
            canvas.drawCircle(viewWidth*i/passwordLength + cx, cy,
                    passwordRadius, fillPaint);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        // 高度为单个格子的宽度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(specSize/passwordLength, specMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // Height is recomputed from the width instead of taken from h, matching onMeasure.
        viewHeight = viewWidth/passwordLength;
        // 外框区域
        outerRect = new RectF(0,0,viewWidth,viewHeight);
        // 内区域
        innerRect = new RectF(outerRect.left + 5, outerRect.top + 5,
                outerRect.right - 5, outerRect.bottom - 5);
    }
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only the character count is kept, and it sets how many dots onDraw paints.
        textLength = text.toString().length();
        invalidate();

    }

}
