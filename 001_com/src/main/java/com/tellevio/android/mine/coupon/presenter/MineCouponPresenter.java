/*
 * Loads pages of the user's coupon list for an IMineCouponView, always sending state, page and
 * pageSize. Page 1 can go through a LoadingLayout1 or straight through CouponBiz, and later pages
 * go through CouponBiz; each path uses a different callback type, and every callback receives this
 * presenter. hasCoupons tests whether a parsed response holds any items.
 */
package com.tellevio.android.mine.coupon.presenter;

import android.content.Context;

import com.tellevio.android.mine.coupon.bean.MineCouponInfo;
import com.tellevio.android.mine.coupon.biz.CouponBiz;
import com.tellevio.android.mine.coupon.ui.view.IMineCouponView;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.networksdk.RequestParams;

public class MineCouponPresenter {
    IMineCouponView view;
    private CouponBiz biz;
    private Context context;

    public MineCouponPresenter(Context context, IMineCouponView view) {
        this.view = view;
        biz = new CouponBiz();
        this.context=context;
    }

    public void loadCouponList(LoadingLayout1 loadingLayout, String couponType, int pageSize){
        RequestParams params = new RequestParams();
        params.put("state", couponType);
        // Always requests page 1; loadPage takes an explicit page number instead.
        params.put("page", 1);
        params.put("pageSize", pageSize);
        loadingLayout.loadData(ApiEndpoints.Endpoint.MINE_GET_COUPON_LIST, params, new ArrowClickListener(this));
    }

    public void loadPage(int pageNo, int pageSize, String type) {
        BusItemClickListener callback = new BusItemClickListener(this);
        biz.loadCouponList(context, pageNo, pageSize, type, callback);
    }

    public void loadFirstPage(int pageSize, String couponType){
        RemarkLayoutListener2 reponseCallback = new RemarkLayoutListener2(this);
        biz.loadCouponList(context, 1, pageSize, couponType, reponseCallback);
    }

    /**
     * True only when every level from the response down to data.list is non-null and the list has
     * at least one item. A null at any level gives false.
     */
    final boolean hasCoupons(MineCouponInfo mineCouponInfo){
        if(mineCouponInfo != null
                && mineCouponInfo.data != null
                && mineCouponInfo.data.list != null
                && mineCouponInfo.data.list.size() > 0){
            return true;
        }
        return false;
    }
}
