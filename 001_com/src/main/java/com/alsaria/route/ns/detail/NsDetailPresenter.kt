/*
 * Connects the detail view to NsDetailModel. Each load method sends a request and hands the parsed
 * result back to the view. Successful JSON is parsed through a Gson TypeToken into a CommonModel
 * wrapper, and only its data is forwarded. On failure the view receives null, so the view handles
 * a failed request the same way as a missing payload.
 */
package com.alsaria.route.ns.detail

import android.content.Context
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.ProductShareResList

class NsDetailPresenter : ComponentHost<NsDetailModel, NsDetailView>(NsDetailModel()) {

    override fun onDetach() {

    }

    fun loadMainInfo(loadingLayout: LoadingLayout1, productId: String) {
        model.requestMainInfo(loadingLayout, productId, object : RequestCallback(this@NsDetailPresenter, false) {
            override fun onSuccess(json: String?) {
                // The TypeToken subclass keeps the generic argument of CommonModel at runtime, and
                // a null parse result becomes null data.
                val model = JsonUtils.fromJsonType<CommonModel<NsProductMainInfo>>(json, MainInfoTypeToken().type)
                view.showProductInfo(model?.data)
            }

            override fun onFailure(code: Int, e: Throwable?) {
                view.showProductInfo(null)
            }
        })
    }

    fun loadShareInfo(context: Context, productId: String) {
        model.requestShareInfo(context, productId, object : RequestCallback(this@NsDetailPresenter, false) {
            override fun onSuccess(json: String?) {
                // The share response is parsed the same way, with its own TypeToken for
                // ProductShareResList.
                val model = JsonUtils.fromJsonType<CommonModel<ProductShareResList>>(json, ShareInfoTypeToken().type)
                view.showShareInfo(model?.data)
            }

            override fun onFailure(code: Int, e: Throwable?) {
                view.showShareInfo(null)
            }
        })
    }
}
