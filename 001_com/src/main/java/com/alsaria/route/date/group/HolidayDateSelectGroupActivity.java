/*
 * Lets the user pick a departure date from month-paged calendars plus a traveller count, then
 * hands the choice to the presenter, which loads the dates and pushes tabs, calendars, prices and
 * the final bundle back through the view contract. There are two counting modes: separate adult
 * and child steppers, or a package stepper whose count is multiplied by the presenter's
 * per-package adult and child numbers. Each stepper change is first validated by the presenter;
 * then stock-based stepper limits and the total price are recomputed from the presenter's selected
 * date item. The month tab strip and the date pager are kept in step in both directions. When the
 * launch source is the hotel scene, prices are hidden, a confirm layout is shown, and the bundle
 * is returned to the caller instead of opening resource selection.
 */
package com.alsaria.route.date.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.viewpager.CustomPager;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientQuantity;
import com.alsaria.route.bean.HolidayTabVo;
import com.alsaria.route.bean.RopHolidayTimePriceResponse;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.RouteDialogs;
import com.alsaria.route.date.group.utils.BasePagerAdapter;
import com.alsaria.route.date.group.utils.MonthTitleAdapter;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.route.date.view.dateCalendar.basic.DatePickerView;
import com.alsaria.route.detail.hotelscene.dialog.HolidaySingleTextDialog;
import com.alsaria.route.order.group.base.SpanStyleBuilder;
import com.alsaria.route.order.group.chooseres.activity.HolidayChooseResActivity;
import com.alsaria.route.order.view.PlusAndMinusView2;
import com.alsaria.route.order.view.VerticalScrollView;

import java.util.ArrayList;
import java.util.List;

@Target(path = "/route/HolidayDateSelectGroupActivity")
public class HolidayDateSelectGroupActivity extends BaseMvpActivity implements HolidayGroupDateContract.HolidayGroupDateView {

    private LvmmToolBarView toolBar;
    private LoadingLayout loadingLayout;

    /**
     * Its focus settings in findViews let it take focus ahead of its children.
     */
    private VerticalScrollView scrollView;
    private RecyclerView tabList;
    private LinearLayoutManager tabLayoutManager;
    private MonthTitleAdapter monthTitleAdapter;

    /**
     * One picker per month page, created in showDateAdapters and kept here so pages can be
     * re-added to the pager and still hold their adapters.
     */
    private List<DatePickerView> datePickers = new ArrayList<>();
    private CustomPager datePager;

    private TextView dateText;

    /**
     * People mode: shown by showSpecDatePrice and hidden in package mode.
     */
    private LinearLayout peopleLayout;
    private ConstraintLayout adultLayout;//成人布局
    private ConstraintLayout childLayout;//儿童布局
    private View adultChildDivideLine;//成人儿童分割线
    private TextView adultPriceText;//成人价格文本
    private TextView childPriceText;//儿童价格文本
    private LinearLayout childContainer;//点击儿童布局，展示备注
    private TextView childText;//儿童文本
    private PlusAndMinusView2 adultNumView;//成人数量
    private PlusAndMinusView2 childNumView;//儿童数量

    /**
     * Total price row, made visible by updateTotalPrice and updateQuantityPrice outside the hotel
     * scene.
     */
    private ConstraintLayout priceLayout;
    private TextView priceText;
    private TextView peopleNumText;

    /**
     * Package mode: shown by showHotelCombPrice in place of the people layout.
     */
    private LinearLayout quantityLayout;
    private TextView quantityText;
    private TextView quantityPriceText;
    private PlusAndMinusView2 quantityNumView;

    private TextView nextButton;
    /**
     * In the hotel scene this confirm layout is shown instead of the price layout.
     */
    private LinearLayout sureLayout;
    private TextView closeButton;

    private TextView tipText;

    @Nullable
    @Override
    public ComponentHost providePresenter() {
        // Builds a new presenter through createPresenter on each call.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window's background drawable.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_date_select_group_activity;
    }

