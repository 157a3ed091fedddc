/*
 * Lays out an adapter's views in equal-width columns, with a cell height set by a width-to-height
 * ratio and the same spacing between rows and columns. setAdapter registers an observer, so every
 * data change rebuilds all children from the adapter. onMeasure sizes each cell and the grid's
 * total height from the child count, and onLayout places the children row by row. dispatchDraw can
 * add divider lines between cells. Item clicks reach an OnItemClickListener through
 * GridItemClickHandler, and the listener must be set before the children are built.
 */
package com.alsaria.android.foundation.uikit.view

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.alsaria.android.foundation.R
import com.alsaria.android.foundation.utils.DisplayUtils

/**
 * 自定义可以等宽高显示的 GridView, 不支持过量滚动
 *
 * 属性 - columns: 列数
 *
 * 属性 - spacing: 水平、垂直间距
 */
open class CustomGridView : ViewGroup {
    private var adapter: BaseAdapter? = null
    private var showDividerLine = false

    private var itemClickListener: OnItemClickListener? = null

    /**
     * Kept for loadAttributes, which reads the styled attributes from it.
     */
    private val attrs: AttributeSet?
    private var columns = 2
    private var spacing = DisplayUtils.dp2px(10f)
    private var dividerColor = Color.parseColor("#d4d4d4")
    private var dividerPaint = Paint()
    private var normalWidth: Int
    private var normalHeight: Int
    private val strokeWidth: Float
    /**
     * Cell width divided by cell height; a value of 2 makes cells half as tall as they are wide.
     */
    private var ratio = 1f
    /**
     * Read only when placeholders are built in the layout editor; the adapter path adds every
     * enabled item whatever this holds.
     */
    private var maxCount  = Int.MAX_VALUE //一共显示多少个

