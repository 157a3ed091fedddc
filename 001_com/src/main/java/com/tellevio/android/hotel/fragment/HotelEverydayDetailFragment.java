/*
 * Shows either a price breakdown for a hotel room booking, daily or full cost, or a short
 * explanation of a card guarantee or a pre-authorization, chosen by the Bundle arguments. onCreate
 * reads the arguments and builds the title bar, onCreateView binds the views, and
 * onActivityCreated picks the mode, sets the title, and records an analytics event. In price mode,
 * some entry origins already pass the price data in the Bundle; other origins ask the server for
 * it, and requestFinished hands the parsed data to showPrice. Both paths fill the same views. A
 * failed or unusable response shows an empty message.
 */
package com.tellevio.android.hotel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.adapter.HotelEveryDayDetailAdapter;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.analytics.EventTracker;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CommonModel;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.storage.model.HotelEverydayDetailData;
import com.alsaria.android.foundation.utils.AppLogger;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 酒店每日明细/费用明细，以及担保、预授权说明
 */
public class HotelEverydayDetailFragment extends BaseFragment {

    private HotelEveryDayDetailAdapter adapter;
    private ListView listView;
    private String goodsId;
    private String productId;
    private String arrivalDate;
    private String departureDate;
    private String arrivalTime;
    private int roomNum;
    private TextView paymentGuaranteeText;
    /**
     * True for the full cost view, which adds the promotion, coupon and total rows; false for the
     * daily breakdown only.
     */
    private boolean costDetail;
    /**
     * When non-empty, the fragment shows only explanatory text instead of prices.
     */
    private String paymentGuarantee = null;
    /**
     * Names the screen that opened this one; it selects the analytics event and whether prices
     * come from the Bundle or from the server.
     */
    private String fromWhere = null;
    private LinearLayout moneyLayout;
    private TextView sumPriceText;
    private TextView totalPriceText;
    private LoadingLayout1 loadingLayout;
    /**
     * Price data passed in by the caller; it is used only for the origins that skip the request.
     */
    private HotelEverydayDetailData priceDetail;
    private TextView promotionText;
    private TextView couponText;
    private double favorablePrice;
    private double couponPrice;
    private String couponCode;
    private RelativeLayout promotionLayout;
    private RelativeLayout couponLayout;
    private RelativeLayout totalCostLayout;
    private View couponLine;
    private TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
        setupTitleBar();
    }

    /**
     * A missing Bundle finishes the host activity. Otherwise every field is read as given;
     * Bundle.getInt returns 0 when "roomNum" is absent.
     */
    private void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            getActivity().finish();
        } else {
            costDetail = arguments.getBoolean("isCostDetail");
            goodsId = arguments.getString("goodsId");
            productId = arguments.getString("productId");
            arrivalDate = arguments.getString("arrivalDate");
            departureDate = arguments.getString("departureDate");
            arrivalTime = arguments.getString("arrivalTime");
            roomNum = arguments.getInt("roomNum");

            paymentGuarantee = arguments.getString("PaymentGuarantee");
            fromWhere = arguments.getString("fromWhere");
            couponCode = arguments.getString("couponCode");
            priceDetail = (HotelEverydayDetailData) arguments.getSerializable("priceDetail");
            AppLogger.log("initParams paymentGuarantee:" + paymentGuarantee + ",fromWhere:" + fromWhere);
        }
    }

    /**
     * The title bar is created in onCreate so that onActivityCreated can set its title; INVISIBLE
     * hides the right view but keeps its space.
     */
    private void setupTitleBar() {
        titleBar = new TitleBar((BaseActivity) getActivity(), true);
        titleBar.initViews();
        titleBar.getRightView().setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.hotel_everyday_detail, null);
        paymentGuaranteeText = (TextView) loadingLayout.findViewById(R.id.hotel_payment_guarantee);
        moneyLayout = (LinearLayout) loadingLayout.findViewById(R.id.hotel_money_show);

        listView = (ListView) loadingLayout.findViewById(R.id.lv_hotel_everyday);
        promotionLayout = (RelativeLayout) loadingLayout.findViewById(R.id.rl_promotion);
        totalCostLayout = (RelativeLayout) loadingLayout.findViewById(R.id.rl_total_cost);
        sumPriceText = (TextView) loadingLayout.findViewById(R.id.txt_hotel_sum_price);
        totalPriceText = (TextView) loadingLayout.findViewById(R.id.txt_hotel_total_price);
        couponLine = loadingLayout.findViewById(R.id.show_coupon_line);
        promotionText = (TextView) loadingLayout.findViewById(R.id.txt_hotel_everyday_promotion);
        couponLayout = (RelativeLayout) loadingLayout.findViewById(R.id.rl_hotel_coupon);
        couponText = (TextView) loadingLayout.findViewById(R.id.txt_hotel_everyday_coupon);
        return loadingLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Price mode: the money layout replaces the explanation text, and costDetail decides which
        // extra rows appear.
        if (StringUtils.isEmpty(paymentGuarantee)) {
            trackEntryEvent(costDetail);
            paymentGuaranteeText.setVisibility(View.GONE);
            moneyLayout.setVisibility(View.VISIBLE);
            if (costDetail) {
                titleBar.getTitleView().setText("费用明细");
                promotionLayout.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.VISIBLE);
                totalCostLayout.setVisibility(View.VISIBLE);
                couponLine.setVisibility(View.VISIBLE);
            } else {
                titleBar.getTitleView().setText("每日明细");
            }

            // These origins already hold the price data, so it is shown directly and no request is
            // sent; every other origin loads it from the server.
            if ("HOTELORDERINFOS".equals(fromWhere) || "PAYLVMM".equals(fromWhere)
                    || "PAYHOTELSUCCESS".equals(fromWhere) || "CARDNOPAYMENT".equals(fromWhere)
                    || "CARDPAYMENT".equals(fromWhere)) {
                showPrice(priceDetail);
            } else {
                loadRoomMoneyDetails(true);
            }
        } else {
            paymentGuaranteeText.setVisibility(View.VISIBLE);
            moneyLayout.setVisibility(View.GONE);
            // Only "needGuarantee" and "needPayMent" set a title and text; any other non-empty
            // value leaves the money layout hidden and the text unset.
            if ("needGuarantee".equals(paymentGuarantee)) {
                EventTracker.onEvent(getActivity(), EventIdsVo.DJJD166);
                titleBar.getTitleView().setText("什么是信用卡担保?");
                paymentGuaranteeText.setText(getActivity().getResources().getString(R.string.v740hotel_cardshow_guarantee));
            } else if ("needPayMent".equals(paymentGuarantee)) {
                EventTracker.onEvent(getActivity(), EventIdsVo.DJJD164);
                titleBar.getTitleView().setText("什么是预授权?");
                paymentGuaranteeText.setText(getActivity().getResources().getString(R.string.v740hotel_cardshow_payment));
            }
        }
    }

    /**
     * Maps the entry origin to an analytics event id, with separate tables for cost and daily
     * views; origins not listed record no event.
     */
    private void trackEntryEvent(boolean isCostDetail) {
        if (isCostDetail) {
            if ("CARDGUARANTEE".equals(fromWhere) || "CHOOSECARD".equals(fromWhere)) {
                EventTracker.onEvent(getActivity(), EventIdsVo.DJJD168);
            } else if ("CARDPAYMENT".equals(fromWhere)) {
                EventTracker.onEvent(getActivity(), EventIdsVo.DJJD153);
            } else if ("CARDNOPAYMENT".equals(fromWhere)) {
                EventTracker.onEvent(getActivity(), EventIdsVo.DJJD186);
            } else if ("PAYHOTELSUCCESS".equals(fromWhere)) {
                EventTracker.onEvent(getActivity(), EventIdsVo.DJJD192);
            } else if ("PAYLVMM".equals(fromWhere)) {
                EventTracker.onEvent(getActivity(), EventIdsVo.DJJD150);
            } else if ("EVERYDAYMONEYS".equals(fromWhere)) {
                EventTracker.onEvent(getActivity(), EventIdsVo.DJJD145);
            }
        } else {
            if ("EVERYDAYDETAIL".equals(fromWhere)) {
                EventTracker.onEvent(getActivity(), EventIdsVo.DJJD129);// 详情
            } else if ("DETAILPOPDIALOG".equals(fromWhere)) {
                EventTracker.onEvent(getActivity(), EventIdsVo.DJJD125);// 详情
            }
        }
    }

    /**
     * Optional parameters are added only when non-empty. The flag chooses between
     * loadingLayout.loadData and a plain RequestSender call; both use the same handler.
     */
    private void loadRoomMoneyDetails(boolean isManageLoadingLayout) {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        params.put("productId", productId);
        params.put("arrivalDate", arrivalDate);
        params.put("departureDate", departureDate);
        if (!StringUtils.isEmpty(arrivalTime)) {
            params.put("arrivalTime", arrivalTime);
        }
        params.put("roomNum", roomNum);
        if (!StringUtils.isEmpty(couponCode)) {
            params.put("couponCode", couponCode);
        }

        RoomMoneyResponseHandler handler = new RoomMoneyResponseHandler(HotelEverydayDetailFragment.this);
        if (isManageLoadingLayout) {
            loadingLayout.loadData(CmsConstants.ApiEndpointType.HOTEL_ROOM_MONEY_DETAILS,
                    params, handler);
        } else {
            RequestSender.sendRequest(getActivity(), CmsConstants.ApiEndpointType.HOTEL_ROOM_MONEY_DETAILS,
                    params, handler);
        }
    }

    /**
     * Only responses for the room money endpoint are handled; the data is parsed through a type
     * token so that commodel.data is HotelEverydayDetailData, and a null model, a code other than
     * 1, or null data shows the empty view.
     */
    public void requestFinished(String response, String url) {
        AppLogger.log("response is:" + response);
        if (url.equals(CmsConstants.ApiEndpointType.HOTEL_ROOM_MONEY_DETAILS.getUrl())) {
            CommonModel commodel = (CommonModel) JsonUtil.fromJson(response,
                    new PriceDetailTypeToken(HotelEverydayDetailFragment.this).getType());

            if (commodel == null || commodel.getCode() != 1 || commodel.data == null) {
                showEmptyView();
                return;
            }

            showPrice((HotelEverydayDetailData) commodel.data);
        }
    }

    private void showPrice(HotelEverydayDetailData priceDetail) {
        // The adapter is created only once and only for a non-empty daily list, so a later call
        // updates the totals but keeps the first list.
        if (priceDetail.getList() != null && priceDetail.getList().size() > 0
                && adapter == null) {
            adapter = new HotelEveryDayDetailAdapter(priceDetail.getList(),
                    getActivity());
            listView.setAdapter(adapter);
        }

        String sum = "￥" + priceDetail.getRoomPriceNum();

        sumPriceText.setText(sum);

        totalPriceText.setText(priceDetail.getTotlePrice());
        favorablePrice = priceDetail.getFavorablePrice();
        couponPrice = priceDetail.getCouponPrice();


        // A zero discount shows with no minus sign, as "￥0.0", while 30.0 shows as "-￥30.0"; the
        // coupon amount below follows the same rule.
        if (favorablePrice == 0.0) {
            promotionText.setText("￥" + favorablePrice);
        } else {
            promotionText.setText("-￥" + favorablePrice);
        }

        if (couponPrice == 0.0) {
            couponText.setText("￥" + couponPrice);
        } else {
            couponText.setText("-￥" + couponPrice);
        }
    }

    public void requestFailure(Throwable error) {
        error.printStackTrace();
        showEmptyView();
    }

    /**
     * The null check covers a call that arrives before onCreateView has inflated the layout.
     */
    private void showEmptyView() {
        if (loadingLayout != null)
            loadingLayout.showEmpty("暂无数据");
    }
}
