/*
 * Collects insured-person details for a hotel order that offers cancellation and/or accident
 * insurance, then submits the order and routes the user onward. Launch data arrives in a Bundle
 * under the "bundle" extra. It is read into fields first, and only then are the views built,
 * because the views depend on those fields. There is a single form for the cancellation-insurance
 * person and one inflated row per person for accident insurance, each row tracked by an
 * InsurerHolder. On booking, every field is validated and the values are packed into the
 * "insuredInfoArr" request parameter before the order is posted. The response code decides what
 * follows: a confirmation dialog and then payment, a price-change dialog, a discount dialog, a
 * failure dialog or a toast. The outcome is also recorded in the shared tracking map.
 */
package com.alsaria.hotel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.bean.TraverRequired;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.losc.LoscUploader;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconCallbackHelper;
import com.alsaria.base.view.editwidget.DeleteIconEditText;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.hotel.R;
import com.alsaria.hotel.adapter.CardFilterAdapter;
import com.alsaria.hotel.base.CERT_TYPE;
import com.alsaria.hotel.bean.ClientInsureDetailVO;
import com.alsaria.hotel.bean.HotelOrderResponse;
import com.alsaria.hotel.bean.HotelOrderResponseModel;
import com.alsaria.hotel.bean.OrderFillResponse;
import com.alsaria.hotel.bean.SerializableMap;
import com.alsaria.hotel.http.HotelUrlEnum;
import com.alsaria.hotel.map.EmptyEditCallback;
import com.alsaria.hotel.map.HotelUtil;
import com.alsaria.hotel.views.HotelPriceDetailWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelInsurerInfoActivity extends LvmmBaseActivity implements View.OnClickListener {
    /**
     * Posts showJump with a delay so the confirmation dialog stays visible before payment opens;
     * onDestroy removes that callback.
     */
    private Handler handler = new Handler();
    private LayoutInflater inflater;

    /**
     * from is forwarded to the payment screen. lvsessionid becomes the session for guests after a
     * successful order. orderId is filled from the success response. successFlag decides whether
     * the confirmation dialog is shown before payment.
     */
    private String from, lvsessionid, orderId, successFlag;
    private String settlementPrice;

    private DeleteIconEditText certNoInput;
    private DeleteIconEditText phoneInput;
    private TextView certNoLable;
    private TextView genderError;
    private TextView birthdayText;
    private TextView priceText;
    private TextView couponText;
    private TextView bookButton;
    private TextView phoneError;
    private TextView cardTypeError;
    private TextView birthdayError;
    private ImageView selectCommenerBtn;
    private RelativeLayout cardTypeLayout;
    private LinearLayout priceLayout;
    private RelativeLayout genderLayout;
    private RelativeLayout birthdayLayout;

    private DeleteIconEditText insurerNameInput;

    /**
     * When true, the new order id is passed to LoscUploader after a successful submit.
     */
    private boolean isLoscOrder;

    /**
     * Saved amount shown next to the price; it is hidden when empty or "0".
     */
    private String coupon1;

    /**
     * Handed to HotelPriceDetailWindow to build the price breakdown.
     */
    private OrderFillResponse.OrderFillModel orderFillModel;

    private RadioButton rb_male;

    private RadioButton rb_female;

    private RadioGroup rgGroup;

    /**
     * Gender for the cancellation form, set to "MAN" or "WOMAN" by the radio group. It stays null
     * until a button is checked, and validateGender requires it only for types that are not
     * ID-card-like.
     */
    private String gender;

    private Dialog mDialogueCommit;

    private Dialog mDialogueVerify;

    private Dialog mDialogueFail;

    /**
     * People returned by the picker for request 4097. They are filled into rows by index and
     * reused to pre-select ids the next time the picker opens.
     */
    private List<PersonItem> travelers;

    /**
     * Name of the cancellation-insurance person. It is shown read-only and sent as the name in the
     * cancellation record.
     */
    private String cancel_InsurePerson;

    /**
     * Supplies the certificate-type list shown in the popup and the isCustom/isShowCard flags read
     * by validateCertRequired; the list is filled once in initViews.
     */
    private TraverRequired certType = new TraverRequired();

    /**
     * Decor view used as anchor and parent when the certificate-type popup is shown at the bottom.
     */
    private View rootView;

    /**
     * Container that receives one inflated row per insured person for accident insurance.
     */
    private LinearLayout llAccident;

    /**
     * One holder per accident row, kept in display order. Index i here matches traveler i in
     * onActivityResult and record i in submitOrder.
     */
    private List<InsurerHolder> insurers = new ArrayList<InsurerHolder>();

    /**
     * Number of accident rows to build; zero or negative builds none.
     */
    private int person_num;

    /**
     * The cancellation section is active only when this is non-null with a non-empty insureId. The
     * same test gates initViews, validateInput and submitOrder.
     */
    private ClientInsureDetailVO cancelIns;

    /**
     * Accident insurance uses the same non-null, non-empty insureId test as cancelIns to enable
     * its rows, their validation and their records.
     */
    private ClientInsureDetailVO accidentIns;

    /**
     * Certificate type for the cancellation form. The popup changes it when opened without a
     * person, and it decides which validations and extra fields apply.
     */
    private String defaultCertType = "ID_CARD";

    /**
     * Order parameters supplied by the caller; submitOrder adds insuredInfoArr to them before
     * posting.
     */
    private HttpRequestParams requestParams;
    /**
     * Tracking properties from the caller. onOrderSubmitted adds the success flag and failure
     * reason before sending the HotelSubmitOrder event.
     */
    private SerializableMap servralMap;
    private Dialog mDialogueDiscount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_insurer_info);
        inflater = LayoutInflater.from(this);
        rootView = getWindow().getDecorView();
        loadIntentData();
        initActionBar();
        initViews();
    }

    /**
     * Every value comes from the nested Bundle, so a launch without it ends the screen. Missing
     * keys leave Strings null and person_num at 0.
     */
    private void loadIntentData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            return;
        }
        isLoscOrder = bundle.getBoolean("is_losc");
        successFlag = bundle.getString("successFlag");
        from = bundle.getString("from");
        lvsessionid = bundle.getString("lvsessionid");
        settlementPrice = bundle.getString("getSettlementPrice");
        coupon1 = bundle.getString("coupon");
        cancel_InsurePerson = bundle.getString("cancel_insurance_person");
        person_num = bundle.getInt("current_person_num");
        orderFillModel = (OrderFillResponse.OrderFillModel) bundle.getSerializable("orderFillModel");
        cancelIns = (ClientInsureDetailVO) bundle.getSerializable("cancel_insurance");
        accidentIns = (ClientInsureDetailVO) bundle.getSerializable("accident_insurance");
        servralMap = (SerializableMap) bundle.getSerializable("dotMap");
        requestParams = (HttpRequestParams) bundle.getParcelable("requestParams");

    }

    /**
     * Sets the title to the insured-info heading and hides the right-hand action button.
     */
    private void initActionBar() {
        ActionBarView actionBar = new ActionBarView(this, true);
        actionBar.showIcon();
        actionBar.showTitle().setText("填写被保险人信息");
        actionBar.showRightButton().setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        // The ScrollView is scrolled to its top so the form opens at its first field.
        ScrollView mInforScroView = (ScrollView) findViewById(R.id.scroll_hotel_insurer);
        mInforScroView.smoothScrollTo(0, 0);
        priceLayout = (LinearLayout) findViewById(R.id.ll_hotel_insurance_price);
        priceLayout.setOnClickListener(this);
        genderLayout = (RelativeLayout) findViewById(R.id.rl_gender);
        cardTypeLayout = (RelativeLayout) findViewById(R.id.rl_insurance_card_type);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rl_hotel_birthday);
        birthdayLayout.setOnClickListener(this);
        birthdayText = (TextView) findViewById(R.id.txt_birthday);
        genderError = (TextView) findViewById(R.id.txt_gender_error);
        priceText = (TextView) findViewById(R.id.txt_settlement_insurance_price);
        couponText = (TextView) findViewById(R.id.txt_coupon_insurance_money);
        bookButton = (TextView) findViewById(R.id.btn_hotel_insurance_book);
        ((TextView) findViewById(R.id.txt_hotel_top_people)).setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        bookButton.setOnClickListener(this);
        // These lookups run before addInsurerViews inflates rows that reuse the same ids, such as
        // txt_insurer and editText_accident_insurance_person. Moved after it, a lookup could
        // resolve to a row's view instead of the cancellation form's.
        findViewById(R.id.txt_insurer).setVisibility(View.GONE);
        insurerNameInput = (DeleteIconEditText) findViewById(R.id.editText_accident_insurance_person);
        insurerNameInput.setText(cancel_InsurePerson);
        insurerNameInput.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
        // With no key listener the name cannot be typed; its text comes only from
        // cancel_InsurePerson.
        insurerNameInput.setKeyListener(null);
        phoneError = (TextView) findViewById(R.id.tv_phone_error);
        cardTypeError = (TextView) findViewById(R.id.txt_card_type_error);
        certNoLable = (TextView) findViewById(R.id.txt_insurance_certificate);
        birthdayError = (TextView) findViewById(R.id.tv_hotel_birthday_error);
        llAccident = (LinearLayout) findViewById(R.id.ll_hotel_insurer_accident_view);
        selectCommenerBtn = (ImageView) findViewById(R.id.img_hotel_insurance_choose_person);

        rb_male = (RadioButton) findViewById(R.id.rb_hotel_male);
        rb_female = (RadioButton) findViewById(R.id.rb_hotel_female);
        rgGroup = (RadioGroup) findViewById(R.id.rg_gender_type);
        // Any checked id other than the male button counts as "WOMAN".
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_hotel_male) {
                    gender = "MAN";
                } else {
                    gender = "WOMAN";
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        phoneInput = (DeleteIconEditText) findViewById(R.id.editText_accident_insurance_phone);
        // The onClear callback validates the phone only when the field holds non-blank text. An
        // empty phone therefore shows no error until validateInput runs on submit.
        phoneInput.setOnFocusChangeListener(new ClearIconCallbackHelper(phoneInput, new EmptyEditCallback() {
            @Override
            public void onClear() {
                super.onClear();
                if (!TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                    validatePhone(phoneInput, phoneError);
                }
            }
        }));
        certNoInput = (DeleteIconEditText) findViewById(R.id.editText_insurance_certificate);
        certNoInput.setOnFocusChangeListener(new ClearIconCallbackHelper(certNoInput, new EmptyEditCallback() {
            @Override
            public void onClear() {
                super.onClear();
                if (!TextUtils.isEmpty(certNoInput.getText().toString().trim())) {
                    // The required check gets the number with all spaces removed, and the format
                    // check gets it trimmed; both write into the same error view.
                    validateCertRequired(defaultCertType, certNoInput.getText().toString().replace(" ", "").trim(), cardTypeError);
                    validateCertNo(defaultCertType, certNoInput.getText().toString().trim(), cardTypeError);
                }
            }
        }));
        cardTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Passing null holder and person makes a chosen type update defaultCertType and
                // the cancellation form's own gender and birthday layouts.
                showCardTypePopup(null, null, null, certNoLable, certNoInput);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The saved-person picker button is shown only to logged-in users.
        if (UserManager.isLoggedIn(this)) {
            selectCommenerBtn.setVisibility(View.VISIBLE);
        } else {
            selectCommenerBtn.setVisibility(View.GONE);
        }
        priceText.setText("¥" + StringUtils.formatPrice(settlementPrice));
        // For example, coupon1 "15" shows "已省¥15"; null, empty or "0" leaves the text as laid out.
        if (!StringUtils.isEmpty(coupon1) && !coupon1.equals("0")) {
            couponText.setText("已省¥" + coupon1);
        }
        //出行旅客、保险人选择
        selectCommenerBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Pre-selects a saved person only when the name at the same index still matches.
                // Travelers [A, B] with row names [A, X] send only A's receiver id.
                Bundle bundle = new Bundle();
                bundle.putBoolean("getTraverInfo", true);
                if (travelers != null) {
                    List<String> selectedList = new ArrayList<String>();
                    // Bounded by both list sizes, so extra travelers or rows never index past the
                    // shorter list.
                    for (int i = 0; i < travelers.size() && i < insurers.size(); i++) {
                        PersonItem personItem = travelers.get(i);
                        if (personItem.getReceiverName().equals(insurers.get(i).nameInput.getText().toString())) {
                            selectedList.add(personItem.getReceiverId());
                        }
                    }
                    bundle.putSerializable("selectedList", (Serializable) selectedList);
                }
                bundle.putString("from", PRODUCTYPE.HOTEL.name());
                bundle.putString("TRAVER_NAME", "保险人");
                bundle.putInt("sum", person_num);
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                // Request code 4097 is the one onActivityResult handles to fill the rows.
                SchemaRouter.openActivityForResult(HotelInsurerInfoActivity.this, "comminfo/SelectMineCommonInfoActivity", intent, 4097);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The card-type list is built once; the popup adapter and its selection lookup both read
        // it.
        if (certType.cardTypes == null) {
            certType.initHotelCardType();
        }
        // Built ahead of time so onOrderSubmitted can show it directly on success.
        initCommitDialog();

        // insureId must be non-null here, since isEmpty is called on it whenever cancelIns exists.
        if (!(cancelIns == null || cancelIns.insureId.isEmpty())) {
            findViewById(R.id.ll_insurance_cancel_input_info).setVisibility(View.VISIBLE);
        }

        // Rows are added only when accident insurance is active, so insurers stays empty otherwise
        // and no accident records are sent.
        if (!(accidentIns == null || accidentIns.insureId.isEmpty())) {
            findViewById(R.id.ll_insurance_accident_input_info).setVisibility(View.VISIBLE);
            addInsurerViews();
        }
    }

    /**
     * Each pass inflates one row and builds its holder. The listeners capture that final holder,
     * so every row validates, picks dates and changes types on its own state.
     */
    private void addInsurerViews() {
        if (person_num <= 0) {
            return;
        }
        for (int i = 0; i < person_num; i++) {
            // Inflating with a parent attaches the row and returns the parent, so the new row is
            // taken as the last child.
            getLayoutInflater().inflate(R.layout.hotel_insurer_item, llAccident);
            View view = llAccident.getChildAt(llAccident.getChildCount() - 1);
            final InsurerHolder holder = new InsurerHolder();
            holder.insurerTitle = (TextView) view.findViewById(R.id.txt_insurer);

            holder.hotelNameError = (TextView) view.findViewById(R.id.tv_hotel_name_error);
            // Each row starts with an ID_CARD person, matching InsurerHolder.certType's default,
            // so the popup pre-selects ID card until the user changes it.
            PersonItem p = new PersonItem();
            p.setCertType("ID_CARD");
            holder.person = p;
            holder.insurerTitle.setText("");
            // Titles are numbered from 1, so the first row reads "被保人1".
            holder.insurerTitle.setText("被保人" + (i + 1));
            holder.nameInput = (DeleteIconEditText) view.findViewById(R.id.editText_accident_insurance_person);
            holder.nameInput.setOnFocusChangeListener(new ClearIconCallbackHelper(holder.nameInput, new EmptyEditCallback() {
                @Override
                public void onClear() {
                    super.onClear();
                    if (!TextUtils.isEmpty(holder.nameInput.getText().toString().trim())) {
                        validateName(holder.hotelNameError, holder.nameInput.getText().toString().trim());
                    }
                }
            }));
            holder.phoneInput = (DeleteIconEditText) view.findViewById(R.id.editText_accident_insurance_phone);
            holder.phoneError = (TextView) view.findViewById(R.id.tv_phone_error);
            holder.phoneInput.setOnFocusChangeListener(new ClearIconCallbackHelper(holder.phoneInput, new EmptyEditCallback() {
                @Override
                public void onClear() {
                    super.onClear();
                    if (!TextUtils.isEmpty(holder.phoneInput.getText().toString().trim())) {
                        validatePhone(holder.phoneInput, holder.phoneError);
                    }
                }
            }));
            holder.certNoLable = (TextView) view.findViewById(R.id.txt_insurance_certificate);
            holder.genderText = (TextView) view.findViewById(R.id.txt_gender_type);
            holder.birthdayText = (TextView) view.findViewById(R.id.txt_hotel_birthday_date);
            holder.certTypeError = (TextView) view.findViewById(R.id.txt_card_type_error);
            holder.birthdayError = (TextView) view.findViewById(R.id.tv_hotel_birthday_error);
            holder.genderError = (TextView) view.findViewById(R.id.txt_gender_error);
            holder.birthdayValue = (TextView) view.findViewById(R.id.txt_birthday);
            holder.genderGroup = (RadioGroup) view.findViewById(R.id.rg_gender_type);
            holder.maleButton = (RadioButton) view.findViewById(R.id.rb_hotel_male);
            holder.femaleButton = (RadioButton) view.findViewById(R.id.rb_hotel_female);
            // Per-row gender uses the same rule as the form: the male id gives "MAN", anything
            // else gives "WOMAN".
            holder.genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_hotel_male) {
                        holder.gender = "MAN";
                    } else {
                        holder.gender = "WOMAN";
                    }
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                }
            });
            holder.genderLayout = (RelativeLayout) view.findViewById(R.id.rl_gender);
            holder.birthdayLayout = (RelativeLayout) view.findViewById(R.id.rl_hotel_birthday);
            // The picker writes into birthdayValue, which validateBirthday and submitOrder read
            // for this row.
            holder.birthdayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    HotelInsurerInfoActivity.this.hideKeyboard(v);
                    new DatePickerHelper(HotelInsurerInfoActivity.this, holder.birthdayValue).showDatePicker(holder.birthdayValue, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.certNoInput = (DeleteIconEditText) view.findViewById(R.id.editText_insurance_certificate);
            holder.certNoInput.setOnFocusChangeListener(new ClearIconCallbackHelper(holder.certNoInput, new EmptyEditCallback() {
                @Override
                public void onClear() {
                    super.onClear();
                    if (!TextUtils.isEmpty(holder.certNoInput.getText().toString().trim())) {
                        // Row checks use holder.certType, so they follow the type picked in this
                        // row's popup.
                        HotelInsurerInfoActivity.this.validateCertRequired(holder.certType, holder.certNoInput.getText().toString().replace(" ", "").trim(), holder.certTypeError);
                        HotelInsurerInfoActivity.this.validateCertNo(holder.certType, holder.certNoInput.getText().toString().trim(), holder.certTypeError);
                    }
                }
            }));
            holder.cardTypeLayout = (RelativeLayout) view.findViewById(R.id.rl_insurance_card_type);
            // The certificate label opens the row's type popup. holder.person is non-null after
            // addInsurerViews, fillInsurer and clearInsurer, so the guard passes for rows built
            // here.
            holder.certNoLable.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    HotelInsurerInfoActivity.this.hideKeyboard(v);
                    if (holder.person != null) {
                        showCardTypePopup(null, holder, holder.person, holder.certNoLable, holder.certNoInput);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Added after all listeners are set, keeping insurers in the same order as the rows in
            // llAccident.
            insurers.add(holder);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(View view) {
        // A null view is ignored, so callers need no check before hiding the keyboard.
        if (null == view) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Every caller passes a null popWindow, so each call builds a new popup. On selection, a
     * non-null person means a row: holder.certType and the person's type are set, which requires
     * holder to be non-null too. A null person updates defaultCertType. Either way refreshCertType
     * then adjusts label and layouts.
     */
    private void showCardTypePopup(CommonListViewPopupWindow popWindow, final InsurerHolder holder, final PersonItem person, final TextView certNoLable, final EditText certNoEditText) {
        if (popWindow == null) {
            popWindow = new CommonListViewPopupWindow(this, true) {
                @Override
                public int getPopupHeight() {
                    return HotelUtil.getAvailableContentHeight(HotelInsurerInfoActivity.this);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.hotel_listview_pop_layout;
                }
            };
            popWindow.setTitleVisible(false);
            popWindow.setAdapter(new CardFilterAdapter(this, certType.cardTypes));
            // A one-element array lets the anonymous listener reach the popup, because popWindow
            // is a reassigned parameter and cannot be captured directly.
            final CommonListViewPopupWindow[] holderPop = {popWindow};
            popWindow.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((CardFilterAdapter) (holderPop[0]).getAdapter()).setSelectedPosition(position);
                    String type = certType.cardTypes.get(position).cardType;
                    if (person != null) {
                        holder.certType = type;
                        person.setCertType(type);
                    } else {
                        defaultCertType = type;
                    }
                    HotelInsurerInfoActivity.this.refreshCertType(type, holder, certNoLable);
                    holderPop[0].dismiss();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
        // Marks the current type in the adapter: the person's certificate type for a row, or
        // defaultCertType for the cancellation form.
        for (TraverRequired.Card card : certType.cardTypes) {
            if (person != null && TextUtils.equals(card.cardType, person.getCertType())) {
                ((CardFilterAdapter) popWindow.getAdapter()).setSelectedPosition(certType.cardTypes.indexOf(card));
            } else if (person == null && TextUtils.equals(card.cardType, defaultCertType)) {
                ((CardFilterAdapter) popWindow.getAdapter()).setSelectedPosition(certType.cardTypes.indexOf(card));
            }
        }
        popWindow.setAnchorView(rootView);
        // A freshly built popup is not yet showing, so callers passing null always reach
        // showAtLocation; the dismiss branch only matters for a popup passed in.
        if (popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            popWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Empty types are ignored. For any other type the label shows its name, except
     * CUSTOMER_SERVICE_ADVICE, which keeps the current label. ID-card-like types hide gender and
     * birthday. Others show them after applying a gender, so choosing a non-ID type reveals the
     * two extra fields.
     */
    private void refreshCertType(String type, InsurerHolder holder, TextView certNoLabel) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (!type.equals("CUSTOMER_SERVICE_ADVICE")) {
            certNoLabel.setText(CERT_TYPE.getCnName(type));
        }
        if (isIdCardType(type)) {
            if (holder != null) {
                holder.genderLayout.setVisibility(View.GONE);
                holder.birthdayLayout.setVisibility(View.GONE);
            } else {
                this.genderLayout.setVisibility(View.GONE);
                this.birthdayLayout.setVisibility(View.GONE);
            }
        } else {
            // Runs before the layouts are shown, so a known gender is already checked when they
            // appear.
            applyGender(holder, gender);
            if (holder != null) {
                holder.genderLayout.setVisibility(View.VISIBLE);
                holder.birthdayLayout.setVisibility(View.VISIBLE);
            } else {
                this.genderLayout.setVisibility(View.VISIBLE);
                this.birthdayLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A row takes its gender from the person's receiver gender; the form uses the passed value.
     * Only "M" and "F" check a button; other values, including null, leave the radio group as it
     * is.
     */
    private void applyGender(InsurerHolder holder, String gender) {
        if (holder != null) {
            if ("M".equals(holder.person.getReceiverGender())) {
                holder.maleButton.setChecked(true);
            } else if ("F".equals(holder.person.getReceiverGender())) {
                holder.femaleButton.setChecked(true);
            }
        } else {
            if (("M").equals(gender)) {
                rb_male.setChecked(true);
            } else if (("F").equals(gender)) {
                rb_female.setChecked(true);
            }
        }
    }

    /**
     * ID_CARD and CUSTOMER_SERVICE_ADVICE need no gender or birthday, in validation and in the
     * submitted record alike.
     */
    private boolean isIdCardType(String type) {
        return TextUtils.equals(type, "ID_CARD") || TextUtils.equals(type, CERT_TYPE.CUSTOMER_SERVICE_ADVICE.name());
    }

    private HotelPriceDetailWindow priceDetailWindow;

    /**
     * 展示明细价格和费用说明
     */
    private void showPriceDetail() {
        priceDetailWindow = new HotelPriceDetailWindow(this, orderFillModel) {
            @Override
            public int getContentHeight() {
                return HotelUtil.getAvailableContentHeight(HotelInsurerInfoActivity.this);
            }
        };
        priceDetailWindow.setAnchorView(findViewById(R.id.ll_hotel_insurance_book));
        priceDetailWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                couponText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_up, 0);
            }
        });
        priceDetailWindow.showWithDirection(HotelPriceDetailWindow.SHOW_DIRECTION.SHOW_TOP);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The arrow is set after showing: hotel_down while the window is open, hotel_up otherwise.
        if (view == priceLayout) {
            showPriceDetail();
            if (priceDetailWindow.isShowing()) {
                couponText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_down, 0);
            } else {
                couponText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_up, 0);
            }
        } else if (view == bookButton) {
            submitOrder();
        } else if (view == birthdayLayout) {
            hideKeyboard(birthdayLayout);
            // The cancellation form's picker writes into birthdayText, which validateBirthday and
            // submitOrder read.
            new DatePickerHelper(HotelInsurerInfoActivity.this, birthdayText).showDatePicker(birthdayText, false);
        }
        // Clicks that match no branch, such as the confirmation dialog text registered in
        // initCommitDialog, are only tracked here.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {
        boolean flag = true;
        if (!(cancelIns == null || cancelIns.insureId.isEmpty())) {
            // The phone is the first check, so it takes focus without testing flag.
            if (!validatePhone(phoneInput, phoneError)) {
                focusEditText(phoneInput);
                flag = false;
            }

            String trim = certNoInput.getText().toString().replace(" ", "").trim();
            // || stops at the first failure. When the format check fails, the required check does
            // not run and the format message stays.
            if (!validateCertNo(defaultCertType, trim, cardTypeError) || !validateCertRequired(defaultCertType, trim, cardTypeError)) {
                if (flag) {
                    focusEditText(certNoInput);
                }
                flag = false;
            }
            if (!validateBirthday(defaultCertType, birthdayText, birthdayError)) {
                flag = false;
            }
            if (!validateGender(defaultCertType, gender, genderError)) {
                flag = false;
            }
        }

        if (!(accidentIns == null || accidentIns.insureId.isEmpty())) {
            for (InsurerHolder holder : insurers) {
                if (!validateName(holder.hotelNameError, holder.nameInput.getText().toString())) {
                    if (flag) {
                        focusEditText(holder.nameInput);
                    }
                    flag = false;
                }
                if (!validatePhone(holder.phoneInput, holder.phoneError)) {
                    if (flag) {
                        focusEditText(holder.phoneInput);
                    }
                    flag = false;
                }

                // Spaces are removed so a number typed in groups is checked as one string.
                String trim = holder.certNoInput.getText().toString().replace(" ", "").trim();
                // Certificate checks read the person's type, while gender and birthday read
                // holder.certType. The popup's item click sets both to the same value.
                if (holder.person != null && (!validateCertNo(holder.person.getCertType(), trim, holder.certTypeError) || !validateCertRequired(holder.person.getCertType(), trim, holder.certTypeError))) {
                    if (flag) {
                        focusEditText(holder.certNoInput);
                    }
                    flag = false;
                }
                if (!validateGender(holder.certType, holder.gender, holder.genderError)) {
                    flag = false;
                }
                if (!validateBirthday(holder.certType, holder.birthdayValue, holder.birthdayError)) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * The cursor is moved to the end of the existing text after focusing.
     */
    private void focusEditText(EditText certNoEditText) {
        if (certNoEditText != null) {
            certNoEditText.requestFocus();
            certNoEditText.setSelection(certNoEditText.getText().toString().length());
        }
    }

    /**
     * Empty names fail, as do names HotelUtil.isValidChineseName rejects; the message asks for
     * Chinese characters.
     */
    private boolean validateName(TextView hotelNameError, String realName) {
        if (StringUtils.isEmpty(realName) || !HotelUtil.isValidChineseName(realName)) {
            showError(hotelNameError, "需包含汉字，生僻字可用拼音代替");
            return false;
        }
        hideError(hotelNameError);
        return true;
    }

    /**
     * Spaces are stripped before StringUtils.isMobileNumber, so "138 0013 8000" is checked as
     * "13800138000". A pass hides the error view.
     */
    private boolean validatePhone(EditText phoneInput, TextView phoneError) {
        String text = phoneInput.getText().toString().replace(" ", "").trim();
        if (StringUtils.isEmpty(text) || !StringUtils.isMobileNumber(text.replace(" ", ""))) {
            showError(phoneError, "请输入正确的手机号码");
            return false;
        }
        hideError(phoneError);
        return true;
    }

    /**
     * Only ID-card-like types with a non-empty number get a format check. An empty number passes
     * here and is left to validateCertRequired. Every pass hides the error.
     */
    private boolean validateCertNo(String certType, String certNo, TextView cardTypeError) {
        if (isIdCardType(certType) && !StringUtils.isEmpty(certNo) && !StringUtils.isIdCardNumber(certNo)) {
            showError(cardTypeError, "请输入正确的身份证号码");
            return false;
        }
        hideError(cardTypeError);
        return true;
    }

    /**
     * 证件号验证
     */
    private boolean validateCertRequired(String certType, String trim, TextView cardTypeError) {
        //先判断是否为自定义证件类型
        if (!this.certType.isCustom && StringUtils.isEmpty(trim)) {
            // CUSTOMER_SERVICE_ADVICE is named with the generic word "证件"; other types use their
            // name from CERT_TYPE.
            showError(cardTypeError, "请输入正确的" + (TextUtils.equals(certType, CERT_TYPE.CUSTOMER_SERVICE_ADVICE.name()) ? "证件" : CERT_TYPE.getCnName(certType)) + "号码");
            return false;
        } else if (this.certType.isShowCard && StringUtils.isEmpty(trim)) {
            showError(cardTypeError, "请输入正确的" + (TextUtils.equals(certType, CERT_TYPE.CUSTOMER_SERVICE_ADVICE.name()) ? "证件" : CERT_TYPE.getCnName(certType)) + "号码");
            return false;
        }
        return true;
    }

    /**
     * A null view is skipped, so validation still returns its result when a row lacks that error
     * view.
     */
    private void showError(TextView textView, String errorStr) {
        if (textView == null) {
            return;
        }
        textView.setText(errorStr);
        textView.setVisibility(View.VISIBLE);
    }

    private void hideError(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setVisibility(View.GONE);
    }

    /**
     * Birthday is required only for types that are not ID-card-like; for ID-card-like types the
     * error is hidden even when it is empty.
     */
    private boolean validateBirthday(String certType, TextView birthdayText, TextView birthdayError) {
        String birthday = birthdayText.getText().toString().trim();
        if (!isIdCardType(certType) && TextUtils.isEmpty(birthday)) {
            showError(birthdayError, "请选择出生日期");
            return false;
        }
        hideError(birthdayError);
        return true;
    }

    /**
     * Same rule as birthday: gender must be chosen only when the type is not ID-card-like.
     */
    private boolean validateGender(String certType, String gender, TextView genderError) {
        if (!isIdCardType(certType) && TextUtils.isEmpty(gender)) {
            showError(genderError, "请选择性别");
            return false;
        }
        hideError(genderError);
        return true;
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Nothing is sent while any field is invalid; errors are already shown by validateInput.
        if (!validateInput()) {// 验证输入
            return;
        }
        // dialogShow(true) is paired with dialogDismiss in both onOrderSubmitted and
        // onSubmitError.
        dialogShow(true);
        // Logged-in users call the create-order endpoint; guests call the quick-order endpoint.
        HotelUrlEnum hotelUrlEnum = UserManager.isLoggedIn(this) ? HotelUrlEnum.HOTEL_CREATE_ORDER : HotelUrlEnum.HOTEL_QUICK_ORDER;
        String cancelInfo = "";
        String accidentInfo = "";
        String insuredInfoArr = "";
        // Builds insuredInfoArr, one record per insured person. Fields within a record are joined
        // by "__", and records are joined by ",". A record starts with "0" for the
        // cancellation-insurance person or "1" for an accident-insurance person. Then come name,
        // phone, cert type and cert number. Gender and birthday are appended only when the cert
        // type is not ID-card-like. Example with one cancellation person on ID_CARD and accident
        // rows on ID_CARD and on a type T:
        // "0__A__P1__ID_CARD__N1,1__B__P2__ID_CARD__N2,1__C__P3__T__N3__MAN__<birthday>".
        if (cancelIns != null && !cancelIns.insureId.isEmpty()) {
            cancelInfo = "0__" + insurerNameInput.getText().toString() + "__" + phoneInput.getText().toString().replace(" ", "").trim()
                    + "__" + defaultCertType + "__"
                    + certNoInput.getText().toString().replace(" ", "").trim();
            // Gender and birthday are appended in that order and only for types that are not
            // ID-card-like, so the record has five or seven fields.
            if (!isIdCardType(defaultCertType)) {
                cancelInfo = cancelInfo + "__" + gender + "__" + birthdayText.getText().toString();
            }
            insuredInfoArr = cancelInfo;
        }

        if (accidentIns != null && !accidentIns.insureId.isEmpty()) {
            for (int i = 0; i < insurers.size(); i++) {
                String tempInsureInfo = "1__" + insurers.get(i).nameInput.getText().toString()
                        + "__" + insurers.get(i).phoneInput.getText().toString().replace(" ", "").trim() + "__" + insurers.get(i).certType
                        + "__" + insurers.get(i).certNoInput.getText().toString().replace(" ", "").trim();
                // Every record but the last ends with a comma, so the list has no trailing
                // separator.
                if (i < insurers.size() - 1) {
                    if (!isIdCardType(insurers.get(i).certType)) {
                        accidentInfo = accidentInfo + tempInsureInfo + "__" + insurers.get(i).gender + "__" + insurers.get(i).birthdayValue.getText().toString() + ",";
                    } else {
                        accidentInfo = accidentInfo + tempInsureInfo + ",";
                    }
                } else {
                    if (!isIdCardType(insurers.get(i).certType)) {
                        accidentInfo = accidentInfo + tempInsureInfo + "__" + insurers.get(i).gender + "__" + insurers.get(i).birthdayValue.getText().toString();
                    } else {
                        accidentInfo = accidentInfo + tempInsureInfo;
                    }
                }
            }
            insuredInfoArr = accidentInfo;
        }
        // When both sections are active, the cancellation record comes first, replacing whichever
        // single-section value was set above.
        if (!(cancelIns == null || cancelIns.insureId.isEmpty()) && (accidentIns != null && !accidentIns.insureId.isEmpty())) {
            insuredInfoArr = cancelInfo + "," + accidentInfo;
        }
        requestParams.addParam("insuredInfoArr", insuredInfoArr);
        ApiProvider.post(this, hotelUrlEnum, requestParams, new ApiCallback(false) {
            @Override
            public void onSuccess(String rawResponse) {
                onOrderSubmitted(rawResponse, "postOrder");
            }

            @Override
            public void onFailure(int errorCode, Throwable error) {
                onSubmitError(error);
            }
        });
    }

    /**
     * Only "postOrder" responses are handled. Code 1 with data means success; -2 shows a toast; -8
     * shows the discount dialog; anything else, including an unparsable response, shows the
     * failure dialog. Each branch writes the outcome into servralMap before the single tracking
     * call at the end.
     */
    public void onOrderSubmitted(String string, String method) {
        dialogDismiss();
        if (method.equals("postOrder")) {
            HotelOrderResponseModel orderModel = JsonUtils.fromJson(string, HotelOrderResponseModel.class);
            if (orderModel != null && orderModel.getCode() == 1 && orderModel.getData() != null) {
                servralMap.getMap().put("is_submit_order_success", true);
                HotelOrderResponse orderResponse = orderModel.getData();
                orderId = orderResponse.getOrderId();
                if (isLoscOrder) {
                    LoscUploader.uploadLosc(this, orderId);
                }
                // A guest who ordered is signed in here, using the session id from the caller and
                // the registration data returned with the order.
                if (!UserManager.isLoggedIn(this)) {
                    UserManager.setSessionId(this, lvsessionid);
                    UserManager.saveLoginData(this, orderResponse.getUserRegisterResponse());
                }
                String betterFlag = orderResponse.getBetterFlag();
                String changeMessage = orderResponse.getChangeMessage();
                // An empty betterFlag goes straight on: nowOrder and bookLimitOrder show the
                // confirmation dialog and open payment after 1500 ms, other flags open payment at
                // once. A non-empty flag first shows the price-change dialog.
                if (StringUtils.isEmpty(betterFlag)) {
                    if ("nowOrder".equals(successFlag) || "bookLimitOrder".equals(successFlag)) {
                        mDialogueCommit.show();
                        handler.postDelayed(showJump, 1500);
                    } else {
                        jumpToPay();
                    }
                } else {
                    showVerifyDialog(betterFlag, changeMessage);
                }
            } else if (orderModel != null && orderModel.getCode() == -2) {
                String msg = orderModel.getMessage();
                // An empty message falls back to errorMessage for both the toast and the tracked
                // failure reason.
                if (StringUtils.isEmpty(msg)) {
                    msg = orderModel.getErrorMessage();
                }
                servralMap.getMap().put("is_submit_order_success", false);
                servralMap.getMap().put("failure_reason", msg);
                ToastUtils.showMessage(this, msg, false);
            } else if (orderModel != null && orderModel.getCode() == -8) {
                // The dialog shows the raw message; the errorMessage fallback below affects only
                // the tracked failure_reason.
                showDiscountDialog(orderModel.getMessage());
                String msg = orderModel.getMessage();
                if (StringUtils.isEmpty(msg)) {
                    msg = orderModel.getErrorMessage();
                }
                servralMap.getMap().put("is_submit_order_success", false);
                servralMap.getMap().put("failure_reason", msg);
            } else {
                // An unparsable response records a null failure reason; a parsed one records its
                // message.
                if (orderModel == null) {
                    servralMap.getMap().put("is_submit_order_success", false);
                    servralMap.getMap().put("failure_reason", null);
                } else {
                    servralMap.getMap().put("is_submit_order_success", false);
                    servralMap.getMap().put("failure_reason", orderModel.getMessage());
                }
                showOrderFailDialog();
            }
            // Sent once for every postOrder response, whichever branch ran.
            SensorsFacade.track(SensorsEventName.HotelSubmitOrder.name(), servralMap.getMap());
        }
    }

    /**
     * A network failure only closes the loading dialog; nothing is shown or tracked.
     */
    public void onSubmitError(Throwable exception) {
        dialogDismiss();
    }

    /**
     * Opens payment with the order id and the caller's from value, closes the confirmation dialog
     * if present, and finishes this screen.
     */
    private void jumpToPay() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("from", from);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(HotelInsurerInfoActivity.this, "orderpay/BookOrderPayVSTActivity", intent);
        if (mDialogueCommit != null) {
            mDialogueCommit.dismiss();
        }
        finish();
        // Also closes the order-fill screen through its static activeInstance, so neither form is
        // left on the back stack under the payment screen. It is null once that screen is gone.
        if (HotelOrderFillActivity.activeInstance != null) {
            HotelOrderFillActivity.activeInstance.finish();
        }
    }


    /**
     * Posted with a 1500 ms delay after a successful order; onDestroy removes it so payment does
     * not open for a destroyed screen.
     */
    Runnable showJump = new Runnable() {
        @Override
        public void run() {
            jumpToPay();
        }
    };

    /**
     * The confirmation dialog can be cancelled by back or an outside touch. Its text view uses the
     * activity's onClick, which only tracks that click.
     */
    private void initCommitDialog() {
        View view = inflater.inflate(R.layout.hotel_order_commit_dialogue, null);
        TextView txt_hotel_dialogue = (TextView) view.findViewById(R.id.txt_hotel_dialogue);
        txt_hotel_dialogue.setOnClickListener(this);
        mDialogueCommit = new Dialog(this, R.style.DT_DIALOG_THEME);
        mDialogueCommit.setCancelable(true);
        mDialogueCommit.setCanceledOnTouchOutside(true);
        mDialogueCommit.setContentView(view);
    }

    /**
     * 可优惠确认弹窗
     */
    private void showVerifyDialog(String betterFlag, String changeMessage) {
        View view = inflater.inflate(R.layout.hotel_order_verify_dialogue, null);
        TextView txt_congratulate = (TextView) view.findViewById(R.id.txt_congratulate);
        TextView txt_change_Message = (TextView) view.findViewById(R.id.txt_change_Message);
        View lineView = view.findViewById(R.id.verify_line);
        TextView txt_change_room = (TextView) view.findViewById(R.id.txt_change_room);
        txt_change_room.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView txt_book_agin = (TextView) view.findViewById(R.id.txt_book_again);
        txt_book_agin.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mDialogueVerify != null && mDialogueVerify.isShowing()) {
                    mDialogueVerify.dismiss();
                }
                findViewById(R.id.loadingLayout).setVisibility(View.VISIBLE);
                jumpToPay();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The contains check ensures split yields at least two parts, so split[1] exists. The
        // first part is shown grey and the second bold, for example "价格变化，现价¥300" becomes a grey
        // "价格变化，" and a bold "现价¥300".
        if (!StringUtils.isEmpty(changeMessage) && changeMessage.contains("，")) {
            String[] split = changeMessage.split("，", -1);
            txt_change_Message.setText(Html.fromHtml("<font color = '#333333'>" + split[0] + "， </font> <b>" + split[1] + "</b>"));
        }
        // REDUCE hides the change-room option and its separator, so booking is the only choice.
        // ADD keeps both. Other values keep the layout's default heading.
        if ("REDUCE".equals(betterFlag)) {
            txt_congratulate.setText("恭喜！");
            lineView.setVisibility(View.GONE);
            txt_change_room.setVisibility(View.GONE);
        } else if ("ADD".equals(betterFlag)) {
            txt_congratulate.setText("抱歉！");
        }
        mDialogueVerify = new Dialog(this, R.style.DT_DIALOG_THEME);
        mDialogueVerify.setCancelable(false);
        mDialogueVerify.setCanceledOnTouchOutside(false);
        mDialogueVerify.setContentView(view);
        // The dialog is sized to 0.65 of the screen width through HotelUtil.
        HotelUtil.setDialogWidthRatio(mDialogueVerify, 0.65, HotelInsurerInfoActivity.this);
        mDialogueVerify.show();
    }

    /**
     * The confirm button only closes the dialog, leaving the user on the form. Back also cancels
     * it, but an outside touch does not. Width is 0.7 of the screen.
     */
    private void showDiscountDialog(String message) {
        View view = inflater.inflate(R.layout.hotel_discount_dialogue, null);
        TextView txt_order_fail_info = (TextView) view.findViewById(R.id.txt_order_fail_info);
        TextView txt_discount_confirm = (TextView) view.findViewById(R.id.txt_discount_confirm);
        txt_discount_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mDialogueDiscount != null && mDialogueDiscount.isShowing()) {
                    mDialogueDiscount.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        txt_order_fail_info.setText(message);
        mDialogueDiscount = new Dialog(this, R.style.DT_DIALOG_THEME);
        mDialogueDiscount.setCancelable(true);
        mDialogueDiscount.setCanceledOnTouchOutside(false);
        mDialogueDiscount.setContentView(view);
        HotelUtil.setDialogWidthRatio(mDialogueDiscount, 0.7, HotelInsurerInfoActivity.this);
        mDialogueDiscount.show();
    }

    /**
     * Confirming closes the dialog and finishes the screen; back or an outside touch only closes
     * it and keeps the form.
     */
    public void showOrderFailDialog() {
        View view = inflater.inflate(R.layout.hotel_order_fail_dialogue, null);
        TextView txt_order_fail = (TextView) view.findViewById(R.id.txt_order_fail);
        txt_order_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mDialogueFail != null && mDialogueFail.isShowing()) {
                    mDialogueFail.dismiss();
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mDialogueFail = new Dialog(this, R.style.DT_DIALOG_THEME);
        mDialogueFail.setCancelable(true);
        mDialogueFail.setCanceledOnTouchOutside(true);
        mDialogueFail.setContentView(view);
        mDialogueFail.show();
    }

    /**
     * Results without data or without the nested bundle are ignored. For request 4097, the
     * traveler list is replaced and every row is cleared. Traveler i then fills row i until the
     * rows run out, so extra travelers are dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        Bundle bundle = data.getBundleExtra("bundle");
        if (bundle == null) {
            return;
        }
        switch (requestCode) {
            case 4097:
                travelers = (List<PersonItem>) bundle.getSerializable("list");
                for (InsurerHolder holder : insurers) {
                    clearInsurer(holder);
                }
                if (travelers != null) {
                    for (int i = 0; i < travelers.size(); i++) {
                        if (i >= insurers.size()) {
                            break;
                        }
                        InsurerHolder holder = insurers.get(i);
                        PersonItem traveler = travelers.get(i);
                        if (holder != null && traveler != null) {
                            // A traveler is skipped when its receiver id equals a row's personId.
                            if (isPersonSelected(traveler.getReceiverId())) {
                                continue;
                            }
                            fillInsurer(traveler, holder, i);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Linear scan over the rows. receiverId must be non-null, since equals is called on it.
     */
    private boolean isPersonSelected(String receiverId) {
        boolean flag = false;
        if (insurers != null) {
            for (int i = 0; i < insurers.size(); i++) {
                if (receiverId.equals(insurers.get(i).personId)) {
                    return true;
                }
            }
        }
        return flag;
    }

    /**
     * holder.certType is kept when the traveler has no certificate type. refreshCertType returns
     * early on an empty type, leaving the label and layouts unchanged. Birthday is written last,
     * into the view that validation and submission read.
     */
    private void fillInsurer(PersonItem personItem, InsurerHolder holder, int i) {
        holder.person = personItem;
        if (!TextUtils.isEmpty(personItem.getCertType())) {
            holder.certType = personItem.getCertType();
        }
        holder.nameInput.setText(personItem.getReceiverName());
        holder.phoneInput.setText(personItem.getMobileNumber());
        holder.certNoInput.setText(personItem.getCertNo());
        refreshCertType(personItem.getCertType(), holder, holder.certNoLable);
        holder.birthdayValue.setText(personItem.getBirthday());
    }

    /**
     * The new blank person keeps the row's current certificate type, so the popup still
     * pre-selects it. Gender, birthday and layout visibility are left as they were.
     */
    private void clearInsurer(InsurerHolder holder) {
        holder.person = new PersonItem();
        holder.person.setCertType(holder.certType);
        holder.nameInput.setText("");
        holder.phoneInput.setText("");
        holder.certNoInput.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending showJump, so a delayed payment jump cannot fire after the screen is
        // destroyed.
        handler.removeCallbacks(showJump);
    }

    /**
     * Per-row state for one accident-insured person: its views, the PersonItem behind it, the
     * chosen certificate type, which starts as ID_CARD, and the gender string, which stays null
     * until a radio button is checked.
     */
    private static class InsurerHolder {

        public RadioButton femaleButton;
        public TextView phoneError;
        public RadioButton maleButton;
        public PersonItem person;
        public String personId;
        public String certType = "ID_CARD";
        public TextView certNoLable;
        public DeleteIconEditText nameInput, phoneInput, certNoInput;
        public TextView insurerTitle;
        public TextView hotelNameError;
        public TextView genderText;
        public String gender;                   // 性别
        public RadioGroup genderGroup;
        public RelativeLayout genderLayout;
        public TextView genderError;    // 性别错误信息提示
        public RelativeLayout birthdayLayout;
        public TextView birthdayText;
        public TextView birthdayValue;     // 出生日期
        public TextView birthdayError; // 出生日期错误信息提示
        public RelativeLayout cardTypeLayout;
        public TextView certTypeError;
    }
}
