/*
 * Drives a group-buy or flash-sale product detail screen as the presenter between a detail view
 * and SpecialDetailRepository, working from one GroupBuyDetail passed in at construction. loadData
 * starts a visit event and three independent requests: comment statistics (which can fall through
 * to a related-comment count), comment activity notices and recommended products. Each callback
 * hands its result to the view's show methods. The other public methods answer user actions:
 * sharing, favouriting, setting or cancelling a start reminder, refreshing flash-sale status and
 * picking a group date, which checks sale status and then opens a booking page. productCategory
 * (17, 16 or 18, from productType) chooses the request extras, the login rule and the booking
 * target throughout.
 */
package com.alsaria.special.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.comment.pbc.presenter.ResultCallback;
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.comment.pbc.bean.RelatedCommentCountModel;
import com.alsaria.android.comment.pbc.bean.RopCmtActivityResponse;
import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.special.R;
import com.alsaria.special.model.GroupBuyStatusModel;
import com.alsaria.special.model.RecommendProductResponse;
import com.alsaria.special.model.RopSellPackage4RouteDetail;
import com.alsaria.special.model.SeckillStatusModel;
import com.alsaria.special.model.SpecialDetailModel;
import com.alsaria.special.util.DetailEventTracker;
import com.alsaria.special.util.HolidayUtils;
import com.alsaria.special.util.ReminderScheduler;
import com.alsaria.special.util.SpecialConstants;
import com.alsaria.special.util.SpecialUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every request callback that reaches the view through LvmmBaseFragment casts getMvpView(), so the
 * attached view must be that fragment type.
 */
public class GroupBuyDetailPresenter extends SpecialDetailContract.SpecialDetailPresenter {
    /**
     * Created in loadImageInto; stays null until then, which is why handleActivityResult checks it
     * before forwarding.
     */
    private FavoriteUtil favoriteHelper;
    /**
     * Looked up lazily on the first loadDetail call and reused on later calls.
     */
    private ShareProvider shareHelper;
    /**
     * Shared by every request and booking path; setRemindState writes its remindStatus so later
     * reads see the new state.
     */
    protected SpecialDetailModel.GroupBuyDetail groupBuyDetail;
    protected Bundle arguments;
    protected boolean seckill;
    /**
     * 17 for TICKET, 16 for ROUTE, 18 for CRUISE; it stays 0 for any other productType, and then
     * none of the category branches below match.
     */
    public int productCategory;

    /**
     * Both arguments must be non-null: args is read for "groupId" and model for ifSeckill right
     * away.
     */
    public GroupBuyDetailPresenter(SpecialDetailModel.GroupBuyDetail model, Bundle args) {
        super(new SpecialDetailRepository());
        this.groupBuyDetail = model;
        this.arguments = args;
        // The group id becomes pageId, which is later sent as fromPlaceId in reminder requests and
        // as groupSiteId in refresh.
        this.pageId = arguments.getString("groupId");
        this.seckill = model.ifSeckill;
        if ("TICKET".equals(model.productType))
            productCategory = 17;
        else if ("ROUTE".equals(model.productType))
            productCategory = 16;
        else if ("CRUISE".equals(model.productType))
            productCategory = 18;
    }

    @Override
    public void loadData() {
        // The four loads are independent asynchronous requests, so their results can reach the
        // view in any order.
        trackVisit();
        loadCommentLatitude();
        loadActivityNotice();
        loadRecommendProducts(groupBuyDetail.productId, groupBuyDetail.suppGoodsId, groupBuyDetail.branchType, groupBuyDetail.fromPlaceId);
    }

