/*
 * Callbacks the presenter uses to deliver main and share info, where null means no data.
 */
package com.alsaria.route.ns.detail

import com.alsaria.android.foundation.framework.component.mvp.MvpView
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.ProductShareResList

interface NsDetailView : MvpView {
    fun showProductInfo(info: NsProductMainInfo?)
    fun showShareInfo(shareResList: ProductShareResList?)
}
