/*
 * Drives the shared click and booking flow for brand-hall ticket lists that subclasses draw into a
 * DividerLinearLayout. A ticket tap goes to handleTicketSelection, which does one of three things:
 * it opens TicketBookActivity directly, starts login first, or asks BrandHallDetailPresenter for a
 * buy qualification that comes back through onResponse. selectedTicket is the state shared across
 * these steps: it is set before login or the qualification request and read again when either
 * returns. applyCoupon adds a coupon tag to matching tickets in a goods response, then refreshes
 * every adapter that subclasses put into adapters.
 */
package com.alsaria.ticket.brandHallMvp.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.BaseAdapter
import androidx.fragment.app.FragmentActivity
import com.alsaria.android.foundation.bean.BaseModel
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.UserManager
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.statistic.cm.EventIdsVo
import com.alsaria.android.foundation.statistic.cm.EventTracker
import com.alsaria.android.foundation.uikit.dialog.CommonDialog
import com.alsaria.android.foundation.utils.ActivityResultRequester
import com.alsaria.android.search.pbc.bean.RopTicketSearchBean
import com.alsaria.android.ui.layout.DividerLinearLayout
import com.alsaria.ticket.R
import com.alsaria.ticket.activity.TicketBookActivity
import com.alsaria.ticket.bean.ClientSuppGoodsVoResponse
import com.alsaria.ticket.bean.ClientTicketCombProductVo
import com.alsaria.base.bean.goods.ClientTicketGoodsTagItems
import com.alsaria.ticket.bean.ClientTicketGoodsVo
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.ProductUsableCouponVo
import com.alsaria.ticket.bean.TicketTypeVo
import com.alsaria.ticket.brandHallMvp.presenter.BrandHallDetailPresenter
import com.alsaria.ticket.brandHallMvp.BrandHallHolder
import com.alsaria.ticket.detail.TicketDetailPopupLoader
import com.alsaria.ticket.ticketDetailMvp.utils.TicketBundleBuilder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 品牌馆详情页商品展示基类
 * 处理票型点击、登录拦截、特卖商品详情、优惠券标记等公共逻辑
 *
 * @param bundle 传递的详情数据包
 * @param goodsLayout 商品列表承载布局
 */
abstract class BrandHallGoodsView(bundle: Bundle, private val goodsLayout: DividerLinearLayout) {
    /**
     * The layout's context is also cast to LvmmBaseActivity for the combo popup and to
     * FragmentActivity for login, so the layout must live in an activity that is both.
     */
    protected val context: Context = goodsLayout.context!!
    /**
     * Subclasses fill this list, and applyCoupon notifies each adapter in it after tagging
     * tickets.
     */
    protected val adapters: ArrayList<BaseAdapter> = ArrayList()
    private val requestCode = 4369
    private var isLosc = false
    private val productId: String
    private val bundleHelper: TicketBundleBuilder
    private var selectedTicket: TicketTypeVo? = null
    /**
     * Keyed by productId, which is fixed for one instance, so the map holds at most one coupon and
     * only the first applyCoupon call with valid goods takes effect.
     */
    private val appliedCoupons: MutableMap<String, ProductUsableCouponVo> = HashMap()
    private val productVo: ClientTicketProductVo

    /**
     * ticket_detail must hold a ClientTicketProductVo or the cast fails during construction; a
     * missing productId becomes an empty string.
     */
    init {
        isLosc = bundle.getBoolean("is_losc")
        productId = bundle.getString("productId", "")
        productVo = bundle.getSerializable("ticket_detail") as ClientTicketProductVo
        bundleHelper = TicketBundleBuilder(productId)
    }

    /** 判断是否特卖商品（需登录才能预订） */
    protected fun isSpecialSale(childItem: TicketTypeVo): Boolean {
        return RopTicketSearchBean.TICKET_PRODUCT_TYPE.isSpecialSale(childItem.clientGoodType)
    }

    /** 设置商品列表的分隔线 */
    protected fun showGoods(isShow: Boolean, count: Int) {
        // When showing, the divider is drawn only if there is more than one item, and it applies
        // only to children added after the views already in the layout; hiding just turns the
        // divider off.
        if (isShow) {
            goodsLayout.setDrawDivider(count > 1)
            goodsLayout.setStartIndex(goodsLayout.childCount)
            goodsLayout.setDrawTop(false)
            goodsLayout.setDrawBottom(false)
            goodsLayout.setDrawMiddle(true)
        } else {
            goodsLayout.setDrawDivider(false)
        }
    }

