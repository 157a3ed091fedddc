/*
 * Runs the visa order form. Fragment arguments and shared preferences supply the product, goods,
 * title, date and traveller count, and the device location seeds the delivery area. onCreateView
 * binds the views, then requests the default contact and the price. Clicks reach the fragment
 * through small static listener classes, each holding the fragment and calling back into it. HTTP
 * callbacks write their parsed replies into the shared personModel and priceModel fields. Picking
 * an area asks for the price again, and submitting validates the inputs, sends the e-mail and
 * check requests, and opens the contact page only after a successful check.
 */
package com.tellevio.android.visa.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.visa.model.VisaOrderPeople;
import com.tellevio.android.VisaAreaClickListener;
import com.tellevio.android.visa.model.VisaCountPrice;
import com.tellevio.android.visa.model.VisaSendEmail;
import com.tellevio.android.widget.mywheel.VisaAreaPopupWindow;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.LvmmRequestCallBack;
import com.alsaria.resource.order.RopTicketCheckOrderResponse;
import com.alsaria.base.http.LvmmApi;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.util.OrderContactUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.resource.other.CmViews;
import com.alsaria.base.bean.LocationInfoModel;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

/**
 * 填写 订单
 * 
 */
public class VisaOrderFilledFragment extends LvmmBaseFragment {

    /**
     * Request code for the contacts picker that ContactPickClickListener starts; onActivityResult
     * acts only on results carrying this code.
     */
    static int requestCodeContactPick = 0x1001;

    /**
     * 顶部 签证 title
     */
    private TextView titleView;
    /**
     * 模型
     */
    VisaOrderPeople personModel;
    /**
     * Last parsed price reply, replaced by each PriceCallback success and read by
     * AgreementLinkClickListener for the agreement page URL.
     */
    VisaCountPrice priceModel;

    int visaOrderState = -1;

    private EditText contactNameInput;
    private EditText contactTelInput;
    private EditText emailInput;
    private EditText addressInput;
    private TextView visaDateView;
    private TextView personNumView;
    private TextView agreementTitleView;
    TextView agreementContentView;
    TextView areaView;
    private RelativeLayout fillLayout;
    TextView totalPriceView;
    LinearLayout agreementContainer;
    /**
     * 区域选择框
     */
    VisaAreaPopupWindow areaPopup;
    /**
     * Comma-joined area label, first built from the location in initParams and later replaced by
     * AreaSelectCallback; fetchPrice sends it as addressCity.
     */
    private String areaText;
    /**
     * Province and city of the chosen area, sent with the price and check requests;
     * AreaSelectCallback overwrites both from the picked text.
     */
    String province;
    String city;

    /**
     * Agreement acceptance, toggled by AgreementCheckClickListener; validateInput blocks
     * submission while it is false.
     */
    boolean agreed;
    String pendingText;

    private View rootView;
    /**
     * The host activity, stored in onCreate before initParams runs, because initParams reads
     * preferences and location through it.
     */
    Context activityContext;

