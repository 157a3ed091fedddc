/*
 * Hosts the holiday hotel-and-scenic order form. The presenter drives it by calling the show
 * methods; each one builds a form section and appends it to the container, so sections appear in
 * the order they are shown. Most sections are also registered with a lifecycle dispatcher, which
 * forwards resume, pause, destroy and activity results to them. The bottom bar cycles through
 * loading, priced and error states: loading greys out and disables the pay button, and a shown
 * price enables it again. Tapping pay checks the agreement, logs an analytics event and validates
 * the sections, then asks the presenter to submit or resubmit depending on login state.
 */
package com.alsaria.route.detail.hotelscene.order;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.uikit.dialog.CommBackDialog;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientOrderPersonInvoiceAddressVo;
import com.alsaria.route.bean.ClientRoutePriceDetailGroupVo;
import com.alsaria.route.bean.HolidayGroupDiscountBean;
import com.alsaria.route.bean.HolidayHSProductShowVo;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.RopTicketCountPriceResponse;
import com.alsaria.route.common.point.RouteCollecter;
import com.alsaria.route.detail.hotelscene.item.BaseHotelSceneItem;
import com.alsaria.route.detail.hotelscene.item.HolidayHSAgreementItem;
import com.alsaria.route.detail.hotelscene.item.HolidayHSProductShowItem;
import com.alsaria.route.detail.hotelscene.item.HolidayInsuranceItem;
import com.alsaria.route.detail.hotelscene.item.HolidayTouristItem;
import com.alsaria.route.order.group.base.SpanStyleBuilder;
import com.alsaria.route.order.group.base.lifecycle.LifecycleCallback;
import com.alsaria.route.order.group.base.lifecycle.LifecycleDispatcher;
import com.alsaria.route.order.group.base.lifecycle.StateStore;
import com.alsaria.route.order.group.chooseres.base.dialog.FeeDetailPopup;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.alsaria.route.order.group.chooseres.base.view.DivideLayout;
import com.alsaria.route.order.group.chooseres.items.HolidayDiscountPanel;
import com.alsaria.route.order.group.signorder.contact.ContactInfoView;
import com.alsaria.route.order.group.signorder.contact.GroupInvoiceSection;
import com.alsaria.route.order.group.signorder.contact.LoginPromptForm;
import com.alsaria.route.order.group.signorder.contact.MailingAddressForm;
import com.alsaria.route.order.group.signorder.mvp.SignOrderContract;
import com.alsaria.route.order.view.VerticalScrollView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the presenter's OrderView and also implements SignOrderContract, which exposes the
 * scroll view, container, presenter and a price refresh.
 */
public class HolidayHSOrderActivity extends BaseMvpActivity<HotelOrderPresenter> implements HolidayHSOrderContract.OrderView, SignOrderContract {
    private LoadingLayout loadingLayout;
    private DivideLayout container;
    private VerticalScrollView scrollView;
    private LvmmToolBarView toolBar;
    private TextView priceView, saveMoneyView, priceTitleView;
    private ImageView feeDetailIcon;
    private TextView nextButton;
    private ConstraintLayout priceLayout;
    private FeeDetailPopup feeDetailDialog;
    /**
     * Holds every section passed to addListener. Both the lifecycle forwarding and getRequestList
     * read from it, so the login prompt, agreement and product list, which are never added, get
     * neither.
     */
    private LifecycleDispatcher lifecycleManager = new LifecycleDispatcher();
    /**
     * Session state shared by the login prompt and the contact form; it is cleared in onDestroy
     * after the sections have had their destroy callback.
     */
    private StateStore orderSession = new StateStore();
    private GroupInvoiceSection addressView;
    private LoginPromptForm loginPromptForm;

    //表单数据
    private ContactInfoView contactView;
    /**
     * Each of these stays null until the presenter calls the matching show method, and every
     * reader in this class checks for null first.
     */
    private HolidayInsuranceItem relationGoodsView;
    private HolidayTouristItem priceDetailView;
    private HolidayDiscountPanel ticketCountView;
    private MailingAddressForm expressView;
    private HolidayHSAgreementItem agreementView;

    @Override
    public void setRequestParams(HttpRequestParams params, ParamOptions options) {
        if (priceDetailView != null) {
            priceDetailView.addRequestParams(params, options);
        }
        if (contactView != null) {
            contactView.addRequestParams(params, options);
        }
        if (addressView != null) {
            addressView.addRequestParams(params, options);
        }
    }

