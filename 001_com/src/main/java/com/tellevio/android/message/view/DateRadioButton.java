/*
 * Draws a radio button as a rounded pill holding its text above a fixed "DAY" label, both white
 * and bold, with a strip dayAreaWidth wide on the right where a dot inside a ring appears only
 * while checked. The constructor chain ends in initPaints, which builds every Paint and rect and
 * converts spacing to pixels before any measure or draw. onMeasure sizes the view from measured
 * text bounds, onSizeChanged copies the final size into bounds and pillRect, and onDraw centers
 * both strings from those rects and picks the fill from the checked state.
 */
package com.tellevio.android.message.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.tellevio.android.R;

public class DateRadioButton extends RadioButton{
    private String tag = "TAG";
    private Context context;
    private Paint textPaint,backgroundPaint;//圆角矩形
    private Paint dayPaint,ringPaint;

    private RectF pillRect;
    private Rect titleBounds,dayBounds;
    /**
     * checkedColor fills the pill, dot and ring when checked; normalColor fills the pill
     * otherwise.
     */
    private int checkedColor,normalColor;
    private int measuredHeight,measuredWidth;
    private RectF bounds;
    /**
     * These starting values are replaced in initPaints by 8, 3 and 20 dp converted to pixels, so
     * the real sizes follow screen density.
     */
    private int gap=16;
    private int cornerRadius=6;
    private int dayAreaWidth=40;//day 文本的地方的宽度


    public DateRadioButton(Context context) {
        this(context,null);
    }
    public DateRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    /**
     * initPaints already copied the default size into textPaint and dayPaint, so both are updated
     * again here; setTextSize reads the number as sp while getTextSize returns pixels.
     */
    public DateRadioButton(Context context, String text, int textSize,int padding, boolean checked) {
        this(context);
        setText(text);
        setPadding(padding,padding,padding,padding);
        setChecked(checked);
        setTextSize(textSize);
        textPaint.setTextSize(getTextSize());
        dayPaint.setTextSize(getTextSize());
    }
    public DateRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        setClickable(true);
        // 初始化背景画笔
        checkedColor= ContextCompat.getColor(context,R.color.color_check);
        normalColor=ContextCompat.getColor(context,R.color.color_normal);

        backgroundPaint = new Paint();
        backgroundPaint.setDither(true);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(checkedColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // 初始化文本画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // textPaint and dayPaint read the text size here, and again in the text-size constructor;
        // they are separate Paint objects from the one TextView draws with.
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(Color.WHITE);

        // day 字体画笔
        dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setDither(true);
        dayPaint.setStyle(Paint.Style.FILL);
        dayPaint.setTypeface(Typeface.DEFAULT_BOLD);
        dayPaint.setTextSize(getTextSize());
        dayPaint.setColor(Color.WHITE);

        // 初始化外环画笔
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dpToPx(context,1.5f));
        ringPaint.setColor(checkedColor);

        pillRect = new RectF();
        bounds = new RectF();
        titleBounds=new Rect();
        dayBounds=new Rect();
        bounds=new RectF();

        dayAreaWidth=dpToPx(context,20);
        gap=dpToPx(context,8);
        cornerRadius=dpToPx(context,3);
    }
    /**
     * Invalidating reruns onDraw so the pill color, dot and ring follow the new state.
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();

        bounds.left = 0;
        bounds.top = 0;
        bounds.right = measuredWidth;
        bounds.bottom = measuredHeight;

        // pillRect keeps left and top at 0 from its constructor and stops dayAreaWidth short of
        // the right edge, leaving that strip for the dot and ring.
        pillRect.right=measuredWidth-dayAreaWidth;
        pillRect.bottom = measuredHeight;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode=MeasureSpec.getMode(widthMeasureSpec);
        int widthSize=MeasureSpec.getSize(widthMeasureSpec);
        int heightMode=MeasureSpec.getMode(heightMeasureSpec);
        int heightSize=MeasureSpec.getSize(heightMeasureSpec);
        measureText(textPaint, getText().toString().trim(), titleBounds);//计算文字的宽高
        measureText(dayPaint, "DAY", dayBounds);

        // With padding 4 on each side, title bounds 60x20, DAY bounds 30x15 and gap 16, width is
        // 8+60=68 and height is 8+20+15+16=59.
        int with=getPaddingLeft()+getPaddingRight()+Math.max(titleBounds.right-titleBounds.left,dayBounds.right-dayBounds.left);
        int  height=getPaddingTop()+getPaddingBottom()+(titleBounds.bottom-titleBounds.top+
                dayBounds.bottom-dayBounds.top+gap);
        // The larger value makes the text area square unless a dimension is exact; here max is 68,
        // an unconstrained width becomes 68+dayAreaWidth (68+40=108 at density 2) and height
        // becomes 68.
        int max=Math.max(with,height);
        int w;

        //实际上控件的宽度还需要加上右侧的day提示
        if (widthMode==MeasureSpec.EXACTLY){
            w=widthSize;
        }else {
            w=max+dayAreaWidth;
        }
        if (heightMode==MeasureSpec.EXACTLY){
            height=heightSize;
        }else {
            height=max;
        }

        setMeasuredDimension(w, height);
    }
    @Override
    protected void onDraw(Canvas canvas) {

        // Recolored every frame because the same paint fills the dot below, which then gets
        // checkedColor.
        backgroundPaint.setColor(isChecked()?checkedColor:normalColor);
        canvas.drawRoundRect(pillRect,cornerRadius,cornerRadius,backgroundPaint);

        measureText(textPaint, getText().toString().trim(), titleBounds);//计算文字的宽高
        measureText(dayPaint, "DAY", dayBounds);

        int t1_top= -titleBounds.top;
        int t2_top= -dayBounds.top+gap;

        int right1=titleBounds.right;
        int right2=dayBounds.right;
        //计算如何居中
        float startX1=(bounds.right-dayAreaWidth-right1)*0.5f;
        float  starty=(bounds.bottom-gap)*0.5f;
        //计算如何居中
        float startX2=(bounds.right-dayAreaWidth-right2)*0.5f;
        // Text tops are negative offsets from the baseline, so t1_top and t2_top are heights above
        // it; with height 68, gap 16, title top -15 and DAY top -11, the title baseline is
        // (68-16)/2=26 and the DAY baseline is (15+27+68)/2=55.
        float  startY2=(t1_top+t2_top+bounds.bottom)*0.5f;
        canvas.drawText(getText().toString().trim(), startX1,starty, textPaint);
        canvas.drawText("DAY", startX2,startY2, dayPaint);

        if (isChecked()){
            //画小圆点及外环
            canvas.drawCircle(bounds.right-dpToPx(context,7),bounds.bottom*0.5f,dpToPx(context,2.5f),backgroundPaint);
            canvas.drawCircle(bounds.right-dpToPx(context,7),bounds.bottom*0.5f,dpToPx(context,5),ringPaint);
        }
    }

    /**
     * 计算文本的宽高
     * @param paint 画笔
     * @param txt 文本
     * @param bounds rect目标
     */
    public void measureText(Paint paint, String txt, Rect bounds) {
        paint.getTextBounds(txt, 0, txt.length(), bounds);
    }

    /**
     * 转换像素
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; 20 dp at
        // density 1.5 gives 30.5 and returns 30.
        float scale=context.getResources().getDisplayMetrics().density;
        return (int) (dp*scale+0.5f);
    }
}
