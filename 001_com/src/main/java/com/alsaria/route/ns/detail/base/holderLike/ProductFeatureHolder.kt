/*
 * Shows a product's feature descriptions as a nested list inside one item of a detail page.
 * createViewHolder builds a collapsed preview of the descriptions and hands it to FeatureAdapter.
 * getItemCount turns the recommend list, the current descriptions, an optional expand/collapse row
 * and an optional travel-notes row into a position-to-view-type table. The toggle row swaps the
 * full and preview lists, then calls applyStyle to relabel the button. Images load into
 * bitmapCache and appear only while visible as anchorRecyclerView scrolls, so productInfo and
 * anchorRecyclerView must be set before createViewHolder runs.
 */
package com.alsaria.route.ns.detail.base.holderLike

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.uikit.view.AnchorPointRecyclerView
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.base.view.imageview.RatioImageView
import com.alsaria.route.R
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.ProductDescriptionDTO
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.ns_product_feature_layout.view.product_feature_rv

/**
 * A chain node that adds one outer list item and acts as the TextStyler for its own inner adapter.
 */
class ProductFeatureHolder(viewType: Int) : AdapterChainNode(), TextStyler {

    var productInfo: NsProductMainInfo? = null
    var anchorRecyclerView: AnchorPointRecyclerView? = null

    /**
     * Holds the last bitmap loaded for each image view; the scroll listener is the only code that
     * draws it onto the view.
     */
    private val bitmapCache = HashMap<RatioImageView, Bitmap?>()
    /**
     * Every RatioImageView created for view type 5 is added here, and the scroll listener walks
     * this list.
     */
    private val imageViews = ArrayList<RatioImageView>()
    /**
     * The collapsed subset of descriptions, which fillPreviewList refills in place; the adapter
     * keeps a reference to this same list as visibleDescriptions.
     */
    private val previewDescriptions = ArrayList<ProductDescriptionDTO>()

    private var featureAdapter: FeatureAdapter? = null
    var expandListener: DataRefreshable? = null

    init {
        types.add(viewType)
    }

