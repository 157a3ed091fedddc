/*
 * Drives the optional share flow on an order detail screen. A subclass passes the loaded order to
 * loadOrderData, which stores the order's identifiers and, for shareable orders, requests CMS
 * pay-success content. dispatchPaySuccessData routes each response by request method name: CMS
 * content goes through dealCmsData2 and setupShare to build ShareUtils and show the host
 * activity's share panel. When ShareManager reports success, requestShareSuccessData posts the
 * order and activity type, and the reply picks which result dialog to show. The fields written by
 * the load and CMS steps are read later by the share-success request, the dialog title and click
 * tracking, so those steps must run first.
 */
package com.tellevio.android.order.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.tellevio.android.Utils.ShareSuccessDialogBuilder;
import com.tellevio.android.Utils.ShareSuccessDialogBuilder.ResultModel;
import com.tellevio.android.Utils.ShareSuccessDialogBuilder.SHAREDSTATUS;
import com.tellevio.android.order.shareinterface.ShareInterface;
import com.tellevio.android.orderpay.model.ActivityShareSuccessModel;
import com.tellevio.android.orderpay.model.OrderPaySuccessModel;
import com.tellevio.android.orderpay.model.OrderPaySuccessModel.PaySuccess;
import com.tellevio.android.orderpay.model.OrderPaySuccessModel.PublicModel;
import com.tellevio.android.orderpay.model.OrderPaySuccessModel.ShareChannel;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.share.ShareManager;
import com.alsaria.share.ShareManager.ShareListener;
import com.alsaria.share.model.ShareWhich;
import com.alsaria.share.util.ShareUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.EnumSet;
import java.util.List;

/**
 * 
 * 订单详情fragment
 *
 */
public class OrderDetailBaseFragment extends LvmmBaseFragment implements ShareListener
{
    /**
     * Title shown in every share result dialog; it stays empty until a CMS activity supplies a
     * non-empty title.
     */
    String shareTitle = "";
    private String orderId;//订单号
    private String activityType; //活动类型
    private String fatherCategoryCode = "";//品类id
    protected ShareUtils shareUtils;
    private String routeBizType = "";//线路业务类型
    private String saleChannel = "";//销售渠道

