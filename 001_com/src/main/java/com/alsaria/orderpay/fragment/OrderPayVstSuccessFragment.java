/*
 * Shows the page that follows a paid order. onCreate reads the order and its flags from the
 * fragment arguments. onCreateView binds the views, sets tip and button state from those
 * arguments, and starts three requests: the ad or activity banner, the guess-like list and the
 * bonus info. Every success response goes through handleResponse, which picks a handler by the
 * request's method string, and each handler either fills its section or hides it. orderResponse is
 * shared by almost every step, so readArguments has to run before the views and requests.
 * resumeState and returnFromShare work together to refresh the bonus banners after the user comes
 * back from sharing, and guessLikeExposed makes the guess-like exposure report go out only once.
 */
package com.alsaria.orderpay.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.refer.ReferHandler;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.pay.pbc.bean.ActivityShareSuccessModel;
import com.alsaria.android.pay.pbc.bean.OrderPayBonusInfo;
import com.alsaria.android.pay.pbc.bean.OrderPaySuccessGuessLikeModel;
import com.alsaria.android.pay.pbc.bean.OrderPaySuccessGuessLikeModel.GuessLikeData;
import com.alsaria.android.pay.pbc.bean.OrderPaySuccessModel;
import com.alsaria.android.pay.pbc.bean.OrderPaySuccessModel.PublicModel;
import com.alsaria.android.pay.pbc.bean.OrderPaySuccessModel.RecommendChannel;
import com.alsaria.android.pay.pbc.bean.OrderPaySuccessModel.ShareChannel;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.android.share.pbc.service.ShareStateListener;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.http.OrderPayUrlEnum;
import com.alsaria.orderpay.request.OrderPayApi;
import com.alsaria.orderpay.util.OrderPayUtils;
import com.alsaria.orderpay.view.BonusInfoDialog;
import com.alsaria.orderpay.view.GuessLikePublicView;
import com.alsaria.orderpay.view.OrderSuccessRecommendView;
import com.alsaria.orderpay.view.ShareSuccessDialogBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with the scroll view in onActivityCreated, so onScrollChanged can recheck whether the
 * guess-like block is far enough on screen to count as exposed.
 */
public class OrderPayVstSuccessFragment extends LvmmBaseFragment implements MyScrollView.ScrollListener {
    /**
     * Set again by readArguments, which puts "" back when the argument is empty, so this field
     * keeps a non-null value for the source checks in openProduct.
     */
    private String from = "";
    /**
     * activityType and shareTitle stay "" until setupShare copies non-empty values from an
     * activity ad response. They are read later by requestShareOk and by the share result dialogs.
     */
    private String activityType = "";
    private String shareTitle = "";
    private String fatherCategoryCode = "";
    private String routeBizType = "";
    private String saleChannel = "";
    private String categoryCode = "";
    /**
     * Read from the arguments once in onCreate. bindViews, the requests and the navigation methods
     * read it directly, so they depend on readArguments having run first.
     */
    private RopBaseOrderResponse orderResponse;
    /**
     * When true, the detail button is restyled and showPayTips uses only the tips4 entry instead
     * of tips1 and tips2.
     */
    private boolean travelDelayFlag;
    private Button detailButton;
    private Button goBuyButton;
    private Button goMainButton;
    private Button accInsButton;
    private String noticeText;

    private LinearLayout cmsAdLayout;
    private RelativeLayout cmsLayout;
    private LinearLayout shareLayout;
    private RelativeLayout adLayout;
    private LinearLayout guessLikeLayout;
    private LinearLayout cmsSetLayout;
    private ImageView adImageView;
    private ImageView activityImageView;

    /**
     * Stored on every successful ad response, whatever its showType. This lets showAd show the ad
     * again after a share callback closes the activity section.
     */
    private PublicModel advertise = null;

    /**
     * Fetched from ServiceLocator the first time the share area is clicked, then reused.
     */
    private ShareProvider shareController;
    /**
     * Built on the first share click from the channel list captured by setupShare. Later clicks
     * reuse the same builder.
     */
    private ShareProvider.ShareBuilder shareBuilder;
    private String payChannelCode = "";

    private MyScrollView scrollView;
    /**
     * Used only to delay the first guess-like exposure check by 100 ms after the list is built.
     */
    private Handler handler =  new Handler();

    /**
     * Set by the bonus share button just before it starts sharing. onResume uses it to make
     * exactly one more bonus request when the fragment comes back to the front.
     */
    private boolean returnFromShare = false;

    private LinearLayout bonusLayout1;
    private TextView bonusTopText1;
    private TextView bonusText1;
    private RelativeLayout bonusLayout2;
    private Button bonusButton;

    /**
     * One listener serves all four bottom buttons. Each branch records its tracking label and then
     * navigates; the detail button and the complete-traveller-info button both open the order
     * detail page.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.paysuccess_detailbtn) {
                OrderPayUtils.trackPaymentResult("查看订单详情");
                openOrderDetail();

            } else if (i == R.id.paysuccess_accinsBtn) {
                OrderPayUtils.trackPaymentResult("补全出游人信息");
                openOrderDetail();

            } else if (i == R.id.paysuccess_gobuybtn) {
                OrderPayUtils.trackPaymentResult("再次预订");
                openProduct();

            } else if (i == R.id.paysuccess_gomainbtn) {
                OrderPayUtils.trackPaymentResult("返回首页");
                // Tab index 0 of the main screen. The same call is the fallback in many
                // openProduct branches.
                OrderTypeChecks.openMainTab(getActivity(), 0);

            }
            // Runs after the branch for every click, including a view id that matches no branch.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Builds the referral parameters from the order id, the destination id and, when there is a
     * main order item, its product id. If orderResponse is null, the token is posted with an empty
     * map.
     */
    private void trackEvent(String token) {
        Map<String, String> params = new HashMap<>();
        if (orderResponse != null) {
            params.put("orderId", orderResponse.getOrderId());
            params.put("productDestId", orderResponse.getProductDestId());
            if (orderResponse.getMainClientOrderItemBaseVo() != null) {
                params.put("productId", orderResponse.getMainClientOrderItemBaseVo().getProductId());
            }
        }
        ReferHandler.postRefer(getActivity(), token, params);
    }

