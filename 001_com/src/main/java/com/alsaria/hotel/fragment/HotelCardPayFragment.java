/*
 * Collects credit card and ID details for a hotel booking and posts them, together with the
 * booking data from the fragment arguments, to create an order. onCreate copies the argument
 * bundle into fields and then into a HotelCardPayCustomModel for the summary header. onCreateView
 * inflates and binds the views, and onActivityCreated fills the header and wires the listeners, so
 * it depends on both earlier steps having run. On submit, the inputs are read into string fields,
 * checked for emptiness and sent with ApiProvider.post. A reply carrying an order id opens the
 * payment page, and any other reply shows a toast.
 */
package com.alsaria.hotel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.android.ui.wheel.WheelPopup;
import com.alsaria.hotel.R;
import com.alsaria.hotel.bean.HotelCardPayCustomModel;
import com.alsaria.hotel.bean.HotelPayModel;
import com.alsaria.hotel.http.HotelUrlEnum;
import com.alsaria.hotel.map.HotelUtil;
import com.alsaria.hotel.views.HotelCardTopView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 酒店在线支付
 */
public class HotelCardPayFragment extends LvmmBaseFragment {

    private View rootView;
    private LinearLayout topLayout;
    private TextView titleText;
    private TextView moneyText;
    private TextView submitButton;
    /**
     * Its checked state always matches saveCardFlag. The stored SAVECARDINFO preference holds the
     * opposite value.
     */
    private ToggleButton saveCardToggle; // 记住此卡信息

    private EditText cardNumberEdit;    // 信用卡号
    private EditText cvv2Edit;           // CVV2
    private TextView expiryDateText;           // 到期日
    private EditText cardHolderEdit;            // 持卡人姓名
    private EditText idNumberEdit;            // 持卡人证件号

    private TextView cardTypeText;         // 证件类型
    /**
     * Starts at 0. Only the single-choice dialog changes it, and buildOrderParams turns it into
     * the idType parameter.
     */
    private int cardTypeIndex;                 // 证件类型 索引
    /**
     * Null until the first tap on the expiry row. initDateOptions then fills it, and later taps
     * reuse it.
     */
    private String[] yearOptions;              // 到期日 年
    private String[] monthOptions;             // 到期日 月

    private String price;               // 订单价格
    private String visitTime;           // 入住时间
    private String leaveTime;           // 离店时间
    private String arrivalTime;           // 预期到店时间
    private String extra;
    private String goodsId;           // 商品ID

    private String quantity;           // 预订份数(酒店)
    private String roomCount;            // 预订房间数(酒店)
    private String numberOfCustomers;                 // 入住人数
    private String contactName;            // 联系人名字
    private String contactMobile;            // 联系人手机号
    private String needGuarantee;            // 是否需要担保
    private ArrayList<String> customerNames;       //入住人列表
    private String from;

    //酒店 携带参数
    private String hotelName;
    private String hotelGoodsName;
    private String hotelBranchName;
    private long liveSum;
    private String showArriveWeek;
    private String guaranteePrice;
    private HotelCardPayCustomModel cardModel;
    /**
     * Three entries, so the dialog offers indices 0 to 2, which match the three branches that set
     * idType in buildOrderParams.
     */
    private String[] cardTypes = new String[]{"", "", ""};
    /**
     * This field and the four below it hold trimmed copies of the inputs, refreshed by
     * readInputFields on every submit.
     */
    private String cardNumber;           // 信用卡号
    private String cvv2;
    private String expiryDate;            // 到期日
    private String cardHolder;           // 持卡人姓名
    private String idNumber;            // 持卡人证件号
    /**
     * The year and month fields are set only by the expiry picker, so they stay null until a date
     * is chosen there.
     */
    private String expirationYear;
    private String expirationMonth;
    private String productId;
    /**
     * The initial true is overwritten by initTopView from the stored preference before the user
     * can interact.
     */
    private boolean saveCardFlag = true;
    private View cardTypeView, expiryDateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initCardModel, which copies these fields into the card model.
        readArguments();
        initActionBar();

        initCardModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.credit_cart_pay, container, false);
        bindViews();
        return rootView;
    }

    private void readArguments() {

        Bundle arguments = getArguments();
        // Without arguments the host activity is finished. onCreate still goes on to initActionBar
        // and initCardModel, which then copy null fields.
        if (arguments == null) {
            getActivity().finish();
            return;
        }

        price = arguments.getString("price");
        visitTime = arguments.getString("visitTime");
        leaveTime = arguments.getString("leaveTime");
        arrivalTime = arguments.getString("arrivalTime");
        extra = arguments.getString("");
        goodsId = arguments.getString("goodsId");
        quantity = arguments.getString("quantity");
        roomCount = arguments.getString("numberOfRooms");
        numberOfCustomers = arguments.getString("numberOfCustomers");
        contactName = arguments.getString("contactName");
        contactMobile = arguments.getString("contactMobile");
        needGuarantee = arguments.getString("needGuarantee");
        customerNames = arguments.getStringArrayList("customerNames");
        from = arguments.getString("from");

        productId = arguments.getString("productId");

        hotelName = arguments.getString("hotelName");
        hotelGoodsName = arguments.getString("hotelGoodsName");
        hotelBranchName = arguments.getString("hotelBranchName");
        // Bundle.getLong gives 0 when the key is absent, so the header would then show "0" nights.
        liveSum = arguments.getLong("hotelLiveSum");
        showArriveWeek = arguments.getString("showArriveWeek");

        guaranteePrice = arguments.getString("hotelcardguarantee");

        AppLogger.logInfo("HotelCardPayFragment initParams price:" + price
                + ",visitTime:" + visitTime + ",leaveTime:" + leaveTime);
        AppLogger.logInfo("HotelCardPayFragment initParams arrivalTime:" + arrivalTime
                + "" + extra + ",goodsId:" + goodsId);
        AppLogger.logInfo("HotelCardPayFragment initParams quantity:" + quantity
                + ",numberOfRooms:" + roomCount);
        AppLogger.logInfo("HotelCardPayFragment initParams numberOfCustomers:" + numberOfCustomers
                + ",contactName:" + contactName);
        AppLogger.logInfo("HotelCardPayFragment initParams contactMobile:" + contactMobile
                + ",needGuarantee:" + needGuarantee);
        // Only the size of the guest list is logged, not the names.
        AppLogger.logInfo("HotelCardPayFragment initParams customerNames.size():" + customerNames.size());
        AppLogger.logInfo("HotelCardPayFragment initParams hotelName:" + hotelName
                + ",goodsName:" + hotelGoodsName + ",branchName:" + hotelBranchName
                + ",liveSum:" + liveSum + ",showArriveWeek:" + showArriveWeek
                + ",,from:" + from);
    }

    private void initCardModel() {

        cardModel = new HotelCardPayCustomModel();

        cardModel.cardHotelOrderPrice = price;
        cardModel.cardHotelProductName = hotelName;
        cardModel.cardHotelGoodsName = hotelGoodsName;
        cardModel.cardHotelBranchName = hotelBranchName;
        cardModel.cardHotelRoomQuantity = roomCount;

        cardModel.cardHotelVisttime = visitTime;
        // Concatenation turns the long into text, for example 2 becomes "2".
        cardModel.cardHotelStayNights = "" + liveSum;
        cardModel.cardHotelVistWeek = showArriveWeek;
        cardModel.cardHotelProductID = productId;
        cardModel.cardHotelGoodsID = goodsId;
        cardModel.cardHotelLeaveDate = leaveTime;
        cardModel.cardHotelArrivalTime = arrivalTime;
        cardModel.cardHotelGuaranteePrice = guaranteePrice;
    }

    private void initActionBar() {
        ActionBarView actionBar = new ActionBarView(
                (LvmmBaseActivity) getActivity(), true);
        actionBar.showIcon();
        actionBar.showTitle().setText("");
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);
    }

    private void bindViews() {

        topLayout = (LinearLayout) rootView.findViewById(R.id.cardpay_top_layout);
        saveCardToggle = (ToggleButton) rootView.findViewById(R.id.saveCardTB);

        titleText = (TextView) rootView.findViewById(R.id.v7public_tvtitle);
        moneyText = (TextView) rootView.findViewById(R.id.v740public_money);
        TextView moneyShowText = (TextView) rootView.findViewById(R.id.v7public_tvamount);
        // Passing a null left drawable clears any icon the layout gave the amount label.
        Drawable nav_up = null;
        moneyShowText.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
        submitButton = (TextView) rootView.findViewById(R.id.v7public_tvsummit);
        TextView orderMessageText = (TextView) rootView.findViewById(R.id.v740hotel_moneyshow);
        orderMessageText.setVisibility(View.GONE);

        cardNumberEdit = (EditText) rootView.findViewById(R.id.card_numbersEv);
        cvv2Edit = (EditText) rootView.findViewById(R.id.card_cvv2_et);
        expiryDateText = (TextView) rootView.findViewById(R.id.expiry_datesEv);
        cardHolderEdit = (EditText) rootView.findViewById(R.id.cardholderEv);
        cardTypeText = (TextView) rootView.findViewById(R.id.card_typeEv);
        idNumberEdit = (EditText) rootView.findViewById(R.id.ID_numbersEv);

        cardTypeView = rootView.findViewById(R.id.card_typeView);
        expiryDateView = rootView.findViewById(R.id.expiry_date_view);
    }

    private void initTopView() {
        HotelCardTopView hotelCardTopView = new HotelCardTopView(
                getActivity(), cardModel, true, "CARDGUARANTEE");
        topLayout.removeAllViews();
        topLayout.addView(hotelCardTopView);

        // The preference is read as "do not save". True leaves the toggle unchecked and
        // saveCardFlag false; false checks the toggle and sets the flag to true.
        boolean isSaveCard = SharedPrefsUtil.getBoolean2(getActivity(), "SAVECARDINFO");
        AppLogger.logInfo("HotelCardPayFragment isTgChecked:" + isSaveCard);
        if (isSaveCard) {
            saveCardToggle.setChecked(false);
        } else {
            saveCardToggle.setChecked(true);
        }
        saveCardFlag = !isSaveCard;


        // The header is filled here rather than in onCreateView because it needs both the bound
        // views and the card model built in onCreate.
        titleText.setText(getActivity().getResources().getString(R.string.v740order_cardpay_title));

        String moneyStr = "" + StringUtils.formatMoney(price);
        moneyText.setText(moneyStr);

        submitButton.setText("");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs topLayout and the other views from bindViews and cardModel from onCreate, so this
        // call must stay after both.
        initTopView();

        saveCardToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD176);
                // CompoundButton notifies listeners only on a real state change, so setting the
                // state it already has does not call this method again.
                saveCardToggle.setChecked(isChecked);
                if (isChecked) {
                    saveCardFlag = true;
                } else {
                    saveCardFlag = false;
                }
                // Stored inverted, to match the read in initTopView. Checking the toggle stores
                // false, so the next visit opens with it checked.
                SharedPrefsUtil.putBoolean(getActivity(), "SAVECARDINFO", !isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }

        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD178);
                // An empty validation code makes buildOrderParams leave out the validateCode
                // parameter entirely.
                submitOrder("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        cardTypeView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD174);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("");
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                // The current cardTypeIndex is preselected, so the dialog opens on the last
                // choice, or on entry 0 the first time.
                builder.setSingleChoiceItems(cardTypes, cardTypeIndex, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping the entry already chosen only closes the dialog and leaves the
                        // label and index untouched.
                        if (which == cardTypeIndex) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            return;
                        }
                        cardTypeIndex = which;
                        cardTypeText.setText(cardTypes[which]);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.create().show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        expiryDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD172);
                // The options are built once, so the month list reflects the month of the first
                // tap even if the page stays open longer.
                if (yearOptions == null) {
                    initDateOptions();
                }
                showDatePicker(expiryDateText);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

    }

    /**
     * Builds the create-order form. arrivalTime and validateCode are added only when non-empty;
     * all other values are added as they are, including nulls from missing arguments.
     */
    private HttpRequestParams buildOrderParams(String validateCode) {

        HttpRequestParams rp = new HttpRequestParams();

        rp.addParam("arrivalDate", visitTime);
        rp.addParam("departureDate", leaveTime);
        if (!StringUtils.isEmpty(arrivalTime)) {
            rp.addParam("arrivalTime", arrivalTime);
        }
        rp.addParam("", extra);
        rp.addParam("goodsId", goodsId);
        rp.addParam("quantity", quantity);
        rp.addParam("numberOfRooms", roomCount);
        rp.addParam("numberOfCustomers", numberOfCustomers);

        rp.addParam("contactName", contactName);
        rp.addParam("contactMobile", contactMobile);
        rp.addParam("needGuarantee", needGuarantee);

        if (!StringUtils.isEmpty(validateCode)) {
            rp.addParam("validateCode", validateCode);
        }

        // 信用卡信息
        rp.addParam("cardNo", cardNumber);
        rp.addParam("", cvv2);
        rp.addParam("expirationYear", expirationYear);
        rp.addParam("expirationMonth", expirationMonth);

        rp.addParam("holderName", cardHolder);
        // Any cardTypeIndex outside 0 to 2 keeps the default set just above.
        String idType = "";
        if (cardTypeIndex == 0) {
            idType = "";
        } else if (cardTypeIndex == 1) {
            idType = "";
        } else if (cardTypeIndex == 2) {
            idType = "";
        }
        rp.addParam("idType", idType);
        rp.addParam("", idNumber);
        // The boolean is sent as the text "true" or "false".
        rp.addParam("saveCardFlag", saveCardFlag + "");
        //入住人
        rp.addListParam("customerNames", customerNames);

        // card data is not written to the log
        AppLogger.logInfo("hotel cardpay valueParams built");
        return rp;
    }

    /**
     * Reads and validates first. The progress dialog shown before the post is closed by
     * handleOrderResponse on success or by onRequestFailed on error.
     */
    private void submitOrder(String validateCode) {

        readInputFields();

        if (validateInputs()) {
            dialogShow();

            ApiProvider.post(getActivity(), HotelUrlEnum.HOTEL_CREATE_ORDER, buildOrderParams(validateCode), new ApiCallback() {
                @Override
                public void onSuccess(String s) {
                    handleOrderResponse(s);
                }

                @Override
                public void onFailure(int statusCode, Throwable throwable) {
                    onRequestFailed(throwable);
                }
            });

        }
    }

    /**
     * Success needs all four checks: the JSON parses, code is 1, data is present and the order id
     * is non-empty. Anything else falls through to the toast.
     */
    private void handleOrderResponse(String result) {

        dialogDismiss();

        AppLogger.logInfo("HotelCardPayFragment responseOrder() result:" + result);
        HotelPayModel itemsBean = JsonUtils.fromJson(result, HotelPayModel.class);
        if (itemsBean != null && itemsBean.getCode() == 1 && itemsBean.getData() != null
                && !StringUtils.isEmpty(itemsBean.getData().getOrderId())) {
            String orderId = itemsBean.getData().getOrderId();
            HotelUtil.openBookOrderPay(getActivity(), orderId, from);
        } else {
            // The message stays empty when parsing failed. Otherwise errorMessage is preferred and
            // message is the fallback when it is empty.
            String msg = "";
            if (itemsBean != null) {
                msg = itemsBean.getErrorMessage();
                if (StringUtils.isEmpty(msg)) {
                    msg = itemsBean.getMessage();
                }
            }
            ToastUtils.showMessage(getActivity(), msg, false);
        }
    }

    /**
     * Only closes the progress dialog and prints the stack trace; the user sees no message.
     */
    public void onRequestFailed(Throwable error) {
        dialogDismiss();
        error.printStackTrace();
    }

    /**
     * Trimming makes input of only spaces count as empty in validateInputs.
     */
    private void readInputFields() {

        cardNumber = cardNumberEdit.getText().toString().trim();
        cvv2 = cvv2Edit.getText().toString().trim();
        expiryDate = expiryDateText.getText().toString().trim();
        cardHolder = cardHolderEdit.getText().toString().trim();
        idNumber = idNumberEdit.getText().toString().trim();

    }

    /**
     * Fields are checked in a fixed order, and the first empty one stops with its own toast. Only
     * emptiness is checked, not format or length.
     */
    private boolean validateInputs() {

        if (StringUtils.isEmpty(cardNumber)) {
            ToastUtils.showMessage(getActivity(), "请输入信用卡号", false);
            return false;
        }
        if (StringUtils.isEmpty(cvv2)) {
            ToastUtils.showMessage(getActivity(), "", false);
            return false;
        }
        if (StringUtils.isEmpty(expiryDate)) {
            ToastUtils.showMessage(getActivity(), "有效期不能为空!", false);
            return false;
        }
        if (StringUtils.isEmpty(cardHolder)) {
            ToastUtils.showMessage(getActivity(), "请输入持卡人姓名", false);
            return false;
        }
        if (StringUtils.isEmpty(idNumber)) {
            ToastUtils.showMessage(getActivity(), "", false);
            return false;
        }

        return true;
    }

    /**
     * 年月初始化
     */
    private void initDateOptions() {
        // Holds 100 years starting with the current one, so if the current year is Y the entries
        // run from Y to Y+99.
        yearOptions = new String[100];
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0. If it is 3 (April), monthOptions gets 12 − 3 = 9 entries,
        // "4" to "12". The same list is used for every year.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        monthOptions = new String[12 - month];

        yearOptions[0] = year + "";
        for (int i = 1; i < 100; i++) {
            yearOptions[i] = (year + i) + "";
        }
        for (int i = 0; i < 12 - month; i++) {
            monthOptions[i] = (month + i + 1) + "";
        }
    }

    private void showDatePicker(final TextView dateText) {
        // The popup receives the year and month arrays. Its getSelectedHour returns the chosen
        // year entry, and getSelectedMinute returns the month entry.
        final WheelPopup popup = new WheelPopup(getActivity(), rootView, yearOptions, monthOptions);
        popup.setSelectionListener(new DateSelectListener() {
            @Override
            public void onDateSelected() {
                String year = popup.getSelectedHour();
                String month = popup.getSelectedMinute();
                // The label and both expiration fields are updated only when a year came back. The
                // label shows the month followed by the year.
                if (!StringUtils.isEmpty(year)) {
                    String str = month + "" + year + "";
                    dateText.setText(str);
                    expirationYear = year;
                    expirationMonth = month;
                }
            }

        });
        popup.showPopup();
    }

}
