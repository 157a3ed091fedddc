/*
 * Builds and sends the comment module's network requests: latitude scores, filtered comment lists,
 * related comment counts and lists, and comment activities. Each method fills an HttpRequestParams
 * from its arguments, and some first return with no request and no callback for categories they
 * skip. Requests go through ApiProvider or, when a LoadingLayout1 is given, through that layout's
 * fetchData. Responses are parsed with Gson into CommonModel, and the data reaches
 * ResultCallback.onSuccess2 only when code is 1 and data is present, otherwise null (or "0" for
 * the group count). Failures go to onFailure2, tagged with the same CommentUrlEnum, so one
 * callback can tell several requests apart.
 */
package com.alsaria.android.comment.pbc.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.comment.pbc.bean.CommentConstants;
import com.alsaria.android.comment.pbc.bean.CommentUrlEnum;
import com.alsaria.android.comment.pbc.bean.RecommentData;
import com.alsaria.android.comment.pbc.bean.RelatedCommentCountModel;
import com.alsaria.android.comment.pbc.bean.RopCmtActivityResponse;
import com.alsaria.android.comment.pbc.bean.RopResponseContent;
import com.alsaria.android.comment.pbc.presenter.ResultCallback;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;

import java.util.List;

public class CommentRequestUtil {

    /**
     * Passed to every ApiProvider.request call made by this helper.
     */
    private Context context;

    public CommentRequestUtil(Context context) {
        this.context = context;
    }

    /**
     * For PLACE, SPECIALPLACE and HOTEL the request carries mainPlaceId; other categories never
     * send it. Only PLACE also adds req_page_id "1001".
     */
    public void loadLatitudeScores(String productId, String mainPlaceId, String categoryName, String platForm, final ResultCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        if (CommentConstants.CategoryType.PLACE
                .name().equals(categoryName) || CommentConstants.CategoryType
                .SPECIALPLACE
                .name().equals(categoryName)|| CommentConstants.CategoryType
                .HOTEL.name().equals(categoryName)) {
            // A mainPlaceId of "0" ends the call with no request, so the callback never fires. A
            // null mainPlaceId does not match here and is still added.
            if ("0".equals(mainPlaceId)) {
                return;
            }
            params.addParam("mainPlaceId", mainPlaceId);
        }
        params.addParam("categoryName", categoryName);

        if (!TextUtils.isEmpty(platForm)) {
            params.addParam("platForm", platForm);
        }

        if (CommentConstants.CategoryType.PLACE.name().equals(categoryName)) {
            params.addParam("req_page_id", "1001");
        }
        ApiProvider.request(context, CommentUrlEnum.COMMENT_GET_LATITUDE_SCORES, params,
                new ApiCallback(false) {
                    @Override
                    public void onSuccess(String response) {
                        AppLogger.logInfo("requestLatitudeScores response:" + response);
                        ClientLatitudeStatisticVO vo = null;
                        // An empty response skips parsing, leaving vo null, yet it is still
                        // reported as a success.
                        if (!StringUtils.isEmpty(response)) {
                            CommonModel<ClientLatitudeStatisticVO> model = JsonUtils.fromJsonType(response, new TypeToken<CommonModel<ClientLatitudeStatisticVO>>() {
                            }.getType());
                            if (model != null && model.getCode() == 1 && model.data != null) {
                                vo = model.data;
                            }
                        }
                        // Callers get onSuccess2 with null whenever the body is empty, unparsable
                        // or has a code other than 1, so they must null-check.
                        callback.onSuccess2(CommentUrlEnum.COMMENT_GET_LATITUDE_SCORES, vo);

                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        callback.onFailure2(CommentUrlEnum.COMMENT_GET_LATITUDE_SCORES);
                    }
                });
    }

