/*
 * Lays out child views in a fixed-column grid of equally sized cells and can draw divider lines
 * between them. Children come from a BaseAdapter, and any data change rebuilds all of them through
 * a DataSetObserver; in the layout editor placeholder images are used instead. onMeasure gives
 * every child one cell whose height follows the width:height attributes, onLayout places children
 * row by row by their child index, and dispatchDraw draws dividers along the child edges.
 */
package com.alsaria.search.view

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
import com.alsaria.search.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.math.max

/**
 * 自定义网格布局,添加视图后, 当适配器更改时会自动更新.
 * 每次都会计算宽高.请尽量少用.
 * */
open class CustomGridView(context: Context, private val attributeSet: AttributeSet? = null) : ViewGroup(context, attributeSet) {




    private var adapter: BaseAdapter? = null
    //是否显示分割线
    private var showDividerLine=false
    //点击事件
    private var itemClickListener: OnItemClickListener? =null
    //列数
    private var columns = 2
    //间距
    private var spacing = DisplayUtils.dpToPx(10)
    //分隔线颜色
    private var dividerColor= Color.parseColor("#d4d4d4")
    //分隔线画笔
    private val dividerPaint = Paint()

    //宽:高
    private var normalWidth =1
    private var normalHeight =1
    /**
     * Set in initAttributes from normalWidth/normalHeight as a float; 16 and 9 give about 1.78, so
     * a 345px-wide cell becomes 194px tall.
     */
    private var aspectRatio=1f //宽高比=宽/高  假如 height =(width-spacing*(columns-1))/columns/aspectRatio
    private var maxCount = Int.MAX_VALUE

    /**
     * 点击事件
     * */
    private class ItemClickHandler(listener: CustomGridView.OnItemClickListener, private val gridView: CustomGridView, private val target: View, private val position: Int) : View.OnClickListener {

        private val listener: CustomGridView.OnItemClickListener

        init {
            this.listener = listener
        }

        @SensorsDataInstrumented
        override fun onClick(v: View) {
            // Reports the adapter position captured when the view was built, which differs from
            // the child index once a disabled position has been skipped.
            listener.onItemClick(gridView, v, position)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 观察适配器的数据变化,有变化就重新添加子视图
     */
    private val adapterObserver:DataSetObserver = object :DataSetObserver(){

        // A content change and an invalidation are handled the same way: every child is recreated
        // from the current adapter.
        override fun onChanged() {
            populateViews()
            super.onChanged()
        }

        override fun onInvalidated() {
            populateViews()
            super.onInvalidated()
        }
    }

    private fun populateViews() {
        removeAllViews()
        adapter?.run {
            for (position in 0 until count){
                // A null convertView is passed, so the adapter creates a fresh view for each
                // position on every rebuild.
                val v: View = getView(position, null, this@CustomGridView)
                // Disabled positions get no child at all and leave no empty cell; the click
                // handler is attached only if a listener is already set, which is why
                // setItemClickListener rebuilds.
                if (isEnabled(position)){
                    itemClickListener?.run {
                        val l = ItemClickHandler(this, this@CustomGridView, v, position)
                        v.setOnClickListener(l)
                    }
                    addView(v)
                }
            }
        }
    }

    interface OnItemClickListener {
        /**
         * 点击事件
         * @param parent 容器本身
         * @param view 被点击的元素(child of container)
         * @param position 对应数据源的下标
         * */
        fun onItemClick(parent: CustomGridView, view: View, position: Int)
    }

    init {
        initAttributes()
    }

    private fun initAttributes() {
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.CustomGridView)
        try {
            columns = a.getInt(R.styleable.CustomGridView_columns, 2)
            spacing = a.getDimensionPixelSize(R.styleable.CustomGridView_spacing, spacing)
            normalWidth = a.getInt(R.styleable.CustomGridView_normalWidth, 1)
            normalHeight = a.getInt(R.styleable.CustomGridView_normalHeight, 1)
            aspectRatio=normalWidth/normalHeight.toFloat()
            maxCount= a.getInt(R.styleable.CustomGridView_maxCount,Int.MAX_VALUE)
            showDividerLine = a.getBoolean(R.styleable.CustomGridView_showDividerLine, false)
            dividerColor=a.getColor(R.styleable.CustomGridView_dividerColor, dividerColor)
        } finally {
            a.recycle()
        }


        dividerPaint.color = dividerColor
        dividerPaint.strokeWidth = 1f

        // The layout editor has no adapter, so placeholder children give the preview a visible
        // grid.
        if (isInEditMode) {
            addPlaceholderViews()
        }
    }

