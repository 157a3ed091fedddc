/*
 * Requests brand information through the model and passes it to the view; a reply without data
 * makes the loading layout show a load failure.
 */
package com.alsaria.ticket.brandHallMvp.presenter

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.ticket.bean.brandHall.BrandInfo
import com.alsaria.ticket.brandHallMvp.contract.BrandHallContract
import com.alsaria.ticket.brandHallMvp.model.BrandInfoModel

/**
 * 品牌馆 品牌详情
 */
class BrandInfoPresenter : BrandHallContract.Presenter(BrandInfoModel()) {
    /**
     * Nothing needs preparing before loadData runs.
     */
    override fun initialize() {

    }

    /**
     * Keeps the generic CommonModel<BrandInfo> type so Gson can deserialize the data field.
     */
    internal class BrandInfoTypeToken : TypeToken<CommonModel<BrandInfo>>()

    fun loadData(loadingLayout: LoadingLayout1) {
        var callback = object :  RequestCallback(this){
            override fun onSuccess(`object`: String?) {
                val brandInfoModel = JsonUtils.fromJsonType<CommonModel<BrandInfo>>(`object`, BrandInfoTypeToken().getType())
                // Both a null parse and a reply that fails isDataExist(true) end in the failure
                // state.
                if(brandInfoModel != null && brandInfoModel.isDataExist(true)){
                    view.showBrandInfo(brandInfoModel.data)
                }else{
                    loadingLayout.showLoadFailure()
                }
            }

            override fun onFailure(status: Int, t: Throwable?) {

            }

        }
        model.loadData(loadingLayout, callback)
    }
}