    /** 应用优惠券标记 */
    fun applyCoupon(response: ClientSuppGoodsVoResponse, couponVo: ProductUsableCouponVo) {
        // A coupon with no valid goods ids is ignored and not stored, so a later coupon can still
        // apply.
        if (couponVo.validGoodIds == null || couponVo.validGoodIds.isEmpty()) return
        if (appliedCoupons[productId] != null) return
        appliedCoupons[productId] = couponVo
        // Gathers tickets from four sections: recommended items as they are, the simple list
        // through collectFromLevel, and the other and category lists one level down, taking only
        // items that have children.
        val all = ArrayList<TicketTypeVo>()
        if (response.recomendTicketGoodsList != null
            && response.recomendTicketGoodsList.itemDatas != null
        ) {
            all.addAll(response.recomendTicketGoodsList.itemDatas)
        }
        if (response.simpleTicketGoodsList != null) {
            collectFromLevel(response.simpleTicketGoodsList, all)
        }
        if (response.otherTicketGoodsList != null
            && response.otherTicketGoodsList.itemDatas != null
        ) {
            for (item in response.otherTicketGoodsList.itemDatas) {
                if (item.itemDatas != null && !item.itemDatas.isEmpty()) {
                    all.addAll(item.itemDatas)
                }
            }
        }
        if (response.categoryTicket != null) {
            val level2 = ArrayList<TicketTypeVo>()
            for (item in response.categoryTicket) {
                if (item.itemDatas != null && !item.itemDatas.isEmpty()) {
                    level2.add(item)
                }
            }
            for (item in level2) {
                all.addAll(item.itemDatas)
            }
        }
        // Only plain goods are tagged: items with any packageType or clientGoodType are skipped. A
        // goods id listed twice in validGoodIds adds two tags to the same item.
        for (goodId in couponVo.validGoodIds) {
            for (item in all) {
                if (!TextUtils.isEmpty(item.packageType)) continue
                if (TextUtils.isEmpty(item.clientGoodType) && goodId == item.suppGoodsId) {
                    if (item.secondTagItems == null) {
                        item.secondTagItems = ArrayList()
                    }
                    item.secondTagItems.add(ClientTicketGoodsTagItems("券", "coupon", null))
                }
            }
        }
        // The tags change the item objects in place, and the adapters are then told to redraw.
        for (adapter in adapters) {
            adapter.notifyDataSetChanged()
        }
    }

    // ==================== 内部实现 ====================

    private fun collectFromLevel(
        hierarchyList: List<TicketTypeVo>,
        all: ArrayList<TicketTypeVo>
    ) {
        // Keeps the items that have children and takes those children, keeps the ones among them
        // that have children again, and adds those grandchildren to all. For A with children B
        // (children c1, c2) and D (no children), all gains c1 and c2.
        val level2 = ArrayList<TicketTypeVo>()
        for (item in hierarchyList) {
            if (item.itemDatas != null && !item.itemDatas.isEmpty()) {
                level2.add(item)
            }
        }
        val level3 = ArrayList<TicketTypeVo>()
        for (item in level2) {
            level3.addAll(item.itemDatas)
        }
        val filtered = ArrayList<TicketTypeVo>()
        for (item in level3) {
            if (item.itemDatas != null && !item.itemDatas.isEmpty()) {
                filtered.add(item)
            }
        }
        for (item in filtered) {
            all.addAll(item.itemDatas)
        }
    }

