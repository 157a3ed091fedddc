package com.alsaria.travelnote.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.TextUtilsCompat;

import com.alsaria.travelnote.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Children flow left to right and wrap when the next child plus its margins would pass the width
 * inside the padding. The generateLayoutParams overrides give every child MarginLayoutParams,
 * which the casts in onMeasure and onLayout rely on.
 */
public class FlowLayout extends ViewGroup {

    //	模式 -1 左对齐， 0 居中， 1 右对齐
    protected List<List<View>> lines = new ArrayList<>();
    protected List<Integer> lineHeights = new ArrayList<>();
    protected List<Integer> lineWidths = new ArrayList<>();
    private List<View> currentLine = new ArrayList<>();
    private int gravity;

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FlowLayout);
        gravity = typedArray.getInt(R.styleable.FlowLayout_tag_gravity, -1);
        // Under an RTL locale -1 becomes 1, 1 becomes -1, and 0 stays centred.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL) {
            // RTL 横向从右到左
            if (gravity == -1) { // 左对齐 (模式 -1) 变为 右对齐 (模式 1)
                gravity = 1;
            } else if (gravity == 1) {
                gravity = -1;
            }
        }
        // The TypedArray is recycled only after gravity has been read from it.
        typedArray.recycle();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FlowLayout(Context context) {
        this(context, null);
    }


    /**
     * @param widthMeasureSpec:  parent传来的 width
     * @param heightMeasureSpec: parent传来的 height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);


        int maxLineWidth = 0; //存储遍历历史中的最大行宽
        int lineHeight = 0; //一行的高度 -  -- 等于当前子项的高度，比较当前子View高度和历史最大高度
        int lineWidth = 0; //记录一行的总宽度 ：子项
        // 合计容器自身的宽高  宽： 是历史行宽的最大值  高：是合计（历史 + 当前行高度）
        int measureWidth = 0;
        int measureHeight = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            // 当View 为 GONE 时需要过滤掉
            View childView = getChildAt(i);
            // A GONE child takes no space. If it is the last child, the open line must be closed
            // here, because the close-out at the end of the loop is skipped by continue.
            if (childView.getVisibility() == View.GONE) {
                if (i == childCount - 1) {
                    maxLineWidth = Math.max(lineWidth, maxLineWidth);
                    measureHeight += lineHeight;
                }
                continue;
            }
            //为子View 测量 只考虑自身
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            //子项需要加 间距
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childView
                    .getLayoutParams();
            int childWidth = childView.getMeasuredWidth() + marginLayoutParams
                    .leftMargin
                    + marginLayoutParams.rightMargin;
            int childHeight = childView.getMeasuredHeight() + marginLayoutParams
                    .topMargin
                    + marginLayoutParams.bottomMargin;

            // Wrap test: with an inner width of 300, a line at 250 and a child of 60, the child
            // starts a new line. In UNSPECIFIED mode widthSize may be 0, so every child wraps.
            if ((lineWidth + childWidth) > widthSize - getPaddingLeft() -
                    getPaddingRight()) {// 大于控件总宽  需要换行
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                measureHeight += lineHeight;
                //重新设置 lineWidth，lineHeight，重新设置为当前子项的 width或者 height
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {//累加同行
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // The last child closes the final line. With no children measureHeight stays 0 and
            // only padding is added below.
            if (i == childCount - 1) {
                maxLineWidth = Math.max(lineWidth, maxLineWidth);
                measureHeight += lineHeight;
            }
        }
        // Only EXACTLY uses the parent's width. AT_MOST and UNSPECIFIED both take the widest line
        // plus padding.
        if (widthMode == MeasureSpec.EXACTLY) {//  FlowLayout 本身宽度的模式为 精确模式
            measureWidth = widthSize;//父容器设定的宽
        } else {//FlowLayout 本身宽度的模式为 自适应模式
            // 最大行宽加上左右 padding
            measureWidth = maxLineWidth + getPaddingLeft() + getPaddingRight();
        }

        if (heightMode == MeasureSpec.EXACTLY) {// FlowLayout 本身高度的模式为 精确模式
            measureHeight = heightSize;
        } else {// FlowLayout 本身高度的模式为 自适应模式
            // 总行高加上上下 padding
            measureHeight += getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }


    /**
     * 按行摆放子View，每行按 gravity 对齐
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // All line lists are rebuilt on every layout pass, so the reversal done for right
        // alignment never carries over.
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();
        // Wrapping here uses the laid-out width, while onMeasure used the spec width. Lines match
        // only when the two agree.
        int parentWidth = getWidth();
        //一行的高度 -  -- 等于当前子View的高度，比较当前子View高度和历史最大高度
        int lineHeight = 0;
        //记录一行的总宽度 ：子View宽度
        int lineWidth = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // 当View 为 GONE 时需要过滤掉
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) childView
                    .getLayoutParams();
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            // This is the same wrap rule as in onMeasure, with the margins added inside the test.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin
                    > parentWidth - getPaddingLeft() - getPaddingRight()) {
                //换行 :新的行高 从当前子View的高度下手 ，记录换行前行的一个宽度
                //将该行的高度保存到集合中
                lineHeights.add(lineHeight);
                // 将一行的子View保存到集合中
                lines.add(currentLine);
                //将上一行的宽度保存到集合中 , 为了对当前行的孩子进行摆放
                lineWidths.add(lineWidth);
                // 行宽归0 ，用来本行继续记录
                lineWidth = 0;
                //该行的高度 = 换行时当前子View的高度
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                //直接new 新的ArrayList ，前面的 lines 保存老的数据，不会影响。
                currentLine = new ArrayList();
            }
            //保存当前行的宽度
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            //保存当前行的高度
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin +
                    lp.bottomMargin);

            currentLine.add(childView);
        }
        //将最后一行的高度保存到集合中
        lineHeights.add(lineHeight);
        //将最后一行的宽度保存到集合中
        lineWidths.add(lineWidth);
        //将一行的子View保存到集合中
        lines.add(currentLine);
        // 起点从 padding 开始
        int left = getPaddingLeft();
        int top = getPaddingTop();

        // The last line is always added, so lines is never empty. With no visible children it
        // holds one empty line of width and height 0.
        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {

            //获取当前行的子View、高度和宽度
            currentLine = lines.get(i);
            lineHeight = lineHeights.get(i);
            int currentLineWidth = lineWidths.get(i);

            switch (gravity) {
                case -1:{
                    left = getPaddingLeft();
                }
                break;
                // Centre: with parentWidth 400, a line of 200 and 10 padding on each side, the line
                // starts at 100.
                case 0:{
                    // 居中：水平剩余空间一分为二，再加上左边 padding
                    left = (parentWidth - getPaddingLeft() - getPaddingRight()
                            - currentLineWidth) / 2 + getPaddingLeft();
                }
                break;
                // Right: with parentWidth 400, a line of 200 and 10 padding on each side, left is
                // 190 and the line ends at 390. The reversal places the first child at the right
                // end.
                case 1:{
                    //水平起点 居右 = 控件总宽 - 当前行的宽 - 控件右Padding
                    left = parentWidth - currentLineWidth
                            - getPaddingRight();
                    // 右对齐时倒序摆放
                    Collections.reverse(currentLine);
                }
                break;
            }
            for (int j = 0; j < currentLine.size(); j++) {
                //获取当前行每个子View
                View view = currentLine.get(j);
                if (view.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) view
                        .getLayoutParams();
                //当前子View 左边的距离
                int cl = left + lp.leftMargin;
                //当前子View 上边的距离
                int ct = top + lp.topMargin;
                //当前子View 右边的距离
                int cr = cl + view.getMeasuredWidth();
                //当前子View 下边的距离
                int cb = ct + view.getMeasuredHeight();
                // Each child sits inside its margins. left then advances by the full margin box.
                view.layout(cl, ct, cr, cb);
                // left 在每一个条目后面 加上 view 的宽度和左右margin
                left += view.getMeasuredWidth() + lp.leftMargin +
                        lp.rightMargin;
            }

            // top 在 每一行最后 加 当前行高度
            top += lineHeight;
        }
    }


    /**
     * XML children get MarginLayoutParams so margins from attributes are read.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params default to wrap_content with zero margins.
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT,
                MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

}
