/*
 * Base for helpers that read pop-up detail data. The constructor treats the context as an
 * LvmmBaseActivity and keeps its fragment manager. Each getter parses the JSON string of a
 * pop-info response into PopDetailModel and returns one sub-object of its data. A getter returns
 * null when parsing gives null or the data block is absent. Subclasses receive the string through
 * onPopInfoLoaded and can pass it to these getters.
 */
package com.alsaria.route.order.group.detail.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.route.bean.PopDetailModel;

/**
 * 基础Detail
 */

public abstract class BaseDetail implements PopDetailCallback {
    protected FragmentManager fragmentManager;
    protected Context context;

    public BaseDetail(@NonNull Context context) {
        this.context = context;
        // The context must be an LvmmBaseActivity; any other Context fails this cast and the
        // object is never built.
        this.fragmentManager = ((LvmmBaseActivity) context).getSupportFragmentManager();
    }


    /**
     * Shared by every getter below; a null model from JsonUtils, or a model without data, gives
     * null.
     */
    private PopDetailModel.Data fetchPopDetailData(String result) {
        PopDetailModel model = JsonUtils.fromJson(result, PopDetailModel.class);
        return model != null ? model.data: null;
    }

    /**
     * Each getter parses the whole string again, so reading three parts of one response parses it
     * three times.
     */
    public PopDetailModel.PopTicketInfoVo getPopTicketInfoVo(String result) {
        PopDetailModel.Data data = fetchPopDetailData(result);
        return data != null ? data.popTicketInfoVo: null;
    }

    public PopDetailModel.HotelBranchVo getHotelBranchVo(String result) {
        PopDetailModel.Data data = fetchPopDetailData(result);
        return data != null? data.hotelBranchVo: null;
    }

    public PopDetailModel.PopHotelCombInfoVo getPopHotelCombInfoVo(String result) {
        PopDetailModel.Data data = fetchPopDetailData(result);
        return data != null? data.popHotelCombInfoVo: null;
    }

    public String getUpGradeInfo(String result) {
        PopDetailModel.Data data = fetchPopDetailData(result);
        return data != null? data.upGradeInfo: null;
    }

    public PopDetailModel.PopVisaInfoVo getPopVisaInfoVo(String result) {
        PopDetailModel.Data data = fetchPopDetailData(result);
        return data != null? data.popVisaInfoVo: null;
    }

}
