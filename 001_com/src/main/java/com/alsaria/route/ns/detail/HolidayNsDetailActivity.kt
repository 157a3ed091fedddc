/*
 * Shows a product detail screen for the product id passed in the intent. It asks the presenter for
 * the main info, then shows a message or a fragment. When main info arrives, successful or not, it
 * also starts the share request. On success it records a browsing history entry, fills the action
 * bar and swaps in one of two fragments, chosen by product type and sub-category. The share
 * response later configures the action bar's share data and sets the product URL. The productInfo,
 * category and productName fields carry state from the main-info step to the share step.
 */
package com.alsaria.route.ns.detail

import android.os.Bundle
import android.text.TextUtils
import com.alsaria.android.archmage.annotation.Target
import com.alsaria.android.foundation.bean.HistoryBean
import com.alsaria.android.foundation.business.HistoryManager
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import androidx.fragment.app.Fragment
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.route.R
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.ProductShareResList
import com.alsaria.route.ns.detail.base.view.NsActionBar
import com.alsaria.route.ns.detail.hotelPackage.HotelPackageFragment
import com.alsaria.route.ns.detail.hotelScene.HotelSceneFragment

/**
 * 产品详情页：按产品类型加载景酒或酒店套餐页面
 */
@Target(path = "/route/HolidayNsDetailActivity")
class HolidayNsDetailActivity : BaseMvpActivity<NsDetailPresenter>(), NsDetailView {
    /**
     * Holds the fragment currently placed in the frame layout; it is cleared in onDestroy.
     */
    private var fragment: Fragment? = null
    private var productInfo: NsProductMainInfo? = null
    /**
     * Set only in showProductInfo, to one of two category strings, and later passed to the action
     * bar's share data.
     */
    private var category: String? = null// 产品类型
    private var productId: String? = null
    private var productName: String? = null

    /**
     * Returns a new presenter on every call, because createPresenter builds a fresh instance each
     * time.
     */
    override fun getComponentHost(): NsDetailPresenter? {
        return createPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.ns_detail_activity
    }

    /**
     * The product id must arrive as "productId" inside a bundle extra named "bundle". If the extra
     * or the id is missing, the activity finishes.
     */
    override fun parseIntent() {
        val bundle = intent.getBundleExtra("bundle")
        if (bundle != null) {
            productId = bundle.getString("productId")
            if (productId != null) {
                return
            }
        }
        finish()
    }

    override fun initViews() {
        DisplayUtils.setImmersive(this, true)
        // The action bar height becomes 48dp plus the status bar height; for example, a 24px
        // status bar at a density of 3 gives 144 + 24 = 168px.
        if (DisplayUtils.isImmersiveSupported()) {
            // 标题栏高度加上状态栏高度
            val offset = DisplayUtils.getStatusBarHeight(this)
            val layoutParams = findViewById<NsActionBar>(R.id.ns_actionbar).getLayoutParams()
            layoutParams.height = DisplayUtils.dpToPx(48) + offset
        }
    }

    override fun createPresenter(): NsDetailPresenter {
        return NsDetailPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a product id no request is made.
        val id = productId ?: return
        val presenter = this.presenter as NsDetailPresenter
        val loadingLayout = findViewById<LoadingLayout1>(R.id.loadingLayout)
        presenter.loadMainInfo(loadingLayout, id)
    }

    fun bindScrollListeners() {

    }

    override fun showProductInfo(info: NsProductMainInfo?) {
        val presenter = this.presenter as NsDetailPresenter
        // Share info is requested whether or not main info succeeded; productId is expected to be
        // non-null here.
        presenter.loadShareInfo(this, productId!!)
        if (info == null) {
            // A null info covers both a failed request and a response without data.
            findViewById<LoadingLayout1>(R.id.loadingLayout).showMessage("网络异常，请重新加载")
        } else {
            productInfo = info
            productName = info.productName
            saveHistory(info)

            findViewById<NsActionBar>(R.id.ns_actionbar).setProductInfo(info)
            val fragmentBundle = Bundle()
            fragmentBundle.putString("productId", productId)
            fragmentBundle.putSerializable("ns_detail", info)
            val fragmentManager = supportFragmentManager
            val fragmentTrans = fragmentManager.beginTransaction()
            // Only productType "22" together with subCategory "221" selects the scene hotel page
            // with productMark 0. Any other pair, such as "22" with "222", falls through to the
            // hotel package page with productMark 1.
            if ("22" == info.productType && "221" == info.subCategory) {
                category = "CATEGORY_ROUTE_SCENE_HOTEL"
                info.productMark = 0
                val sceneFragment = HotelSceneFragment()
                sceneFragment.setArguments(fragmentBundle)
                fragment = sceneFragment
                // commitAllowingStateLoss avoids the exception that commit throws when the
                // response arrives after the activity has saved its state.
                fragmentTrans.replace(R.id.framelayout, sceneFragment)
                fragmentTrans.commitAllowingStateLoss()
            } else {
                // 酒店套餐
                category = "CATEGORY_ROUTE_HOTELCOMB"
                info.productMark = 1
                val hotelPackageFragment = HotelPackageFragment()
                hotelPackageFragment.setArguments(fragmentBundle)
                fragment = hotelPackageFragment
                fragmentTrans.replace(R.id.framelayout, hotelPackageFragment)
                fragmentTrans.commitAllowingStateLoss()
            }
        }
    }

    override fun showShareInfo(shareResList: ProductShareResList?) {
        // category and productName hold whatever showProductInfo has set by then; they stay null
        // if main info failed.
        findViewById<NsActionBar>(R.id.ns_actionbar).setShareData(shareResList, productId, category, productName)
        if (shareResList != null && shareResList.productShares != null) {
            // The first share entry with a non-empty wapUrl becomes the product URL. If
            // productInfo is null because main info failed, the assignment is skipped.
            for (share in shareResList.productShares!!) {
                if (!TextUtils.isEmpty(share.wapUrl)) {
                    productInfo?.productUrl = share.wapUrl
                    break
                }
            }
        }
        // The share bubble appears only when the response flags a share reward.
        if (shareResList != null && shareResList.showShareReward) {
            findViewById<NsActionBar>(R.id.ns_actionbar).showShareBubble()
        }
    }

    /**
     * Records a history entry for the product. The image is the first image's pictureUrl. The
     * destination id is the first non-empty destId among the resource positions, and otherwise the
     * first entry of destinationIds. For example, positions with destIds "" and "12" give "12".
     */
    private fun saveHistory(productInfo: NsProductMainInfo) {
        val imageUrl = if (productInfo.images != null && !productInfo.images!!.isEmpty()) productInfo.images!![0].pictureUrl else null
        var destId: String? = null
        if (productInfo.resourcePositions != null) {
            for (position in productInfo.resourcePositions!!) {
                if (!TextUtils.isEmpty(position.destId)) {
                    destId = position.destId
                    break
                }
            }
        }
        if (TextUtils.isEmpty(destId) && CollectionUtils.isNotEmpty(productInfo.destinationIds)) {
            destId = productInfo.destinationIds!![0]
        }
        val bean = HistoryBean.newInstanceNsRouteType(
                productInfo.productId,
                productInfo.productName,
                imageUrl,
                productInfo.minPrice,
                productInfo.subCategory,
                destId, null)
        HistoryManager.addHistory(bean)
    }

    override fun onDestroy() {
        super.onDestroy()
        fragment = null
    }
}