    @Override
    protected void initViews() {
        toolBar = (LvmmToolBarView) findView(R.id.toolBar);
        toolBar.setTitle("订单填写");
        loadingLayout = (LoadingLayout) findView(R.id.load_view);
        container = (DivideLayout) findView(R.id.ll_container);
        nextButton = (TextView) findView(R.id.tv_next);
        priceView = (TextView) findView(R.id.tv_price);
        priceTitleView = (TextView) findView(R.id.tv_price_title);
        saveMoneyView = (TextView) findView(R.id.tv_save_money);
        feeDetailIcon = (ImageView) findView(R.id.iv_fee_detail);
        priceLayout = (ConstraintLayout) findView(R.id.price_layout);
        nextButton.setText("去支付");
        nextButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // 解决布局加载时自动获取焦点问题
        scrollView = (VerticalScrollView) findView(R.id.scroll);
        // Making the scroll view itself focusable, ahead of its children, lets it take the initial
        // focus, so no input field in the form grabs focus and the keyboard when the layout loads.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_hs_order_activity;
    }

    @Nullable
    @Override
    public HotelOrderPresenter createPresenter() {
        return new HotelOrderPresenter();
    }

    @Override
    public void bindListeners() {
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // The retry button on the full-page error reloads all order data, not just the
                // price.
                presenter.loadOrderData();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        toolBar.setBackClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                confirmLeave();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // An unchecked agreement stops the tap before the submit event is logged. Every
                // exit path still calls trackViewOnClick so the auto-tracker records the click.
                if (agreementView != null && !agreementView.isAgreed()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The submit event is logged before validation, so it is recorded even when
                // canSubmit then fails.
                presenter.trackOrderPageEvent(RouteCollecter.Event.FreetourSubmitOrder.getName());
                if (!canSubmit()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                submitOrder();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void submitOrder() {
        // The path is chosen at tap time: a guest goes through presenter.submitOrder and a
        // logged-in user through resubmitOrder, so logging in through the prompt changes which one
        // runs.
        if (!UserManager.isLoggedIn(this)) {
            presenter.submitOrder();
        } else {
            presenter.resubmitOrder();
        }
    }


    @Override
    public void initContactView() {
        // Adds the login prompt at its place in the container and wires the toolbar's login
        // shortcut to the same form.
        loginPromptForm = new LoginPromptForm(this, orderSession);
        View loginView = loginPromptForm.createView();
        container.addView(loginView);
        toolBar.setRightText("立即登录");
        toolBar.setRightTextAppearance(R.style.style_12_333333);
        toolBar.setRightClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (loginPromptForm != null) {
                    loginPromptForm.goToLogin();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The shortcut stays INVISIBLE until the first scroll event. After that, each scroll makes
        // it VISIBLE once the prompt reports its view hidden, and GONE otherwise.
        toolBar.setRightVisibility(View.INVISIBLE);
        scrollView.setScrollListener(new VerticalScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldLeft, int oldTop) {
                if (loginPromptForm.isLoginViewHidden()) {
                    toolBar.setRightVisibility(View.VISIBLE);
                } else {
                    toolBar.setRightVisibility(View.GONE);
                }
            }
        });
        loginPromptForm.setLoginCallback(new LoginPromptForm.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                // A successful login reloads the price detail.
                presenter.loadPriceDetail();
            }
        });

    }

    @Override
    public void showDiscountList(List<HolidayGroupDiscountBean> discountList, HolidayDiscountPanel.DiscountParams params) {
        // The first call builds the panel, appends it and registers it once. Later calls replace
        // the list and params and re-run initViews on the same panel, so it is never duplicated.
        if (ticketCountView == null) {
            HolidayDiscountPanel.Builder builder = new HolidayDiscountPanel.Builder(this);
            View view = builder.setDiscountList(discountList).setParams(params).getView();
            container.addView(view);
            ticketCountView = (HolidayDiscountPanel) builder.getPresenter();
            lifecycleManager.addListener(ticketCountView);
        } else {
            ticketCountView.setDiscountList(discountList);
            ticketCountView.setDiscountParams(params);
            ticketCountView.initViews();
        }
    }

    @Override
    public void hideTicketCount() {
        if (ticketCountView != null) {
            // Only resets the vouchers of an existing panel; it does not remove the panel from the
            // container.
            ticketCountView.resetVouchers();
        }
    }

    @Override
    public void showAddressView(ClientOrderPersonInvoiceAddressVo addressVo, String productName) {
        // Each call creates a new section, registers it and appends its view, and the field keeps
        // only the latest one. It is tagged with the same HOLIDAY_HS product code as the contact
        // form.
        addressView = new GroupInvoiceSection(this, addressVo, productName, "HOLIDAY_HS");
        lifecycleManager.addListener(addressView);
        View view = addressView.getExtraView();
        container.addView(view);
    }

