/*
 * Builds query parameters for the comment screens' server requests and sends them through
 * RequestSender, or through a LoadingLayout1 when one is given. Each public load method picks an
 * endpoint and creates a matching callback object that receives this instance. The RequestCallback
 * given to the constructor is stored in a package-visible field; RecommendCommentUtil passes
 * itself there. Some methods skip the request entirely for certain category, type or business
 * values. In those cases nothing is sent and no callback object is created.
 */
package com.tellevio.android.recomment.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseApplication;
import com.alsaria.base.bean.CategoryType;
import com.alsaria.base.callback.RequestCallback;
import com.alsaria.base.http.CmsConstants.ApiEndpointType;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

public class RecommentRequestUtil{
	private Context context;
    RequestCallback callback;
	
	public RecommentRequestUtil(Context context, RequestCallback callback) {
		this.context = context;
		this.callback = callback;
	}
	
	/**
	 * 查询点评维度
	 * @param productId
	 * @param mainPlaceId
	 */
	public void loadLatitudeScores(String productId, String mainPlaceId, String categoryId) {
		RequestParams requestParams = new RequestParams();
		//产品ID
		requestParams.put("productId", productId);
		// Place, special-place and hotel categories need a mainPlaceId. The value "0" returns
		// without sending anything, and any other value is added to the request. Other categories
		// send only productId and category.
		if(CategoryType.PLACE.name().equals(categoryId)||CategoryType.SPECIALPLACE.name().equals(categoryId)||CategoryType.HOTEL.name().equals(categoryId) ){
			if("0".equals(mainPlaceId)){
				return;
			}
			//景点ID
			requestParams.put("mainPlaceId", mainPlaceId);
		}
		requestParams.put("category", categoryId);
		// This request uses the application instance from BaseApplication as its context instead
		// of the stored context.
		RequestSender.get(BaseApplication.getInstance(), ApiEndpointType.COMMENT_GET_LATITUDE_SCORES, requestParams, new LatitudeScoresCallback(this));
	}

	/**
	 * 评论列表
	 * @param productId
	 * @param categoryId
	 * @param subCategoryId
	 * @param placeIdType
	 * @param currentPage
	 * @param loadingLayout
	 */
	public void loadCommentList(String productId, String categoryId,
			String subCategoryId, String placeIdType, int currentPage, String cmtFlag,
			LoadingLayout1 loadingLayout) {
		RequestParams requestParams = new RequestParams();
		// Route and special-route subcategories leave out placeIdType. Every other subcategory,
		// including null, sends it.
		if (!(CategoryType.ROUTE.name().equals(subCategoryId)||CategoryType.SPECIALROUTE.name().equals(subCategoryId))) {
			//点评类型Id
			requestParams.put("placeIdType", placeIdType);
		}
		//当前页
		requestParams.put("currentPage", currentPage);
		//每页的数据量
		requestParams.put("pageSize", pageSize);
		// For the hotel subcategory, the categoryId argument is sent as placeId with isELong set
		// to Y, and productId is left out. Any other subcategory sends productId with isELong set
		// to N.
		if (CategoryType.HOTEL.name().equals(subCategoryId)) {
			requestParams.put("placeId", categoryId);
			//是否艺龙接口（是：Y 否：N）
			requestParams.put("isELong", "Y");
		}else{
			requestParams.put("productId", productId);
			//是否艺龙接口（是：Y 否：N）
			requestParams.put("isELong", "N");
		}
		// cmtFlag is used as the parameter name, not its value, and that filter is switched on
		// with Y.
		requestParams.put(cmtFlag, "Y");
		CommentListCallback commentListCallback = new CommentListCallback(this);
		// A non-null loadingLayout issues the request itself. Otherwise the request goes out
		// directly using the stored context.
		if(loadingLayout!=null){
		    loadingLayout.request(ApiEndpointType.COMMENT_LIST, requestParams, commentListCallback);
		}else{
			RequestSender.get(context, ApiEndpointType.COMMENT_LIST, requestParams, commentListCallback);
		}
	}
	
	/***
	 * 点评列表(不带筛选标记)
	 * @param productId
	 * @param categoryId
	 * @param subCategoryId
	 * @param placeIdType
	 * @param currentPage
	 */
	public void loadCommentListDefault(String productId, String categoryId,
									   String subCategoryId, String placeIdType, int currentPage, LoadingLayout1 loadingLayout){
		// Issues the same list request with a null filter flag.
		loadCommentList(productId, categoryId, subCategoryId, placeIdType, currentPage, null, loadingLayout);
	}
	
	/**
	 * Fixed page size, sent with every page request of the comment list.
	 */
	private int pageSize=10;
	
	// related comments are only queried when the type is empty or neither a place nor a hotel
	private boolean shouldQueryRelated(String caegoryId){
		// contains matches substrings, so any value holding PLACE or HOTEL blocks the related
		// queries. For example, ROUTE passes, while SPECIALPLACE fails because it contains PLACE.
		return StringUtils.isEmpty(caegoryId) || (!caegoryId.contains(CategoryType.PLACE.name()) && !caegoryId.contains(CategoryType.HOTEL.name()));
	}
	
