/*
 * Loads two things for an order's detail screen, its invoice status and a post-payment share
 * campaign, and sends every reply through dispatchResponse, which picks a handler by the request's
 * method string. Invoice results are reduced to three protected hooks that subclasses override;
 * here they do nothing. loadPaySuccessInfo caches order fields and, for shareable orders, fetches
 * campaign content. An ACTIVITY reply builds a share sheet and hands the hosting activity a click
 * listener that opens it, provided the activity implements CancelListener. When the sheet hides,
 * the share is reported and a reward dialog is shown. shareTitle, orderId and activityType are
 * written by the earlier steps and read by the later ones.
 */
package com.alsaria.mine.order.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.ActivityShareSuccessModel;
import com.alsaria.android.pay.pbc.bean.OrderPaySuccessModel;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.share.pbc.service.ShareStateListener;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.orderpay.view.ShareSuccessDialogBuilder;
import com.alsaria.mine.order.callback.CancelListener;
import com.alsaria.mine.order.model.InvoiceBasicInfoVoListBean;
import com.alsaria.mine.order.model.InvoiceByOrderBean;
import com.alsaria.mine.order.util.RedPocketFloat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * 订单详情 扩展
 */
public class OrderDetailBaseFragment extends LvmmBaseFragment {
    protected ShareProvider shareService;
    /**
     * orderId is written in loadPaySuccessInfo and read by requestShareSuccess. shareTitle and
     * activityType are written in showShareDialog and read when the share result arrives.
     * shareTitle starts as "", so a campaign without a title gives dialogs an empty title.
     */
    private String shareTitle = "", orderId, activityType, parentCategoryCode = "", routeBizType = "", saleChannel = "", categoryCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the order's key fields to the invoice endpoint. endDate carries the visit time and
     * categoryId carries the father category code. Success is decoded by handleInvoiceResponse,
     * and a network failure is handled exactly like an order that cannot get an invoice.
     */
    protected void requestInvoice(RopBaseOrderResponse order) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", order.getOrderId());
        params.addParam("endDate", order.getVisitTime());
        params.addParam("paymentStatus", order.getPaymentStatus());
        params.addParam("zhViewOrderStatus", order.getZhViewOrderStatus());
        params.addParam("categoryId", order.getFatherCategoryCode());
        params.addParam("orderStatus", order.getOrderStatus());
        // productId is added only when the order has a main item, so the parameter is absent
        // rather than null otherwise.
        if (order.getMainClientOrderItemBaseVo() != null) {
            params.addParam("productId", order.getMainClientOrderItemBaseVo().getProductId());
        }
        // Null items are skipped, and goodsIds is left out entirely when no supplier goods IDs
        // were collected, instead of being sent as an empty list.
        List<String> suppGoodIds = new ArrayList<String>();
        if (order.getOrderItemList() != null && order.getOrderItemList().size() > 0) {
            for (int i = 0; i < order.getOrderItemList().size(); i++) {
                RopOrderItemBaseVo item = order.getOrderItemList().get(i);
                if (item != null) {
                    suppGoodIds.add(item.getSuppGoodsId());
                }
            }
        }
        if (suppGoodIds.size() > 0) {
            params.addListParam("goodsIds", suppGoodIds);
        }
        ApiProvider.request(getActivity(), MineUrls.MINE_ORDERDETAIL_INVOICE, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String s) {
                dispatchResponse(s, MineUrls.MINE_ORDERDETAIL_INVOICE.getMethod());
            }

