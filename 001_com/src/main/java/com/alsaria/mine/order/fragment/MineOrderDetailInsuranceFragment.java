/*
 * Shows the detail page of an insurance order. onCreate reads the order from the fragment
 * arguments, and onCreateView must run next: it keeps the inflater and binds the views, reading
 * `order` for the phone number. onActivityCreated then renders that order through fillOrderDetail
 * and asks the base class for invoice data, which comes back through the onInvoice* callbacks into
 * invoiceView. The cancel and pay buttons set needsRefresh, so the next onResume fetches the order
 * again via loadingLayout, and dispatchResponse renders the parsed result. The destroyed flag set
 * in onDestroy answers the PdfDownloader cancel check.
 */
package com.alsaria.mine.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.popup.AlertPopupWindow;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.mine.R;
import com.alsaria.mine.base.CERT_TYPE;
import com.alsaria.mine.order.activity.DestinationOrderCancelActivity;
import com.alsaria.mine.order.model.InvoiceBasicInfoVoListBean;
import com.alsaria.mine.order.orderView.OrderDetailInvoiceView;
import com.alsaria.mine.order.util.OrderActions;
import com.alsaria.mine.order.util.PromBuyView;
import com.alsaria.mine.utils.pdf.PdfDownloader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 订单详情-保险
 *
 */
public class MineOrderDetailInsuranceFragment extends OrderDetailBaseFragment implements PdfDownloader.CancelCheck {
    private View rootView;
    /**
     * Current order shown on screen; it starts as the argument copy and is replaced by each
     * successful reload in dispatchResponse.
     */
    private RopBaseOrderResponse order;
    private String orderSource;

    private LinearLayout orderItemContainer;
    private View lineThree;
    private LinearLayout peoplesLayout;
    private LinearLayout playPeopleLayout;
    private LinearLayout orderItemV750Layout;
    private LinearLayout emergencyLayout;
    private LinearLayout promBuyLayout;

    private LinearLayout promBuyAddLayout;
    private View lineFive;
    private LinearLayout peoplesAddLayout;
    private LinearLayout playPeopleAddLayout;
    private LinearLayout emergencyAddLayout;
    /**
     * Kept from onCreateView so fillOrderDetail and createPersonView can inflate rows later; both
     * rely on onCreateView having run first.
     */
    private LayoutInflater inflater;

