/*
 * Builds and drives a ticket order-fill screen: it lays out goods rows from the order-input data,
 * sends the options, order-input, price-count and order-check requests, and assembles the
 * parameters for pricing, checking and payment. The contact, express, coupon and passenger
 * sections and the form validator are built over the same root view, and most of them add their
 * own fields to outgoing RequestParams. The visit date lives in the inherited sourceTag and is
 * kept in step with the global AppFlags.selectedDate by onCountChanged, which onResume calls, so a
 * date change reloads the order input. buildOrderParams is the common base of the count-price,
 * check and payment parameters, and it also sets selectedCount, which sizes every visit-date list.
 */
package com.alsaria.ticket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.app.AppFlags;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.http.HttpRequester;
import com.alsaria.base.member.login.LoginUserStore;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.util.AppInfo;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.DbUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.resource.order.RopTicketCheckOrderResponse;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.resource.ticket.ClientTicketCombProductVo;
import com.alsaria.resource.ticket.ClientTicketGoodsDetailVo;
import com.alsaria.resource.ticket.ClientTicketGoodsTagItems;
import com.alsaria.resource.ticket.ClientTicketGoodsVo;
import com.alsaria.resource.ticket.RopTicketCountPriceResponse;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.ticket.R;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.alsaria.ticket.widget.BookNoticeDialog;
import com.alsaria.ticket.widget.ContactInfoSection;
import com.alsaria.ticket.widget.ContactSection;
import com.alsaria.ticket.widget.CouponSection;
import com.alsaria.ticket.widget.ExpressSection;
import com.alsaria.ticket.widget.FormValidator;
import com.alsaria.ticket.widget.PassengerView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * onClick handles the submit button, each goods row's booking-notice link and the agreement link,
 * telling them apart by view id.
 */
@NBSInstrumented
public class DsnTicketOrderFillFragment extends BaseTicketOrderFillFragment implements View.OnClickListener {
    //订单Layout
    LinearLayout orderContentLayout;

    ExpressSection expressPanel;
    ContactInfoSection contactPanel;
    CouponSection couponPanel;
    PassengerView passengerPanel;
    FormValidator formValidator;

    /**
     * Also used by showError, which writes error text into it in place of an amount.
     */
    private TextView amountView;
    private View submitBottomLine;
    /**
     * Latest price-count result, null until it is set; it supplies express goods, passenger data
     * and promotions to the order and payment parameters.
     */
    RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo;
    /**
     * Result of the order check; only its traveller list is read here, to send travellerNum with
     * the payment parameters.
     */
    RopTicketCheckOrderResponse.RopTicketCheckOrderData checkOrderData;
    /**
     * Replaced with a new random id on each initData call and handed to that call's options
     * callback.
     */
    String requestId;
    private LoadingLayout1 loadingLayout;
    private ContactSection userStateView;
    /**
     * True until the first date-driven order-input request, which is the only one shown in the
     * full-page loading layout.
     */
    private boolean firstTime = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DbUtil.prepare(context, OrderContactModel.class);

        super.initArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The coupon, date, add-more-ticket and cost parts of this layout are hidden in initViews
        // because this flow does not use them.
        View v = inflater.inflate(R.layout.ticket_order_fill_fragment, container, false);
        CmViewTracker.track(context,EventIdsVo.MP046);
        initViews(v);
        initToolBar(v);

