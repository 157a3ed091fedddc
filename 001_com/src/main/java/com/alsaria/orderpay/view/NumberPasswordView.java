/*
 * Edit text that draws its input as a row of filled rounded boxes, with one bold character
 * centered in each. onDraw does not call super, so the normal text and cursor are not drawn. Box
 * size, count, spacing and colors come from the MsgCodeEditText styleable attributes. A length
 * filter caps input at the box count. onSizeChanged centers the row by computing startX, which
 * both drawing passes use. Each text change redraws the view and calls the listener once the text
 * reaches full length.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.alsaria.orderpay.R;

public class NumberPasswordView extends AppCompatEditText {

    /**
     * Side length of each square box in pixels. It also sets the vertical extent used for drawing
     * boxes and text.
     */
    private int itemHeight = 42;
    private Paint fillPaint,textPaint;
    private int passwordLength = 6;
    private int cornerRadius = 0;
    private int strokeWidth = 1;
    /**
     * -1 is opaque white (0xFFFFFFFF), which applies when no attribute is set. The same holds for
     * textColor.
     */
    private int strokeColor = -1;
    private int textColor =-1;
    /**
     * Default text size in raw pixels, used when the attribute is absent.
     */
    private int textSize = 32;
    private int itemSpacing = 0;
    /**
     * Left edge of the first box. It is 0 until the first size change.
     */
    private int startX;
    private OnPasswordCompleteListener  completeListener;

    public interface OnPasswordCompleteListener{
        void onComplete(String code);
    }
    public NumberPasswordView(Context context) {
        this(context,null);
    }

    public NumberPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read first, because setupView sizes the length filter and initPaints
        // uses the colors and text size read here.
        readAttributes(context,attrs);
        setupView();
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Each attribute missing from XML keeps the field's default value.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MsgCodeEditText,0,0);
        if (typedArray !=null) {
            itemHeight = typedArray.getDimensionPixelSize(R.styleable.MsgCodeEditText_height, itemHeight);
            passwordLength = typedArray.getInt(R.styleable.MsgCodeEditText_count, passwordLength);
            cornerRadius = typedArray.getDimensionPixelSize(R.styleable.MsgCodeEditText_radius, cornerRadius);
            itemSpacing = typedArray.getDimensionPixelSize(R.styleable.MsgCodeEditText_spaceWidth, itemSpacing);
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.MsgCodeEditText_lineWidth, strokeWidth);
            strokeColor = typedArray.getColor(R.styleable.MsgCodeEditText_stokesColor, strokeColor);
            textColor = typedArray.getColor(R.styleable.MsgCodeEditText_textColor, textColor);
            textSize = typedArray.getDimensionPixelSize(R.styleable.MsgCodeEditText_textSize, textSize);
            typedArray.recycle();
        }
    }

    private void setupView() {
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        // Caps input at passwordLength characters, so drawText never places a character past the
        // last box.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // Boxes are filled with the stroke color. strokeWidth only insets each rectangle and is
        // not drawn as an outline.
        fillPaint.setColor(strokeColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fails during layout when the boxes alone cannot fit the width. Spacing is not counted in
        // this check.
        if (itemHeight* passwordLength > w) {
            throw new IllegalArgumentException("View must be less than the width of the screen!");
        }
        // Centers the row. For example, w 300, box 42, 6 boxes and spacing 0 give (300 - 252 - 0)
        // / 2 = 24.
        startX = (w - itemHeight * passwordLength - (passwordLength - 1) * itemSpacing) / 2;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Boxes are drawn first so the characters land on top of them.
        drawBoxes(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        char[] text_c = this.getText().toString().toCharArray();
        for (int j = 0; j < text_c.length; j++) {
                  Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // 文字在框内垂直居中的基线
            int baseline = (int) (itemHeight /2 - fontMetrics.top/2 - fontMetrics.bottom/2);

            // x is the center of box j, that is, startX + j × (itemHeight + itemSpacing) +
            // itemHeight / 2.
            canvas.drawText( String.valueOf(text_c[j]),startX + itemHeight * j + itemSpacing * j +itemHeight/2,
                    baseline, textPaint);

        }
    }

    private void drawBoxes(Canvas canvas) {
        for (int j = 0; j < passwordLength; j++) {

            // Inset by strokeWidth on every side, with one extra pixel at the top.
            RectF rect = new RectF(startX + itemHeight * j + itemSpacing  * j+strokeWidth,

                         strokeWidth+1,

                    startX + itemHeight * j + itemSpacing * j + itemHeight - strokeWidth
                   , itemHeight - strokeWidth);

            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        }

    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires on every change that leaves exactly passwordLength characters, so deleting and
        // retyping the last digit fires it again.
        if (!TextUtils.isEmpty(text) && text.toString().length() == passwordLength) {
            if (completeListener != null) {
                completeListener.onComplete(text.toString());
            }
        }
        // Redraws on every change, including deletions, so the boxes always match the current
        // text.
        invalidate();
    }

    public void setCompleteListener(OnPasswordCompleteListener completeListener) {
        this.completeListener = completeListener;
    }
}