    /**
     * Asks for comment statistics and decides which comment section the view gets: a
     * recommendation block, a related-comment section from loadRelatedComments, or nothing
     * (showStatistics with nulls).
     */
    private void loadCommentLatitude() {
        String productId = groupBuyDetail.productId;
        String commentType = null;
        // commentType stays null when productCategory matched no known productType, and it is
        // still sent to queryComment.
        if (17 == productCategory) {
            commentType = SpecialConstants.CategoryType.PLACE.name();
        } else if (16 == productCategory) {
            commentType = SpecialConstants.CategoryType.ROUTE.name();
        } else if (18 == productCategory) {
            commentType = SpecialConstants.CategoryType.COMBSHIP.name();
            productId = groupBuyDetail.productId;
        }

        // Each link of the client destination chain is null-checked, so a missing level yields a
        // null destId instead of an exception.
        final String destId = null == groupBuyDetail.clientDestVo 
                || null == groupBuyDetail.clientDestVo.getClientDestContentVo()
                || null == groupBuyDetail.clientDestVo.getClientDestContentVo().getDestId() ? null
                        : groupBuyDetail.clientDestVo.getClientDestContentVo().getDestId();
        // Copied into finals so the anonymous callback can capture them.
        final String finalCommentType = commentType;
        final SpecialDetailModel.GroupBuyDetail detail = groupBuyDetail;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess2(ApiEndpoint endpoint, Object result) {
                // The callback can arrive after the view is detached; it returns early then so
                // getMvpView() is never used.
                if (!isViewAttached()) return;
                ClientLatitudeStatisticVO response = (ClientLatitudeStatisticVO) result;
                // Three outcomes: a null response hides the section, a positive recommendCount
                // shows the recommendation block, and zero or a negative count triggers a second
                // request for ordinary comments.
                if (response == null) {
                    // 没有评论
                    getMvpView().showStatistics(null, null);
                } else if (response.recommendCount > 0) {
                    // 有推荐，显示评论推荐模块
                    Bundle args = new Bundle();
                    args.putString("productId", detail.productId);
                    args.putString("dest_id", destId);
                    args.putString("commentType", finalCommentType);
                    args.putSerializable("commentLatitude", response);
                    // bizCategoryId is numeric and concatenated with "" to make it a string, e.g.
                    // 15 becomes "15".
                    args.putString("categoryId", detail.bizCategoryId+"");
                    args.putString("subCategoryId", detail.subCategoryId);
                    args.putString("bu", detail.bu);
                    args.putString("buName", detail.buName);
                    args.putString("productName", groupBuyDetail.productName);
                    args.putBoolean("packageTypeFlag", detail.packageTypeFlag);
                    getMvpView().showStatistics(response, args);
                } else {
                    // 没有推荐，查询有没有普通评价
                    loadRelatedComments(finalCommentType, destId);
                }
            }

            @Override
            public void onFailure2(ApiEndpoint endpoint) {
                if (!isViewAttached()) return;
                // 请求评论统计信息失败
                getMvpView().showStatistics(null, null);
            }
        };
        getMvpModel().queryComment(getMvpView().getContext(), productId, destId, commentType, callback);
    }

    /**
     * Only two route kinds get a second request: AROUNDLINE uses queryCommentWithExtras, and
     * INBOUNDLINE counts only when the product is not a package and bizCategoryId equals the
     * route-group category key. Anything else hides the section straight away.
     */
    private void loadRelatedComments(final String commentType, final String destId) {
        if ("AROUNDLINE".equals(groupBuyDetail.routeBizType)) {
            // 周边游，请求评论数量和标签
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onSuccess2(ApiEndpoint endpoint, Object result) {
                    if (!isViewAttached()) return;
                    RelatedCommentCountModel response = (RelatedCommentCountModel) result;
                    // A total of zero or less counts as no comments, the same as a null response.
                    if (response == null || response.total <= 0) {
                        getMvpView().showStatistics(null, null);
                    } else {
                        Bundle args = new Bundle();
                        args.putString("productId", groupBuyDetail.productId);
                        args.putString("dest_id", destId);
                        args.putString("commentType", commentType);
                        args.putString("routeType", groupBuyDetail.routeBizType);
                        // commentLatitude is put as null on purpose, so the receiver sees a
                        // present key with no statistics.
                        args.putSerializable("commentLatitude", (ClientLatitudeStatisticVO) null);
                        args.putString("categoryId", String.valueOf(groupBuyDetail.bizCategoryId));
                        args.putString("subCategoryId", groupBuyDetail.subCategoryId);
                        args.putString("bu", groupBuyDetail.bu);
                        args.putString("productName", groupBuyDetail.productName);
                        args.putString("buName", groupBuyDetail.buName);

                        // The section gets the comment total and these arguments; unlike the
                        // recommendation path, packageTypeFlag is not put here.
                        getMvpView().showSection(response.total, args);
                    }
                }

                @Override
                public void onFailure2(ApiEndpoint endpoint) {
                    if (!isViewAttached()) return;
                    getMvpView().showStatistics(null, null);
                }
            };
            getMvpModel().queryCommentWithExtras(getMvpView().getContext(), groupBuyDetail.productId, String.valueOf(groupBuyDetail.bizCategoryId),
                    groupBuyDetail.subCategoryId, groupBuyDetail.bu, destId, callback);
        } else if ("INBOUNDLINE".equals(groupBuyDetail.routeBizType) && !groupBuyDetail.packageTypeFlag
                && EnumCategoryCodeType.category_route_group.getKey().equals((long) groupBuyDetail.bizCategoryId)) {
            // 跟团游，查询评论数量
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onSuccess2(ApiEndpoint endpoint, Object response) {
                    if (!isViewAttached()) return;
                    // The count arrives as a string, e.g. "12" becomes 12; any non-String result
                    // leaves it at 0, and a non-numeric string makes Integer.valueOf throw
                    // NumberFormatException.
                    Integer count = 0;
                    if (null != response && response instanceof String) {
                        count = Integer.valueOf((String) response);
                    }
                    if (count > 0) {
                        Bundle args = new Bundle();
                        args.putString("productId", groupBuyDetail.productId);
                        args.putString("dest_id", destId);
                        args.putString("commentType", commentType);
                        args.putString("routeType", groupBuyDetail.routeBizType);
                        args.putSerializable("commentLatitude", (ClientLatitudeStatisticVO) null);
                        args.putString("categoryId", String.valueOf(groupBuyDetail.bizCategoryId));
                        args.putString("subCategoryId", groupBuyDetail.subCategoryId);
                        args.putString("bu", groupBuyDetail.bu);
                        args.putString("productName", groupBuyDetail.productName);
                        args.putString("buName", groupBuyDetail.buName);
                        args.putBoolean("packageTypeFlag", groupBuyDetail.packageTypeFlag);
                        getMvpView().showSection(count, args);
                    } else {
                        getMvpView().showStatistics(null, null);
                    }
                }

                @Override
                public void onFailure2(ApiEndpoint endpoint) {
                    if (!isViewAttached()) return;
                    getMvpView().showStatistics(null, null);
                }
            };
            // The true argument is passed through to queryCommentWithBest unchanged.
            getMvpModel().queryCommentWithBest(getMvpView().getContext(), groupBuyDetail.productId,
                    String.valueOf(groupBuyDetail.bizCategoryId),
                    groupBuyDetail.bu, destId, true, callback);
        } else {
            getMvpView().showStatistics(null, null);
        }
    }

    /**
     * Fetches comment activities and shows the first one whose type is act_notice, or null when
     * the list is null, empty or has no notice.
     */
    private void loadActivityNotice() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess2(ApiEndpoint endpoint, Object result) {
                if (!isViewAttached()) return;
                List response = (List) result;
                if (response == null || response.isEmpty()) {
                    getMvpView().showCommentActivity(null);
                } else {
                    final String noticeType = RopCmtActivityResponse.COMMENT_ACTIVITY_TYPE.act_notice.name();
                    // The raw List is cast element by element; the loop returns on the first
                    // match, so later notices are ignored.
                    for (RopCmtActivityResponse activityResponse : (List<RopCmtActivityResponse>) response) {
                        if (noticeType.equals(activityResponse.type)) {
                            getMvpView().showCommentActivity(activityResponse);
                            return;
                        }
                    }
                    // 没有活动
                    getMvpView().showCommentActivity(null);
                }
            }

            @Override
            public void onFailure2(ApiEndpoint endpoint) {
                if (!isViewAttached()) return;
                // 请求评论活动信息失败
                getMvpView().showCommentActivity(null);
            }
        };
        getMvpModel().queryDefaultComment(getMvpView().getContext(), callback);
    }

    /**
     * Fetches products to recommend for this product; the view only hears of it when something can
     * be shown.
     */
    private void loadRecommendProducts(String productId, String suppGoodsId, String branchType, String fromPlaceId) {
        RequestCallback requestCallback = new RequestCallback(this) {

            @Override
            public void onSuccess(String content) {
                RecommendProductResponse response = JsonUtils.fromJson(content, RecommendProductResponse.class);
                // Only a response with code 1 and a non-empty data list is shown; any other
                // response, a parse failure and a request failure all leave the view untouched.
                if (response != null && response.getCode() == 1
                        && response.data != null && !response.data.isEmpty()) {
                    // 有推荐
                    getMvpView().showRecommendProducts(response.data);
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
                // 请求数据异常
            }
        };

        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addParam("productId", productId);
        requestParams.addParam("suppGoodsId", suppGoodsId);
        requestParams.addParam("branchType", branchType);
        requestParams.addParam("fromPlaceId", fromPlaceId);
        getMvpModel().getRecommendProducts(getMvpView().getContext(), requestParams, requestCallback);
    }

    @Override
    public void loadDetail() {
        final SpecialDetailModel.GroupBuyDetail detail = groupBuyDetail;
        if (shareHelper == null) {
            // A lookup failure is logged and rethrown unchecked, so no share panel opens and the
            // exception goes on to the caller.
            try {
                shareHelper = ServiceLocator.get(ShareProvider.class);
            } catch (Exception e) {
                AppLogger.logInfo("shareUtils " + e.getMessage());
                throw new RuntimeException(e);
            }
        }
        showError("share");

        List<String> imageList = detail.imageList;
        String url = "";
        // With no images the image URL stays an empty string.
        if (imageList != null && imageList.size() > 0) {
            url = ImageUrlHelper.getUrl(imageList.get(0));// 图片地址
        }
        // The view context is cast to Activity, so the view must be hosted in one.
        ShareProvider.ShareBuilder sb = new ShareProvider.ShareBuilder((Activity) getMvpView().getContext());
        sb.setThumbUrl(getProductTypeName(detail.productType)).setQrUrl(detail.wapUrl).setTitle(detail.weiXinShareTitle)
                .setQqTitle(detail.weChatMomentsShareTitle).setCopyTitle(detail.qQShareTitle)
                .setCopyContent(detail.qQShareContent).setWeiboContent(detail.weiBoShareContent)
                .setOverrideContent(detail.weiXinShareContent).setWxMomentsContent(detail.shortMessageShareContent)
                .setImageUrl(url);
        shareHelper.shareWithParams(sb);
    }

    /**
     * 设置提醒状态
     */
    @Override
    public void setRemindState(boolean selected) {
        // Both branches update the view, local state and the server in the same order: toast,
        // event, view message, remindStatus, local schedule, then an update request whose
        // callbacks do nothing.
        Context ctx = getMvpView().getContext();
        if (!selected) {
            ToastUtils.showToast(ctx, R.drawable.comm_face_fail, "开抢提醒已取消，您可能会抢不到哦！！！", 0);
            showError("c_remind");
            getMvpView().showMessage(2, null);
            // "1" marks the reminder as off and "5" below marks it as on; the same model object is
            // passed to ReminderScheduler just after.
            groupBuyDetail.remindStatus = "1";
            // 取消提醒任务
            ReminderScheduler.cancelRemindFromDetail(ctx, groupBuyDetail, pageId);

            HttpRequestParams params = new HttpRequestParams();
            params.addParam("ruleId", groupBuyDetail.seckillPk);
            // Cancelling sends only the rule id, with false as the last argument; setting sends
            // true.
            getMvpModel().updateRemindStatus(ctx, new RequestCallback(this, false) {
                @Override
                public void onSuccess(String content) {
                }

                @Override
                public void onFailure(int code, Throwable error) {
                }
            }, params, false);
        } else {
            //判断是否登录
            if (!UserManager.isLoggedIn(ctx)) {
                SchemaRouter.openSchema(ctx, "account/LoginActivity");
                return;
            }
            showError("k_remind");
            // The lead time is seckillMillis minus reminSeconds, divided by 60 for the minutes in
            // the toast; e.g. 1800 and "600" give 1200 and then 20. A null or non-numeric
            // reminSeconds makes parseLong throw before anything else changes.
            long remindSecond = groupBuyDetail.seckillMillis - Long.parseLong(groupBuyDetail.reminSeconds);

            long minute = remindSecond / 60;
            ToastUtils.showToast(ctx, R.drawable.comm_face_success, "开抢提醒设置成功，小驴会在开抢前" + minute + "分钟提醒您，记得来抢哦！！！", 0);
            getMvpView().showMessage(3, null);
            groupBuyDetail.remindStatus = "5";
            // 发起抢购提醒
            ReminderScheduler.setRemindFromDetail(ctx, groupBuyDetail, pageId);

            HttpRequestParams params = new HttpRequestParams();
            // For tickets with a combination product id above zero, that id is sent as the product
            // id; every other case sends productId.
            params.addParam("productId", 17 == productCategory && groupBuyDetail.combProductId > 0 ? (groupBuyDetail.combProductId + "") : groupBuyDetail.productId);
            params.addParam("suppGoodsId", groupBuyDetail.suppGoodsId);
            params.addParam("branchType", groupBuyDetail.branchType);
            params.addParam("ruleId", groupBuyDetail.seckillPk);
            // fromPlaceId here carries pageId (the groupId argument), not detail.fromPlaceId as in
            // the other requests.
            params.addParam("fromPlaceId", pageId);
            // Only ticket and cruise categories add a req_page_id; routes send none.
            if (17 == productCategory) {
                params.addParam("req_page_id", "1011");
            } else if (18 == productCategory) {
                params.addParam("req_page_id", "1311");
            }

            RequestCallback httpCallback = new RequestCallback(this, false) {
                @Override
                public void onSuccess(String content) {
                }

                @Override
                public void onFailure(int code, Throwable error) {
                }
            };
            getMvpModel().updateRemindStatus(ctx, httpCallback, params, true);
        }
    }

    @Override
    public void loadImageInto(ImageView imageView, Fragment fragment) {
        final SpecialDetailModel.GroupBuyDetail detail = groupBuyDetail;
        if (detail == null)
            return;
        showError("keep");
        // refreshIcon reports isCollected() to the view through showLoading whenever the favourite
        // state needs redrawing.
        favoriteHelper = new FavoriteUtil(fragment, imageView, detail.favorite) {
            @Override
            public void refreshIcon() {
                getMvpView().showLoading(isCollected());
            }
        };

        // ==== 新增收藏
        String prodId = detail.productId;
        // Any non-zero combination product id replaces productId as the favourite and tracking id.
        if (detail.combProductId != 0)
            prodId = String.valueOf(detail.combProductId);// 组合产品ID
        String img = "";
        List<String> imageList = detail.imageList;
        if (imageList != null && imageList.size() > 0) {
            img = ImageUrlHelper.getUrl(imageList.get(0));
        }

        Map<String, String> params;
        String ci = "", cn = "";
        if (detail != null) {
            // subCategoryId is parsed as a long when present, e.g. "203" gives 203 and empty gives
            // 0; a non-numeric value throws NumberFormatException.
            params = SpecialUtil.buildTrackParams(detail.productName,
                    true, detail.sellPriceYuan, detail.marketPriceYuan, detail.routeBizType,
                    detail.bizCategoryId, TextUtils.isEmpty(detail.subCategoryId) ? 0 : Long.parseLong(detail.subCategoryId),
                    prodId, "");
            // Only the "ci" and "cn" entries of the tracking map are used, as the favourite's
            // category fields.
            ci = params.get("ci");
            cn = params.get("cn");
        }

        // The favourite id is the product id for branch type "PROD" and the supplier goods id for
        // "BRANCH"; the object type is SECKILL for flash sales and TUANGOU otherwise.
        favoriteHelper.setFavoriteDataWithBranch(
                selectProdOrBranch(detail.branchType, prodId, detail.suppGoodsId),
                ci, cn,
                pickByFlag(detail.ifSeckill, FavoriteUtil.ObjectType.TUANGOU.getCode(), FavoriteUtil.ObjectType.SECKILL.getCode()),
                detail.productName, img,
                detail.sellPriceYuan, detail.marketPriceYuan, detail.branchType, true);

        imageView.setOnClickListener(favoriteHelper);
    }

    /**
     * Any branch type other than the two known values, including null or empty, is logged and
     * yields an empty id.
     */
    private static String selectProdOrBranch(String str, String prodId, String branchId) {
        if (!StringUtils.isEmpty(str)) {
            if (str.equals("PROD")) {
                return prodId;
            }
            if (str.equals("BRANCH")) {
                return branchId;
            }
        }
        AppLogger.logInfo("GrouponDetailFragment returnProdBranch() str:" + str);
        return "";
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (favoriteHelper != null) {
            favoriteHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void refresh() {
        final SpecialDetailModel.GroupBuyDetail detail = groupBuyDetail;

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", detail.productId);
        params.addParam("suppGoodsId", detail.suppGoodsId);
        params.addParam("branchType", detail.branchType);
        params.addParam("fromPlaceId", detail.fromPlaceId);
        // groupSiteId is added only when the constructor found a non-empty groupId.
        if (!StringUtils.isEmpty(this.pageId))
            params.addParam("groupSiteId", this.pageId);

        if (17 == productCategory) {
            params.addParam("req_page_id", "1011");
        } else if (18 == productCategory) {
            params.addParam("req_page_id", "1311");
        }

        RequestCallback httpCallback = new RequestCallback(this) {
            @Override
            public void onSuccess(String content) {
                ((LvmmBaseFragment) getMvpView()).dialogDismiss();
                SeckillStatusModel model = JsonUtils.fromJson(content, SeckillStatusModel.class);
                // A null parse or missing data stops here; a non-1 code with data also shows
                // nothing.
                if (model == null || model.getData() == null)
                    return;
                if (model.getCode() == 1) {
                    getMvpView().showSeckillStatus(model.getData());
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
                ((LvmmBaseFragment) getMvpView()).dialogDismiss();
            }

            @Override
            public void onIntercept() {
                ((LvmmBaseFragment) getMvpView()).dialogDismiss();
            }
        };
        getMvpModel().querySeckillStatus(getMvpView().getContext(), httpCallback, params, true);
    }


    /**
     * 团期点击
     */
    @Override
    public void updateGroupDate(boolean groupTitleItem, final SpecialDetailModel.ProdGroupDateVo gDate) {
        // 埋点
        if (groupTitleItem) {
            // The "buy" event is recorded only for the title item, yet the status check below runs
            // for every click.
            showError("buy");
        }

        final SpecialDetailModel.GroupBuyDetail detail = groupBuyDetail;
        // When displayFirstBuyFlg is set the method returns before showing the dialog, so no
        // request is made.
        if (detail.displayFirstBuyFlg)
            return;

        ((LvmmBaseFragment) getMvpView()).dialogShow();

        HttpRequestParams params = new HttpRequestParams();
        // A positive combination product id replaces productId and is added as a long parameter.
        if (detail.combProductId > 0) {
            params.addLongParam("productId", detail.combProductId);
        } else
            params.addParam("productId", detail.productId);

        params.addParam("suppGoodsId", detail.suppGoodsId);
        params.addParam("branchType", detail.branchType);
        params.addParam("fromPlaceId", detail.fromPlaceId);

        if (17 == productCategory) {
            params.addParam("req_page_id", "1011");
        } else if (18 == productCategory) {
            params.addParam("req_page_id", "1311");
        }

        // Group-buy and flash-sale products parse different response models and wait for different
        // "being" status values; the last querySeckillStatus argument is false for group buy and
        // true for flash sale.
        if (!detail.ifSeckill) {
            RequestCallback httpCallback = new RequestCallback(this) {
                @Override
                public void onSuccess(String content) {
                    ((LvmmBaseFragment) getMvpView()).dialogDismiss();
                    GroupBuyStatusModel model = JsonUtils.fromJson(content, GroupBuyStatusModel.class);
                    if (model == null || model.getGroupBuyStatusData() == null)
                        return;
                    String buttonText = model.getGroupBuyStatusData().buttonText;
                    // Booking is attempted before showMessage(1) is shown; if login is required,
                    // bookIfLoggedIn opens login instead.
                    if ("GROUPBUY_BEING".equals(model.getGroupBuyStatusData().groupbuyStatus)) {
                        bookIfLoggedIn(gDate);
                        getMvpView().showMessage(1, buttonText);
                    } else {
                        getMvpView().showMessage(5, buttonText);
                        final String prompt = model.getGroupBuyStatusData().groupbuyTips;
                        ToastUtils.showToast(getMvpView().getContext(), R.drawable.comm_face_fail, prompt, 0);
                    }
                }

                @Override
                public void onFailure(int code, Throwable error) {
                    ((LvmmBaseFragment) getMvpView()).dialogDismiss();
                }

                @Override
                public void onIntercept() {
                    ((LvmmBaseFragment) getMvpView()).dialogDismiss();
                }
            };
            getMvpModel().querySeckillStatus(getMvpView().getContext(), httpCallback, params, false);
        } else {
            RequestCallback httpCallback = new RequestCallback(this) {
                @Override
                public void onSuccess(String content) {
                    ((LvmmBaseFragment) getMvpView()).dialogDismiss();
                    SeckillStatusModel model = JsonUtils.fromJson(content, SeckillStatusModel.class);
                    if (model == null || model.getData() == null)
                        return;
                    // Unlike the group-buy branch, the flash-sale status is pushed to the view
                    // whatever the sale state.
                    getMvpView().showSeckillStatus(model.getData());
                    String buttonText = model.getData().getButtonText();
                    if ("SECKILL_BEING".equals(model.getData().getSeckillStatus())) {
                        bookIfLoggedIn(gDate);
                        getMvpView().showMessage(1, buttonText);
                    } else {
                        getMvpView().showMessage(5, buttonText);
                        ToastUtils.showToast(getMvpView().getContext(), R.drawable.comm_face_fail, model.getData().getSeckillTips(), 0);
                    }
                }

                @Override
                public void onFailure(int code, Throwable error) {
                    ((LvmmBaseFragment) getMvpView()).dialogDismiss();
                }

                @Override
                public void onIntercept() {
                    ((LvmmBaseFragment) getMvpView()).dialogDismiss();
                }
            };
            getMvpModel().querySeckillStatus(getMvpView().getContext(), httpCallback, params, true);
        }
    }

    /**
     * Returns true after opening the login page for result with request code 0x1111; the caller
     * then skips booking.
     */
    protected boolean redirectToLoginIfNeeded() {
        final Context ctx = getMvpView().getContext();
        if (needsFirstBuy() && !UserManager.isLoggedIn(ctx)) {
            SchemaRouter.openSchemaForResult(getMvpView(), "account/LoginActivity", new Intent(), 0x1111);
            return true;
        }
        return false;
    }

    /**
     * Login is required for every category except ticket (17); tickets need it only when
     * firstBuyFlg is set. An unmatched category (0) also requires login.
     */
    private boolean needsFirstBuy() {
        return 17 != productCategory || groupBuyDetail.firstBuyFlg;
    }

    /**
     * Books with the presenter's current detail; the date only shapes the bundle inside
     * bookProduct2.
     */
    private void bookIfLoggedIn(SpecialDetailModel.ProdGroupDateVo gDate) {
        final Context ctx = getMvpView().getContext();
        if (!redirectToLoginIfNeeded()) {
            bookProduct2(ctx, groupBuyDetail, gDate);
        }
    }

    @Override
    public void showError(String eventCode) {
        DetailEventTracker.trackDetailClick(getMvpView().getContext(), eventCode, groupBuyDetail);
    }

    private void trackVisit() {
        showError("visit");
    }

    /**
     * 产品预定
     */
    public void bookProduct2(Context ctx, SpecialDetailModel.GroupBuyDetail detail, SpecialDetailModel.ProdGroupDateVo gDate) {
        AppLogger.logInfo("SpecialSaleBook...bookProduct(2)...start...");
        String productTypeStr = detail.productType;
        AppLogger.logInfo("SpecialSaleBook...productTypeStr:" + productTypeStr);
        if (StringUtils.isEmpty(productTypeStr) || StringUtils.isEmpty(detail.productId))
            return;

        Analytics.logEventWithLabel(ctx, "D009", "GrouponDetailiTicket_bookOrder");

        // 存储营销信息
        saveSaleParams(ctx, detail.saleChannel, detail.saleId, detail.branchType, detail.seckillPk);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        String schemaStr = "";
        // The bundle is attached to the intent first and filled afterwards.
        intent.putExtra("bundle", bundle);
        bundle.putString("productId", detail.productId);
        if (gDate != null) {
            if (!TextUtils.isEmpty(gDate.getSpecDate()))
                bundle.putString("date", gDate.getSpecDate());
            if (!TextUtils.isEmpty(gDate.getPrice())) {
                try {
                    // The date price is read as a number and divided by 100 before formatting,
                    // e.g. "12345" becomes 123.45; if parsing throws, the raw string is put
                    // instead.
                    double price = Double.parseDouble(gDate.getPrice()) / 100.0;
                    bundle.putString("price", StringUtils.formatPrice(String.valueOf(price)));
                } catch (Exception e) {
                    // 若解析失败，直接赋值原價格
                    bundle.putString("price", gDate.getPrice());
                }
            }
        }

        if (17 == productCategory) {
            bundle.putString("from", "from_group_ticket");
            ArrayList<String> goodsIds = new ArrayList<String>();
            // A combination ticket sends its ticket goods ids (only when that list is non-empty)
            // plus its combination id; a single ticket sends a one-element list with suppGoodsId.
            if (detail.combProductId > 0) {
                if (detail.combTicketGoodsIds != null && !detail.combTicketGoodsIds.isEmpty()) {
                    goodsIds.addAll(detail.combTicketGoodsIds);
                    bundle.putSerializable("goodsId", goodsIds);
                }
                bundle.putString("combProductId", Long.toString(detail.combProductId));
            } else {
                goodsIds.add(detail.suppGoodsId);
                bundle.putSerializable("goodsId", goodsIds);
            }
            bundle.putString("productName", detail.productName);
            schemaStr = "ticket/TicketBookActivity";
        } else if (16 == productCategory) {
            int bizCategoryId = detail.bizCategoryId;
            // Route pages: an outbound route with the local route category goes to the around
            // page, any other outbound route to the abroad page, inbound routes to the domestic
            // page, and everything else to the around page. Around pages take subCategoryId as an
            // int, the others as a string.
            if (HolidayUtils.isOutboundLine(detail.routeBizType)) {
                if (EnumCategoryCodeType.category_route_local.getKey().longValue() == bizCategoryId) {// 周边
                    // 周边游---出游日期页面
                    schemaStr = "route/HolidayDateSelectAroundActivity";
                    putSubCategoryId(bundle, detail.subCategoryId, 0);
                } else {// 出境
                    schemaStr = "route/HolidayDateSelectAbroadActivity";
                    putSubCategoryId(bundle, detail.subCategoryId, 1);
                }
            } else if (HolidayUtils.isInboundLine(detail.routeBizType)) {
                // 国内---出游日期页面
                schemaStr = "route/HolidayDateSelectDomesticActivity";
                putSubCategoryId(bundle, detail.subCategoryId, 1);
            } else { // 默认周边游
                schemaStr = "route/HolidayDateSelectAroundActivity";
                putSubCategoryId(bundle, detail.subCategoryId, 0);
            }

            bundle.putInt("bizCategoryId", bizCategoryId);
            bundle.putString("from", "from_group_holiday");
            bundle.putString("productName", detail.productName);
            bundle.putBoolean("category_route_hotelcomb", detail.combHotelFlag);
            bundle.putBoolean("from_holiday_detail", true);
            bundle.putBoolean("packageTypeFlag", detail.packageTypeFlag);
            // Both branches put the client quantity JSON; a hotel-combination product also puts
            // the base adult and child counts.
            if (detail.combHotelFlag) {
                bundle.putInt("baseAdultQuantity", detail.baseAdultQuantity);
                bundle.putInt("baseChildQuantity", detail.baseChildQuantity);
                bundle.putString("clientQuantityFromSpecial", JsonUtils.toJson(detail.clientQuantity));
            } else {
                bundle.putString("clientQuantityFromSpecial", JsonUtils.toJson(detail.clientQuantity));
            }

            bundle.putString("branchType", detail.branchType);
            bundle.putString("saleId", detail.saleId);
            bundle.putInt("flag", 4100);
            bundle.putString("routeType", detail.routeBizType);
            bundle.putString("saleChannel", detail.saleChannel);

            bundle.putString("cmProductRangeType", detail.cmProductRangeType);
            bundle.putString("cmProducTourtType", detail.producTourtType);
        } else if (18 == productCategory) {
            // H5 选择舱房

            if (!TextUtils.isEmpty(detail.chooseRoomUrl)) {
                // The cabin URL repeats specDate as prodGroupDates, and isSpecial is 1 for a group
                // buy and 0 for a flash sale.
                String chooseRoomUrl = detail.chooseRoomUrl + "?productId=" + detail.productId + "&specDate=" + detail.specDate
                        + "&productType=" + detail.productType
                        + "&isSpecial=" + (!detail.ifSeckill ? 1 : 0) + "&tabIndex=0"
                        + "&prodGroupDates=" + detail.specDate
                        + "&saleId=" + detail.saleId
                        + "&branchType=" + detail.branchType
                        + "&saleChannel=" + detail.saleChannel
                        + "&seckillPk=" + detail.seckillPk;

                HybridNavigator.startActivityWithUrl(ctx, chooseRoomUrl, "选择舱房", false);
            }

            // Cruises return here whether or not a URL existed, so they never reach the schema
            // router below.
            return;
        }
        // With a category that matched nothing, schemaStr is still empty and the bundle holds only
        // productId and any date and price.
        SchemaRouter.openSchemaWithIntent(ctx, schemaStr, intent);
    }

    /**
     * Overwrites the four keys on every booking, so a null value replaces an earlier value.
     */
    private static void saveSaleParams(final Context ctx, final String saleChannel, final String saleId, final String branchType, final String seckillPk) {
        SharedPrefsUtil.putString(ctx, "saleChannel", saleChannel);
        SharedPrefsUtil.putString(ctx, "saleId", saleId);
        SharedPrefsUtil.putString(ctx, "branchType", branchType);
        SharedPrefsUtil.putString(ctx, "seckillPk", seckillPk);
    }

    /**
     * 跟团游预定
     */
    public void bookRoutePackage(Context ctx, RopSellPackage4RouteDetail sPkge, SpecialDetailModel.GroupBuyDetail groupDateModel) {
        AppLogger.logInfo("SpecialSaleBook...bookProduct(3)...start...");
        String productTypeStr = groupDateModel.productType;
        AppLogger.logInfo("SpecialSaleBook...productTypeStr:" + productTypeStr);
        if (StringUtils.isEmpty(productTypeStr) || StringUtils.isEmpty(sPkge.productId))
            return;

        if (groupDateModel.phoneFlag)
            return;

        // 存储营销信息
        saveSaleParams(ctx, groupDateModel.saleChannel, groupDateModel.saleId, groupDateModel.branchType, groupDateModel.seckillPk);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        String schemaStr = "";
        bundle.putString("productId", sPkge.productId);
        // Only the route category fills the bundle; for any other category the schema stays empty
        // and only productId is sent.
        if (16 == productCategory) {
            int bizCategoryId = groupDateModel.bizCategoryId;
            if (HolidayUtils.isOutboundLine(groupDateModel.routeBizType)) {
                if (bizCategoryId == EnumCategoryCodeType.category_route_local.getKey().longValue()) {// 周边
                    // 周边游---出游日期页面
                    schemaStr = "route/HolidayDateSelectAroundActivity";
                    putSubCategoryId(bundle, groupDateModel.subCategoryId, 0);
                } else {// 出境
                    schemaStr = "route/HolidayDateSelectAbroadActivity";
                    putSubCategoryId(bundle, groupDateModel.subCategoryId, 1);
                }
            } else if (HolidayUtils.isInboundLine(groupDateModel.routeBizType)) {
                // 国内---出游日期页面
                schemaStr = "route/HolidayDateSelectDomesticActivity";
                putSubCategoryId(bundle, groupDateModel.subCategoryId, 1);
            } else { // 默认周边游
                schemaStr = "route/HolidayDateSelectAroundActivity";
                putSubCategoryId(bundle, groupDateModel.subCategoryId, 0);
            }
            bundle.putInt("bizCategoryId", bizCategoryId);
            bundle.putString("from", "from_group_holiday");
            bundle.putString("productName", sPkge.getPackageName());
            bundle.putBoolean("category_route_hotelcomb", sPkge.isCombHotelFlag());
            bundle.putBoolean("from_holiday_detail", true);
            bundle.putBoolean("packageTypeFlag", groupDateModel.packageTypeFlag);
            AppLogger.logInfo("SpecialSaleBook......combHotelFlag:" + sPkge.isCombHotelFlag());
            if (sPkge.isCombHotelFlag()) {
                bundle.putInt("baseAdultQuantity", sPkge.getBaseAdultQuantity());
                bundle.putInt("baseChildQuantity", sPkge.getBaseChildQuantity());
                bundle.putString("clientQuantityFromSpecial", JsonUtils.toJson(sPkge.getClientQuantity()));
            } else {
                bundle.putString("clientQuantityFromSpecial", JsonUtils.toJson(sPkge.getClientQuantity()));
            }

            bundle.putString("branchType", groupDateModel.branchType);
            bundle.putString("saleId", groupDateModel.saleId);
            bundle.putInt("flag", 4100);
            bundle.putString("routeType", groupDateModel.routeBizType);
            // Unlike bookProduct2, this bundle also carries the package's tntSellPackageId.
            bundle.putString("tntSellPackageId", sPkge.tntSellPackageId);
            bundle.putString("saleChannel", groupDateModel.saleChannel);

            bundle.putString("cmProductRangeType", groupDateModel.cmProductRangeType);
            bundle.putString("cmProducTourtType", groupDateModel.producTourtType);
        }
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(ctx, schemaStr, intent);
    }

    /**
     * Type 0 puts an int, where an empty id gives 0 and a non-numeric id throws
     * NumberFormatException; type 1 puts the raw string. Any other type puts nothing.
     */
    private static void putSubCategoryId(final Bundle bundle, final String strSubCategoryId, final int asStringType) {
        if (asStringType == 0) {
            int temvalue = 0;
            if (!StringUtils.isEmpty(strSubCategoryId))
                temvalue = Integer.parseInt(strSubCategoryId);
            bundle.putInt("subCategoryId", temvalue);
        } else if (asStringType == 1) {
            bundle.putString("subCategoryId", strSubCategoryId);
        }
    }

    /**
     * Maps TICKET, ROUTE and CRUISE to their PRODUCTYPE display names; any other value, including
     * empty, gives an empty string, and the result is logged either way.
     */
    private static String getProductTypeName(String str) {
        String returnstr = "";
        if (!StringUtils.isEmpty(str)) {
            if (str.equals("TICKET")) {
                returnstr = PRODUCTYPE.TICKET.getCnName();
            } else if (str.equals("ROUTE")) {
                returnstr = PRODUCTYPE.ROUTE.getCnName();
            } else if (str.equals("CRUISE")) {
                returnstr = PRODUCTYPE.CRUISE.getCnName();
            }
        }
        AppLogger.logInfo("GrouponDetailFragment returnProductType() returnstr:" + returnstr);
        return returnstr;
    }

    /**
     * Returns v2 when flag is true and v1 otherwise; loadImageInto passes the group-buy code
     * first, so flash sales get the second value.
     */
    private static String pickByFlag(boolean flag, String v1, String v2) {
        String s = flag ? v2 : v1;
        return s;
    }
}