            @Override
            public void onFailure(int errorType, Throwable throwable) {
                onInvoiceUnavailable();
            }
        });
    }

    // 支付成功后的分享效果显示
    protected void loadPaySuccessInfo(RopBaseOrderResponse order) {
        // The order fields are cached whether or not the order can be shared; the campaign request
        // is only sent when isCanShare is true.
        boolean isShared = order.isCanShare();
        orderId = order.getOrderId();
        parentCategoryCode = order.getFatherCategoryCode();
        routeBizType = order.getRouteBizType();
        saleChannel = order.getSaleChannel();
        categoryCode = order.getCategoryCode();
        if (isShared) {
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("orderId", orderId);
            params.addParam("orderFrom", "getOrder");
            ApiProvider.request(getActivity(), MineUrls.MINE_ORDER_PAYSUCCESS_CMS, params, new ApiCallback(false) {
                @Override
                public void onSuccess(String s) {
                    dispatchResponse(s, MineUrls.MINE_ORDER_PAYSUCCESS_CMS.getMethod());
                }

                @Override
                public void onFailure(int errorType, Throwable throwable) {
                    // A failed campaign request only logs the exception, so no share offer
                    // appears.
                    printException(throwable);
                }
            });
        }
    }

    /**
     * Each request passes its own URL's method string, so the reply reaches the matching handler;
     * a method that matches none of the three is ignored.
     */
    private void dispatchResponse(String s, String method) {
        if (MineUrls.MINE_ORDER_PAYSUCCESS_CMS.getMethod().equals(method)) {
            handlePaySuccessResponse(s);
        } else if (MineUrls.MINE_ORDER_PAYSUCCESS_SHARESUCCESS.getMethod().equals(method)) {
            handleShareResponse(s);
        } else if (MineUrls.MINE_ORDERDETAIL_INVOICE.getMethod().equals(method)) {
            handleInvoiceResponse(s);
        }
    }

    private void printException(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Example outcomes: no invoice but allowApply gives onInvoiceStatusLoaded(false, true); no
     * invoice and no allowApply gives onInvoiceUnavailable; invoice with a non-empty list gives
     * onInvoiceListLoaded; invoice with an empty or null list gives onInvoiceStatusLoaded(true,
     * allowApply); an unparsable reply or null data gives onInvoiceUnavailable.
     */
    protected void handleInvoiceResponse(String s) {
        InvoiceByOrderBean invoiceByOrder = JsonUtils.fromJson(s, InvoiceByOrderBean.class);
        if (invoiceByOrder != null && invoiceByOrder.data != null) {
            InvoiceByOrderBean.InvoiceByOrderData data = invoiceByOrder.data;
            if (!data.invoiceExist) {
                if (data.allowApply) {
                    onInvoiceStatusLoaded(false, true);
                } else {
                    onInvoiceUnavailable();
                }
            } else {
                if (data.invoiceBasicInfoVoList != null && data.invoiceBasicInfoVoList.size() > 0) {
                    onInvoiceListLoaded(data.invoiceBasicInfoVoList);
                } else {
                    onInvoiceStatusLoaded(true, data.allowApply);
                }
            }
        } else {
            onInvoiceUnavailable();
        }
    }

    /**
     * Picks the post-share dialog. A null model or null data shows SHARED_FAILED. isShareAward
     * false shows the dialog with no status and the last flag false. When an award applies, an
     * empty award string shows SHARED_FAILED and otherwise the amount decides between reward and
     * no reward.
     */
    private void handleShareResponse(String s) {
        ActivityShareSuccessModel shareSuccessModel = JsonUtils.fromJson(s, ActivityShareSuccessModel.class);
        if (shareSuccessModel != null && shareSuccessModel.getData() != null) {
            if (shareSuccessModel.getData().isShareAward()) {
                if (shareSuccessModel.getData() != null && !TextUtils.isEmpty(shareSuccessModel.getData().getAward())) {
                    // The award text is parsed with Double.valueOf, so it is expected to be
                    // numeric. For example "2.5" is above 0 and shows SHARED_REWARD with "2.5",
                    // while "0" or "-1" shows SHARED_NOREWARD with "0".
                    if (Double.valueOf(shareSuccessModel.getData().getAward()) <= (double) 0) {
                        ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ShareInfo(shareTitle, "0"),
                                ShareSuccessDialogBuilder.SHAREDSTATUS.SHARED_NOREWARD, true);
                    } else if (Double.valueOf(shareSuccessModel.getData().getAward()) > (double) 0) {
                        ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ShareInfo(shareTitle, shareSuccessModel.getData().getAward()),
                                ShareSuccessDialogBuilder.SHAREDSTATUS.SHARED_REWARD, true);
                    }
                } else {
                    ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ShareInfo(shareTitle, null),
                            ShareSuccessDialogBuilder.SHAREDSTATUS.SHARED_FAILED, true);
                }
            } else if (!shareSuccessModel.getData().isShareAward()) {
                ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ShareInfo(shareTitle, null), null, false);
            }
        } else {
            ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ShareInfo(shareTitle, null),
                    ShareSuccessDialogBuilder.SHAREDSTATUS.SHARED_FAILED, true);
        }
    }

    /**
     * A share dialog appears only when code is 1, data is present, showType is "ACTIVITY" and
     * activity, share and channel list are all non-null; in every other case the reply is dropped
     * silently.
     */
    protected void handlePaySuccessResponse(String s) {
        OrderPaySuccessModel model = JsonUtils.fromJson(s, OrderPaySuccessModel.class);
        if (model != null && model.getCode() == 1 && model.getData() != null) {
            OrderPaySuccessModel.PaySuccess data = model.getData();
            if ("ACTIVITY".equals(data.showType)) {
                OrderPaySuccessModel.PublicModel activity = data.activity;
                OrderPaySuccessModel.PublicModel share = data.share;
                final List<OrderPaySuccessModel.ShareChannel> channels = data.shareChannel;
                if (activity != null && share != null && channels != null) {
                    showShareDialog(activity, share, channels);
                }
            }
        }
    }

    /**
     * Title and activity type are overwritten only by non-empty values, so an earlier non-empty
     * value survives a campaign that leaves them blank.
     */
    private void showShareDialog(OrderPaySuccessModel.PublicModel activity, OrderPaySuccessModel.PublicModel share, List<OrderPaySuccessModel.ShareChannel> channels) {
        if (!TextUtils.isEmpty(activity.title)) {
            shareTitle = activity.title;
        }
        if (!StringUtils.isEmpty(share.activityType)) {
            activityType = share.activityType;
        }
        // Maps the server's channel names to share targets. Unknown names are dropped and repeated
        // names collapse in the EnumSet, so a list of WX_FRIEND, WX_FRIEND and SMS yields just
        // ShareWeixin.
        final EnumSet<ShareWhich> shareWhich = EnumSet.noneOf(ShareWhich.class);
        for (OrderPaySuccessModel.ShareChannel channel : channels) {
            if (channel.type.equals("WX_FRIEND")) {
                shareWhich.add(ShareWhich.ShareWeixin);
            } else if (channel.type.equals("WX_FRIENDS")) {
                shareWhich.add(ShareWhich.ShareWeixinTimeLine);
            } else if (channel.type.equals("WEIBO")) {
                shareWhich.add(ShareWhich.ShareWeibo);
            } else if (channel.type.equals("QQ")) {
                shareWhich.add(ShareWhich.ShareQQ);
            }
        }
        final ShareProvider.ShareBuilder builder = new ShareProvider.ShareBuilder(getActivity());
        // Only onHide reports back, so closing the share sheet triggers requestShareSuccess;
        // showing or cancelling it does nothing.
        ShareStateListener shareStateListener = new ShareStateListener() {


            @Override
            public void onHide() {
                requestShareSuccess();
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onCancel() {
            }
        };
        // For example, title "T", content "C" and link "L" give Weibo text "T,C猛戳L". The same
        // listener is attached to every channel's callback.
        builder.addChannels(shareWhich).setQrUrl(share.linkUrl).setTitle(share.title).
                setSmsCallback(shareStateListener).setWeiboCallback(shareStateListener).setWeixinCallback(shareStateListener)
                .setQqCallback(shareStateListener).setWeiboContent(share.title + "," + share.content + "猛戳" + share.linkUrl)
                .setOverrideContent(share.content).setWxMomentsContent(share.content).setImageUrl(share.imageUrl)
                .setThumbUrl(share.activityType);
        // The share service is looked up once and reused on later dialogs.
        if (shareService == null) {
            shareService = ServiceLocator.getService(ShareProvider.class);
        }
        // The share sheet is not opened here. The activity receives a listener that opens it on
        // click, and is asked to confirm only when a share service was found. A host that is not a
        // CancelListener gets no share offer at all.
        if (getActivity() instanceof CancelListener) {
            ((CancelListener) getActivity()).onResult(new RedPocketFloat.PocketClickListener() {
                @Override
                public void onClick() {
                    // Re-checked at click time because the click can come later; without a service
                    // the click does nothing.
                    if (shareService == null)
                        return;
                    shareService.shareWithParams(builder);
                }
            });
            if (shareService != null) {
                ((CancelListener) getActivity()).onConfirm();
            }
        }
    }

    /**
     * Sends the cached orderId and activityType. A network failure is shown to the user as a share
     * without reward ("0"), not as an error.
     */
    private void requestShareSuccess() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        params.addParam("activityType", activityType);
        ApiProvider.request(getActivity(), MineUrls.MINE_ORDER_PAYSUCCESS_SHARESUCCESS, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String s) {
                dispatchResponse(s, MineUrls.MINE_ORDER_PAYSUCCESS_SHARESUCCESS.getMethod());
            }

            @Override
            public void onFailure(int errorType, Throwable throwable) {
                ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ShareInfo(shareTitle, "0"),
                        ShareSuccessDialogBuilder.SHAREDSTATUS.SHARED_NOREWARD, true);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the host activity to cancel whenever this fragment pauses, mirroring the
        // onResult/onConfirm calls made in showShareDialog.
        if (getActivity() instanceof CancelListener) {
            ((CancelListener) getActivity()).onCancel();
        }
    }

    /**
     * Subclass hook for "no invoice can be shown", reached from a failed request, unusable data or
     * an order that may not apply.
     */
    protected void onInvoiceUnavailable() {
    }

    /**
     * Subclass hook: submitInvoice says an invoice already exists, and allowApply says a new one
     * may be requested.
     */
    protected void onInvoiceStatusLoaded(boolean submitInvoice, boolean allowApply) {
    }

    /**
     * Subclass hook, called only with a non-empty list of existing invoices.
     */
    protected void onInvoiceListLoaded(List<InvoiceBasicInfoVoListBean> invoiceBasicInfoVoList) {
    }

}