    public OrderDetailBaseFragment()
    {
        super();
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Package-level static bridge so classes in this package can reach the private dispatcher
     * without it becoming part of the fragment's public API.
     */
    static void callDispatchPaySuccessData(OrderDetailBaseFragment fragment, String response, String key)
    {
        fragment.dispatchPaySuccessData(response, key);
    }

    /**
     * Package-level static bridge to the private click tracker; the flag decides whether an event
     * is actually sent.
     */
    static void callTrackShareClick(OrderDetailBaseFragment fragment, boolean key)
    {
        fragment.trackShareClick(key);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the ShareManager singleton's listener, so onShareSuccess and
        // onShareResult are called back here.
        ShareManager.getInstance().setShareListener(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Released in onDestroy so the share manager is freed when this fragment is destroyed.
        ShareManager.release();
    }
    

    /**
     * 加在数据完成后
     */
    protected void loadOrderData(RopBaseOrderResponse response)
    {
        boolean canShare = response.isCanShare();
        // These fields are stored even when sharing is off, because trackShareClick and
        // requestShareSuccessData read them later.
        orderId = response.getOrderId();
        fatherCategoryCode = response.getFatherCategoryCode();
        routeBizType = response.getRouteBizType();
        saleChannel = response.getSaleChannel();
        if (canShare)
        {
            // 可分享订单
            RequestParams params = new RequestParams();
            params.put("orderId", orderId);
            // The CMS request is sent only for orders the server marks as shareable; otherwise no
            // share UI is ever set up.
            RequestManager.request(getActivity(), RequestType.MINE_ORDER_PAYSUCCESS_CMS, params, new OrderPaySuccessCmsCallback(this, false));
        }
    }

    private void dispatchPaySuccessData(String response, String key)
    {
        // The key is the request method name, matched against the two request types this fragment
        // sends; any other key is ignored.
        if (RequestType.MINE_ORDER_PAYSUCCESS_CMS.getMethod().equals(key))
        {
            LogUtil.log("OrderPaySuccess cms:" + response);
            dealCmsData2(response);
        }
        else if (RequestType.MINE_ORDER_PAYSUCCESS_SHARESUCCESS.getMethod().equals(key))
        {
            LogUtil.log("OrderPaySuccess share:" + response);
            showShareSuccessDialog(response);
        }

    }

    /**
     * 分享成功后d出的对话框
     */
    private void showShareSuccessDialog(String response)
    {
        // A null model or null data falls through to the failure dialog at the end.
        ActivityShareSuccessModel model = JsonUtil.fromJson(response, ActivityShareSuccessModel.class);
        if (model != null && model.getData() != null)
        {
            if (model.getData().isShareAward())
            {
                if (model.getData() != null && !TextUtils.isEmpty(model.getData().getAward()))
                {
                    // Award strings are parsed as numbers: "0" or "-2.5" shows the no-reward
                    // dialog with amount "0", "5" shows the reward dialog with "5". A non-numeric
                    // award makes Double.valueOf throw NumberFormatException.
                    if (Double.valueOf(model.getData().getAward()) <= 0)
                    {
                        ShareSuccessDialogBuilder.show(getActivity(),
                                new ResultModel(shareTitle, "0"),
                                SHAREDSTATUS.SHARED_NOREWARD, true);
                    }else if (Double.valueOf(model.getData().getAward()) > 0)
                    {
                        ShareSuccessDialogBuilder.show(getActivity(),
                                new ResultModel(shareTitle, model.getData().getAward()),
                                SHAREDSTATUS.SHARED_REWARD, true);
                    }

                }else
                {
                    // An award-type activity with an empty award amount is treated as a failed
                    // share.
                    ShareSuccessDialogBuilder.show(getActivity(),
                            new ResultModel(shareTitle, null),
                            SHAREDSTATUS.SHARED_FAILED, true);
                }

            }else if (!model.getData().isShareAward())
            {
                // Activities with no award show the dialog with a null status and false as the
                // last argument, unlike every other branch.
                ShareSuccessDialogBuilder.show(getActivity(),
                        new ResultModel(shareTitle, null),
                        null, false);
            }

        }else
        {
            ShareSuccessDialogBuilder.show(getActivity(),
                    new ResultModel(shareTitle, null),
                    SHAREDSTATUS.SHARED_FAILED, true);
        }

    }

    public void requestFailure(Throwable e)
    {
        // Failures are only printed; no dialog or retry follows.
        e.printStackTrace();
    }

    /**
     * 处理cms的数据
     */
    protected void dealCmsData2(String resp)
    {
        LogUtil.log("OrderPaySuccess dealCmsData():" + resp);
        OrderPaySuccessModel cms = JsonUtil.fromJson(resp, OrderPaySuccessModel.class);
        // Share setup proceeds only when the reply parses, reports code 1 and carries data; any
        // other reply leaves the share panel hidden.
        if (cms != null && cms.getCode() == 1 && cms.getData() != null)
        {
            PaySuccess p = cms.getData();
            LogUtil.log("OrderPaySuccess dealCmsData() type:" + p.showType);
            if ("ACTIVITY".equals(p.showType))
            {//活动形式
                PublicModel activity = p.activity;
                PublicModel share = p.share;
                List<ShareChannel> ss = p.shareChannel;
                // All three parts are required; if any is missing, no share is configured.
                if (activity != null && share != null && ss != null)
                {
                    //分享
                    setupShare(activity, share, ss);
                }
            }
        }
    }

    private void setupShare(PublicModel activity, PublicModel share, List<ShareChannel> ss)
    {
        // An empty title keeps the previous shareTitle, so a later CMS reply cannot clear it.
        if (!TextUtils.isEmpty(activity.title))
        {//分享成功的title
            shareTitle = activity.title;

        }
        if (!StringUtils.isEmpty(share.activityType))
        {//活动类型
            // Stays unset, so null, unless the CMS share block names a type;
            // requestShareSuccessData sends it as-is.
            activityType = share.activityType;
        }
        //设置可分享的渠道
        EnumSet<ShareWhich> set = EnumSet.noneOf(ShareWhich.class);
        // Unrecognised channel types are skipped. The EnumSet holds each channel at most once, so
        // repeated adds or duplicate list entries change nothing.
        for (ShareChannel s : ss)
        {
            if (s.type.equals("WX_FRIEND"))
            {//微信好友
                set.add(ShareWhich.ShareWeixin);

                set.add(ShareWhich.ShareWeixin);
            }
            else if (s.type.equals("WX_FRIENDS"))
            {//朋友圈
                set.add(ShareWhich.ShareWeixinTimeLine);
            }
            else if (s.type.equals("WEIBO"))
            {
                set.add(ShareWhich.ShareWeibo);
            }
            else if (s.type.equals("QQ"))
            {
                set.add(ShareWhich.ShareQQ);
            }
        }

        //设置分享的内容
        Bundle bundle = new Bundle();

        bundle.putString("productURL", share.linkUrl);
        bundle.putString("shareTitle", share.title);
        // Weibo gets one combined text. For example, title "A", content "B" and link "L" become
        // "A,B猛戳L".
        bundle.putString(ShareWhich.ShareWeibo.name(), share.title + "," + share.content + "猛戳" + share.linkUrl);
        // WeChat and SMS carry only the content, while the title and link travel under their own
        // keys.
        bundle.putString(ShareWhich.ShareWeixin.name(), share.content);
        bundle.putString(ShareWhich.ShareMessage.name(), share.content);

        bundle.putString("shareImage_url", share.imageUrl);

        bundle.putString("productType", share.activityType);

        try
        {
            // If construction throws, the error is only logged and shareUtils keeps its earlier
            // value, which is null on the first call, so the panel is not shown below.
            shareUtils = new ShareUtils(getActivity(), bundle, set);
        }
        catch (Exception e)
        {
            LogUtil.log("shareUtils " + e.getMessage());
        }

        // Hosts that do not implement ShareInterface get no share button. The click listener is
        // attached even when ShareUtils failed to build.
        if (getActivity() instanceof ShareInterface)
        {
            ((ShareInterface) getActivity()).setOnShareClickListener(new ShareClickListener(this));

            if (shareUtils != null)
            {
                ((ShareInterface) getActivity()).showShare();
            }
        }
    }

    @Override
    public void onShareSuccess()
    {//分享成功
        // Each successful share sends one share-success request, whose reply is shown by
        // showShareSuccessDialog.
        requestShareSuccessData();
    }

    @Override
    public void onShareResult()
    {
    }

    private void requestShareSuccessData()
    {
        RequestParams params = new RequestParams();
        // orderId is the value stored by loadOrderData, so that call must come first.
        params.put("orderId", orderId);
        params.put("activityType", activityType);
        RequestManager.request(getActivity(), RequestType.MINE_ORDER_PAYSUCCESS_SHARESUCCESS, params, new ShareSuccessCallback(this, false));
    }

    @Override
    public void onPause()
    {
        super.onPause();

        //关闭分享
        if (getActivity() instanceof ShareInterface)
        {
            ((ShareInterface) getActivity()).closeShare();
        }
    }


    /**
     * 统计分享按钮的点击
     */
    private void trackShareClick(boolean key)
    {

        // Checks run in a fixed order and the first match wins. A special-sale channel is classed
        // before any category or route type, and tickets before route types.
        if (AppUtil.isSpecialSale(saleChannel)) { // 特卖会

            // When the flag is false the matched branch still returns early, so no later category
            // is tested and nothing is tracked.
            if (key) {
                EventTracker.trackEvent(getActivity(),
                        CmViews.ORDERDETAIL_SHARE_BTNEID, "特卖会");
            }

            return;
        }

        if (AppUtil.isTicket(fatherCategoryCode)) { 

            if (key) {
                EventTracker.trackEvent(getActivity(),
                        CmViews.ORDERDETAIL_SHARE_BTNEID, "门票");
            }

            return;
        }


        //旅游类
        if (AppUtil.isDomesticRoute(routeBizType)) { // 国内游

            if (key) {
                EventTracker.trackEvent(getActivity(),
                        CmViews.ORDERDETAIL_SHARE_BTNEID, "国内游");
            }

            return;
        }

        if (AppUtil.isAbroadRoute(routeBizType)) { // 出境游

            if (key) {
                EventTracker.trackEvent(getActivity(),
                        CmViews.ORDERDETAIL_SHARE_BTNEID, "出境游");
            }

            return;
        }

        if (AppUtil.isAroundRoute(routeBizType)) { // 周边游

            if (key) {
                EventTracker.trackEvent(getActivity(),
                        CmViews.ORDERDETAIL_SHARE_BTNEID, "周边游");
            }

            return;
        }

        if (AppUtil.isVisa(fatherCategoryCode)) { // 签证

            if (key) {
                EventTracker.trackEvent(getActivity(),
                        CmViews.ORDERDETAIL_SHARE_BTNEID, "签证");
            }

            return;
        }

        if (AppUtil.isCruise(fatherCategoryCode)) { // 邮轮

            if (key) {
                EventTracker.trackEvent(getActivity(),
                        CmViews.ORDERDETAIL_SHARE_BTNEID, "邮轮");
            }

            return;
        }


        if (AppUtil.isHotel(fatherCategoryCode)) { // 酒店

            if (key) {
                EventTracker.trackEvent(getActivity(),
                        CmViews.ORDERDETAIL_SHARE_BTNEID, "酒店");
            }

            return;
        }

        // An order matching none of the categories is not tracked at all.
        if (AppUtil.isWifi(fatherCategoryCode)) { // WIFI电话卡

            if (key) {
                EventTracker.trackEvent(getActivity(),
                        CmViews.ORDERDETAIL_SHARE_BTNEID, "WIFI电话卡");
            }

            return;
        }
    }
}
