/*
 * Builds parameter sets for comment and order-comment requests and sends them through ApiProvider,
 * or through a given LoadingLayout1. Each JSON answer is parsed into a CommonModel and reported to
 * one CommentRequestCallback along with the endpoint constant it came from, so one callback can
 * serve several requests and tell them apart. Most handlers pass data on only when the code is 1
 * and data is non-null, and pass null otherwise. That null arrives through onRequestSuccess, not
 * onRequestFailure. Several methods return early on category or flag checks without calling the
 * callback at all.
 */
package com.alsaria.comment.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.comment.pbc.bean.CommentDetailVo;
import com.alsaria.comment.bean.CmtPoiDetail;
import com.tellevio.android.model.MineCommentDimension;
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.comment.pbc.bean.RelatedCommentCountModel;
import com.alsaria.android.comment.pbc.bean.RopCmtActivityResponse;
import com.alsaria.android.comment.pbc.request.callback.CommentRequestCallback;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.comment.pbc.bean.RecommentData;
import com.alsaria.android.comment.pbc.bean.RopResponseContent;
import com.alsaria.comment.http.CommentUrlEnum;
import com.alsaria.comment.util.CommentConstants.CategoryType;

import java.util.ArrayList;
import java.util.List;

public class CommentRequestUtil {
    /**
     * Context used for every ApiProvider call; requests routed through a LoadingLayout1 do not use
     * it.
     */
    private Context context;

    public CommentRequestUtil(Context context) {
        this.context = context;
    }