    /**
     * Both callbacks drop all children and rebuild them from the adapter, since the grid keeps no
     * per-position views to update in place.
     */
    private val dataSetObserver: DataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            addItemViews()
            super.onChanged()
        }

        override fun onInvalidated() {
            addItemViews()
            super.onInvalidated()
        }
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        this.attrs = attrs
        normalWidth = 1
        normalHeight = 1
        strokeWidth = 1f
        // strokeWidth must be assigned before loadAttributes, which hands it to the divider paint.
        loadAttributes()
    }

    /**
     * These setters don't request a layout, so new columns, spacing or ratio take effect at the
     * next measure pass.
     */
    fun setColumns(columns: Int) {
        this.columns = columns
    }

    fun setSpacing(spacing: Int) {
        this.spacing = spacing
    }

    fun setRatio(ratio: Float) {
        this.ratio = ratio
    }

    fun getMaxCount(): Int {
        return maxCount
    }

    fun getItemClickListener(): OnItemClickListener? {
        return itemClickListener
    }

    /**
     * The listener is read only while children are built, so one set after setAdapter reaches
     * existing items only after the next data change.
     */
    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    fun setAdapter(adapter: BaseAdapter) {
        // Removes the previous adapter's observer first, so that adapter's changes no longer
        // rebuild this grid.
        unregisterAdapterObserver()
        this.adapter = adapter
        adapter.registerDataSetObserver(dataSetObserver)
        addItemViews()
    }

    fun getAdapter(): BaseAdapter? {
        return adapter
    }

    private fun addItemViews() {
        removeAllViews()
        adapter?.let { adapter ->
            val count = adapter.count
            for (i in 0 until count) {
                // getView is called with a null convertView, so nothing is recycled between
                // rebuilds.
                val view = adapter.getView(i, null, this)
                // Disabled positions are skipped entirely, so a child's index can differ from its
                // adapter position; the click handler is given the adapter position i.
                if (adapter.isEnabled(i)) {
                    itemClickListener?.run {
                        view.setOnClickListener( GridItemClickHandler(
                            this,
                            this@CustomGridView,
                            view,
                            i
                        ))
                    }
                    addView(view)
                }
            }
        }
    }

    private fun loadAttributes() {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CustomGridView)
        try {
            // read attributes
            columns = ta.getInt(R.styleable.CustomGridView_columns, 2)
            spacing = ta.getDimensionPixelSize(R.styleable.CustomGridView_spacing, spacing)
            normalWidth = ta.getInt(R.styleable.CustomGridView_normalWidth, 1)
            normalHeight = ta.getInt(R.styleable.CustomGridView_normalHeight, 1)
            // Both integers are converted before dividing so the fraction is kept; a normalWidth
            // of 16 and a normalHeight of 9 give about 1.78.
            ratio = normalWidth.toFloat() / normalHeight
            /**最多显示多少个*/
            maxCount = ta.getInt(R.styleable.CustomGridView_maxCount, Int.MAX_VALUE)

            showDividerLine = ta.getBoolean(R.styleable.CustomGridView_showDividerLine, false)
            dividerColor = ta.getColor(R.styleable.CustomGridView_dividerColor, dividerColor)
        } finally {
            ta.recycle()
        }
        dividerPaint.color = dividerColor
        dividerPaint.strokeWidth = strokeWidth
        if (isInEditMode) {
            addPlaceholderViews()
        }
    }

    private fun addPlaceholderViews() {
        if (maxCount != Int.MAX_VALUE) { // 表示最多添加maxCount个
            for (i in 0 until maxCount) {
                val view = ImageView(context)
                view.setBackgroundResource(R.drawable.comm_coverdefault_170)
                addView(view)
            }
        } else { // 数量不确定，最多添加列数 * 2 个View
            // columns shl 1 gives two rows of placeholders, so 3 columns produce 6 views.
            for (i in 0 until (columns shl 1)) {
                val view = ImageView(context)
                view.setBackgroundResource(R.drawable.comm_coverdefault_170)
                addView(view)
            }
        }
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val pleft = paddingLeft
        val ptop = paddingTop
        val pright = paddingRight
        val pbottom = paddingBottom
        val count = childCount
        val measureWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        // Example: 1080 px wide, 3 columns, 30 px spacing and no padding give (1080 - 60) / 3 =
        // 340 per cell, and ratio 1 makes the cell 340 tall; the integer division truncates.
        val width = ((measureWidth - spacing * (columns - 1) - pleft - pright) / columns).toDouble()
        val childWidth = (width + 0.5).toInt()
        val height = (childWidth / ratio).toDouble()
        val childHeight = (height + 0.5).toInt()
        // Rows round up, so 7 children in 3 columns make 3 rows.
        var rows = childCount / columns
        if (childCount % columns != 0) {
            rows++
        }
        val views = (0 until count).map { getChildAt(it) }
        for (view in views) {
            view.measure(
                MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
            )
        }
        // The height is forced to the padding plus all rows plus the gaps between them: 3 rows of
        // 340 with 30 spacing give 1080 plus padding, and zero children give only the padding.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                ptop + childHeight * rows + maxOf(rows - 1, 0) * spacing + pbottom,
                MeasureSpec.EXACTLY
            )
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        for (i in 0 until count) {
            val row = i / columns
            val column = i % columns
            val child = getChildAt(i)
            // Position follows the child index: child 4 in 3 columns sits in row 1, column 1, one
            // cell plus one spacing in from the padding on each axis.
            val left = paddingLeft + child.measuredWidth * column + column * spacing
            val top = paddingTop + child.measuredHeight * row + row * spacing
            child.layout(
                left,
                top,
                left + child.measuredWidth,
                top + child.measuredHeight
            )
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!showDividerLine) return
        if (childCount == 0) return
        // Index of the last row; a horizontal line goes under every row above it, and none is
        // drawn under the bottom row.
        val maxRows = (childCount - 1) / columns
        for (i in 0 until childCount) {
            val row = i / columns
            val column = i % columns
            val v = getChildAt(i)
            // 横线
            if (row < maxRows) {
                // In the last column the line extends to the inner right padding edge when that
                // lies beyond the cell.
                val lineRight = if (column == columns - 1) {
                    maxOf(width - paddingRight, v.right)
                } else {
                    v.right
                }
                canvas.drawLine(
                    v.left.toFloat(),
                    v.bottom.toFloat(),
                    lineRight.toFloat(),
                    v.bottom.toFloat(),
                    dividerPaint
                )
            }
            // 竖线
            if (column + 1 < columns) {
                // Vertical lines sit on each cell's right edge, except in the last column.
                canvas.drawLine(
                    v.right.toFloat(),
                    v.top.toFloat(),
                    v.right.toFloat(),
                    v.bottom.toFloat(),
                    dividerPaint
                )
            }
        }
    }

    private fun unregisterAdapterObserver() {
        adapter?.unregisterDataSetObserver(dataSetObserver)
    }

    interface OnItemClickListener {
        fun onItemClick(gridView: CustomGridView, child: View, internalIndex: Int)
    }
}
