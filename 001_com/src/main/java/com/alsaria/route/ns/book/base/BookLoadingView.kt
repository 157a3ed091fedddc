/*
 * Contract for a booking screen that can hide or reset its content, move to a step and supply
 * request parameters.
 */
package com.alsaria.route.ns.book.base

import com.alsaria.android.http.HttpRequestParams

interface BookLoadingView : LoadingView {
    fun getRequestParams() : HttpRequestParams
    fun hideContent()
    fun setCurrentStep(i: Int)
    fun resetContent()
}