    /**
     * Requests the latitude scores for one product. productId and category are always sent;
     * mainPlaceId is sent only for PLACE, SPECIALPLACE and HOTEL, and req_page_id only for PLACE.
     */
    public void loadLatitudeScores(final String productId, String mainPlaceId, String category,
                                   final CommentRequestCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        // The category must equal the enum name exactly, such as "PLACE" or "HOTEL". Any other
        // category, for example "ROUTE", sends no mainPlaceId and skips the "0" check.
        if (CategoryType.PLACE.name().equals(category) || CategoryType.SPECIALPLACE.name().equals(category) || CategoryType.HOTEL.name().equals(category)) {
            // Returning here calls neither callback method, so the caller gets no answer at all
            // for a main place id of "0".
            if ("0".equals(mainPlaceId)) {
                //点评主景点id为0 不请求点评
                return;
            }
            params.addParam("mainPlaceId", mainPlaceId);
        }
        params.addParam("category", category);

        if (CategoryType.PLACE.name().equals(category)) {
            params.addParam("req_page_id", "1001");
        }

        ApiProvider.request(context, CommentUrlEnum.COMMENT_GET_LATITUDE_SCORES, params, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log("requestLatitudeScores response:" + result);
                ClientLatitudeStatisticVO netStatusBean = null;
                // An empty body skips parsing and is reported as a success with null, the same as
                // a non-1 code or missing data.
                if (!StringUtils.isEmpty(result)) {
                    CommonModel<ClientLatitudeStatisticVO> commonModel = JsonUtil.fromJson(result, new TypeToken<CommonModel<ClientLatitudeStatisticVO>>() {
                    }.getType());
                    if (commonModel != null && commonModel.getCode() == 1 && commonModel.data != null) {
                        netStatusBean = commonModel.data;
                    }
                }
                callback.onRequestSuccess(CommentUrlEnum.COMMENT_GET_LATITUDE_SCORES, netStatusBean);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                callback.onRequestFailure(CommentUrlEnum.COMMENT_GET_LATITUDE_SCORES);
            }
        });
    }

    /**
     * Requests one page of pageSize comments. HOTEL sends placeId; SHIP sends productId under the
     * placeId key; every other category sends productId. Only HOTEL sets isELong to Y.
     */
    public void loadCommentList(String productId, String placeId, String category, String typeCode,
                                int currentPage, String type, LoadingLayout1 layout, final CommentRequestCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        // For ROUTE and SPECIALROUTE the request carries no placeIdType, whatever typeCode holds.
        if (!CategoryType.ROUTE.name().equals(category) && !CategoryType.SPECIALROUTE.name().equals(category)) {
            params.addParam("placeIdType", typeCode);
        }
        params.addIntParam("currentPage", currentPage);
        params.addIntParam("pageSize", pageSize);

        if (CategoryType.HOTEL.name().equals(category)) {
            params.addParam("placeId", placeId);
            params.addParam("isELong", "Y");
        } else if (CategoryType.SHIP.name().equals(category)) {
            params.addParam("placeId", productId);
            params.addParam("isELong", "N");
        } else {
            params.addParam("productId", productId);
            params.addParam("isELong", "N");
        }
        // type is used as a parameter name, not a value: a type of "abc" sends abc=Y.
        // loadCommentListWithoutExtra passes null here.
        params.addParam(type, "Y");

        ApiCallback httpLoadHandler = new ApiCallback() {

            @Override
            public void onSuccess(String result) {
                RopResponseContent<RecommentData> ropResponseContent = null;
                CommonModel<RopResponseContent<RecommentData>> commonModel = JsonUtil.fromJson(result, new TypeToken<CommonModel<RopResponseContent<RecommentData>>>() {
                }.getType());
                if (commonModel != null && commonModel.getCode() == 1 && commonModel.data != null) {
                    ropResponseContent = commonModel.data;

                }

                // The callback receives the page content or null; a null does not show whether the
                // code was not 1 or the data was missing.
                callback.onRequestSuccess(CommentUrlEnum.COMMENT_LIST, ropResponseContent);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                callback.onRequestFailure(CommentUrlEnum.COMMENT_LIST);
            }
        };
        // With a layout, the request goes through the layout's fetchData and the stored context is
        // not used; without one, it goes straight through ApiProvider.
        if (layout != null) {
            layout.fetchData(CommentUrlEnum.COMMENT_LIST, params, httpLoadHandler);
        } else {
            ApiProvider.request(context, CommentUrlEnum.COMMENT_LIST, params, httpLoadHandler);
        }
    }

    /**
     * Runs the same list request with a null type, which reaches addParam as the parameter name.
     */
    public void loadCommentListWithoutExtra(String productId, String placeId, String category, String typeCode,
                                            int currentPage, LoadingLayout1 layout, final CommentRequestCallback callback) {
        loadCommentList(productId, placeId, category, typeCode, currentPage, null, layout, callback);
    }

    /**
     * Page size that loadCommentList sends. As an instance field it is set at construction, so
     * declaring it after the methods changes nothing.
     */
    private int pageSize = 10;

    /**
     * 查询关联点评总数量
     *
     * @param relatedId  关联ID
     * @param categoryId 品类ID
     * @param bizCode    子品类ID
     * @param bu         bu
     * @param category   产品类型
     */
    public void loadRelatedCommentCount(String relatedId, String categoryId, String bizCode,
                                        String bu, String category, final CommentRequestCallback callback) {

        // isExcludedCategory returns false for place or hotel categories. Returning here means
        // those categories get no request and no callback.
        if (!isExcludedCategory(category)) {
            return;
        }
        HttpRequestParams params = new HttpRequestParams();
        // The related id is sent under the productId key, and bizCode under subCategoryId.
        params.addParam("productId", relatedId);
        params.addParam("categoryId", categoryId);
        params.addParam("subCategoryId", bizCode);
        params.addParam("bu", bu);
        ApiCallback httpLoadHandler = new ApiCallback() {

            @Override
            public void onSuccess(String result) {
                RelatedCommentCountModel countModel = null;
                CommonModel<RelatedCommentCountModel> commonModel = JsonUtil.fromJson(result, new TypeToken<CommonModel<RelatedCommentCountModel>>() {
                }.getType());
                if (commonModel != null && commonModel.getCode() == 1 && commonModel.data != null) {
                    countModel = commonModel.data;
                }
                // The callback gets the count model, or null when the code is not 1 or data is
                // missing.
                callback.onRequestSuccess(CommentUrlEnum.RELATED_COMMENT_COUNT, countModel);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                callback.onRequestFailure(CommentUrlEnum.RELATED_COMMENT_COUNT);
            }
        };
        ApiProvider.request(context, CommentUrlEnum.RELATED_COMMENT_COUNT, params, httpLoadHandler);
    }

    // 景点、酒店类产品不请求关联点评
    private boolean isExcludedCategory(String category) {
        // True for a null or empty category and for any category containing neither "PLACE" nor
        // "HOTEL". The test is by substring, so "SPECIALPLACE" gives false like "PLACE", while
        // "ROUTE" or "SHIP" give true.
        return StringUtils.isEmpty(category) || !category.contains(CategoryType.PLACE.name()) && !category.contains(CategoryType.HOTEL.name());
    }

    /**
     * Asks for page 1 with a page size of 1, because only the count field of the answer is read.
     * The category and enableAllGroup checks both end the method without any callback.
     */
    public void loadRelatedGroupCount(String productId, String bizCategoryId,
                                      String bu, String category, boolean enableAllGroup, final CommentRequestCallback callback) {
        if (!isExcludedCategory(category)) {
            return;
        }
        if (!enableAllGroup){
            return;
        }

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addParam("bizCategoryId", bizCategoryId);
        params.addIntParam("currentPage", 1);
        params.addIntParam("pageSize", 1);
        params.addParam("bu", bu);
        ApiCallback httpHandler = new ApiCallback() {

            @Override
            public void onSuccess(String result) {
                RopResponseContent<RecommentData> recommentDataRopResponseContent;
                // count stays "0" for a non-1 code, missing data or an empty count, so the
                // callback always gets a non-null string here.
                String count = "0"; //默认赋值为0
                CommonModel<RopResponseContent<RecommentData>> commonModel = JsonUtil.fromJson(result, new TypeToken<CommonModel<RopResponseContent<RecommentData>>>() {
                }.getType());
                if (commonModel != null && commonModel.getCode() == 1 && commonModel.data != null) {
                    recommentDataRopResponseContent = commonModel.data;
                    if (!TextUtils.isEmpty(recommentDataRopResponseContent.getCount())) {
                        count = recommentDataRopResponseContent.getCount();
                    }
                }
                // This uses the same endpoint constant as loadRelatedGroupList but delivers a
                // String instead of page content, so the callback must tell the two apart by the
                // payload's type.
                callback.onRequestSuccess(CommentUrlEnum.RELATED_GROUP_COMMENT_LIST, count);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                callback.onRequestFailure(CommentUrlEnum.RELATED_GROUP_COMMENT_LIST);
            }
        };
        ApiProvider.request(context, CommentUrlEnum.RELATED_GROUP_COMMENT_LIST, params, httpHandler);
    }

    /**
     * Loads one page of related group comments. currentPage is sent as the given string and no
     * pageSize is sent. The checks match loadRelatedGroupCount, so a place or hotel category or a
     * false enableAllGroup gives no request and no callback.
     */
    public void loadRelatedGroupList(LoadingLayout1 loadingLayout, String productId, String bizCategoryId, String currentPage,
                                     String bu, String category, boolean enableAllGroup, final CommentRequestCallback callback) {
        if (!isExcludedCategory(category)) {
            return;
        }
        if (!enableAllGroup) {
            return;
        }

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addParam("bizCategoryId", bizCategoryId);
        params.addParam("currentPage", currentPage);
        params.addParam("bu", bu);
        ApiCallback httpLoadHandler = new ApiCallback() {

            @Override
            public void onSuccess(String result) {
                RopResponseContent<RecommentData> recommentDatas = null;
                CommonModel<RopResponseContent<RecommentData>> commonModel = JsonUtil.fromJson(result, new TypeToken<CommonModel<RopResponseContent<RecommentData>>>() {
                }.getType());
                if (commonModel != null && commonModel.getCode() == 1 && commonModel.data != null) {
                    recommentDatas = commonModel.data;

                }
                callback.onRequestSuccess(CommentUrlEnum.RELATED_GROUP_COMMENT_LIST, recommentDatas);

            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                callback.onRequestFailure(CommentUrlEnum.RELATED_GROUP_COMMENT_LIST);
            }
        };
        if (loadingLayout != null) {
            loadingLayout.fetchData(CommentUrlEnum.RELATED_GROUP_COMMENT_LIST, params, httpLoadHandler);
        } else {
            ApiProvider.request(context, CommentUrlEnum.RELATED_GROUP_COMMENT_LIST, params, httpLoadHandler);
        }
    }

    /**
     * Loads one page of related comments for relatedId, sent as productId, with subCategoryid sent
     * as subCategoryId. A place or hotel category returns before any request or callback.
     */
    public void loadRelatedCommentList(LoadingLayout1 loadingLayout, String relatedId, String categoryId, String subCategoryid,
                                       String currentPage, String bu, String relatedCmtType, String category, final CommentRequestCallback callback) {

        if (!isExcludedCategory(category)) {
            return;
        }

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", relatedId);
        params.addParam("categoryId", categoryId);
        params.addParam("subCategoryId", subCategoryid);
        params.addParam("currentPage", currentPage);
        params.addParam("bu", bu);
        // A relatedCmtType of "SHIP" is sent as an empty string; any other value, for example
        // "ROUTE", is sent unchanged.
        params.addParam("relatedCmtType", "SHIP".equals(relatedCmtType) ? "" : relatedCmtType);
        ApiCallback httpLoadHandler = new ApiCallback() {

            @Override
            public void onSuccess(String result) {
                RopResponseContent<RecommentData> recommentDatas = null;
                CommonModel<RopResponseContent<RecommentData>> commonModel = JsonUtil.fromJson(result, new TypeToken<CommonModel<RopResponseContent<RecommentData>>>() {
                }.getType());
                if (commonModel != null && commonModel.getCode() == 1 && commonModel.data != null) {
                    recommentDatas = commonModel.data;

                }
                callback.onRequestSuccess(CommentUrlEnum.RELATED_COMMENT_LIST, recommentDatas);

            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                callback.onRequestFailure(CommentUrlEnum.RELATED_COMMENT_LIST);
            }
        };
        if (loadingLayout != null) {
            loadingLayout.fetchData(CommentUrlEnum.RELATED_COMMENT_LIST, params, httpLoadHandler);
        } else {
            ApiProvider.request(context, CommentUrlEnum.RELATED_COMMENT_LIST, params, httpLoadHandler);
        }
    }

    /**
     * Loads the comment activities for one cmtType and reports them under COMMENT_ACTIVITY.
     */
    public void loadCommentActivities(String type, final CommentRequestCallback callback) {
        ApiProvider.request(context, CommentUrlEnum.COMMENT_ACTIVITY, new HttpRequestParams("cmtType", type), new ApiCallback() {

            @Override
            public void onSuccess(String result) {
                List<RopCmtActivityResponse> activityList = null;
                CommonModel<List<RopCmtActivityResponse>> commonModel = JsonUtil.fromJson(result, new TypeToken<CommonModel<List<RopCmtActivityResponse>>>() {
                }.getType());
                // An empty list is treated like a bad answer, so the callback receives null and
                // never an empty list.
                if (commonModel != null && commonModel.getCode() == 1 && commonModel.data != null && commonModel.data.size() > 0) {
                    activityList = commonModel.data;
                }

                callback.onRequestSuccess(CommentUrlEnum.COMMENT_ACTIVITY, activityList);
            }


            @Override
            public void onFailure(int statusCode, Throwable error) {
                callback.onRequestFailure(CommentUrlEnum.COMMENT_ACTIVITY);
            }
        });
    }

    /**
     * Sends the activity request with a null cmtType.
     */
    public void loadCommentActivitiesDefault(final CommentRequestCallback callback) {
        loadCommentActivities(null, callback);
    }

    /**
     * Loads the order a comment is written for; the callback gets its CommentDetailVo, or null.
     */
    public void queryOrderDetail(String bizType, String orderId, String fatherCategoryCode, final CommentRequestCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("bizType", bizType);
        params.addParam("orderId", orderId);
        params.addParam("fatherCategoryCode", fatherCategoryCode);
        // queryType is "CATEGORY_TRAFFIC_NS" only when that is the father category code. Any other
        // code, null included, sends "BIZ_VST".
        params.addParam("queryType", "CATEGORY_TRAFFIC_NS".equals(fatherCategoryCode) ? fatherCategoryCode : "BIZ_VST");
        ApiProvider.request(context, Urls.UrlEnum.MINE_ORDER_DETAIL, params, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                CommonModel<CommentDetailVo> commonModel = JsonUtil.fromJson(result, new TypeToken<CommonModel<CommentDetailVo>>() {
                }.getType());
                // Only the code is checked here: a code of 1 with no data still passes null, and
                // the model itself is not passed on.
                callback.onRequestSuccess(Urls.UrlEnum.MINE_ORDER_DETAIL, commonModel == null || commonModel.getCode() != 1 ? null : commonModel.data);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                callback.onRequestFailure(Urls.UrlEnum.MINE_ORDER_DETAIL);
            }
        });
    }

    /**
     * Loads the dimensions an order is scored on: a BIZ_VST order gets the list of its latitudes,
     * any other the MineCommentDimension answer of the dimension query.
     */
    public void queryOrderDimensions(String bizType, String orderId, final CommentRequestCallback callback) {
        // The return keeps a BIZ_VST order from also reaching the dimension POST below.
        if ("BIZ_VST".equals(bizType)) {
            queryLatitudes(Urls.UrlEnum.MINE_ORDER_COMMENT_LATITUDES, new HttpRequestParams("orderId", orderId), callback);
            return;
        }
        // This branch uses ApiProvider.post rather than request. It passes the parsed
        // MineCommentDimension on without a code check, so the callback must check the answer
        // itself.
        ApiProvider.post(context, Urls.UrlEnum.QUERY_COMMENT_DIMENSION, new HttpRequestParams("orderId", orderId), new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onRequestSuccess(Urls.UrlEnum.QUERY_COMMENT_DIMENSION, JsonUtil.fromJson(result, MineCommentDimension.class));
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                callback.onRequestFailure(Urls.UrlEnum.QUERY_COMMENT_DIMENSION);
            }
        });
    }

    /**
     * Loads a place's details through the loading layout; the callback gets the whole CommonModel.
     */
    public void queryPoiDetail(LoadingLayout1 loadingLayout, String poiId, final CommentRequestCallback callback) {
        // The layout is used directly, so loadingLayout must not be null here, unlike the list
        // loaders that fall back to ApiProvider.
        loadingLayout.fetchData(Urls.UrlEnum.COMMENT_POI_DETAIL, new HttpRequestParams("poiId", poiId), new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                CommonModel<CmtPoiDetail> commonModel = JsonUtil.fromJson(result, new TypeToken<CommonModel<CmtPoiDetail>>() {
                }.getType());
                // The whole model is passed on, code included, so the caller decides how to treat
                // a code other than 1.
                callback.onRequestSuccess(Urls.UrlEnum.COMMENT_POI_DETAIL, commonModel);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                callback.onRequestFailure(Urls.UrlEnum.COMMENT_POI_DETAIL);
            }
        });
    }

    /**
     * Loads the scoring dimensions of a place through queryLatitudes, sending the id under the
     * placeId key.
     */
    public void queryPoiDimensions(String placeId, CommentRequestCallback callback) {
        queryLatitudes(Urls.UrlEnum.COMMENT_POI_LATITUDES, new HttpRequestParams("placeId", placeId), callback);
    }

    /**
     * The callback gets the dimension list of the answer, or null.
     */
    private void queryLatitudes(final Urls.UrlEnum api, HttpRequestParams params, final CommentRequestCallback callback) {
        // api is both the endpoint called and the tag passed back, so the callback can tell order
        // dimensions from place dimensions.
        ApiProvider.request(context, api, params, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                CommonModel<RopResponseContent<MineCommentDimension.CommentDimensionData>> commonModel = JsonUtil.fromJson(result,
                        new TypeToken<CommonModel<RopResponseContent<MineCommentDimension.CommentDimensionData>>>() {
                        }.getType());
                ArrayList<MineCommentDimension.CommentDimensionData> list = null;
                // No code check is made: any answer with a list is passed on, copied into a new
                // ArrayList, and a missing model, data or list gives null.
                if (commonModel != null && commonModel.data != null && commonModel.data.getList() != null) {
                    list = new ArrayList<>(commonModel.data.getList());
                }
                callback.onRequestSuccess(api, list);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                callback.onRequestFailure(api);
            }
        });
    }
}
