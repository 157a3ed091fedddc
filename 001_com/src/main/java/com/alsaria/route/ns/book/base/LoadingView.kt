/*
 * Callbacks for a screen that shows loading, messages with an optional retry action, and failure
 * states.
 */
package com.alsaria.route.ns.book.base

import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.route.ns.bean.NsHotelPackageDetailInfo

interface LoadingView {
    fun showMessage(message: String?, isRetry: Boolean, operation: () -> Unit)
    /**
     * The default body does nothing, so implementers only override it when they need it.
     */
    fun loadPackageDetail(loadingLayout: LoadingLayout1,productId: String?, task: ((t: NsHotelPackageDetailInfo) -> Unit)) {

    }

    fun hideLoading()
    fun onLoadFailed()
    fun onRetry()
}
