/*
 * Lays out picture views in a grid with a fixed number of columns, equal spacing and cells whose
 * height follows a width-to-height ratio read from XML attributes. Children come from setUrls,
 * which creates one MorePicView per URL up to maxCount, or from rebuildViews, which rebuilds them
 * from an adapter when dataSetObserver is notified. onMeasure sizes every child to the same cell
 * and sets its own height from the row count. onLayout then places children row by row using those
 * measured sizes, so measuring must come first. Clicks are forwarded to an ItemClickListener with
 * the item's position.
 */
package com.alsaria.ticket.view

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.ticket.R

class AlbumView(context: Context, private val attrs: AttributeSet) : ViewGroup(context, attrs) {
    private var adapter: BaseAdapter? = null

    private var spacing: Int = 0

    private var defaultImgResId: Int = 0

    /**
     * Cell width divided by cell height, from normalWidth/normalHeight (both default 100, giving
     * 1.0); for example 400 and 300 give 1.333.
     */
    private var aspectRatio: Float = 0f

    /**
     * -1 keeps the image view's default scale type, 0 selects FIT_XY and any other value selects
     * CENTER_CROP (see addPicView).
     */
    private var scaleType: Int = 0

    private lateinit var picDesc: String

    /**
     * Caps how many URLs setUrls turns into views; the default of Int.MAX_VALUE means no cap.
     */
    private var maxCount = Int.MAX_VALUE

    private var itemClickListener: ItemClickListener? = null

    /**
     * The last list passed to setUrls, kept so that an equal list does not rebuild the children.
     */
    private var urls: List<String>? = null

    private var columns = 2

    private val dataSetObserver = object : DataSetObserver() {

        override fun onChanged() {
            rebuildViews()
            super.onChanged()
        }

        override fun onInvalidated() {
            rebuildViews()
            super.onInvalidated()
        }
    }

    init {
        readAttributes()
    }

    private fun readAttributes() {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AlbumView)

        // The TypedArray is recycled in finally, so it is released even if reading an attribute
        // throws.
        try {
            columns = array.getInt(R.styleable.AlbumView_columns, 2)
            spacing = array.getDimensionPixelSize(R.styleable.AlbumView_spacing, 0)
            defaultImgResId = array.getResourceId(R.styleable.AlbumView_default_img, R.drawable.comm_coverdefault_any)

            scaleType = array.getInt(R.styleable.AlbumView_imgScaleType, -1)
            aspectRatio = array.getInt(R.styleable.AlbumView_normalWidth, 100) / array.getInt(R.styleable.AlbumView_normalHeight, 100).toFloat()
            picDesc = array.getString(R.styleable.AlbumView_picDesc) ?: ""

            maxCount = array.getInt(R.styleable.AlbumView_maxCount, Int.MAX_VALUE)
        } finally {
            array.recycle()
        }

        // In the layout editor no data is loaded, so the grid is filled with placeholder tiles
        // instead.
        if (isInEditMode) {
            addPlaceholders()
        }
    }

    private fun rebuildViews() {
        removeAllViews()

        adapter?.also { currentAdapter ->
            val count = currentAdapter.count

            (0 until count).forEach { p ->
                val view = adapter!!.getView(p, null, this)

                // Only enabled adapter positions become children, so a child's index can differ
                // from the adapter position p reported on click.
                if (currentAdapter.isEnabled(p)) {
                    view.setBackgroundColor(Color.WHITE)
                    view.setOnClickListener { v ->
                        itemClickListener!!.onItemClick(this@AlbumView, v, p)
                    }

                    addView(view)
                }
            }
        }
    }

    private fun addPlaceholders() {
        setColumns(columns)

        (0 until 2 * columns).forEach { _ ->
            val view = ImageView(context)
            view.setBackgroundResource(R.drawable.comm_coverdefault_170)
            addView(view)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop

        (0 until childCount).forEach { index ->
            val x = index / columns
            val y = index % columns

            val child = getChildAt(index)

            // Each cell is preceded by one spacing gap; with 485 px cells, spacing 10 and no
            // padding, index 3 lands at left 505 and top 505.
            val innerLeft = y * child.measuredWidth + paddingLeft + (y + 1) * spacing
            val innerTop = x * child.measuredHeight + paddingTop + (x + 1) * spacing

            child.layout(innerLeft, innerTop, innerLeft + child.measuredWidth, innerTop + child.measuredHeight)
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = paddingRight
        val paddingBottom = paddingBottom

        val count = childCount

        // Width minus columns + 1 gaps (outer ones included) and horizontal padding; for example
        // 1000 px, spacing 10 and 2 columns give 970, so each cell is 485.
        val availableWidth = MeasureSpec.getSize(widthMeasureSpec) - spacing * (columns + 1) - paddingLeft - paddingRight

        val innerWidth = availableWidth / columns

        // Rounds to the nearest pixel; with ratio 1.333 a 485 px cell becomes 364 px tall.
        val innerHeight = (innerWidth / aspectRatio + 0.5).toInt()

        // Ceiling division: 5 children in 2 columns give 3 rows.
        val rows = childCount / columns + if (childCount % columns == 0) 0 else 1

        (0 until count).map { getChildAt(it) }.forEach { child ->
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY))
        }

        val availHeight = paddingTop + rows * innerHeight + rows * spacing + paddingBottom

        // Height is forced to EXACTLY whatever the parent's height spec is, so the view always
        // takes exactly the height of its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(availHeight, MeasureSpec.EXACTLY))
    }


    fun setColumns(columns: Int) {
        this.columns = columns
        requestLayout()
    }

    /**
     * Creates one grid cell for url; position is reported on click and, together with size,
     * decides the overlay, so maxCount 3 with 5 URLs marks position 2.
     */
    fun addPicView(url: String, position: Int, size: Int, tag: Any?) {
        // The last shown picture gets an overlay when more pictures exist than are shown
        val iv = MorePicView(context, position == maxCount - 1 && size > maxCount, picDesc)

        if (scaleType != -1) {
            iv.scaleType = if (scaleType == 0) ImageView.ScaleType.FIT_XY else ImageView.ScaleType.CENTER_CROP
        }

        iv.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        iv.setBackgroundColor(Color.WHITE)

        // A null tag leaves the view's existing tag untouched.
        tag?.also { iv.tag = it }

        ImageLoader.display(url, iv, defaultImgResId)
        iv.setOnClickListener { v ->
            itemClickListener?.onItemClick(this@AlbumView, v, position)
        }
        addView(iv)
    }

    fun setUrls(urls: List<String>, tag: Any?) {
        // Lists are compared by contents, so passing an equal list does nothing.
        if (urls == this.urls) {
            return
        }

        this.urls = urls
        removeAllViews()
        urls.forEachIndexed { index, url ->
            if (index == maxCount) {
                return
            }
            addPicView(url, index, urls.size, tag)
        }
    }

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    interface ItemClickListener {
        fun onItemClick(albumView: AlbumView, view: View, position: Int)
    }
}