    /**
     * readArguments must come first because trackPageOpen picks its token from fatherCategoryCode
     * and routeBizType, which readArguments sets.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        trackPageOpen();
    }

    /**
     * Views are bound before the three requests start because every callback writes to a bound
     * view. The requests do not depend on each other and may finish in any order.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.order_pay_success_fragment, container, false);
        bindViews(layout);

        requestAd();
        requestGuessLike();
        requestBonusInfo();

        return layout;
    }

    /**
     * Click listeners are attached once the activity exists. The scroll listener drives the
     * guess-like exposure check; the scroll state callbacks below do nothing.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        detailButton.setOnClickListener(clickListener);
        goBuyButton.setOnClickListener(clickListener);
        goMainButton.setOnClickListener(clickListener);
        accInsButton.setOnClickListener(clickListener);

        scrollView.setScrollListener(this);
        scrollView.setScrollStateListener(new MyScrollView.ScrollStateListener() {
            @Override public void onScrollStart() {

            }

            @Override public void onScrollPosition(int position) {

            }
        });
    }

    @Override public void onResume() {
        super.onResume();
        // Only a return from the bonus share button gets here; the flag is cleared first so later
        // resumes do not request again. With resumeState at 1 the response shows no dialog but
        // still updates the banners, unless the request or its code fails, which hides both.
        if(returnFromShare) {
            returnFromShare = false;
            resumeState = 1;
            requestBonusInfo();
        }
    }

    /**
     * Stops the guess-like auto scroll only if the view was ever built, then puts resumeState back
     * to its initial value.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if(guessLikeView != null) {
            guessLikeView.stopAutoScroll();
        }
        resumeState = 0;
    }

    /**
     * Reads the source tag, the pay channel code, the serialized order and the notice text from
     * the arguments, and copies the order's category, route, sale channel and delay fields into
     * fields.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        from = bundle.getString("from");
        if (StringUtils.isEmpty(from)) {
            from = "";
        }
        payChannelCode = bundle.getString("paychannel_code");
        orderResponse = (RopBaseOrderResponse) bundle.getSerializable("bookOrderDetailItem");
        if (orderResponse != null) {
            fatherCategoryCode = orderResponse.getFatherCategoryCode();
            routeBizType = orderResponse.getRouteBizType();
            saleChannel = orderResponse.getSaleChannel();
            travelDelayFlag = orderResponse.isTraveDelayFlag();
            categoryCode = orderResponse.getCategoryCode();
            String productId = orderResponse.productId;
            // The tracked product id comes from the main order item only when the order's own
            // productId is empty and the item has one. With productId "" and item "123" it tracks
            // "123"; with productId "77" it tracks "77" whatever the item holds.
            OrderPayUtils.trackPaymentAction(orderResponse.getMainClientOrderItemBaseVo() != null &&
                    !TextUtils.isEmpty(orderResponse.getMainClientOrderItemBaseVo().getProductId()) &&
                    TextUtils.isEmpty(productId) ?
                    orderResponse.getMainClientOrderItemBaseVo().getProductId() : productId, orderResponse.getOrderId());
        }
        noticeText = bundle.getString("notice");
    }

    /**
     * Looks up the views and applies the state that comes from the arguments: the pay channel
     * icon, the notice line, the tips block, the detail button style and the traveller-info
     * button. The scroll view and bonus views are looked up at the end, and nothing in this method
     * reads them.
     */
    private void bindViews(View layout) {
        detailButton = (Button) layout.findViewById(R.id.paysuccess_detailbtn);
        goBuyButton = (Button) layout.findViewById(R.id.paysuccess_gobuybtn);
        goMainButton = (Button) layout.findViewById(R.id.paysuccess_gomainbtn);
        accInsButton = (Button) layout.findViewById(R.id.paysuccess_accinsBtn);
        cmsAdLayout = (LinearLayout) layout.findViewById(R.id.orderpay_success_cmsad);
        cmsLayout = (RelativeLayout) layout.findViewById(R.id.orderpay_success_cmslayout);
        shareLayout = (LinearLayout) layout.findViewById(R.id.paysuccess_share);
        adLayout = (RelativeLayout) layout.findViewById(R.id.orderpay_success_adlayout);
        adImageView = (ImageView) layout.findViewById(R.id.orderpay_success_adview);
        guessLikeLayout = (LinearLayout) layout.findViewById(R.id.orderpay_success_like);
        cmsSetLayout = (LinearLayout) layout.findViewById(R.id.orderpay_success_cmsset);
        activityImageView = (ImageView) layout.findViewById(R.id.orderpaySuccessActivityImageView);
        LinearLayout v750businessBuOrder_layout = (LinearLayout) layout.findViewById(R.id.v750businessBuOrder_layout);
        TextView v750businessBuOrder_tv = (TextView) layout.findViewById(R.id.v750businessBuOrder_tv);
        TextView v750businessBuOrder_tvtwo = (TextView) layout.findViewById(R.id.v750businessBuOrder_tvtwo);
        TextView v762peopleplayfour = (TextView) layout.findViewById(R.id.v762_peopleplayfour);
        TextView pay_success_notice_one = (TextView) layout.findViewById(R.id.paysuccess_notice_one);
        ImageView payChannelIcon = (ImageView) layout.findViewById(R.id.payChannelIcon);

        // The icon is made visible only for this exact pay channel code. Otherwise it keeps the
        // visibility set in the layout.
        if ("UPOMP1_5".equals(payChannelCode)) {
            payChannelIcon.setVisibility(View.VISIBLE);
        }

        // The notice value "PAY" replaces the first notice line with the hotel payment notice
        // string.
        if ("PAY".equals(noticeText)) {
            pay_success_notice_one.setText(getResources().getText(R.string.hotelPayNotice));
        }

        // Runs before the traveller-info check below, so that check can show the tips block again
        // after showPayTips has hidden it.
        showPayTips(v750businessBuOrder_tv, v750businessBuOrder_tvtwo, v762peopleplayfour, v750businessBuOrder_layout);

        if (travelDelayFlag) {
            setButtonText(detailButton, getResources().getText(R.string.v762peopleplaytv).toString());
        }

        // "true" and "Y" both mean the order still needs traveller information. The detail button
        // is then swapped for the traveller-info button, and any delay content goes into the tips
        // block through tv4.
        if ("true".equals(orderResponse.accInsDelayOrder) || "Y".equals(orderResponse.accInsDelayOrder)) {
            detailButton.setVisibility(View.GONE);
            accInsButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderResponse.accInsDelayContent)) {
                v750businessBuOrder_layout.setVisibility(View.VISIBLE);
                v762peopleplayfour.setVisibility(View.VISIBLE);
                v762peopleplayfour.setText(orderResponse.accInsDelayContent);
            } else {
                // Assigns the block its current visibility, so it stays as showPayTips left it.
                v750businessBuOrder_layout.setVisibility(v750businessBuOrder_layout.getVisibility());
            }
        } else {
            accInsButton.setVisibility(View.GONE);
        }

        scrollView = (MyScrollView) layout.findViewById(R.id.orderpay_myscrollview);

        bonusLayout1 = (LinearLayout) layout.findViewById(R.id.pay_bonus_layout1);
        bonusTopText1 = (TextView) layout.findViewById(R.id.pay_bonus_toptv1);
        bonusText1 = (TextView) layout.findViewById(R.id.pay_bonus_tv1);
        bonusLayout2 = (RelativeLayout) layout.findViewById(R.id.pay_bonus_layout2);
        bonusButton = (Button) layout.findViewById(R.id.pay_bonus_btn);
    }

    /**
     * Sets the text, white text colour and the pay-style background drawable. bindViews uses it on
     * the detail button when travel is delayed.
     */
    private void setButtonText(Button button, String s) {
        button.setText(s);
        button.setTextColor(Color.parseColor("#ffffff"));
        DisplayUtils.setBackgroundResource(button, R.drawable.orderpay_v7order_gopay);
    }

    /**
     * Walks the tips map and recalculates the block's visibility after every entry, so the final
     * state is whatever the last entry leaves. The "all gone" checks read tv1 and tv2 as they
     * currently are, and before an entry touches them that is the visibility from the layout.
     */
    private void showPayTips(TextView tv1, TextView tv2, TextView tv4, LinearLayout layout) {
        Map<String, String> tips = orderResponse.getPaySuccessTips();
        if (tips != null && !tips.isEmpty()) {
            layout.setVisibility(View.VISIBLE);
            boolean tipShown = false;
            for (Map.Entry<String, String> item : tips.entrySet()) {
                String key = item.getKey();
                String value = item.getValue();
                // In delay mode only tips4 can show text. Every other key hides tv1 and tv2, and
                // the block stays visible as long as any of the three texts is visible.
                if (travelDelayFlag) {
                    if ("tips4".equals(key)) {
                        if (!TextUtils.isEmpty(value)) {
                            tv4.setVisibility(View.VISIBLE);
                            tv4.setText(value);
                        } else {
                            tv4.setVisibility(View.GONE);
                        }
                    } else {
                        tv1.setVisibility(View.GONE);
                        tv2.setVisibility(View.GONE);
                    }

                    if (tv1.getVisibility() == View.GONE && tv2.getVisibility() == View.GONE &&
                            tv4.getVisibility() == View.GONE) {
                        layout.setVisibility(View.GONE);
                    } else {
                        layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Example with no delay: for {tips1:"A", tips2:""}, tv1 shows "A", tv2 is
                    // hidden and the block stays visible because tv1 is still visible after each
                    // entry.
                    if ("tips1".equals(key)) {
                        if (!TextUtils.isEmpty(value)) {
                            tv1.setVisibility(View.VISIBLE);
                            tv1.setText(value);
                            layout.setVisibility(View.VISIBLE);
                            tipShown = true;
                        } else {
                            tv1.setVisibility(View.GONE);
                        }
                    } else if ("tips2".equals(key)) {
                        if (!TextUtils.isEmpty(value)) {
                            tv2.setVisibility(View.VISIBLE);
                            tv2.setText(value);
                            layout.setVisibility(View.VISIBLE);
                            tipShown = true;
                        } else {
                            tv2.setVisibility(View.GONE);
                        }
                    } else if (!tipShown) {
                        // Any key besides tips1 and tips2 hides the block until a tip text is
                        // shown.
                        layout.setVisibility(View.GONE);
                    }

                    // Outside delay mode this check ignores tv4 and tipShown. As soon as tv1 and
                    // tv2 are both hidden, the block is hidden.
                    if (tv1.getVisibility() == View.GONE && tv2.getVisibility() == View.GONE) {
                        layout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // A null or empty tips map hides the block.
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the order id with the fixed source "paySuccess". On success the body goes to
     * handleAdResponse through handleResponse; on failure the ad container is hidden and the error
     * is printed.
     */
    private void requestAd() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderResponse.getOrderId());
        params.addParam("orderFrom", "paySuccess");
        ApiProvider.request(getActivity(), OrderPayUrlEnum.ORDER_PAYSUCCESS_AD, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String responseBody) {
                handleResponse(responseBody, OrderPayUrlEnum.ORDER_PAYSUCCESS_AD.getMethod());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                hideAd();
                printError(error);
            }
        });
    }

    /**
     * The loading dialog opens before the request. Both outcomes close it: handleGuessLike does so
     * on success and onFailure on failure. On failure the guess-like block is also hidden.
     */
    private void requestGuessLike() {
        dialogShow();
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderResponse.getOrderId());
        LocationInfoModel locationInfoModel = LocationStore.loadLocation(getActivity());
        // Adding "" turns the stored coordinates into text; for example 31.2 becomes "31.2".
        params.addParam("latitude", locationInfoModel.latitude + "");
        params.addParam("longitude", locationInfoModel.longitude + "");
        ApiProvider.request(getActivity(), OrderPayUrlEnum.ORDER_GUESS_ENJOY, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String responseBody) {
                handleResponse(responseBody, OrderPayUrlEnum.ORDER_GUESS_ENJOY.getMethod());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                dialogDismiss();
                guessLikeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called from a share channel's onHide. It reports the order and the activityType saved by
     * setupShare. On failure the no-reward share dialog opens with amount "0".
     */
    private void requestShareOk() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderResponse.getOrderId());
        params.addParam("activityType", activityType);
        ApiProvider.request(getActivity(), OrderPayUrlEnum.ORDER_PAYSUCCESS_SHAREOK, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String responseBody) {
                handleResponse(responseBody, OrderPayUrlEnum.ORDER_PAYSUCCESS_SHAREOK.getMethod());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ShareInfo(shareTitle, "0"), ShareSuccessDialogBuilder.SHAREDSTATUS.SHARED_NOREWARD, true);
            }
        });
    }

    /**
     * Runs once from onCreateView and again from onResume after the bonus share button was used.
     * On failure both bonus banners are hidden.
     */
    private void requestBonusInfo() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderResponse.getOrderId());
        ApiProvider.request(getActivity(), Urls.UrlEnum.ORDER_PAY_BONUS_INFO, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String responseBody) {
                handleResponse(responseBody, Urls.UrlEnum.ORDER_PAY_BONUS_INFO.getMethod());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                bonusLayout1.setVisibility(View.GONE);
                bonusLayout2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each endpoint's method string is compared in a fixed order and the first match picks the
     * handler. A method that matches none is ignored. Each request callback passes its own
     * endpoint's method, so each handler receives only its own response.
     */
    public void handleResponse(String responseBody, String method) {
        if (OrderPayUrlEnum.ORDER_PAYSUCCESS_AD.getMethod().equals(method)) {
            handleAdResponse(responseBody);
        } else if (OrderPayUrlEnum.ORDER_GUESS_ENJOY.getMethod().equals(method)) {
            handleGuessLike(responseBody);
            //检测第一次显示猜您喜欢的时候
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkGuessLikeVisible();
                }
            }, 100);
        } else if(OrderPayUrlEnum.ORDER_PAYSUCCESS_SHAREOK.getMethod().equals(method)) {
            handleShareResult(responseBody);
        } else if(Urls.UrlEnum.ORDER_PAY_BONUS_INFO.getMethod().equals(method)) {
            handleBonusInfo(responseBody);
        }
    }

    /**
     * Changed only by onResume, which sets 1, and onDestroy, which sets 0. handleBonusInfo reads
     * it to decide whether to show the bonus dialogs.
     */
    private int resumeState = 0;//显示状态 0：初始 1：从分享页面返回

    /**
     * A shareBonusStatus of 0 shows nothing. Otherwise a BonusInfoDialog shows the share bonus,
     * and confirming it starts sharing with the given URL and mini program id. The type is 1 when
     * this dialog follows the pay bonus dialog and 2 when it is shown alone.
     */
    private void showShareDialog(int shareBonusStatus, double shareBonus, String miniProgramId, String shareUrl, int type) {
        if(shareBonusStatus != 0) {
            new BonusInfoDialog(getActivity(), shareBonus, null, type, new BonusInfoDialog.BonusDismissListener() {
                @Override
                public void onConfirm() {
                    OrderTypeChecks.share(getActivity(), shareUrl, miniProgramId, false);
                }
            }).show();
        }
    }

    private void handleBonusInfo(String responseBody) {
        // Needs response code 1 and non-null data. Any other case, including a body that does not
        // parse, reaches the two hide calls at the end.
        CommonModel responseModel = JsonUtils.fromJsonType(responseBody, new TypeToken<CommonModel<OrderPayBonusInfo>>() {}.getType());
        if(responseModel != null && responseModel.getCode() == 1) {
            if(responseModel.data != null) {
                final OrderPayBonusInfo info = (OrderPayBonusInfo) responseModel.data;
                final String miniProgramId = info.miniProgramId;
                final String shareUrl = info.shareUrl;
                if(info.orderPayBonusStatus != 0) { //先显示支付奖励
                    // resumeState is set to 1 by onResume after a share and reset to 0 only in
                    // onDestroy, so after the first return from sharing no bonus dialog is shown
                    // again for this fragment. The banner updates below still run.
                    if(resumeState != 1) { //如果是从分享页返回,直接不显示
                    // The pay bonus dialog uses type 0 and shows the amount and payout time.
                    // Confirming it opens the share bonus dialog, so the two dialogs appear one
                    // after the other, never together.
                    new BonusInfoDialog(getActivity(), info.orderPayBonus, info.orderPayBonusTime, 0, new BonusInfoDialog.BonusDismissListener() {
                        @Override
                        public void onConfirm() {
                            showShareDialog(info.shareBonusStatus, info.shareBonus, miniProgramId, shareUrl, 1);
                        }
                    }).show();
                    }
                } else { //只显示分享奖励
                    if(resumeState != 1) { //如果是从分享页返回,直接不显示
                        showShareDialog(info.shareBonusStatus, info.shareBonus, miniProgramId, shareUrl, 2);
                    }
                }
                // With a formatted amount of "12.50", the text starts "你已获得12.50元订单…". The first 订
                // is at index 10, so the highlight is bounded by 4, the end of the four-character
                // prefix, and 10, which frames the amount and 元.
                if(info.orderPayBonusStatus != 0) {
                    bonusLayout1.setVisibility(View.VISIBLE);
                    // The payout time is added only when it is non-empty. It comes after the
                    // amount, so it does not move the highlight bounds.
                    String top = "你已获得" + ArithmeticUtils.formatPrice(info.orderPayBonus) + "元订单支付奖金";
                    if(!TextUtils.isEmpty(info.orderPayBonusTime)) {
                        top += "，" + info.orderPayBonusTime + "号自动到账";
                    }
                    SpannableStringBuilder topSpan = DisplayUtils.highlightText(top, "#F94438", 4, top.indexOf("订"));
                    bonusTopText1.setText(topSpan);
                } else {
                    bonusLayout1.setVisibility(View.GONE);
                }
                if(info.shareBonusStatus != 0) {
                    bonusLayout2.setVisibility(View.VISIBLE);
                    // This banner shows remainingBonus, while the dialog shows shareBonus. With
                    // amount "5" the text is "你有5元分享奖金"; the first 分 is at index 4, so the
                    // highlight is bounded by 2 and 4.
                    String tv = "你有" + ArithmeticUtils.formatPrice(info.remainingBonus) + "元分享奖金";
                    SpannableStringBuilder tvSpan = DisplayUtils.highlightText(tv, "#F94438", 2, tv.indexOf("分"));
                    bonusText1.setText(tvSpan);
                    // The listener is replaced on every bonus response. A click sets
                    // returnFromShare, so the next onResume asks for the bonus info again with the
                    // dialogs turned off.
                    bonusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            OrderPayUtils.trackPaymentInfo("支付完成页", "喊好友帮助力");
                            returnFromShare = true;
                            OrderTypeChecks.share(getActivity(), shareUrl, miniProgramId, false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    bonusLayout2.setVisibility(View.GONE);
                }
                // Returning here skips the hide calls below, which are only for a failed or empty
                // response.
                return;
            }
        }
        bonusLayout1.setVisibility(View.GONE);
        bonusLayout2.setVisibility(View.GONE);
    }

    /**
     * Picks the share result dialog. A missing model or missing data gives the failed state.
     * isShareAward false gives the dialog with no state. An award flag with empty award text gives
     * failed. Otherwise the award text is parsed as a number: 0 or less gives no reward with "0",
     * and above 0, such as "3.5", gives the reward state with that text.
     */
    private void handleShareResult(String responseBody) {
        ActivityShareSuccessModel activityShareSuccessModel = JsonUtils.fromJson(responseBody, ActivityShareSuccessModel.class);
        if (activityShareSuccessModel != null && activityShareSuccessModel.getData() != null) {

            if (activityShareSuccessModel.getData().isShareAward()) {
                if (activityShareSuccessModel.getData() != null && !TextUtils.isEmpty(activityShareSuccessModel.getData().getAward())) {
                    if (Double.valueOf(activityShareSuccessModel.getData().getAward()) <= 0) {
                        ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ShareInfo(shareTitle, "0"), ShareSuccessDialogBuilder.SHAREDSTATUS.SHARED_NOREWARD, true);
                    } else if (Double.valueOf(activityShareSuccessModel.getData().getAward()) > 0) {
                        ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ShareInfo(shareTitle, activityShareSuccessModel.getData().getAward()), ShareSuccessDialogBuilder.SHAREDSTATUS.SHARED_REWARD, true);
                    }
                } else {
                    ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ShareInfo(shareTitle, null), ShareSuccessDialogBuilder.SHAREDSTATUS.SHARED_FAILED, true);
                }
            } else if (!activityShareSuccessModel.getData().isShareAward()) {
                ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ShareInfo(shareTitle, null), null, false);
            }
        } else {
            ShareSuccessDialogBuilder.show(getActivity(), new ShareSuccessDialogBuilder.ShareInfo(shareTitle, null), ShareSuccessDialogBuilder.SHAREDSTATUS.SHARED_FAILED, true);
        }
    }

    /**
     * Prints the throwable's stack trace. Only the ad request failure calls it.
     */
    public void printError(Throwable error) {
        error.printStackTrace();
    }

    /**
     * Needs code 1 and non-null data, otherwise both the ad container and the recommend set are
     * hidden. showType "ADVERTISE" shows the image ad. "ACTIVITY" shows the share activity, but
     * only when the activity, share model and channel list are all present. Any other type hides
     * the container. Recommend channels are shown whenever the data is present.
     */
    private void handleAdResponse(String responseBody) {
        OrderPaySuccessModel responseModel = JsonUtils.fromJson(responseBody, OrderPaySuccessModel.class);
        if (responseModel != null && responseModel.getCode() == 1 && responseModel.getData() != null) {
            OrderPaySuccessModel.PaySuccess paySuccess = responseModel.getData();

            advertise = paySuccess.advertise;
            if ("ADVERTISE".equals(paySuccess.showType)) {
                showAd();
            } else if ("ACTIVITY".equals(paySuccess.showType)) {
                PublicModel activity = paySuccess.activity;
                PublicModel share = paySuccess.share;
                List<ShareChannel> channellist = paySuccess.shareChannel;
                if (activity == null || share == null || channellist == null) {
                    hideAd();
                } else {
                    // The outer container and the activity section are shown and the image ad
                    // section is hidden, so only one of the two inner sections is visible.
                    cmsAdLayout.setVisibility(View.VISIBLE);
                    adLayout.setVisibility(View.GONE);
                    cmsLayout.setVisibility(View.VISIBLE);

                    setupShare(activity, share, channellist);
                }
            } else {
                hideAd();
            }

            showRecommend(paySuccess.channelList);
        } else {
            hideAd();
            cmsSetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Needs an image URL. If it has one, the ad section is shown and the activity section hidden.
     * Share callbacks also call it, so closing the activity either falls back to the stored ad or
     * hides the whole container.
     */
    private void showAd() {
        if (advertise == null || StringUtils.isEmpty(advertise.imageUrl)) {
            hideAd();
        } else {
            cmsAdLayout.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);
            cmsLayout.setVisibility(View.GONE);

            loadAdImage(advertise);
        }
    }

    /**
     * Hides only the outer container. The inner ad and activity sections keep their own
     * visibility.
     */
    private void hideAd() {
        cmsAdLayout.setVisibility(View.GONE);
    }

    /**
     * The ad URL is turned into a full URL before loading, with a placeholder drawable. A click
     * opens the ad link in a web view with an action bar, but only when the link is non-empty.
     */
    private void loadAdImage(final PublicModel adModel) {
        ImageLoader.display(ImageUrlHelper.toFullUrl(adModel.imageUrl),
                adImageView, R.drawable.comm_coverdefault_170);
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (!StringUtils.isEmpty(adModel.url)) {
                    openWebView(getActivity(), adModel.url, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Copies the activity type and title only when they are non-empty, so earlier values stay
     * otherwise. The activity image URL is passed to the loader as given, unlike the ad image. The
     * click listener captures share and channellist for building the builder later.
     */
    private void setupShare(PublicModel activity, final PublicModel share, final List<ShareChannel> channellist) {
        if (!StringUtils.isEmpty(share.activityType)) {
            activityType = share.activityType;
        }
        if (!TextUtils.isEmpty(activity.title)) {
            shareTitle = activity.title;
        }

        if (!TextUtils.isEmpty(activity.imageUrl)) {
            ImageLoader.display(activity.imageUrl, activityImageView,
                    R.drawable.comm_coverdefault_any);
        }

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (shareBuilder == null) {
                    // Starts from an empty set, so a channel list without a known type gives a
                    // builder with no channels.
                    EnumSet<ShareWhich> shareModes = EnumSet.noneOf(ShareWhich.class);

                    // Only the four listed type strings are mapped, and any other type is skipped.
                    // The EnumSet merges duplicates, so a type listed twice adds its channel once.
                    for (ShareChannel item : channellist) {
                        switch (item.type) {
                            case "WX_FRIEND":
                                shareModes.add(ShareWhich.ShareWeixin);
                                break;
                            case "WX_FRIENDS":
                                shareModes.add(ShareWhich.ShareWeixinTimeLine);
                                break;
                            case "WEIBO":
                                shareModes.add(ShareWhich.ShareWeibo);
                                break;
                            case "QQ":
                                shareModes.add(ShareWhich.ShareQQ);
                                break;
                        }
                    }

                    shareBuilder = new ShareProvider.ShareBuilder(getActivity());
                    // The Weibo text joins the title, the content, a fixed prompt and the link.
                    // activityType is passed to setThumbUrl.
                    shareBuilder.addChannels(shareModes)
                            .setQrUrl(share.linkUrl)
                            .setTitle(share.title)
                            .setWeiboContent(share.title + "," + share.content + "猛戳" + share.linkUrl)
                            .setOverrideContent(share.content)
                            .setWxMomentsContent(share.content)
                            .setImageUrl(share.imageUrl)
                            .setThumbUrl(activityType)
                            .setWeixinCallback(new ShareStateListener() {
                                @Override
                                public void onShow() {
                                    EventTracker.trackFormattedEvent(getActivity(), EventIdsVo.GG609, activityType);
                                }

                                @Override
                                public void onHide() {
                                    if (cmsLayout != null) {
                                        cmsLayout.setVisibility(View.GONE);
                                        showAd();
                                    }
                                    requestShareOk();
                                }

                                @Override
                                public void onCancel() {
                                    if (cmsLayout != null) {
                                        cmsLayout.setVisibility(View.GONE);
                                        showAd();
                                    }
                                }
                            })
                            .setQqCallback(new ShareStateListener() {
                                @Override
                                public void onShow() {
                                    EventTracker.trackFormattedEvent(getActivity(), EventIdsVo.GG608, activityType);
                                }

                                @Override
                                public void onHide() {
                                    if (cmsLayout != null) {
                                        cmsLayout.setVisibility(View.GONE);
                                        showAd();
                                    }
                                    requestShareOk();
                                }

                                @Override
                                public void onCancel() {
                                    if (cmsLayout != null) {
                                        cmsLayout.setVisibility(View.GONE);
                                        showAd();
                                    }
                                }
                            });
                }

                // Looked up from the service locator only once. If the lookup throws, the
                // exception is printed and the field stays null.
                if (shareController == null) {
                    try {
                        shareController = ServiceLocator.getService(ShareProvider.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                shareController.shareWithParams(shareBuilder);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Filled from the last successful guess-like response. exposeGuessLike uses them to split off
     * the first page.
     */
    private int guessLikeCount = 0;
    private List<GuessLikeData> guessLikeData = null;
    private GuessLikePublicView guessLikeView;
    /**
     * Goes from 0 to 1 in checkGuessLikeVisible, which then calls exposeGuessLike. exposeGuessLike
     * raises it to 2 only when the first page has an item and feedback is sent. Because the check
     * acts only below 1, exposure is tried at most once per fragment.
     */
    private int guessLikeExposed = 0; //对猜您喜欢是否曝光的标记

    /**
     * Called on every scroll movement. It only rechecks whether the guess-like block is visible
     * enough.
     */
    @Override public void onScrollChanged(int l, int t, int oldl, int oldt) {
        checkGuessLikeVisible();
    }

    /**
     * The block's top edge must be at or above screenHeight minus half its height minus 15. For a
     * 1920 screen and a 600 block the limit is 1920 - 300 - 15 = 1605, so half the block plus 15
     * px must be above the bottom of the screen.
     */
    private void checkGuessLikeVisible() {
        if(guessLikeLayout.getVisibility() == View.VISIBLE) {
            guessLikeLayout.getLocationOnScreen(screenLocation);
            int likeHeight = guessLikeLayout.getMeasuredHeight();
            if(likeHeight<=0){
                return;
            }
            
            int judgeHeight = screenHeight - likeHeight / 2 - 15;
            if(screenLocation[1] <= judgeHeight) {
                if(guessLikeExposed < 1) {
                    guessLikeExposed++;
                    exposeGuessLike();
                }
            }
        }
    }

    /**
     * The array is reused for every location query. screenHeight stays 0 until a guess-like
     * response succeeds.
     */
    private int[] screenLocation = new int[2];
    private int screenHeight = 0;

    /**
     * The loading dialog closes before parsing, so it closes whether or not the list is usable.
     * The response needs code 1 and a non-empty list. Old children are removed before the new view
     * is added, and the view gets the fragment's activity or, if that is null, the current
     * activity.
     */
    private void handleGuessLike(String responseBody) {
        dialogDismiss();
        OrderPaySuccessGuessLikeModel responseModel = JsonUtils.fromJson(responseBody, OrderPaySuccessGuessLikeModel.class);
        if (responseModel != null && responseModel.getCode() == 1 &&
                responseModel.getData() != null && responseModel.getData().size() > 0) {
            guessLikeLayout.setVisibility(View.VISIBLE);
            guessLikeView = new GuessLikePublicView(getActivity() == null ? ComponentManager2.getInstance().getCurrentActivity() : getActivity(), responseModel.getData(), true);
            guessLikeLayout.removeAllViews();
            guessLikeLayout.addView(guessLikeView);
            guessLikeData = responseModel.getData();
            guessLikeCount = responseModel.getData().size();
            screenHeight = DisplayUtils.getScreenHeight(getActivity());
        } else {
            guessLikeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list hides the set. Null entries are skipped, but they still take up their
     * index i, because the view is sized by the full list.
     */
    private void showRecommend(List<RecommendChannel> recommendChannels) {
        if (recommendChannels == null || recommendChannels.size() <= 0) {
            cmsSetLayout.setVisibility(View.GONE);
        } else {
            cmsSetLayout.setVisibility(View.VISIBLE);
            int size = recommendChannels.size();
            OrderSuccessRecommendView recommendView = new OrderSuccessRecommendView(getActivity() == null ? ComponentManager2.getInstance().getCurrentActivity() : getActivity(), size, cmsSetLayout);
            cmsSetLayout.removeAllViews();
            for (int i = 0; i < size; i++) {
                RecommendChannel recommendChannel = recommendChannels.get(i);
                if (recommendChannel != null) {
                    recommendView.addRecommendItem(i, new RecommendClickListener(recommendChannel), recommendChannel);
                }
            }
        }
    }

    /**
     * Does nothing unless the category, order id and bizType are all non-empty. h5Url comes first.
     * Otherwise the Ns, hotel and finance categories use orderDetailUrl and every other category
     * uses ticketDetailUrl.
     */
    private void openOrderDetail() {
        String orderId = orderResponse.getOrderId();
        String bizType = orderResponse.getBizType();
        if (!StringUtils.isEmpty(fatherCategoryCode)
                && !StringUtils.isEmpty(orderId)
                && !StringUtils.isEmpty(bizType)) {
            if (!TextUtils.isEmpty(orderResponse.h5Url)) {
                openWebView(getActivity(), orderResponse.h5Url, false);
                return;
            }

            String detailUrl;
            if (OrderTypeChecks.isNs(fatherCategoryCode)
                    || OrderTypeChecks.isHotel(fatherCategoryCode)
                    || OrderTypeChecks.isFinance(fatherCategoryCode)) {
                detailUrl = orderResponse.orderDetailUrl;
            } else {
                detailUrl = orderResponse.ticketDetailUrl;
            }
            PayNavigationHelper.openOrderDetail(getActivity(), orderId, bizType,
                    fatherCategoryCode, orderResponse.getGuarantee(), detailUrl);
        }
    }

    /**
     * Does nothing without a main item product id, and prefers h5Url when one is set. After that
     * the branches are checked from top to bottom and the first match picks the target, so the
     * source checks here come before the category checks. Orders that match no branch open the
     * home tab.
     */
    private void openProduct() {
        RopOrderItemBaseVo vo = orderResponse.getMainClientOrderItemBaseVo();
        String productId = "";
        if (vo != null) {
            productId = vo.getProductId();
        }

        if (StringUtils.isEmpty(productId)) {
            return;
        }

        if (!TextUtils.isEmpty(orderResponse.h5Url)) {
            openWebView(getActivity(), orderResponse.h5Url, false);
            return;
        }

        // The route and cruise branches use this label to send group-buy and seckill orders to the
        // special detail page.
        String buytype = getBuyTypeName(saleChannel);
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        if ("FROM_SPECIAL_TICKET".equals(from)) {
            Intent intent = new Intent();
            bundle.putString("suppGoodsId", vo.getSuppGoodsId());
            bundle.putString("branchType", vo.getBranchType());
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "special/SpecialDetailActivity", intent);
        } else if ("super_free_choose_people".equals(from)
                || OrderTypeChecks.isRouteAeroHotel(fatherCategoryCode, categoryCode)) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SchemaRouter.openSchemaWithIntent(activity, "route/HolidaySuperFreeActivity", intent);
        } else if (OrderTypeChecks.isTicket(fatherCategoryCode) ||
                "from_group_ticket".equals(from)) {
            Intent intent = new Intent();
            String className = "ticket/TicketDetailActivity";
            // For tickets, a redirect URL opens a web view, a brand flag opens the brand hall with
            // brandTicketId, and otherwise the ticket detail page opens.
            if (!TextUtils.isEmpty(orderResponse.redirectH5Url)) {
                className = "hybrid/WebViewActivity";
                intent.putExtra("url", orderResponse.redirectH5Url);
            } else if (orderResponse.brandTag) {
                className = "ticket/BrandHallActivity";
                bundle.putString("brandId", orderResponse.brandTicketId);
            } else {
                // A main product id that is empty or "0" keeps the item's product id. For
                // mainProductId "0" and productId "55" the bundle keeps "55"; for "90" it becomes
                // "90".
                if (TextUtils.isEmpty(vo.getMainProductId()) || "0".equals(vo.getMainProductId())) {
                    bundle.putString("productId", productId);
                } else {
                    bundle.putString("productId", vo.getMainProductId());
                }
            }
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(getActivity(), className, intent);
        } else if (OrderTypeChecks.isRoute(fatherCategoryCode)) {
            if ("团购".equals(buytype) || "秒杀".equals(buytype)) {
                openSpecialDetail(activity, bundle, vo.getSuppGoodsId(), vo.getBranchType());
            } else {
                bundle.putString("productDestId", orderResponse.getProductDestId());
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(getActivity(), "route/HolidayDetailActivity", intent);
            }
        } else if (OrderTypeChecks.isHotel(fatherCategoryCode)) {
            // A hotel detail URL opens in a web view with an action bar. Without one, the native
            // hotel page opens with the product name added to the bundle.
            if (!StringUtils.isEmpty(orderResponse.getHotelDetailUrl())) {
                openWebView(getActivity(), orderResponse.getHotelDetailUrl(), true);
            } else {
                Intent intent = new Intent();
                bundle.putString("hotel_name", orderResponse.getProductNameForPay());
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(activity, "hotel/HotelDetailActivity", intent);
            }
        } else if (OrderTypeChecks.isVisa(fatherCategoryCode) || OrderTypeChecks.isNsAndVisa(fatherCategoryCode, categoryCode)) {
            bundle.putString("goodsId", vo.getSuppGoodsId());
            OrderTypeChecks.openVisaDetail(getActivity(), bundle);
        } else if (OrderTypeChecks.isCruise(fatherCategoryCode)) {
            if ("团购".equals(buytype) || "秒杀".equals(buytype)) {
                openSpecialDetail(activity, bundle, vo.getSuppGoodsId(), vo.getBranchType());
            } else {
                openWebView(getActivity(), "http://m.travel.example/youlun/cruise-" + productId, false);
            }
        } else if (OrderTypeChecks.isTrainTraffic(fatherCategoryCode) ||
                OrderTypeChecks.isFlight(fatherCategoryCode) ||
                OrderTypeChecks.isIntlAeroplane(fatherCategoryCode)) {
            OrderTypeChecks.openMainTab(getActivity(), 0);
        } else if ("from_group_holiday".equals(from)
                || "from_group_ticket".equals(from)
                || "from_group_ship".equals(from)) {
            Intent intent = new Intent();
            bundle.putString("suppGoodsId", vo.getSuppGoodsId());
            bundle.putString("branchType", vo.getBranchType());
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "special/SpecialDetailActivity", intent);
        } else if (OrderTypeChecks.isWifi(fatherCategoryCode)) {
            if (!StringUtils.isEmpty(orderResponse.getWifiPhoneDetailUrl())) {
                openWebView(getActivity(), orderResponse.getWifiPhoneDetailUrl(), false);
            } else {
                OrderTypeChecks.openMainTab(getActivity(), 0);
            }
        } else if (OrderTypeChecks.isGroupOrSeckill(categoryCode)) {
            if (!TextUtils.isEmpty(orderResponse.getWapUrl())) {
                openWebView(getActivity(), orderResponse.getWapUrl(), true);
            } else {
                OrderTypeChecks.openMainTab(getActivity(), 0);
            }
        } else if (OrderTypeChecks.isNs(fatherCategoryCode)) {
            if (!TextUtils.isEmpty(orderResponse.productDetailUrl)) {
                openWebView(getActivity(), orderResponse.productDetailUrl, false);
            } else {
                OrderTypeChecks.openMainTab(getActivity(), 0);
            }
        } else {
            OrderTypeChecks.openMainTab(getActivity(), 0);
        }
    }

    /**
     * Writes the goods id and branch type into the caller's bundle, then opens the special detail
     * route with that bundle.
     */
    private static void openSpecialDetail(Context context, Bundle bundle, String suppGoodsId, String branchType) {
        Intent intent = new Intent();
        bundle.putString("suppGoodsId", suppGoodsId);
        bundle.putString("branchType", branchType);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);
    }

    /**
     * Uses the first category that matches: ticket is checked by fatherCategoryCode, then inbound,
     * outbound and around by routeBizType. If none matches, no page event is sent.
     */
    private void trackPageOpen() {
        if (OrderTypeChecks.isTicket(fatherCategoryCode)) {
            trackEvent("02091");
        } else if (OrderTypeChecks.isInbound(routeBizType)) {
            trackEvent("04091");
        } else if (OrderTypeChecks.isOutbound(routeBizType)) {
            trackEvent("05091");
        } else if (OrderTypeChecks.isAround(routeBizType)) {
            trackEvent("03091");
        }
    }

    /**
     * Maps "groupbuy" and "seckill" to their labels. Any other value, including null, gives the
     * default label.
     */
    private static String getBuyTypeName(
            String saleChannel) {
        String buytype = "常规";
        if ("groupbuy".equals(saleChannel)) {
            buytype = "团购";
        } else if ("seckill".equals(saleChannel)) {
            buytype = "秒杀";
        }
        return buytype;
    }

    /**
     * Adds the new-task flag and passes the URL and the action bar choice as extras to the hybrid
     * web view route.
     */
    private static void openWebView(Context context, String url, boolean isShowActionbar) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("isShowActionBar", isShowActionbar);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    /**
     * Holds one recommend channel per item. A click opens the channel URL with its title through
     * HybridNavigator.
     */
    private class RecommendClickListener implements View.OnClickListener {
        RecommendChannel channel;

        RecommendClickListener(RecommendChannel channel) {
            this.channel = channel;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            HybridNavigator.startActivityWithUrl(getActivity(), channel.url, channel.title, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * 暴露猜您喜欢
     */
    private void exposeGuessLike() {
        // Runs only when the counter has just reached 1. The data is split into pages by count,
        // and feedback is sent with the recBatchId of the first item on the first page. The
        // counter goes up to 2 before sending, so the feedback is not sent again.
        if(guessLikeExposed == 1) {
            List<List> likeList = OrderPayUtils.splitGuessLikeList(guessLikeCount, guessLikeData);
            if (likeList != null && likeList.size() > 0) {
                // 第一页
                List<OrderPaySuccessGuessLikeModel.GuessLikeData> subList = likeList.get(0);
                if (subList != null && subList.size() > 0) {
                    guessLikeExposed++;
                    new OrderPayApi().sendRecommendFeedback(getActivity(), "0", 0, subList.get(0).recBatchId, 1);
                }
            }
        }
    }
}
