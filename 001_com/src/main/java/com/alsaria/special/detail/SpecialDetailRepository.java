/*
 * Data access for the special-sale detail screens. Comment queries go through the CommentView2
 * service obtained from ServiceLocator, and sale endpoints go through ApiProvider using
 * SpecialUrls constants. The class holds no state, and results come back only through the caller's
 * callbacks.
 */
package com.alsaria.special.detail;

import android.content.Context;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.comment.pbc.presenter.CommentView2;
import com.alsaria.android.comment.pbc.presenter.ResultCallback;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.special.http.SpecialUrls;

public class SpecialDetailRepository implements MvpModel {

	public void queryComment(Context context,String type,String productId,String branchId,ResultCallback callback){
		// Any exception from the service lookup or the call is printed and swallowed, and the
		// callback is not told; the next two methods do the same.
		try {
			ServiceLocator.get(CommentView2.class).openCommentListByPlace(type,productId,branchId,context,callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void queryCommentWithExtras(Context context,String type,String productId,String branchId,String productName,String imgUrl,ResultCallback callback){
		try {
			ServiceLocator.get(CommentView2.class).openCommentListByProduct(type,productId,branchId,productName,imgUrl,context,callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void queryCommentWithBest(Context context,String type,String productId,String branchId,String bizCategoryId,boolean trip,ResultCallback callback){
		try {
			ServiceLocator.get(CommentView2.class).openCommentListWithBest(type,productId,branchId,bizCategoryId,trip,context,callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void queryDefaultComment(Context context, ResultCallback callback){
		try {
			ServiceLocator.get(CommentView2.class).openCommentList(null, callback, context);
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the other comment queries, a failure here reports onFailure2(null) to the
			// callback.
			callback.onFailure2(null);
		}
	}

	public void querySeckillStatus(Context context, com.alsaria.android.foundation.network.ApiCallback apiCallback, HttpRequestParams params, boolean isSeckill) {
		// isSeckill selects between the seckill status endpoint and the group-buy status endpoint,
		// using the same params and callback.
		if (isSeckill)
			ApiProvider.request(context, SpecialUrls.SALE_SECK_STATUS, params, apiCallback);
		else
			ApiProvider.request(context, SpecialUrls.SALE_GROUP_BUY_STATUS, params, apiCallback);
	}

	public void updateRemindStatus(Context context, com.alsaria.android.foundation.network.ApiCallback apiCallback, HttpRequestParams params, boolean remind) {
		// true posts to the update-remind endpoint and false to the delete-remind endpoint; both
		// use ApiProvider.post, while the other sale calls here use request.
		if (remind)
			ApiProvider.post(context, SpecialUrls.SALE_UPDATE_REMIND_STATUS, params, apiCallback);
		else
			ApiProvider.post(context, SpecialUrls.SALE_DELETE_REMIND_STATUS, params, apiCallback);
	}

	//产品详情
	public void getLineRouteById(Context context, HttpRequestParams params, ApiCallback apiCallback){
		ApiProvider.request(context, SpecialUrls.SALE_GET_LINE_ROUTE_BY_ID, params, apiCallback);
	}

	//选套餐列表
	public void getSellPackageList(Context context, HttpRequestParams params, ApiCallback apiCallback){
		ApiProvider.request(context, SpecialUrls.SALE_GET_SELL_PACKAGE_LIST, params, apiCallback);
	}

	/**
	 * Fetches the detail of a single ticket through SALE_GET_SINGLE_TICKET_DETAIL_BY_ID; the
	 * params and callback are passed through unchanged.
	 */
	public void getSingleTicketDetail(Context context, HttpRequestParams params, ApiCallback apiCallback){
		ApiProvider.request(context, SpecialUrls.SALE_GET_SINGLE_TICKET_DETAIL_BY_ID, params, apiCallback);
	}
	/**
	 * Fetches recommended products through SALE_GET_RECOMMEND_PRODUCT; parsing the response is
	 * left to the callback.
	 */
	public void getRecommendProducts(Context context, HttpRequestParams params, ApiCallback apiCallback){
		ApiProvider.request(context, SpecialUrls.SALE_GET_RECOMMEND_PRODUCT, params, apiCallback);
	}

}