    private LoadingLayout1 loadingLayout;
    private AlertPopupWindow popupWindow;
    private boolean destroyed;
    private OrderDetailInvoiceView invoiceView;
    /**
     * Reset to zero at the start of each person pass in fillOrderDetail and used to decide whether
     * the contact and emergency sections show.
     */
    int contactCount=0;
    int emergencyCount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderActions.trackEvent(getActivity(),"");
        // Arguments must be present, and "orderdetailbean" must hold an order, because bindViews
        // and later steps read `order` without a null check.
        loadArguments();
    }
    private void loadArguments() {
        Bundle args = this.getArguments();
        orderSource = args.getString("");
        order =  (RopBaseOrderResponse)args.getSerializable("orderdetailbean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated with no parent, so the root takes no layout params from the container.
        rootView =  inflater.inflate(R.layout.mine_order_detail_insurance, null);
        bindViews(rootView);
        return rootView;
    }

    // 初始化操作
    private void bindViews(View rootView) {
        orderItemContainer = (LinearLayout) rootView.findViewById(R.id.orderItem_v7);
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);

        peoplesLayout = (LinearLayout) rootView.findViewById(R.id.order_peoples_layout_v7);
        peoplesAddLayout = (LinearLayout) rootView.findViewById(R.id.order_peoples_add_v7);
        playPeopleLayout = (LinearLayout) rootView.findViewById(R.id.order_playpeople_layout_v7);
        playPeopleAddLayout = (LinearLayout) rootView.findViewById(R.id.order_playpeople_add_v7);
        emergencyLayout = (LinearLayout) rootView.findViewById(R.id.order_emergency_layout_v7);
        emergencyAddLayout = (LinearLayout) rootView.findViewById(R.id.order_emergency_add_v7);
        lineFive = (View) rootView.findViewById(R.id.line_five);
        lineThree = (View) rootView.findViewById(R.id.line_three);
        RelativeLayout phone_area = (RelativeLayout) rootView.findViewById(R.id.order_phone_area_v7);
        TextView order_phonetitle = (TextView) rootView.findViewById(R.id.order_phonetitle_v7);
        TextView order_phonenum = (TextView) rootView.findViewById(R.id.order_phonenum_v7);
        // getPhoneNumber reads `order`, so loadArguments in onCreate has to have set it before
        // this runs.
        order_phonenum.setText(getPhoneNumber());
        // Each of the three phone views gets its own listener instance; any of them opens the same
        // call popup.
        phone_area.setOnClickListener(new PhoneClickListener());
        order_phonetitle.setOnClickListener(new PhoneClickListener());
        order_phonenum.setOnClickListener(new PhoneClickListener());
        promBuyLayout = (LinearLayout) rootView.findViewById(R.id.order_prombuy_layout_v7);
        promBuyAddLayout = (LinearLayout) rootView.findViewById(R.id.order_prombuy_add_v7);

        orderItemV750Layout = (LinearLayout) rootView.findViewById(R.id.orderItem_v750);
        invoiceView = (OrderDetailInvoiceView) rootView.findViewById(R.id.orderDetailInvoiceView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 使用传进来的参数进行操作
        needsRefresh = false;
        fillOrderDetail(order);
        requestInvoice(order);
    }

    /**
     * 发票缓存列表加载完成 更新View
     * @param cacheList
     */
    @Override
    protected void onInvoiceListLoaded(final List<InvoiceBasicInfoVoListBean> cacheList) {
        super.onInvoiceListLoaded(cacheList);
        // The order id, and the category id when a main item exists, are pushed before rendering
        // so the invoice view can act on this order.
        invoiceView.setOrderId(order.getOrderId());
        if(order.getMainClientOrderItemBaseVo() != null)
            invoiceView.setCategoryId(order.getMainClientOrderItemBaseVo().getCategoryId());
        invoiceView.renderInvoices(cacheList);
    }

    @Override
    protected void onInvoiceStatusLoaded(boolean notAllowFlat, boolean allowFlat) {
        super.onInvoiceStatusLoaded(notAllowFlat,allowFlat);
        // The placeholder path runs only when allowFlat is true and notAllowFlat is false; every
        // other combination leaves the view as it is.
        if(allowFlat && !notAllowFlat){
            invoiceView.setFragment(this);
            invoiceView.setOrderId(order.getOrderId());
            if(order.getMainClientOrderItemBaseVo() != null)
                invoiceView.setCategoryId(order.getMainClientOrderItemBaseVo().getCategoryId());
            invoiceView.setMoreVisible(false);
            invoiceView.addPlaceholderItem();
        }
    }

    @Override
    protected void onInvoiceUnavailable() {
        super.onInvoiceUnavailable();
        invoiceView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 18 with RESULT_OK asks the base class for the invoice data
        // again, which comes back through the invoice callbacks above.
        if(requestCode == 18 && resultCode == Activity.RESULT_OK) {
            requestInvoice(order);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the request, so a second resume during loading does not start
        // another fetch.
        if(needsRefresh) {
            needsRefresh = false;
            loadOrderDetail();
        }
        // invoiceView can ask for its own refresh; the request is made and the flag is cleared so
        // it fires once per request.
        if(invoiceView.getNeedRefresh()){
            requestInvoice(order);
            invoiceView.setNeedRefresh(false);
        }
    }

    private void loadOrderDetail() {
        // The reload sends the order id, the source read from the arguments and the parent
        // category code of the current order.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", order.getOrderId());
        params.addParam("", orderSource);
        params.addParam("fatherCategoryCode", order.getFatherCategoryCode());

        loadingLayout.fetchData(Urls.UrlEnum.MINE_ORDER_DETAIL, params, new ApiCallback() {
            @Override
            public void onSuccess(String body) {
                // The method string is passed along so dispatchResponse can check which endpoint
                // the body belongs to.
                dispatchResponse(body, Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // A failed reload only prints the stack trace, leaving the previous order on
                // screen.
                printException(error);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so isCancelled reports true from this point on.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Rebuilds every section from `item`, and can run repeatedly (first from the arguments, then
     * after each reload), so each dynamic container is cleared before rows are added to avoid
     * duplicates. A null item leaves the screen untouched.
     */
    private void fillOrderDetail(RopBaseOrderResponse item) {
        if (item == null)
            return;
        //订单号
        ((TextView) rootView.findViewById(R.id.ordernum_v7)).setText(""
                + item.getOrderId());
        TextView orderStatus = ((TextView) rootView
                .findViewById(R.id.orderstatus_v7));
        //--订单状态--
        orderStatus.setText(item.getZhViewOrderStatus());
        // Gray (0x78 in each channel) marks a cancelled order, a fully paid order, or an unpaid
        // order whose isPayToAlsaria() is false; any other state uses the pink accent color.
        if ("CANCEL".equals(item.getViewOrderStatus())
                || item.orderPayedComplete()
                || ("UNPAY".equals(item.getPaymentStatus())
                && !item.isPayToAlsaria())) {
            orderStatus.setTextColor(Color.argb(0xff, 0x78, 0x78, 0x78));
        } else {
            orderStatus.setTextColor(Color.argb(0xff, 0xf3, 0x00, 0x7a));
        }
        //--产品名称--
        ((TextView) rootView.findViewById(R.id.order_name_v7))
                .setText(item.getProductName());
        LinearLayout goodsarea;
        TextView shotName, amount, amount_1;
        View tv1, tv2, tv3;
        orderItemContainer.removeAllViews();
        int itemSize = 0;
        if (item.getOrderItemList() != null) {
            itemSize = item.getOrderItemList().size();
        }
        // Null entries in the item list are skipped, so the row count can be lower than itemSize.
        for (int i = 0; i < itemSize; i++) {
            RopOrderItemBaseVo orderItem = item.getOrderItemList().get(i);
            if (orderItem == null) {
                continue;
            }
            goodsarea = (LinearLayout) inflater.inflate(
                    R.layout.mine_order_detail_goodsarea_v750, null);
            shotName = (TextView) goodsarea.findViewById(R.id.shotName);
            amount = (TextView) goodsarea.findViewById(R.id.amount_quantity);
            amount_1 = (TextView) goodsarea
                    .findViewById(R.id.amount_quantity_1);
            tv1 = (View) goodsarea.findViewById(R.id.order_goods_times);
            tv2 = (View) goodsarea.findViewById(R.id.order_goods_acttime);
            tv3 = (View) goodsarea.findViewById(R.id.order_goods_enterstyle);
            View tv4 = goodsarea.findViewById(R.id.order_goods_notUseTime);
            // The time, activity time, entry style and unused time rows of the shared row layout
            // are hidden for insurance items.
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            tv4.setVisibility(View.GONE);
            shotName.setText(orderItem.getSuppGoodsName());
            // The price is shown through setFirstCharSmall, which applies to the first character
            // of the text.
            TextSpanHelper.getInstance().setFirstCharSmall(amount,
                    orderItem.getPriceYuan() + "");
            amount_1.setText(orderItem.getQuantity() + "");
            orderItemContainer.addView(goodsarea);
        }
        orderItemV750Layout.removeAllViews();
        if (orderItemV750Layout.getChildCount() == 0) {
            orderItemV750Layout.setVisibility(View.GONE);
            lineThree.setVisibility(View.GONE);
        }
        TextView sumMoney = (TextView) rootView
                .findViewById(R.id.order_sum_money_tv_v7);
        TextSpanHelper.getInstance().setFirstCharSmall(
                sumMoney,
                StringUtils.formatAmount(item.getOughtAmountYuan() + "") + "");
        // Visit time and branch name come only from the first order item, and only when that item
        // is not null.
        if (itemSize > 0) {
            RopOrderItemBaseVo orderItem = item.getOrderItemList().get(0);
            if (orderItem != null) {
                TextView playTime = (TextView) rootView
                        .findViewById(R.id.tv_play_time);
                playTime.setText(orderItem.getVisitTime() + "");
                TextView other = (TextView) rootView.findViewById(R.id.tv_other);
                other.setText(orderItem.getBranchName() + "");
            }
        }
        TextView return_rule = (TextView)rootView.findViewById(R.id.tv_return_rule);
        TextView return_rule_title = (TextView)rootView.findViewById(R.id.tv_return_rule_title);
        // Text and title of the cancel strategy are shown together or hidden together, depending
        // on whether insuranceCancelStrategy has text.
        if(!TextUtils.isEmpty(item.insuranceCancelStrategy)){
            return_rule.setText(item.insuranceCancelStrategy);
        }else{
            return_rule.setVisibility(View.GONE);
            return_rule_title.setVisibility(View.GONE);
        }

        ((TextView) rootView.findViewById(R.id.order_create_time_v7))
                .setText(item.getCreateTime() + "");
        ((TextView) rootView.findViewById(R.id.pay_type_v7))
                .setText(item.getZhPaymentTarget() + "");
        ((TextView) rootView.findViewById(R.id.tv_insurance_day))
                .setText(item.insuranceDay + "" + "");
        TextView tv_insurance_time = ((TextView) rootView.findViewById(R.id.tv_insurance_time));

        // The start–end date range is shown only once orderPayedComplete() is true; before that a
        // fixed notice takes its place.
        if(item.orderPayedComplete()){
            tv_insurance_time.setText(item.inceptionStartDate+"——"+item.inceptionEndDate);
        }else{
            tv_insurance_time.setText("起保时间和结束时间只有在投保成功之后才会显示");
        }
        final LinearLayout statesLayout = (LinearLayout) rootView
                .findViewById(R.id.statesLayout_v7);
        final Button cancelBtn = (Button) rootView
                .findViewById(R.id.cancelorder_v7);
        final Button payBtn = (Button) rootView.findViewById(R.id.gotopay_v7);
        // Starts at two, one for each button, and drops by one for each button hidden below; zero
        // hides the whole button bar and lineFive. Example: an order that cannot be cancelled and
        // is fully paid gives 2 - 1 - 1 = 0.
        int buttonCount = 2;
        // -- 几个按钮处理
        if (item.isCanCancel()) {

            // The listener holds this specific order, so a later reload needs a new fill to attach
            // the new one.
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn
                    .setOnClickListener(new CancelOrderClickListener(item));
        } else {
            cancelBtn.setVisibility(View.GONE);
            buttonCount--;
        }
        // Branches are tried in order, and the first match wins.
        if (item.isCanToPay() && item.isPayToAlsaria()) {
            payBtn.setVisibility(View.VISIBLE);
            DisplayUtils.setBackground(payBtn, R.drawable.mine_v7order_gopay);
            payBtn.setOnClickListener(new PayOrderClickListener(item));
        } else if (!item.isCanToPay() && item.isNeedResourceConfirm()
                && item.resourceConfirming() && item.isPayToAlsaria()) {
            // This branch shows the button with a different background and sets no listener here.
            payBtn.setVisibility(View.VISIBLE);

            DisplayUtils.setBackground(payBtn, R.drawable.comm_order_anoclick);
        } else if (item.isCanToPay() && item.isNeedResourceConfirm()
                && item.resourceFonfirmLack()) {
            payBtn.setVisibility(View.GONE);
            buttonCount--;
        } else if (item.orderPayedComplete()) {
            payBtn.setVisibility(View.GONE);
            buttonCount--;
        } else {
            payBtn.setVisibility(View.GONE);
            buttonCount--;
        }
        if (buttonCount == 0) {
            statesLayout.setVisibility(View.GONE);
            lineFive.setVisibility(View.GONE);
        } else {
            statesLayout.setVisibility(View.VISIBLE);
        }
        // 确认人（老版本兼容培训信息显示 ）
        peoplesAddLayout.removeAllViews();
        contactCount=0;
        // 游玩人
        playPeopleAddLayout.removeAllViews();
        // 紧急联系人
        emergencyAddLayout.removeAllViews();
        emergencyCount=0;
        int traveelCount=0;
        // Iterating requires getOrderPersonList() to be non-null. Each person goes into the group
        // matching its type, and a type that matches none of the three is not shown.
        for (RopOrdPersonBaseVo anOrderPerson : item
                .getOrderPersonList()) {
            if ("CONTACT".equals(anOrderPerson.getPersonType())) {

                // The running count of the group is passed as the index, so only the first person
                // in each group is drawn without a divider. Example: two travellers get indexes 0
                // and 1, and only the second gets a divider line.
                LinearLayout contactView = createPersonView(
                        anOrderPerson,contactCount);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                peoplesAddLayout.addView(contactView, params);
                contactCount++;

            } else if ("TRAVELLER".equals(anOrderPerson.getPersonType())) {

                LinearLayout playeView = createPersonView(
                        anOrderPerson,traveelCount);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                playPeopleAddLayout.addView(playeView, params);
                traveelCount++;


            }else if("EMERGENCY".equals(anOrderPerson.getPersonType())){
                LinearLayout emergencyView = createPersonView(
                        anOrderPerson,emergencyCount);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                emergencyAddLayout.addView(emergencyView, params);
                emergencyCount++;
            }
        }
        // 联系人（培训信息） 是否显示
        if(contactCount <= 0) {
            peoplesLayout.setVisibility(View.GONE);
        } else {
            peoplesLayout.setVisibility(View.VISIBLE);
        }
        //游玩人是否显示
        if(traveelCount <= 0) {
            playPeopleLayout.setVisibility(View.GONE);
        } else {
            playPeopleLayout.setVisibility(View.VISIBLE);
        }
        //紧急联系人是否显示
        if(emergencyCount <= 0) {
            emergencyLayout.setVisibility(View.GONE);
        } else {
            emergencyLayout.setVisibility(View.VISIBLE);
        }
        // 有赠送的时候
        if (item.getPromBuyPresentList() != null
                && item.getPromBuyPresentList().size() > 0) {
            promBuyLayout.setVisibility(View.VISIBLE);
            PromBuyView promBuyView = new PromBuyView(getActivity(),
                    item.getPromBuyPresentList());
            promBuyAddLayout.removeAllViews();
            promBuyAddLayout.addView(promBuyView);
        } else {
            promBuyLayout.setVisibility(View.GONE);
        }
        // After the sections are filled, the order is handed to loadPaySuccessInfo in the base
        // class.
        loadPaySuccessInfo(item);

    }


    // 客服电话
    private String getPhoneNumber() {
        if (order.orCodeOrder) {
            return "";
        }
        return "";
    }
    //拨打电话客服弹出框
    private void showCallPopup(){
        // A new popup is built on every call, and its tel button shows the same number that the
        // call uses.
        popupWindow = new AlertPopupWindow(getActivity(), telClickListener, null);
        popupWindow.getTelButton().setText(getPhoneNumber());
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    private View.OnClickListener telClickListener=new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The popup closes on any of its buttons, but only btn_tel dials.
            popupWindow.dismiss();
            if (v.getId() == R.id.btn_tel) {
                // The number is read again at click time, from whatever order is current then.
                String phoneNum=getPhoneNumber();
                DisplayUtils.callPhone(getActivity(), phoneNum);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    //拨打电话事件
    private class PhoneClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Logs an analytics event before the popup opens.
            Analytics.logEvent(getActivity(), "");
            showCallPopup();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
    //---------------元素填充------------------//

    // 生成各人信息的ViewLayout
    private LinearLayout createPersonView(RopOrdPersonBaseVo orderPerson,
                                          int index) {
        LinearLayout playePeopleLayout = (LinearLayout) inflater
                .inflate(
                        R.layout.mine_order_insurance_detail_personarea,
                        null);
        View divider_layout = playePeopleLayout.findViewById(R.id.line);
        // Index 0 marks the first person of a group, which has no line above it.
        if(index == 0)
            divider_layout.setVisibility(View.GONE);
        else
            divider_layout.setVisibility(View.VISIBLE);

        String name = orderPerson.getFullName();
        String phone = orderPerson.getMobile();
        String cardType = orderPerson.getIdType();
        String cardNumber = orderPerson.getIdNo();
        String email = orderPerson.getEmail();

        // Each field (name, ID card, phone, email) is hidden when empty, so a person with only a
        // name shows a single line.
        if (!StringUtils.isNullOrEmpty(name)) {
            ((TextView) (playePeopleLayout.findViewById(R.id.person_name)))
                    .setText(name);
        } else {
            playePeopleLayout.findViewById(R.id.person_name).setVisibility(
                    View.GONE);
        }
        // The ID line needs both the type and the number; the type code is turned into a display
        // name by CERT_TYPE.getCnName.
        if (!TextUtils.isEmpty(cardType) && !TextUtils.isEmpty(cardNumber)) {
            TextView cardNumTV = ((TextView) (playePeopleLayout
                    .findViewById(R.id.card_num)));
            cardNumTV.setVisibility(View.VISIBLE);
            cardNumTV.setText(CERT_TYPE.getCnName(cardType)
                    + "" + cardNumber);
        } else {
            playePeopleLayout.findViewById(R.id.card_num).setVisibility(
                    View.GONE);
        }
        if (!TextUtils.isEmpty(phone)) {
            TextView phoneTV = (TextView)(playePeopleLayout
                    .findViewById(R.id.phone_num));
            phoneTV.setVisibility(View.VISIBLE);
            phoneTV.setText(""
                    + phone);

        } else {
            playePeopleLayout.findViewById(R.id.phone_num).setVisibility(
                    View.GONE);
        }
        if (!TextUtils.isEmpty(email)) {
            TextView sendEmailTv = (TextView) playePeopleLayout
                    .findViewById(R.id.txt_email);
            sendEmailTv.setText("" + email);
            sendEmailTv.setVisibility(View.VISIBLE);
        } else {
            playePeopleLayout.findViewById(R.id.txt_email).setVisibility(View.GONE);
        }

        return playePeopleLayout;
    }

    /**
     * 处理网络请求返回的数据
     *
     * @param body
     * @param urlStr
     */
    private void dispatchResponse(String body, String urlStr) {
        // Only bodies from the order detail endpoint are handled; any other method string is
        // ignored.
        if (Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod().equals(urlStr)) {
            // A null order is replaced by an empty instance before parsing, so it stays non-null
            // even when the parse fails.
            if(order == null){
                order = new RopBaseOrderResponse();
            }
            CommonModel commonModel = (CommonModel)JsonUtils.fromJsonType(
                    body,
                    new TypeToken<CommonModel<RopBaseOrderResponse>>(){}
                            .getType());
            // The order is replaced and the screen refilled only when the model parses, the code
            // equals 1 and data is present; otherwise the current order stays on screen.
            if (null != commonModel && commonModel.getCode() == 1 && commonModel.data != null) {
                order = (RopBaseOrderResponse) commonModel.data;
                fillOrderDetail(order);
            }
        }
    }

    public void printException(Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public boolean isCancelled() {
        // PdfDownloader polls this, so downloads see cancellation once the fragment is destroyed.
        return destroyed;
    }

    private class CancelOrderClickListener implements View.OnClickListener {

        /**
         * Copy of the order captured when the button was bound, which hides the outer field of the
         * same name inside this class.
         */
        private RopBaseOrderResponse order;

        CancelOrderClickListener(RopBaseOrderResponse order) {
            super();
            this.order = order;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), DestinationOrderCancelActivity.class);
            Bundle b = new Bundle();
            // The order and its id travel inside a nested bundle under the "bundle" extra, not as
            // top-level extras.
            b.putSerializable("order", order);
            b.putString("orderId", order.getOrderId());
            intent.putExtra("bundle", b);
            // Started with request code 1, and needsRefresh makes the next onResume reload the
            // order, whatever the cancel screen returns.
            startActivityForResult(intent, 1);
            needsRefresh = true;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    private class PayOrderClickListener implements View.OnClickListener {
        private RopBaseOrderResponse order;

        /**
         * The argument is kept only when it is a RopBaseOrderResponse; for any other type, order
         * stays null and that null is what startPay gets.
         */
        PayOrderClickListener(Object itemObj) {
            super();
            if(itemObj instanceof RopBaseOrderResponse)
                this.order = (RopBaseOrderResponse) itemObj;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Set before the pay flow starts, so returning to this screen triggers loadOrderDetail
            // from onResume.
            needsRefresh = true;
            OrderActions.startPay(getActivity(), order);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }


    /**
     * Set to true by the cancel and pay listeners, cleared in onActivityCreated and onResume; it
     * also hides any field of that name the base class may have.
     */
    private boolean needsRefresh = false;


}