	/***
	 *查询关联点评的个数
	 * @param productId
	 * @param categoryId
	 * @param subCategoryId
	 * @param bu
	 * @param placeIdType
	 */
	public void loadRelatedCommentCount(String productId, String categoryId, String subCategoryId, String bu, String placeIdType) {
		// The check is applied to placeIdType, not categoryId. When it fails, neither the request
		// nor the callback object is created.
		if (shouldQueryRelated(placeIdType)) {
			RequestParams requestParams = new RequestParams();
			requestParams.put("productId",productId);
			requestParams.put("categoryId", categoryId);
			requestParams.put("subCategoryId", subCategoryId);
			requestParams.put("bu", bu);
			RelatedCountCallback relatedCountCallback = new RelatedCountCallback(this);
			RequestSender.get(context, ApiEndpointType.RELATED_COMMENT_COUNT, requestParams, relatedCountCallback);
		}
	}
	
	/***
	 *查询关联点评
	 * @param productId
	 * @param loadingLayout
	 * @param categoryId
	 * @param subCategoryId
	 * @param cp
	 * @param bu
	 * @param cmtType
	 */
	public void loadRelatedCommentList(final LoadingLayout1 loadingLayout,
								final String productId, final String categoryId, final String subCategoryId,
								final String cp, final String bu, final String cmtType, String placeIdType) {
		if (shouldQueryRelated(placeIdType)) {
			RequestParams requestParams = new RequestParams();
			requestParams.put("productId",productId);
			requestParams.put("categoryId", categoryId);
			requestParams.put("subCategoryId", subCategoryId);
			requestParams.put("currentPage", cp);
			requestParams.put("bu", bu);
			requestParams.put("relatedCmtType", "SHIP".equals(cmtType) ? "" : cmtType);//针对邮轮产品暂无关联点评
			RelatedListCallback relatedListCallback = new RelatedListCallback(this);
			if(loadingLayout != null){
				loadingLayout.request(ApiEndpointType.RELATED_COMMENT_LIST, requestParams, relatedListCallback);
			}else{
				RequestSender.get(context, ApiEndpointType.RELATED_COMMENT_LIST, requestParams, relatedListCallback);
			}
		}
	}
	
	/**
	 * 查询点评活动
	 */
	public void loadActivityComments(){
		RequestSender.get(context, ApiEndpointType.COMMENT_ACTIVITY, new RequestParams(), new ActivityCommentsCallback(this));
	}
	
	public void loadRecommendedComments(String productId) {
		// The departure city is read from the outsetCity shared preference and sent as cityName
		// alongside the product.
		String cityName = SharedPrefsUtil.getString(context, "outsetCity");
		RequestParams requestParams = new RequestParams();
		requestParams.put("cityName", cityName);
		requestParams.put("productId", productId);
		String productType;
		// An empty productId asks for NORMAL comments, and any other value asks for EXPERIENCE
		// comments.
		if (StringUtils.isEmpty(productId)) {
			productType = "NORMAL";
		} else {
			productType = "EXPERIENCE";
		}
		requestParams.put("commentType", productType);
		RequestSender.get(context, ApiEndpointType.COMMENT_GET_RECOMMENTDED_COMMENTS, requestParams, new RecommendedCommentsCallback(this));
	}
	
	/**
	 * 查询天气
	 * @param ctx
	 * @param latude
	 * @param lontude
	 */
	public void loadWeather(Context ctx,double latude,double lontude){
		RequestParams params=new RequestParams();
		params.put("latitude",latude);
		params.put("longitude",lontude);
		// Uses the context passed in here, not the one stored by the constructor.
		RequestSender.get(ctx, ApiEndpointType.WEATHER_INFO, params, new WeatherCallback(this));
	}
	
	public void loadOrderLatitudes(String bizType, String orderId){
		// BIZ_VST orders use a GET to the order-latitudes endpoint. Every other bizType, including
		// null, uses a POST to the comment-dimension endpoint with a different callback.
		if ("BIZ_VST".equals(bizType)) {
			RequestParams requestParams = new RequestParams();
			requestParams.put("orderId", orderId);
			RequestSender.get(context, ApiEndpointType.MINE_ORDER_COMMENT_LATITUDES, requestParams,
					new OrderLatitudesCallback(this));
		}else{
			RequestParams requestParams = new RequestParams();
			requestParams.put("orderId", orderId);
			RequestSender.post(context, ApiEndpointType.QUERY_COMMENT_DIMENSION , requestParams,
					new OrderDimensionCallback(this));
		}
	}
	
	public void loadPoiDetail(final LoadingLayout1 loadingLayout1, String poiId){
		// loadingLayout1 must be non-null, because the request is issued through it.
		loadingLayout1.request(ApiEndpointType.COMMENT_POI_DETAIL, new RequestParams("poiId", poiId), new PoiDetailCallback(this));
	}
	
	public void loadPoiLatitudes(String placeId){
		RequestSender.get(context, ApiEndpointType.COMMENT_POI_LATITUDES, new RequestParams("placeId", placeId), new PoiLatitudesCallback(this));
	}
	
	public void loadOrderDetail(String bizType, String orderId){
		RequestParams requestParams = new RequestParams();
		requestParams.put("bizType", bizType);
		requestParams.put("orderId", orderId);
		RequestSender.get(context, ApiEndpointType.MINE_ORDER_DETAIL, requestParams, new OrderDetailCallback(this));
	}
}
