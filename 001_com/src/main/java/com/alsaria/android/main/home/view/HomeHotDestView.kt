/*
 * Shows a horizontal strip of recommended destinations, where each card has a blurred background
 * image and up to two product cards with price, tag and countdown. The host calls setCmHelper and
 * then setData, which fills DestAdapter's ordered destination list and its destId-keyed product
 * map, turns remaining seconds into end times, and reports promotion products through
 * ProductCallback. Later, updateProductList and updateEndTime change entries in that map and
 * refresh only the affected rows. DestViewHolder binds each row and blurs its background off the
 * main thread. Clicks open detail screens and send stat and tracker events whose codes come from
 * row positions.
 */
package com.alsaria.android.main.home.view

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.navigation.ActivityRouter
import com.alsaria.android.foundation.business.navigation.UrlNavigator
import com.alsaria.util.LogUtil
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.R
import com.alsaria.android.main.home.biz.HomeCmHelper
import com.alsaria.android.main.home.biz.TrackerHolder
import com.alsaria.android.main.model.HomeDestProductInfo
import com.alsaria.android.main.model.HomeRecommendDestInfo
import com.alsaria.android.main.widget.shadowlayout.ShadowLayout
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import kotlinx.android.synthetic.main.main_layout_home_hot_dest.*

import rx.Observable
import rx.functions.Func1

