/*
 * Extends a text view so each compound drawable can take a width and height from XML attributes,
 * and the drawables can be placed next to the text instead of at the view's edges. Sizes and
 * positions are worked out in onSizeChanged, because the placement needs the view width and the
 * text layout. A single listener can be attached to one side's drawable. onTouchEvent hit-tests
 * that side with the ClickWhich strategy and fires the listener on finger-up.
 */
package com.alsaria.share.sdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.alsaria.share.R;

public class DrawableTextView extends AppCompatTextView {

    /**
     * 设置四周的drawable的宽度和高度
     */
    private int leftWidth;
    /**
     * A zero width or height means the drawable's intrinsic size is used instead.
     */
    private int topWidth;
    private int rightWidth;
    private int bottomWidth;

    private int leftHeight;
    private int topHeight;
    private int rightHeight;
    private int bottomHeight;

    /**
     * 是否居中(from上往下)
     */
    private boolean alignCenter = true;

    /**
     * view的宽度
     */
    private int viewWidth;

    /**
     * 点击对象
     */
    private View.OnClickListener clickListener;
    /**
     * 监听哪个位置的drawable的点击
     */
    private ClickWhich clickWhich = ClickWhich.RIGHT;

    public DrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs);
    }

    /**
     * The shorter constructors chain to the three-argument one, so attributes are read once on
     * every path.
     */
    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 读取xml文件中设置的属性
     *
     * @param context 上下文
     * @param attrs   属性值的
     */
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        // Attributes missing from XML default to 0 for sizes and true for alignCenter.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);

        /*读取设置的宽度，默认是0 则不设置宽度*/
        leftWidth = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableLeftWidth, 0);
        topWidth = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableTopWidth, 0);
        rightWidth = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableRightWidth, 0);
        bottomWidth = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableBottomWidth, 0);

        /*读取设置的高度，默认是0 则不设置高度*/
        leftHeight = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableLeftHeight, 0);
        topHeight = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableTopHeight, 0);
        rightHeight = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableRightHeight, 0);
        bottomHeight = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableBottomHeight, 0);

        alignCenter = array.getBoolean(R.styleable.DrawableTextView_alignCenter, true);

        // The TypedArray is recycled after the last read and must not be used afterwards.
        array.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // viewWidth is stored before setDrawableBounds runs, because that method reads it.
        viewWidth = w;

        /*分别得到四周的drawable*/
        Drawable[] drawables = getCompoundDrawables();
        Drawable leftDrawable = drawables[0];
        Drawable topDrawable = drawables[1];
        Drawable rightDrawable = drawables[2];
        Drawable bottomDrawable = drawables[3];

        if (leftDrawable != null) {
            setDrawableBounds(leftDrawable, 0, leftWidth, leftHeight);
        }
        if (topDrawable != null) {
            setDrawableBounds(topDrawable, 1, topWidth, topHeight);
        }
        if (rightDrawable != null) {
            setDrawableBounds(rightDrawable, 2, rightWidth, rightHeight);
        }
        if (bottomDrawable != null) {
            setDrawableBounds(bottomDrawable, 3, bottomWidth, bottomHeight);
        }

        // Setting the drawables again with their new bounds makes the text view re-measure its
        // compound padding.
        setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    /**
     * 为四个位置的drawable设置他们的区域(left，top，right，bottom)主要是right和bottom属性
     *
     * @param drawable         要设置的drawable对象
     * @param position         drawable所处的位置(left 0,top 1,right 2,bottom 3)
     * @param intrinsicWidth   指定的drawable的宽度(有时没有指定该宽度时，
     *                         我们会通过drawable.getIntrinsicWidth()获得他的固有宽度)
     * @param intrinsicHeight  指定的drawable的高度
     */
    private void setDrawableBounds(Drawable drawable, int position, int intrinsicWidth, int intrinsicHeight) {
        // 没有指定宽度，就取drawable的固有宽度
        if (intrinsicWidth == 0) {
            // Falls back to the intrinsic size, so a sized attribute of 0 behaves as "unset".
            intrinsicWidth = drawable.getIntrinsicWidth();
        }
        // 没有指定高度，就取drawable的固有高度
        if (intrinsicHeight == 0) {
            intrinsicHeight = drawable.getIntrinsicHeight();
        }

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        switch (position) {
            case 0: {/*左*/

                /*如果需要居中显示，top=0，否则top=总行数的一半*/
                top = alignCenter ? 0 : (getLineCount() - 1) * getLineHeight() / 2;
                right = left + intrinsicWidth;
                bottom = top + intrinsicHeight;
            }
            break;

            case 1: {/*上*/

                /*如果需要居中显示，left=0，否则left=-（控件宽度的一半）+drawable宽度的一半*/
                left = alignCenter ? 0 : -viewWidth / 2 + intrinsicWidth / 2;
                right = left + intrinsicWidth;
                bottom = top + intrinsicHeight;
            }
            break;

            case 2: {/*右*/

                /*将右侧drawable移到最后一行文字的末尾*/
                left = (getLayout() != null) ? ((int) getLayout().getLineWidth(getLineCount() - 1) + getTotalPaddingLeft() + getTotalPaddingRight() - viewWidth) : 0;
                /*如果需要居中显示，top=0，否则top=总行数的一半*/
                top = alignCenter ? 0 : (getLineCount() - 1) * getLineHeight() / 2;
                right = left + intrinsicWidth;
                bottom = top + intrinsicHeight;
            }
            break;

            case 3: {/*下*/

                /*如果需要居中显示，left=0，否则left=-（控件宽度的一半）+drawable宽度的一半*/
                left = alignCenter ? 0 : -viewWidth / 2 + intrinsicWidth / 2;
                right = left + intrinsicWidth;
                bottom = top + intrinsicHeight;
            }
            break;
        }
        drawable.setBounds(left, top, right, bottom);
    }

    /**
     * 位置(左上右下)
     */
    public enum ClickWhich {

        LEFT {
            @Override
            public boolean handleClick(MotionEvent event, TextView textView) {
                // A hit is an x inside the band between the plain left padding and the total left
                // padding, which is where the left drawable sits.
                return event.getX() < textView.getTotalPaddingLeft() && event.getX() > textView.getPaddingLeft();
            }
        }, /*左边*/

        TOP {
            @Override
            public boolean handleClick(MotionEvent event, TextView textView) {
                return event.getY() < textView.getTotalPaddingTop() && event.getY() > textView.getPaddingTop();
            }
        }, /*上边*/

        RIGHT {
            @Override
            public boolean handleClick(MotionEvent event, TextView textView) {
                // Tests a box just after the end of the last text line, matching the right
                // placement in setDrawableBounds. In x it runs from the line end up to the right
                // compound padding plus 28px. In y it runs from the bottom of the text lines, less
                // the bottom padding, to the drawable area's bottom plus 14px. With no layout or
                // no right drawable it never hits.
                Layout layout = textView.getLayout();
                if (layout == null) {
                    return false;
                }
                int lineCount = layout.getLineCount();
                if (textView.getCompoundDrawables()[2] == null) {
                    return false;
                }
                return (event.getX() < (layout.getLineWidth(lineCount - 1) + textView.getTotalPaddingLeft() + textView.getTotalPaddingRight()) + 28
                        & event.getX() > layout.getLineWidth(lineCount - 1) + textView.getTotalPaddingLeft())
                        & (event.getY() < textView.getHeight() - textView.getTotalPaddingBottom() + 14
                        & event.getY() > textView.getLineHeight() * lineCount - textView.getPaddingBottom());
            }
        }, /*右边*/

        BOTTOM {
            @Override
            public boolean handleClick(MotionEvent event, TextView textView) {
                // A hit is a y inside the band between the total bottom padding and the plain
                // bottom padding.
                return (event.getY() > textView.getHeight() - textView.getTotalPaddingBottom()
                        & event.getY() < textView.getHeight() - textView.getPaddingBottom());
            }
        }; /*下边*/

        /**
         * 处理点击，因为点击只有四种情况，所以这里采用了枚举
         */
        public abstract boolean handleClick(MotionEvent event, TextView textView);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Without a listener, or for a touch outside the chosen drawable, normal text view
        // handling applies.
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }

        if (!clickWhich.handleClick(event, this)) {
            return super.onTouchEvent(event);
        }

        // Down and move events inside the drawable are consumed, so the gesture keeps arriving
        // here until the finger lifts.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }

        // The listener fires only on ACTION_UP inside the drawable; the event is then still passed
        // to the default handling.
        clickListener.onClick(this);

        return super.onTouchEvent(event);
    }

    /**
     * 设置监听事件
     *
     * @param clickWhich      哪个位置
     * @param clickListener   回调
     */
    public void setOnDrawableClickListener(ClickWhich clickWhich, View.OnClickListener clickListener) {
        // Replaces any earlier side and listener; a null listener turns drawable hit-testing off.
        this.clickWhich = clickWhich;
        this.clickListener = clickListener;
    }
}
