/*
 * Starts the order-related requests used by the payment screens. Each method builds request
 * parameters and passes a callback object that receives this instance and the request type, while
 * the caller's RequestCallback is held here. Most requests run through a LoadingLayout1, but
 * loadGradationOrder goes straight through RequestManager.
 */
package com.tellevio.android.orderpay.util;

import android.content.Context;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.callback.RequestCallback;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.view.LoadingLayout1;

public class OrderGradationPayUtils {

	RequestCallback requestCallback;
	Context context;

	public OrderGradationPayUtils(Context context, RequestCallback callback) {
		this.context = context;
		this.requestCallback = callback;
	}

	/**
	 * isOnline selects the pay-channel request, and otherwise the gradation order request is sent.
	 * Both use the same order parameters.
	 */
	public void loadPayChannels(String orderId, String orderType, String buId, LoadingLayout1 loadingLayout, boolean isOnline) {

		if (isOnline) {
			RequestType roptype = RequestType.MINE_ORDER_PAYCHANNEL;
			RequestParams params = AppUtil.buildOrderParams(orderId, orderType, buId);
			loadingLayout.startLoad(roptype, params, new GradationPayChannelCallback(this, roptype));
		} else {
			RequestType roptype = RequestType.MINE_ORDER_GRADATION_ORDER;
			RequestParams params = AppUtil.buildOrderParams(orderId, orderType, buId);
			loadingLayout.startLoad(roptype, params, new GradationPayChannelCallback(this, roptype));
		}
	}

	/**
	 * Uses RequestManager directly instead of a loading layout.
	 */
	public void loadGradationOrder(String orderId, String orderType, String buId) {
		RequestType roptype = RequestType.MINE_ORDER_GRADATION_ORDER;
		RequestParams params = AppUtil.buildOrderParams(orderId, orderType, buId);
		RequestManager.request(context, roptype, params, new GradationOrderCallback(this, roptype));
	}

	public void loadOrderDetail(String orderId, String orderType, String buId, LoadingLayout1 loadingLayout, boolean isBookOrder,
			boolean isIntention) {
		RequestParams params = AppUtil.buildOrderDetailParams(buId, orderId);
		RequestType type = RequestType.MINE_ORDER_DETAIL;
		// A book order wins over an intention order when both flags are true. Only the plain
		// detail request adds bizType, set to orderType.
		if (isBookOrder) {
			type = RequestType.MINE_BOOKORDER_ORDERDETAIL;
		} else if (isIntention) {
			type = RequestType.MINE_INTENTION_ORDER;
		} else {
			params.put("bizType", orderType);
		}

		// This request uses startLoadDetail, while the other loading-layout requests use
		// startLoad.
		loadingLayout.startLoadDetail(type, params, new GradationDetailCallback(this, type));
	}
	
	/**
     * 白条分期请求
     */
    public void loadDonkeyStageDetail(String orderId, boolean isOuterBoundBuOrder, boolean isNeedPayMentType, LoadingLayout1 loadingLayout) {
        // Parameters are built by hand here rather than through AppUtil, and carry only the order
        // id and the two flags.
        RequestParams rParams = new RequestParams();
        rParams.put("orderId", orderId);
        rParams.put("isOuterBoundBuOrder", isOuterBoundBuOrder);
        rParams.put("isNeedPayMentType",isNeedPayMentType);
        RequestType rType = RequestType.MINE_ORDER_DONKEYSTAGE_DETAIL;
        loadingLayout.startLoad(rType, rParams, new DonkeyStageDetailCallback(this, rType));
    }
    
    /**
     * 获取备用金下分期数据请求
     * 
     * @param orderId 订单号
     * @param loadingLayout 加载view
     */
    public void loadBtPayStageDetail(String orderId, LoadingLayout1 loadingLayout) {
        // Only the order id is sent.
        RequestParams rParams = new RequestParams();
        rParams.put("orderId", orderId);
        RequestType rType = RequestType.MINE_ORDER_BTPAYSTAGE_DETAIL;
        loadingLayout.startLoad(rType, rParams, new BtPayStageDetailCallback(this, rType));
    }
}