    private fun addPlaceholderViews() {
        // Uses maxCount when it was set, otherwise two rows' worth (columns shl 1), e.g. 3 columns
        // give 6 placeholders.
        val cout = if (maxCount != Int.MAX_VALUE) maxCount else columns shl 1
        repeat(cout){
            addView(ImageView(context).apply { setBackgroundResource(R.drawable.comm_coverdefault_170) })
        }
        requestLayout()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val pl: Int = paddingLeft
        val pt: Int = paddingTop
        val pr: Int = paddingRight
        val pb: Int = paddingBottom
        val count: Int = childCount
        // Space left for cells after padding and column gaps: 720px wide, no padding, 30px spacing
        // and 2 columns leave 690, so each cell is 345.
        val widthSize: Int = MeasureSpec.getSize(widthMeasureSpec) - spacing * (columns - 1) - pl - pr
        val simpleWidth = (widthSize / columns + 0.5).toInt()
        val simpleHeight = (simpleWidth / aspectRatio+ 0.5).toInt()
        // Ceiling of count/columns, e.g. 5 children in 2 columns need 3 rows.
        val rows =  count / columns + if (count % columns == 0) 0 else 1

        mutableListOf<View>().apply {
            repeat(count){
                add(getChildAt(it))
            }
        }.forEach {
            // Every child is forced to exactly one cell, whatever its layout params, so onLayout
            // can rely on measuredWidth and measuredHeight.
            it.measure(MeasureSpec.makeMeasureSpec(
                simpleWidth,
                MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                    simpleHeight,
                    MeasureSpec.EXACTLY
                ))
        }


        // Rows plus the gaps between them, with zero rows giving no negative gap: 3 rows of 345px
        // and 30px spacing give 1095.
        val pHeight: Int =  pt + simpleHeight * rows + (rows - 1).coerceAtLeast(0)*spacing + pb
        // Height is imposed as EXACTLY, so the parent's height spec is ignored while the width
        // spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(pHeight, MeasureSpec.EXACTLY))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val pl: Int = paddingLeft
        val pt: Int = paddingTop
        val count: Int = childCount
        var l: Int
        var r: Int
        var t: Int
        var b: Int
        for (position in 0 until count){
            val row: Int = position / columns
            val column =   position % columns
            val childView: View = getChildAt(position)
            // The cell origin comes from the child index alone, so child 3 in 2 columns sits at
            // row 1, column 1.
            l =  pl + column * childView.measuredWidth + column * spacing
            t =  pt + row * childView.measuredHeight + row * spacing
            r =  l + childView.measuredWidth
            b =  t + childView.measuredHeight
            childView.layout(l, t, r, b)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!showDividerLine) return
        if (childCount == 0) return
        // Index of the last row, which gets no horizontal line below it; with 5 children in 2
        // columns it is 2, so children 0 to 3 are underlined.
        val row = (childCount - 1) / columns
        (0 until childCount).forEach {
            val rowCount = it / columns
            val columnCount =   it % columns
            val child: View = getChildAt(it)
            var left: Int = child.getLeft()
            var right: Int = child.right
            var top: Int = child.top
            var bottom: Int = child.bottom
            if (rowCount < row){

            //水平分割线
            right = if (columnCount == columns - 1){
                // A cell in the last column stretches its line to the inner right edge, covering
                // width left over after integer cell sizes.
                max(width - paddingRight, right)
            }else{ child.right }
            canvas.drawLine(
                left.toFloat(),
                bottom.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
                dividerPaint)

            }
            //垂直分割线
            if (columnCount + 1 < columns){

            // Drawn on the child's right edge except in the last column, so children 0, 2 and 4
            // get one in the 2-column example.
            canvas.drawLine(
                right.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
            dividerPaint)
            }
        }

    }

    fun getAdapter(): BaseAdapter? {
        return adapter
    }

    fun setAdapter(adapter: BaseAdapter){
        // Detaching from the previous adapter first stops its later changes from rebuilding this
        // grid.
        unregisterAdapterObserver()
        this.adapter = adapter
        this.adapter?.registerDataSetObserver(adapterObserver)
        populateViews()
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
        // Listeners are bound only while views are created, so existing children must be rebuilt
        // to pick up the new one.
        if (adapter != null) {
            populateViews()
        }
    }

    private fun unregisterAdapterObserver() {
        adapter?.apply { unregisterDataSetObserver(adapterObserver) }
    }


}