    /** 票型点击事件 */
    protected val ticketClickListener: View.OnClickListener
        get() = object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                // Each read of the property builds a new listener. The tapped view's tag must be a
                // TicketTypeVo or the cast throws.
                val item = v.tag as TicketTypeVo
                handleTicketSelection(item)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }

    /** 组合票点击事件 */
    protected val comboClickListener: View.OnClickListener
        get() = object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                EventTracker.trackEvent(context, EventIdsVo.MP037)
                // The second_tag tag holds a two-element array: the child ticket, which may be
                // null and then opens nothing, and the combo product.
                val objs = (v.getTag(R.id.second_tag)) as Array<*>
                val childItem = objs[0] as? TicketTypeVo
                val comboItem = objs[1] as ClientTicketCombProductVo
                if (childItem != null) {
                    // A non-empty packageType sets the subsidy flag, and any third_tag value sets
                    // the second flag. Taps inside the popup use ticketClickListener, so they
                    // follow the same login and qualification path.
                    val isSubsidy = !TextUtils.isEmpty(comboItem.packageType)
                    val boolean = v.getTag(R.id.third_tag) != null
                    val popupLoader = TicketDetailPopupLoader(
                        context as LvmmBaseActivity,
                        isSubsidy,
                        boolean,
                        comboItem as ClientTicketGoodsVo,
                        ticketClickListener
                    )
                    popupLoader.requestGoodsDetail(v)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }

    /** 打开购票页面 */
    private fun openBookActivity(childItem: TicketTypeVo?) {
        if (childItem == null) return
        val clientGoodType = childItem.clientGoodType
        val intent = Intent(context, TicketBookActivity::class.java)
        val bundle = Bundle()
        bundle.putString("productId", productId)
        // isPackaged is computed once and passed to both fill calls.
        val isPackaged = bundleHelper.isPackaged(childItem as ClientTicketGoodsVo)
        bundleHelper.fillSpecialSaleBundle(bundle, clientGoodType, childItem, isPackaged)
        bundleHelper.fillGoodsBundle(bundle, childItem, isPackaged)
        bundle.putBoolean("dsnTicket", childItem.disneyShowFlag)
        bundle.putString("bizCategoryId", productVo.bizCategoryId)
        bundle.putString("clientGoodsType", childItem.clientGoodType)
        bundle.putString("productName", productVo.productName)
        // Stored as true whenever the goods' payTarget is anything other than "PAY", null
        // included.
        bundle.putBoolean("payTarget", "PAY" != childItem.payTarget)
        bundle.putBoolean("is_losc", isLosc)
        bundle.putBoolean("from_brand", true)
        // The brand store id comes from the BrandHallHolder singleton, not from the launch bundle.
        bundle.putString("brandStoreId", BrandHallHolder.getInstance().value)
        addNewUserTag(childItem, bundle)
        intent.putExtra("bundle", bundle)
        context.startActivity(intent)
    }

    /**
     * Picks the new-user promotion tag with the largest discountAmount and passes its name on.
     * Because of the <= comparison a later tag wins a tie, so discounts 5, 10, 10 select the third
     * tag. Without such a tag, newUserTag is left out.
     */
    private fun addNewUserTag(childItem: TicketTypeVo, bundle: Bundle) {
        if (!CommonModel.isDataExist(childItem.secondTagItems)) return
        var maxNewUser: ClientTicketGoodsTagItems? = null
        for (item in childItem.secondTagItems) {
            if ("promotion" == item.tagType && item.isNewUserFlag) {
                if (maxNewUser == null || maxNewUser!!.discountAmount <= item.discountAmount) {
                    maxNewUser = item
                }
            }
        }
        if (maxNewUser != null) {
            bundle.putString("newUserTag", maxNewUser!!.name)
        }
    }

    /** 处理票型选中逻辑：登录拦截 → 特卖请求 → 购票 */
    private fun handleTicketSelection(ticket: TicketTypeVo) {
        // A special-sale ticket while logged out only starts login and is remembered; the login
        // callback then calls this method again with it.
        if (ticket.clientGoodType != null) {
            val clientGoodType = ticket.clientGoodType
            if (requireLogin(clientGoodType)) {
                selectedTicket = ticket
                return
            }
        }
        // Tickets that are not special-sale open the booking page with no qualification request.
        if (!isSpecialSale(ticket)) {
            openBookActivity(ticket)
            return
        }
        // Stored before the request because onResponse books selectedTicket, not the ticket passed
        // here. A new presenter is created and initialized on every tap.
        selectedTicket = ticket
        val presenter = BrandHallDetailPresenter(context)
        presenter.initialize()
        presenter.loadBuyQualification(productId, selectedTicket!!, this@BrandHallGoodsView)
    }

    /** 登录拦截：特卖商品需先登录 */
    private fun requireLogin(clientGoodsType: String): Boolean {
        // Returns true only when the goods type is special sale and the user is logged out, after
        // starting the login screen by schema. The callback ignores request and result codes and
        // retries only if the user is now logged in and a ticket is still selected; the caller
        // sets selectedTicket after this returns true.
        return if (RopTicketSearchBean.TICKET_PRODUCT_TYPE.isSpecialSale(clientGoodsType)
            && !UserManager.isLoggedIn(context)
        ) {
            val callback = object : ActivityResultRequester.SimpleResultCallback {
                override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    if (!UserManager.isLoggedIn(context)) return
                    val next = selectedTicket ?: return
                    handleTicketSelection(next)
                }
            }
            ActivityResultRequester(context as FragmentActivity)
                .startForResultBySchema(Intent(), "account/LoginActivity", requestCode, callback)
            true
        } else false
    }

    /**
     * Code 1 opens booking for the remembered selectedTicket, and nothing opens if it is null. Any
     * other code shows an error dialog.
     */
    fun onResponse(response: BaseModel) {
        if (response.code == 1) {
            openBookActivity(selectedTicket)
        } else {
            showErrorDialog(response)
        }
    }

    private fun showErrorDialog(response: BaseModel) {
        // Uses message when errorMessage is null. Only the OK label gets text; the cancel label is
        // set blank.
        var errorMsg = response.errorMessage
        if (errorMsg == null) errorMsg = response.message
        val dialog = object : CommonDialog(context, "", errorMsg, null as Intent?) {
            override fun getLayoutId(): Int {
                return R.layout.new_version_dialog_layout
            }
        }
        dialog.setCancelText("")
        dialog.setOkText("我知道了")
        dialog.show()
    }
}
