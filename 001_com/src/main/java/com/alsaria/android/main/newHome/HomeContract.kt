/*
 * Defines the contract between the home screen's presenter and its view. The presenter is a
 * ComponentHost built over a HomeDataSource model and a HomeView. The view has one show method for
 * each kind of home content, so the presenter can push each loaded piece on its own.
 */
package com.alsaria.android.main.newHome

import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost
import com.alsaria.android.foundation.framework.component.mvp.MvpView
import com.alsaria.android.lego.bean.TemplateBean
import com.alsaria.android.main.model.HomeMainInfo
import com.alsaria.android.main.model.HomeSaleStockModel

interface HomeContract  {
    abstract class Presenter(model:HomeDataSource) :ComponentHost<HomeDataSource,HomeView>(model) {
        /**
         * Implementations rerun the home loading. The fragment calls this after a reload pull and
         * after every station query for a city, whether the query succeeds or fails.
         */
        abstract fun reload()
    }
    interface HomeView: MvpView {
        fun showCrumbs(adsList: List<CrumbInfoModel.Info>?)
        fun showHomeData(data: HomeMainInfo.Data)
        fun showTabCrumbs(adInfo: List<CrumbInfoModel.Info>?)
        fun showMainInfo(mainInfo: HomeMainInfo)
        fun showSaleGoods(componetData: TemplateBean.TemplateDataBean.ComponentData)
        fun showSaleStock(stock: HomeSaleStockModel)
        fun showTopData(data: HomeMainInfo.Data)
        fun showBottomData(data: HomeMainInfo.Data)
        fun showAdapterCrumbs(adInfo: List<CrumbInfoModel.Info>?)
        fun showIconCrumbs(adInfo: List<CrumbInfoModel.Info>?)
        fun showSideInfo(adInfo: CrumbInfoModel.Info?)
        fun showActionBarInfo(adInfo: CrumbInfoModel.Info?)
        fun showQuickLook(data: TemplateBean.TemplateDataBean.ComponentData?)
        fun showElecFence(bar: String?)
        fun setLoadingVisible(loading:Boolean)
        fun getLoadingLayout(): LoadingLayout1
        fun hideRefresh()

    }
}
