/*
 * Lays out adapter-supplied item views in a fixed-column grid of equal cells, and can draw divider
 * lines between them. Setting an adapter registers an observer, and every data change rebuilds all
 * children through populateViews, which asks the adapter for a fresh view for each enabled
 * position. onMeasure sizes each cell from the available width, column count, spacing and aspect
 * ratio, then derives the total height from the row count. onLayout places the children row by row
 * using those measured sizes. In the layout editor, placeholder images take the place of items.
 */
package com.alsaria.android.main.widget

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
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.main.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Column count, spacing, aspect ratio, item limit and divider settings are read from the
 * CustomGridView styleable attributes while the view is constructed.
 */
open class CustomGridView(
    context: Context,
    private val attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    
    /**
     * Kept so that its observer can be unregistered when a different adapter replaces it.
     */
    private var adapter: BaseAdapter? = null
    private var itemClickListener: ItemClickListener? = null
    
    /**
     * Must be above zero, because measurement, layout and divider drawing all divide by it.
     */
    private var columns: Int = 2               // 列数（默认2）
    private var spacing: Int = DisplayUtils.dpToPx(10)               // item间距
    private var showDividerLine: Boolean = false        //是否显示分割线（默认不显示）
    private var dividerColor: Int = Color.parseColor("#d4d4d4") //分割线颜色
    private val dividerPaint: Paint = Paint()           //分隔线画笔
    private var normalWidth: Int = 1             //item显示宽比
    private var normalHeight: Int = 1            //item显示高比
    private var strokeWidth: Float = 1f          //分隔线宽
    /**
     * Cell width divided by cell height. It starts from normalWidth/normalHeight, so 3 and 2 give
     * 1.5, and setAspectRatio can replace it.
     */
    private var aspectRatio: Float = 1f  //宽高比
    /**
     * Only read when choosing how many placeholders to show in the layout editor.
     */
    private var maxCount = Int.MAX_VALUE          //最大显示item个数

    /**
     * Any change or invalidation of the adapter's data discards all current children and rebuilds
     * them.
     */
    private val dataSetObserver: DataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            populateViews()
            super.onChanged()
        }
        override fun onInvalidated() {
            populateViews()
            super.onInvalidated()
        }
    }

    /**
     * The new count is used by the next measure, layout and draw passes.
     */
    fun setColumns(v: Int) {
        columns = v
    }

    fun setSpacing(v: Int) {
        spacing = v
    }

    fun setAspectRatio(v: Float) {
        aspectRatio = v
    }

    /**
     * Existing children keep the listener they were built with, so the grid is rebuilt to attach
     * the new one. With a null listener, the rebuilt children get no click handler.
     */
    fun setItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
        if (adapter != null) {
            populateViews()
        }
    }

    init {
        initAttributes()
    }

    fun getAdapter(): BaseAdapter? = adapter

    /**
     * The previous adapter is unregistered before the field is overwritten, so it stops triggering
     * rebuilds of this grid.
     */
    fun setAdapter(adapter: BaseAdapter) {
        detachAdapterObserver()
        this.adapter = adapter
        this.adapter?.registerDataSetObserver(dataSetObserver)
        populateViews()
    }

    private fun detachAdapterObserver() {
        adapter?.unregisterDataSetObserver(dataSetObserver)
    }

    /**
     * No views are recycled, because getView always receives a null convertView. Positions where
     * isEnabled is false produce no child. As a result, the position handed to the click listener
     * is the adapter index, which can differ from the child index: with position 1 disabled,
     * position 2 becomes the second child.
     */
    private fun populateViews() {
        removeAllViews()



        adapter?.let { adapter ->

            val itemCount = adapter.count
            for(i in 0 until itemCount){
                val child = adapter.getView(i,null,this@CustomGridView)
                if(adapter.isEnabled(i)){

                    itemClickListener?.let{ clickListener ->
                        child.setOnClickListener(ItemClickForwarder(clickListener,this,child,i))
                    }

                    addView(child)

                }

            }

        }
    }



    private fun initAttributes() {
        // The finally block recycles the TypedArray even if reading an attribute throws.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomGridView)

        try {
            columns = typedArray.getInt(R.styleable.CustomGridView_columns, 2)
            spacing = typedArray.getDimensionPixelSize(R.styleable.CustomGridView_spacing, spacing)
            normalWidth = typedArray.getInt(R.styleable.CustomGridView_normalWidth, 1)
            normalHeight = typedArray.getInt(R.styleable.CustomGridView_normalHeight, 1)
            // Derived once here; an attribute pair of 16 and 9 gives a ratio of about 1.78.
            aspectRatio = normalWidth*1f/normalHeight
            maxCount = typedArray.getInt(R.styleable.CustomGridView_maxCount, Int.MAX_VALUE)
            showDividerLine = typedArray.getBoolean(R.styleable.CustomGridView_showDividerLine, false)
            dividerColor = typedArray.getColor(R.styleable.CustomGridView_dividerColor, dividerColor)
        } finally {
            typedArray.recycle()
        }

        // The paint gets its colour and its fixed stroke width of 1 only here, after the
        // attributes are read.
        dividerPaint.color = dividerColor
        dividerPaint.strokeWidth = strokeWidth

        if (isInEditMode) {
            addPlaceholders()
        }
    }



    /**
     * Shows maxCount placeholders when that attribute was set, otherwise two full rows, e.g. four
     * images for two columns.
     */
    private fun addPlaceholders() {
        if (maxCount != Integer.MAX_VALUE) {
            for(i in 0 until maxCount){
                val iv = ImageView(context)
                iv.setBackgroundResource(R.drawable.comm_coverdefault_170)
                addView(iv)
            }
        } else {
            for(i in 0 until columns*2){
                val iv = ImageView(context)
                iv.setBackgroundResource(R.drawable.comm_coverdefault_170)
                addView(iv)
            }
        }
        requestLayout()
    }
    

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val paddingLeft = getPaddingLeft()
        val paddingTop = getPaddingTop()
        val paddingRight = getPaddingRight()
        val paddingBottom = getPaddingBottom()
        val childCount = getChildCount()

        // 计算每个item的宽度和高度
        val totalWidth = MeasureSpec.getSize(widthMeasureSpec)
        // With width 1080, no padding, spacing 30 and 2 columns this is (1080 - 30) / 2 = 525. The
        // division is on Ints, so any fraction is dropped before the conversion and rounding
        // below.
        val itemWidth = ((totalWidth - spacing * (columns - 1) - paddingLeft - paddingRight) / columns).toDouble()
        val cellWidth = (itemWidth + 0.5).toInt()
        // Float division by the aspect ratio, then rounded to the nearest pixel: 525 / 1.5 = 350.
        val itemHeight = (cellWidth / aspectRatio).toDouble()
        val cellHeight = (itemHeight + 0.5).toInt()

        // Rounds up, so five children in two columns give 2 full rows plus one partial row, which
        // is 3.
        var rows = getChildCount() / columns
        if (getChildCount() % columns != 0) {
            rows += 1  // 向上取整
        }

        for (view in (0 until childCount).map { getChildAt(it) }){

            // Every child is forced to exactly the cell size, whatever its own layout params say.
            view.measure(
            MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
            )
        }



        // coerceAtLeast applies to rows - 1, so an empty grid adds no spacing. In the example this
        // is 350 * 3 + 30 * 2 = 1110 plus vertical padding. The incoming height spec is ignored
        // and replaced with this exact height.
        val totalHeight = paddingTop + cellHeight * rows + spacing * (rows - 1).coerceAtLeast(0) + paddingBottom
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val paddingLeft = getPaddingLeft()
        val paddingTop = getPaddingTop()
        val childCount = getChildCount()

        for(i in 0 until childCount){
            val row = i / columns
            val col = i % columns
            val childView = getChildAt(i)

            // Offsets use the child's measured size, which onMeasure made the same for every
            // child. So column 1 in the example starts 525 + 30 = 555 past the left padding.
            val cellLeft = paddingLeft + col * childView.getMeasuredWidth() + col * spacing
            val cellTop = paddingTop + row * childView.getMeasuredHeight() + row * spacing
            val cellRight = cellLeft + childView.getMeasuredWidth()
            val cellBottom = cellTop + childView.getMeasuredHeight()

            childView.layout(cellLeft, cellTop, cellRight, cellBottom)
        }
    }

    /**
     * Lines are drawn after the children so they appear on top of them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!showDividerLine) {
            return
        }
        if (getChildCount() == 0) {
            return
        }
        // This is the index of the last row, and children in that row get no bottom line. With 5
        // children in 2 columns it is 2, so children 0 to 3 get bottom lines and child 4 does not.
        val rowCount = (getChildCount() - 1) / columns
        for(i in 0 until getChildCount()){
            val row = i / columns
            var column = i % columns
            val childView = getChildAt(i)
            if (row < rowCount) {
                // A child in the last column extends its bottom line to the content's right edge,
                // or to the child's own right edge if that lies further out.
                if (column==columns-1) {
                    val rightPadding:Int = getWidth() - getPaddingRight()
                    val right:Int = rightPadding.coerceAtLeast(childView.getRight())
                    canvas.drawLine(childView.getLeft().toFloat(), childView.getBottom()
                        .toFloat(),right.toFloat(), childView.getBottom().toFloat(), dividerPaint)
                } else {
                    canvas.drawLine(childView.getLeft().toFloat(), childView.getBottom()
                        .toFloat(), childView.getRight().toFloat(), childView.getBottom().toFloat(), dividerPaint)
                }
            }
            // Draws a vertical line on the right of every child not in the last column; in the
            // example, to the right of children 0, 2 and 4.
            if (++column < columns) {
                canvas.drawLine(childView.getRight().toFloat(), childView.getTop()
                    .toFloat(), childView.getRight().toFloat(), childView.getBottom().toFloat(), dividerPaint)
            }
        }


    }



    interface ItemClickListener {
        public fun onItemClick(gridView: CustomGridView, view: View, position: Int)
    }

    /**
     * Bound to each child in populateViews, carrying the adapter position that child was built
     * for.
     */
    private class ItemClickForwarder(listener: ItemClickListener, container: CustomGridView, view: View, position: Int) :
        View.OnClickListener {
        private val listener: ItemClickListener
        private val container: CustomGridView
        private val view: View
        private val position: Int

        init {
            this.listener = listener
            this.container = container
            this.view = view
            this.position = position
        }

        /**
         * Reports the click to the listener first, then passes the view to the Sensors Data
         * auto-tracking helper.
         */
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            listener.onItemClick(container, v, position)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