    @Override
    public void showProductShow(List<BaseHotelSceneItem> list) {
        // The product list is appended but kept in no field and not registered, so nothing later
        // reads or validates it.
        HolidayHSProductShowItem holidayHSProductShowItem = new HolidayHSProductShowItem(this);
        holidayHSProductShowItem.setShowList(list);
        container.addView(holidayHSProductShowItem);
    }

    @Override
    public void showRelationGoods(List<RelationSaleVo> relationSaleList, HolidayInsuranceItem.SceneParams sceneParams) {
        // Each call appends a new insurance section. canSubmit later uses its showInsuranceDialog
        // result as the final submit check.
        relationGoodsView = new HolidayInsuranceItem(this);
        relationGoodsView.setRelationSales(relationSaleList);
        relationGoodsView.setParams(sceneParams);
        container.addView(relationGoodsView.getRootView());
        lifecycleManager.addListener(relationGoodsView);
    }

    @Override
    public void showContactView(String productName, String userName, String phoneNumber, boolean isNeedMail) {
        // Binds the contact form to the shared session and the presenter. isContactValid,
        // canSubmit, refreshContact and setRequestParams all read it afterwards.
        contactView = new ContactInfoView(this, orderSession, presenter);
        contactView.setPresetName(productName);
        contactView.setPresetPhone(userName);
        contactView.setPresetEmail(phoneNumber);
        contactView.setEmailRequired(isNeedMail);
        contactView.setProductCode("HOLIDAY_HS");
        View view = contactView.getExtraView();
        lifecycleManager.addListener(contactView);
        container.addView(view);
    }

    @Override
    public void setContactResult(boolean isVisible, String url) {
        if (contactView != null) {
            contactView.setImageCodeVisible(isVisible, url);
        }
    }

    @Override
    public boolean isContactValid(boolean isVisible) {
        if (contactView != null) {
            // An empty validation message means valid; with no contact form this returns false.
            String message = contactView.validateForSubmit(isVisible);
            return TextUtils.isEmpty(message);
        }
        return false;
    }

    @Override
    public void refreshContact() {
        if (contactView != null) {
            contactView.reload();
        }
    }

    @Override
    public void showPriceDetail() {
        priceDetailView = new HolidayTouristItem(this);
        // The traveller list is taken from the presenter at creation time. canSubmit later asks
        // this section whether the selection is complete.
        priceDetailView.setClientChecks(presenter.getTravellers());
        View view = priceDetailView.getExtraView();
        lifecycleManager.addListener(priceDetailView);
        container.addView(view);
    }

    @Override
    public void showExpressView(String mailPriceMode) {
        expressView = new MailingAddressForm(this, presenter);
        lifecycleManager.addListener(expressView);
        expressView.setVisitDate(mailPriceMode);
        View view = expressView.getExtraView();
        container.addView(view);
    }

    @Override
    public void showCityList(ProvinceCityModel.CityItem[] parents, ProvinceCityModel.CityItem[][] children) {
        // This method and the next two forward city and postage results to the mailing form, and
        // do nothing until showExpressView has created it.
        if (expressView != null) {
            expressView.showCityPicker(parents, children);
        }
    }

    @Override
    public void showExpressGoods(List<RopTicketCountPriceResponse.ExpressGoodsWithKey> list, String price) {
        if (expressView != null) {
            expressView.showPostage(list, price);
        }
    }

    @Override
    public void showExpressGoodsList(List<RopTicketCountPriceResponse.ExpressGoodsWithKey> list) {
        if (expressView != null) {
            expressView.hidePostage(list);
        }
    }

    @Override
    public void showAgreement(boolean bothAgree, String text1, String text2, List<RopTicketCountPriceResponse.Xieyi> list, List<HolidayHSProductShowVo> list2) {
        // Like the discount panel, this is built on the first call and refilled and re-rendered on
        // later calls. It is not registered with the dispatcher, and the pay button reads only its
        // isAgreed state.
        if (agreementView == null) {
            agreementView = new HolidayHSAgreementItem(this);
            agreementView.setChecked(bothAgree);
            agreementView.setHeadText(text1);
            agreementView.setFootText(text2);
            agreementView.setAgreements(list);
            agreementView.setProductList(list2);
            View agreementPanel = agreementView.getRootView();
            container.addView(agreementPanel);
        } else {
            agreementView.setChecked(bothAgree);
            agreementView.setHeadText(text1);
            agreementView.setFootText(text2);
            agreementView.setAgreements(list);
            agreementView.setProductList(list2);
            agreementView.initViews();
        }
    }

