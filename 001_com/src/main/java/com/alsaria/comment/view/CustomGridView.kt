/*
 * Arranges adapter-supplied item views in equal cells of a fixed-column grid, with no dividers. A
 * registered DataSetObserver rebuilds all children whenever the adapter's data changes. Each
 * enabled item gets a white background and a click handler that looks up the current listener at
 * click time. onMeasure derives a cell size from the available width, columns, spacing and aspect
 * ratio and sets an exact total height; onLayout then places the children in row-major order.
 * Placeholder images fill the grid in the layout editor.
 */
package com.alsaria.comment.view

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.comment.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Settings come from the CustomGridView styleable attributes during construction. Afterwards, only
 * the aspect ratio, listener and adapter can be changed.
 */
open class CustomGridView(
    context: Context,
    private val attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    
    private var adapter: BaseAdapter? = null
    private var itemClickListener: ItemClickListener? = null
    
    /**
     * Must be above zero, because measurement and layout divide by it.
     */
    private var columns: Int = 2               // 列数（默认2）
    private var spacing: Int = DisplayUtils.dpToPx(10)               // item间距
    private var normalWidth: Int = 1             //item显示宽比
    private var normalHeight: Int = 1            //item显示高比
    private var aspectRatio: Float = 1f  //宽高比
    /**
     * Only read for the edit-mode placeholder count and returned by getMaxCount.
     */
    private var maxCount = Int.MAX_VALUE          //最大显示item个数

    /**
     * Rebuilds every child when the data changes or is invalidated.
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

    fun setAspectRatio(v: Float) {
        aspectRatio = v
    }

    init {
        initAttributes()
    }

    fun getMaxCount(): Int = maxCount
    fun getItemClickListener(): ItemClickListener? = itemClickListener

    /**
     * getView always gets a null convertView, and disabled positions produce no child. So the
     * position i captured by each click handler is the adapter index, not the child index.
     */
    private fun populateViews() {
        removeAllViews()
        adapter?.let { adapter ->
            val itemCount = adapter.count
            for(i in 0 until itemCount){
                val child = adapter.getView(i,null,this@CustomGridView)
                if(adapter.isEnabled(i)){
                    child.setBackgroundColor(Color.WHITE)

                    // The listener is read when the click happens, so setItemClickListener takes
                    // effect without a rebuild. With no listener set, only the tracking call runs.
                    child.setOnClickListener(object :View.OnClickListener{
                        @SensorsDataInstrumented
                        override fun onClick(v: View) {
                            itemClickListener?.let{ clickListener ->
                                clickListener.onItemClick(this@CustomGridView,v,i)
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    })

                    addView(child)
                }
            }
        }
    }

    private fun initAttributes() {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomGridView)
        try {
            columns = typedArray.getInt(R.styleable.CustomGridView_columns, 2)
            spacing = typedArray.getDimensionPixelSize(R.styleable.CustomGridView_spacing, spacing)
            normalWidth = typedArray.getInt(R.styleable.CustomGridView_normalWidth, 1)
            normalHeight = typedArray.getInt(R.styleable.CustomGridView_normalHeight, 1)
            // For attributes 4 and 3 the ratio is about 1.33.
            aspectRatio = normalWidth*1f/normalHeight
            maxCount = typedArray.getInt(R.styleable.CustomGridView_maxCount, Int.MAX_VALUE)
        } finally {
            typedArray.recycle()
        }

        if (isInEditMode) {
            addPlaceholders()
        }
    }

    /**
     * Shows maxCount placeholders when that attribute was set, otherwise two rows' worth, e.g. 6
     * for three columns.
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
        // Integer division: width 720, no padding, spacing 20 and 3 columns give (720 - 40) / 3 =
        // 226, with the remainder dropped.
        val cellWidth = (totalWidth - spacing * (columns - 1) - paddingLeft - paddingRight) / columns
        // An Int divided by a Float gives a Float, rounded to the nearest pixel below; with an
        // aspect ratio of 2 this is 226 / 2 = 113.
        val itemHeight = (cellWidth / aspectRatio).toDouble()
        val cellHeight = (itemHeight + 0.5).toInt()

        // Rounds up, so 7 children in 3 columns give 3 rows.
        var rows = getChildCount() / columns
        if (getChildCount() % columns != 0) {
            rows += 1  // 向上取整
        }

        (0 until childCount).map { getChildAt(it) }.forEach{ view ->
            view.measure(
            MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
            )
        }

        // With the example figures this is 113 * 3 + 20 * 2 = 379 plus vertical padding.
        // coerceAtLeast binds to rows - 1, so an empty grid adds no spacing.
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

            // Position comes from the measured cell size, which is the same for every child;
            // column 2 starts at 2 * 226 + 2 * 20 = 492 past the left padding.
            val cellLeft = paddingLeft + col * childView.getMeasuredWidth() + col * spacing
            val cellTop = paddingTop + row * childView.getMeasuredHeight() + row * spacing
            val cellRight = cellLeft + childView.getMeasuredWidth()
            val cellBottom = cellTop + childView.getMeasuredHeight()

            childView.layout(cellLeft, cellTop, cellRight, cellBottom)
        }
    }

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Unregisters from the previous adapter before replacing it, then builds the children
     * immediately.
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

    interface ItemClickListener {
        fun onItemClick(gridView: CustomGridView, view: View, position: Int)
    }
}
