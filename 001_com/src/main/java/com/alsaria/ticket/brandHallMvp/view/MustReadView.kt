/*
 * Shows the must-read block of a ticket product: address, notice entry, first promotion, important
 * announcement, comment summary, coupon and first advertisement. Click listeners are attached once
 * at construction. setProductDetail stores the product and runs refreshViews, which sets each
 * part's text and visibility in turn and then fixes spacing. bindCommentView and bindCoupon are
 * separate entry points fed later with their own data, and they also read the stored product. Taps
 * open other screens by intent, directly or through SchemaRouter or HybridNavigator, with product
 * data in a Bundle.
 */
package com.alsaria.ticket.brandHallMvp.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.statistic.cm.EventIdsVo
import com.alsaria.android.foundation.statistic.cm.EventTracker
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.activity.TicketNoticeActivity
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.ProductUsableCouponVo
import com.alsaria.ticket.detail.TicketImageLoader
import com.alsaria.ticket.ticketDetailMvp.view.CommentView
import com.alsaria.ticket.ticketDetailMvp.view.HongBaoView
import com.alsaria.ticket.ticketDetailMvp.view.activity.TicketPromotionActivity
import com.alsaria.ticket.view.TitledAnimPopup
import java.io.Serializable

class MustReadView(context: Context, attributeSet: AttributeSet): LinearLayout(context, attributeSet) {

    /**
     * lateinit and read by the listeners attached in init, so a tap or a
     * bindCommentView/bindCoupon call before setProductDetail throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var productDetail: ClientTicketProductVo
    private var viewCache: HashMap<Int, View?>? = null

    init {
        LinearLayout.inflate(context, R.layout.must_read_layout, this)
        orientation = LinearLayout.VERTICAL

        // The listeners read productDetail at tap time, so later setProductDetail calls need no
        // rebinding.
        initClickListeners()
    }

    private fun initClickListeners() {
        bindAddressClick()
        bindNoticeClick()
    }

    private fun bindAddressClick() {
        (findViewCached(R.id.address_view) as TextView).setOnClickListener {
            // The tap is tracked before any check, so it is counted even when only a toast
            // follows.
            EventTracker.trackEvent(context, EventIdsVo.MP028)
            if (productDetail.clientDestVo != null) {
                val googleCoordinateVo = productDetail.clientDestVo.googleCoordinateVo
                val coordinateVo = productDetail.clientDestVo.coordinateVo
                // Only a missing Google coordinate or exactly (0, 0) is rejected; a point such as
                // (0, 120) passes.
                if (googleCoordinateVo == null
                        || googleCoordinateVo.latitude == 0.0 && googleCoordinateVo.longitude == 0.0) {
                    Toast.makeText(context, "没有提供该景点经纬度", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                //将现在的数据通过bundle传递过去
                val lintent = Intent()
                val bundle = Bundle()
                bundle.putString("productId", productDetail.productId)
                bundle.putString("title", resources.getString(R.string.ticket_map))
                bundle.putString("name", productDetail.productName)
                bundle.putDouble("google_lat", googleCoordinateVo.latitude)
                bundle.putDouble("google_lon", googleCoordinateVo.longitude)
                // The plain lat/lon keys are added only when coordinateVo exists, while the Google
                // pair is always sent.
                if (coordinateVo != null) {
                    bundle.putDouble("lat", coordinateVo.latitude)
                    bundle.putDouble("lon", coordinateVo.longitude)
                }
                bundle.putString("id", googleCoordinateVo.coordId)
                if (productDetail.clientDestVo != null) {
                    bundle.putString("destCity", productDetail.clientDestVo.districtName)
                }
                if (productDetail.clientDestVo.clientDestContentVo != null) {
                    val clientDestContentVo = productDetail.clientDestVo.clientDestContentVo
                    bundle.putString("adress", clientDestContentVo.address)
                }
                bundle.putBoolean("hiddenTab", false)
                lintent.putExtra("bundle", bundle)
                // The map screen is opened by route name, with the bundle nested under the
                // "bundle" extra.
                SchemaRouter.openSchemaWithIntent(context, "nearby/NearbyDetailActivity", lintent)
            } else {
                Toast.makeText(context, "没有提供该景点经纬度", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun bindNoticeClick() {
        (findViewCached(R.id.notice_view) as RelativeLayout).setOnClickListener {
            // The start below casts context to Activity, so this view must live in an Activity;
            // request code 1 identifies the notice screen's result.
            val intent = Intent(context, TicketNoticeActivity::class.java)
            val bundle = Bundle()
            // The whole product object is handed to the notice screen, which putSerializable
            // requires to be Serializable.
            bundle.putSerializable("ticket_detail", productDetail)
            // come_from is set to from_act only when the product has activity data, the same test
            // updateNoticeIcon uses for its icon.
            if (CommonModel.isDataExist(productDetail.clientProdActivityVos)) {
                bundle.putString("come_from", "from_act")
            }
            intent.putExtra("bundle", bundle)
            (context as Activity).startActivityForResult(intent, 1)
        }
    }

    fun setProductDetail(detailVo: ClientTicketProductVo) {
        productDetail = detailVo
        refreshViews()
    }

    /**
     * Order matters: updateCommentLayoutMargin reads the visibility that bindActivityPromotion and
     * bindHornAnnouncement have just set.
     */
    private fun refreshViews() {
        bindAddress()
        updateNoticeIcon()
        bindActivityPromotion()
        bindHornAnnouncement()
        updateCommentLayoutMargin()
        bindAdvertisement()
    }