        return v;
    }

    private void initViews(View v) {
        loadingLayout = (LoadingLayout1) v.findViewById(R.id.loadingLayout);
        orderContentLayout = (LinearLayout) v.findViewById(R.id.order_content_layout);

        v.findViewById(R.id.coupon_juan_layout).setVisibility(View.GONE);
        v.findViewById(R.id.choose_data_layout).setVisibility(View.GONE);
        v.findViewById(R.id.add_more_ticket_layout).setVisibility(View.GONE);

        final TextView summitButton = (TextView) v.findViewById(R.id.tv_summit);
        // The label reads "Next step: choose show session", though the click handler runs the
        // order check.
        summitButton.setText("下一步:选择演出场次");

        summitButton.setOnClickListener(this);
        amountView=(TextView)v.findViewById(R.id.tv_amount);
        submitBottomLine=v.findViewById(R.id.submit_bottom_line);
        // The login-state section is created before the contact panel but is bound to it only at
        // the end of this method, once every section exists.
        userStateView=new ContactSection(context,this,v);

        contactPanel=new ContactInfoSection(context,this,v);
        expressPanel=new ExpressSection(context,this,v);
        couponPanel=new CouponSection(context,this,v);
        passengerPanel=new PassengerView(context,this,v);
        formValidator=new FormValidator(context,v);

        v.findViewById(R.id.order_cost_layout).setVisibility(View.GONE);
        userStateView.bindLoginState(LoginUserStore.isLoggedIn(context),contactPanel);
        contactPanel.updateLoginLayout();
    }

    /**
     * Loads the order input with the base parameters; useLoadingLayout picks the full-page loading
     * layout, otherwise a loading dialog is shown over the current content.
     */
    private void requestOrderInput(final boolean useLoadingLayout) {
        OrderInputCallback2 callback = new OrderInputCallback2(this);
        RequestParams params = buildBaseParams();
        final TicketUrlEnum url = TicketUrlEnum.TICKET_ORDER_INPUT;
        if (useLoadingLayout) {
            loadingLayout.get(url, params, callback);
        } else {
            showLoadingDialog();
            HttpRequester.get(context, url, params, callback);
        }
    }

    @Override
    public void initData() {
        requestId = UUID.randomUUID().toString();
        OptionsCallback callback = new OptionsCallback(this, false, requestId);
        RequestParams params = buildBaseParams();
        // goodsIds is already in the base parameters and is put again here.
        params.putList("goodsIds", goodsIds);

        // The passenger panel adds its own fields before the options request is sent.
        passengerPanel.putParams(params);

        showLoadingDialog();
        HttpRequester.get(context, TicketUrlEnum.TICKET_INPUT_OPTIONS, params, callback);
    }

    /**
     * Product and goods ids are always sent; combProductId and the date only when non-empty, with
     * the date sent as visitDate from sourceTag.
     */
    private RequestParams buildBaseParams() {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.putList("goodsIds", goodsIds);

         if (!StringUtils.isEmpty(combProductId)) {
             params.put("combProductId", combProductId);
         }
         if (!StringUtils.isEmpty(sourceTag)) {
             params.put("visitDate", sourceTag);
         }

        return params;
    }


    @Override
    public void initViews() {
        // Gives the contact panel the row lists and the express, passenger and bottom-line views
        // it needs.
        contactPanel.bindRows(ticketRows, extraRows, expressPanel.expressLayout, passengerPanel.passengerLayout,submitBottomLine);
    }

    /**
     * Rebuilds the goods rows from inputOrderData. A single goods entry gives one row; a combined
     * product is copied into a synthetic detail object so the same row layout and notice dialog
     * can show it. It then tracks the visit, reloads the options through initData and, when the
     * product is aperiodic or a date is set, asks for a price count. The layout and both row lists
     * are cleared first, so repeated calls never duplicate rows, and a null inputOrderData leaves
     * the screen empty.
     */
    final void rebuildGoodsViews() {
        // Stays true only when the combined-product branch runs.
        boolean isComb793 = true;
        orderContentLayout.removeAllViews();
        ticketRows.clear();
        extraRows.clear();

        if (this.inputOrderData != null) {
            contactPanel.reset();
            ClientTicketGoodsDetailVo goods = this.inputOrderData.getClientTicketGoodsDetailVo();
            ClientTicketCombProductVo combProductDetailVo = this.inputOrderData.getCombProductDetailVo();
            String suppGoods = "";
            String pId = "";

            // Rows are built only for a goods detail or for a combined product that has at least
            // one goods entry.
            if (goods != null || (combProductDetailVo != null && combProductDetailVo.getClientTicketGoodsVos() != null && combProductDetailVo.getClientTicketGoodsVos().size() > 0)) {
                if (goods != null && !StringUtils.isEmpty(goods.getSuppGoodsId())) {
                    // enabled (aperiodic) later lets price counts run without a chosen date.
                    enabled = goods.isAperiodic();
                    View goodsView = createGoodsView(goods);
                    orderContentLayout.addView(goodsView);
                    ticketRows.add(goodsView);
                    suppGoods = "_商品" + goods.getSuppGoodsId();
                    pId = productId;
                    isComb793 = false;
                } else if (combProductDetailVo != null) {
                    pId = combProductDetailVo.getProductId();
                    enabled = combProductDetailVo.isAperiodic();
                    // The product id is also used as the goods id, and the comb flag lets the
                    // notice dialog treat this row as a combined ticket.
                    ClientTicketGoodsDetailVo detailVo = new ClientTicketGoodsDetailVo();
                    detailVo.setCombTicket(true);
                    detailVo.setProductId(combProductDetailVo.getProductId());
                    detailVo.setSuppGoodsId(combProductDetailVo.getProductId());
                    detailVo.setCombGoodsVos(combProductDetailVo.getClientTicketGoodsVos());
                    detailVo.setBeforeTralNotice(combProductDetailVo.getBeforeTralNotice());
                    detailVo.setImportantTips(combProductDetailVo.getImportantTips());
                    detailVo.setPriceIncludes(combProductDetailVo.getPriceIncludes());
                    detailVo.setRefundNotice(combProductDetailVo.getRefundNotice());

                    detailVo.setGoodsName(combProductDetailVo.getProductName());
                    detailVo.setMinQuantity(combProductDetailVo.getMinQuantity());
                    detailVo.setMaxQuantity(combProductDetailVo.getMaxQuantity());
                    detailVo.setSellPrice(combProductDetailVo.getSellPrice());

                    detailVo.setHasFreeInsurance(combProductDetailVo.isHasFreeInsurance());
                    detailVo.setNoChange(combProductDetailVo.isNoChange());
                    detailVo.setFirstTagItems(combProductDetailVo.getFirstTagItems());
                    detailVo.setSecondTagItems(combProductDetailVo.getSecondTagItems());

                    View goodsView = createGoodsView(detailVo);
                    orderContentLayout.addView(goodsView);
                    ticketRows.add(goodsView);

                    List<ClientTicketCombProductVo> combGoodsVos = combProductDetailVo.getClientTicketGoodsVos();
                    if (combGoodsVos != null && combGoodsVos.size() > 0) {
                        int size = combGoodsVos.size();
                        String temp = "";
                        // With one entry the label is "_商品" plus its id; with several, the ids are
                        // first joined into temp.
                        for (ClientTicketCombProductVo vo : combGoodsVos) {
                            if (size > 1) {
                                temp += "_" + vo.getSuppGoodsId();
                            } else {
                                suppGoods = "_商品" + vo.getSuppGoodsId();
                            }
                        }
                        if (size > 1) {
                            suppGoods += "_商品" + temp;
                            // For ids 11 and 22, temp is "_11_22" and suppGoods becomes
                            // "_商品_11_22"; deleting index 3, the underscore after the
                            // three-character prefix, gives "_商品11_22", the same shape as the
                            // single form "_商品11".
                            StringBuilder builder = new StringBuilder(suppGoods);
                            builder.replace(3, 4, "");
                            suppGoods = builder.toString();
                        }
                    }
                } else {
                    isComb793 = false;
                    suppGoods = "";
                }
                LogUtil.d("DsnTicketOrderFillFragment  productType:" + productType + ",,suppGoods:" + suppGoods + ",,isComb793:" + isComb793 + ",,productId:" + productId);
                trackOrderFill(this.inputOrderData.bizCategoryName, 0, "", suppGoods, isComb793, pId);
                this.initData();
                // The argument false means the price count runs without a loading dialog;
                // setSubmitEnabled repeats this same check itself.
                if (enabled || !StringUtils.isEmpty(sourceTag)) {
                    setSubmitEnabled(false);
                }
            }
        }
    }

    @Override
    public void bindGoodsPrice(TextView priceView, String price, boolean hasBuyGift) {
        if (priceView != null && !StringUtils.isEmpty(price)) {
            double tempPrice = 0;
            try {
                tempPrice = Double.parseDouble(price);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            DisplayUtils.setPriceText(priceView, (hasBuyGift ? "-¥" : "¥") + StringUtils.trimZero("" + StringUtils.divide(tempPrice, 1.0, 2)));
            priceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String errMsg) {
        if (amountView != null && !StringUtils.isEmpty(errMsg)) {
            amountView.setText(errMsg);
            amountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the name of the first "refund" tag that has a non-empty name; with no match, or a null
     * or empty list, the view keeps its layout text.
     */
    private void setRefundNotice(List<ClientTicketGoodsTagItems> list, TextView tv) {
        if (list != null && list.size() > 0) {
            for (ClientTicketGoodsTagItems items : list) {
                if ("refund".equals(items.getTagType()) && !StringUtils.isEmpty(items.getName())) {
                    tv.setText(items.getName());
                    return;
                }
            }
        }
    }

    /**
     * The item is stored as the tag of both the row and its notice link: buildOrderParams reads
     * goods ids from row tags, and onClick passes the link's tag to showBookNotice.
     */
    private View createGoodsView(ClientTicketGoodsDetailVo item) {
        View root = View.inflate(context, R.layout.dsn_fill_order_goods_item_layout, null);
        TextView goodsNameView = (TextView) root.findViewById(R.id.tv_goodsName);
        TextView bookNoticeView = (TextView) root.findViewById(R.id.tv_bookNotice);
        TextView priceView = (TextView) root.findViewById(R.id.price_view);
        TextView backPriceView = (TextView) root.findViewById(R.id.back_price_view);

        bookNoticeView.setOnClickListener(this);

        root.setTag(item);
        bookNoticeView.setTag(item);
        goodsNameView.setText(item.getGoodsName());
        if (item.isHasFreeInsurance()) {
            root.findViewById(R.id.free_insurance).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.free_insurance).setVisibility(View.GONE);
        }
        if (item.isNoChange()) {
            root.findViewById(R.id.no_change).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.no_change).setVisibility(View.GONE);
        }
        // The sell price is shown as received, without the rounding bindGoodsPrice applies.
        DisplayUtils.setPriceText(priceView, "¥" + item.getSellPrice());
        setRefundNotice(item.getSecondTagItems(), backPriceView);

        return root;
    }

    @Override
    public void onCountChanged(int count) {
        // 首次进入且未选日期时设为今天，全局日期与当前游玩日期不一致时采用全局日期，并重新请求
        if ((firstTime && StringUtils.isEmpty(sourceTag)) || (!(StringUtils.isEmpty(AppFlags.selectedDate) || AppFlags.selectedDate.equals(sourceTag)))) {
            // On first entry without a date the date is today in yyyy-MM-dd form; otherwise the
            // global date is kept. After this assignment selectedDate equals sourceTag, so the
            // mismatch branch does not fire again until the global date changes.
            if (firstTime && StringUtils.isEmpty(sourceTag)) {
                AppFlags.selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format((new Date()));
            }
            sourceTag = AppFlags.selectedDate;
            // The chosen coupon code and its text are cleared before the order input is reloaded
            // for the new date.
            couponPanel.couponCode = "";
            couponPanel.couponView.setText("");
            // firstTime is cleared as soon as the request is sent, whatever its outcome, so every
            // later reload uses the loading dialog.
            requestOrderInput(firstTime);
            firstTime = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing 0 is enough because the count is ignored; this re-checks the global date each
        // time the screen returns.
        sendForwardTrack((String) null);
        onCountChanged(0);

        // Applies a login made while the screen was away; loginApplied makes this run once, and
        // the prices are then recounted.
        if(!contactPanel.loginApplied&&LoginUserStore.isLoggedIn(context)){
            contactPanel.loginApplied=true;
            contactPanel.avatarView.setImageResource(R.drawable.v7_add_contact_man);
            userStateView.bindLoginState(true,contactPanel);
            setSubmitEnabled(false);
        }

        contactPanel.refresh();

    }

    /**
     * The three checks run first; a guest who is not verified and whose verification layout is
     * still hidden gets updateLoginLayout instead of the order check.
     */
    private void onSubmitClicked() {

        CmViewTracker.track(context,EventIdsVo.MP058);
        if (canSubmit()) {
            if(!LoginUserStore.isLoggedIn(context)&&!contactPanel.verified&&contactPanel.verifyLayout.getVisibility()==View.GONE){
                contactPanel.updateLoginLayout();
            }else{
                requestOrderCheck();
            }
        }
    }
    @Override
    public void setSubmitEnabled(boolean loadingFlag) {
        if (enabled || !StringUtils.isEmpty(sourceTag)) {
            PriceCountCallback callback = new PriceCountCallback(this, false);
            RequestParams params = this.buildRequestParams(true);
            if (loadingFlag) {
                showLoadingDialog();
            }
            HttpRequester.post(context, TicketUrlEnum.TICKET_ORDER_COUNT_PRICE, params, callback);
        }
    }
      @Override
      public RequestParams buildRequestParams(boolean visit) {
            ArrayList visitDates = new ArrayList();
            RequestParams params = buildOrderParams(false);
            if (!StringUtils.isEmpty(sourceTag)) {
                for (int i = 0; i < selectedCount; i++) {
                    visitDates.add(sourceTag);
                }
            }

            if (visitDates.size() > 0) {
                params.putList("visitDates", visitDates);
            }

            expressPanel.putParams(params);

            couponPanel.putParams(params);

            boolean flag = !StringUtils.isEmpty(combProductId) && !enabled;
            params.put("isCombTicket", flag);

            return params;
        }

    /**
     * context is cast to LvmmBaseActivity, so the host activity must be one.
     */
    private void showBookNotice(ClientTicketGoodsDetailVo goods) {
        if (inputOrderData != null) {
            BookNoticeDialog dialog = new BookNoticeDialog((LvmmBaseActivity) context, goods.isCombTicket(), goods, null);
            dialog.show(null);
        }
    }


        /**
         * The checks run in this order and stop at the first one that fails, so later sections are
         * not validated after a failure.
         */
        private boolean canSubmit() {
         return expressPanel.check()
                    && contactPanel.check()
                      //check 表单里面的是否已填写
                   &&formValidator.check(inputOrderData);
        }

        /**
         * Goods ids for a combined product come from its goods list; otherwise they come from the
         * ticket rows. Extra rows are always appended, and every id gets quantity "1", so
         * quantities always matches goodsIds one to one. selectedCount is set to the number of
         * goods ids.
         */
        private RequestParams buildOrderParams(boolean selectedExpressAddress) {
            List<String> suppGoodsIds = new ArrayList<String>();
            List<String> quantities = new ArrayList<String>();

            List<View> ticketList = new ArrayList<View>();
            // The combined branch needs inputOrderData and its combined product whenever
            // combProductId is set and rows exist.
            if (StringUtils.isEmpty(combProductId) || ticketRows.size() < 1) {
                ticketList.addAll(ticketRows);
            } else {
                for (ClientTicketGoodsVo vo : this.inputOrderData.getCombProductDetailVo().getClientTicketGoodsVos()) {
                    suppGoodsIds.add(vo.getSuppGoodsId());
                    quantities.add("1");
                }
            }
            ticketList.addAll(extraRows);

            for (View v : ticketList) {
                suppGoodsIds.add(((ClientTicketGoodsVo) v.getTag()).getSuppGoodsId());
                quantities.add("1");
            }

            RequestParams params = new RequestParams();
            // Express goods ids go only when the caller asks, the last price result lists express
            // goods and the express section is visible; buildRequestParams passes false, so price
            // counts never carry them.
            if (selectedExpressAddress && priceInfo != null && priceInfo.expressGoodsList != null && !priceInfo.expressGoodsList.isEmpty() && expressPanel.expressLayout.getVisibility() == View.VISIBLE) {
                List<String> expressIds = new ArrayList<String>();
                for (RopTicketCountPriceResponse.ClientPriceInfoVo.ExpressGoodsVo vo : priceInfo.expressGoodsList) {
                    expressIds.add(vo.expressGoodsId);
                }
                if (expressIds.size() > 0) {
                    params.putList("expressGoodsIds", expressIds);
                }
            }

            // combProductId wins over productId and only one of them is sent; comQuantity repeats
            // the quantities list.
            if (!StringUtils.isEmpty(combProductId)) {
                params.put("combProductId", combProductId);
                params.putList("comQuantity", quantities);
            } else if (!StringUtils.isEmpty(productId)) {
                params.put("productId", productId);
            }
            if (suppGoodsIds.size() > 0) {
                params.putList("goodsIds", suppGoodsIds);
            }
            if (quantities.size() > 0) {
                params.putList("quantities", quantities);
            }
            //未登录时，请求中携带lvsessionid和短信验证码
            if (!LoginUserStore.isLoggedIn(context)) {
                params.put("lvsessionid", contactPanel.lvSessionId);
                params.put("msgAuthCode", contactPanel.authCodeView.getText().toString().trim());
            }
            // Spaces are removed from the mobile number, so "12 34" is sent as "1234".
            params.put("contactMobile", contactPanel.mobileView.getText().toString().trim().replaceAll(" ",""));
            this.selectedCount = suppGoodsIds.size();
            params.put("bizCategoryId",this.bizCategoryId);
            params.put("orderFrom","normal");
            // priceInfo may still be null here if no price count has returned yet.
            passengerPanel.putParams(params, priceInfo);
            return params;
        }
        /**
         * The order check includes express goods, because it builds its parameters with true, and
         * runs behind a loading dialog.
         */
        private void requestOrderCheck() {
            final OrderCheckCallback callback = new OrderCheckCallback(this);
            RequestParams params = this.buildOrderParams(true);
            showLoadingDialog();
            HttpRequester.get(context, TicketUrlEnum.TICKET_ORDER_CHECK, params, callback);
        }

        /**
         * Adds to the order parameters the visit dates, the express, contact and coupon fields,
         * the promotions from the last price result, the traveller count from the last order check
         * and the distributor code.
         */
        final RequestParams buildPaymentParams() {
            List<String> times = new ArrayList();
            RequestParams params = this.buildOrderParams(true);
            if (!StringUtils.isEmpty(sourceTag)) {
                for (int date = 0; date < this.selectedCount; ++date) {
                    times.add(sourceTag);
                }
            }

            if (times.size() > 0) {
                params.putList("visitDates", times);
            }

            expressPanel.putOrderParams(params);
            contactPanel.putParams(params);
            couponPanel.putParams(params);

            // The coupon code is put only when non-empty.
            if (!StringUtils.isEmpty(couponPanel.couponCode)) {
                params.put("couponCode", couponPanel.couponCode);
            }

            if (this.priceInfo != null && this.priceInfo.getPromotionList() != null && this.priceInfo.getPromotionList().size() > 0) {
                ArrayList promotionIdsAndKeys = new ArrayList();

                for (RopTicketCountPriceResponse.ClientBasePromPromotionVo promotionVo : priceInfo.getPromotionList()) {
                    // Each promotion is sent as "key,promotionId": key K1 with id 9 gives "K1,9".
                    // Entries that lack either part are skipped.
                    if (!StringUtils.isEmpty(promotionVo.getKey()) && !StringUtils.isEmpty(promotionVo.getPromPromotionId())) {
                        promotionIdsAndKeys.add(promotionVo.getKey()+ "," + promotionVo.getPromPromotionId());
                    }
                }

                if (promotionIdsAndKeys.size() > 0) {
                    params.putList("promotionIdsAndKeys", promotionIdsAndKeys);
                }
            }

            if (this.checkOrderData != null && this.checkOrderData.getTravellers() != null && !this.checkOrderData.getTravellers().isEmpty()) {
                params.put("travellerNum", this.checkOrderData.getTravellers().size());
            }

            params.put("distributorCode", AppInfo.getDistributorCode(context));
            return params;
        }

    @Override
    public void onClick(View v) {
        // Every path out of this method, including the early return, ends with onClickEventExit,
        // so each enter call is matched by an exit.
        NBSEventTraceEngine.onClickEventEnter(v,this);
        int id = v.getId();
        if (id == R.id.tv_summit) {
            onSubmitClicked();
        } else if (id == R.id.tv_bookNotice) {
            CmViewTracker.track(context,EventIdsVo.MP050);
            showBookNotice((ClientTicketGoodsDetailVo) v.getTag());
        } else if (id == R.id.tv_agreement_3) {
            if (this.inputOrderData == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            CmViewTracker.track(context,EventIdsVo.MP057);
            Intent intent = new Intent();

            intent.putExtra("url", this.inputOrderData.getXieyiUrl());
            intent.putExtra("title", this.inputOrderData.getXieyiName());
            IntentNavigator.navigate(context, "main/WebViewActivity", intent);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A result without an intent is dropped, so no section sees it.
            if (data == null) {
                return;
            }

           // Each result goes to the section that handles its request code, and both 4097 and 4099
           // go to the contact panel.
           if (requestCode == 104) {
                couponPanel.onActivityResult(requestCode, resultCode, data);

            } else if (requestCode == 4097) {
                contactPanel.onActivityResult(requestCode, resultCode, data);

            } else if (requestCode == 4098) {
                expressPanel.onActivityResult(requestCode, resultCode, data);

            } else if (requestCode == 4099) {
                contactPanel.onActivityResult(requestCode, resultCode, data);

            } else if (requestCode == 107) {
                passengerPanel.onActivityResult(requestCode, resultCode, data);

            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            userStateView.destroy();
            // Clearing the shared date stops a later screen from picking up this one's date
            // through onCountChanged.
            AppFlags.selectedDate = null;
        }
    }