    /**
     * Takes one outer slot only when productInfo is set, recording logicalType to position in the
     * outer adapter's itemTypes and returning the next free type; with no product it returns
     * logicalType unchanged, so the section adds no item.
     */
    override fun resolveItemType(logicalType: Int, position: Int): Int {
        var pos = logicalType
        productInfo?.let {
            adapter.itemTypes.put(pos, position)
            pos++
        }
        return pos
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val simpleHolder = SimpleHolder(context, R.layout.ns_product_feature_layout, parent)
        val view = simpleHolder.itemView

        view.product_feature_rv.overScrollMode = View.OVER_SCROLL_NEVER
        view.product_feature_rv.isNestedScrollingEnabled = false
        view.product_feature_rv.setBackgroundColor(Color.WHITE)

        view.product_feature_rv.layoutManager = object : LinearLayoutManager(context) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            }
        }

        // Spacing depends on the child's inner view type: types 0 to 5 get a top gap and side
        // insets (10dp for the recommend row, 15dp otherwise), and types 6 and 7 get no offsets.
        view.product_feature_rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val holder = parent.getChildViewHolder(view)
                if (holder != null) {
                    when (holder.itemViewType) {
                        0 -> outRect.top = DisplayUtils.dpToPx(24)
                        1, 2 -> outRect.top = DisplayUtils.dpToPx(30)
                        3 -> outRect.top = DisplayUtils.dpToPx(22)
                        4 -> outRect.top = DisplayUtils.dpToPx(20)
                        5 -> outRect.top = DisplayUtils.dpToPx(15)
                    }
                    if (holder.itemViewType < 6) {
                        if (holder.itemViewType != 0) {
                            outRect.left = DisplayUtils.dpToPx(15)
                            outRect.right = DisplayUtils.dpToPx(15)
                        } else {
                            outRect.left = DisplayUtils.dpToPx(10)
                            outRect.right = DisplayUtils.dpToPx(10)
                        }
                        val adapterPos = holder.adapterPosition
                        val fAdapter = parent.adapter as? FeatureAdapter
                        // Adds a 5dp bottom gap when the next row is the toggle or the
                        // travel-notes row; this reads viewTypes, which getItemCount has already
                        // filled.
                        if (fAdapter != null && fAdapter.itemCount > adapterPos + 1 && fAdapter.viewTypes.get(adapterPos + 1) >= 6) {
                            outRect.bottom = DisplayUtils.dpToPx(5)
                        }
                    }
                }
            }
        })

        // The preview must be filled before the adapter is built, because hasMoreDescriptions
        // compares against it.
        fillPreviewList()
        featureAdapter = FeatureAdapter(context).apply {
            // The toggle row is shown only when the preview is shorter than the full filtered
            // list.
            expanded = hasMoreDescriptions()
            listener = this@ProductFeatureHolder
            visibleDescriptions = previewDescriptions
            setDescriptions(previewDescriptions)
        }
        view.product_feature_rv.adapter = featureAdapter
        attachScrollListener()
        return simpleHolder
    }

    /**
     * Labels must be updated after the click handler returns, so the new text is posted; when
     * collapsing, the owner is also asked to refresh, so the outer page can re-layout the shorter
     * section.
     */
    override fun applyStyle(tv: TextView, isSelected: Boolean) {
        if (featureAdapter != null) {
            tv.post {
                tv.text = if (isSelected) "收起" else "展开全部"
            }
            if (!isSelected) {
                expandListener?.refreshData()
            }
        }
    }

    /**
     * Shows a cached bitmap on an image view whenever any part of it is on screen and clears the
     * view's bitmap once it is off screen, each time the anchor list scrolls.
     */
    private fun attachScrollListener() {
        anchorRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (CollectionUtils.isNotEmpty(imageViews)) {
                    for (iv in imageViews) {
                        if (isVisibleOnScreen(iv)) {
                            // Views whose bitmap has not arrived yet are skipped and keep their
                            // current content.
                            bitmapCache[iv]?.let {
                                iv.setRatio(it.width, it.height)
                                iv.setAdjustViewBounds(true)
                                iv.scaleType = ImageView.ScaleType.FIT_XY
                                iv.setImageBitmap(it)
                            }
                        } else {
                            iv.setImageBitmap(null)
                        }
                    }
                }
            }
        })
    }

    /**
     * Nothing to bind at the outer level; the inner adapter does all content work.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {}

    /**
     * Drops entries with an empty description; a null or empty productDescriptions yields an empty
     * list.
     */
    private fun getFilteredDescriptions(): List<ProductDescriptionDTO> {
        return if (CollectionUtils.isNotEmpty(productInfo!!.productDescriptions)) {
            productInfo!!.productDescriptions!!.filter { !TextUtils.isEmpty(it.description) }
        } else {
            emptyList()
        }
    }

    /**
     * False when the preview is empty, so no toggle is shown for a product without descriptions.
     */
    private fun hasMoreDescriptions(): Boolean {
        return getFilteredDescriptions().size > previewDescriptions.size && previewDescriptions.isNotEmpty()
    }

    // The collapsed preview ends once two items of type 3 have been added
    private fun fillPreviewList() {
        previewDescriptions.clear()
        var liangdiCount = 0
        for (desc in getFilteredDescriptions()) {
            if (liangdiCount == 2) break
            if (desc.itemType == 3) liangdiCount++
            previewDescriptions.add(desc)
        }
    }

    /**
     * Renders descriptions by view type: 0 recommend tags, 1 category icon, 2 title, 3 and 4 text,
     * 5 image, 6 toggle, other values travel notes.
     */
    inner class FeatureAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var listener: TextStyler? = null
        var expanded = false
        /**
         * Position to view type, rebuilt on every getItemCount call and read by getItemViewType
         * and the item decoration.
         */
        val viewTypes = SparseIntArray()
        /**
         * The preview list used when collapsing; descriptions holds the list currently shown.
         */
        var visibleDescriptions: List<ProductDescriptionDTO> = ArrayList()
        private var descriptions = ArrayList<ProductDescriptionDTO>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindHolder(holder as SimpleHolder, position)
        }

        /**
         * Copies the given list into the adapter's own list and redraws only when the contents
         * differ, so repeating the same list is a no-op.
         */
        fun setDescriptions(newList: List<ProductDescriptionDTO>) {
            if (descriptions != newList || descriptions.size != newList.size) {
                this.descriptions.clear()
                this.descriptions.addAll(newList)
                notifyDataSetChanged()
            }
        }

        fun createHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            when (viewType) {
                0 -> {
                    // Recommend tags are inflated once when the holder is created, one text view
                    // per string, which is why bindHolder skips type 0.
                    val holder = SimpleHolder(context, R.layout.ns_detail_liangdian, parent)
                    val liangdiLayout = holder.itemView as ViewGroup
                    productInfo!!.recommendList!!.forEach { text ->
                        View.inflate(context, R.layout.ns_detail_liangdian_view, liangdiLayout)
                        val child = liangdiLayout.getChildAt(liangdiLayout.childCount - 1) as TextView
                        child.text = text
                    }
                    return holder
                }
                1 -> {
                    val imageView = ImageView(context)
                    return SimpleHolder(imageView)
                }
                2 -> {
                    return SimpleHolder(context, R.layout.ns_detail_desc_title, parent)
                }
                3 -> {
                    val textView = TextView(context).apply {
                        gravity = Gravity.CENTER
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        setLineSpacing(DisplayUtils.dpToPx(5).toFloat(), 1.0f)
                        setTextColor(Color.parseColor("#222222"))
                    }
                    return SimpleHolder(textView)
                }
                4 -> {
                    val textView = TextView(context).apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        setLineSpacing(DisplayUtils.dpToPx(5).toFloat(), 1.0f)
                        setTextColor(Color.parseColor("#555555"))
                    }
                    return SimpleHolder(textView)
                }
                5 -> {
                    val ratioImage = RatioImageView(context)
                    // Registers the view so the scroll listener can show or clear its bitmap.
                    imageViews.add(ratioImage)
                    return SimpleHolder(ratioImage)
                }
                6 -> {
                    return SimpleHolder(context, R.layout.ns_detail_expand_collapse, parent)
                }
                else -> {
                    return SimpleHolder(context, R.layout.ns_detail_single_text, parent)
                }
            }
        }

        override fun getItemCount(): Int {
            viewTypes.clear()
            var pos = 0
            // Builds positions in a fixed order: optional recommend row, one row per description,
            // optional toggle, optional travel notes; e.g. tags present, three descriptions,
            // expanded and a notes URL give types 0, d, d, d, 6, 7 and a count of 6.
            if (CollectionUtils.isNotEmpty(productInfo!!.recommendList)) {
                viewTypes.put(pos, 0)
                pos++
            }
            if (CollectionUtils.isNotEmpty(descriptions)) {
                for (desc in descriptions) {
                    val type = when (desc.itemType) {
                        0 -> {
                            // A heading description containing one of four category keywords gets
                            // an icon row, type 1; any other heading becomes a plain title, type
                            // 2.
                            if (!TextUtils.isEmpty(desc.description) && (desc.description!!.contains("景点") || desc.description!!.contains("酒店") || desc.description!!.contains("美食") || desc.description!!.contains("交通"))) 1 else 2
                        }
                        1 -> 3
                        2 -> 4
                        else -> 5
                    }
                    viewTypes.put(pos, type)
                    pos++
                }
            }
            if (expanded) {
                viewTypes.put(pos, 6)
                pos++
            }
            productInfo!!.travelerNoteUrl?.let {
                viewTypes.put(pos, 7)
                pos++
            }
            return pos
        }

        /**
         * Positions missing from the table return 0, the SparseIntArray default.
         */
        override fun getItemViewType(position: Int): Int = viewTypes.get(position)

        fun bindHolder(holder: SimpleHolder, position: Int) {
            if (holder.itemViewType == 0) return
            val view = holder.itemView
            val desc = if (holder.itemViewType in 1..5) {
                // Description rows start one position later when the recommend row occupies
                // position 0, e.g. position 3 maps to descriptions[2].
                val adjustedPos = position - (if (CollectionUtils.isNotEmpty(productInfo!!.recommendList)) 1 else 0)
                descriptions[adjustedPos].description!!
            } else {
                ""
            }

            when (holder.itemViewType) {
                1 -> {
                    val iv = view as ImageView
                    // Keywords are checked in order, so the first match picks the icon, and
                    // anything without the first three keywords gets the traffic icon.
                    iv.setImageResource(when {
                        desc.contains("景点") -> R.drawable.ns_detail_ticket
                        desc.contains("酒店") -> R.drawable.ns_detail_hotel
                        desc.contains("美食") -> R.drawable.ns_detail_food
                        else -> R.drawable.ns_detail_traffic
                    })
                }
                2 -> {
                    val label = view.findViewById<TextView>(R.id.title_name)
                    label.text = desc
                }
                3, 4 -> {
                    (view as TextView).text = desc
                }
                5 -> {
                    val ratioIv = view as RatioImageView
                    // Keeps the URL on the view while loadImage runs.
                    view.tag = desc
                    loadImage(desc, ratioIv, R.drawable.comm_coverdefault_170)
                }
                6 -> {
                    view.findViewById<TextView>(R.id.product_feature_tv).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The unfold state lives on productInfo, so the same flag is read by
                            // any later bind of this product.
                            productInfo!!.isDescriptionsUnfold = !productInfo!!.isDescriptionsUnfold
                            // Unfolding shows the full filtered list; folding goes back to the
                            // preview kept in visibleDescriptions.
                            setDescriptions(if (productInfo!!.isDescriptionsUnfold) getFilteredDescriptions() else visibleDescriptions)
                            listener?.applyStyle(view.findViewById(R.id.product_feature_tv), productInfo!!.isDescriptionsUnfold)
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    })
                }
                else -> {
                    val singleText = view.findViewById<TextView>(R.id.single_text)
                    singleText.text = "相关游记"
                    view.findViewById<View>(R.id.top_line).visibility = View.GONE
                    view.findViewById<View>(R.id.top_divider).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.top_divider).setBackgroundColor(Color.parseColor("#f5f5f5"))
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            RouteSensorsTracker.instance.trackDetailModuleClick(productInfo!!.productMark, "产品附属推荐", "相关游记")
                            HybridNavigator.startActivityWithUrl(context, productInfo!!.travelerNoteUrl, "相关游记", false)
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    })
                }
            }
        }
    }

    /**
     * Any bitmap cached for a recycled view is dropped first, so an old image cannot be shown for
     * a new URL.
     */
    private fun loadImage(url: String, target: RatioImageView, placeholderRes: Int?) {
        bitmapCache.remove(target)
        val request = Glide.with(target.context.applicationContext)
                .load(resolveImageUrl(url))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .apply {
                    // One resource serves as both placeholder and error image; a null resource
                    // sets neither.
                    placeholderRes?.let { placeholder(it).error(it) }
                }
                .listener(object : RequestListener<String, Bitmap> {
                    // Both callbacks return false, leaving Glide's normal handling in place.
                    override fun onException(e: Exception?, model: String?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean = false
                    override fun onResourceReady(resource: Bitmap?, model: String?, target: Target<Bitmap>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean = false
                })

        request.dontAnimate().into(object : com.bumptech.glide.request.target.BitmapImageViewTarget(target) {
            // The bitmap is stored rather than set on the view; the scroll listener draws it once
            // the view is visible.
            override fun setResource(resource: Bitmap?) {
                bitmapCache[target] = resource
            }
        })
    }

    // Relative paths are served from the image host
    private fun resolveImageUrl(url: String): String {
        // Empty strings and http, https or file URLs pass through unchanged; any other value is
        // treated as a path on the image host, so "a/b.jpg" gets the host prefix.
        return if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            url
        } else {
            "https://pics.example/pics/$url"
        }
    }

    private fun isVisibleOnScreen(view: View): Boolean {
        val rect = Rect()
        // getLocalVisibleRect is true when any part of the view is not clipped by its ancestors.
        return view.getLocalVisibleRect(rect)
    }

    /**
     * This node sets no outer item offsets.
     */
    override fun getItemOffsets2(outRect: Rect, itemType: Int, position: Int) {}
}