    private fun updateNoticeIcon() {
        // With activity data the activity icon goes at the right of the notice title. Otherwise
        // every compound drawable is cleared, so a rebind drops an old icon.
        if (CommonModel.isDataExist(productDetail.clientProdActivityVos)) {
            (findViewCached(R.id.notice_title) as TextView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ticket_act_ic, 0)
        } else {
            (findViewCached(R.id.notice_title) as TextView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * The view is hidden first, so a null or empty list leaves no promotion from an earlier bind.
     * Otherwise only the first item's name is shown, while a tap passes the whole list.
     */
    private fun bindActivityPromotion() {
        (findViewCached(R.id.act_view) as TextView).visibility = View.GONE

        if (productDetail.promotionActivityVos == null) {
            return
        }

        if (productDetail.promotionActivityVos.isEmpty()) {
            return
        }

        (findViewCached(R.id.act_view) as TextView).visibility = View.VISIBLE

        (findViewCached(R.id.act_view) as TextView).text = productDetail.promotionActivityVos[0].name
        (findViewCached(R.id.act_view) as TextView).setOnClickListener {
            // The list is cast to Serializable for putSerializable, and request code 100 tells
            // this result apart from the notice screen's 1.
            val intent = Intent(context, TicketPromotionActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("data_list", productDetail.promotionActivityVos as Serializable)
            intent.putExtra("bundle", bundle)
            (context as Activity).startActivityForResult(intent, 100)
        }
    }

    private fun bindHornAnnouncement() {
        // A null or empty announcement hides the horn view. Otherwise the text is shown, and a tap
        // opens it in full in a popup.
        if (!TextUtils.isEmpty(productDetail.importantAnnouncement)) {
            (findViewCached(R.id.horn_view) as TextView).visibility = View.VISIBLE
            (findViewCached(R.id.horn_view) as TextView).text = productDetail.importantAnnouncement
            (findViewCached(R.id.horn_view) as TextView).setOnClickListener { view: View ->
                showAnnouncementPopup(view, productDetail)
            }
        } else {
            (findViewCached(R.id.horn_view) as TextView).visibility = View.GONE
        }
    }

    private fun showAnnouncementPopup(view: View, detailVo: ClientTicketProductVo) {
        // fillContent adds one full-width TextView with 15dp top padding and 5dp extra line
        // spacing. The popup is then shown at the bottom, anchored to the tapped view.
        object: TitledAnimPopup(context, "公告") {
            override fun fillContent(contentLayout: ViewGroup) {
                val tv = TextView(context)
                tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                DisplayUtils.setPaddingDp(tv, 0, 15, 0, 0, true)
                tv.setLineSpacing(DisplayUtils.dp(5).toFloat(), 1.0f)
                tv.text = detailVo.importantAnnouncement
                contentLayout.addView(tv)
            }

        }.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    private fun bindAddress() {
        // The address shows only when StringUtils.isEmpty says it is non-empty; the click listener
        // from init stays attached either way.
        if (!StringUtils.isEmpty(productDetail.address)) {
            (findViewCached(R.id.address_view) as TextView).visibility = View.VISIBLE
            (findViewCached(R.id.address_view) as TextView).text = productDetail.address
        } else {
            (findViewCached(R.id.address_view) as TextView).visibility = View.GONE
        }
    }

    /**
     * Passes the stored product with the statistics and a fixed accent colour, so setProductDetail
     * must have run first.
     */
    fun bindCommentView(latitudeVo: ClientLatitudeStatisticVO) {
        (findViewCached(R.id.comment_view) as CommentView)
                .bindData(productDetail, latitudeVo, Color.parseColor("#FF8800"))
    }

    /**
     * Updates the coupon view and makes a tap open the coupon's hongBaoUrl titled with the product
     * name. Spacing is then recomputed, since the coupon view's visibility may have changed.
     */
    fun bindCoupon(couponVo: ProductUsableCouponVo) {
        (findViewCached(R.id.usable_coupon_layout) as HongBaoView).updateCoupon(couponVo)
        (findViewCached(R.id.usable_coupon_layout) as HongBaoView).setClickHandler {
            startWebPage(context, couponVo.hongBaoUrl, productDetail.productName)
        }
        updateCommentLayoutMargin()
    }

    private fun updateCommentLayoutMargin() {
        // The 15dp bottom gap stays only when the coupon, promotion and announcement views are all
        // not shown; any one shown sets it to 0. isShown also needs visible ancestors and a
        // window, so before attachment all three read as not shown and the gap is 15dp.
        val layoutParams = (findViewCached(R.id.notice_comment_layout) as LinearLayout).layoutParams as LinearLayout.LayoutParams
        if (!(findViewCached(R.id.usable_coupon_layout) as HongBaoView).isShown) {
            if (!(findViewCached(R.id.act_view) as TextView).isShown) {
                if (!(findViewCached(R.id.horn_view) as TextView).isShown) {
                    layoutParams.bottomMargin = DisplayUtils.dp(15)
                } else {
                    layoutParams.bottomMargin = 0
                }
            } else {
                layoutParams.bottomMargin = 0
            }
        } else {
            layoutParams.bottomMargin = 0
        }
        (findViewCached(R.id.notice_comment_layout) as LinearLayout).requestLayout()
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context. The page opens
     * through the hybrid WebView route with its action bar hidden.
     */
    private fun startWebPage(context: Context, url: String, title: String) {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.putExtra("isShowActionBar", false)
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent)
    }

    /**
     * The view is hidden first, so a null or empty ad list clears an earlier ad; only the first ad
     * is used.
     */
    private fun bindAdvertisement() {
        (findViewCached(R.id.ad_view) as ImageView).visibility = View.GONE
        if (productDetail.clientAdvertisementVos == null) return
        if (productDetail.clientAdvertisementVos.isEmpty()) return

        val advertise = productDetail.clientAdvertisementVos[0]
        val adLayoutParams = (findViewCached(R.id.ad_view) as ImageView).layoutParams as LinearLayout.LayoutParams
        adLayoutParams.width = DisplayUtils.screenWidth(context) - DisplayUtils.dp(20)
        // Keeps a 355:50 shape at 20dp under screen width, multiplying before dividing to limit
        // truncation: a width of 1020 gives 1020 * 50 / 355 = 143.
        adLayoutParams.height = adLayoutParams.width * 50 / 355

        TicketImageLoader.loadImage(advertise.img, findViewCached(R.id.ad_view) as ImageView, R.drawable.comm_coverdefault_comment)
        (findViewCached(R.id.ad_view) as ImageView).visibility = View.VISIBLE
        (findViewCached(R.id.ad_view) as ImageView).setOnClickListener {
            // A tap opens the ad's url through HybridNavigator, with its name as the title.
            HybridNavigator.startActivityWithUrl(context, advertise.url, advertise.name, false)
        }
    }

    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // Views are kept by id after the first lookup. A null result is stored too, but it reads
        // as a miss, so it is looked up again next time.
        var view = viewCache!![id]
        if (view == null) {
            view = this.findViewById(id)
            viewCache!![id] = view
        }

        return view
    }
}
