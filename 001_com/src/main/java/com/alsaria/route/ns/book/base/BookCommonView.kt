/*
 * Declares the view callbacks BookBasePresenter drives: parsed order info, amount results with a
 * success flag, loading toggles from state changes, and submit results.
 */
package com.alsaria.route.ns.book.base

import com.alsaria.android.foundation.framework.component.mvp.BaseView
import com.alsaria.route.ns.bean.CalOrderAmount
import com.alsaria.route.ns.bean.NsSubmitOrder

/**
 * 预定逻辑通用view层
 *
 */
interface BookCommonView : BaseView {

    fun showOrderInfo(orderinfo: String?)

    fun showCalcAmount(amount: CalOrderAmount?, success: Boolean)

    fun showLoading()

    fun hideLoading()

    fun showSubmitOrder(order: NsSubmitOrder?)

}