/**
 * A vertical container for the inflated header and the RecyclerView. The three lateinit fields
 * below must be assigned before they are read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
class HomeHotDestView: LinearLayout {

    companion object {
        private var TAG = "HomeHotDestView"
    }

    /**
     * Assigned only through setCmHelper. Every click handler and ProductClickListener reads it, so
     * it must be set before the user can tap anything.
     */
    private lateinit var mHomeCmHelper: HomeCmHelper
    /**
     * Assigned only on the first setData call, when the adapter is created. Later calls keep this
     * first callback.
     */
    private lateinit var mCallback: ProductCallback
    private lateinit var mOnGoMdd: GoMddListener

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = VERTICAL
        View.inflate(context, R.layout.main_layout_home_hot_dest, this)
        hot_dest_recycler_view.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val spaceHorizontal = resources.getDimensionPixelSize(R.dimen.space_10)
        // The first item gets a left inset, and every item gets a right inset. With space_10 as S,
        // the strip starts with S, items are separated by S, and it ends with S.
        hot_dest_recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = spaceHorizontal
                }
                outRect.right = spaceHorizontal
            }
        })

        // On screens that are not large, cards snap one page at a time. Large screens scroll
        // freely.
        if (!isLargeScreen(context)) {
            PagerSnapHelper().attachToRecyclerView(hot_dest_recycler_view)
        }

        hot_dest_iv_right.setOnClickListener {
            val adapter = hot_dest_recycler_view.adapter as? DestAdapter
            // The call returns NO_POSITION (-1) when no item is fully visible. With an empty list
            // the range is 0..-1. In both cases the check below fails and the click does nothing.
            val position = (hot_dest_recycler_view.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            if (adapter != null && position in 0..(adapter.getDestList().size - 1)) {
                // 更多目的地回传统计
                mHomeCmHelper.sendStat("I区", "001", "更多目的地")

                TrackerHolder.getInstance().track(mutableMapOf<String, Any>(
                        "ml" to "I19",
                        "mt" to "hotsk",
                        "sk" to "热门目的地",
                        "pname" to "为您推荐当季全球好去处",
                        "bc" to "more"
                ))
                mOnGoMdd.onMoreClicked()
            }
        }
    }

    fun setCmHelper(cmHelper: HomeCmHelper) {
        this.mHomeCmHelper = cmHelper
    }

    /**
     * On the first call a new adapter is attached. On later calls the same adapter is cleared,
     * refilled and rewound to the first card, so the old rows do not stay visible.
     */
    fun setData(data: List<HomeRecommendDestInfo.DataBean>,
                callback: ProductCallback, gomddCall: GoMddListener) {
        var adapter = hot_dest_recycler_view.adapter as? DestAdapter
        mOnGoMdd = gomddCall
        if (adapter == null) {
            adapter = DestAdapter(context)
            fillAdapter(adapter, data)
            this.mCallback = callback
            hot_dest_recycler_view.adapter = adapter
        } else {
            adapter.clearData()
            fillAdapter(adapter, data)
            adapter.notifyDataSetChanged()
            hot_dest_recycler_view.scrollToPosition(0)
        }
        // Runs after the adapter is filled, so mCallback is already assigned even on the first
        // call.
        notifyProductsLoaded(data)
    }

    /**
     * Writes straight into the adapter's own collections and does not notify it. The caller must
     * either attach the adapter or call notifyDataSetChanged afterwards.
     */
    private fun fillAdapter(adapter: DestAdapter, list: List<HomeRecommendDestInfo.DataBean>) {
        list.forEach {
            adapter.getDestList().add(it)
            val products = it.destInfo

            products?.let { products ->
                products.forEach { product ->
                    if (product.remainSeconds > 0) {
                        // Converts the relative countdown into an absolute end on the
                        // elapsedRealtime clock, in seconds. For example, 5,000,000 ms uptime
                        // gives 5000, so remainSeconds 120 becomes _endTime 5120. Products with
                        // remainSeconds 0 or below keep their existing _endTime.
                        val time = SystemClock.elapsedRealtime()/1000
                        product._endTime = time + product.remainSeconds
                    }
                }
                // Destinations with a null destInfo get no map entry, so their rows show both
                // product cards hidden. If two destinations share a destId, the later list
                // replaces the earlier one.
                adapter.getProductsByDestId().put(it.destId, products)
            }
        }
    }

    private fun notifyProductsLoaded(list: List<HomeRecommendDestInfo.DataBean>) {
        val products: MutableList<HomeDestProductInfo.DataBean> = ArrayList()
        // Skips destinations with no products, flattens the rest in destination order, and keeps
        // only GROUPBUY or SECKILL items. The callback can receive an empty list.
        list.filter { it.destInfo?.isNotEmpty() ?: false }
            .flatMap { it.destInfo }
            .filterTo(products) { isPromotion(it) }
        mCallback.onProductsLoaded(products)
    }

    /**
     * A null info, or an empty title or content, leaves the text from the layout unchanged.
     */
    fun setHeaderInfo(info: CrumbInfoModel.Info?) {
        if (info != null) {
            if (!StringUtils.isEmpty(info.title)) {
                hot_dest_tv_title.text = info.title
            }
            if (!StringUtils.isEmpty(info.content)) {
                hot_dest_tv_sub_title.text = info.content
            }
        }
    }

    /**
     * Throws TypeCastException when no adapter is attached yet, so setData must come first.
     * Unknown destIds are ignored by the adapter.
     */
    fun updateProductList(destId: Int, productData: List<HomeDestProductInfo.DataBean>) {
        val adapter = hot_dest_recycler_view.adapter
                ?: throw TypeCastException("null cannot be cast to non-null type com.alsaria.android.main.home.view.HomeHotDestView.Adapter")
        (adapter as DestAdapter).updateProducts(destId, productData)
    }

    /**
     * Has the same precondition as updateProductList: setData must have attached the adapter
     * first.
     */
    fun updateEndTime(productId: String, endTime: Long){
        val adapter = hot_dest_recycler_view.adapter
                ?: throw TypeCastException("null cannot be cast to non-null type com.alsaria.android.main.home.view.HomeHotDestView.Adapter")
        (adapter as DestAdapter).updateEndTime(productId, endTime)
    }

    /**
     * Matching is case-insensitive. Only these two promotion types show a countdown or open the
     * special detail screen.
     */
    private fun isPromotion(bean: HomeDestProductInfo.DataBean?) : Boolean {
        return bean != null && (bean.promotionType.equals("GROUPBUY", true)
            || bean.promotionType.equals("SECKILL", true))
    }

    /**
     * The address is a fixed prefix followed by the destination's pinyin, its destId and an .html
     * suffix.
     */
    private fun openDestUrl(context: Context, bean: HomeRecommendDestInfo.DataBean) {
        val destUrl = "https://m.travelsite.example/lvyou/d-" +bean.pinyin + bean.destId + ".html"
        UrlNavigator.openUrl(context, destUrl, null, false)

    }

    /**
     * destList order defines the adapter positions. productsByDestId holds the product list for
     * each destination, looked up by destId at bind time.
     */
    private inner class DestAdapter(private val context: Context) : RecyclerView.Adapter<DestViewHolder>() {
        private val productsByDestId = SparseArray<List<HomeDestProductInfo.DataBean>>()
        private val destList: MutableList<HomeRecommendDestInfo.DataBean> = ArrayList()

        /**
         * Returns the live collection, not a copy. fillAdapter relies on this to fill it in place.
         */
        fun getProductsByDestId(): SparseArray<List<HomeDestProductInfo.DataBean>> {
            return productsByDestId
        }

        fun getDestList(): MutableList<HomeRecommendDestInfo.DataBean> {
            return destList
        }

        fun clearData() {
            destList.clear()
            productsByDestId.clear()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DestViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.main_layout_home_hot_dest_item, parent, false)
            return DestViewHolder(view)
        }

        /**
         * The sequence offsets destination stats past every product stat. With 3 destinations,
         * products use 002–007 (see ProductClickListener), and row 1's "more" link gets 3*2+2+1 =
         * 9, shown as 009.
         */
        override fun onBindViewHolder(holder: DestViewHolder, position: Int) {
            val destBean = destList[position]
            holder.bindDest(context, destBean, destList.size * 2 + 2 + position , position)

            val products = productsByDestId.get(destBean.destId)
            if (products == null) {
                holder.bindProducts(context, null, destBean, position)
            } else {
                holder.bindProducts(context, products, destBean, position)
            }
        }

        override fun getItemCount(): Int {
            return destList.size
        }

        /**
         * Refreshes only the first row with this destId. If the destId is not in destList, the new
         * data is dropped, not stored.
         */
        fun updateProducts(destId: Int, productData: List<HomeDestProductInfo.DataBean>) {
            var index: Int? = null
            for (i in 0 until destList.size) {
                if (destId == destList[i].destId) {
                    index = i
                    break
                }
            }
            if (index != null) {
                productsByDestId.put(destId, productData)
                notifyItemChanged(index)
            }
        }

        /**
         * Changes only the first product whose productId matches, then returns. Products with the
         * same id under other destinations keep their old end time.
         */
        fun updateEndTime(productId: String, endTime: Long) {
            for (index in 0 until productsByDestId.size()) {
                val list = productsByDestId.get(productsByDestId.keyAt(index))
                list?.let {
                    val productBean = list.firstOrNull { productId == it.productId }
                    productBean?.let {
                        productBean._endTime = endTime
                        // the sparse-array index is not the adapter position, so look the destination up
                        val position = destList.indexOfFirst { it.destId == productsByDestId.keyAt(index) }
                        if (position >= 0) {
                            notifyItemChanged(position)
                        }
                        return
                    }
                }
            }
        }
    }

    /**
     * Slot 0 of each array belongs to the left card and slot 1 to the right card. bindProductViews
     * fills both slots in init, so later !! and ?. accesses are on filled slots.
     */
    private inner class DestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val bgImage: ImageView = itemView.findViewById<ImageView>(R.id.iv_bg) as ImageView
        private val gifView: ImageView = itemView.findViewById<ImageView>(R.id.gif_view) as ImageView
        private val cityName: TextView = itemView.findViewById<TextView>(R.id.tv_city) as TextView
        private val beenCountText: TextView = itemView.findViewById<TextView>(R.id.tv_been_count) as TextView
        private val moreText: TextView = itemView.findViewById<TextView>(R.id.tv_more) as TextView

        private val leftCard: ShadowLayout = itemView.findViewById<ShadowLayout>(R.id.card_left) as ShadowLayout
        private val rightCard: ShadowLayout = itemView.findViewById<ShadowLayout>(R.id.card_right) as ShadowLayout

        private val productImages: Array<ImageView?> = arrayOfNulls(2)
        private  val productNames: Array<TextView?> = arrayOfNulls(2)
        private val prices: Array<TextView?> = arrayOfNulls(2)
        private val countDowns: Array<HomeCountDownView?> = arrayOfNulls(2)
        private val tags: Array<TextView?> = arrayOfNulls(2)

        init {
            bindProductViews(0, leftCard)
            bindProductViews(1, rightCard)
        }

        /**
         * The same view ids are searched within each card root, so both cards can share one child
         * layout.
         */
        fun bindProductViews(index: Int, rootVeiw: View) {
            productImages[index] = rootVeiw.findViewById<ImageView>(R.id.iv_product) as ImageView
            productNames[index] = rootVeiw.findViewById<TextView>(R.id.tv_product_name) as TextView
            prices[index] = rootVeiw.findViewById<TextView>(R.id.tv_price) as TextView
            countDowns[index] = rootVeiw.findViewById<HomeCountDownView?>(R.id.tv_count_down) as HomeCountDownView
            tags[index] = rootVeiw.findViewById<TextView>(R.id.tv_tag) as TextView
        }

        /**
         * Called on every bind. The click listener is replaced each time, so it always captures
         * this row's current dataBean and sequence.
         */
        fun bindDest(context: Context, dataBean: HomeRecommendDestInfo.DataBean, sequence: Int, position: Int) {
            Glide.with(context).load(R.drawable.main_home_hot_dest_beat).into(gifView)

            cityName.text = dataBean.name
            beenCountText.text = String.format("%s人去过", dataBean.beenCount)
            moreText.text = String.format("更多%s好产品", dataBean.name)

            Glide.with(context).load(dataBean.imgUrl).asBitmap().placeholder(R.drawable.comm_yyp_loading).into(BlurImageTarget(context, bgImage))

            moreText.setOnClickListener {
                openDestUrl(context, dataBean)
                mHomeCmHelper.sendStat("I区", String.format("%03d", sequence), "更多产品")
                // The ml code is (position+1)*3, so row 0 gives I03 and row 1 gives I06. The codes
                // in between belong to that row's two products.
                TrackerHolder.getInstance().track(mutableMapOf<String, Any>(
                        "ml" to String.format("I%02d", (position + 1) * 3),
                        "mt" to "hotsk",
                        "sk" to String.format("热门目的地_%s", dataBean.name),
                        "pname" to String.format("更多%s好产品", dataBean.name),
                        "bc" to "more"
                ))
            }
        }

        /**
         * Null or empty lists hide both cards. INVISIBLE keeps their space, so the row height
         * stays stable. Only the first two products are ever shown.
         */
        fun bindProducts(context: Context, list: List<HomeDestProductInfo.DataBean>?, destBean: HomeRecommendDestInfo.DataBean, position: Int) {
            if (list == null || list.isEmpty()) {
                leftCard.visibility = View.INVISIBLE
                rightCard.visibility = View.INVISIBLE
                return
            }
            val productNum = list.size

            leftCard.visibility = View.VISIBLE
            val destId = destBean.destId

            bindProduct(context, 0, list[0], destId)
            // Product positions are 2*row for the left card and 2*row+1 for the right card.
            // ProductClickListener turns these into stat and tracker codes.
            leftCard.setOnClickListener(ProductClickListener(
                context, list[0], destBean, 2 * position, mHomeCmHelper))
            if (productNum == 1) {
                rightCard.visibility = View.INVISIBLE
            } else {
                rightCard.visibility = View.VISIBLE
                bindProduct(context, 1, list[1], destId)
                rightCard.setOnClickListener(ProductClickListener(
                    context, list[1], destBean,  2 * position + 1, mHomeCmHelper))
            }
        }

        fun bindProduct(context: Context, index: Int, bean: HomeDestProductInfo.DataBean, destId: Int) {
            // Each card's image, text, tag and countdown are all set or hidden here, because a
            // recycled holder still shows the previous row's values.
            ImageLoader.displayImage(bean.imageUrl, productImages[index], R.drawable.comm_yyp_loading)
            productNames[index]?.text = bean.productName

            val sellPrice = bean.sellPrice
            val priceText = prices[index]
            if (!StringUtils.isEmpty(sellPrice)) {
                priceText?.visibility = View.VISIBLE
                setPriceText(context, priceText, "¥" + sellPrice + "起")
            } else {
                priceText?.visibility = View.INVISIBLE
            }

            setTag(tags[index]!!, bean)

            val countDown = countDowns[index]
            // The countdown decision is based on the original remainSeconds. updateEndTime only
            // moves _endTime, so a product that started at 0 or below stays hidden even after it
            // gets a new end time.
            if (isPromotion(bean)) { // 活动类产品
                countDown?.visibility = View.VISIBLE
                if ("BEGINNING".equals(bean.productStatus, true)) {// 即将开始
                    countDown?.showPending()
                } else {
                    if (bean.remainSeconds > 0) {
                        // Counts down to the absolute _endTime set in fillAdapter or
                        // updateEndTime. When it ends, the destId is reported to the host.
                        countDown?.beginCountDown2(bean._endTime, object  : HomeCountDownView.OnCountDownFinishListener {
                            override fun onFinished() {
                                mCallback.onCountDownFinished(destId)
                            }
                        })
                    } else {
                        countDown?.stopCountDown(true)
                        countDown?.visibility = View.INVISIBLE
                    }
                }
            } else {
                // Stops any timer left over from a recycled row before hiding the view.
                countDown?.stopCountDown(true)
                countDown?.visibility = View.INVISIBLE
            }
        }

        /**
         * Splits the text into prefix, middle and suffix. For "¥199起" (length 5), index 0 is 12sp,
         * indices 1–3 ("199") are 16sp, and index 4 is 12sp gray. The string always has a
         * one-character prefix and suffix, so the ranges stay valid even when the middle is empty.
         */
        private fun setPriceText(context: Context, view: TextView?, s: String) {
            val priceText = SpannableString.valueOf(s)
            priceText.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceText.setSpan(AbsoluteSizeSpan(12, true), s.length - 1, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceText.setSpan(AbsoluteSizeSpan(16, true), 1, s.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceText.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_999999)),
                    s.length - 1, s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            view?.text = priceText
        }

        /**
         * Ticket products never show a tag. Other products show the category and base name, joined
         * by a bar, only when categoryName is not empty.
         */
        private fun setTag(view: TextView, bean: HomeDestProductInfo.DataBean) {
            val productType = bean.productType
            val categoryName = bean.categoryName
            val baseName = bean.baseName
            if ("ticket".equals(productType, true)) {
                view.visibility = View.INVISIBLE
            } else if (!StringUtils.isEmpty(categoryName)) {
                view.visibility = View.VISIBLE
                view.text = String.format("%s|%s出发", categoryName, baseName)
                view.setBackgroundResource(R.drawable.main_icon_home_tag_right)
            } else {
                view.visibility = View.INVISIBLE
            }
        }

        /**
         * Replaces the normal bitmap delivery. On API 17 and later, the bitmap is blurred on the
         * computation scheduler and then set on the main thread. Older devices show it unblurred.
         */
        private inner class BlurImageTarget(private val context: Context, view: ImageView) : BitmapImageViewTarget(view) {

            protected override fun setResource(resource: Bitmap) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Observable.just(resource)
                        .map(BitmapBlurFunc())
                        .subscribeOn(rx.schedulers.Schedulers.computation())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(BitmapSetter())
                } else {
                    view.setImageBitmap(resource)
                }

            }

            private inner class BitmapSetter : rx.functions.Action1<Bitmap> {
                override fun call(bitmap: Bitmap) {
                    setImage(bitmap)
                }

                private fun setImage(bitmap: Bitmap) {
                    view.setImageBitmap(bitmap)
                }
            }

            private inner class BitmapBlurFunc : Func1<Bitmap, Bitmap> {
                override fun call(bitmap: Bitmap): Bitmap {
                    return blur(bitmap)
                }

                private fun blur(bitmap: Bitmap): Bitmap {
                    // Downscales to one eighth before a radius-4 blur. An 800x600 image becomes
                    // 100x75, and once it is scaled back up in the ImageView the blur looks about
                    // eight times wider.
                    return scaleAndBlur(context, bitmap, 4, 0.125f)
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun scaleAndBlur(context: Context, bitmap: Bitmap, radius: Int, scale: Float): Bitmap {
        LogUtil.log(TAG, "origin size:${bitmap.width}*${bitmap.height}")
        val inputBmp = Bitmap.createScaledBitmap(bitmap,
                Math.round(bitmap.width * scale), Math.round(bitmap.height * scale), false)
        val renderScript = RenderScript.create(context)
        LogUtil.log(TAG, "scale size:${inputBmp.width}*${inputBmp.height}")
        val input = Allocation.createFromBitmap(renderScript, inputBmp)
        val tmpOut = Allocation.createTyped(renderScript, input.type)
        val theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        theIntrinsic.run {
            setInput(input)
            setRadius(radius.toFloat())
            forEach(tmpOut)
        }
        tmpOut.copyTo(inputBmp)
        renderScript.destroy()
        return inputBmp
    }

    /**
     * Masks out the screen size bits of screenLayout. Both LARGE and XLARGE count as large, since
     * XLARGE has the higher value.
     */
    private fun isLargeScreen(context: Context): Boolean {
        val cfg = context.resources.configuration
        val screenSize = cfg.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * A static nested class, so it needs the stat helper passed in rather than reading the outer
     * view's field.
     */
    @NBSInstrumented
    class ProductClickListener(private val mContext: Context,
                               private val mDataBean: HomeDestProductInfo.DataBean,
                               private val destBean: HomeRecommendDestInfo.DataBean,
                               private val position: Int,
                               private val mHomeCmHelper: HomeCmHelper) : View.OnClickListener {

        /**
         * The instrumentation enter and exit calls wrap the whole handler, including navigation
         * and stat sending.
         */
        override fun onClick(v: View) {
            NBSActionInstrumentation.onClickEventEnter(v, this)
            val newIntent = Intent()
            val bundle = Bundle()

            bundle.putString("productId", mDataBean.productId)

            // 跳转产品详情页
            if ("GROUPBUY".equals(mDataBean.promotionType, true)
                    || "SECKILL".equals(mDataBean.promotionType, true)) {
                bundle.putString("branchType", "PROD")
                newIntent.putExtra("bundle", bundle)
                ActivityRouter.startActivity(mContext,"special/SpecialDetailActivity", newIntent)
            } else {
                // Non-promotion products that are neither TICKET nor ROUTE open no screen, but the
                // stats below are still sent.
                if ("TICKET".equals(mDataBean.productType, true)) {
                    newIntent.putExtra("bundle", bundle)
                    ActivityRouter.startActivity(mContext, "ticket/TicketDetailActivity", newIntent)
                } else if ("ROUTE".equals(mDataBean.productType, true)) {
                    bundle.putString("productDestId", mDataBean.baseId)
                    newIntent.putExtra("bundle", bundle)
                    ActivityRouter.startActivity(mContext, "route/HolidayDetailActivity", newIntent)
                }
            }
            // Shifting by 2 keeps product codes after the header's 001. For example, position 3
            // (row 1, right card) sends 005.
            mHomeCmHelper.sendStat("I区", String.format("%03d", (position + 2)), mDataBean.productId)

            // Each row takes three ml codes: left product, right product, then the "more" link.
            // Row 1's left card (position 2) gives 3+0+1 = I04, and its right card gives I05.
            TrackerHolder.getInstance().track(mutableMapOf<String, Any>(
                    "ml" to String.format("I%02d", (position / 2) * 3 + position % 2 + 1),
                    "mt" to "hotsk",
                    "sk" to "热门目的地_${destBean.name}",
                    "pname" to mDataBean.productName
            ))
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    /**
     * onCountDownFinished receives the destId of the row whose timer ended. onProductsLoaded
     * receives the promotion products found by setData.
     */
    interface ProductCallback {
        fun onCountDownFinished(destId: Int)

        fun onProductsLoaded(products: List<HomeDestProductInfo.DataBean>)
    }

    /**
     * Called only from the header arrow, and only when at least one card is fully visible.
     */
    interface GoMddListener {
        fun onMoreClicked()
    }
}
