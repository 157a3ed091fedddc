/*
 * Declares the MVP contract for a brand information screen. The Model loads data into a loading
 * layout and reports through an ApiCallback rather than a return value. Presenter is an empty
 * abstract ComponentHost typed with this Model and View2, and View2 displays a BrandInfo.
 */
package com.alsaria.ticket.brandHallMvp.contract

import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost
import com.alsaria.android.foundation.framework.component.mvp.MvpModel
import com.alsaria.android.foundation.framework.component.mvp.MvpView
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.ticket.bean.brandHall.BrandInfo

interface BrandHallContract {
    interface Model : MvpModel {
        fun loadData(loadingLayout: LoadingLayout1, callback: ApiCallback)
    }

    abstract class Presenter(model: Model) : ComponentHost<Model, View2>(model) {
    }


    interface View2 : MvpView {

        fun showBrandInfo(brandInfo: BrandInfo)

    }
}