    /**
     * productId comes from shared preferences, while goodsId, the title, date and person count
     * come from the fragment arguments.
     */
    String productId;
    private String detailTitle;
    private String visaDate;
    private String personNum;
    private String goodsId;
    String attention;
    /**
     * Picked-contact values, set only in onActivityResult and sent by fetchPrice; they stay null
     * until a contact is picked.
     */
    private String contactName;
    private String contactMobile;
    /**
     * 加载
     */
    private LoadingLayout1 loadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activityContext must be assigned before initParams, which uses it for the
        // shared-preference and location lookups.
        activityContext = this.getActivity();
        agreed = true; // 默认同意预订协议
        initParams();
    }

    /**
     * Loads the order inputs and derives the starting area. When there are no arguments, or any of
     * productId, goodsId, title, date or count is empty, it finishes the host activity and returns
     * before the location and tracking steps.
     */
    private void initParams() {
        Bundle b = getArguments();
        if (b == null) {
            this.getActivity().finish();// 如果不存在直接返回
            return;
        }

        // productId and attention are read from shared preferences, not from the arguments bundle.
        productId = SharedPrefsUtil.getString(activityContext, "productId");
        goodsId = b.getString("goodsId");
        attention = SharedPrefsUtil.getString(activityContext, "attention");
        detailTitle = b.getString("detailtitle");
        visaDate = b.getString("visaDate");
        personNum = b.getString("choosePersonNum");
        LogUtil.debug("VisaOrderFilledFragment initParam productId:" + productId + ",goodsId:" + goodsId
                + ",attention:" + attention + ",title:" + detailTitle + ",checkDate:" + visaDate + ",personNum:"
                + personNum);

        // 如果不存在，就直接返回啦
        if (StringUtils.isEmpty(productId) || StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(detailTitle)
                || StringUtils.isEmpty(visaDate) || StringUtils.isEmpty(personNum)) {
            getActivity().finish();
            return;
        }

        // The device location seeds the area. An empty city or district is turned into an empty
        // string, so the label never contains the word null for those parts.
        LocationInfoModel locationInfoModel = LocationHelper.getLocation(activityContext);
        String province = locationInfoModel.province;
        String city = locationInfoModel.city;
        String district = locationInfoModel.district;

        city = TextUtils.isEmpty(city) ? "" : city;
        district = TextUtils.isEmpty(district) ? "" : district;
        // When province and city are equal, the city is left out of the label: province P, city P
        // and district D give "P,D", while P, C and D give "P,C,D".
        if (TextUtils.equals(province, city)) {
            areaText = province + "," + district;
        } else {
            areaText = province + "," + city + "," + district;
        }
        // The fields take the normalized locals, so the city field is never null here, while
        // province keeps whatever the location returned.
        this.province = province;
        this.city = city;
        LogUtil.debug("VisaOrderFilledFragment initParam provincestr:" + province + ",,city:" + city + ",,dis:" + district);
        // Records a page view, with the product id appended to the tracking label.
        CmViewTracker.track(getActivity(), CmViews.ADABROAD_BOOKING_NEWPAV790, null, null, "ProductPage", "Visa", "签证_出境_常规_"
                + productId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of these calls matters. bindViews must run before the others, because they
        // write into the views and read the inputs it looks up. initParams has already filled the
        // ids and argument values they use.
        rootView = inflater.inflate(R.layout.visa_orderfilled_layout, null);
        initToolBar(rootView);
        bindViews();// 绑定子view
        fillHeaderInfo();// 填写头部信息
        // Goes through loadingLayout, so it depends on bindViews having assigned that view.
        requestPersonInfo();
        // The first price request is made while the address and e-mail inputs are still empty.
        initPriceData();
        // areaPopup exists only from here on; isAreaPopupShowing and setAreaPopupShowing
        // dereference it.
        initAreaPopup();// 初始化区域选择列表
        return rootView;
    }

    /**
     * Builds the area wheel popup. Its callback writes the chosen area back into this fragment,
     * and touches outside the popup are not passed to it as outside touches.
     */
    private void initAreaPopup() {
        AreaSelectCallback areaSelectCallback = new AreaSelectCallback(VisaOrderFilledFragment.this);
        areaPopup = new VisaAreaPopupWindow(this.getActivity(), areaSelectCallback);
        areaPopup.setBackgroundDrawable(createPopupBackground());
        areaPopup.setOutsideTouchable(false);
    }

    /**
     * Builds an oval shape painted with the platform's transparent colour, so the popup background
     * draws nothing visible.
     */
    private Drawable createPopupBackground() {
        ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
        bgdrawable.getPaint().setColor(activityContext.getResources().getColor(android.R.color.transparent));
        return bgdrawable;
    }

    /**
     * Delegates to showTotalPrice and then fetchPrice; PriceCallback later puts the total into
     * totalPriceView.
     */
    private void initPriceData() {
        showTotalPrice();
    }

    /**
     * Asks for the order's default contact, using the same product, goods, count and date. The
     * keys here are quantity and visitDate, while the price request uses quantities and
     * visitDates.
     */
    private void requestPersonInfo() {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("goodsId", goodsId);
        params.put("quantity", personNum);// 联系人数
        params.put("visitDate", visaDate);
        loadingLayout.load(Urls.UrlEnum.VISA_ORDER_PERSON, params, new PersonInfoCallback(this));
    }

    /**
     * Copies only non-empty server values, so a blank name or mobile leaves whatever is already in
     * the input.
     */
    protected void fillContactInfo(VisaOrderPeople content) {
        if (content != null && content.data != null) {
            if (!StringUtils.isEmpty(content.data.contactName)) {
                contactNameInput.setText(content.data.contactName);
            }
            if (!StringUtils.isEmpty(content.data.contactMobile)) {
                contactTelInput.setText(content.data.contactMobile);
            }
        }
    }

    /**
     * Looks up every view field and attaches listeners. The listener fields are set by field
     * initializers when the fragment is constructed, so they already exist when this runs.
     */
    private void bindViews() {
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.visa_filled_layout);
        fillLayout = (RelativeLayout) rootView.findViewById(R.id.visa_order_fill_layout);
        // 获取联系人信息
        contactNameInput = (EditText) rootView.findViewById(R.id.visa_order_contact_name);
        contactTelInput = (EditText) rootView.findViewById(R.id.visa_order_contact_tel);
        emailInput = (EditText) rootView.findViewById(R.id.visa_order_edit_email);

        // 联系人选择
        ((ImageView) rootView.findViewById(R.id.visa_order_contact_image)).setOnClickListener(contactPickListener);

        // 地区列表选择处理
        ((LinearLayout) rootView.findViewById(R.id.visa_order_area)).setOnClickListener(areaClickListener);
        areaView = (TextView) rootView.findViewById(R.id.visa_order_area_tv);
        // Shows the location-based label that initParams computed.
        areaView.setText(areaText);
        // 协议选择
        ((ImageView) rootView.findViewById(R.id.img_agreement)).setOnClickListener(agreementCheckListener);
        TextView title = ((TextView) rootView.findViewById(R.id.tv_agreement_1));
        title.setText(getActivity().getResources().getString(R.string.visa_order_fill_yuding_tv));
        agreementTitleView = (TextView) rootView.findViewById(R.id.tv_agreement_3);
        agreementTitleView.setOnClickListener(agreementLinkListener);
        agreementContainer = (LinearLayout) rootView.findViewById(R.id.tv_agreement_new);
        agreementContentView = (TextView) rootView.findViewById(R.id.tv_agreement_cont);
        addressInput = (EditText) rootView.findViewById(R.id.visa_order_detail_address);
        // 总价格
        totalPriceView = (TextView) rootView.findViewById(R.id.visa_totle_price_tv);
        // Placeholder total until PriceCallback receives a price.
        totalPriceView.setText("¥0");
        // 下单提交
        ((TextView) rootView.findViewById(R.id.visa_next_summit)).setOnClickListener(submitListener);

        titleView = (TextView) rootView.findViewById(R.id.visa_order_top_title);
        visaDateView = (TextView) rootView.findViewById(R.id.visa_order_date);
        personNumView = (TextView) rootView.findViewById(R.id.visa_order_person_num);
    }

    /**
     * 顶部标题信息
     */
    private void fillHeaderInfo() {
        // Writes the argument values that initParams stored; initParams finished the activity
        // earlier if any of them was empty.
        titleView.setText(detailTitle);
        visaDateView.setText(visaDate);
        personNumView.setText(personNum);
    }

    /**
     * 初始化顶部 工具栏
     */
    private void initToolBar(View rootView) {
        // The back button opens the leave confirmation instead of closing the page at once.
        LvmmToolBarView toolbar = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
        toolbar.setTitle("填写订单");
        toolbar.setNavClickListener(
                new BackClickListener(this));
    }

    /*********************************************************************
     * 点击事件响应方法
     *********************************************************************/

    /** 联系人选择处理 */
    private View.OnClickListener contactPickListener = new ContactPickClickListener(this);

    /** 地区选择处理 start */
    private View.OnClickListener areaClickListener = new AreaClickListener(this);

    /** 显示地区选择 列表 */
    protected void showAreaPopup() {
        // Hides the soft keyboard, then places the popup at the bottom centre of the form layout
        // with no offset.
        DisplayUtils.hideSoftInput(getActivity());
        areaPopup.showAtLocation(fillLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /** 地区选择处理 end */

    /** 协议链接列表处理 */
    private View.OnClickListener agreementLinkListener = new AgreementLinkClickListener(this);

    /**
     * 预订协议是否同意 选中监听 start
     */
    private View.OnClickListener agreementCheckListener = new AgreementCheckClickListener(this);
    /*********************************************************************
     * 点击事件响应方法 end
     *********************************************************************/

    /**
     * 添加一项行程
     * 
     * @param itemTitle
     *            项目标题
     * @param itemContent
     *            内容
     * @param parent
     *            添加到哪一个父view
     */
    final void addDescItem(String itemTitle, String itemContent, LinearLayout parent) {
        View.inflate(getActivity(), R.layout.item_desc_layout, parent);
        View childView = parent.getChildAt(parent.getChildCount() - 1);
        TextView title = (TextView) childView.findViewById(R.id.title);
        TextView content = (TextView) childView.findViewById(R.id.content);
        if (!StringUtils.isEmpty(itemTitle)) {
            title.setText(itemTitle);
        } else {
            title.setVisibility(View.GONE);
        }
        content.setText(itemContent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry both data and the picker's request code reach this branch, and
        // only RESULT_OK fills the inputs.
        if (data != null && requestCode == requestCodeContactPick) {
            if (resultCode == Activity.RESULT_OK) {

                Uri uri = data.getData();
                // The picked contact's id is the last segment of the returned URI; name and phone
                // are looked up by that id through DisplayUtils.
                String retuurId = uri.getLastPathSegment();
                contactName = DisplayUtils.getContactName(getActivity(), retuurId);
                contactMobile = DisplayUtils.getContactPhone(getActivity(), retuurId);
                contactNameInput.setText(contactName);
                // Each filled input gets its cursor placed after the last character. The picked
                // values also stay in contactName and contactMobile for the next fetchPrice.
                contactNameInput.setSelection(contactName.length());

                contactTelInput.setText(contactMobile);
                contactTelInput.setSelection(contactMobile.length());
                LogUtil.debug("VisaOrderFilledFragment onActivityResult contactName：" + contactName + ",contactMobile:"
                        + contactMobile);
            }
        }
    }

    /**
     * 显示 总价格
     */
    private void showTotalPrice() {
        // Delegates to fetchPrice; the total is displayed asynchronously by PriceCallback.
        fetchPrice();
    }

    /**
     * 请求价格
     */
    final void fetchPrice() {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("goodsId", goodsId);
        params.put("quantities", personNum);
        params.put("visitDates", visaDate);
        params.put("addressProvince", province);
        params.put("addressCity", areaText);
        params.put("contactName", contactName);
        params.put("contactMobile", contactMobile);
        params.put("address", addressInput.getText().toString().trim());
        params.put("contactEmail", emailInput.getText().toString().trim());

        HttpClient.request(getActivity(), Urls.UrlEnum.VISA_ORDER_PRICE, params, new PriceCallback(this));
    }

    /**
     * 验证字段合法性
     * 
     * @return 合法返回true , 否则返回 false
     */
    private boolean validateInput() {
        // The checks run in a fixed order and stop at the first failure, showing one toast and
        // returning false. For example, with a valid name and mobile but an empty e-mail, only the
        // empty-e-mail toast appears.
        final Activity context = getActivity();
        // 1、判断联系人
        if (StringUtils.isEmpty(contactNameInput.getText().toString())) {
            ToastUtil.showToast(context, R.drawable.face_fail, "请输入正确的订单联系人姓名", 0);
            return false;
            // 2、验证手机号合法性
        } else if (StringUtils.isEmpty(contactTelInput.getText().toString().trim())) {
            ToastUtil.showToast(context, R.drawable.face_fail, "订单联系手机号不能为空", 0);
            return false;
        } else if (!StringUtils.isMobile(contactTelInput.getText().toString().replace(" ", ""))) {
            ToastUtil.showToast(context, R.drawable.face_fail, "请输入正确的订单联系手机号", 0);
            return false;
            // 3、邮箱
        } else if (StringUtils.isEmpty(emailInput.getText().toString().trim())) {
            ToastUtil.showToast(context, R.drawable.face_fail, "Email收件地址不能为空", 0);
            return false;
        } else if (!StringUtils.isEmail(emailInput.getText().toString().trim())) {
            ToastUtil.showToast(context, R.drawable.face_fail, "请输入正确的Email收件地址", 0);
            return false;
            // 4、地址
        } else if (StringUtils.isEmpty(addressInput.getText().toString())) {
            ToastUtil.showToast(context, R.drawable.face_fail, "请输入正确的收件地址", 0);
            return false;
            // 5、判断 是否同意当前的协议
        } else if (!agreed) {
            // When the extra agreement container is visible, the toast names both agreement texts;
            // otherwise it names only the title.
            if (agreementContainer.getVisibility() == View.VISIBLE) {
                ToastUtil.showToast(
                        context,
                        R.drawable.face_fail,
                        "你需要同意" + agreementTitleView.getText().toString() + "和"
                                + agreementContentView.getText().toString() + "才能预订哦", 0);
            } else {
                ToastUtil.showToast(context, R.drawable.face_fail, "你需要同意" + agreementTitleView.getText().toString() + "才能预订哦", 0);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 提交订单
     */
    protected void submit() {
        // 首先检测 各个注入项目是否有为空的情况，如果有为空的则给予提示
        if (validateInput()) {
            // Runs only after every validation step passed.
            submitOrder();
        }
    }

    /** 提交订单 */
    private void submitOrder() {
        // Shows the loading dialog, which OrderCheckCallback closes. checkOrder is called right
        // after sendEmail, and SendEmailCallback only logs, so the e-mail result does not affect
        // the check.
        showLoadingDialog();
        sendEmail();// 发送邮件
        checkOrder();// 检测订单
    }

    /**
     * 发送邮件
     */
    private void sendEmail() {
        // Sends the goods id and the trimmed e-mail address to the e-mail endpoint.
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        params.put("emailAddress", emailInput.getText().toString().trim());
        LvmmApi.request(activityContext, Urls.UrlEnum.VISA_SEND_EMAIL, params, new SendEmailCallback(this));
    }

    /**
     * 检测订单
     */
    private void checkOrder() {
        // Sends the order details to the check endpoint. addressCity here is the city field: the
        // location city, or the second part of a picked area. The reply goes to
        // OrderCheckCallback.
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("goodsId", goodsId);
        params.put("quantities", personNum);// 联系人数
        params.put("addressProvince", province);
        params.put("addressCity", city);// 城市
        params.put("visitDate", visaDate);
        params.put("address", addressInput.getText().toString().trim());

        HttpClient.request(getActivity(), Urls.UrlEnum.VISA_ORDER_CHECK, params, new OrderCheckCallback(this));
    }

    /**
     * 保存联系人
     */
    final void saveContact() {
        // Stores the trimmed name and mobile through OrderContactUtil. The e-mail is added only
        // while its input is visible.
        OrderContactModel model = new OrderContactModel();
        model.setFullName(contactNameInput.getText().toString().trim());
        model.setMobile(contactTelInput.getText().toString().trim());
        if (emailInput.getVisibility() == View.VISIBLE) {
            model.setEmail(emailInput.getText().toString().trim());
        }
        OrderContactUtil.save(getActivity(), model);
    }

    /**
     * 去创建订单
     */
    final RequestParams buildOrderParams() {
        // Builds the parameters handed to the contact page. Name, mobile and e-mail come from the
        // inputs, and addressCity is the area text shown in areaView. adultQuantities repeats the
        // person count.
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("goodsId", goodsId);
        params.put("quantities", personNum);
        params.put("adultQuantities", personNum);
        params.put("visitDates", visaDate);
        params.put("address", addressInput.getText().toString().trim());
        params.put("addressCity", areaView.getText().toString().trim());
        params.put("addressProvince", province);
        params.put("contactName", contactNameInput.getText().toString().trim());
        params.put("contactMobile", contactTelInput.getText().toString().trim());
        params.put("contactEmail", emailInput.getText().toString().trim());
        return params;
    }

    private View.OnClickListener submitListener = new SubmitClickListener(this);

    /*******************************************************************************************
     * 弹出提示
     ***************************************************************************************/

    public void showLeaveDialog() {
        // The confirm button's LeaveConfirmCallback finishes the activity; the dialog's title and
        // button labels are replaced before it is shown.
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "您的订单尚未完成，是否确定要离开当前页面？", new LeaveConfirmCallback(this));
        dialog.getTitleView().setText("提示");
        dialog.getCancelButton().setText("取消");
        dialog.getConfirmButton().setText("离开");
        dialog.show();
    }

    public int getVisaOrderState() {
        // Logs the state and then returns it.
        LogUtil.debug("visaOrderState:" + visaOrderState);
        return visaOrderState;
    }

    /*****************************************************
     * 签证特殊处理
     *****************************************************************/
    public boolean isAreaPopupShowing() {
        // Callable only after onCreateView has created areaPopup.
        return areaPopup.isShowing();
    }

    /**
     * 设置地区选择的浮动面板状态
     */
    public void setAreaPopupShowing(boolean shown) {
        // Passes the requested visibility to the popup's own handleVisibility.
        areaPopup.handleVisibility(shown);
    }

    /** The toolbar's back: asks before leaving the unfinished order. */
    static class BackClickListener implements View.OnClickListener {
        private final VisaOrderFilledFragment fragment;

        BackClickListener(VisaOrderFilledFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.showLeaveDialog();
        }
    }

    /** 离开 on the leave dialog: the form closes. */
    static class LeaveConfirmCallback implements View.OnClickListener {
        private final VisaOrderFilledFragment fragment;

        LeaveConfirmCallback(VisaOrderFilledFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.getActivity().finish();
        }
    }

    /** The contact's picker: the phone's contacts, whose pick fills the name and mobile (onActivityResult). */
    static class ContactPickClickListener implements View.OnClickListener {
        private final VisaOrderFilledFragment fragment;

        ContactPickClickListener(VisaOrderFilledFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            Intent pick = new Intent(Intent.ACTION_PICK, android.provider.ContactsContract.Contacts.CONTENT_URI);
            // Started from the fragment, so the result returns to this fragment's onActivityResult
            // with requestCodeContactPick.
            fragment.startActivityForResult(pick, requestCodeContactPick);
        }
    }

    /** The area row: its province, city and district wheels. */
    static class AreaClickListener implements View.OnClickListener {
        private final VisaOrderFilledFragment fragment;

        AreaClickListener(VisaOrderFilledFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.showAreaPopup();
        }
    }

    /** The area chosen ("province,city,district"): shown, and the price asked again for it. */
    static class AreaSelectCallback implements VisaAreaClickListener {
        private final VisaOrderFilledFragment fragment;

        AreaSelectCallback(VisaOrderFilledFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAreaClick(String text) {
            // "P,C,D" gives province P and city C. A text without a comma makes the whole text the
            // province and leaves the city empty. The full text becomes areaText, is shown, and
            // fetchPrice asks for the price again.
            String[] parts = text.split(",");
            fragment.province = parts[0];
            fragment.city = parts.length > 1 ? parts[1] : "";
            fragment.areaText = text;
            fragment.areaView.setText(text);
            fragment.fetchPrice();
        }
    }

    /** The booking agreement's title: its page, the price reply's first contract. */
    static class AgreementLinkClickListener implements View.OnClickListener {
        private final VisaOrderFilledFragment fragment;

        AgreementLinkClickListener(VisaOrderFilledFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            VisaCountPrice price = fragment.priceModel;
            // Does nothing until a price reply with at least one contract URL has arrived; only
            // the first URL is opened in the web page.
            if (price == null || price.data == null || price.data.contractH5Urls == null || price.data.contractH5Urls.isEmpty()) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("url", price.data.contractH5Urls.get(0));
            IntentNavigator.navigate(fragment.getActivity(), "hybrid/WebViewActivity", intent);
        }
    }

    /** The agreement's box: agreed or not, shown checked or not. */
    static class AgreementCheckClickListener implements View.OnClickListener {
        private final VisaOrderFilledFragment fragment;

        AgreementCheckClickListener(VisaOrderFilledFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Flips the flag and swaps the checkbox image to match.
            fragment.agreed = !fragment.agreed;
            ((ImageView) v).setImageResource(fragment.agreed ? R.drawable.comm_checkbox_checked : R.drawable.comm_checkbox_nochcek);
        }
    }

    /** The order's default contact from the server. */
    static class PersonInfoCallback extends HttpCallback {
        private final VisaOrderFilledFragment fragment;

        PersonInfoCallback(VisaOrderFilledFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String response) {
            // The parsed model is stored even when the view is gone; the getView check skips
            // filling inputs after the view has been destroyed.
            fragment.personModel = JsonUtils.fromJson(response, VisaOrderPeople.class);
            if (fragment.getView() != null) {
                fragment.fillContactInfo(fragment.personModel);
            }
        }
    }

    /** The order's price: its total shown. */
    static class PriceCallback extends HttpCallback {
        private final VisaOrderFilledFragment fragment;

        PriceCallback(VisaOrderFilledFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String response) {
            // priceModel is replaced even when parsing yields null; the displayed total changes
            // only when the reply carries data.
            fragment.priceModel = JsonUtils.fromJson(response, VisaCountPrice.class);
            if (fragment.priceModel != null && fragment.priceModel.data != null) {
                fragment.totalPriceView.setText("¥" + fragment.priceModel.data.oughtPayToYuan);
            }
        }
    }

    /** The materials' list mailed to the address given. */
    static class SendEmailCallback extends LvmmRequestCallBack<VisaSendEmail> {
        private final VisaOrderFilledFragment fragment;

        SendEmailCallback(VisaOrderFilledFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onError(Throwable t) {
            // E-mail failures are only logged; the order flow continues without them.
            LogUtil.debug("VisaOrderFilledFragment mail failed: " + t);
        }

        @Override
        protected void onSuccess(VisaSendEmail result) {
            LogUtil.debug("VisaOrderFilledFragment mail sent: " + fragment.emailInput.getText());
        }
    }

    /**
     * The check's answer: the contact kept and the order's travellers asked on the contact page,
     * which books the order; a refusal is told.
     */
    static class OrderCheckCallback extends HttpCallback {
        private final VisaOrderFilledFragment fragment;

        OrderCheckCallback(VisaOrderFilledFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String response) {
            // The dialog is dismissed first, so every path below closes it, including the early
            // returns.
            fragment.dismissLoadingDialog();
            RopTicketCheckOrderResponse check = JsonUtils.fromJson(response, RopTicketCheckOrderResponse.class);
            if (check == null || check.getData() == null) {
                return;
            }
            // A refused check shows the first server error message, if there is one, and stays on
            // the form.
            if (!check.getData().successful) {
                if (check.getData().errorMessageList != null && !check.getData().errorMessageList.isEmpty()) {
                    ToastUtil.showToast(fragment.getActivity(), R.drawable.face_fail, check.getData().errorMessageList.get(0), 0);
                }
                return;
            }
            // The contact is saved before navigating. The bundle carries a source marker,
            // productId, the order parameters and the check result for the contact page.
            fragment.saveContact();
            Bundle bundle = new Bundle();
            bundle.putString("from", "from_visa");
            bundle.putString("productId", fragment.productId);
            bundle.putParcelable("request_params", fragment.buildOrderParams());
            bundle.putSerializable("checkOrderEntity", check.getData());
            Intent intent = new Intent();
            intent.putExtra("bundle", bundle);
            IntentNavigator.navigate(fragment.getActivity(), "main/OrderContactActivity", intent);
        }

        @Override
        public void onIntercept() {
            // An intercepted request also closes the loading dialog, so it does not stay on
            // screen.
            fragment.dismissLoadingDialog();
        }
    }

    /** 提交订单: the form checked, then mailed and checked on the server. */
    static class SubmitClickListener implements View.OnClickListener {
        private final VisaOrderFilledFragment fragment;

        SubmitClickListener(VisaOrderFilledFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Validation runs inside submit, so a click with invalid input only shows a toast.
            fragment.submit();
        }
    }
}
