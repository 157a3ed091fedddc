/*
 * Network callback for a session lookup. On success it parses the reply as a CommonModel wrapping
 * a TicketUseDateDTO and takes that DTO's session list. If the list has entries, it passes a
 * mutable copy to onLoaded, tagged with productId. On failure, onLoaded receives goodsId and null.
 * A reply whose model, data or list is null or empty calls nothing.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.route.ns.bean.CircusActInfoDTO
import com.alsaria.route.ns.bean.TicketUseDateDTO

/**
 * 场次信息返回后的处理
 * @param goodsId 失败时回传的id
 * @param dateKey 日期
 * @param changCiLayout 场次信息选择界面
 * @param onLoaded 场次信息返回（或失败）时的处理动作
 * @param productId 成功时回传的id
 */
class CircusActsCallback(
    goodsId:String,
    dateKey:String,
    changCiLayout: LoadingLayout1,
    onLoaded:(gId:String, cis:MutableList<CircusActInfoDTO>?)->Unit,
    productId:String,
): ApiCallback(){
    val dateKey:String
    val goodsId: String
    val changCiLayout: LoadingLayout1
    val onLoaded:(gId:String, cis:MutableList<CircusActInfoDTO>?)->Unit
    val productId: String
    init {
        this.goodsId = goodsId
        this.dateKey = dateKey
        this.changCiLayout = changCiLayout
        this.onLoaded = onLoaded
        this.productId = productId
    }

    override fun onSuccess(s: String?) {
        val cc = JsonUtils.fromJsonType(s, object : TypeToken<CommonModel<TicketUseDateDTO>>() {}.type) as CommonModel<TicketUseDateDTO>?
        val cis = cc?.data?.circusActInfoDTOS
        // isNullOrEmpty merges the null and empty cases, so an empty list becomes null and skips
        // the callback below, just as a missing one does.
        val news = if (cis.isNullOrEmpty()) null else cis
        news?.let(fun (list) {
            onLoaded(productId, list.toMutableList())
        })
    }

    override fun onFailure(i: Int, e: Throwable?) {
        onLoaded(goodsId, null)
    }

}
