/*
 * Shows the screen that follows a submitted comment as one RecyclerView, whose rows come from data
 * the SuccessPresenter pushes back through the show callbacks. Each callback stores its data in
 * CommentAdapter, and the adapter's setters call notifyDataSetChanged. getItemCount then rebuilds
 * a position-to-type table: a header row always comes first, followed by ads, the order card,
 * recommended comments and the gift banner, each only when its data is present. OrderCardBinder
 * fills the order card from the first comment, and SimpleHolder is the one holder class, with
 * click and page behaviour attached per view type at create or bind time. Several buttons leave
 * this screen by starting another activity, and some also finish this one.
 */
package com.alsaria.comment.CommentSuccess

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alsaria.android.comment.pbc.bean.CommentDetailVo
import com.alsaria.android.archmage.runtime.ServiceLocator
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost
import com.alsaria.android.foundation.statistic.umeng.Analytics
import com.alsaria.android.foundation.uikit.adapter.SimplePagerAdapter
import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.android.foundation.uikit.view.ActionBarView
import com.alsaria.android.foundation.uikit.view.CustomGridView
import com.alsaria.android.foundation.uikit.view.IndicatorViewPager
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.share.pbc.service.ShareProvider
import com.alsaria.comment.CommentSuccess.adapter.RecommendAdapter
import com.alsaria.comment.R
import com.alsaria.comment.activity.MineCommentActivity
import com.alsaria.comment.bean.COMMENT_CATEGORY_CODE
import com.alsaria.comment.bean.ClientShareInfoVo
import com.alsaria.comment.bean.CommentAdVo
import com.alsaria.comment.bean.RecommendGift
import com.alsaria.comment.bean.RecommendedCommentModel
import com.alsaria.comment.util.CommentBundleUtil
import com.alsaria.comment.util.ShareOptionBuilder
import com.alsaria.comment.writeComment.MineCommentWriteActivity
import kotlinx.android.synthetic.main.comment_success_layout.*

class CommentSuccessActivity : BaseMvpActivity<ComponentHost<*, *>>(), SuccessContract.View2 {

    // Read from the "bundle" extra in parseIntent; stays null when that extra or key is absent.
    private var productId: String? = null

    private val adapter by lazy { CommentAdapter(this) }

    override fun getPresenter(): ComponentHost<*, *> = createPresenter()

    override fun getLayoutId() = R.layout.comment_success_layout

    override fun createPresenter(): SuccessPresenter = SuccessPresenter(this)

    override fun parseIntent() {
        // Arguments arrive inside a nested Bundle under the key "bundle", the same shape this
        // screen uses when it starts MineCommentActivity and MineCommentWriteActivity.
        val data = intent.getBundleExtra("bundle")
        if (data != null) {
            productId = data.getString("productId")
        }
    }

