/*
 * Date and traveller selection screen driven by PriceCalendarPresenter through the
 * PriceCalendarContract.View2 callbacks. The presenter supplies the title, the month tabs and one
 * BaseDatePriceAdapter per month page, and the tabs and ViewPager keep each other in sync. Picking
 * a day selects its month, refreshes the other loaded calendars and shows the date. The screen
 * then works in one of two modes: adult and child counters, or a package-count counter whose value
 * scales the presenter's base adult and child counts. Counter changes are checked with the
 * presenter's canConfirm, and the confirm button passes the final counts to confirm, whose result
 * comes back through showResult.
 */
package com.alsaria.route.ns.date;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.popup.SimpleTitlePopupWindow;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.viewpager.CustomPager;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayTabVo;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.route.ns.bean.DayPriceDTO;
import com.alsaria.route.order.group.base.SpanStyleBuilder;
import com.alsaria.base.view.VerticalScrollView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期选择页面。
 */
@Target(path = "/route/HsDateSelectActivity")
public class HsDateSelectActivity extends BaseMvpActivity implements PriceCalendarContract.View2 {

    private LvmmToolBarView toolBar;
    private LoadingLayout1 loadingLayout;

    private RecyclerView tabRecycler;
    private LinearLayoutManager layoutManager;
    private CustomPager datePager;
    private TextView dateText;
    private ConstraintLayout adultLayout;
    private ConstraintLayout childLayout;
    private ConstraintLayout quantityLayout;
    /**
     * Three counters share HsDatePlusMinusView; either the adult and child pair or the quantity
     * counter is visible, as set by showAdultLayout and showQuantityLayout.
     */
    private HsDatePlusMinusView adultNumView;
    private HsDatePlusMinusView childNumView;
    private TextView quantityText;
    private HsDatePlusMinusView quantityNumView;
    private TextView sureButton;
    private TextView tipText;

    private HsDateTabAdapter tabAdapter;

    /**
     * Holds one picker per month page, index-aligned with the adapters given to showDatePagers;
     * pickers stay in this list after the pager removes their views.
     */
    private List<HsDatePickerView> datePickers = new ArrayList<>();

