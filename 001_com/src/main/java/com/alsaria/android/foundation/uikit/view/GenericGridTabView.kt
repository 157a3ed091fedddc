/*
 * Renders a list of GenericGridTabVo entries as a bordered table inside a vertical LinearLayout.
 * The direction attribute picks one of two build paths: 0 inflates one column view per entry with
 * a title and a body text, and 1 inflates one row view per entry holding a title and a
 * RecyclerView of its contents pairs. setRows stores the list and runs both builders, and each
 * builder returns at once unless direction matches. dispatchDraw then draws the grid lines over
 * whatever children were added.
 */
package com.alsaria.android.foundation.uikit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alsaria.android.foundation.R
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.utils.DisplayUtils
import kotlinx.android.synthetic.main.generic_row_tab_child_view.view.*

/**
 * 将GridTab内容，以表格的形式展示。
 * */
class GenericGridTabView @JvmOverloads constructor(context: Context,
                                                   attributeSet: AttributeSet)
    : LinearLayout(context, attributeSet) {
    private var rows: List<GenericGridTabVo>? = null
    // Shared by every line drawn in dispatchDraw as a 1-pixel light grey stroke.
    private val paint: Paint = Paint().apply {
        color = Color.parseColor("#E4E4E4")
        strokeWidth = 1F
    }
    // Only 0 and 1 lead to any views being built; any other value leaves the layout empty.
    private var direction = 0// 0横向排列（all-use），1纵向排列

    init {
        orientation = VERTICAL
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.GenericGridTabView)
        direction = array.getInt(R.styleable.GenericGridTabView_direct,0)// 默认方向为横向
        array.recycle()
        // In the layout editor, sample data is supplied so the preview shows a filled table.
        if (isInEditMode) {
            setRows(listOf(GenericGridTabVo("示例度假酒店"
                    , null
                    , listOf(Pair("酒店地址", "示例市示例路1号(近示例艺术馆)"), Pair("前台电话", "示例市示例路1号(近示例艺术馆)")
                    , Pair("最早到店时间", "示例市示例路1号(近示例艺术馆)"), Pair("最晚到店时间", "示例市示例路1号(近示例艺术馆)")
                    , Pair("入住方式", "凭示例旅行短信及有效身份证件至酒店前台办理入住根据法律规定，儿童也必须携带有效证件（身份证或户口本）方可办理入住。")))))
        }
    }

    fun setRows(rows: List<GenericGridTabVo>?) {
        this.rows = rows
        refresh()
    }

    private fun refresh() {
        addColumnViews()// 遍历rows并添加视图
        addRowViews()// 遍历rows的contents并添加视图
    }

    private fun addColumnViews() {
        if (direction != 0) {// 仅支持横向排列
            return
        }
        rows?.forEach {
            View.inflate(context, R.layout.generic_column_tab_view, this)
            // View.inflate with this as root attaches the new view, so it is the last child; its
            // child 0 is read as the title and child 1 as the body.
            val columnView = getChildAt(childCount - 1) as ViewGroup
            val headLine = columnView.getChildAt(0) as TextView
            val bodyLine = columnView.getChildAt(1) as TextView
            headLine.text = it.title
            bodyLine.text = it.content
        }
    }

    private fun addRowViews() {
        if (direction != 1) {// 仅支持纵向排列
            return
        }
        // The contents!! reads in the adapter below rely on this filter.
        rows?.filter { it.contents != null }?.forEach { // 筛掉contents为空的
            View.inflate(context, R.layout.generic_row_tab_view, this)
            val rowView = getChildAt(childCount - 1) as ViewGroup
            val headLine = rowView.getChildAt(0) as TextView
            val list = rowView.getChildAt(1) as RecyclerView
            headLine.text = it.title
            list.isNestedScrollingEnabled = false
            // Overriding the default params makes each item match the list width and wrap its own
            // height.
            list.layoutManager = object : LinearLayoutManager(context) {
                override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                    return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }

            list.adapter = object : RecyclerView.Adapter<SimpleHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder =
                        SimpleHolder(context, R.layout.generic_row_tab_child_view, parent)

                override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
                    // Here it is the entry captured from the outer forEach, and position indexes
                    // that entry's contents pairs.
                    val model = it.contents!![position]
                    holder.itemView.run {
                        // Holders are reused, so VISIBLE must be set again in the else branch
                        // after an earlier bind may have hidden the title.
                        if ("without_title" == model.first) {
                            title_view.visibility = View.GONE
                        } else {
                            title_view.visibility = View.VISIBLE
                            title_view.text = model.first
                        }
                        content_view.text = model.second?.trim()// 去除首尾空白
                    }
                }

                override fun getItemCount(): Int {
                    return it.contents!!.size
                }
            }
            // Spacing example: with 3 items, item 0 gets 12dp top, items 1 and 2 get 20dp top, and
            // item 2 also gets 12dp bottom; a single item gets 12dp top and 12dp bottom.
            list.addItemDecoration(object: RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    parent.getChildViewHolder(view)?.let {
                        if (it.adapterPosition == 0) {
                            outRect.top = DisplayUtils.dp(12)
                        } else {
                            outRect.top = DisplayUtils.dp(20)
                        }
                        if (it.adapterPosition == (parent.adapter!!.itemCount - 1)) {
                            outRect.bottom = DisplayUtils.dp(12)
                        }
                    }
                }
            })
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The lines are drawn after the children so they appear on top of them.
        super.dispatchDraw(canvas)
        if (childCount == 0) {// 直接返回
            return
        }

        // 外边框逻辑
        childCount.let { // 也可以单独绘制内边框。
            // For each child row, every cell gets a line at its left edge and a line along the
            // row's top, and the row is closed by a line at its right edge.
            for (i in 0 until it) {
                val columnView = getChildAt(i) as ViewGroup// 每个ColumnView，表示一行grid
                val topY = columnView.top.toFloat()
                val bottomY = columnView.bottom.toFloat()
                for (j in 0 until columnView.childCount) {// 绘制左侧竖线、上面横线
                    val child = columnView.getChildAt(j)
                    // The 1-pixel inset keeps each line inside the cell's bounds.
                    canvas.drawLine(child.left + 1f, topY, child.left + 1f, bottomY, paint)
                    canvas.drawLine(child.left + 1f, topY, child.right - 1f, topY, paint)
                }
                canvas.drawLine(columnView.right - 1f, topY, columnView.right - 1f, bottomY, paint)// 绘制最右侧的竖线
            }

            // Only the last row needs a bottom line, because each row's top line also serves as
            // the bottom edge of the row above.
            getChildAt(it - 1).let { lastColumnView ->
                canvas.drawLine(lastColumnView.left + 1f, lastColumnView.bottom - 1f
                        , lastColumnView.right - 1f, lastColumnView.bottom - 1f, paint)//横向最后一条横线
            }
        }
    }

    companion object
}