    override fun initView() {
        ActionBarView(this, true).showIcon()

        detail_view.layoutManager = LinearLayoutManager(this)
        // Spacing depends on the type table the adapter builds in getItemCount. Example: with only
        // ads and gift present the types are 0, 1, 4, so positions 1 and 2 each get a 10dp top
        // gap, and position 2, being last, also gets the 30dp bottom gap.
        detail_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val i = parent.getChildAdapterPosition(view)
                // 广告和礼品类型的条目距离上边距有 10dp 的间隔
                if (listOf(1, 4).contains(parent.adapter!!.getItemViewType(i))) {
                    outRect.top = DisplayUtils.dp2px(10)
                }
                // 最后一个条目距离底部边距有30dp的间隔
                if (i == parent.adapter!!.itemCount - 1) {
                    outRect.bottom = DisplayUtils.dp2px(30)
                }
            }
        })

        detail_view.adapter = adapter
    }

    // Null entries from the presenter are dropped here, and likewise for ads and comments below,
    // so the adapter only ever holds non-null items.
    override fun showShareInfo(shareInfoVos: List<ClientShareInfoVo?>) {
        adapter.shareInfos = shareInfoVos.filterNotNull()
    }

    override fun showAds(adList: List<CommentAdVo?>) {
        adapter.ads = adList.filterNotNull()
    }

    override fun showGift(adVo: RecommendGift.Data) {
        adapter.gift = adVo
    }

    override fun showDetails(commentVos: List<CommentDetailVo?>) {
        adapter.comments = commentVos.filterNotNull()
    }

    override fun showRecommendedComments(recommendComments: RecommendedCommentModel) {
        adapter.addRecommendedComments(recommendComments)
    }

    fun onReload() {

    }

    // Each data field's setter triggers a full refresh, so the presenter's callbacks can arrive in
    // any order and the row list is recomputed each time.
    class CommentAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var shareInfos: List<ClientShareInfoVo>? = null
            set(shareInfoVos) {
                field = shareInfoVos
                notifyDataSetChanged()
            }

        var ads: List<CommentAdVo>? = null
            set(newAds) {
                field = newAds
                notifyDataSetChanged()
            }

        var gift: RecommendGift.Data? = null
            set(oldAd) {
                field = oldAd
                notifyDataSetChanged()
            }

        /**
         * Unlike the other setters, a null or empty list is ignored and the previous value is
         * kept, which is what lets OrderCardBinder read comments[0] without a size check.
         */
        var comments: List<CommentDetailVo>? = null
            set(unComments) {
                if (!unComments.isNullOrEmpty()) {
                    field = unComments
                    notifyDataSetChanged()
                }
            }

        private var orderCard: OrderCardBinder? = null

        /**
         * Appends rather than replaces, expert comments before normal ones, so repeated calls grow
         * the list. It notifies whenever the list is non-empty, even if this call added nothing.
         */
        fun addRecommendedComments(recommendedComments: RecommendedCommentModel) {
            recommendedComments.recommendedExpComments?.let {
                recommendItems.addAll(it)
            }

            recommendedComments.recommendedNormalComments?.let {
                recommendItems.addAll(it)
            }

            if (recommendItems.isNotEmpty()) {
                notifyDataSetChanged()
            }
        }

        private val shareService
                by lazy { ServiceLocator.getService(ShareProvider::class.java) }

        private val recommendItems = ArrayList<Any>()

        /**
         * Looks up the table filled by the latest getItemCount, so the position must be below the
         * count that call returned.
         */
        override fun getItemViewType(position: Int): Int {
            return viewTypes.get(position)
        }

        // 按位置记录每个条目的视图类型
        private val viewTypes = SparseArray<Int>()

        /**
         * Clears and rebuilds the whole table on every call, and the next free index becomes the
         * count. Example: ads set, comments non-empty, no recommendations, gift set gives types 0,
         * 1, 2, 4 at positions 0 to 3 and a count of 4. An ads list that is set but empty still
         * gets a row, while comments and recommendations need at least one item.
         */
        override fun getItemCount(): Int {
            viewTypes.clear()

            viewTypes.put(0, 0)
            var i = 1

            if (ads != null) {
                viewTypes.put(i++, 1)
            }

            if (comments?.isNotEmpty() == true) {
                viewTypes.put(i++, 2)
            }

            if (recommendItems.isNotEmpty()) {
                viewTypes.put(i++, 3)
            }

            if (gift != null) {
                viewTypes.put(i++, 4)
            }

            return i
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return createSimpleHolder(parent, i)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindHolder(holder as SimpleHolder, position)
        }

        /**
         * Inflates one layout per view type and attaches listeners once per holder; the listeners
         * read adapter fields when tapped, so they see data set after creation.
         */
        fun createSimpleHolder(parent: ViewGroup, type: Int): SimpleHolder {
            return when (type) {
                0 -> {
                    SimpleHolder(context, parent, R.layout.comment_success_view1).apply {
                        // shareInfos is read at tap time, so a tap before showShareInfo has
                        // delivered data does nothing.
                        itemView.findViewById<ShapedTextView>(R.id.share_btn).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (shareInfos != null) {
                                    shareService.shareWithParams(
                                        ShareOptionBuilder().buildShareOptions(context as Activity, shareInfos!!)
                                    )
                                }
                            }
                        }
                        )
                        // Needs the hosting context to be an LvmmBaseActivity. Opens the comment
                        // list with type BE_COMMENT and then finishes this screen.
                        itemView.findViewById<ShapedTextView>(R.id.detail_btn).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val activity = context as LvmmBaseActivity
                                val bundle1 = Bundle()
                                bundle1.putString("commentType", "BE_COMMENT")
                                val intent1 = Intent(activity, MineCommentActivity::class.java)
                                intent1.putExtra("bundle", bundle1)
                                activity.startActivity(intent1)
                                (context as Activity).finish()
                            }
                        }
                        )
                    }
                }
                1 -> {
                    SimpleHolder(context, parent, R.layout.comment_success_view2)
                }
                2 -> {
                    SimpleHolder(context, parent, R.layout.comment_success_view3)
                }
                3 -> {
                    SimpleHolder(context, parent, R.layout.comment_success_view4)
                        .apply {
                            // The indicator drawer is given the same pager it is installed on,
                            // once when the holder is created.
                            itemView.findViewById<IndicatorViewPager>(R.id.comment_pager)
                                .drawer = IndicatorDrawer(this.itemView.findViewById(R.id.comment_pager))
                        }
                }

                else -> {
                    // Every type other than 0 to 3 lands here, and getItemCount only produces 4
                    // beyond those. Tapping opens a web view with the gift's click_url as it is at
                    // tap time.
                    SimpleHolder(context, parent, R.layout.comment_success_view5).apply {
                        itemView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val intent = Intent()
                                intent.putExtra("url", gift?.click_url)
                                SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent)
                            }
                            }
                        )
                    }
                }
            }
        }

        fun bindHolder(holder: SimpleHolder, position: Int) {
            when (holder.itemViewType) {
                0 -> {
                    // The share button is only ever made visible here; a later null shareInfos
                    // does not hide it again.
                    shareInfos?.let {
                        holder.itemView.findViewById<ShapedTextView>(R.id.share_btn).visibility = View.VISIBLE
                    }
                }
                1 -> {
                    // The root of this row's layout must itself be a ViewPager. A new pager
                    // adapter with one ImageView per ad is built on every bind, so changed ads
                    // replace the pages.
                    val pager = holder.itemView as ViewPager
                    pager.adapter = SimplePagerAdapter(
                        ads!!.map {
                            createAdImage(it)
                        }
                    )
                }
                2 -> {
                    // Only the first bind creates the binder, and its init fills the card; later
                    // binds, even after comments change, leave the card's views as they were.
                    if (orderCard == null) {
                        orderCard = OrderCardBinder(
                            context,
                            holder.itemView,
                            comments!!
                        )
                    }
                }
                3 -> {
                    with(holder.itemView) {
                        val view = this.findViewById<IndicatorViewPager>(R.id.comment_pager)
                        // A null pager adapter marks a holder that is not set up yet, so the touch
                        // listener and pages are attached once per holder; items appended later by
                        // addRecommendedComments do not add pages to a pager that already has an
                        // adapter.
                        if (view.adapter == null) {
                            // 点击右侧 20dp 区域时打开搜索页
                            findViewById<TextView>(R.id.look_more_view).setOnTouchListener {
                                // Returning true consumes every touch on the label, so only a
                                // release inside its rightmost 20dp acts. Example: on a 300px-wide
                                // label where 20dp is 60px, a release at x = 250 opens the search
                                // page and one at x = 200 does nothing.
                                onTouch: View?, event: MotionEvent? ->
                                    if (event?.action == MotionEvent.ACTION_UP && event.x > onTouch!!.width - DisplayUtils.dp2px(
                                            20
                                        )
                                    ) {
                                        HybridNavigator.startActivityWithUrl(
                                            this@CommentAdapter.context,
                                            "http://m.travelsite.example/lvyou/search/poi/?H5_fromApp",
                                            "",
                                            false
                                        )
                                    }
                                    true
                                }

                            // Builds one CustomGridView page per group of four items, and each
                            // RecommendAdapter gets the full list plus its page index. Example: 10
                            // items give group starts 0, 4 and 8, which become page indexes 0, 1
                            // and 2.
                            this.findViewById<IndicatorViewPager>(R.id.comment_pager).setAdapter(
                                SimplePagerAdapter(
                                    (0 until recommendItems.size step 4).map {
                                        CustomGridView(this@CommentAdapter.context).apply {
                                            setRatio(1.2285714f)
                                            setAdapter(RecommendAdapter(context, recommendItems, it / 4))
                                        }
                                    }
                                )
                            )
                        }
                    }
                }
                4 -> {
                    // The gift row's root view must be an ImageView; default_lottery is shown as
                    // the placeholder while pic_url loads or when it is null.
                    val image = holder.itemView as ImageView
                    ImageLoader.display(gift?.pic_url, image, R.drawable.default_lottery)
                }
            }
        }

        /**
         * Each ad page center-crops its image, falls back to default_place_holder, and on tap
         * opens the ad's url with its title as the page title.
         */
        private fun createAdImage(vo: CommentAdVo): ImageView {
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader.display(vo.image_url, image, R.drawable.default_place_holder)
            image.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    HybridNavigator.startActivityWithUrl(
                        context,
                        vo.url,
                        vo.title,
                        false
                    )
                }
            }
            )
            return image
        }
    }

    // Fills the order card once, in init, from the first comment, and reads the full list only to
    // decide whether the "look more" footer appears.
    class OrderCardBinder(private val context: Context, private val root: View, private val comments: List<CommentDetailVo>) {

        /**
         * Needs a non-empty list; the adapter only builds this binder from a comments value its
         * setter has already checked for emptiness.
         */
        private val comment = comments[0]
        /**
         * Order matters: bindWriteButton runs after bindReorderButton, and its reorder click
         * listener replaces the null listeners set there, even when the button is hidden.
         */
        init {
            bindType()
            bindScore()
            bindTime()
            bindReorderButton()
            bindFooter()
            bindWriteButton()
        }

        private fun bindType() {
            // The looked-up type gives a name resource and an icon resource. A nameRes of 0 clears
            // the label, and icRes becomes the left compound drawable, where 0 shows none.
            COMMENT_CATEGORY_CODE.getCommentType(comment, true).run {
                if (nameRes != 0) {
                    root.findViewById<TextView>(R.id.order_type).setText(nameRes)
                } else {
                    root.findViewById<TextView>(R.id.order_type).setText("")
                }
                root.findViewById<TextView>(R.id.order_type).setCompoundDrawablesWithIntrinsicBounds(icRes, 0, 0, 0)
            }

            // COMMON comments are titled by place name; every other cmtType uses the product name.
            root.findViewById<TextView>(R.id.title).text =
                if ("COMMON" == comment.cmtType) comment.placeName else comment.productName
        }

        /**
         * The score label takes up no space at all when point is empty, instead of showing a blank
         * value.
         */
        private fun bindScore() {
            if (!StringUtils.isEmpty(comment.point)) {
                root.findViewById<TextView>(R.id.order_score).visibility = View.VISIBLE
                root.findViewById<TextView>(R.id.order_score).text = "" + comment.point + ""
            } else {
                root.findViewById<TextView>(R.id.order_score).visibility = View.GONE
            }
        }

        /**
         * Aperiodic tickets have no fixed date, so the time row is hidden for them. Otherwise the
         * row shows visit time when it is non-empty, and if not, the row keeps the text its layout
         * already has.
         */
        private fun bindTime() {
            val item = comment.mainClientOrderItemBaseVo
            val prefix =
                if (COMMENT_CATEGORY_CODE.getCommentCategoryCode(comment) == COMMENT_CATEGORY_CODE.CATEGORY_HOTEL) {
                    ""
                } else {
                    ""
                }
            if (item != null && item.hasTicketAperiodic) {
                root.findViewById<TextView>(R.id.order_time).visibility = View.GONE
            } else {
                root.findViewById<TextView>(R.id.order_time).visibility = View.VISIBLE
                if (item != null && item.hasTicketAperiodic && !StringUtils.isEmpty(item.ticketAperiodicDateDesc)) {
                    root.findViewById<TextView>(R.id.order_time).text = prefix + "" + item.ticketAperiodicDateDesc
                } else if (!StringUtils.isEmpty(comment.visitTime)) {
                    root.findViewById<TextView>(R.id.order_time).text = prefix + "" + comment.visitTime
                }
            }
        }

        /**
         * Sets visibility only: COMMON comments never offer repurchase, and other comments show
         * the button when showRepurchaseForComment is true. The effective click handler is
         * installed by bindWriteButton.
         */
        private fun bindReorderButton() {
            if ("COMMON" == comment.cmtType) {
                root.findViewById<ShapedTextView>(R.id.reorder_view).visibility = View.GONE
                root.findViewById<ShapedTextView>(R.id.reorder_view).setOnClickListener(null)
            } else {
                if (comment.showRepurchaseForComment) {
                    root.findViewById<ShapedTextView>(R.id.reorder_view).visibility = View.VISIBLE
                } else {
                    root.findViewById<ShapedTextView>(R.id.reorder_view).setOnClickListener(null)
                    root.findViewById<ShapedTextView>(R.id.reorder_view).visibility = View.GONE
                }
            }
        }

        /**
         * With more than one comment the divider and "look more" link appear. Otherwise the
         * divider is INVISIBLE, keeping its space, and the link is GONE.
         */
        private fun bindFooter() {
            if (comments.size > 1) {
                root.findViewById<View>(R.id.bottom_line).visibility = View.VISIBLE
                root.findViewById<TextView>(R.id.look_more).visibility = View.VISIBLE
            } else {
                root.findViewById<View>(R.id.bottom_line).visibility = View.INVISIBLE
                root.findViewById<TextView>(R.id.look_more).visibility = View.GONE
            }
            root.findViewById<TextView>(R.id.look_more).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Needs the hosting context to be a FragmentActivity. Opens the comment list
                    // with type WAIT_COMMENT and, unlike the header's detail button, leaves this
                    // screen open.
                    val activity = context as FragmentActivity
                    val map = Bundle()
                    map.putString("commentType", "WAIT_COMMENT")
                    val intent1 = Intent(activity, MineCommentActivity::class.java)
                    intent1.putExtra("bundle", map)
                    activity.startActivity(intent1)
                }
            }
            )
        }

        private fun bindWriteButton() {
            // The reorder button's params are edited in place, so its right margin follows whether
            // the write button beside it is shown.
            val layoutParams = root.findViewById<ShapedTextView>(R.id.reorder_view)
                .layoutParams as ConstraintLayout.LayoutParams
            // When the comment is still valid to write, the button opens the write screen with a
            // bundle built from this comment and finishes this screen.
            if (comment.cmtValid) {
                root.findViewById<ShapedTextView>(R.id.writecomment).visibility = View.VISIBLE
                root.findViewById<ShapedTextView>(R.id.writecomment).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        Analytics.logEvent(context, "")
                        val intent = Intent(context, MineCommentWriteActivity::class.java)
                        intent.putExtra("bundle", CommentBundleUtil.buildDetailBundle(comment))
                        context.startActivity(intent)
                        (context as Activity).finish()
                    }
                    }
                )
                // The 10dp margin separates the reorder button from the visible write button; with
                // the write button gone, the margin is reset to 0.
                layoutParams.rightMargin = DisplayUtils.dp2px(10)
            } else {
                root.findViewById<ShapedTextView>(R.id.writecomment).visibility = View.GONE
                root.findViewById<ShapedTextView>(R.id.writecomment).setOnClickListener(null)
                layoutParams.rightMargin = 0
            }
            // Attached whatever the button's visibility, so it is the handler used whenever
            // bindReorderButton has made the button visible.
            root.findViewById<ShapedTextView>(R.id.reorder_view).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // An empty bizType shows an order-not-found toast with a failure icon and
                    // stops before any navigation.
                    if ("" == comment.bizType) {
                        ToastUtils.showToast(
                            context,
                            R.drawable.comm_face_fail,
                            context.getString(R.string.order_not_exist),
                            Toast.LENGTH_SHORT
                        )
                        return
                    }
                    // Group-buy and seckill orders prefer their H5 page, opened without an action
                    // bar, and fall back to the special-offer detail screen built from the main
                    // order item's product, goods and branch IDs.
                    if ("groupbuy" == comment.saleChannel || "seckill" == comment.saleChannel) {
                        if (!TextUtils.isEmpty(comment.h5Url)) {
                            val intent = Intent()
                            intent.putExtra("url", comment.h5Url)
                            intent.putExtra("isShowActionBar", false)
                            SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent)
                        } else if (comment.mainClientOrderItemBaseVo != null) {
                            val item = comment.mainClientOrderItemBaseVo
                            val intent = Intent()
                            val bundle = Bundle()
                            bundle.putString("productId", item.productId)
                            bundle.putString("suppGoodsId", item.suppGoodsId)
                            bundle.putString("branchType", item.branchType)
                            intent.putExtra("bundle", bundle)
                            SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent)
                        }
                    } else {
                        // Every other sale channel goes to the category-specific detail screen.
                        navigateToDetail()
                    }
                }
                }
            )
        }

        private fun navigateToDetail() {
            // The category lookup may return null, and the safe call then turns the tap into a
            // no-op.
            COMMENT_CATEGORY_CODE.getCommentCategoryCode(comment)?.intent2DetailActivity(context, comment)
        }
    }

    // Inflates the given layout against the parent, so the parent's layout params apply, without
    // attaching it, because RecyclerView adds item views itself.
    class SimpleHolder(context: Context, parent: ViewGroup?, layout: Int) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(context).inflate(
                layout,
                parent,
                false
            )
        )
}
