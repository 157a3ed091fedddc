/*
 * Passes request results to onSuccess or onError only while the given TravelHomePresenter's
 * attached flag is true; otherwise responses and failures are dropped.
 */
package com.alsaria.android.main.travelHome

import com.alsaria.android.foundation.framework.component.mvp.RequestCallback

/**
 * Presenter 层统一回调封装
 * 仅在 Presenter 处于 attached 状态时分发结果
 */
abstract class PresenterCallback(private val presenter: TravelHomePresenter) : RequestCallback(presenter, false) {
    /**
     * The flag is read when the result arrives, not when the request was sent.
     */
    override fun onResponse(apiResult: String?) {
        if (presenter.attached) {
            onSuccess(apiResult)
        }
    }

    override fun onFailure(errorCode: Int, e: Throwable?) {
        if (presenter.attached) {
            onError(errorCode, e)
        }
    }

    /**
     * 请求成功处理
     */
    abstract fun onSuccess(result: String?)

    /**
     * 请求失败处理
     */
    open fun onError(errorCode: Int, e: Throwable?) {
        // 默认空实现，子类可以选择是否需要处理失败情况
    }
}
