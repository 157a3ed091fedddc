/*
 * Shows a product's pictures in a full-width horizontal pager. Page 0 holds the official images,
 * and when showCommentPic is set, page 1 holds user comment pictures that are fetched on demand.
 * onCreate reads the launch arguments and then builds the views. Each page is a three-column grid
 * backed by ImageAdapter. The tab buttons and the pager's idle state both call updateTabSelection,
 * which moves the highlight through one shared ConstraintSet. The ignoreScroll flag keeps the tab
 * clicks and the scroll listener from overriding each other. Tapping an image records the
 * configured analytics event and opens ImageGalleryActivity at that image.
 */
package com.alsaria.ticket.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.statistic.cm.EventIdsVo
import com.alsaria.android.foundation.statistic.cm.EventTracker
import com.alsaria.android.foundation.statistic.umeng.Analytics
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.ClientImageBaseVo
import com.alsaria.ticket.http.TicketUrlEnum
import kotlinx.android.synthetic.main.picture_show_layout.*
import kotlin.math.ceil
import kotlin.math.floor

class ShowPicturesActivity : LvmmBaseActivity() {
    private var productId: String? = null
    private var title: String? = null
    private var images: ArrayList<ClientImageBaseVo>? = null
    /**
     * Starts null and is replaced only by a successful fetch that returns a non-empty list; pages
     * created later reuse it instead of fetching again.
     */
    private var commentPictures: ArrayList<ClientImageBaseVo>? = null
    /**
     * Decides whether the pager has one page or two, and whether the official/user tabs are set
     * up.
     */
    private var showCommentPic = false
    /**
     * Holds either a String or a serializable object; at click time only EventIdsVo and String
     * values trigger anything.
     */
    private var commonObject: Any? = null
    // Set when a tab click scrolls the pager, so the next scroll-state change is skipped
    private var ignoreScroll = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.picture_show_layout)

        // Must run before initViews, which reads showCommentPic, images and title to build the
        // header and the pages.
        loadArguments()
        initViews()
    }

    private fun loadArguments() {
        val bundle = intent.getBundleExtra("bundle")
        productId = bundle.getString("productId")
        title = bundle.getString("title")
        images = bundle.getSerializable("images") as ArrayList<ClientImageBaseVo>?
        showCommentPic = bundle.getBoolean("showCommentPic")
        // Bundle.getString returns null when the key is missing or its value is not a String, so
        // the serializable lookup catches the non-String case.
        commonObject = bundle.getString("commonObject")
        if (commonObject == null) {
            commonObject = bundle.getSerializable("commonObject")
        }
    }

    private fun initViews() {
        // Cloned once from title_layout; both tab listeners and the scroll listener share this
        // instance, so each updateTabSelection edits the same constraint set and reapplies it.
        val set = ConstraintSet()
        set.clone(title_layout)

        val adapter = SectionAdapter()
        // Screen-wide default item params make each section fill the screen, so the snap helper
        // moves exactly one section per swipe.
        val layout: LinearLayoutManager = object : LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(DisplayUtils.getScreenWidth(this@ShowPicturesActivity), RecyclerView.LayoutParams.WRAP_CONTENT)
            }
        }
        if (!showCommentPic) {
            change_group.visibility = View.GONE
            default_group.visibility = View.VISIBLE

            product_title.text = title
            // For example, 12 images gives "12张"; a null list leaves the text unchanged.
            images?.let { count_btn.text = "${it.size}张" }
        } else {
            // The count is shown only for a non-empty list, e.g. 5 images gives "官方图片(5)"; a null
            // or empty list gives the bare label.
            official_btn.text = images?.takeIf { it.isNotEmpty() }?.let { "官方图片(${it.size})" }?: "官方图片"
            official_btn.setOnClickListener {
                // Clicking the tab whose page is already first visible does nothing.
                if (layout.findFirstVisibleItemPosition() != 0) {
                    // The tab is updated here directly, and the flag makes the scroll listener
                    // drop the next state change so that it does not reapply a tab from a mid-move
                    // position.
                    ignoreScroll = true
                    updateTabSelection(set, true)
                    show_layout.moveToPosition(0)
                }
            }
            user_btn.setOnClickListener {
                if (layout.findFirstVisibleItemPosition() != 1) {
                    ignoreScroll = true
                    updateTabSelection(set,false)
                    show_layout.moveToPosition(1)
                }
            }
        }

        back_view.setOnClickListener { finish() }

        show_layout.layoutManager = layout
        show_layout.interceptEnabled = true
        show_layout.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only one state change is skipped per tab click, because the flag is cleared
                // here.
                if (ignoreScroll) {
                    ignoreScroll = false;
                    kotlin.run { return }
                }

                // Once the pager settles, first visible position 0 selects the official tab and
                // any other position selects the user tab.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateTabSelection(set, layout.findFirstVisibleItemPosition() == 0);
                }
            }
        })
        show_layout.overScrollMode = View.OVER_SCROLL_NEVER
        show_layout.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(show_layout)
    }

    private fun updateTabSelection(set: ConstraintSet, officialSelected: Boolean) {
        // Starting the transition before the constraints change animates the highlight sliding
        // between buttons.
        TransitionManager.beginDelayedTransition(title_layout)
        if (officialSelected) {
            // bg_view's left and right edges are pinned to the chosen button, so the highlight
            // takes its position and width. The selected label turns white and the other turns
            // grey.
            set.connect(R.id.bg_view, ConstraintSet.LEFT, R.id.official_btn, ConstraintSet.LEFT)
            set.connect(R.id.bg_view, ConstraintSet.RIGHT, R.id.official_btn, ConstraintSet.RIGHT)
            official_btn.setTextColor(Color.WHITE)
            user_btn.setTextColor(Color.parseColor("#7F8194"))
        } else {
            set.connect(R.id.bg_view, ConstraintSet.LEFT, R.id.user_btn, ConstraintSet.LEFT)
            set.connect(R.id.bg_view, ConstraintSet.RIGHT, R.id.user_btn, ConstraintSet.RIGHT)
            official_btn.setTextColor(Color.parseColor("#7F8194"))
            user_btn.setTextColor(Color.WHITE)
        }
        set.applyTo(title_layout)
    }

    /**
     * One item per section. Because the view type equals the position, pages 0 and 1 never share a
     * recycled holder, which lets createSectionHolder fix each page's contents when it is created.
     */
    inner class SectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return if (showCommentPic) 2 else 1
        }

        override fun getItemViewType(position: Int): Int {
            return position
        }

        override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return createSectionHolder(group, i)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            bindSectionHolder(holder as SimpleHolder, i)
        }

        fun createSectionHolder(parent: ViewGroup, i: Int): SimpleHolder {
            val holder = SimpleHolder(this@ShowPicturesActivity, R.layout.child_pictures_layout, parent)
            val layout1 = holder.itemView as LoadingLayout1
            val layout: RecyclerView = layout1.findViewById(R.id.pic_layout)
            // Three columns; the decoration below assumes the same count when it computes columns
            // and rows.
            layout.layoutManager = GridLayoutManager(this@ShowPicturesActivity, 3)
            layout.setHasFixedSize(true)
            layout.isNestedScrollingEnabled = false
            layout.addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Gutters depend on grid position. With 7 items there are ceil(7/3)=3 rows.
                // Positions 0–2 get a 10dp top and the rest 5dp. Column 0 gets a 10dp left,
                // columns 1 and 2 get 5dp, and column 2 also gets a 10dp right. Position 6 is in
                // row floor(6/3)+1=3, which is the last row, so it gets a 10dp bottom.
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val position = parent.getChildAdapterPosition(view)
                    val column = position % 3

                    when {
                        column == 0 -> outRect.left = DisplayUtils.dp(10)
                        else -> outRect.left = DisplayUtils.dp(5)
                    }

                    if (position < 3) {
                        outRect.top = DisplayUtils.dp(10)
                    } else {
                        outRect.top = DisplayUtils.dp(5)
                    }

                    if (column == 2) {
                        outRect.right = DisplayUtils.dp(10)
                    }

                    val adapter = parent.adapter!!
                    // Despite its name, this value is the number of grid rows.
                    val spanSize = ceil(adapter.itemCount / 3f)
                    if (floor(position / 3f) + 1 == spanSize) {
                        outRect.bottom = DisplayUtils.dp(10)
                    }
                }
            })
            val imageAdapter = ImageAdapter()
            layout.adapter = imageAdapter
            // Page 0 shows the official images. Page 1 shows any cached comment pictures and
            // starts a load, which returns early if the cache already has items.
            if (i == 0) {
                imageAdapter.pictures = images
            } else {
                imageAdapter.pictures = commentPictures
                loadCommentPictures(layout1, imageAdapter)
            }
            return holder
        }

        private fun loadCommentPictures(loadingLayout: LoadingLayout1, imageAdapter: ImageAdapter) {
            // A null or empty cache leads to a network request carrying productId.
            if (commentPictures?.isNotEmpty() == true) return

            val params = HttpRequestParams()
            params.addParam("productId", productId)
            loadingLayout.fetchData(TicketUrlEnum.TICKET_USER_COMMENT_PICTURES, params, object : ApiCallback() {
                override fun onSuccess(response: String?) {
                    // Responses that arrive while isStop is true are ignored.
                    if (isStop) return
                    val model: CommonModel<ArrayList<ClientImageBaseVo>>? = JsonUtils.fromJsonType(response, object : TypeToken<CommonModel<ArrayList<ClientImageBaseVo>>?>() {}.type)

                    // Only a non-empty result replaces the cache and the grid's list, so an empty
                    // reply leaves earlier contents in place.
                    model?.data?.takeIf { list -> list.isNotEmpty() }?.let { list ->
                        commentPictures = list
                        imageAdapter.pictures = commentPictures
                    }

                    // Covers both a reply that cannot be parsed and a reply with no pictures,
                    // showing the empty-state message.
                    if (model == null || CollectionUtils.isEmpty(model.data)) {
                        loadingLayout.showMessage("暂无点评图片")
                    }
                }

                override fun onFailure(status: Int, error: Throwable?) {

                }
            })
        }

        fun bindSectionHolder(holder: SimpleHolder, i: Int) {

        }
    }


    private inner class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var pictures: ArrayList<ClientImageBaseVo>? = null
            set(value) {
                // An identity check: assigning the same list instance again skips the refresh,
                // while a different instance refreshes even if its contents are equal.
                if (value !== field) {
                    field = value
                    notifyDataSetChanged()
                }
            }

        /**
         * A null list counts as zero items, so nothing is bound until a list is assigned.
         */
        override fun getItemCount() = pictures?.size ?: 0

        override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return createImageHolder(group, i)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            bindImageHolder(holder as SimpleHolder, i)
        }

        fun createImageHolder(parent: ViewGroup, i: Int): SimpleHolder {
            val view = CroppedImageView(this@ShowPicturesActivity)
            view.setImageSize(1, 1)
            view.setCornerRadius(DisplayUtils.dp(3).toFloat())
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            return SimpleHolder(view)
        }

        fun bindImageHolder(holder: SimpleHolder, position: Int) {
            // Safe to dereference only because items are bound only when getItemCount is above
            // zero, which requires a non-null list.
            val compressPicUrl = pictures!![position].compressPicUrl
            ImageLoader.display(compressPicUrl, holder.itemView as ImageView, R.drawable.comm_coverdefault_any)
            holder.itemView.setOnClickListener {
                // The event is recorded before the gallery opens. An EventIdsVo goes to
                // EventTracker, a String goes to Analytics, and any other type or null is skipped.
                commonObject?.let {
                    if (it is EventIdsVo) {
                        EventTracker.trackEvent(this@ShowPicturesActivity, it)
                    } else if (it is String) {
                        Analytics.logEvent(this@ShowPicturesActivity, it)
                    }
                }

                val intent = Intent(this@ShowPicturesActivity, ImageGalleryActivity::class.java)
                val bundle = Bundle()
                // The grid shows compressPicUrl, but the gallery receives photoUrl for every
                // picture in this section plus the tapped position, so it can page through the
                // whole section starting at that image.
                bundle.putStringArray("images", pictures!!.map { picture -> picture.photoUrl }.toTypedArray<String>())
                bundle.putInt("position", position)
                intent.putExtra("bundle", bundle)
                startActivity(intent)
            }
        }
    }
}