    @Override
    public void showPriceLoading() {
        // Hides the title, saving and fee icon and replaces the price with a grey placeholder.
        // showPrice later brings back the title and the saving line, and showFeeDetail brings back
        // the icon.
        priceTitleView.setVisibility(View.GONE);
        saveMoneyView.setVisibility(View.GONE);
        feeDetailIcon.setVisibility(View.GONE);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        priceView.setTextColor(getResources().getColor(R.color.color_666666));
        // Making the price non-clickable stops a retry listener left by showPriceError from firing
        // while loading.
        priceView.setClickable(false);
        priceView.setText("加载中...");
        saveMoneyView.setText("");
        // The pay button stays grey and disabled until showPrice enables it; showPriceError leaves
        // it in this state.
        nextButton.setBackgroundResource(R.color.color_aaaaaa);
        nextButton.setClickable(false);
    }

    @Override
    public void showPrice(String price, String saveMoneyText) {
        priceTitleView.setVisibility(View.VISIBLE);
        // The symbol is set at 12dp and the digits bold at 22dp. For price "1299" the text "¥1299"
        // has the small span on index 0 and the bold 22dp spans on indices 1 to 5. These absolute
        // spans override the 14dp size set by the loading and error states.
        String realPrice = "¥" + price;
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(22, true);
        SpannableStringBuilder priceStr = new SpannableStringBuilder(realPrice);
        priceStr.setSpan(sizeSpan1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceStr.setSpan(new StyleSpan(Typeface.BOLD), 1, realPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceStr.setSpan(sizeSpan2, 1, realPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setTextColor(getResources().getColor(R.color.color_ff6600));
        // Non-clickable, so a retry listener from an earlier error state stays attached but no
        // longer reacts.
        priceView.setClickable(false);
        priceView.setText(priceStr);
        // An empty saving text hides the line rather than showing a bare prefix.
        if (StringUtils.isNotEmpty(saveMoneyText)) {
            saveMoneyView.setVisibility(View.VISIBLE);
            saveMoneyView.setText("已省¥" + saveMoneyText);
        } else {
            saveMoneyView.setVisibility(View.GONE);
        }
        nextButton.setBackground(getResources().getDrawable(R.drawable.holiday_bg_next));
        nextButton.setClickable(true);
    }

    @Override
    public void showPriceError() {
        priceTitleView.setVisibility(View.GONE);
        saveMoneyView.setVisibility(View.GONE);
        // In this eight-character message, start 6 and end 8 cover the last two characters, which
        // are the part shown in blue.
        SpannableStringBuilder errorMessage = new SpanStyleBuilder().setText("网络异常,请刷新").setColor("#5ca2f8").setStart(6).setEnd(8).setTextSize(14).build();
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        priceView.setTextColor(getResources().getColor(R.color.color_666666));
        priceView.setText(errorMessage);
        // Tapping the message retries only the price load; the pay button is not touched here.
        priceView.setClickable(true);
        priceView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                presenter.loadPriceDetail();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        saveMoneyView.setText("");
        feeDetailIcon.setVisibility(View.GONE);
    }

    @Override
    public void showFeeDetail(List<ClientRoutePriceDetailGroupVo> priceList) {
        // Each call shows the icon and replaces its listener, so the popup is filled from the
        // newest price list whenever it is created or reopened.
        feeDetailIcon.setVisibility(View.VISIBLE);
        feeDetailIcon.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                DisplayUtils.hideSoftInput(HolidayHSOrderActivity.this);
                // Popup height is the screen height minus 48dp minus the top of the visible
                // window. For example, a 1920px screen at density 3 (48dp = 144px) with a top of
                // 72px gives 1704px. Devices with a navigation bar subtract 96dp instead.
                int availableHeight = DisplayUtils.getScreenHeight(HolidayHSOrderActivity.this) - DisplayUtils.dp2px(48) - DisplayUtils.getWindowVisibleRect(HolidayHSOrderActivity.this).top;
                if (DisplayUtils.hasNavigationBar()) {
                    availableHeight = DisplayUtils.getScreenHeight(HolidayHSOrderActivity.this) - DisplayUtils.dp2px(96) - DisplayUtils.getWindowVisibleRect(HolidayHSOrderActivity.this).top;
                }
                // Clicks toggle a lazily created popup. The first click creates and shows it, a
                // click while it is showing dismisses it, and a click while it is hidden refills,
                // resizes and shows it again. The icon image switches between close and open along
                // with it.
                if (feeDetailDialog == null) {
                    feeDetailIcon.setImageResource(R.drawable.holiday_fee_detail_close);
                    feeDetailDialog = new FeeDetailPopup(HolidayHSOrderActivity.this, priceList);
                    feeDetailDialog.setHeight(availableHeight);
                    feeDetailDialog.setArrowIcon(feeDetailIcon);
                    feeDetailDialog.showAsDropDown(priceLayout);
                } else if (feeDetailDialog.isShowing()) {
                    feeDetailDialog.dismiss();
                    feeDetailIcon.setImageResource(R.drawable.holiday_fee_detail_open);
                } else {
                    feeDetailDialog.setGroups(priceList);
                    feeDetailDialog.setHeight(availableHeight);
                    feeDetailDialog.setArrowIcon(feeDetailIcon);
                    feeDetailDialog.showAsDropDown(priceLayout);
                    feeDetailIcon.setImageResource(R.drawable.holiday_fee_detail_close);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void showContent() {
        loadingLayout.hideLoading();
    }

    @Override
    public void showError(Throwable error) {
        // The refresh button on this error page is the one bindListeners wires to loadOrderData.
        loadingLayout.showNetworkError(error);
    }

    @Override
    public void showEmpty() {
        loadingLayout.showLoading();
    }

    @Override
    public Context getContext2() {
        return this;
    }

    private void onPermissionGranted(int type) {
        // Only request code 23 opens the contact picker, and only once the contact form exists;
        // other codes are ignored.
        if (type == 23 && contactView != null) {
            contactView.pickContact();
        }
    }

    private void confirmLeave() {
        // Choosing to stay does nothing in the callback. Choosing to leave sets RESULT_OK with an
        // Intent that carries no extras, then finishes.
        new CommBackDialog(this).setContentText("度假出行就差一步啦，确认要离开吗？").
                setCallback(new CommBackDialog.Callback() {
                    @Override
                    public void onStay() {
                    }

                    @Override
                    public void onBack() {
                        Intent data = new Intent();
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }).show();
    }

    @Override
    public void setPersonList(List personCheckItems) {

    }

    @Override
    public List<LifecycleCallback> getRequestList() {
        // Returns the dispatcher's registered sections, the same set that receives lifecycle
        // callbacks.
        return lifecycleManager.getListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every registered section sees the result first. The login prompt is passed the result
        // separately because it is never registered with the dispatcher.
        lifecycleManager.dispatchActivityResult(requestCode, resultCode, data);
        if (loginPromptForm != null) {
            loginPromptForm.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void refresh() {
        // Reloads only the price detail, the same call used after login and by the price-error
        // link.
        presenter.loadPriceDetail();
    }

    @Override
    public HotelOrderPresenter getPresenter() {
        return super.getPresenter();
    }

    @Override
    public void requestContactsPermission(int callback) {
        // If READ_CONTACTS is already granted, the action runs at once. Otherwise the callback
        // value is passed to EasyPermissions as the request code, together with the rationale
        // text.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            onPermissionGranted(callback);
        } else {
            String[] perms = new String[]{Manifest.permission.READ_CONTACTS};
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.rationale_contacts), callback, perms);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after the superclass call, so sections run with the activity already resumed;
        // onPause forwards the same way.
        lifecycleManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleManager.dispatchPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sections get their destroy callback before the shared session is cleared, so it is still
        // filled while they tear down.
        lifecycleManager.dispatchDestroy();
        orderSession.clear();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. An open fee popup is closed first; otherwise the
        // leave dialog appears. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (feeDetailDialog != null && feeDetailDialog.isShowing()) {
                feeDetailDialog.dismiss();
            } else {
                confirmLeave();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean canSubmit() {
        // The tourist check always runs. Each later check is skipped by && once an earlier one
        // fails, so showInsuranceDialog runs only when the tourist, contact and mailing sections
        // all pass. Sections that were never created are not checked.
        boolean canSubmit = true;
        if (priceDetailView != null) {
            if (!priceDetailView.checkSelectionComplete()) {
                canSubmit = false;
            }
        }
        if (contactView != null) {
            canSubmit = canSubmit && TextUtils.isEmpty(contactView.validateAll());
        }
        if (expressView != null) {
            canSubmit = canSubmit && TextUtils.isEmpty(expressView.validateAll());
        }
        if (relationGoodsView != null) {
            canSubmit = canSubmit && relationGoodsView.showInsuranceDialog();
        }
        return canSubmit;
    }

    @Override
    public VerticalScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public ViewGroup getContainerView() {
        return container;
    }

}
