/*
 * Runs the group-tour order form screen: a presenter built from the launching Intent calls the
 * view methods here, and most of them build one form section (login prompt, travellers, local
 * products, contact, mailing address, invoice, remark) and append it to a vertical container in
 * call order. Sections that need lifecycle events are registered with a dispatcher that onResume,
 * onPause and onDestroy forward to, and the login prompt and contact section share one state store
 * that is cleared on destroy. The bottom bar switches between a loading state, a price display
 * that makes the submit button clickable, and a tap-to-retry message. isLoggedIn and
 * showRequestParams let the presenter check every built section and collect its request fields,
 * while activity results and contact-permission grants are routed to the section that owns each
 * request code.
 */
package com.alsaria.route.order.group.signorder.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.bean.ClientOrderPersonInvoiceAddressVo;
import com.alsaria.route.bean.ClientRoutePriceDetailGroupVo;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.route.bean.RopTicketCheckOrderResponse;
import com.alsaria.route.bean.RopTicketCountPriceResponse;
import com.alsaria.route.common.util.RouteDialogs;
import com.alsaria.route.order.group.base.SpanStyleBuilder;
import com.alsaria.route.order.group.base.lifecycle.LifecycleDispatcher;
import com.alsaria.route.order.group.base.lifecycle.StateStore;
import com.alsaria.route.order.group.chooseres.base.dialog.FeeDetailPopup;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.alsaria.route.order.group.chooseres.base.view.DivideLayout;
import com.alsaria.route.order.group.signorder.activity.SignOrderContract.SignOrderView;
import com.alsaria.route.order.group.signorder.contact.ContactInfoView;
import com.alsaria.route.order.group.signorder.contact.GroupInvoiceSection;
import com.alsaria.route.order.group.signorder.contact.LoginPromptForm;
import com.alsaria.route.order.group.signorder.contact.MailingAddressForm;
import com.alsaria.route.order.group.signorder.contact.RemarkForm;
import com.alsaria.route.order.group.signorder.localtour.LocalTourSection;
import com.alsaria.route.order.group.signorder.person2.PlayPeopleEditSection;
import com.alsaria.route.order.group.signorder.playerselect.ChoosePlayPeopleView;
import com.alsaria.route.order.group.signorder.mvp.SignOrderContract;
import com.alsaria.route.order.view.VerticalScrollView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class HolidayGroupSignOrderActivity extends BaseMvpActivity implements SignOrderContract, SignOrderView, EasyPermissions.PermissionCallbacks {
    LvmmToolBarView toolBar;
    private LoadingLayout loadingLayout;
    private DivideLayout container;

    private ConstraintLayout priceLayout;
    private TextView priceText;
    private TextView saveMoneyText;
    private ImageView feeDetailIcon;
    private TextView nextButton;

    VerticalScrollView scrollView;
    LoginPromptForm contactsView;
    ChoosePlayPeopleView adultPeopleView;
    PlayPeopleEditSection childPeopleView;
    LocalTourSection localProductView;
    ContactInfoView insuranceView;
    MailingAddressForm addressView;
    GroupInvoiceSection invoiceView;
    RemarkForm remarkView;
    /**
     * True when the travellers were built with the chooser view instead of the editable section;
     * onActivityResult reads it to decide which of the two gets request codes 289 and 21.
     */
    boolean useAdultLayout;

    /**
     * Created on the first tap of the fee-detail icon and kept, so later taps only toggle it and
     * refresh its groups.
     */
    private FeeDetailPopup feeDetailDialog;
    /**
     * Forwards the activity's resume, pause and destroy to every section added with addListener;
     * sections that are never added here (the login prompt and the local products) get none of
     * these calls.
     */
    private LifecycleDispatcher lifecycleHelper = new LifecycleDispatcher();
    /**
     * Passed to the login prompt and the contact section, and cleared in onDestroy.
     */
    private StateStore resourceHolder = new StateStore();

    @Nullable
    @Override
    public ComponentHost getMvpPresenter() {
        // Builds a fresh presenter from the current Intent on each call, separate from the
        // instance that initParams keeps in the presenter field.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window's background drawable, so only the layout's own backgrounds are painted
        // behind the form.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each registered section's onResume runs after the activity's own.
        lifecycleHelper.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHelper.dispatchPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sections are told to destroy before the shared store is cleared, so they can still read
        // it while tearing down.
        lifecycleHelper.dispatchDestroy();
        resourceHolder.clear();
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_sign_order_activity;
    }

    @Override
    public void initListeners() {
        // The error overlay's retry button restarts loading through the presenter's onStart.
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((SignOrderPresenter) presenter).onStart();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        toolBar.setBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The toolbar back arrow and the hardware back key both go through the same
                // leave-confirmation dialog.
                confirmExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A signed-out user is sent through the presenter's auth-code check instead of
                // straight to submission.
                if (!UserManager.isLoggedIn(HolidayGroupSignOrderActivity.this)) {
                    ((SignOrderPresenter) presenter).checkAuthCode();
                } else {
                    ((SignOrderPresenter) presenter).submitOrder();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initViews() {
        toolBar = (LvmmToolBarView) findView(R.id.toolBar);
        toolBar.setTitle("订单填写");

        loadingLayout = (LoadingLayout) findView(R.id.load_view);
        container = (DivideLayout) findView(R.id.ll_container);

        priceLayout = (ConstraintLayout) findView(R.id.price_layout);
        priceText = (TextView) findView(R.id.tv_price);
        saveMoneyText = (TextView) findView(R.id.tv_save_money);
        feeDetailIcon = (ImageView) findView(R.id.iv_fee_detail);
        nextButton = (TextView) findView(R.id.tv_next);
        nextButton.setText("提交订单");

        scrollView = (VerticalScrollView) findView(R.id.scroll);
        // Letting the scroll view take focus before its children keeps a text field inside the
        // form from grabbing initial focus and pulling the page down to it.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
    }

    /**
     * The presenter is made before the screen's base asks getPresenter for it, which here answers
     * the one already made (the view's getPresenter).
     */
    @Override
    public void initParams() {
        presenter = createPresenter();
    }

    @Nullable
    public SignOrderPresenter createPresenter() {
        // The presenter gets a new model and the Intent that opened this screen.
        return new SignOrderPresenter(new SignOrderModelImpl(), getIntent());
    }

    @Override
    public void showLoading() {
        // Builds the inline login prompt section and wires the toolbar login link; when this runs
        // before the other section builders, the prompt becomes the container's first child, which
        // showCheckedPersons depends on.
        contactsView = new LoginPromptForm(this, resourceHolder);
        View contactsSubview = contactsView.createView();
        container.addView(contactsSubview);

        toolBar.setRightText("立即登录");
        toolBar.setRightTextAppearance(R.style.style_12_333333);
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (contactsView != null) {
                    contactsView.goToLogin();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The toolbar link starts invisible and afterwards follows the scroll listener below:
        // visible once the inline prompt reports it has scrolled out of sight, gone while the
        // prompt still shows.
        toolBar.setRightVisibility(View.INVISIBLE);
        scrollView.setOnScrollListener(new VerticalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (contactsView.isLoginViewHidden()) {
                    toolBar.setRightVisibility(View.VISIBLE);
                } else {
                    toolBar.setRightVisibility(View.GONE);
                }
            }
        });

        contactsView.setLoginCallback(new LoginPromptForm.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                // After a login, only the editable traveller section's selection is sent back to
                // the presenter, followed by a reload of the address cities; in chooser mode
                // childPeopleView is null and nothing is reloaded here.
                if (childPeopleView != null) {
                    ((SignOrderPresenter) presenter).setPersons(childPeopleView.getSelectedPeople());
                    ((SignOrderPresenter) presenter).loadAddressCities();
                }
            }
        });
    }

    @Override
    public void showCheckedPersonsFlag(List<ClientCheckPerson> checkedPersons, String tip, List<PersonItem> selected, List<PersonItem> history, boolean isAdultTip) {
        // Remembered so onActivityResult can route the shared request codes to whichever traveller
        // section was built.
        this.useAdultLayout = isAdultTip;
        if (isAdultTip) {
            adultPeopleView = new ChoosePlayPeopleView(this, checkedPersons, selected, history, tip);
            lifecycleHelper.addListener(adultPeopleView);
            container.addView(adultPeopleView.getExtraView());
        } else {
            childPeopleView = new PlayPeopleEditSection(this, checkedPersons, tip);
            lifecycleHelper.addListener(childPeopleView);
            container.addView(childPeopleView.getExtraView());
        }
    }

    @Override
    public void addPerson(PersonItem person) {
        // Only the editable section takes added people; in chooser mode the call is ignored.
        if (childPeopleView != null) {
            childPeopleView.addPerson(person);
        }
    }

    @Override
    public void showCheckedPersons(List<ClientCheckPerson> checkedPersons, String toast, List<PersonItem> selected, List<PersonItem> history) {
        // Removes the child at index 1, which is the traveller section when the login prompt was
        // added first and the travellers second; the chooser is then inserted at the same index,
        // so the section order stays the same.
        container.removeViewAt(1);

        // Unregistering and nulling the editable section makes isLoggedIn, showRequestParams,
        // addPerson and the request-code routing skip it from now on.
        lifecycleHelper.removeListener(childPeopleView);
        childPeopleView = null;
        adultPeopleView = new ChoosePlayPeopleView(this, checkedPersons, selected, history, toast);
        lifecycleHelper.addListener(adultPeopleView);
        container.addView(adultPeopleView.getExtraView(), 1);
    }

    @Override
    public void showRelatedProducts(List<RopTicketCheckOrderResponse.RelationLocalProductVo> relationVoList, List<PersonItem> selectedPeople, int count) {
        // The section gets the container itself as well as being appended to it, and it receives
        // the chosen people and count only after it is attached; it is not registered for
        // lifecycle calls.
        localProductView = new LocalTourSection(this, container, relationVoList);
        container.addView(localProductView.getRootView());
        localProductView.bindPersons(selectedPeople, count);
    }

    @Override
    public void showTravelerInfo(String name, String mobile, String email, boolean showEmail) {
        // The contact section shares the store with the login prompt and gets the presenter as its
        // host; the preset name, phone and email are handed to it, and showEmail makes email
        // required.
        insuranceView = new ContactInfoView(this, resourceHolder, (ComponentHost) presenter);
        insuranceView.setPresetName(name);
        insuranceView.setPresetPhone(mobile);
        insuranceView.setPresetEmail(email);
        insuranceView.setEmailRequired(showEmail);

        View contactsSubview = insuranceView.getExtraView();
        lifecycleHelper.addListener(insuranceView);
        container.addView(contactsSubview);
    }

    @Override
    public boolean validatePersons(boolean isNeedRefresh) {
        if (insuranceView != null) {
            // Succeeds only when a contact section exists and its submit check returns a null or
            // empty message; with no contact section the answer is false.
            return TextUtils.isEmpty(insuranceView.validateForSubmit(isNeedRefresh));
        }
        return false;
    }

    @Override
    public void dismissLoading() {
        if (insuranceView != null) {
            // Starts the contact section's countdown, if that section has been built.
            insuranceView.startCountDown();
        }
    }

    @Override
    public void showToggle(boolean needImageCode, String imageCode) {
        if (insuranceView != null) {
            // Shows or hides the contact section's image-code part with the given code; ignored
            // before the section exists.
            insuranceView.setImageCodeVisible(needImageCode, imageCode);
        }
    }

    @Override
    public void showMessage(String minVisitdate) {
        // Builds the mailing-address form with the earliest visit date and registers it for
        // lifecycle calls.
        addressView = new MailingAddressForm(this, (ComponentHost) presenter);
        lifecycleHelper.addListener(addressView);
        addressView.setVisitDate(minVisitdate);
        View view = addressView.getExtraView();
        container.addView(view);
    }

    @Override
    public void showCities(ProvinceCityModel.CityItem[] cities, ProvinceCityModel.CityItem[][] cityItems) {
        if (addressView != null) {
            // This and the two postage methods below only forward to the address form and do
            // nothing until showMessage has built it.
            addressView.showCityPicker(cities, cityItems);
        }
    }

    @Override
    public void showExpressGoodsWithTip(List<RopTicketCountPriceResponse.ExpressGoodsWithKey> expressGoods, String tip) {
        if (addressView != null) {
            addressView.showPostage(expressGoods, tip);
        }
    }

    @Override
    public void showExpressGoods(List<RopTicketCountPriceResponse.ExpressGoodsWithKey> expressGoods) {
        if (addressView != null) {
            addressView.hidePostage(expressGoods);
        }
    }

    @Override
    public void showInvoiceAddress(ClientOrderPersonInvoiceAddressVo userInvoice, String invoiceInfo) {
        // Invoice section built from the given invoice address and info text, registered for
        // lifecycle calls.
        invoiceView = new GroupInvoiceSection(this, userInvoice, invoiceInfo);
        lifecycleHelper.addListener(invoiceView);
        View view = invoiceView.getExtraView();
        container.addView(view);
    }

    @Override
    public void showEmptyView() {
        // Adds the remark form as a lifecycle-registered section.
        remarkView = new RemarkForm(this);
        lifecycleHelper.addListener(remarkView);
        View remarkSubview = remarkView.getExtraView();
        container.addView(remarkSubview);
    }

    @Override
    public void showPair(String payFee, String simpleFee) {
        // The prefix "应付: " is four characters, so with payFee "1280" the text is nine characters
        // long. Indices 0–3 get grey at 14dp, index 4 (the currency sign) gets 12dp, and indices
        // 5–8 (the amount) get 18dp. The amount and the sign keep the orange text color set below.
        String priceStr = "应付: ¥" + payFee;

        ForegroundColorSpan priceColor = new ForegroundColorSpan(Color.parseColor("#666666"));
        AbsoluteSizeSpan firstSize = new AbsoluteSizeSpan(14, true);
        AbsoluteSizeSpan dotSize = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan numberSize = new AbsoluteSizeSpan(18, true);

        SpannableStringBuilder style = new SpannableStringBuilder(priceStr);
        style.setSpan(priceColor, 0, "应付: ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(firstSize, 0, "应付: ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(dotSize, "应付: ".length(), "应付: ".length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(numberSize, "应付: ".length() + 1, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setTextColor(getResources().getColor(R.color.color_ff6600));
        priceText.setClickable(false);
        priceText.setText(style);

        // An empty simpleFee leaves the saving label as it was; only jumpToOrder and hideEmptyView
        // blank it.
        if (StringUtils.isNotEmpty(simpleFee)) {
            saveMoneyText.setText("已省¥" + simpleFee);
        }

        // The submit button becomes clickable only here; jumpToOrder greys it out again while the
        // bar shows its loading text.
        nextButton.setBackground(getResources().getDrawable(R.drawable.holiday_bg_next));
        nextButton.setClickable(true);
    }

    @Override
    public void hideEmptyView() {
        // Builds the retry message with the builder's 5–7 range set to orange at size 14, and
        // turns the price text into a tap target that reloads through loadContacts.
        SpannableStringBuilder style = new SpanStyleBuilder()
                .setText("网络异常,刷新").setColor("#ff6600").setStart(5).setEnd(7).setTextSize(14).build();
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        priceText.setTextColor(getResources().getColor(R.color.color_666666));
        priceText.setText(style);
        priceText.setClickable(true);
        priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((SignOrderPresenter) presenter).loadContacts();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Clears the saving label so a stale amount is not left next to the error.
        saveMoneyText.setText("");
    }

    @Override
    public void jumpToOrder() {
        // Puts the bar into its loading state: fee details hidden, grey loading text that ignores
        // taps, and a grey, unclickable submit button.
        feeDetailIcon.setVisibility(View.GONE);
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        priceText.setTextColor(getResources().getColor(R.color.color_666666));
        priceText.setClickable(false);
        priceText.setText("加载中...");

        saveMoneyText.setText("");
        nextButton.setBackgroundResource(R.color.color_aaaaaa);
        nextButton.setClickable(false);
    }

    @Override
    public void showPriceDetails(final List<ClientRoutePriceDetailGroupVo> groups) {
        // The listener captures this call's groups. A later call replaces the listener, and the
        // existing popup is then given the new groups the next time it is opened.
        feeDetailIcon.setVisibility(View.VISIBLE);
        feeDetailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                DisplayUtils.measureScreen(HolidayGroupSignOrderActivity.this);
                int totalHeight = DisplayUtils.getScreenHeight(HolidayGroupSignOrderActivity.this);
                // Popup height is the screen height minus 48dp and minus the top of the visible
                // frame, or minus 96dp when there is a navigation bar. For example, a 1920px
                // screen at density 3 with the frame top at 72px gives 1920 - 144 - 72 = 1704px,
                // or 1560px with a navigation bar.
                int dialogMsgHeight = totalHeight - (DisplayUtils.dpToPx(HolidayGroupSignOrderActivity.this, 48)) - DisplayUtils.getVisibleFrame(HolidayGroupSignOrderActivity.this).top;
                if (DisplayUtils.hasNavigationBar()) {
                    dialogMsgHeight = totalHeight - (DisplayUtils.dpToPx(HolidayGroupSignOrderActivity.this, 96)) - DisplayUtils.getVisibleFrame(HolidayGroupSignOrderActivity.this).top;
                }
                // The first tap creates the popup and shows it below the price bar. After that, a
                // tap closes it if it is open and switches the icon to its open image; otherwise
                // it reopens the popup with fresh groups and height and the close image.
                if (feeDetailDialog == null) {
                    feeDetailDialog = new FeeDetailPopup(HolidayGroupSignOrderActivity.this, groups);
                    feeDetailDialog.setHeight(dialogMsgHeight);
                    feeDetailDialog.setArrowIcon(feeDetailIcon);
                    feeDetailDialog.showAsDropDown(priceLayout);
                } else if (feeDetailDialog.isShowing()) {
                    feeDetailDialog.dismiss();
                    feeDetailIcon.setImageResource(R.drawable.holiday_fee_detail_open);
                } else {
                    feeDetailDialog.setGroups(groups);
                    feeDetailDialog.setHeight(dialogMsgHeight);
                    feeDetailDialog.setArrowIcon(feeDetailIcon);
                    feeDetailDialog.showAsDropDown(priceLayout);
                    feeDetailIcon.setImageResource(R.drawable.holiday_fee_detail_close);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void jumpToLogin() {
        // Only hides the fee-detail icon.
        feeDetailIcon.setVisibility(View.GONE);
    }

    @Override
    public void finishPage() {
        // Shows the full-screen loading overlay; refreshData below hides it again.
        loadingLayout.showLoading();
    }

    @Override
    public void refreshData() {
        loadingLayout.hideLoading();
    }

    @Override
    public void showError(Throwable exception) {
        // Shows the network error overlay, whose retry button is wired in initListeners.
        loadingLayout.showNetworkError(exception);
    }

    @Override
    public boolean isLoggedIn() {
        // Checks every built section in a fixed order, and skips any section that was never built.
        // The chooser and the editable section are checked whatever the earlier results. Local
        // products, contact and address are checked only while everything before them passed,
        // because each test reads isValid first. So after a failure, the later sections' checks
        // are not called at all.
        boolean isValid = true;
        if (adultPeopleView != null) {
            isValid = adultPeopleView.validatePeople();
        }

        if (childPeopleView != null && childPeopleView.getExtraView() != null) {
            // The editable section still has its edit panel open, so the unsaved traveller blocks
            // submission with a toast.
            if (childPeopleView.getExtraView().findViewById(R.id.ll_edit_people).getVisibility() == View.VISIBLE) {
                Toast.makeText(this, "请先保存游玩人信息", Toast.LENGTH_SHORT).show();
                isValid = false;
            }
        }

        if (localProductView != null) {
            if (isValid && localProductView.isAllComplete()) {
                isValid = true;
            } else {
                isValid = false;
            }
        }

        if (insuranceView != null) {
            if (isValid && TextUtils.isEmpty(insuranceView.validateAll())) {
                isValid = true;
            } else {
                isValid = false;
            }
        }

        if (addressView != null) {
            if (isValid && TextUtils.isEmpty(addressView.validateAll())) {
                isValid = true;
            } else {
                isValid = false;
            }
        }
        return isValid;
    }

    @Override
    public void showRequestParams(HttpRequestParams params, ParamOptions options) {
        // Traveller-related params are added only when options.includeActionName is set. The
        // remaining sections read options themselves.
        if (adultPeopleView != null && options.includeActionName) {
            adultPeopleView.fillRequestParams(params);
        }
        if (childPeopleView != null && options.includeActionName) {
            childPeopleView.fillRequestParams(params);
        }

        if (localProductView != null && options.includeActionName) {
            // The local product lists are added only when non-null and non-empty, so an empty
            // selection sends neither key.
            List<String> goodsIds = localProductView.getGoodsIds();
            List<String> receiverIdGroups = localProductView.getReceiverIdGroups();
            if (goodsIds != null && goodsIds.size() > 0) {
                params.addListParam("localGoodIds", goodsIds);
            }
            if (receiverIdGroups != null && receiverIdGroups.size() > 0) {
                params.addListParam("localTravellerIds", receiverIdGroups);
            }
        }

        if (insuranceView != null) {
            insuranceView.addRequestParams(params, options);
        }
        if (addressView != null) {
            addressView.addRequestParams(params, options);
        }
        if (invoiceView != null) {
            invoiceView.addRequestParams(params, options);
        }
        if (remarkView != null) {
            remarkView.addRequestParams(params, options);
        }
    }

    @Override
    public ViewGroup getContainerView() {
        return container;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A granted contacts request continues the same way as one that was already granted.
        handlePermissionResult(requestCode);
    }

    /**
     * A denial is ignored, so the picker does not open.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void requestContactsPermission(int requestCode) {
        // If contacts access is already held, the picker opens at once. Otherwise the user is
        // asked with the rationale text, and the grant arrives later through onPermissionsGranted
        // with the same request code.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            handlePermissionResult(requestCode);
        } else {
            String rationale = getResources().getString(R.string.rationale_contacts);
            EasyPermissions.requestPermissions(this, rationale, requestCode, Manifest.permission.READ_CONTACTS);
        }
    }

    private void handlePermissionResult(int requestCode) {
        // Request code 23 opens the contact section's picker and 22 opens the editable traveller
        // section's picker; any other code, or a section that was not built, does nothing.
        if (requestCode == 23) {
            if (insuranceView != null) {
                insuranceView.pickContact();
            }
        } else if (requestCode == 22) {
            if (childPeopleView != null) {
                childPeopleView.pickContact();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is routed by request code to the section that owns it; codes with no block
        // here, or whose section was not built, are dropped.
        if (requestCode == 17) {
            if (adultPeopleView != null) {
                adultPeopleView.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Codes 289 and 21 are shared by both traveller variants, so useAdultLayout decides which
        // one gets them.
        if (requestCode == 289 || requestCode == 21) {
            if (useAdultLayout) {
                if (adultPeopleView != null) {
                    adultPeopleView.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                if (childPeopleView != null) {
                    childPeopleView.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        if (requestCode == 19) {
            if (childPeopleView != null) {
                childPeopleView.onActivityResult(requestCode, resultCode, data);
            }
        }

        if (requestCode == 20) {
            if (insuranceView != null) {
                insuranceView.onActivityResult(requestCode, resultCode, data);
            }
        }

        if (requestCode == 24) {
            if (addressView != null) {
                addressView.onActivityResult(requestCode, resultCode, data);
            }
        }

        if (requestCode == 25) {
            if (invoiceView != null) {
                invoiceView.onActivityResult(requestCode, resultCode, data);
            }
        }

        // The login prompt is not on the lifecycle dispatcher, so its result is forwarded directly
        // here.
        if (requestCode == 502) {
            if (contactsView != null) {
                contactsView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and never reaches the default handling, so leaving by back goes
        // through the confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmExit() {
        // Cancel has no action attached. Confirming returns RESULT_OK with a refresh flag from the
        // presenter and, in chooser mode, the selected people.
        RouteDialogs.showDialog(this, null, "订单尚未完成，确认离开？",
                "取消", null, "确定", new RouteDialogs.DialogAction() {
                    @Override
                    public void execute() {
                        Intent intent = new Intent();
                        intent.putExtra("isNeedRefresh", ((SignOrderPresenter) presenter).isPersonsValid());
                        if (adultPeopleView != null) {
                            // The cast throws ClassCastException if the chooser's list type is not
                            // Serializable.
                            intent.putExtra("peopleList", (Serializable) adultPeopleView.getSelectedPeople());
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    @Override
    public Context getContext2() {
        // Sections use this as their Context, reading it once in their constructor.
        return this;
    }

    @Override
    public void setLoading(boolean flag) {

    }

    @Override
    public Object getPresenter() {
        // Returns the stored presenter, the same one initParams created.
        return getPresenter3();
    }

    public SignOrderPresenter getPresenter3() {
        return (SignOrderPresenter) presenter;
    }

    @Override
    public void refresh() {
        // Reloads through the presenter's loadContacts, the same call as the price bar's retry
        // tap.
        getPresenter3().loadContacts();
    }

    @Override
    public VerticalScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public void setPersonList(List personList) {
        // Hands the person list to the local product section; ignored until that section exists.
        if (localProductView != null) {
            localProductView.fillPersons(personList);
        }
    }
}