    @Override
    public void initListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In package mode the adult and child totals are the package count times the
                // per-package numbers, and the count itself goes as the third argument. For
                // example, 2 packages of 2 adults and 1 child submit 4, 2, 2. People mode submits
                // the stepper values with 0 packages.
                if (((HolidayGroupDatePresenter) presenter).isHotelComb()) {
                    ((HolidayGroupDatePresenter) presenter).submitQuantity(quantityNumView.getValue() * ((HolidayGroupDatePresenter) presenter).getBaseAdultQuantity(), quantityNumView.getValue() * ((HolidayGroupDatePresenter) presenter).getBaseChildQuantity(), quantityNumView.getValue());
                } else {
                    ((HolidayGroupDatePresenter) presenter).submitQuantity(adultNumView.getValue(), childNumView.getValue(), 0);
                }
            }
        });
        // Performs exactly the same submission as the next button.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((HolidayGroupDatePresenter) presenter).isHotelComb()) {
                    ((HolidayGroupDatePresenter) presenter).submitQuantity(quantityNumView.getValue() * ((HolidayGroupDatePresenter) presenter).getBaseAdultQuantity(), quantityNumView.getValue() * ((HolidayGroupDatePresenter) presenter).getBaseChildQuantity(), quantityNumView.getValue());
                } else {
                    ((HolidayGroupDatePresenter) presenter).submitQuantity(adultNumView.getValue(), childNumView.getValue(), 0);
                }
            }
        });

        // Retrying after a network error restarts the presenter's loading.
        loadingLayout.getRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HolidayGroupDatePresenter) presenter).start();
            }
        });

    }

    @Nullable
    public HolidayGroupDatePresenter createPresenter() {
        // The launching Intent is passed to the presenter together with a new model instance.
        return new HolidayGroupDatePresenter(new HolidayGroupDateModelImpl(), getIntent());
    }

    /**
     * The presenter is made before the views, as initView, which the screen's base runs with its
     * view hooks and the presenter again once its dates are loaded, asks it where the page was
     * opened from.
     */
    @Override
    public void initParams() {
        presenter = createPresenter();
    }

    @Override
    protected void findViews() {
        toolBar = (LvmmToolBarView) findView(R.id.toolBar);
        toolBar.setTitle("选择游玩日期和人数");
        loadingLayout = (LoadingLayout) findView(R.id.load_view);
        scrollView = (VerticalScrollView) findView(R.id.scrollView);
        tabList = (RecyclerView) findView(R.id.tabs);
        datePager = (CustomPager) findView(R.id.pager);
        dateText = (TextView) findView(R.id.tv_date);

        peopleLayout = (LinearLayout) findView(R.id.ll_people_layout);
        adultLayout = (ConstraintLayout) findView(R.id.adult);
        adultChildDivideLine = findView(R.id.adult_child_divide_line);
        childLayout = (ConstraintLayout) findView(R.id.child);
        adultPriceText = (TextView) findView(R.id.tv_adult_price);
        childPriceText = (TextView) findView(R.id.tv_child_price);
        childContainer = (LinearLayout) findView(R.id.ll_child);
        childText = (TextView) findView(R.id.tv_child);
        adultNumView = (PlusAndMinusView2) findView(R.id.adult_num);
        childNumView = (PlusAndMinusView2) findView(R.id.child_num);
        priceLayout = (ConstraintLayout) findView(R.id.price_layout);
        priceText = (TextView) findView(R.id.tv_price);
        peopleNumText = (TextView) findView(R.id.tv_people_num);
        quantityLayout = (LinearLayout) findView(R.id.ll_quantity_layout);
        quantityText = (TextView) findView(R.id.tv_quantity);
        quantityPriceText = (TextView) findView(R.id.tv_quantity_price);
        quantityNumView = (PlusAndMinusView2) findView(R.id.quantity_num);
        nextButton = (TextView) findView(R.id.tv_next);
        sureLayout = (LinearLayout) findView(R.id.sure_layout);
        closeButton = (TextView) findView(R.id.tv_close);
        tipText = (TextView) findView(R.id.tip);

        // The month tabs scroll horizontally; selectTab uses this manager to find which tabs are
        // fully visible.
        tabLayoutManager = new LinearLayoutManager(this);
        tabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabList.setLayoutManager(tabLayoutManager);

        // Together these three settings let the scroll view take focus before any of its
        // descendants.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);

        //下一步
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("下一步" + "\n" + "选择资源");
        // The 12dp span starts right after the three-character first word, so it covers the
        // newline and the second line, leaving only the first line at the default size.
        spannableBuilder.setSpan(new AbsoluteSizeSpan(12, true), "下一步".length(), ("下一步" + "\n" + "选择资源").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nextButton.setText(spannableBuilder);
    }

    @Override
    public void initView() {
        // This comparison on the presenter's launch source is repeated across the class to switch
        // on hotel-scene behaviour: prices hidden, a confirm layout, and a result returned to the
        // caller.
        if ("from_holiday_hotel_scene".equals(((HolidayGroupDatePresenter) presenter).getFrom())) {
            toolBar.setTitle("选择出发日期和人数");
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        loadingLayout.showLoadingText(message);
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        loadingLayout.hideLoading();
    }

    @Override
    public void showError(Throwable e) {
        loadingLayout.showNetworkError(e);
    }

    @Override
    public void showAdultChildCount(ClientQuantity clientQuantity, int adultNum, int childNum) {
        // 数量范围
        if (clientQuantity != null) {
            // Ranges are applied only when the presenter has quantity rules. The values below are
            // set in every case.
            adultNumView.setRange(clientQuantity.getMinAdultQuantity(), clientQuantity.getMaxAdultQuantity());
            childNumView.setRange(clientQuantity.getMinChildQuantity(), clientQuantity.getMaxChildQuantity());
        }
        adultNumView.setValue(adultNum);
        childNumView.setValue(childNum);

        adultNumView.setListener(new PlusAndMinusView2.OnPlusMinusChangeListener() {
            @Override
            public void onMinus() {
                // Decreasing is not checked with the presenter; only increases are.
                adultNumView.decrease();
                if (((HolidayGroupDatePresenter) presenter).getSelectedItem() != null) {
                    updateAdultLimits();
                    // Price and limits are refreshed only once a date item is selected, because
                    // both read it.
                    updateTotalPrice(adultNumView.getValue(), ((HolidayGroupDatePresenter) presenter).getSelectedItem().getSellPrice(), childNumView.getValue(), ((HolidayGroupDatePresenter) presenter).getSelectedItem().getChildSellPrice());
                }
            }

            @Override
            public void onPlus() {
                // The candidate value from getNextValue is validated before the stepper moves, so
                // a rejected increase leaves the count unchanged.
                if (((HolidayGroupDatePresenter) presenter).validateQuantity(adultNumView.getNextValue(), childNumView.getValue(), 0)) {
                    adultNumView.increase();
                    if (((HolidayGroupDatePresenter) presenter).getSelectedItem() != null) {
                        updateAdultLimits();
                        updateTotalPrice(adultNumView.getValue(), ((HolidayGroupDatePresenter) presenter).getSelectedItem().getSellPrice(), childNumView.getValue(), ((HolidayGroupDatePresenter) presenter).getSelectedItem().getChildSellPrice());
                    }
                }
            }

            @Override
            public void onTextChange(String s) {
                // An empty field is treated as 0 adults. A plain "0" is left as typed and not
                // validated.
                if (TextUtils.isEmpty(s)) {
                    adultNumView.setValue(0);
                } else if (!"0".equals(s)) {
                    // A leading zero is stripped by parsing: for example "03" becomes 3, and that
                    // value is set only if the presenter accepts it.
                    if (s.startsWith("0")) {
                        int adultLimit = Integer.parseInt(s);
                        s = String.valueOf(adultLimit);
                        boolean canSet = ((HolidayGroupDatePresenter) presenter).validateQuantity(Integer.valueOf(s), childNumView.getValue(), 0);
                        if (canSet) {
                            adultNumView.setValue(adultLimit);
                        }
                    }
                    // Whatever was typed is checked again; if the presenter rejects it, the
                    // stepper falls back to the presenter's default adult count.
                    boolean canSet = ((HolidayGroupDatePresenter) presenter).validateQuantity(Integer.valueOf(s), childNumView.getValue(), 0);
                    if (!canSet) {
                        adultNumView.setValue(((HolidayGroupDatePresenter) presenter).getDefaultAdult());
                    }
                }

                // Limits and price follow any text change, including resets made just above.
                if (((HolidayGroupDatePresenter) presenter).getSelectedItem() != null) {
                    updateAdultLimits();
                    updateTotalPrice(adultNumView.getValue(), ((HolidayGroupDatePresenter) presenter).getSelectedItem().getSellPrice(), childNumView.getValue(), ((HolidayGroupDatePresenter) presenter).getSelectedItem().getChildSellPrice());
                }
            }
        });
        childNumView.setListener(new PlusAndMinusView2.OnPlusMinusChangeListener() {
            @Override
            public void onMinus() {
                // The child stepper mirrors the adult one, with the current adult value held fixed
                // in every validation.
                childNumView.decrease();
                if (((HolidayGroupDatePresenter) presenter).getSelectedItem() != null) {
                    updateAdultLimits();
                    updateTotalPrice(adultNumView.getValue(), ((HolidayGroupDatePresenter) presenter).getSelectedItem().getSellPrice(), childNumView.getValue(), ((HolidayGroupDatePresenter) presenter).getSelectedItem().getChildSellPrice());
                }
            }

            @Override
            public void onPlus() {
                // The next child value is validated against the current adult value before
                // increasing.
                if (((HolidayGroupDatePresenter) presenter).validateQuantity(adultNumView.getValue(), childNumView.getNextValue(), 0)) {
                    childNumView.increase();
                    if (((HolidayGroupDatePresenter) presenter).getSelectedItem() != null) {
                        updateAdultLimits();
                        updateTotalPrice(adultNumView.getValue(), ((HolidayGroupDatePresenter) presenter).getSelectedItem().getSellPrice(), childNumView.getValue(), ((HolidayGroupDatePresenter) presenter).getSelectedItem().getChildSellPrice());
                    }
                }
            }

            @Override
            public void onTextChange(String s) {
                if (TextUtils.isEmpty(s)) {
                    // An empty field means 0 children; "0" is left as typed.
                    childNumView.setValue(0);
                } else if (!"0".equals(s)) {
                    if (s.startsWith("0")) {
                        int adultLimit = Integer.parseInt(s);
                        s = String.valueOf(adultLimit);
                        boolean canSet = ((HolidayGroupDatePresenter) presenter).validateQuantity(adultNumView.getValue(), Integer.valueOf(s), 0);
                        if (canSet) {
                            childNumView.setValue(adultLimit);
                        }
                    }
                    // If rejected, the stepper resets to the presenter's default child count, not
                    // to 0.
                    boolean canSet = ((HolidayGroupDatePresenter) presenter).validateQuantity(adultNumView.getValue(), Integer.valueOf(s), 0);
                    if (!canSet) {
                        childNumView.setValue(((HolidayGroupDatePresenter) presenter).getDefaultChild());
                    }
                }
                if (((HolidayGroupDatePresenter) presenter).getSelectedItem() != null) {
                    updateAdultLimits();
                    updateTotalPrice(adultNumView.getValue(), ((HolidayGroupDatePresenter) presenter).getSelectedItem().getSellPrice(), childNumView.getValue(), ((HolidayGroupDatePresenter) presenter).getSelectedItem().getChildSellPrice());
                }
            }
        });
    }

    @Override
    public void showProductCount(ClientQuantity clientQuantity, int productCount, int spuNum, int sopId) {
        // Both the range and the initial count are applied only when quantity rules exist.
        if (clientQuantity != null) {
            quantityNumView.setRange(clientQuantity.getMinQuantity(), clientQuantity.getMaxQuantity());
            quantityNumView.setValue(productCount);
        }

        quantityNumView.setListener(new PlusAndMinusView2.OnPlusMinusChangeListener() {
            @Override
            public void onMinus() {
                // As with people, decreasing skips validation.
                quantityNumView.decrease();
                if (((HolidayGroupDatePresenter) presenter).getSelectedItem() != null) {
                    updateQuantityLimits();
                    updateQuantityPrice(quantityNumView.getValue(), quantityNumView.getValue() * ((HolidayGroupDatePresenter) presenter).getBaseAdultQuantity(), quantityNumView.getValue() * ((HolidayGroupDatePresenter) presenter).getBaseChildQuantity(), ((HolidayGroupDatePresenter) presenter).getSelectedItem().getSellPrice());
                }
            }

            @Override
            public void onPlus() {
                // Validation sees the next package count scaled into adult and child totals, plus
                // the count itself.
                if (((HolidayGroupDatePresenter) presenter).validateQuantity(quantityNumView.getNextValue() * ((HolidayGroupDatePresenter) presenter).getBaseAdultQuantity(), quantityNumView.getNextValue() * ((HolidayGroupDatePresenter) presenter).getBaseChildQuantity(), quantityNumView.getNextValue())) {
                    quantityNumView.increase();
                    if (((HolidayGroupDatePresenter) presenter).getSelectedItem() != null) {
                        updateQuantityLimits();
                        updateQuantityPrice(quantityNumView.getValue(), quantityNumView.getValue() * ((HolidayGroupDatePresenter) presenter).getBaseAdultQuantity(), quantityNumView.getValue() * ((HolidayGroupDatePresenter) presenter).getBaseChildQuantity(), ((HolidayGroupDatePresenter) presenter).getSelectedItem().getSellPrice());
                    }
                }
            }

            @Override
            public void onTextChange(String s) {
                // Same rules as the person fields, but validation scales the package count by the
                // per-package adult and child numbers, and an invalid count falls back to the
                // package minimum. An empty field counts as 0 packages.
                if (TextUtils.isEmpty(s)) {
                    quantityNumView.setValue(0);
                } else if (!"0".equals(s)) {
                    if (s.startsWith("0")) {
                        int quantityLimit = Integer.parseInt(s);
                        s = String.valueOf(quantityLimit);
                        boolean canSet = ((HolidayGroupDatePresenter) presenter).validateQuantity(Integer.valueOf(s) * ((HolidayGroupDatePresenter) presenter).getBaseAdultQuantity(), Integer.valueOf(s) * ((HolidayGroupDatePresenter) presenter).getBaseChildQuantity(), Integer.valueOf(s));
                        if (canSet) {
                            quantityNumView.setValue(quantityLimit);
                        }
                    }
                    boolean canSet = ((HolidayGroupDatePresenter) presenter).validateQuantity(Integer.valueOf(s) * ((HolidayGroupDatePresenter) presenter).getBaseAdultQuantity(), Integer.valueOf(s) * ((HolidayGroupDatePresenter) presenter).getBaseChildQuantity(), Integer.valueOf(s));
                    if (!canSet) {
                        quantityNumView.setValue(((HolidayGroupDatePresenter) presenter).getClientQuantity().getMinQuantity());
                    }
                }
                // Once a date item is selected, limits and price follow any text change.
                if (((HolidayGroupDatePresenter) presenter).getSelectedItem() != null) {
                    updateQuantityLimits();
                    updateQuantityPrice(quantityNumView.getValue(), quantityNumView.getValue() * ((HolidayGroupDatePresenter) presenter).getBaseAdultQuantity(), quantityNumView.getValue() * ((HolidayGroupDatePresenter) presenter).getBaseChildQuantity(), ((HolidayGroupDatePresenter) presenter).getSelectedItem().getSellPrice());
                }
            }
        });

    }

    /**
     * Caps each person stepper by the selected date's stock, taking into account what the other
     * stepper already uses. For example, stock 5 with 2 children gives an adult limit of 3. With
     * min 1 and max 9 the adult range becomes 1..3; with min 4 it becomes 3..3. A limit above the
     * max keeps the rule range, and a limit of 0 or less pins it at 0..0.
     */
    private void updateAdultLimits() {
        int stock = HolidayUtils.parseIntOrZero(((HolidayGroupDatePresenter) presenter).getSelectedItem().getStock());
        int maxAdultQuantity = ((HolidayGroupDatePresenter) presenter).getClientQuantity().getMaxAdultQuantity();
        int minAdultQuantity = ((HolidayGroupDatePresenter) presenter).getClientQuantity().getMinAdultQuantity();
        int maxChildQuantity = ((HolidayGroupDatePresenter) presenter).getClientQuantity().getMaxChildQuantity();
        int minChildQuantity = ((HolidayGroupDatePresenter) presenter).getClientQuantity().getMinChildQuantity();
        // A negative stock restores the full client-quantity ranges.
        if (stock < 0) {
            adultNumView.setMaxValue(maxAdultQuantity);
            adultNumView.setMinValue(minAdultQuantity);
            childNumView.setMaxValue(maxChildQuantity);
            childNumView.setMinValue(minChildQuantity);
        } else {

            // The adult value is read before the adult range changes, so the child limit below
            // uses the count as it was on entry.
            int adultNum = adultNumView.getValue();
            int limit = stock - childNumView.getValue();
            if (limit > 0) {
                // When stock left is at or under the minimum, min and max are both set to the
                // limit so the stepper cannot go below or above it.
                if (limit <= minAdultQuantity) {
                    adultNumView.setMaxValue(limit);
                    adultNumView.setMinValue(limit);
                } else if (limit > minAdultQuantity && limit <= maxAdultQuantity) {
                    adultNumView.setMaxValue(limit);
                    adultNumView.setMinValue(minAdultQuantity);
                } else {
                    adultNumView.setMaxValue(maxAdultQuantity);
                    adultNumView.setMinValue(minAdultQuantity);
                }
            } else {
                // No stock remains once the children are counted, so adults are pinned to 0.
                adultNumView.setMaxValue(0);
                adultNumView.setMinValue(0);
            }

            // The child limit is the stock minus the adult count read on entry, and it follows the
            // same three cases.
            limit = stock - adultNum;
            if (limit > 0) {
                if (limit <= minChildQuantity) {
                    childNumView.setMaxValue(limit);
                    childNumView.setMinValue(limit);
                } else if (limit > minChildQuantity && limit <= maxChildQuantity) {
                    childNumView.setMaxValue(limit);
                    childNumView.setMinValue(minChildQuantity);
                } else {
                    childNumView.setMaxValue(maxChildQuantity);
                    childNumView.setMinValue(minChildQuantity);
                }
            } else {
                childNumView.setMaxValue(0);
                childNumView.setMinValue(0);
            }
        }
    }

    /**
     * Applies the same stock capping to the package count, without subtracting anything. For
     * example, stock 3 with rules 1..10 gives 1..3; stock 0 with min 1 gives 0..0; stock 20 keeps
     * 1..10. A negative stock keeps the full rule range.
     */
    private void updateQuantityLimits() {
        int stock = HolidayUtils.parseIntOrZero(((HolidayGroupDatePresenter) presenter).getSelectedItem().getStock());
        int maxQuantity = ((HolidayGroupDatePresenter) presenter).getClientQuantity().getMaxQuantity();
        int minQuantity = ((HolidayGroupDatePresenter) presenter).getClientQuantity().getMinQuantity();
        if (stock < 0) {
            quantityNumView.setMaxValue(maxQuantity);
            quantityNumView.setMinValue(minQuantity);
        } else {
            if (stock <= minQuantity) {
                quantityNumView.setMaxValue(stock);
                quantityNumView.setMinValue(stock);
            } else if (stock > minQuantity && stock <= maxQuantity) {
                quantityNumView.setMaxValue(stock);
                quantityNumView.setMinValue(minQuantity);
            } else {
                quantityNumView.setMaxValue(maxQuantity);
                quantityNumView.setMinValue(minQuantity);
            }
        }
    }

    @Override
    public void showExtra(final String extra) {
        // The toolbar's starting-price action is added only when there is explanatory text.
        if (StringUtils.isNotEmpty(extra)) {
            toolBar.setRightText("起价说明");
            toolBar.setRightTextAppearance(R.style.style_12_333333);

            toolBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hotel scene shows the text in a fragment dialog with TITLE and CONTENT
                    // arguments; other sources use a shared route dialog.
                    if ("from_holiday_hotel_scene".equals(((HolidayGroupDatePresenter) presenter).getFrom())) {
                        HolidaySingleTextDialog holidaySingleTextDialog = new HolidaySingleTextDialog();
                        Bundle dialogBundle = new Bundle();
                        dialogBundle.putSerializable("TITLE", "起价说明");
                        dialogBundle.putSerializable("CONTENT", extra);
                        holidaySingleTextDialog.setArguments(dialogBundle);
                        holidaySingleTextDialog.show(getSupportFragmentManager(), "remark");
                    } else {
                        RouteDialogs.showDialog(HolidayDateSelectGroupActivity.this, "起价说明", extra);
                    }
                }
            });
        }
    }

    @Override
    public void showMonthTabs(List<HolidayTabVo> tabs) {
        // A new adapter replaces any previous one each time tabs arrive; selectTab and
        // selectDateTab read the tabs back from it.
        monthTitleAdapter = new MonthTitleAdapter(this);
        monthTitleAdapter.setTabs(tabs);
        monthTitleAdapter.setOnMonthClickListener(new MonthTitleAdapter.OnMonthClickListener() {
            @Override
            public void onMonthClick(int position) {
                // A tab click marks the tab and moves the pager. The page-change listener then
                // calls selectTab again with the same position.
                selectTab(position);
                datePager.setCurrentItem(position);
            }
        });

        tabList.setAdapter(monthTitleAdapter);
    }

    @Override
    public void showDateAdapters(final List<BaseDatePriceAdapter> adapters) {

        // Pages and adapters correspond by index: page i shows adapters.get(i) and tab i.
        int size = adapters.size();
        //DataPickerView 的数量等于adapters的尺寸
        for (int i = 0; i < size; i++) {
            DatePickerView datePicker = new DatePickerView(this);
            datePickers.add(datePicker);
        }

        BasePagerAdapter pagerAdapter = new BasePagerAdapter() {
            @Override
            public int getCount() {
                return datePickers.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is only detached from the pager, not dropped from datePickers, so its
                // adapter survives and is not set again on re-add.
                container.removeView(datePickers.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {

                final DatePickerView datePickerView = datePickers.get(position);

                //DatePickerView的adapter为空时给adapter赋值
                if (datePickerView.getAdapter() == null) {
                    datePickerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //为datePickerView赋值adapter
                            datePickerView.setAdapter(adapters.get(position));
                        }
                    }, 100);
                }
                container.addView(datePickerView);
                return datePickerView;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                //VIEW对象和OBJECT对象相等时
                return view == o;
            }
        };

        // 左右滑动事件
        datePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter is set after the listener, and the page count equals the number of pickers
        // created above.
        datePager.setAdapter(pagerAdapter);
    }

    /**
     * 选择指定的日期
     *
     * @param item 选择指定的日期时的产品资源
     */
    @Override
    public void showSelectedItem(RopHolidayTimePriceResponse.RopHolidayTimePriceItem item) {

        //选择指定的日期时，传入的item的年月
        selectDateTab(item.getSpecDate());

        // Every other page's adapter is notified so it can reflect the new selection too.
        refreshOtherDatePickers();

        // The departure date shown is the item's date passed through DateUtils.formatDate.
        dateText.setText("出发日期：" + DateUtils.formatDate(item.getSpecDate()));
    }

    private void selectDateTab(final String date) {
        // Finds the month tab by substring match on the date. If several tabs match, the last one
        // wins; if none does, no tab is marked and the pager goes to page 0.
        List<HolidayTabVo> tabs = monthTitleAdapter.getTabs();
        //recycle 的item个数
        int counts = tabs.size();
        int showNum = 0;
        for (int i = 0; i < counts; i++) {
            HolidayTabVo tab = tabs.get(i);
            tab.isSelect = false;
            // Uses a substring match on the tab's month string rather than equality.
            if (date.contains(tab.month)) {
                tab.isSelect = true;
                showNum = i;
            }
        }
        monthTitleAdapter.setTabs(tabs);
        monthTitleAdapter.notifyDataSetChanged();

        // Page index equals tab index, so the matched tab's position is used directly.
        datePager.setCurrentItem(showNum);
    }

    /**
     * 选中指定位置的月份标签，必要时滚动到该标签
     *
     * @param position 标签位置
     */
    private void selectTab(int position) {

        //HolidayTabVo的集合，HolidayTabVo中包含正在选择的日期信息
        List<HolidayTabVo> tabs = monthTitleAdapter.getTabs();
        int count = tabs.size();
        //刷新 isSelect 字段
        for (int i = 0; i < count; i++) {
            HolidayTabVo tab = tabs.get(i);
            // Exactly one tab is marked, the one at position; a position outside the list clears
            // them all.
            tab.isSelect = (i == position);
        }
        monthTitleAdapter.setTabs(tabs);
        monthTitleAdapter.notifyDataSetChanged();

        //当前能获取到的第一个itemPosition
        int firstPos = tabLayoutManager.findFirstCompletelyVisibleItemPosition();
        //当前能获取到的最后一个item
        int lastPos = tabLayoutManager.findLastCompletelyVisibleItemPosition();
        // Scrolls only when the tab is not fully visible. If no tab is fully visible, both
        // positions are -1 and any position of 0 or more scrolls.
        if (position < firstPos || position > lastPos) {
            tabLayoutManager.scrollToPosition(position);
        }
    }

    /**
     * Calls onAdapterReady on each picker except the one on screen, skipping pages whose delayed
     * adapter has not been attached yet.
     */
    public void refreshOtherDatePickers() {
        int size = datePickers.size();
        for (int i = 0; i < size; i++) {
            if (i != datePager.getCurrentItem()) {
                if (datePickers.get(i).getAdapter() != null) {
                    datePickers.get(i).getAdapter().onAdapterReady();
                }
            }
        }
    }

    @Override
    public void showSpecDatePrice(RopHolidayTimePriceResponse.RopHolidayTimePriceItem item, boolean childRestricted) {
        // People mode: the package row is hidden and the adult and child rows are shown before the
        // child-specific checks.
        quantityLayout.setVisibility(View.GONE);
        peopleLayout.setVisibility(View.VISIBLE);
        adultPriceText.setText(formatPriceSpan(item.getSellPrice(), false));
        childLayout.setVisibility(View.VISIBLE);
        adultChildDivideLine.setVisibility(View.VISIBLE);
        // When children may not be booked, a toast is shown, the child row and divider are hidden,
        // and the child count is forced to 0 so it cannot enter the total.
        if (childRestricted || item.isChildOnSaleFlag()) {
            AppToast.showLong(this, "儿童禁售");
            childLayout.setVisibility(View.GONE);
            adultChildDivideLine.setVisibility(View.GONE);
            childNumView.setValue(0);
        } else if (StringUtils.isNotEmpty(item.getChildSellPrice())) {
            childPriceText.setVisibility(View.VISIBLE);
            childPriceText.setText(formatPriceSpan(item.getChildSellPrice(), false));
        } else {
            // INVISIBLE rather than GONE keeps the row's layout while no child price is shown.
            childPriceText.setVisibility(View.INVISIBLE);
        }
        //从度假酒店场景进入时，不显示成人和儿童价格
        if ("from_holiday_hotel_scene".equals(((HolidayGroupDatePresenter) presenter).getFrom())) {
            childPriceText.setVisibility(View.GONE);
            adultPriceText.setVisibility(View.GONE);
        }
        // Counts carried over from another date are rechecked against this date; if they fail,
        // both reset to the presenter defaults.
        if (!((HolidayGroupDatePresenter) presenter).validateQuantity(adultNumView.getValue(), childNumView.getValue(), 0)) {
            adultNumView.setValue(((HolidayGroupDatePresenter) presenter).getDefaultAdult());
            childNumView.setValue(((HolidayGroupDatePresenter) presenter).getDefaultChild());
        }
        // Limits are computed after any reset because they read the current stepper values.
        updateAdultLimits();
        updateTotalPrice(adultNumView.getValue(), item.getSellPrice(), childNumView.getValue(), item.getChildSellPrice());
    }

    @Override
    public void showHotelCombPrice(RopHolidayTimePriceResponse.RopHolidayTimePriceItem item, boolean childRestricted) {
        // Package mode: only the package row is shown.
        quantityLayout.setVisibility(View.VISIBLE);
        peopleLayout.setVisibility(View.GONE);
        String tt;
        // The label states the adults per package, and the children only when there are any.
        if (((HolidayGroupDatePresenter) presenter).getBaseChildQuantity() > 0) {
            tt = String.format("套餐份数\n(每份含%s成人 %s儿童)", ((HolidayGroupDatePresenter) presenter).getBaseAdultQuantity(), ((HolidayGroupDatePresenter) presenter).getBaseChildQuantity());
        } else {
            tt = String.format("套餐份数\n(每份含%s成人)", ((HolidayGroupDatePresenter) presenter).getBaseAdultQuantity());
        }
        // Text from index 4, which follows the four-character heading, is made grey at 10 size, so
        // the newline and the bracketed per-package note are styled.
        SpannableStringBuilder style = new SpanStyleBuilder().setText(tt).setColor("#999999").setTextSize(10).setStart(4).setEnd(tt.length()).build();
        quantityText.setText(style);
        if ("from_holiday_hotel_scene".equals(((HolidayGroupDatePresenter) presenter).getFrom())) {
            quantityPriceText.setVisibility(View.GONE);
        }
        // The price text is still set even when it is hidden for the hotel scene.
        quantityPriceText.setText(formatPriceSpan(item.getSellPrice(), true));
        // In package mode the child restriction only shows a toast; nothing is hidden or zeroed.
        if (childRestricted || item.isChildOnSaleFlag()) {
            AppToast.showLong(this, "儿童禁售");
        }
        // A count that fails validation for this date resets to the package minimum from the
        // client quantity rules, which must therefore be non-null here.
        if (!((HolidayGroupDatePresenter) presenter).validateQuantity(quantityNumView.getValue() * ((HolidayGroupDatePresenter) presenter).getBaseAdultQuantity(), quantityNumView.getValue() * ((HolidayGroupDatePresenter) presenter).getBaseChildQuantity(), quantityNumView.getValue())) {
            quantityNumView.setValue(((HolidayGroupDatePresenter) presenter).getClientQuantity().getMinQuantity());
        }
        updateQuantityLimits();

        // The price comes from the presenter's selected item rather than the item argument.
        updateQuantityPrice(quantityNumView.getValue(), quantityNumView.getValue() * ((HolidayGroupDatePresenter) presenter).getBaseAdultQuantity(), quantityNumView.getValue() * ((HolidayGroupDatePresenter) presenter).getBaseChildQuantity(), ((HolidayGroupDatePresenter) presenter).getSelectedItem().getSellPrice());
    }

    /**
     * "¥" + price + "起/人" 或 "起/份"
     */
    private CharSequence formatPriceSpan(String price, boolean isHotelComb) {
        // For example, a formatted price of 1299 gives "¥1299起/人": the orange span covers 0..5
        // (the symbol and the digits), the symbol is 14dp, and the three-character suffix from 5
        // to 8 is 12dp.
        String sellPrice = StringUtils.formatPrice(price);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff6b07"));

        String str = "起/人";
        if (isHotelComb) {
            str = "起/份";
        }

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("¥" + sellPrice + str);
        // The end index is the price length plus one, to cover the leading currency symbol.
        spannableBuilder.setSpan(colorSpan, 0, sellPrice.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new AbsoluteSizeSpan(12, true), sellPrice.length() + 1, sellPrice.length() + 1 + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableBuilder;
    }

    /**
     * "成人x2 ; 儿童x1"
     * "¥12.00起"
     */
    public void updateTotalPrice(int adultNum, String adultPrice, int childNum, String childPrice) {
        // The hotel scene shows only the confirm layout, leaving the price and people text as they
        // are.
        if ("from_holiday_hotel_scene".equals(((HolidayGroupDatePresenter) presenter).getFrom())) {
            sureLayout.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            adultPrice = StringUtils.formatPrice(adultPrice);
            childPrice = StringUtils.formatPrice(childPrice);
            double adultDoublePrice = 0.00;
            double childDoublePrice = 0.00;
            try {
                // A price that fails to parse stays 0.00, so it adds nothing to the total.
                adultDoublePrice = Double.valueOf(adultPrice);
            } catch (Exception e) {
            }
            try {
                childDoublePrice = Double.valueOf(childPrice);
            } catch (Exception e) {
            }
            // For example, 2 adults at 100 and 1 child at 50 give 250.0, which is formatted again
            // before display.
            double price = adultDoublePrice * adultNum + childDoublePrice * childNum;
            String p = StringUtils.formatPrice(String.valueOf(price));
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("¥" + p + "起");
            spannableBuilder.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The 13dp span covers the single character after the price, the trailing suffix.
            spannableBuilder.setSpan(new AbsoluteSizeSpan(13, true), p.length() + 1, p.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(spannableBuilder);

            String numStr;
            // Children are listed only when at least one is counted.
            if (childNum > 0) {
                numStr = String.format("成人x%s ; 儿童x%s", adultNum, childNum);
            } else {
                numStr = String.format("成人x%s", adultNum);
            }
            peopleNumText.setText(numStr);
        }
    }

    /**
     * "成人x2 ; 儿童x1"
     * "¥12.00起"
     */
    public void updateQuantityPrice(int quantity, int adultNum, int childNum, String price) {
        // Package total is the unit price times the package count. The adult and child numbers
        // passed in are used only for the people text.
        if ("from_holiday_hotel_scene".equals(((HolidayGroupDatePresenter) presenter).getFrom())) {
            sureLayout.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            price = StringUtils.formatPrice(price);
            double doublePrice = 0.00;
            try {
                doublePrice = Double.valueOf(price);
            } catch (Exception e) {
            }
            // For example, 2 packages at 300 give 600.0 before formatting; an unparseable price
            // gives 0.
            double p = doublePrice * quantity;
            String pp = StringUtils.formatPrice(String.valueOf(p));
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("¥" + pp + "起");
            spannableBuilder.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Unlike updateTotalPrice, the suffix after the price is 14dp here.
            spannableBuilder.setSpan(new AbsoluteSizeSpan(14, true), pp.length() + 1, pp.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(spannableBuilder);

            String numStr;
            if (childNum > 0) {
                numStr = String.format("成人x%s ; 儿童x%s", adultNum, childNum);
            } else {
                numStr = String.format("成人x%s", adultNum);
            }
            peopleNumText.setText(numStr);
        }
    }

    @Override
    public void showExtraBundle(Bundle extraBundle) {
        // The hotel scene hands the bundle back as this screen's result and closes it; other
        // sources continue to resource selection with the same "bundle" extra.
        if ("from_holiday_hotel_scene".equals(((HolidayGroupDatePresenter) presenter).getFrom())) {
            Intent intent = new Intent();
            intent.putExtra("bundle", extraBundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, HolidayChooseResActivity.class);
            intent.putExtra("bundle", extraBundle);
            startActivity(intent);
        }
    }

    @Override
    public void showRemarks(final String remark) {
        // With a remark, tapping the child row opens the child price rules dialog.
        if (StringUtils.isNotEmpty(remark)) {
            childContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteDialogs.showDialog(HolidayDateSelectGroupActivity.this, "儿童价标准", remark);
                }
            });
        } else {
            // Without a remark, all compound drawables are removed from the child label and no
            // click listener is set.
            childText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

}
