/*
 * Lets the user pick a departure date from a horizontal list and then a quantity, either a number
 * of sets or separate adult and child counts, and reports each choice to a SelectionListener. The
 * host sets the listeners and the fragment arguments, and may call showDates before or after the
 * view exists. Dates that arrive early are held in pendingDates until bindArguments builds the
 * adapter. bindArguments reads the argument bundle to choose the mode, seed counter ranges and
 * defaults, and attach the counter listeners. Every counter step first needs a selected date, and
 * each increase is checked against that date's stock.
 */
package com.alsaria.route.detail.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientQuantity;
import com.alsaria.route.bean.DatePriceBean;
import com.alsaria.route.common.BasePopup;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.activity.HolidayTextPopActivity;
import com.alsaria.route.detail.adapter.HolidayAbroadFreeSelectDateAdapter;
import com.alsaria.route.order.view.PlusAndMinusViewNew;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class HolidayAbroadFreeSelectDateFragment extends LvmmBaseFragment {

    /**
     * Called on date selection and on every accepted count change without a null check, so it must
     * be set before the user can interact with the list or counters.
     */
    private SelectionListener selectionListener;
    private ChangeListener changeListener;
    private BasePopup commonHelper = null;

    private View changeView;
    private RecyclerView dateList;
    private RelativeLayout setNumberLayout;
    private TextView numberLabel;
    private PlusAndMinusViewNew setNumberView;
    private TextView productDetailView;
    private TextView warningView;
    private TextView numberPriceView;
    private RelativeLayout personLayout;
    private TextView adultLabel;
    private PlusAndMinusViewNew adultNumberSelect;
    private TextView adultPriceView;
    private PlusAndMinusViewNew childNumberSelect;
    private TextView childExplainView;
    private TextView childPriceView;


    /**
     * Null until the adapter reports a pick. While it is null, each counter handler shows
     * warningView and returns without stepping.
     */
    private DatePriceBean selectedDate;
    /**
     * Filled from the arguments. The child explanation popup opens only when it is non-empty.
     */
    private String childPriceDesc;

    private HolidayAbroadFreeSelectDateAdapter dateAdapter;
    /**
     * Holds dates passed to showDates before bindArguments has created the adapter. They are
     * applied once the adapter exists.
     */
    private ArrayList<DatePriceBean> pendingDates;


    /**
     * Returns the fragment so the call can be chained with other setup.
     */
    public HolidayAbroadFreeSelectDateFragment setChangeListener(ChangeListener listener) {
        changeListener = listener;
        return this;
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.holiday_abroad_free_select_date, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        changeView = view.findViewById(R.id.change);
        dateList = view.findViewById(R.id.dates);
        setNumberLayout = view.findViewById(R.id.rlSet);
        numberLabel = view.findViewById(R.id.labelNumber);
        setNumberView = view.findViewById(R.id.setNumber);
        productDetailView = view.findViewById(R.id.tvProductDetail);
        warningView = view.findViewById(R.id.warning);
        numberPriceView = view.findViewById(R.id.tvNumberPrice);
        personLayout = view.findViewById(R.id.rlPerson);
        adultLabel = view.findViewById(R.id.tvAdult);
        adultNumberSelect = view.findViewById(R.id.adultNumSelect);
        adultPriceView = view.findViewById(R.id.tvAdultPrice);
        childNumberSelect = view.findViewById(R.id.childNumSelect);
        childExplainView = view.findViewById(R.id.tvChildExplain);
        childPriceView = view.findViewById(R.id.tvChildrenPrice);
        // Price labels stay hidden until a date is chosen, when onDateSelected fills and shows
        // them.
        adultPriceView.setVisibility(View.GONE);
        childPriceView.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateList.setLayoutManager(manager);
        // Adds 20 pixels of spacing to the right and bottom of each date item.
        dateList.addItemDecoration(new VerticalSpaceItemDecoration(20));

        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(changeListener!=null){
                    changeListener.onChangeClicked();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        childExplainView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(!TextUtils.isEmpty(childPriceDesc)){
                    Intent intent = new Intent(getActivity(),HolidayTextPopActivity.class);
                    intent.putExtra("title","儿童价说明");
                    intent.putExtra("firstContent","");
                    intent.putExtra("secondContent",childPriceDesc);
                    startActivity(intent);
                    // Replaces the default transition with the bottom push-in and fade-out
                    // animations.
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Runs last, so every view field is bound before the adapter and counter listeners use
        // them.
        bindArguments();
    }

    private void bindArguments() {
        Bundle arguments = getArguments();
        // Arguments must be set. This flag selects set mode, a single count of sets, instead of
        // separate adult and child counters.
        boolean fromHoneyCombHotel = arguments.getBoolean("category_route_hotelcomb");
        ClientQuantity clientQuantity = (ClientQuantity) arguments.getSerializable("clientQuantity");
        int selectedAdultNumber = arguments.getInt("baseAdultQuantity");
        int selectedChildNumber = arguments.getInt("baseChildQuantity");
        // The defaults are stored as longs and narrowed to int here.
        int defaultAdultQuantity = (int) arguments.getLong("from_holiday_default_adult");
        int defaultChildQuantity = (int) arguments.getLong("from_holiday_default_child");
        childPriceDesc = arguments.getString("childPriceDesc");
        // When this flag is true, children cannot be chosen. The child counter is held at 0 with
        // its checks off, and the explanation and price labels are hidden.
        if (arguments.getBoolean("suppChildOnSaleFlag", false)) {
            childNumberSelect.setMaxCheckEnabled(false);
            childNumberSelect.setMinCheckEnabled(false);
            childNumberSelect.setValue("0");
            childExplainView.setVisibility(View.GONE);
            childPriceView.setVisibility(View.GONE);
        } else {
            childExplainView.setVisibility(View.VISIBLE);
            childNumberSelect.setVisibility(View.VISIBLE);
            childNumberSelect.setMaxCheckEnabled(true);
            childNumberSelect.setMinCheckEnabled(true);
            childNumberSelect.setValue("0");
        }
        dateAdapter = new HolidayAbroadFreeSelectDateAdapter(dateList);
        // The adapter calls back with the tapped date. The handler stores it and fills the price
        // labels for the current mode.
        dateAdapter.setDateSelectListener(new HolidayAbroadFreeSelectDateAdapter.DateSelectListener<DatePriceBean>() {
            @Override
            public void onDateSelected(DatePriceBean item) {
                // A new date clears any earlier no-date warning before the listener is notified.
                warningView.setVisibility(View.GONE);
                selectionListener.onDateSelected(item);
                selectedDate = item;
                if (fromHoneyCombHotel) {
                    numberPriceView.setVisibility(View.VISIBLE);
                    // Set mode shows one starting price per set, taken from the date's sell price.
                    numberPriceView.setText("¥" + StringUtils.formatPrice(selectedDate.getSellPrice()) + "起/份");
                } else {
                    adultPriceView.setVisibility(View.VISIBLE);

                    // The per-date flag reapplies the child rules. When it is true, the child
                    // counter is reset to 0 and locked. Otherwise the counter is unlocked and the
                    // child price is shown, with a missing child price formatted as 0.
                    if (item.isChildOnSaleFlag()) {
                        childPriceView.setVisibility(View.GONE);
                        childNumberSelect.setMaxCheckEnabled(false);
                        childNumberSelect.setMinCheckEnabled(false);
                        childNumberSelect.setValue("0");
                    } else {
                        childNumberSelect.setVisibility(View.VISIBLE);
                        childNumberSelect.setMaxCheckEnabled(true);
                        childNumberSelect.setMinCheckEnabled(true);
                        childPriceView.setVisibility(View.VISIBLE);
                        childExplainView.setVisibility(View.VISIBLE);
                        String childSellPrice = selectedDate.getChildSellPrice();
                        if (TextUtils.isEmpty(childSellPrice)) {
                            childSellPrice = "0";
                        }
                        childPriceView.setText("¥" + StringUtils.formatPrice(childSellPrice) + "起/人");
                    }
                    adultPriceView.setText("¥" + StringUtils.formatPrice(selectedDate.getSellPrice()) + "起/人");
                }
            }
        });
        // Applied before setAdapter, so dates that arrived before the view existed appear on the
        // first layout.
        if(pendingDates!=null){
            dateAdapter.setDates(pendingDates);
        }
        dateList.setAdapter(dateAdapter);

        if (fromHoneyCombHotel) {
            personLayout.setVisibility(View.GONE);
            setNumberLayout.setVisibility(View.VISIBLE);
            if (clientQuantity != null) {
                setNumberView.setMaxValue("" + clientQuantity.getMaxQuantity());
                setNumberView.setMinValue("" + clientQuantity.getMinQuantity());
                // The set counter starts at the minimum quantity; for example, min 1 and max 5
                // start it at 1.
                setNumberView.setValue("" + clientQuantity.getMinQuantity());
            }

            // Converting an int to a string never gives an empty result, so both the adult part
            // and the child part of the per-set text are always appended.
            String mBaseAdultQuantity = selectedAdultNumber + "";
            String mBaseChildQuantity = selectedChildNumber + "";
            StringBuilder sb = new StringBuilder();
            if (StringUtils.isNotEmpty(mBaseAdultQuantity)) {
                sb.append("每份含:成人").append(mBaseAdultQuantity);
            }
            if (StringUtils.isNotEmpty(mBaseChildQuantity)) {
                sb.append(" 儿童").append(mBaseChildQuantity);
            }
            productDetailView.setText(sb.toString());

            // The handlers step the counter themselves by calling increase or decrease once their
            // checks pass, and then report the new value.
            setNumberView.setListener(new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
                @Override
                public void onPlusLimit() {
                }

                @Override
                public void onMinusLimit() {
                }

                @Override
                public void onMinus() {
                    if (selectedDate == null) {
                        warningView.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Decreases are checked only for a selected date, not against stock.
                    setNumberView.decrease();
                    String totalCount = setNumberView.getValue();
                    selectionListener.onTotalChanged(HolidayUtils.parseIntOrZero(totalCount));
                }

                @Override
                public void onPlus() {
                    if (selectedDate == null) {
                        warningView.setVisibility(View.VISIBLE);
                        return;
                    }
                    int avaliableStock = HolidayUtils.parseIntOrZero(selectedDate.getStock());
                    // a negative stock means no limit
                    if (avaliableStock < 0) {
                        setNumberView.increase();
                        String totalCount = setNumberView.getValue();
                        selectionListener.onTotalChanged(HolidayUtils.parseIntOrZero(totalCount));
                    } else {
                        // The check uses the value the next step would give. With stock 3 and 3
                        // sets chosen, the next value is 4, so the dialog shows and the count
                        // stays at 3.
                        int newTotal = HolidayUtils.parseIntOrZero(setNumberView.getNextValue());
                        if (newTotal > avaliableStock) {
                            ConfirmDialogHelper.showDialog(getActivity(),
                                    "库存不足", "对不起，当前出发日期最多可选" + selectedDate.getStock() + "份");
                        } else {
                            setNumberView.increase();
                            String totalCount = setNumberView.getValue();
                            selectionListener.onTotalChanged(HolidayUtils.parseIntOrZero(totalCount));
                        }
                    }
                }
            });
        } else {
            setNumberLayout.setVisibility(View.GONE);
            personLayout.setVisibility(View.VISIBLE);

            if (clientQuantity != null) {
                adultNumberSelect.setMaxValue("" + clientQuantity.getMaxAdultQuantity());
                adultNumberSelect.setMinValue("" + clientQuantity.getMinAdultQuantity());

                // Starts at the minimum and uses the default only when it is above the minimum and
                // within the maximum. Min 1, max 9 and default 2 give 2, while a default of 10
                // keeps 1.
                int setAdultNumber = clientQuantity.getMinAdultQuantity();
                if (setAdultNumber < defaultAdultQuantity && clientQuantity.getMaxAdultQuantity() >= defaultAdultQuantity) {
                    setAdultNumber = defaultAdultQuantity;
                }
                adultNumberSelect.setValue("" + setAdultNumber);

                childNumberSelect.setMaxValue("" + clientQuantity.getMaxChildQuantity());
                childNumberSelect.setMinValue("" + clientQuantity.getMinChildQuantity());
                int setChildNumber = clientQuantity.getMinChildQuantity();
                if (setChildNumber < defaultChildQuantity && clientQuantity.getMaxChildQuantity() >= defaultChildQuantity) {
                    setChildNumber = defaultChildQuantity;
                }

                // The bundle flag overrides the computed child default with 0.
                childNumberSelect.setValue(arguments.getBoolean("suppChildOnSaleFlag", false) ? "0" : "" + setChildNumber);
            }

            adultNumberSelect.setListener(new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
                @Override
                public void onPlusLimit() {

                }

                @Override
                public void onMinusLimit() {

                }

                @Override
                public void onMinus() {
                    if (selectedDate == null) {
                        warningView.setVisibility(View.VISIBLE);
                        return;
                    }
                    adultNumberSelect.decrease();

                    selectionListener.onAdultCountChanged(HolidayUtils.parseIntOrZero(adultNumberSelect.getValue()));
                }

                @Override
                public void onPlus() {
                    if (selectedDate == null) {
                        warningView.setVisibility(View.VISIBLE);
                        return;
                    }

                    int avaliableStock = HolidayUtils.parseIntOrZero(selectedDate.getStock());
                    // As in set mode, a negative stock skips the cap entirely.
                    if (avaliableStock < 0) {
                        adultNumberSelect.increase();
                        selectionListener.onAdultCountChanged(HolidayUtils.parseIntOrZero(adultNumberSelect.getValue()));
                    } else {
                        // Stock caps adults and children together. With stock 5, 3 adults and 2
                        // children, the next adult total is 4 + 2 = 6, so the stock dialog shows
                        // instead of a step.
                        int newTotal = HolidayUtils.parseIntOrZero(adultNumberSelect.getNextValue()) +
                                HolidayUtils.parseIntOrZero(childNumberSelect.getValue());
                        if (newTotal > avaliableStock) {
                            ConfirmDialogHelper.showDialog(getActivity(),
                                    "库存不足", "对不起，当前出发日期最多可选" + selectedDate.getStock() + "人");
                        } else {
                            adultNumberSelect.increase();
                            selectionListener.onAdultCountChanged(HolidayUtils.parseIntOrZero(adultNumberSelect.getValue()));
                        }
                    }
                }
            });
            childNumberSelect.setListener(new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
                @Override
                public void onPlusLimit() {

                }

                @Override
                public void onMinusLimit() {

                }

                @Override
                public void onMinus() {
                    if (selectedDate == null) {
                        warningView.setVisibility(View.VISIBLE);
                        return;
                    }

                    childNumberSelect.decrease();
                    selectionListener.onChildCountChanged(HolidayUtils.parseIntOrZero(childNumberSelect.getValue()));
                }

                @Override
                public void onPlus() {
                    if (selectedDate == null) {
                        warningView.setVisibility(View.VISIBLE);
                        return;
                    }
                    boolean childOnSaleFlag = selectedDate.isChildOnSaleFlag();
                    // A date that forbids children resets the child count to 0 and shows a toast
                    // naming that date, instead of stepping the counter.
                    if (childOnSaleFlag) {
                        childNumberSelect.setValue("0");
                        AppToast.showLong(getActivity(), "抱歉," + selectedDate.getDate() + "儿童不可售,请重新选择日期!");
                    } else {
                        int avaliableStock = HolidayUtils.parseIntOrZero(selectedDate.getStock());
                        if (avaliableStock < 0) {
                            childNumberSelect.increase();
                            selectionListener.onChildCountChanged(HolidayUtils.parseIntOrZero(childNumberSelect.getValue()));
                        } else {
                            // Uses the same combined cap as the adult counter: the current adult
                            // count plus the child count after the step.
                            int newTotal = HolidayUtils.parseIntOrZero(adultNumberSelect.getValue()) +
                                    HolidayUtils.parseIntOrZero(childNumberSelect.getNextValue());
                            if (newTotal > avaliableStock) {
                                ConfirmDialogHelper.showDialog(getActivity(),
                                        "库存不足", "对不起，当前出发日期最多可选" + selectedDate.getStock() + "人");
                            } else {
                                childNumberSelect.increase();
                                selectionListener.onChildCountChanged(HolidayUtils.parseIntOrZero(childNumberSelect.getValue()));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Can be called before or after the view exists. With an adapter, the list refreshes at once;
     * without one, the dates wait in pendingDates. An empty list also shows a no-dates toast.
     */
    public void showDates(ArrayList<DatePriceBean> dates) {
        if(dateAdapter!=null){
            dateAdapter.setDates(dates);
            dateAdapter.notifyDataSetChanged();
        }else {
            pendingDates = dates;
        }
        if(dates.size()==0){
            AppToast.showLong(getContext(),"无可售日期");
        }
    }

    /**
     * Uses warningView, so it must run only after onViewCreated has bound it.
     */
    public void showWarning() {
        warningView.setVisibility(View.VISIBLE);
    }

    /**
     * Spacing is applied to every item, including the last, as right and bottom offsets in pixels.
     */
    public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        public VerticalSpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
            outRect.right = spacing;
        }
    }


    /**
     * Lets the host react to the change control. When no listener is set, the click only records
     * the tracking event.
     */
    public interface ChangeListener{
        void onChangeClicked();
    }

    /**
     * Counts are sent after each accepted step. Set mode uses onTotalChanged, while the person
     * mode uses the adult and child callbacks.
     */
    public interface SelectionListener {
        void onDateSelected(DatePriceBean item);

        void onTotalChanged(int newTotal);

        void onAdultCountChanged(int count);

        void onChildCountChanged(int count);
    }
}
