/*
 * Numeric code input of at most six digits that hides EditText's own text and cursor and paints
 * each typed digit centred above its own underline slot. onTextChanged caches the text, forces a
 * redraw and reports the new length to an optional TextChangeListener. setShowError switches the
 * underlines of still-empty slots to an error colour and redraws.
 */
package com.alsaria.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.alsaria.account.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class PasswordUnderLineEditText extends AppCompatEditText {

    /**
     * 线的颜色
     */
    private int lineColor;

    private int textColor;
    /**
     * 绘制线的画笔
     */
    private Paint linePaint;

    private TextPaint textPaint;

    /**
     * 最大长度
     */
    private int maxLength;

    /**
     * 两侧留白
     */
    private int sidePadding;

    /**
     * 下线的bottom位置
     */
    private int bottomPadding;

    private int textSize;

    private CharSequence text = "";

    private TextChangeListener listener;

    private boolean showError = false;

    public PasswordUnderLineEditText(Context context) {
        this(context, null);
    }

    public PasswordUnderLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        lineColor = getResources().getColor(R.color.color_d8d8d8);
        textColor = getResources().getColor(android.R.color.black);
        maxLength = 6;
        textSize = DisplayUtils.dpToPx(context,16);
        sidePadding = DisplayUtils.dpToPx(context, 12);
        bottomPadding = DisplayUtils.dpToPx(context, 10);
        int lineWidth = DisplayUtils.dpToPx(context, 1);

        setGravity(Gravity.CENTER_VERTICAL);//设置垂直居中
        // The real text is drawn transparent so only the digits painted in onDraw show; input and
        // the length filter still act on it.
        setTextColor(getResources().getColor(android.R.color.transparent)); //隐藏原生的EditText的文字
        setBackgroundColor(Color.WHITE); //设置背景颜色为白色
        setCursorVisible(false);//设置常用光标不显示
        setInputType(InputType.TYPE_CLASS_NUMBER);//设输入的为纯数字
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)}); //设置最大输入长度

        //初始化线的画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineWidth);

        //初始化文字的画笔
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
    }

    public void setShowError(boolean show){
        showError = show;
        invalidate();
    }

    public void setListener(TextChangeListener listener){
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int h = getHeight();
        int w = getWidth();

        canvas.save();
        // Each of the maxLength slots gets an equal share of the width, with sidePadding trimmed
        // from both ends of its underline. Example: width 600 px and sidePadding 36 px give gap
        // 100, so slot 0 runs from 36 to 64 and slot 1 from 136 to 164, bottomPadding above the
        // bottom edge.
        int gap = w/maxLength; //每一格的宽度
        //画下线
        for(int i=0; i < maxLength; i++){
            int startX = 0 + i*gap + sidePadding;
            int stopX = gap*(i+1) - sidePadding;
            int start = !TextUtils.isEmpty(text)?text.length():0;
            // In error mode, slots already filled (index below the text length) stay grey and only
            // the empty ones take the error hint colour; otherwise every line is grey.
            if(showError) {
                if (i < start) {
                    linePaint.setColor(getResources().getColor(R.color.color_d8d8d8));
                } else {
                    linePaint.setColor(getResources().getColor(R.color.msgCodeErrorHintColor));
                }
            }else{
                linePaint.setColor(getResources().getColor(R.color.color_d8d8d8));
            }
            canvas.drawLine(startX, h - bottomPadding, stopX, h - bottomPadding, linePaint);
        }

        //画字
        for (int i = 0; i < text.length(); i++) {
            String strTemp = String.valueOf(text.charAt(i));
            // x is the midpoint of the slot's underline moved left by a quarter of textSize, and y
            // puts the baseline halfway between textSize and the height, both in int arithmetic.
            // Example: gap 100, sidePadding 36, textSize 48 give x = 50 - 12 = 38 for slot 0;
            // height 150 gives y = 99.
            float x = ((i * gap + sidePadding) + ((i + 1) * gap - sidePadding)) / 2 - textSize / 4;//中心的位置
            float y = (textSize + h) / 2;
            canvas.drawText(strTemp, x, y, textPaint);
        }

        canvas.restore();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The cached text feeds both drawing loops; the listener is told the new length after the
        // redraw is requested.
        this.text = text;
        int nowLength = text.length();
        invalidate();
        if(listener != null){
            listener.onTextChanged2(text, nowLength);
        }
    }

    public interface TextChangeListener{
        void onTextChanged2(CharSequence key, int length);
    }

}