    /**
     * 获取点评列表；
     * @param productId * 产品id
     * @param placeId * 景点id
     * @param categoryName * 分类品类
     * @param placeIdType placeId类型
     * @param currentPage * 页码
     * @param position * 顶部标签位置
     */
    public void loadCommentListWithFilter(String productId, String placeId, String categoryName, String placeIdType, int currentPage, String position, String platForm, final LoadingLayout1 layout, final ResultCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        // ROUTE and SPECIALROUTE requests omit placeIdType; every other category sends it, even
        // when null.
        if (!CommentConstants.CategoryType.ROUTE.name().equals(categoryName) && !CommentConstants.CategoryType.SPECIALROUTE.name().equals(categoryName)) {
            params.addParam("placeIdType", placeIdType);
        }
        params.addParam("categoryName", categoryName);
        params.addIntParam("currentPage", currentPage);
        // Page size is fixed at 10, so currentPage counts pages of ten comments.
        params.addIntParam("pageSize", 10);
        // Hotels send placeId as both placeId and mainPlaceId with isELong "Y"; ships use
        // productId as mainPlaceId; everything else sends productId.
        if (CommentConstants.CategoryType.HOTEL.name().equals(categoryName)) {//酒店
            params.addParam("placeId", placeId);
            params.addParam("mainPlaceId", placeId);
            params.addParam("isELong", "Y");
        } else if (CommentConstants.CategoryType.SHIP.name().equals(categoryName)) {
            //邮轮主项
            params.addParam("placeId", placeId);
            params.addParam("mainPlaceId", productId);
            params.addParam("isELong", "N");
        } else {
            //其他
            params.addParam("productId", productId);
            params.addParam("isELong", "N");
        }
        if (!TextUtils.isEmpty(platForm)) {
            params.addParam("platForm", platForm);
        }

        // Whenever placeId is non-empty, mainPlaceId is added again with that value, after the
        // category branch above has added its own.
        if (!TextUtils.isEmpty(placeId)) {
            params.addParam("mainPlaceId", placeId);
        }

        // Each known position adds one flag set to 1, for example "isBad" adds bad=1. An unknown
        // value or an empty one adds no filter.
        if (!TextUtils.isEmpty(position)) {
            if ("isRecommend".equals(position)) {
                //度假精华点评
                params.addIntParam("recommend", 1);
            } else if ("isNew".equals(position)) {
                //最新点评
                params.addIntParam("newComment", 1);
            } else if ("isPicture".equals(position)) {
                //图片
                params.addIntParam("picture", 1);
            } else if ("isBest".equals(position)) {
                //非常满意
                params.addIntParam("best", 1);
            } else if ("isGood".equals(position)) {
                //很满意
                params.addIntParam("good", 1);
            } else if ("isBad".equals(position)) {
                //很差
                params.addIntParam("bad", 1);
            } else if ("related".equals(position)) {
                //相关点评
                params.addIntParam("relative", 1);
            }
        }
        // The same handler serves both send paths below, so results are reported the same way
        // whether or not a layout is used.
        ApiCallback callback1 = new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                CommonModel<RopResponseContent<RecommentData>> model = JsonUtils.fromJsonType(response, new TypeToken<CommonModel<RopResponseContent<RecommentData>>>() {
                }.getType());
                RopResponseContent re = null;
                if (model != null && model.getCode() == 1 && model.data != null) {
                    re = model.data;
                }
                callback.onSuccess2(CommentUrlEnum.COMMENT_LIST, re);

            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                callback.onFailure2(CommentUrlEnum.COMMENT_LIST);
            }
        };
        // With a layout, the layout's fetchData sends the request; without one, it goes straight
        // through ApiProvider with this helper's context.
        if (layout != null) {
            layout.fetchData(CommentUrlEnum.COMMENT_LIST, params, callback1);
        } else {
            ApiProvider.request(context, CommentUrlEnum.COMMENT_LIST, params, callback1);
        }
    }

    /**
     * 获取点评列表。
     */
    public void loadCommentListByPage(String productId, String placeId, String categoryName, String mainPlaceId, int currentPage, final LoadingLayout1 layout, final ResultCallback callback) {
        // Passes a null position and a null platform, so no filter flag and no platForm are sent.
        loadCommentListWithFilter(productId, placeId, categoryName, mainPlaceId, currentPage, null, null, layout, callback);
    }

    // 为空或既不含PLACE也不含HOTEL时返回true
    private boolean isPlaceOrHotelCategory(String categoryName) {
        // Uses contains, not equals. For example "ROUTE" gives true, while "HOTEL" or
        // "SPECIALPLACE" (which contains PLACE) give false.
        return StringUtils.isEmpty(categoryName)
                || !categoryName.contains(CommentConstants.CategoryType.PLACE.name())
                && !categoryName.contains(CommentConstants.CategoryType.HOTEL.name());
    }

    /**
     * 获取相关点评点评数量；
     * @param productId 产品id
     * @param categoryId 品类id
     * @param subCategoryId 子品类id
     * @param bu 业务线分类
     * @param categoryName 品类名称
     * @param platForm 平台
     */
    public void loadRelatedCommentCount(String productId, String categoryId, String
            subCategoryId, String bu, String categoryName, String platForm, final ResultCallback callback) {
        // Place and hotel categories end here with no request and no callback.
        if (!isPlaceOrHotelCategory(categoryName)) {
            return;
        }
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addParam("categoryId", categoryId);
        params.addParam("subCategoryId", subCategoryId);
        params.addParam("bu", bu);
        if (!TextUtils.isEmpty(platForm)) {
            params.addParam("platForm", platForm);
        }
        ApiCallback callback1 = new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                CommonModel<RelatedCommentCountModel> model = JsonUtils.fromJsonType(response, new TypeToken<CommonModel<RelatedCommentCountModel>>() {
                }.getType());
                RelatedCommentCountModel countModel = null;
                if (model != null && model.getCode() == 1 && model.data != null) {
                    countModel = model.data;
                }
                callback.onSuccess2(CommentUrlEnum.RELATED_COMMENT_COUNT, countModel);

            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                callback.onFailure2(CommentUrlEnum.RELATED_COMMENT_COUNT);
            }
        };
        ApiProvider.request(context, CommentUrlEnum.RELATED_COMMENT_COUNT, params, callback1);
    }

    /**
     * 获取同主体点评数量
     */
    public void loadRelatedGroupCommentCount(String productId, String orclId, String bu, String categoryName, boolean isRelative, String platForm, final ResultCallback callback) {
        // Like the related count, this skips place and hotel categories silently.
        if (!isPlaceOrHotelCategory(categoryName)) {
            return;
        }

        // A false isRelative also returns without calling the callback.
        if (!isRelative) {
            return;
        }

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addParam("bizCategoryId", orclId);
        // Asks for page 1 with page size 1, because only the total count is read from the reply.
        params.addIntParam("currentPage", 1);
        params.addIntParam("pageSize", 1);
        params.addParam("bu", bu);
        if (!TextUtils.isEmpty(platForm)) {
            params.addParam("platForm", platForm);
        }
        ApiCallback callback1 = new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                CommonModel<RopResponseContent<RecommentData>> model = JsonUtils.fromJsonType(response, new TypeToken<CommonModel<RopResponseContent<RecommentData>>>() {
                }.getType());
                // Defaults to "0" so callers always get a string, even on a bad code, missing data
                // or empty count.
                String count = "0";
                if (model != null && model.getCode() == 1 && model.data != null && !TextUtils.isEmpty(model.data.getCount())) {
                    count = model.data.getCount();
                }
                callback.onSuccess2(CommentUrlEnum.RELATED_GROUP_COMMENT_LIST, count);

            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                callback.onFailure2(CommentUrlEnum.RELATED_GROUP_COMMENT_LIST);
            }
        };
        ApiProvider.request(context, CommentUrlEnum.RELATED_GROUP_COMMENT_LIST, params, callback1);
    }

    /**
     * 获取相关点评列表
     */
    public void loadRelatedCommentList(final LoadingLayout1 layout, String productId, String categoryId, String subCategoryId,
                                       String currentPage, String bu, String relatedType, String categoryName, String platForm, final ResultCallback
                                                        callback) {
        if (!isPlaceOrHotelCategory(categoryName)) {
            return;
        }

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addParam("categoryId", categoryId);
        params.addParam("subCategoryId", subCategoryId);
        // Unlike the comment list, currentPage here is a string and is sent as given.
        params.addParam("currentPage", currentPage);
        params.addParam("bu", bu);
        String type = relatedType;
        // SHIP is mapped to an empty relatedCmtType; the parameter is still sent, only blank.
        if ("SHIP".equals(relatedType)) {
            type = "";
        }
        params.addParam("relatedCmtType", type);
        if (!TextUtils.isEmpty(platForm)) {
            params.addParam("platForm", platForm);
        }
        ApiCallback callback1 = new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                CommonModel<RopResponseContent<RecommentData>> model = JsonUtils.fromJsonType(response, new TypeToken<CommonModel<RopResponseContent<RecommentData>>>() {
                }.getType());
                RopResponseContent result = null;
                if (model != null && model.getCode() == 1 && model.data != null) {
                    result = model.data;
                }
                callback.onSuccess2(CommentUrlEnum.RELATED_COMMENT_LIST, result);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                callback.onFailure2(CommentUrlEnum.RELATED_COMMENT_LIST);
            }
        };
        if (layout != null) {
            layout.fetchData(CommentUrlEnum.RELATED_COMMENT_LIST, params, callback1);
        } else {
            ApiProvider.request(context, CommentUrlEnum.RELATED_COMMENT_LIST, params, callback1);
        }
    }

    /**
     * Sends no category check, so every call leads to a request and then exactly one of the two
     * callbacks.
     */
    public void loadCommentActivities(String cmtType, String platForm, final ResultCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("cmtType", cmtType);
        if (!TextUtils.isEmpty(platForm)) {
            params.addParam("platForm", platForm);
        }
        ApiProvider.request(context, CommentUrlEnum.COMMENT_ACTIVITY, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                CommonModel<List<RopCmtActivityResponse>> model = JsonUtils.fromJsonType(response, new TypeToken<CommonModel<List<RopCmtActivityResponse>>>() {
                }.getType());
                List<RopCmtActivityResponse> dataList = null;
                // An empty activity list is reported as null, the same as a failed code.
                if (model != null && model.getCode() == 1 && model.data != null && model.data.size() > 0) {
                    dataList = model.data;
                }
                callback.onSuccess2(CommentUrlEnum.COMMENT_ACTIVITY, dataList);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                callback.onFailure2(CommentUrlEnum.COMMENT_ACTIVITY);
            }
        });
    }

}