    @Nullable
    @Override
    public ComponentHost createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ns_hs_date_select_layout;
    }

    @Override
    protected void initViews() {
        toolBar = (LvmmToolBarView) findView(R.id.toolBar);
        loadingLayout = (LoadingLayout1) findView(R.id.hs_date_loading);

        VerticalScrollView scrollView = (VerticalScrollView) findView(R.id.hs_date_scroll);

        tabRecycler = (RecyclerView) findView(R.id.hs_date_tabrv);
        datePager = (CustomPager) findView(R.id.hs_date_pager);
        dateText = (TextView) findView(R.id.hs_date_tv_date);
        adultLayout = (ConstraintLayout) findView(R.id.hs_date_adult);
        childLayout = (ConstraintLayout) findView(R.id.hs_date_child);
        adultNumView = (HsDatePlusMinusView) findView(R.id.hs_date_adult_num);
        childNumView = (HsDatePlusMinusView) findView(R.id.hs_date_child_num);
        quantityLayout = (ConstraintLayout) findView(R.id.hs_date_quantity);
        quantityText = (TextView) findView(R.id.hs_date_quantity_tv);
        quantityNumView = (HsDatePlusMinusView) findView(R.id.hs_date_quantity_num);
        sureButton = (TextView) findView(R.id.hs_date_sure);
        tipText = (TextView) findView(R.id.hs_date_tip);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecycler.setLayoutManager(layoutManager);

        // The scroll view is made focusable in touch mode and gets focus before its children, so
        // it can hold focus instead of a counter's EditText. A focused EditText with a listener
        // switches on text forwarding in HsDatePlusMinusView.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);

    }

    @Override
    public void initListeners() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A positive product number from the presenter means package mode, where counts
                // are base counts times the package count: base 2 adults and 1 child with 3
                // packages confirms (6, 3, 3). A count below 1 is sent as one package with the
                // base counts. Otherwise the adult and child counters are sent with -1 as the
                // package count.
                if (((PriceCalendarPresenter) presenter).getProductNum() > 0) {
                    if (quantityNumView.getValue() < 1) {
                        ((PriceCalendarPresenter) presenter).confirm(((PriceCalendarPresenter) presenter).getBaseAdultNum(), ((PriceCalendarPresenter) presenter).getBaseChildNum(), 1);
                    } else {
                        ((PriceCalendarPresenter) presenter).confirm(((PriceCalendarPresenter) presenter).getBaseAdultNum() * quantityNumView.getValue(), ((PriceCalendarPresenter) presenter).getBaseChildNum() * quantityNumView.getValue(), quantityNumView.getValue());
                    }
                } else {
                    ((PriceCalendarPresenter) presenter).confirm(adultNumView.getValue(), childNumView.getValue(), -1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Nullable
    public PriceCalendarPresenter newPresenter() {
        // The presenter receives the launching intent and the loading layout it reports progress
        // through.
        return new PriceCalendarPresenter(new CalendarModel(), getIntent(), loadingLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Drops the window background, leaving the layout to paint the screen.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void showTitle(String productName) {
        // Puts a fixed label in front of the product name and shows it in the toolbar.
        toolBar.setTitleWithColor("选择游玩日期和" + productName, R.color.color_222222);
    }

    @Override
    public void showPriceExplain(final String text) {
        // The right-hand toolbar action is set up only when there is text; otherwise the toolbar
        // is left as is.
        if (StringUtils.isNotEmpty(text)) {
            toolBar.setRightText("起价说明");
            toolBar.setRightTextAppearance(R.style.style_14_222222);
            toolBar.setRightClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The popup is given a fifth of the screen height as its size argument, and
                    // fillContent adds one TextView holding the given text.
                    new SimpleTitlePopupWindow(HsDateSelectActivity.this, "起价说明", "我知道了", DisplayUtils.getScreenHeight(HsDateSelectActivity.this) / 5) {

                        @Override
                        public void fillContent(ViewGroup viewGroup) {
                            TextView textView = new TextView(HsDateSelectActivity.this);
                            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            DisplayUtils.setMargins(textView, 0, 15, 0, 0, true);
                            textView.setLineSpacing(DisplayUtils.dpToPx(5), 1.0F);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            textView.setTextColor(Color.parseColor("#555555"));
                            textView.setText(text);
                            viewGroup.addView(textView);
                        }
                    }.showAtLocation(toolBar, Gravity.NO_GRAVITY, 0, 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void showMonthTabs(List<HolidayTabVo> holidayTabVos) {
        // 赋值月份数据
        tabAdapter = new HsDateTabAdapter(this);
        // Builds a new tab adapter on each call. A tab click selects that tab and moves the pager
        // to the same index, so tab positions must match page positions.
        tabAdapter.setMonths(holidayTabVos);
        tabAdapter.setOnMonthClickListener(new HsDateTabAdapter.OnMonthClickListener() {
            @Override
            public void onMonthClick(int position) {
                updateTabSelection(position);
                datePager.setCurrentItem(position);
            }
        });
        tabRecycler.setAdapter(tabAdapter);
    }

    private void updateTabSelection(int position) {
        // Marks only the tab at position as selected, then scrolls if it is not fully visible:
        // with tabs 2 to 4 fully shown, position 6 scrolls and position 3 does not.
        List<HolidayTabVo> months = tabAdapter.getMonths();
        int size = months.size();
        for (int i = 0; i < size; i++) {
            months.get(i).isSelect = i == position;
        }

        tabAdapter.setMonths(months);
        tabAdapter.notifyDataSetChanged();

        //选中的tab没有完全显示时滚动到该位置
        int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPos = layoutManager.findLastCompletelyVisibleItemPosition();
        if (position < firstPos || position > lastPos) {
            layoutManager.scrollToPosition(position);
        }

    }

    @Override
    public void showDatePagers(final List<BaseDatePriceAdapter> adapters) {
        int count = adapters.size();

        // Pickers are created up front without adapters; each page gets its adapter when first
        // instantiated.
        for (int i = 0; i < count; i++) {
            final HsDatePickerView pickerView = new HsDatePickerView(this);
            datePickers.add(pickerView);
        }

        HsDateBasePagerAdapter pagerAdapter = new HsDateBasePagerAdapter() {
            @Override
            public int getCount() {
                return datePickers.size();
            }

            @Override
            public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
                // Only the view is removed; the picker and its adapter remain in datePickers for
                // reuse.
                viewGroup.removeView(datePickers.get(i));
            }

            @Override
            public Object instantiateItem(ViewGroup viewGroup, final int i) {
                final HsDatePickerView pickerView = datePickers.get(i);
                // An adapter is attached only on the first instantiation, posted 100 ms after the
                // picker is added. A page removed and added again keeps its adapter and skips
                // this.
                if (pickerView.getAdapter() == null) {
                    pickerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pickerView.setAdapter(adapters.get(i));
                        }
                    }, 100L);
                }
                viewGroup.addView(pickerView);
                return pickerView;
            }

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                return view == obj;
            }
        };
        datePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping pages keeps the month tabs in step with the pager.
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        datePager.setAdapter(pagerAdapter);

    }

    @Override
    public void onDateSelected(DayPriceDTO selectedDate) {
        // The tab and page are moved first so that hideOtherPickers compares against the new
        // current page.
        selectDateTab(selectedDate.getSaleDate());
        hideOtherPickers();
        DisplayUtils.setText(dateText, "出游日期：" + DateUtils.formatDate(selectedDate.getSaleDate()));
    }

    private void selectDateTab(String selectedDate) {
        // A tab matches when its month text occurs in the sale date string. When several match the
        // last one wins, and when none match page 0 is chosen.
        List<HolidayTabVo> months = tabAdapter.getMonths();
        int size = months.size();
        int selectedPos = 0;
        for (int i = 0; i < size; i++) {
            HolidayTabVo vo = months.get(i);
            vo.isSelect = false;
            if (selectedDate.contains(vo.month)) {
                vo.isSelect = true;
                selectedPos = i;
            }
        }

        tabAdapter.setMonths(months);
        tabAdapter.notifyDataSetChanged();
        datePager.setCurrentItem(selectedPos);
    }

    /**
     * 处理当前页以外已加载的日历
     */
    public void hideOtherPickers() {
        // Calls onAdapterReady on every loaded calendar except the current page; pages never shown
        // have no adapter and are skipped.
        int count = datePickers.size();
        for (int i = 0; i < count; i++) {
            if (i != datePager.getCurrentItem() && datePickers.get(i).getAdapter() != null) {
                datePickers.get(i).getAdapter().onAdapterReady();
            }
        }
    }

    @Override
    public void updatePersonLimits(DayPriceDTO selectedDate) {
        // The child row is shown only when the flag equals 1; otherwise it is hidden and the child
        // count is reset to 0.
        if (selectedDate.getChildNumDisplayFlag() == 1) {//显示儿童
            // Example with minimum 1: a presenter count of 2 restores 2, a presenter count of 0
            // with the counter at 0 raises it to 1, and a counter already at 3 is left alone.
            childLayout.setVisibility(View.VISIBLE);

            //如果上次选择的儿童比默认最小的儿童数大，传上一次选择的儿童数
            if (((PriceCalendarPresenter) presenter).getChildNum() > selectedDate.getMinBookChild()) {
                childNumView.setValue(((PriceCalendarPresenter) presenter).getChildNum());
            } else if (childNumView.getValue() <= selectedDate.getMinBookChild()) {
                childNumView.setValue(selectedDate.getMinBookChild());
            }

        } else {
            childLayout.setVisibility(View.GONE);
            childNumView.setValue(0);
        }
        //不可预订时成人最小值为0，否则为1
        adultNumView.setMinValue(selectedDate.getMaxBookPerson() <= 0 ? 0 : 1);
        // Values are set before the bounds, so setValue colors the buttons with the old bounds and
        // these setters recolor them with the new ones; with a maximum of 0 the adult range is 0
        // to 0.
        adultNumView.setMaxValue(selectedDate.getMaxBookPerson());
        childNumView.setMinValue(selectedDate.getMinBookChild());
        childNumView.setMaxValue(selectedDate.getMaxBookChild());
    }

    private void showAdultLayout() {
        adultLayout.setVisibility(View.VISIBLE);
        quantityLayout.setVisibility(View.GONE);
        tipText.setText(R.string.ns_date_tip_txt1);
    }

    @Override
    public void showPersonNum(int adultNum, int childNum) {
        //显示成人、儿童，隐藏套餐份数那一块
        showAdultLayout();

        // Both listeners are replaced on every call. Each counter's minus click steps down
        // directly, while its plus click steps up only if the presenter accepts the increased
        // counts.
        adultNumView.setValue(adultNum);
        adultNumView.setListener(new HsDatePlusMinusView.NumChangeListener() {
            @Override
            public void onIncrease() {
                // Reached from the minus button; decrease() itself refuses to go below the
                // minimum.
                adultNumView.decrease();
            }

            @Override
            public void onDecrease() {
                if (((PriceCalendarPresenter) presenter).canConfirm(adultNumView.getIncreasedValue(), childNumView.getValue(), -1)) {
                    adultNumView.increase();
                }
            }

            @Override
            public void onTextChanged3(String changNum) {
                // Typed text is handled this way: empty text becomes 0 and a lone 0 is left alone.
                // Text with a leading zero below the minimum, such as 00 with minimum 1, shows a
                // toast and resets to the minimum. Any value the presenter rejects is replaced by
                // the maximum.
                if (TextUtils.isEmpty(changNum)) {
                    adultNumView.setValue(0);
                } else if ("0".equals(changNum)) {
                } else {
                    if (changNum.startsWith("0")) {
                        if (Integer.parseInt(changNum) < adultNumView.getMinValue()) {
                            AppToast.showShort(HsDateSelectActivity.this, String.format("请至少购买%s人", adultNumView.getMinValue()));
                            adultNumView.setValue(adultNumView.getMinValue());
                        }
                    }
                    // Parses the typed text again rather than the reset value, so the presenter
                    // check uses what was typed.
                    int intChangeNum = Integer.parseInt(changNum);
                    if (!((PriceCalendarPresenter) presenter).canConfirm(intChangeNum, childNumView.getValue(), -1)) {
                        adultNumView.setValue(adultNumView.getMaxValue());
                    }
                }
            }
        });

        childNumView.setValue(childNum);
        childNumView.setListener(new HsDatePlusMinusView.NumChangeListener() {
            @Override
            public void onIncrease() {
                childNumView.decrease();
            }

            @Override
            public void onDecrease() {
                if (((PriceCalendarPresenter) presenter).canConfirm(adultNumView.getValue(), childNumView.getIncreasedValue(), -1)) {
                    childNumView.increase();
                }
            }

            @Override
            public void onTextChanged3(String changNum) {
                // Same rules as the adult counter, checked together with the current adult count.
                if (TextUtils.isEmpty(changNum)) {
                    childNumView.setValue(0);
                } else if ("0".equals(changNum)) {
                } else {
                    if (changNum.startsWith("0")) {
                        if (Integer.parseInt(changNum) < childNumView.getMinValue()) {
                            AppToast.showShort(HsDateSelectActivity.this, String.format("请至少购买%s人", childNumView.getMinValue()));
                            childNumView.setValue(childNumView.getMinValue());
                        }
                    }
                    int intChangeNum = Integer.parseInt(changNum);
                    if (!((PriceCalendarPresenter) presenter).canConfirm(adultNumView.getValue(), intChangeNum, -1)) {
                        childNumView.setValue(childNumView.getMaxValue());
                    }
                }
            }
        });
    }

    @Override
    public void updateProductLimits(DayPriceDTO selectedDate) {
        // The package count ranges from 1 to the day's maxBookPerson and is rewritten only when
        // above that maximum. Value 3 with maximum 2 becomes 2; with maximum 0 it becomes 1 if the
        // presenter's product number is above 0, or else the product number.
        quantityNumView.setMinValue(1);
        quantityNumView.setMaxValue(selectedDate.getMaxBookPerson());
        if (quantityNumView.getValue() > selectedDate.getMaxBookPerson()) {
            if (selectedDate.getMaxBookPerson() > 0) {
                quantityNumView.setValue(selectedDate.getMaxBookPerson());
            } else {
                if (((PriceCalendarPresenter) presenter).getProductNum() > selectedDate.getMaxBookPerson()) {
                    quantityNumView.setValue(quantityNumView.getMinValue());
                } else {
                    quantityNumView.setValue(((PriceCalendarPresenter) presenter).getProductNum());
                }
            }
        }
    }

    private void showQuantityLayout() {
        adultLayout.setVisibility(View.GONE);
        childLayout.setVisibility(View.GONE);
        quantityLayout.setVisibility(View.VISIBLE);
        tipText.setText(R.string.ns_date_tip_txt2);

        String quantityStr;
        // The child part of the label is added only when the base child count is positive.
        if (((PriceCalendarPresenter) presenter).getBaseChildNum() > 0) {
            quantityStr =
                    String.format("套餐份数\n含%s成人 %s儿童", ((PriceCalendarPresenter) presenter).getBaseAdultNum(),
                            ((PriceCalendarPresenter) presenter).getBaseChildNum());
        } else {
            quantityStr =
                    String.format("套餐份数\n含%s成人", ((PriceCalendarPresenter) presenter).getBaseAdultNum());
        }

        // Styling starts at index 4, the newline after the four-character first line, so the
        // contents line is drawn gray at size 12.
        SpannableStringBuilder spanStr = new SpanStyleBuilder()
                .setText(quantityStr)
                .setColor("#888888")
                .setTextSize(12)
                .setStart(4)
                .setEnd(quantityStr.length())
                .build();
        quantityText.setText(spanStr);

    }

    @Override
    public void showProductNum(int productNum, final int baseAdultNum, final int baseChildNum) {
        showQuantityLayout();

        // The package count is written only when no day is selected yet, or when the selected
        // day's maximum is at least the passed count.
        if (((PriceCalendarPresenter) presenter).getSelectedDay() != null) {
            if (((PriceCalendarPresenter) presenter).getSelectedDay().getMaxBookPerson() >= productNum) {
                quantityNumView.setValue(productNum);
            }
        } else {
            quantityNumView.setValue(productNum);
        }

        // The listeners capture the base counts passed here, so canConfirm checks them together
        // with the proposed package count.
        quantityNumView.setListener(new HsDatePlusMinusView.NumChangeListener() {
            @Override
            public void onIncrease() {
                quantityNumView.decrease();
            }

            @Override
            public void onDecrease() {
                if (((PriceCalendarPresenter) presenter).canConfirm(baseAdultNum, baseChildNum, quantityNumView.getIncreasedValue())) {
                    quantityNumView.increase();
                }
            }

            @Override
            public void onTextChanged3(String changNum) {
                // Same text rules as the person counters, with the base counts held fixed and the
                // typed package count checked.
                if (TextUtils.isEmpty(changNum)) {
                    quantityNumView.setValue(0);
                } else if ("0".equals(changNum)) {
                } else {
                    if (changNum.startsWith("0")) {
                        if (Integer.parseInt(changNum) < quantityNumView.getMinValue()) {
                            AppToast.showShort(HsDateSelectActivity.this, String.format("请至少购买%s人", quantityNumView.getMinValue()));
                            quantityNumView.setValue(quantityNumView.getMinValue());
                        }
                    }
                    int intChangeNum = Integer.parseInt(changNum);
                    if (!((PriceCalendarPresenter) presenter).canConfirm(baseAdultNum, baseChildNum, intChangeNum)) {
                        quantityNumView.setValue(quantityNumView.getMaxValue());
                    }
                }
            }
        });
    }

    @Override
    public void showResult(Bundle bundle) {
        // Returns the presenter's bundle under the extra key bundle with RESULT_OK and closes the
        // screen.
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showMessage(String message) {
        // Messages and errors are shown in the loading layout rather than as a toast.
        loadingLayout.showMessage(message);
    }

    @Override
    public void showError(Throwable t) {
        loadingLayout.showError(t);
    }

}
