package com.alsaria.ticket.brandHallMvp.view

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.alsaria.android.archmage.annotation.Target
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.brandHall.BrandInfo
import com.alsaria.ticket.brandHallMvp.BrandHallHolder
import com.alsaria.ticket.brandHallMvp.contract.BrandHallContract
import com.alsaria.ticket.brandHallMvp.presenter.BrandInfoPresenter

/**
 * 品牌馆
 */
@Target(path = "/ticket/BrandHallActivityKot")
class BrandHallActivityKot : BaseMvpActivity<BrandInfoPresenter>(), BrandHallContract.View2 {

    /**
     * A new presenter for each activity instance.
     */
    override fun createPresenter(): BrandInfoPresenter {
        return BrandInfoPresenter()
    }

    /**
     * Runs window setup in full-screen mode with no title. requestWindowFeature only takes effect
     * before content is set, so this relies on initParams running before the layout is attached.
     * It also stores "1" in the BrandHallHolder singleton.
     */
    override fun initParams() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        BrandHallHolder.getInstance().value = "1"
    }

    fun hideLoading() {}

    override fun getLayoutId(): Int {
        return R.layout.brand_hall_layout
    }

    override fun initData() {}

    /**
     * Runs after super.onCreate, because the loading layout lookup needs the getLayoutId view to
     * be attached. The presenter drives that loading layout and later calls showBrandInfo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val loadingLayout = findViewById<LoadingLayout1>(R.id.loading_layout)
        (presenter as BrandInfoPresenter).loadData(loadingLayout)
    }

    /**
     * If the product list is empty, the loading layout shows a message and nothing is bound.
     * Otherwise the banner, top view and tab layout each receive the same BrandInfo.
     */
    override fun showBrandInfo(brandInfo: BrandInfo) {
        if (CollectionUtils.isEmpty(brandInfo.brandTicketProductList)) {
            findViewById<LoadingLayout1>(R.id.loading_layout).showMessage("暂无数据")
        } else {
            bindBanner(brandInfo)
            bindTopView(brandInfo)
            findViewById<BrandTabLayout>(R.id.hall_tab_view).bindBrandInfo(brandInfo)
        }
    }

    /**
     * The banner gets both the banner image URL and the product list.
     */
    private fun bindBanner(brandInfo: BrandInfo) {
        findViewById<BrandBannerView>(R.id.banner_view).bindBanner(brandInfo.bannerImageUrl, brandInfo.brandTicketProductList)
    }

    private fun bindTopView(brandInfo: BrandInfo) {
        findViewById<HallTopView>(R.id.top_view).bindBrandInfo(brandInfo)
    }

}
